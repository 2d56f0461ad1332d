/*
 * Drives a real game through GameHarness, tapping the same touch targets a player would and
 * stepping frames, to check the battle end to end. battle() gets past the splash and menus into a
 * chosen tile. board() and fill() set the layout and the blocks that fall in, so cascades are
 * repeatable. until() and inRealTime() step frames until a condition holds. Some tests call
 * GamePlay methods directly after setting player fields, to check single rules without playing a
 * move.
 */
package com.nornetra.wizard;

import static com.nornetra.wizard.GameHarness.field;
import static com.nornetra.wizard.GameHarness.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * The battle: a tile starts it, moves and cascades, spells, the opponent's turns, victory,
 * defeat and the tutorial, through the game class; then the rules they rest on.
 */
public class BattleTest {

	/**
	 * A board that matches nothing until (0,2) and (1,2) swap: three shrooms in column 0. With
	 * the fill below, the blocks that fall then line up three gold in row 0.
	 */
	static final String[] cascade = { "525143", "214352", "351424", "142531", "425213", "433125" };

	/**
	 * Swapping (0,2) and (1,2) lines up three attacks in column 0.
	 */
	static final String[] attack = { "525143", "214352", "351424", "122531", "245213", "233125" };

	/**
	 * Past the splash into the battle on tile; the tutorial is done unless a first run is asked.
	 */
	static GameHarness battle(int tile, boolean firstrun) {
		GameHarness h = new GameHarness(GameBuild.PC);
		if (!firstrun) {
			// Without this pref the tutorial opens first and the battle waits in tutorialstep.
			h.prefs.put("tutorial", false);
		}
		for (int li = 0; li < tile; li++) {
			// Each earlier tile is given one star in prefs, so the asked tile is open when the
			// level select loads.
			h.prefs.put("star0-" + li, 1);
		}
		h.start();
		// Menu item 0 leads to the level select; settle lets each fade finish before the next tap.
		MenuOption[] items = field(h.game.menu, "menuitem");
		h.tap(items[0].touch);
		h.settle();
		h.tap(h.var.level[tile].touch);
		h.settle();
		return h;
	}

	/**
	 * Rows from the top of the board down.
	 */
	static void board(PuzzleBoard board, String[] rows) {
		// by counts up from the bottom row, so rows[5 - by] puts the first string at the top; each
		// digit is stored as its number.
		for (int by = 0; by < 6; by++) {
			for (int bx = 0; bx < 6; bx++) {
				board.matrix[bx][by] = rows[5 - by].charAt(bx) - '0';
			}
		}
	}

	/**
	 * New blocks fall in as these types, then at random.
	 */
	static void fill(GameHarness h, final int... types) {
		// Each listed type is returned less one, whatever the bound; once the list is used up, the
		// seeded Random keeps later fills the same every run.
		h.var.board.generator = new Random(1) {
			int next = 0;

			public int nextInt(int bound) {
				return next < types.length ? types[next++] - 1 : super.nextInt(bound);
			}
		};
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Frames until done, at most ten seconds of them.
	 */
	static void until(GameHarness h, BooleanSupplier done) {
		for (int fi = 0; fi < 600 && !done.getAsBoolean(); fi++) {
			h.frames(1);
		}
		// Fails the test if the condition never held within the 600 frames.
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Frames 20 ms apart until done, at most a second: music fades and loads in real time.
	 */
	static void inRealTime(GameHarness h, BooleanSupplier done) {
		// Unlike until, there is no assert here: callers check the outcome themselves.
		for (int wait = 0; wait < 50 && !done.getAsBoolean(); wait++) {
			sleep(20);
			h.frames(1);
		}
	}

	static void swap(GameHarness h, int x1, int y1, int x2, int y2) {
		// Two taps: the first selects a block, the second asks to swap with it.
		h.tap(h.game.playgame.block[x1][y1].touch);
		h.tap(h.game.playgame.block[x2][y2].touch);
	}

	@Test
	public void anOpenTileStartsItsBattle() {
		GameHarness h = battle(2, false);
		GamePlay play = h.game.playgame;
		assertEquals(SharedVariables.playgame, h.var.gamemode);
		// The tile is the opponent type: a knight, at half health plus two sixteenths on level 0.
		PlayerClass knight = h.var.enemy[2];
		// Half of 16 is 8, plus two sixteenths of 16 is 2, giving 10.
		assertEquals(16, knight.maxhealth);
		assertEquals(10, knight.health);
		assertEquals(20, h.var.human.maxhealth);
		assertFalse(h.var.board.badBoard());
		assertEquals(GamePlay.choosing, play.step);
		assertEquals(0, play.turn);
		assertTrue(h.played("first"));
		// The menu track fades out over 0.3 s before the battle track loads.
		inRealTime(h, () -> h.music.containsKey("battletrack"));
		// Two more frames let the loaded track start.
		h.frames(2);
		assertTrue(h.music.get("battletrack").playing);
		assertFalse(h.music.get("menutrack").playing);
	}

	@Test
	public void aMoveMatchesCascadesAndPassesTheTurn() {
		GameHarness h = battle(0, false);
		board(h.var.board, cascade);
		fill(h, 1, 3, 4, 3, 3, 3);
		swap(h, 0, 2, 1, 2);
		assertTrue(h.played("blockslide"));
		// The turn passes only after every cascade has settled.
		until(h, () -> h.game.playgame.turn == 1);
		assertEquals(3, h.var.human.shrooms);
		// The second gold run comes while the bar still moves for the first; the bar ends at six.
		assertEquals(6, h.var.human.gold);
		assertTrue(h.played("dropping") && h.played("shroom") && h.played("gold") && h.played("swapplayer"));
		assertEquals(1, h.game.playgame.turn);
		// 40 frames let the gold bar finish moving before its scale is read; the back covers the
		// unfilled part, so six of 25 leaves 1 - 0.24 = 0.76.
		h.frames(40);
		Image goldbar = field(h.game.playgame.panel[0], "goldback");
		assertEquals(1 - 6 / 25f, goldbar.getScaleX(), 0.001f);
		// The board after both matches, the six listed fills and the seeded random ones after
		// them.
		String[] after = { "143143", "425352", "314424", "151531", "512213", "225125" };
		for (int by = 0; by < 6; by++) {
			for (int bx = 0; bx < 6; bx++) {
				assertEquals(after[5 - by].charAt(bx) - '0', h.var.board.matrix[bx][by]);
			}
		}
	}

	@Test
	public void aSwapThatMatchesNothingIsRefused() {
		GameHarness h = battle(0, false);
		board(h.var.board, cascade);
		// Swapping the two bottom-left blocks makes no line, so the hero keeps the turn and
		// nothing is swapped.
		swap(h, 0, 0, 1, 0);
		assertTrue(h.played("invalidmove"));
		assertEquals(GamePlay.choosing, h.game.playgame.step);
		assertEquals(0, h.game.playgame.turn);
		// Picking the first again drops it; a block far from the first is picked instead.
		h.tap(h.game.playgame.block[0][2].touch);
		h.tap(h.game.playgame.block[0][2].touch);
		assertFalse(h.game.playgame.first.set);
		h.tap(h.game.playgame.block[0][2].touch);
		// Trace: (0,2) is picked; (4,4) is not next to it, so it becomes the pick; (0,2) replaces
		// it the same way; (1,2) beside it starts the swap.
		h.tap(h.game.playgame.block[4][4].touch);
		h.tap(h.game.playgame.block[0][2].touch);
		assertEquals(GamePlay.choosing, h.game.playgame.step);
		h.tap(h.game.playgame.block[1][2].touch);
		assertEquals(GamePlay.swapping, h.game.playgame.step);
	}

	@Test
	public void eachMatchCountsForTheMover() {
		GameHarness h = battle(0, false);
		GamePlay play = h.game.playgame;
		PlayerClass hero = h.var.human;
		PlayerClass troll = h.var.enemy[0];
		PuzzleBoard board = h.var.board;
		hero.health = 10;
		troll.health = 10;
		board.healthmatch = 2;
		board.attackmatch = 3;
		board.goldmatch = 4;
		board.shroommatch = 5;
		board.spellmatch = 6;
		// Turn 0 counts for the hero: health 10 + 2 = 12, troll 10 - 3 = 7, and gold, shrooms and
		// spell take their counts as they stand.
		play.ApplyMatches(0);
		assertEquals(12, hero.health);
		assertEquals(7, troll.health);
		assertEquals(4, hero.gold);
		assertEquals(5, hero.shrooms);
		assertEquals(6, hero.spell);
		assertTrue(h.played("heal") && h.played("attack") && h.played("damage") && h.played("spell"));

		// The same counts for the troll: its health 7 + 2 = 9, the hero's 12 - 3 = 9.
		play.ApplyMatches(1);
		assertEquals(9, hero.health);
		assertEquals(9, troll.health);
		assertEquals(4, troll.gold);

		// Gold stops at the hero's limit, which is shown.
		board.goldmatch = 30;
		// Adding 30 would pass maxgold, so gold is capped there.
		play.ApplyMatches(0);
		assertEquals(hero.maxgold, hero.gold);
		StrokeLabel goldlimit = field(play, "goldlimit");
		assertTrue(shown(goldlimit));
		// The block under it still takes touches.
		h.frames(100);
		// Tapping the label still picks the block beneath, so it lets touches through.
		h.tap(goldlimit);
		assertTrue(play.first.set);
	}

	@Test
	public void spellsHurtAndShieldWithoutEndingTheTurn() {
		GameHarness h = battle(0, false);
		GamePlay play = h.game.playgame;
		PlayerClass hero = h.var.human;
		PlayerClass troll = h.var.enemy[0];
		troll.health = 20;
		// Both meters full and the ushroom and uspell flags set, so both glows can be tapped.
		hero.shrooms = hero.maxshrooms;
		hero.spell = hero.maxspell;
		hero.ushroom = true;
		hero.uspell = true;
		h.frames(40);
		h.tap(((TouchImage) field(play.panel[0], "shroomglow")).touch);
		// The shroom spell deals shroompower at once and empties the meter.
		assertEquals(20 - hero.shroompower, troll.health);
		assertEquals(0, hero.shrooms);
		assertTrue(h.played("shroomspell"));
		h.tap(((TouchImage) field(play.panel[0], "spellglow")).touch);
		assertEquals(hero.maxshield, hero.shield);
		assertEquals(0, hero.spell);
		assertTrue(h.played("shieldspell"));
		// Neither spell passes the turn.
		assertEquals(0, play.turn);
		assertEquals(GamePlay.choosing, play.step);

		// Damage goes to the shield alone while it lasts.
		h.var.board.attackmatch = 3;
		// Turn 1's three attacks land on the hero: the shield drops by 3 and health stays full.
		play.ApplyMatches(1);
		assertEquals(hero.maxshield - 3, hero.shield);
		assertEquals(hero.maxhealth, hero.health);
	}

	@Test
	public void theOpponentWaitsCastsAndMoves() {
		GameHarness h = battle(0, false);
		GamePlay play = h.game.playgame;
		PlayerClass troll = h.var.enemy[0];
		board(h.var.board, cascade);
		// dospell 100 with a full spell meter makes the troll cast its shield; preferenceodds 100
		// makes it follow opreference.
		troll.dospell = 100;
		troll.spell = troll.maxspell;
		troll.opreference = new int[] { 4, 2, 1, 5, 3 };
		troll.preferenceodds = 100;
		play.turn = 1;
		// After 40 frames the troll is still waiting; ten more and it has cast and begun swapping.
		h.frames(40);
		assertEquals(GamePlay.choosing, play.step);
		h.frames(10);
		assertEquals(troll.maxshield, troll.shield);
		assertEquals(GamePlay.swapping, play.step);
		until(h, () -> play.turn == 0);
		assertEquals(3, troll.shrooms);

		// A random swap that matches nothing loses the turn.
		h.var.board.makeBad();
		// With every odds at zero the move is random, and on a bad board no swap matches.
		troll.preferenceodds = troll.largestodds = troll.smartodds = 0;
		play.turn = 1;
		h.frames(40);
		// Still the troll's turn after 40 frames; the failed swap hands the turn back later.
		assertEquals(1, play.turn);
		until(h, () -> play.turn == 0);
		assertTrue(h.played("invalidmove"));
	}

	@Test
	public void theOpponentChoosesInItsOrder() {
		GameHarness h = battle(0, false);
		GamePlay play = h.game.playgame;
		PlayerClass troll = h.var.enemy[0];
		PuzzleBoard board = h.var.board;
		board(h.var.board, cascade);

		// Full health puts health last, under half first.
		troll.health = troll.maxhealth;
		troll.preferenceodds = 0;
		play.ChooseMove(troll);
		// preference holds the order ChooseMove built: index 4 is last, index 0 first.
		assertEquals(1, troll.preference[4]);
		troll.health = 1;
		play.ChooseMove(troll);
		assertEquals(1, troll.preference[0]);

		troll.opreference = new int[] { 4, 2, 1, 5, 3 };
		troll.health = troll.maxhealth - 1;
		troll.preferenceodds = 100;
		play.ChooseMove(troll);
		// With odds 100 the chosen pair must create a match of opreference's first type.
		assertTrue(board.createsThisMatch(play.first, play.second, 4));

		board(h.var.board, attack);
		troll.preferenceodds = 0;
		troll.largestodds = 100;
		play.ChooseMove(troll);
		// createsMatch runs before countMatches(0), here and in the loop below, so each count
		// belongs to that swap.
		board.createsMatch(play.first, play.second);
		int chosen = board.countMatches(0);
		CoordSelect f = new CoordSelect(0, 0, false);
		CoordSelect s = new CoordSelect(0, 0, false);
		// Every horizontal swap is tried and none may count more than the chosen one; bx stops at
		// 4 so the right-hand neighbour stays on the board.
		for (int bx = 0; bx < 5; bx++) {
			for (int by = 0; by < 6; by++) {
				f.x = bx;
				f.y = by;
				s.x = bx + 1;
				s.y = by;
				if (board.createsMatch(f, s)) {
					assertTrue(board.countMatches(0) <= chosen);
				}
			}
		}

		troll.largestodds = 0;
		troll.smartodds = 100;
		play.ChooseMove(troll);
		// smartodds 100 picks a swap that matches.
		assertTrue(board.createsMatch(play.first, play.second));

		troll.smartodds = 0;
		// With all odds zero the pick is random; twenty tries check it is always one step from the
		// first block and inside the 6 by 6 board.
		for (int ti = 0; ti < 20; ti++) {
			play.ChooseMove(troll);
			assertEquals(1, Math.abs(play.first.x - play.second.x) + Math.abs(play.first.y - play.second.y));
			assertTrue(play.second.x >= 0 && play.second.x < 6 && play.second.y >= 0 && play.second.y < 6);
		}
	}

	@Test
	public void victoryPaysOutAndOpensTheNextTile() {
		GameHarness h = battle(0, false);
		board(h.var.board, attack);
		// Three attacks are enough to end the troll's 2 health.
		h.var.enemy[0].health = 2;
		h.var.human.gold = 10;
		int gold = h.var.totalgold;
		swap(h, 0, 2, 1, 2);
		GamePlay play = h.game.playgame;
		until(h, () -> play.step == GamePlay.victorystep);
		assertTrue(shown((StrokeLabel) field(play, "endtitle")));
		// Full health earns three stars, and the hero's 10 gold goes into totalgold.
		assertEquals(3, play.stars);
		assertEquals(gold + 10, h.var.totalgold);
		// One win scores puzzlepoints plus starpoints per star. The score is also sent as best
		// score, the stars go to prefs for the tile, and totalgold goes into the saved game data.
		assertEquals(SharedVariables.puzzlepoints + 3 * SharedVariables.starpoints, h.var.score);
		assertEquals(h.var.score, h.services.bestscore);
		assertEquals(3, h.prefs.get("star0-0"));
		assertEquals(h.var.totalgold, h.services.loadGamedata().totalgold);
		h.frames(60);
		h.tap(play.oklabel);
		h.settle();
		assertEquals(SharedVariables.showlevels, h.var.gamemode);
		// Winning tile 0 opens tile 1, and the menu track is back.
		assertTrue(h.var.level[1].open);
		assertTrue(h.music.get("menutrack").playing);
	}

	@Test
	public void starsScoreAndAchievementsFollowTheRules() {
		GameHarness h = battle(0, false);
		GamePlay play = h.game.playgame;
		PlayerClass hero = h.var.human;
		hero.maxhealth = 30;
		// With maxhealth 30, three stars need 20 or more and two need 10 or more.
		int[][] healthstars = { { 20, 3 }, { 19, 2 }, { 10, 2 }, { 9, 1 } };
		for (int[] hs : healthstars) {
			hero.health = hs[0];
			play.Victory();
			assertEquals(hs[1], play.stars);
		}
		// The tile keeps its best.
		assertEquals(3, h.var.level[0].stars);
		// Four wins: 4 × puzzlepoints, plus starpoints for 3 + 2 + 2 + 1 = 8 stars.
		assertEquals(4 * SharedVariables.puzzlepoints + 8 * SharedVariables.starpoints, h.var.score);
		assertFalse(h.var.tutorial);
		// No achievement comes from wins on puzzlelevel 0.
		assertTrue(h.services.achievements.isEmpty());
		int[] levels = { 1, 20, 21 };
		for (int puzzlelevel : levels) {
			h.var.puzzlelevel = puzzlelevel;
			play.Victory();
		}
		// puzzlelevel 1 and 20 unlock achievements named one higher; 21 unlocks none.
		assertEquals("[achievement_magic_level_2, achievement_magic_level_21]", h.services.achievements.toString());
	}

	@Test
	public void defeatOffersTryAgainForGoldAndTheMainMenu() {
		GameHarness h = battle(0, false);
		GamePlay play = h.game.playgame;
		PlayerClass troll = h.var.enemy[0];
		// The troll's three attacks end the hero; the three gold that fall in are left in row 0.
		board(h.var.board, attack);
		fill(h, 1, 2, 3);
		// Health 3 against three attacks ends the hero once TryMove plays the troll's swap of
		// (0,2) and (1,2).
		h.var.human.health = 3;
		play.turn = 1;
		play.first.x = 0;
		play.first.y = 2;
		play.second.x = 1;
		play.second.y = 2;
		play.TryMove();
		until(h, () -> play.step == GamePlay.defeatstep);
		h.frames(60);
		assertTrue(h.played("failure"));
		assertTrue(shown(play.tryagain) && shown(play.mainmenu));

		// One gold short: the low funds notice shows, nothing is spent and the defeat screen
		// stays.
		h.var.totalgold = SharedVariables.continuecost - 1;
		h.tap(play.tryagain);
		assertTrue(shown(play.lowfunds));
		assertEquals(SharedVariables.continuecost - 1, h.var.totalgold);
		assertEquals(GamePlay.defeatstep, play.step);

		h.var.totalgold = SharedVariables.continuecost + 100;
		h.tap(play.tryagain);
		// continuecost + 100 leaves exactly 100 and restores full health.
		assertEquals(100, h.var.totalgold);
		assertEquals(h.var.human.maxhealth, h.var.human.health);
		// The troll's move finishes first: its gold, then the hero's turn on a settled board.
		until(h, () -> play.turn == 0 && play.step == GamePlay.choosing);
		assertEquals(3, troll.gold);
		assertFalse(h.var.board.getMatches());

		play.Defeat();
		h.frames(60);
		h.tap(play.mainmenu);
		h.settle();
		assertEquals(SharedVariables.mainmenu, h.var.gamemode);
	}

	@Test
	public void backLeavesTheBattleForTheLevelSelect() {
		GameHarness h = battle(0, false);
		// Escape while the battle track still loads: the menu track is queued in its place.
		inRealTime(h, () -> field(h.game.file, "gametrack") == null);
		h.key(Keys.ESCAPE);
		// The back press is consumed at once, not left set.
		assertFalse(h.var.backbutton);
		h.settle();
		assertEquals(SharedVariables.showlevels, h.var.gamemode);
		inRealTime(h, () -> h.music.get("menutrack").playing);
		assertTrue(h.music.get("menutrack").playing);
	}

	@Test
	public void theTutorialShowsOnTheFirstRun() {
		GameHarness h = battle(0, true);
		GamePlay play = h.game.playgame;
		assertEquals(GamePlay.tutorialstep, play.step);
		// Each OK advances one page, 1 through 4.
		for (int page = 1; page < 5; page++) {
			h.tap(play.oklabel);
			assertEquals(page, play.tutorialpage);
		}
		assertTrue(h.played("changepage"));
		// The fifth OK ends the tutorial and the first turn begins.
		h.tap(play.oklabel);
		assertEquals(GamePlay.choosing, play.step);
		assertTrue(h.played("first"));

		play.NewBattle();
		h.frames(60);
		// Skip, tapped after a new battle, leaves straight for choosing.
		h.tap(play.tutorialskip);
		assertEquals(GamePlay.choosing, play.step);
	}
}

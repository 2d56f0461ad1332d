/*
 * Checks pure rules directly on PuzzleBoard, PlayerClass and SaveVars, then on a started
 * GameHarness the parts that need a loaded game: SharedVariables gold and layout, GameCursor and
 * the labels. Worked numbers in each test follow from the game's integer arithmetic and clamping.
 */
package com.nornetra.wizard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Test;

/**
 * The rules the jobs rest on: the board, the players' meters and choices, the save record, the
 * shared state, the cursor and the labels.
 */
public class RulesTest {

	@Test
	public void theBoardFindsMatchesAndSwapsBack() {
		PuzzleBoard board = new PuzzleBoard();
		// The cascade layout starts with no ready-made match, which getMatches confirms below.
		BattleTest.board(board, BattleTest.cascade);
		// Row 0 is 4,3,3,1,2,5: a 3 at x 3 would join the two beside it.
		assertTrue(board.isMatch(3, 0, 3));
		// A 4 at the same place matches nothing, so isMatch depends on the value tried as well as
		// the position.
		assertFalse(board.isMatch(3, 0, 4));
		assertFalse(board.getMatches());

		CoordSelect f = new CoordSelect(0, 2, true);
		CoordSelect s = new CoordSelect(1, 2, true);
		assertTrue(board.createsMatch(f, s));
		assertEquals(1, board.matrix[0][2]);
		assertEquals(4, board.matrix[1][2]);
		// createsThisMatch narrows the check to one value: this swap makes a run of 4s, not of 3s.
		assertTrue(board.createsThisMatch(f, s, 4));
		assertFalse(board.createsThisMatch(f, s, 3));
		// The swap is asked again before counting; countAllMatches then records 3 in shroommatch,
		// and three cells of value 4 count while value 0 counts none.
		board.createsMatch(f, s);
		board.countAllMatches();
		assertEquals(3, board.shroommatch);
		assertEquals(3, board.countMatches(4));
		assertEquals(0, board.countMatches(0));

		assertFalse(board.badBoard());
		// makeBad forces a layout that badBoard rejects; newPuzzle must replace it with one it
		// accepts.
		board.makeBad();
		assertTrue(board.badBoard());
		board.newPuzzle();
		assertFalse(board.badBoard());
	}

	@Test
	public void metersClampAndTheShieldTakesAllDamage() {
		SharedVariables var = new SharedVariables(GameBuild.PC);
		PlayerClass hero = new PlayerClass(var);
		// With 3 shield, a 5 hit empties the shield and leaves health at 10: the spare 2 points of
		// damage are not carried over.
		hero.health = 10;
		hero.shield = 3;
		hero.changeHealth(-5);
		assertEquals(0, hero.shield);
		assertEquals(10, hero.health);
		// 10 - 15 clamps at 0, and a heal of 100 clamps at maxhealth.
		hero.changeHealth(-15);
		assertEquals(0, hero.health);
		hero.changeHealth(100);
		assertEquals(hero.maxhealth, hero.health);

		hero.shrooms = hero.maxshrooms;
		// Shrooms stop at the cap and fall freely below it.
		hero.changeShrooms(5);
		assertEquals(hero.maxshrooms, hero.shrooms);
		hero.changeShrooms(-5);
		assertEquals(hero.maxshrooms - 5, hero.shrooms);
		hero.spell = hero.maxspell - 1;
		// maxspell - 1 + 9 clamps to maxspell.
		hero.changeSpell(9);
		assertEquals(hero.maxspell, hero.spell);
		hero.changeSpell(-3);
		assertEquals(hero.maxspell - 3, hero.spell);
		// The hero has no preferences: a top pick not among them just goes first.
		hero.makePreference(3);
		assertEquals(3, hero.preference[0]);

		// Upgrades raise the hero's caps ten percent a level.
		var.healthlevel = 5;
		var.shroomlevel = 2;
		hero.initHuman();
		// Both match a base of 20 health and 10 shroom power: 20 × 1.5 = 30 and 10 × 1.2 = 12.
		assertEquals(30, hero.maxhealth);
		assertEquals(12, hero.shroompower);
	}

	@Test
	public void opponentsScaleWithTheLevelAndReorderTheirPreferences() {
		SharedVariables var = new SharedVariables(GameBuild.PC);
		var.puzzlelevel = 3;
		var.puzzlenumber = SharedVariables.dragon2class;
		PlayerClass dragon = new PlayerClass(SharedVariables.dragon2class, var);
		// Integer arithmetic: 24 * 190 = 4560, / 100 = 45.
		assertEquals(24 * 190 / 100, dragon.maxhealth);
		assertEquals(dragon.maxhealth, dragon.health);
		assertEquals(86, dragon.preferenceodds);
		assertEquals(97, dragon.dospell);

		// makePreference moves 5 to the front and keeps the others in their order.
		dragon.makePreference(5);
		assertArrayEquals(new int[] { 5, 1, 4, 2, 3 }, dragon.preference);
		// makeLastPreference sends 1 to the end; the expected array shows the other entries are
		// not kept in their current order.
		dragon.makeLastPreference(1);
		assertArrayEquals(new int[] { 2, 4, 5, 3, 1 }, dragon.preference);
		dragon.restorePreference();
		assertArrayEquals(dragon.opreference, dragon.preference);

		var.puzzlelevel = 0;
		var.puzzlenumber = 4;
		// 14 / 2 = 7 and 4 * 14 / 16 = 56 / 16 = 3, so the troll starts with 10.
		assertEquals(14 / 2 + 4 * 14 / 16, new PlayerClass(SharedVariables.trollclass, var).health);
	}

	@Test
	public void theSaveRecordRoundTripsAndKeepsTheHigherValues() {
		SaveVars local = new SaveVars();
		// The record is parsed and written back unchanged, trailing bar included.
		local.fromGString("100|50|1|2|3|4|5|312000000000|0|1|");
		assertEquals("100|50|1|2|3|4|5|312000000000|0|1|", local.toGString());
		assertTrue(local.showads);
		assertFalse(local.tutorial);

		SaveVars cloud = new SaveVars();
		cloud.fromGString("90|70|2|1|3|4|5|020000000000|1|0|");
		// Merging keeps the larger of each pair: 100 over 90, 70 over 50, and star digits one by
		// one, 312 with 020 giving 322.
		local.resolveConflict(cloud);
		assertEquals("100|70|2|2|3|4|5|322000000000|1|1|", local.toGString());
		cloud.fromGString("0|0|0|0|0|0|6|100000000000|1|1|");
		// The cloud's higher level, 6 over 5, brings its star digits too: levelstars[1] drops from
		// 2 to 0 although the local value was higher.
		local.resolveConflict(cloud);
		assertEquals(6, local.puzzlelevel);
		assertEquals(0, local.levelstars[1]);
	}

	@Test
	public void goldCapsLayoutAndBackFollowTheBuild() {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		SharedVariables var = h.var;
		var.addGold(SharedVariables.maxgold);
		assertEquals(SharedVariables.maxgold, var.totalgold);
		// Spending more than is held clamps at 0.
		var.spendGold(SharedVariables.maxgold + 1);
		assertEquals(0, var.totalgold);

		// The world is 1200 high: a 1280x720 window gives 2133 wide, cells of 150, a centred grid.
		assertEquals(2133f, var.width, 0.5f);
		assertEquals(150, var.cellsize);
		assertEquals((2133 - 900) / 2, var.gridx);

		// On PC the back button only sets the flag; the genericAndroid build exits the app.
		var.handleBackButton();
		assertTrue(var.backbutton);
		assertFalse(h.exited);
		h = new GameHarness(GameBuild.genericAndroid).start();
		h.var.handleBackButton();
		assertTrue(h.exited);
	}

	@Test
	public void theCursorStaysOnScreenAndHoldsAClick() throws Exception {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		GameCursor cursor = h.var.cursor;
		// The next frame clamps x to 0 and y to 50 under the world height.
		cursor.setCoords(-500, 5000);
		h.frames(1);
		assertEquals(0, cursor.x);
		assertEquals((int) h.var.height - 50, cursor.y);

		// A click holds both flags for at least a frame; the 150 ms of real time then lets them
		// clear.
		cursor.centerDown();
		cursor.centerUp();
		h.frames(1);
		assertTrue(cursor.touchd && cursor.touchu);
		Thread.sleep(150);
		h.frames(1);
		assertFalse(cursor.touchd || cursor.touchu);

		Image area = new Image();
		area.setBounds(100, 100, 50, 50);
		// A hotspot on the area's left edge at x 100 is not over it; one unit further is.
		cursor.setCoords(100 - cursor.getWidth(), 120 - cursor.getHeight());
		assertFalse(cursor.isOver(area));
		cursor.setCoords(101 - cursor.getWidth(), 120 - cursor.getHeight());
		assertTrue(cursor.isOver(area));
	}

	@Test
	public void labelsLayOutTheirGlyphs() {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		SharedFiles file = h.game.file;
		ShadowLabel score = new ShadowLabel("42", file.gamefontatlas, h.var.cursorlayer);
		score.setX(100);
		score.setY(200);
		Actor[] glyph = GameHarness.field(score, "actor");
		Actor[] shadow = GameHarness.field(score, "sactor");
		// "42" is 72 wide, so each glyph advances 36.
		assertEquals(72f, score.getWidth(), 0f);
		String full = "42424242424242424242424242424242";
		assertEquals(StrokeLabel.maxchars, full.length());
		// Thirty-two glyphs of 36 give 16 × 72 = 1152.
		assertEquals(16 * 72f, new ShadowLabel(full, file.gamefontatlas, h.var.cursorlayer).getWidth(), 0f);
		// The second glyph starts at 100 + 36.
		assertEquals(136f, glyph[1].getX(), 0f);
		assertEquals(glyph[1].getX() + ShadowLabel.shadowoffset, shadow[1].getX(), 0f);
		assertEquals(glyph[1].getY() - ShadowLabel.shadowoffset, shadow[1].getY(), 0f);

		// A '|' breaks the line; each line sits 1.1 line heights under the last.
		MultiShadowLabel text = new MultiShadowLabel("ONE TWO|THREE", file.gamefontatlas, h.var.cursorlayer, 1000);
		text.setY(500);
		StrokeLabel[] lines = GameHarness.field(text, "line");
		assertEquals("ONE TWO", lines[0].getText());
		assertEquals("THREE", lines[1].getText());
		// 54 × 1.1 = 59.4 truncates to 59, putting the second line at 441.
		assertEquals(500 - (int) (54 * 1.1f), lines[1].getY(), 0f);
	}
}

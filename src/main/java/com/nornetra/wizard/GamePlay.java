/*
 * Runs one turn-based match-three battle between the hero and an opponent on the shared var.board.
 * Init builds all actors once, and NewBattle resets the players, board and panels, then opens the
 * tutorial or goes straight to choosing. Logic is a state machine driven by step: choosing, then
 * swapping (wait for the slide, commit the swap to the matrix), then Resolve, clearing (shrink
 * matched blocks), DropBlocks, dropping, and Resolve again until no matches remain, when EndTurn
 * hands the move over. Each move step advances only when BlocksMoving finds no running actions on
 * any block image. first and second hold the pending swap for both the hero's picks and the
 * opponent's ChooseMove.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Random;

/**
 * Battle screen: the hero, left, and one opponent, right, take turns swapping blocks on the shared
 * board. Init runs once, NewBattle on each entry to mode playgame, Logic every frame.
 */
public class GamePlay {

	public SharedVariables var;
	public SharedFiles file;

	// Steps of a battle. The move steps wait for their block actions to finish.
	public static final int tutorialstep = 0;
	public static final int choosing = 1;
	public static final int swapping = 2;
	public static final int clearing = 3;
	public static final int dropping = 4;
	/**
	 * Victory and defeat end steps only wait for a touch on their popup.
	 */
	public static final int victorystep = 5;
	public static final int defeatstep = 6;

	/**
	 * Durations in seconds for the scene2d actions on block images; a swap always lasts swaptime
	 * because only neighbours ever swap.
	 */
	public static final float swaptime = 0.2f;
	public static final float cleartime = 0.25f;
	public static final float droptime = 0.08f; // for each cell fallen
	public static final float thinktime = 0.8f; // the opponent's pause before it moves

	/**
	 * Face region per opponent type, trollclass to dragon2class; "grey" before each is its dimmed
	 * copy.
	 */
	public static final String[] faces = { "troll", "orc", "knight", "wizard", "cyclops", "dragon", "troll2", "orc2",
			"knight2", "wizard2", "cyclops2", "dragon2" };

	/**
	 * Init adds these to the stage bottom to top: back, board, panel, shade, effects, popup, which
	 * fixes their draw order.
	 */
	private Group backlayer;
	private Group boardlayer;
	private Group panellayer;
	private Group fxlayer;
	private Group shadelayer;
	private Group popuplayer;

	private Image backleft;
	private Image backright;

	/**
	 * One button per cell; its background shows the cell's block type.
	 */
	public TouchImage[][] block = new TouchImage[SharedVariables.maxgridx][SharedVariables.maxgridy];
	/**
	 * Sized maxblocks + 1 so that a block type from the matrix, 1 to maxblocks, indexes it
	 * directly; index 0 is never filled.
	 */
	private TextureRegionDrawable[] blockdrawable = new TextureRegionDrawable[SharedVariables.maxblocks + 1];
	/**
	 * Translucent highlight over the hero's first picked cell.
	 */
	private Image select;

	/**
	 * Index 0 is the hero's panel and 1 the opponent's; turn uses the same numbers.
	 */
	public PlayerPanel[] panel = new PlayerPanel[2];

	private CoinEffect coins;
	private FireWorkFX fireworks;
	/**
	 * Set by Victory; DrawBattle advances the fireworks only while it holds.
	 */
	private boolean showfireworks;

	private Image shade;
	private Image endpanel;
	private StrokeLabel endtitle;
	public StrokeLabel oklabel;
	public StrokeLabel tryagain;
	public StrokeLabel mainmenu;
	public StrokeLabel lowfunds;
	private StrokeLabel goldlimit;
	private Image[] star = new Image[3];
	private Image[] nostar = new Image[3];

	private MultiShadowLabel tutorialtext;
	public StrokeLabel tutorialskip;
	/**
	 * Index 0 to 4 into the five tutorial pages.
	 */
	public int tutorialpage;

	/**
	 * Holds one of the step constants above; Logic switches on it every frame.
	 */
	public int step;
	/**
	 * 0 while the hero moves, 1 while the opponent moves; EndTurn flips it.
	 */
	public int turn;
	/**
	 * 1 to 3, worked out by Victory from the hero's remaining health.
	 */
	public int stars;
	/**
	 * first.set is true only while the hero has one cell picked and waits for the second;
	 * ChooseMove writes the coordinates without setting it.
	 */
	public CoordSelect first = new CoordSelect(0, 0, false);
	public CoordSelect second = new CoordSelect(0, 0, false);
	/**
	 * Frame time summed during the opponent's pause; reset on every turn change and after each
	 * opponent move.
	 */
	private float waittime;

	/**
	 * Must run once before NewBattle or Logic, which use every actor made here.
	 */
	public void Init(SharedVariables lvar, SharedFiles lfile) {
		var = lvar;
		file = lfile;

		backlayer = new Group();
		var.gamestage.addActor(backlayer);
		boardlayer = new Group();
		var.gamestage.addActor(boardlayer);
		panellayer = new Group();
		var.gamestage.addActor(panellayer);
		shadelayer = new Group();
		var.gamestage.addActor(shadelayer);
		// The victory's effects show over the shade.
		fxlayer = new Group();
		// Effects and the floating gold limit never take the board's touches.
		fxlayer.setTouchable(Touchable.disabled);
		var.gamestage.addActor(fxlayer);
		popuplayer = new Group();
		var.gamestage.addActor(popuplayer);

		// The battle background is split in two halves that meet at the centre.
		backleft = new Image(file.splitbackatlas.findRegion("left"));
		// Each half is half the screen wide and full height. On a 1280-wide screen the right half
		// starts at x 640.
		backleft.setSize(var.width / 2f, var.height);
		backleft.setVisible(false);
		backlayer.addActor(backleft);
		backright = new Image(file.splitbackatlas.findRegion("right"));
		backright.setSize(var.width / 2f, var.height);
		backright.setX(var.width / 2f);
		backright.setVisible(false);
		backlayer.addActor(backright);

		for (int bi = 1; bi <= SharedVariables.maxblocks; bi++) {
			blockdrawable[bi] = new TextureRegionDrawable(file.puzzleatlas.findRegion("block" + bi));
		}
		for (int bx = 0; bx < SharedVariables.maxgridx; bx++) {
			for (int by = 0; by < SharedVariables.maxgridy; by++) {
				// Every cell starts with block1; ShowBoard later sets each cell's real type.
				block[bx][by] = new TouchImage(file.puzzleatlas.findRegion("block1"), file.whitet, boardlayer, var.cursor);
				block[bx][by].touch.setSize(var.cellsize, var.cellsize);
				// Cell (bx, by) sits at gridx + bx * cellsize, with by growing upward. With
				// cellsize 80, cell (2, 3) is at gridx + 160, gridy + 240.
				block[bx][by].setX(var.gridx + bx * var.cellsize);
				block[bx][by].setY(var.gridy + by * var.cellsize);
			}
		}

		select = new Image(file.whitet);
		select.setSize(var.cellsize, var.cellsize);
		select.setColor(1f, 1f, 1f, 0.35f);
		// Not touchable, so a press on the highlighted cell still reaches the block under it.
		select.setTouchable(Touchable.disabled);
		select.setVisible(false);
		boardlayer.addActor(select);

		panel[0] = new PlayerPanel(var, file, panellayer);
		// Only the hero's face is fixed here; NewBattle sets the opponent's face for each battle.
		panel[0].setFace("hero");
		panel[1] = new PlayerPanel(var, file, panellayer);

		coins = new CoinEffect(file.puzzleatlas.findRegion("coin"), fxlayer, var.width, var.height);
		fireworks = new FireWorkFX((int) var.width, (int) var.height, fxlayer, file.puzzleatlas, file);

		goldlimit = new StrokeLabel(var.lang.goldlimit, file.gamefontatlas, fxlayer);
		goldlimit.setStrokeColor(var.goldshadowcolor.r, var.goldshadowcolor.g, var.goldshadowcolor.b,
				var.goldshadowcolor.a);
		goldlimit.setVisible(false);

		shade = new Image(file.whitet);
		shade.setColor(var.shadecolor);
		shade.setSize(var.width, var.height);
		shade.setVisible(false);
		shadelayer.addActor(shade);

		endpanel = new Image(file.puzzleatlas.findRegion("gameover"));
		// Centred on screen and cast to int so it lands on whole pixels.
		endpanel.setPosition((int) ((var.width - endpanel.getWidth()) / 2f), (int) ((var.height - endpanel.getHeight()) / 2f));
		endpanel.setVisible(false);
		popuplayer.addActor(endpanel);
		// Top edge of the end panel; the title, stars and labels are placed down from it.
		int panely = (int) (endpanel.getY() + endpanel.getHeight());

		endtitle = new StrokeLabel(var.lang.victory, file.menufontatlas, popuplayer);
		endtitle.setY((int) (panely - (var.cellsize * 1.6f)));

		for (int si = 0; si < 3; si++) {
			nostar[si] = new Image(file.menuatlas.findRegion("levelnostar"));
			star[si] = new Image(file.menuatlas.findRegion("levelstar"));
			// The three slots are 1.5 star widths apart around the screen centre. With star width
			// 60 on a 1280 screen, si 0, 1 and 2 land at x 520, 610 and 700, so the row spans 520
			// to 760 and is centred on 640.
			nostar[si].setPosition((int) (var.width / 2f + (si - 1.5f) * star[si].getWidth() * 1.5f + star[si].getWidth() * 0.25f),
					(int) (panely - var.cellsize * 2.4f));
			// The lit star lies exactly over its empty slot; Victory shows one or the other.
			star[si].setPosition(nostar[si].getX(), nostar[si].getY());
			popuplayer.addActor(nostar[si]);
			popuplayer.addActor(star[si]);
		}

		// OK, MAIN MENU and SKIP share the bottom row of the panel; each popup shows only the ones
		// it needs.
		oklabel = popupLabel(var.lang.ok, endpanel.getY() + var.cellsize * 0.4f);
		tryagain = popupLabel(var.lang.tryagain, panely - var.cellsize * 2.6f);
		lowfunds = popupLabel(var.lang.lowfunds, panely - var.cellsize * 3.2f);
		mainmenu = popupLabel(var.lang.mainmenu, endpanel.getY() + var.cellsize * 0.4f);
		tutorialskip = popupLabel(var.lang.skip, endpanel.getY() + var.cellsize * 0.4f);
		// In the tutorial OK and SKIP share the bottom row.
		tutorialskip.setX((int) (endpanel.getX() + var.cellsize * 0.5f));

		tutorialtext = new MultiShadowLabel(var.lang.tutorial1, file.gamefontatlas, popuplayer,
				(int) (endpanel.getWidth() * 0.9f));

		// The popup starts hidden; NewBattle, ShowEnd or the tutorial open it.
		HidePopup();
	}

	/**
	 * A touchable gold label centred across the screen at height y.
	 */
	private StrokeLabel popupLabel(String text, float y) {
		// setUpTouch gives the label a touch area in the popup layer, and the gold colours match
		// the end title.
		StrokeLabel label = new StrokeLabel(text, file.gamefontatlas, popuplayer);
		label.setUpTouch(file.whitet, popuplayer, var.cursor);
		label.setColor(var.goldfontcolor.r, var.goldfontcolor.g, var.goldfontcolor.b, var.goldfontcolor.a);
		label.setStrokeColor(var.goldshadowcolor.r, var.goldshadowcolor.g, var.goldshadowcolor.b,
				var.goldshadowcolor.a);
		label.setZIndex(1000);
		label.setX((int) ((var.width - label.getWidth()) / 2f));
		label.setY((int) y);
		return label;
	}

	/**
	 * Starts the battle against opponent type var.puzzlenumber.
	 */
	public void NewBattle() {
		// Fresh hero and opponent objects each battle, so health, meters and battle gold never
		// carry over from the last battle.
		var.human = new PlayerClass(var);
		var.enemy[var.puzzlenumber] = new PlayerClass(var.puzzlenumber, var);
		var.board = new PuzzleBoard();
		if (var.tutorial) {
			var.board.tutorialBoard();
		}
		var.board.newPuzzle();
		// The images show the new matrix only after this call.
		ShowBoard();

		panel[1].setFace(faces[var.puzzlenumber]);
		// Each panel sits centred in the space beside the grid.
		int panelx = (var.gridx - panel[0].getWidth()) / 2;
		for (int pi = 0; pi < 2; pi++) {
			panel[pi].setX(panelx + pi * (var.gridx + var.gridsizex));
			panel[pi].setY(var.gridy);
			// The coins of a victory fly from the gold icon.
			var.goldx[pi] = panel[pi].goldx;
			var.goldy[pi] = panel[pi].goldy;
			// Bars jump to the new players' values rather than tweening from the last battle.
			panel[pi].resetBars(player(pi));
			// Presses left over from before the battle are dropped.
			panel[pi].clearTouch();
		}
		panel[0].setActive();
		panel[1].setPassive();

		// The hero always moves first, with no cell picked and no pending opponent pause.
		turn = 0;
		first.set = false;
		waittime = 0;
		showfireworks = false;
		HidePopup();
		file.swapTrack("data/music/battletrack.mp3");

		// In the tutorial the board waits under the shade until the pages are closed by
		// CheckTutorial.
		if (var.tutorial) {
			tutorialpage = 0;
			step = tutorialstep;
			ShowTutorialPage();
			shade.setVisible(true);
			endpanel.setVisible(true);
			var.popUp(popuplayer);
		} else {
			step = choosing;
			file.playSound("first");
		}
	}

	/**
	 * Any value other than 0 gives the opponent for the current puzzlenumber.
	 */
	public PlayerClass player(int who) {
		if (who == 0) {
			return var.human;
		}
		return var.enemy[var.puzzlenumber];
	}

	public void Logic() {
		// Drawing runs even during a fade, before the mode check.
		DrawBattle();
		// Under a fade the battle is only shown.
		if (var.gamemode != SharedVariables.playgame) {
			return;
		}
		// Back abandons the battle for the level select with no payout.
		if (var.backbutton) {
			var.backbutton = false;
			Leave(SharedVariables.showlevels);
			return;
		}
		// The opponent's panel never takes presses, so its touches are always discarded.
		panel[1].clearTouch();
		// Presses made during animations or the opponent's turn are discarded, so a tap then can't
		// become a pick later.
		if ((step != choosing) || (turn != 0)) {
			ClearTouches();
		}
		switch (step) {
		case tutorialstep:
			CheckTutorial();
			break;
		case choosing:
			if (turn == 0) {
				HeroMove();
			} else {
				EnemyMove();
			}
			break;
		case swapping:
			// The matrix swaps only after both slides end. ShowBoard then snaps every image back
			// to its own cell with the swapped types, so the images that moved return home.
			if (!BlocksMoving()) {
				int fblock = var.board.matrix[first.x][first.y];
				var.board.matrix[first.x][first.y] = var.board.matrix[second.x][second.y];
				var.board.matrix[second.x][second.y] = fblock;
				ShowBoard();
				Resolve();
			}
			break;
		case clearing:
			// Once every matched block has shrunk to nothing, the column drop starts.
			if (!BlocksMoving()) {
				DropBlocks();
			}
			break;
		case dropping:
			// After the fall the board is redrawn and checked again, so new lines made by falling
			// blocks cascade in the same turn.
			if (!BlocksMoving()) {
				ShowBoard();
				Resolve();
			}
			break;
		case victorystep:
			// OK or any touch on the screen closes the victory.
			if (oklabel.touched() || var.justTouched()) {
				file.playSound("menutouch");
				Leave(SharedVariables.showlevels);
			}
			break;
		case defeatstep:
			CheckDefeat();
			break;
		}
	}

	private void DrawBattle() {
		backleft.setVisible(true);
		backright.setVisible(true);
		for (int pi = 0; pi < 2; pi++) {
			// A change within a running tween waits for it to end.
			if (!panel[pi].checkMoving()) {
				panel[pi].setBars(player(pi));
			}
			panel[pi].setVisible(true, player(pi));
		}
		if (showfireworks) {
			// The effects are advanced one frame each time DrawBattle runs.
			fireworks.action();
		}
		if (coins.showeffect) {
			coins.action();
		}
	}

	private void HeroMove() {
		// A shroom needs a full meter and a touch on its panel button.
		if ((var.human.shrooms == var.human.maxshrooms) && panel[0].shroomTouch()) {
			CastShroom(0);
			// The shroom can end the opponent, and then no block pick is taken this frame.
			if (CheckEnd()) {
				return;
			}
		}
		if ((var.human.spell == var.human.maxspell) && panel[0].spellTouch()) {
			CastShield(0);
		}
		// Every touched cell is handed to PickBlock in scan order, so two presses in one frame act
		// as two picks.
		for (int bx = 0; bx < SharedVariables.maxgridx; bx++) {
			for (int by = 0; by < SharedVariables.maxgridy; by++) {
				if (block[bx][by].touched()) {
					PickBlock(bx, by);
				}
			}
		}
	}

	/**
	 * The first pick is marked; picking it again drops it, a block not beside it is picked
	 * instead, and a block beside it makes the move.
	 */
	public void PickBlock(int bx, int by) {
		// A Manhattan distance of 1 means a direct horizontal or vertical neighbour. With first at
		// (2, 3), picking (3, 3) gives 1 and makes the move, while picking (3, 4) gives 2 and
		// picks that block instead.
		if (first.set && (Math.abs(first.x - bx) + Math.abs(first.y - by) == 1)) {
			second.x = bx;
			second.y = by;
			TryMove();
		} else if (first.set && first.x == bx && first.y == by) {
			first.set = false;
			select.setVisible(false);
		} else {
			first.x = bx;
			first.y = by;
			first.set = true;
			select.setPosition(var.gridx + bx * var.cellsize, var.gridy + by * var.cellsize);
			select.setVisible(true);
		}
	}

	/**
	 * Swaps first and second when that makes a match; otherwise refuses with "invalidmove".
	 */
	public boolean TryMove() {
		// The pick is dropped before the check, so a refused swap also clears the highlight;
		// first's coordinates stay for the slide below.
		first.set = false;
		select.setVisible(false);
		if (!var.board.createsMatch(first, second)) {
			file.playSound("invalidmove");
			return false;
		}
		file.playSound("blockslide");
		// Each image slides to the other's current spot. The matrix stays as it was until the
		// swapping step sees both slides end.
		block[first.x][first.y].background.addAction(Actions.moveTo(block[second.x][second.y].background.getX(),
				block[second.x][second.y].background.getY(), swaptime));
		block[second.x][second.y].background.addAction(Actions.moveTo(block[first.x][first.y].background.getX(),
				block[first.x][first.y].background.getY(), swaptime));
		step = swapping;
		// EnemyMove uses false to pass the turn after a refused move.
		return true;
	}

	/**
	 * One round of the cascade: a finished battle ends here; else the board's matches count for
	 * the mover and shrink away, or with none left the turn passes.
	 */
	private void Resolve() {
		// A blow that ended either player stops the cascade before more matches are paid.
		if (CheckEnd()) {
			return;
		}
		if (var.board.getMatches()) {
			// countAllMatches runs before ApplyMatches, which reads the board's per-type totals.
			var.board.countAllMatches();
			ApplyMatches(turn);
			for (int bx = 0; bx < SharedVariables.maxgridx; bx++) {
				for (int by = 0; by < SharedVariables.maxgridy; by++) {
					if (var.board.matches[bx][by] != 0) {
						Image bimage = block[bx][by].background;
						// The origin moves to the image's centre so the shrink closes on the
						// middle of the cell, not its lower-left corner.
						bimage.setOrigin(bimage.getWidth() / 2, bimage.getHeight() / 2);
						bimage.addAction(Actions.scaleTo(0, 0, cleartime));
					}
				}
			}
			step = clearing;
		} else {
			// When badBoard holds, the whole board is dealt again and redrawn before the turn
			// passes.
			if (var.board.badBoard()) {
				var.board.newPuzzle();
				ShowBoard();
			}
			EndTurn();
		}
	}

	/**
	 * Each matched block counts one for the player who moved.
	 */
	public void ApplyMatches(int who) {
		PlayerClass mover = player(who);
		PuzzleBoard board = var.board;
		// Attack sounds pan to the mover's side of the screen: left for the hero, right for the
		// opponent. The other sounds are not panned.
		float pan = SharedVariables.leftsound;
		if (who != 0) {
			pan = SharedVariables.rightsound;
		}
		if (board.healthmatch > 0) {
			mover.changeHealth(board.healthmatch);
			file.playSound("heal");
		}
		if (board.attackmatch > 0) {
			// Sword matches lower the other player's health; the mover's own health is untouched.
			player(1 - who).changeHealth(-board.attackmatch);
			file.playSoundPan("attack", pan);
			file.playSoundPan("damage", pan);
		}
		if (board.goldmatch > 0) {
			mover.changeGold(board.goldmatch);
			file.playSound("gold");
			// The floating GOLD LIMIT shows only for the hero, and only when this gain leaves gold
			// at exactly maxgold.
			if ((who == 0) && (mover.gold == mover.maxgold)) {
				goldlimit.setColor(var.goldfontcolor.r, var.goldfontcolor.g, var.goldfontcolor.b, var.goldfontcolor.a);
				goldlimit.setStrokeColor(var.goldshadowcolor.r, var.goldshadowcolor.g, var.goldshadowcolor.b,
						var.goldshadowcolor.a);
				// Clearing the actions restarts the float if one is still running from an earlier
				// match.
				goldlimit.clearActions();
				goldlimit.setZIndex(1000);
				goldlimit.setVisible(true);
				goldlimit.setX((int) ((var.width - goldlimit.getWidth()) / 2f));
				goldlimit.setY(var.gridy + var.gridsizey / 2);
				goldlimit.moveFadeScale((int) goldlimit.getX(), var.gridy + var.gridsizey / 2 + var.cellsize, 1.5f, 1.2f,
						0.5f);
			}
		}
		if (board.shroommatch > 0) {
			mover.changeShrooms(board.shroommatch);
			file.playSound("shroom");
		}
		if (board.spellmatch > 0) {
			mover.changeSpell(board.spellmatch);
			file.playSound("spell");
		}
	}

	/**
	 * Empties the mover's full shroom meter and deals its shroompower to the other player.
	 */
	public void CastShroom(int who) {
		PlayerClass mover = player(who);
		mover.shrooms = 0;
		mover.ushroom = true;
		// The damage is the mover's shroompower, taken through changeHealth like a sword match.
		player(1 - who).changeHealth(-mover.shroompower);
		file.playSound("shroomspell");
	}

	/**
	 * Empties the mover's full spell meter and fills its shield.
	 */
	public void CastShield(int who) {
		PlayerClass mover = player(who);
		mover.spell = 0;
		mover.uspell = true;
		// The shield is always filled to maxshield, however much was left.
		mover.shield = mover.maxshield;
		mover.uhealth = true;
		file.playSound("shieldspell");
	}

	/**
	 * Matched cells empty, the blocks above fall into them and new ones drop in from the top.
	 */
	private void DropBlocks() {
		// Each column is compacted downward and refilled from the top. With maxgridy 6 and matches
		// at rows 1 and 3, the kept rows 0, 2, 4 and 5 move to 0 to 3, giving from = 0, 2, 4, 5
		// and dest = 4. The new rows 4 and 5 get from 6 and 7, so they start two cells above the
		// top.
		PuzzleBoard board = var.board;
		file.playSound("dropping");
		for (int bx = 0; bx < SharedVariables.maxgridx; bx++) {
			int[] from = new int[SharedVariables.maxgridy];
			int dest = 0;
			for (int by = 0; by < SharedVariables.maxgridy; by++) {
				if (board.matches[bx][by] == 0) {
					// Writing at dest, never above by, means no cell is overwritten before it has
					// been read.
					board.matrix[bx][dest] = board.matrix[bx][by];
					from[dest] = by;
					dest++;
				}
			}
			for (int by = dest; by < SharedVariables.maxgridy; by++) {
				// New blocks take a random type from 1 to maxblocks from the board's own
				// generator.
				board.matrix[bx][by] = board.generator.nextInt(SharedVariables.maxblocks) + 1;
				from[by] = by + SharedVariables.maxgridy - dest;
			}
			for (int by = 0; by < SharedVariables.maxgridy; by++) {
				// ShowBlock first puts the image on its cell, and it is then lifted to its source
				// row.
				ShowBlock(bx, by);
				Image bimage = block[bx][by].background;
				float endy = bimage.getY();
				bimage.setY(endy + (from[by] - by) * var.cellsize);
				if (from[by] != by) {
					// The fall takes droptime per cell dropped. In the example above, row 1 falls
					// one cell in 0.08 s and new row 4 falls two cells in 0.16 s. Blocks that did
					// not move get no action, so BlocksMoving ignores them.
					bimage.addAction(Actions.moveTo(bimage.getX(), endy, droptime * (from[by] - by)));
				}
			}
		}
		// Matches are cleared only after the loop above has used them to choose which cells are
		// kept.
		board.clearMatches();
		step = dropping;
	}

	private void EndTurn() {
		turn = 1 - turn;
		file.playSound("swapplayer");
		panel[turn].setActive();
		panel[1 - turn].setPassive();
		// The opponent waits a full thinktime from the start of its turn.
		waittime = 0;
		step = choosing;
	}

	/**
	 * The opponent waits thinktime, may cast its full spells, then moves; a refused move loses it
	 * the turn.
	 */
	private void EnemyMove() {
		// At 60 frames a second the 0.8 s pause lasts about 48 frames before the opponent acts.
		waittime += Gdx.graphics.getDeltaTime();
		if (waittime < thinktime) {
			return;
		}
		waittime = 0;
		PlayerClass enemy = player(1);
		// dospell works as a percent: nextInt(100) gives 0 to 99, so 30 casts on 30% of turns with
		// a full meter, 0 never casts and 100 always casts.
		if ((enemy.shrooms == enemy.maxshrooms) && (var.truerandom.nextInt(100) < enemy.dospell)) {
			CastShroom(1);
			// A shroom that ends the hero stops the opponent before it swaps.
			if (CheckEnd()) {
				return;
			}
		}
		if ((enemy.spell == enemy.maxspell) && (var.truerandom.nextInt(100) < enemy.dospell)) {
			CastShield(1);
		}
		ChooseMove(enemy);
		// A random pair that makes no match is refused, and the opponent loses the turn.
		if (!TryMove()) {
			EndTurn();
		}
	}

	/**
	 * Sets first and second to the opponent's swap: its preferred block type, the largest match,
	 * any match, or a random pair beside each other, each tried with its own odds.
	 */
	public void ChooseMove(PlayerClass enemy) {
		Random rand = var.truerandom;
		// Preferences are restored and then adjusted for the current health on every move.
		enemy.restorePreference();
		// With maxhealth 100, health is made the last preference at exactly 100 and made a
		// preference below 50; 49 gives 98 < 100, while 50 gives 100 and changes nothing.
		if (enemy.health == enemy.maxhealth) {
			enemy.makeLastPreference(SharedVariables.health);
		} else if (enemy.health * 2 < enemy.maxhealth) {
			enemy.makePreference(SharedVariables.health);
		}
		// The first five preference entries are tried in order, and the first type with a possible
		// swap wins.
		if (rand.nextInt(100) < enemy.preferenceodds) {
			for (int pi = 0; pi < 5; pi++) {
				if (FindSwap(enemy.preference[pi], false)) {
					return;
				}
			}
		}
		if ((rand.nextInt(100) < enemy.largestodds) && FindSwap(0, true)) {
			return;
		}
		if ((rand.nextInt(100) < enemy.smartodds) && FindSwap(0, false)) {
			return;
		}
		// The fallback picks any cell and a neighbour to the right or above, or to the left or
		// below on the last column or row, so the pair always lies on the grid even if it makes no
		// match.
		first.x = rand.nextInt(SharedVariables.maxgridx);
		first.y = rand.nextInt(SharedVariables.maxgridy);
		second.x = first.x;
		second.y = first.y;
		if (rand.nextBoolean()) {
			second.x = (first.x == SharedVariables.maxgridx - 1) ? first.x - 1 : first.x + 1;
		} else {
			second.y = (first.y == SharedVariables.maxgridy - 1) ? first.y - 1 : first.y + 1;
		}
	}

	/**
	 * Looks at every pair of blocks beside each other for a swap that matches btype (any type for
	 * 0), or with largest the swap that matches the most blocks, and sets it in first and second.
	 */
	private boolean FindSwap(int btype, boolean largest) {
		// Scratch coordinates; first and second change only when a swap qualifies.
		CoordSelect f = new CoordSelect(0, 0, false);
		CoordSelect s = new CoordSelect(0, 0, false);
		int most = 0;
		for (int bx = 0; bx < SharedVariables.maxgridx; bx++) {
			for (int by = 0; by < SharedVariables.maxgridy; by++) {
				for (int dir = 0; dir < 2; dir++) {
					f.x = bx;
					f.y = by;
					// dir 0 pairs the cell with its right neighbour, and dir 1 with the one above.
					s.x = bx + 1 - dir;
					s.y = by + dir;
					// Pairs that run past the last column or row are skipped.
					if ((s.x == SharedVariables.maxgridx) || (s.y == SharedVariables.maxgridy)) {
						continue;
					}
					boolean match;
					if (btype == 0) {
						match = var.board.createsMatch(f, s);
					} else {
						match = var.board.createsThisMatch(f, s, btype);
					}
					if (match) {
						int count = 1;
						if (largest) {
							// With largest each matching pair is scored, and only a strictly
							// larger count replaces the best, so a tie keeps the pair found first
							// in scan order.
							count = var.board.countMatches(0);
						}
						if (count > most) {
							most = count;
							first.copy(f);
							second.copy(s);
							if (!largest) {
								// Without largest, every match counts 1, so the first matching
								// pair in scan order is taken at once.
								return true;
							}
						}
					}
				}
			}
		}
		// False leaves first and second as they were before the call.
		return most > 0;
	}

	/**
	 * Ends the battle when either player has no health left.
	 */
	private boolean CheckEnd() {
		// The opponent is checked first, so a step that leaves both players at zero counts as a
		// victory.
		if (player(1).health == 0) {
			Victory();
			return true;
		}
		if (var.human.health == 0) {
			Defeat();
			return true;
		}
		return false;
	}

	/**
	 * Pays out the battle: gold, stars kept at their best, score, achievement and the save.
	 */
	public void Victory() {
		step = victorystep;
		// The gold the hero won in this battle joins the saved total.
		var.addGold(var.human.gold);
		stars = 1;
		// At least a third of maxhealth left gives 2 stars and at least two thirds gives 3. With
		// maxhealth 90, health 29 gives 1, 30 gives 2 and 60 gives 3.
		if (var.human.health * 3 >= var.human.maxhealth) {
			stars = 2;
		}
		if (var.human.health * 3 >= var.human.maxhealth * 2) {
			stars = 3;
		}
		// A level keeps its best star count; a weaker win never lowers it.
		if (stars > var.level[var.puzzlenumber].stars) {
			var.level[var.puzzlenumber].stars = stars;
		}
		var.score += SharedVariables.puzzlepoints + stars * SharedVariables.starpoints;
		var.gameservices.submitScoreGPGS(var.score);
		// Only magic levels 2 to 21 have an achievement; other values unlock nothing.
		int magiclevel = var.puzzlelevel + 1;
		if ((magiclevel >= 2) && (magiclevel <= 21)) {
			var.gameservices.unlockAchievementGPGS("achievement_magic_level_" + magiclevel);
		}
		// The tutorial shows only until the first victory; savePrefs then stores it with the rest.
		var.tutorial = false;
		var.savePrefs(true);

		file.playSound("gold");
		// The coins fly from the hero's gold icon, whose place NewBattle copied into goldx and
		// goldy.
		coins.prepEffect(var.goldx[0], var.goldy[0], var.cellsize / 2f, 0);
		showfireworks = true;
		ShowEnd(var.lang.victory);
		for (int si = 0; si < 3; si++) {
			star[si].setVisible(si < stars);
			nostar[si].setVisible(si >= stars);
		}
		// The tutorial moves OK beside SKIP; the victory has it centred.
		oklabel.setX((int) ((var.width - oklabel.getWidth()) / 2f));
		oklabel.setVisible(true);
	}

	public void Defeat() {
		// The step stays at defeat until TRY AGAIN or MAIN MENU is touched.
		step = defeatstep;
		file.playSound("failure");
		ShowEnd(var.lang.defeat);
		tryagain.setVisible(true);
		mainmenu.setVisible(true);
	}

	private void ShowEnd(String title) {
		// The one end title is reused for victory and defeat; setText rebuilds it with the new
		// text before it is centred.
		endtitle.setText(title, file.menufontatlas, popuplayer);
		endtitle.setColor(var.goldfontcolor.r, var.goldfontcolor.g, var.goldfontcolor.b, var.goldfontcolor.a);
		endtitle.setStrokeColor(var.goldshadowcolor.r, var.goldshadowcolor.g, var.goldshadowcolor.b,
				var.goldshadowcolor.a);
		endtitle.setZIndex(1000);
		endtitle.setX((int) ((var.width - endtitle.getWidth()) / 2f));
		endtitle.setVisible(true);
		shade.setVisible(true);
		endpanel.setVisible(true);
		var.popUp(popuplayer);
	}

	/**
	 * TRY AGAIN buys the hero full health for continuecost gold and the battle goes on.
	 */
	private void CheckDefeat() {
		if (tryagain.touched()) {
			file.playSound("menutouch");
			// Without enough gold, LOW FUNDS shows and the defeat popup stays open for another
			// choice.
			if (var.totalgold >= SharedVariables.continuecost) {
				var.spendGold(SharedVariables.continuecost);
				// Only the hero's health is restored; the opponent, the board and both meters stay
				// as they were.
				var.human.health = var.human.maxhealth;
				var.human.uhealth = true;
				HidePopup();
				// The move that ended the hero finishes; Resolve ends the turn itself.
				Resolve();
			} else {
				lowfunds.setVisible(true);
			}
		}
		if (mainmenu.touched()) {
			file.playSound("menutouch");
			Leave(SharedVariables.mainmenu);
		}
	}

	private void ShowTutorialPage() {
		// tutorialpage picks the page from 0 to 4; CheckTutorial never calls this at 5.
		String[] page = { var.lang.tutorial1, var.lang.tutorial2, var.lang.tutorial3, var.lang.tutorial4,
				var.lang.tutorial5 };
		tutorialtext.setText(page[tutorialpage], file.gamefontatlas, popuplayer, (int) (endpanel.getWidth() * 0.9f));
		tutorialtext.setColor(var.scorefontcolor.r, var.scorefontcolor.g, var.scorefontcolor.b, var.scorefontcolor.a);
		tutorialtext.setShadeColor(var.scoreshadowcolor.r, var.scoreshadowcolor.g, var.scoreshadowcolor.b,
				var.scoreshadowcolor.a);
		tutorialtext.setZIndex(1000);
		tutorialtext.setX((int) (endpanel.getX() + endpanel.getWidth() * 0.05f));
		tutorialtext.setY((int) (endpanel.getY() + endpanel.getHeight() - var.cellsize));
		tutorialtext.setVisible(true);
		// OK sits at the right of the panel, half a cell in, with SKIP at the left as placed in
		// Init.
		oklabel.setX((int) (endpanel.getX() + endpanel.getWidth() - oklabel.getWidth() - var.cellsize * 0.5f));
		oklabel.setVisible(true);
		tutorialskip.setVisible(true);
	}

	/**
	 * OK turns the page, SKIP closes them all; the battle starts after the last.
	 */
	private void CheckTutorial() {
		// Turning past the fifth page, or SKIP at any page, falls through to close the tutorial
		// and start the hero's turn.
		if (oklabel.touched()) {
			file.playSound("changepage");
			tutorialpage++;
			if (tutorialpage < 5) {
				ShowTutorialPage();
				return;
			}
		} else if (!tutorialskip.touched()) {
			return;
		}
		HidePopup();
		step = choosing;
		file.playSound("first");
	}

	private void Leave(int mode) {
		// The mode change itself waits on leaving and destinationmode; only the music switches at
		// once.
		var.leaving = true;
		var.destinationmode = mode;
		file.swapTrack("data/music/menutrack.mp3");
	}

	/**
	 * Shows each cell's block type at its place on the grid.
	 */
	private void ShowBoard() {
		for (int bx = 0; bx < SharedVariables.maxgridx; bx++) {
			for (int by = 0; by < SharedVariables.maxgridy; by++) {
				ShowBlock(bx, by);
			}
		}
	}

	private void ShowBlock(int bx, int by) {
		Image bimage = block[bx][by].background;
		// Stops any slide or shrink and resets scale and colour, so a block cut off mid-animation
		// is drawn whole.
		bimage.clearActions();
		bimage.setScale(1f);
		bimage.setColor(1f, 1f, 1f, 1f);
		bimage.setDrawable(blockdrawable[var.board.matrix[bx][by]]);
		// The image is centred in its cell. With cellsize 80 and a 64-pixel image, it is offset 8
		// pixels on each axis.
		bimage.setPosition(var.gridx + bx * var.cellsize + (var.cellsize - bimage.getWidth()) / 2,
				var.gridy + by * var.cellsize + (var.cellsize - bimage.getHeight()) / 2);
		block[bx][by].setVisible(true);
	}

	private boolean BlocksMoving() {
		for (int bx = 0; bx < SharedVariables.maxgridx; bx++) {
			for (int by = 0; by < SharedVariables.maxgridy; by++) {
				// A single running action on any block image keeps the whole board waiting.
				if (block[bx][by].background.getActions().size != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Presses made while the hero can't move are dropped.
	 */
	private void ClearTouches() {
		for (int bx = 0; bx < SharedVariables.maxgridx; bx++) {
			for (int by = 0; by < SharedVariables.maxgridy; by++) {
				// Both the press flag and the release flag are cleared, so no half press survives.
				block[bx][by].touchd = false;
				block[bx][by].touchu = false;
			}
		}
		panel[0].clearTouch();
	}

	private void HidePopup() {
		shade.setVisible(false);
		endpanel.setVisible(false);
		endtitle.setVisible(false);
		oklabel.setVisible(false);
		tryagain.setVisible(false);
		lowfunds.setVisible(false);
		mainmenu.setVisible(false);
		tutorialskip.setVisible(false);
		tutorialtext.setVisible(false);
		for (int si = 0; si < 3; si++) {
			star[si].setVisible(false);
			nostar[si].setVisible(false);
		}
	}

	public void HideAll() {
		// Everything the battle shows is hidden, and the fireworks and coins are stopped and
		// hidden too.
		HidePopup();
		backleft.setVisible(false);
		backright.setVisible(false);
		select.setVisible(false);
		for (int bx = 0; bx < SharedVariables.maxgridx; bx++) {
			for (int by = 0; by < SharedVariables.maxgridy; by++) {
				block[bx][by].setVisible(false);
			}
		}
		for (int pi = 0; pi < 2; pi++) {
			panel[pi].setVisible(false, player(pi));
		}
		goldlimit.setVisible(false);
		showfireworks = false;
		fireworks.stop();
		fireworks.hideAll();
		coins.showeffect = false;
		coins.hideAll();
	}
}

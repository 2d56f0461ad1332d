/*
 * Exercises the menus and each run from start to finish: every test builds a GameHarness, usually
 * start()s it, acts only through taps, keys, controller listener calls or the lifecycle methods,
 * then reads the game's public and private state. Calling start() again on the same harness
 * relaunches with the same preference store and services, which is how persistence across runs is
 * checked. Fades are waited out with frames(60) or settle(); effects timed in real time need
 * Thread.sleep.
 */
package com.nornetra.wizard;

import static com.nornetra.wizard.GameHarness.field;
import static com.nornetra.wizard.GameHarness.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The jobs of the start, the main menu, the level select, input, saves, ads and pausing, each
 * through the game class as the desktop start runs it.
 */
public class StartTest {

	/**
	 * Item 0 opens the level select and item 1 the shop; item 2 depends on the build, a link on PC
	 * and buy gold on GameBuild.AmazonDevice.
	 */
	private MenuOption[] menuitems(GameHarness h) {
		return field(h.game.menu, "menuitem");
	}

	/**
	 * Puts the cursor's hotspot, the top centre of its image, 20 in from the area's lower left.
	 */
	private static void pointAt(GameCursor cursor, Image area) {
		// Twenty in from the corner keeps the hotspot inside the area, since isOver excludes its
		// edge.
		cursor.setCoords((int) area.getX() + 20 - cursor.getWidth(), (int) area.getY() + 20 - cursor.getHeight());
	}

	@Test
	public void splashBarGrowsWhileLoadingThenMenuMusicFadesIn() throws Exception {
		// Only create(), so the splash frames are still ahead and can be recorded.
		GameHarness h = new GameHarness(GameBuild.PC).create();
		final List<Float> bar = new ArrayList<Float>();
		final Texture splashbar = h.game.file.splashbarregion;
		// Replacing the batch records the drawn width of every splash-bar draw and draws nothing.
		h.var.spritebatch = new SpriteBatch() {
			public void draw(Texture texture, float x, float y, float width, float height) {
				if (texture == splashbar) bar.add(width);
			}
		};
		while (!h.game.loaded) {
			h.frames(1);
		}
		assertTrue(bar.size() > 1);
		assertTrue(bar.get(0) < bar.get(bar.size() - 1));
		// The bar ends at 60% of the world width.
		assertEquals(h.var.width * 0.6f, bar.get(bar.size() - 1), 1f);

		h.frames(2);
		assertEquals(SharedVariables.mainmenu, h.var.gamemode);
		assertTrue(h.var.menubackground.isVisible());
		assertTrue(h.played("intro"));
		GameHarness.MusicState music = h.music.get("menutrack");
		assertTrue(music.playing);
		// The sleeps let real time pass between frames; the volume is checked against that time,
		// not a frame count, rising after 300 ms and full after 1.6 s.
		float start = music.volume;
		Thread.sleep(300);
		h.frames(1);
		assertTrue(music.volume > start);
		Thread.sleep(1300);
		h.frames(1);
		assertEquals(SharedFiles.musicvolume, music.volume, 0.001f);
	}

	@Test
	public void soundAndMusicSwitchesAreKeptAcrossRuns() {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		TouchImage[] on = field(h.game.menu, "noiseonitem");
		// Tapping the first switch turns sound off.
		h.tap(on[0].touch);
		assertFalse(h.var.enablesound);
		// Only the music switch saves at once; closing the window saves the rest.
		h.tap(on[1].touch);
		h.frames(2);
		assertFalse(h.var.enablemusic);
		assertEquals(false, h.prefs.get("enablemusic"));
		assertFalse(h.music.get("menutrack").playing);
		// pause() stands in for closing the window and saves the sound switch.
		h.game.pause();

		h.start();
		assertFalse(h.var.enablesound);
		assertFalse(h.var.enablemusic);
		// With sound off the relaunched menu shows the off switch.
		TouchImage[] off = field(h.game.menu, "noiseoffitem");
		assertTrue(off[0].background.isVisible());
		h.tap(off[1].touch);
		h.frames(2);
		assertTrue(h.var.enablemusic);
		assertTrue(h.music.get("menutrack").playing);
	}

	@Test
	public void moreGamesOpensItsLinkAndBuyGoldNeedsBilling() {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		h.tap(menuitems(h)[2].touch);
		assertEquals("http://www.games.example", h.uris.get(0));
		assertEquals(SharedVariables.mainmenu, h.var.gamemode);

		h = new GameHarness(GameBuild.AmazonDevice).start();
		assertTrue(menuitems(h)[2].background.isVisible());
		// The new services reach the game only on the next start(), because create() passes the
		// field to MagicHero.
		h.services = new PlatformServices() {
			public boolean isBillingAvailable() {
				return false;
			}
		};
		h.start();
		assertFalse(menuitems(h)[2].background.isVisible());
	}

	@Test
	public void googleButtonSignsInThenOpensThePopup() {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		TouchImage google = field(h.game.menu, "googlebutton");
		// The first tap only signs in; the popup needs a second.
		h.tap(google.touch);
		assertTrue(h.services.signedin);
		assertFalse(h.var.googlepopup);

		h.var.score = 1250;
		h.tap(google.touch);
		assertTrue(h.var.googlepopup);
		// The score label fades in over 60 frames.
		h.frames(60);
		ShadowLabel score = field(h.game.menu, "scorelabel");
		assertEquals("1250", score.getText());
		assertTrue(shown(score));
		TouchImage[] rows = field(h.game.menu, "googleplusimages");
		MenuOption[] texts = field(h.game.menu, "googleplustext");
		// A row's text and its image open the same entry: row 2's text opens the leaderboard, row
		// 1's image the achievements.
		h.tap(texts[2].touch);
		assertEquals("[leaderboard]", h.opened.toString());
		h.tap(rows[1].touch);
		assertEquals("[leaderboard, achievements]", h.opened.toString());
		MenuOption mainmenu = field(h.game.menu, "mainmenu");
		h.tap(mainmenu.touch);
		assertFalse(h.var.googlepopup);
		h.frames(1);
		assertFalse(shown(score));

		h.tap(google.touch);
		h.frames(60);
		// Row 0 signs out and closes the popup.
		h.tap(rows[0].touch);
		assertFalse(h.services.signedin);
		assertFalse(h.var.googlepopup);
	}

	@Test
	public void gameCircleButtonOpensTheLeaderboard() {
		GameHarness h = new GameHarness(GameBuild.AmazonDevice).start();
		TouchImage circle = field(h.game.menu, "googlebutton");
		h.tap(circle.touch);
		assertTrue(h.services.signedin);
		// On this build a signed-in tap opens the leaderboard directly, with no popup.
		h.tap(circle.touch);
		assertEquals("[leaderboard]", h.opened.toString());
		assertFalse(h.var.googlepopup);
	}

	@Test
	public void escapeOpensTheExitPanel() {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		Image endpanel = field(h.game.menu, "endpanel");
		h.key(Keys.ESCAPE);
		// The panel fades in over 60 frames; "tryagain" closes it without exiting.
		h.frames(60);
		assertTrue(endpanel.isVisible());
		assertTrue(h.played("popup"));
		h.tap((StrokeLabel) field(h.game.menu, "tryagain"));
		h.frames(1);
		assertFalse(endpanel.isVisible());
		assertFalse(h.exited);

		h.key(Keys.ESCAPE);
		h.frames(60);
		h.tap((StrokeLabel) field(h.game.menu, "exitlabel"));
		assertTrue(h.exited);
	}

	@Test
	public void levelSelectShowsStarsRefusesLockedTilesAndPages() {
		GameHarness h = new GameHarness(GameBuild.PC);
		// Keys are star<page>-<tile>: page 0 opens the tile after the last with stars, so tiles
		// 0-2 are open and 3 locked, and stars at tile 11 open the next page.
		h.prefs.put("star0-0", 3);
		h.prefs.put("star0-1", 1);
		h.prefs.put("star0-11", 2);
		h.prefs.put("star1-0", 2);
		h.start();
		h.tap(menuitems(h)[0].touch);
		h.settle();
		assertEquals(SharedVariables.showlevels, h.var.gamemode);
		LevelClass[] level = h.var.level;
		assertEquals(3, level[0].stars);
		assertTrue(level[0].open && level[1].open && level[2].open);
		assertFalse(level[3].open);
		assertTrue(level[2].unlocked.isVisible());
		assertTrue(level[3].locked.isVisible());

		// A locked tile plays the invalid-move sound and stays on the level select.
		h.tap(level[3].touch);
		h.settle();
		assertTrue(h.played("invalidmove"));
		assertEquals(SharedVariables.showlevels, h.var.gamemode);

		TouchImage up = field(h.game.levels, "levelup");
		assertTrue(up.background.isVisible());
		// On page 1 only tile 0 has stars, so tile 2 is closed, and with no star at tile 11 the up
		// button hides.
		h.tap(up.touch);
		h.settle();
		assertEquals(1, h.var.puzzlelevel);
		assertEquals(2, level[0].stars);
		assertFalse(level[2].open);
		assertEquals("MAGIC LEVEL 2", ((StrokeLabel) field(h.game.levels, "leveltitle")).getText());
		assertFalse(((TouchImage) field(h.game.levels, "levelup")).background.isVisible());

		h.tap(((TouchImage) field(h.game.levels, "leveldown")).touch);
		h.settle();
		assertEquals(0, h.var.puzzlelevel);
		assertEquals(3, level[0].stars);

		h.tap(((TouchImage) field(h.game.levels, "homebutton")).touch);
		h.settle();
		assertEquals(SharedVariables.mainmenu, h.var.gamemode);
		h.tap(menuitems(h)[0].touch);
		h.settle();
		// Escape from the level select returns to the main menu.
		h.key(Keys.ESCAPE);
		h.settle();
		assertEquals(SharedVariables.mainmenu, h.var.gamemode);
	}

	@Test
	public void keyboardAndControllerMoveTheCursorAndClick() {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		GameCursor cursor = h.var.cursor;
		int startx = cursor.x;
		// Holding the key moves the cursor on every frame until it is released.
		h.input().keyDown(Keys.RIGHT);
		h.frames(5);
		h.input().keyUp(Keys.RIGHT);
		assertTrue(cursor.active);
		assertTrue(cursor.x > startx);
		int starty = cursor.y;
		h.input().keyDown(Keys.DOWN);
		h.frames(5);
		h.input().keyUp(Keys.DOWN);
		assertTrue(cursor.y < starty);

		pointAt(cursor, menuitems(h)[0].touch);
		h.key(Keys.ENTER);
		h.settle();
		assertEquals(SharedVariables.showlevels, h.var.gamemode);

		// The game registers its listener with Pads during create().
		ControllerListener pad = GameHarness.Pads.listeners.first();
		startx = cursor.x;
		// A full left axis moves the cursor left over five frames.
		pad.axisMoved(null, h.var.build.horaxis, -1f);
		h.frames(5);
		pad.axisMoved(null, h.var.build.horaxis, 0f);
		assertTrue(cursor.x < startx);
		// A tile, where the back button can't lead.
		pointAt(cursor, h.var.level[0].touch);
		pad.buttonDown(null, h.var.build.buttoncode);
		pad.buttonUp(null, h.var.build.buttoncode);
		h.settle();
		assertEquals(SharedVariables.playgame, h.var.gamemode);
	}

	@Test
	public void aCursorClickDuringAFadeChangesNothing() {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		GameCursor cursor = h.var.cursor;
		MenuOption[] items = menuitems(h);
		pointAt(cursor, items[0].touch);
		h.key(Keys.ENTER);
		// The mode is read right after the key, while the fade has begun.
		assertEquals(SharedVariables.transitionin, h.var.gamemode);
		// The menu still runs under the fade: the shop's button is there.
		pointAt(cursor, items[1].touch);
		h.key(Keys.ENTER);
		h.settle();
		assertEquals(SharedVariables.showlevels, h.var.gamemode);
	}

	@Test
	public void aTouchOverTheCursorReachesTheButtonUnderIt() {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		GameCursor cursor = h.var.cursor;
		MenuOption adventure = menuitems(h)[0];
		// The cursor is made active and a touch lands on its image's right edge, mid height; it
		// must still reach the button beneath.
		cursor.active = true;
		cursor.setCoords((int) adventure.touch.getX() + 20, adventure.getY() + 20);
		h.frames(1);
		h.tap(cursor.x + cursor.getWidth(), cursor.y + cursor.getHeight() / 2);
		h.settle();
		assertEquals(SharedVariables.showlevels, h.var.gamemode);
	}

	@Test
	public void savesStayAcrossRunsAndMergeWithTheCloud() {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		h.var.totalgold = 777;
		h.var.level[1].stars = 2;
		// Passing true also writes the cloud save.
		h.var.savePrefs(true);
		assertNotNull(h.services.cloudsave);
		assertEquals(777, h.services.loadGamedata().totalgold);

		h.start();
		assertEquals(777, h.var.totalgold);
		assertEquals(2, h.var.level[1].stars);
		// Stars on level 1 open level 2 after the relaunch.
		assertTrue(h.var.level[2].open);

		// Another device got further: its higher values and its level's stars win.
		SaveVars cloud = new SaveVars();
		cloud.fromGString("5000|900|1|2|3|4|1|321000000000|1|1|");
		// The cloud record is saved into services before the relaunch, so start() merges it with
		// the local preferences.
		h.services.saveGame(cloud);
		h.start();
		assertEquals(5000, h.var.totalgold);
		assertEquals(900, h.var.score);
		assertEquals(4, h.var.shroomlevel);
		assertEquals(1, h.var.puzzlelevel);
		assertEquals(3, h.var.level[0].stars);
		assertFalse(h.var.showads);
		assertFalse(h.var.tutorial);
		// The merged values are written back to the preferences, the stars under the cloud's level
		// as star1-1.
		assertEquals(5000, h.prefs.get("totalgold"));
		assertEquals(2, h.prefs.get("star1-1"));
	}

	@Test
	public void adsFollowShowads() {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		// None on the first run.
		assertFalse(h.services.adsshown);
		// Clearing the tutorial flag before the relaunch turns ads on.
		h.prefs.put("tutorial", false);
		h.start();
		assertTrue(h.services.adsshown);
		h.var.showads = false;
		// One frame is enough for showads false to hide the ads.
		h.frames(1);
		assertFalse(h.services.adsshown);
	}

	@Test
	public void pausePausesTheMusicAndSaves() {
		GameHarness h = new GameHarness(GameBuild.PC).start();
		h.var.totalgold = 321;
		// pause() stops the menu music and saves the gold at once.
		h.game.pause();
		assertFalse(h.music.get("menutrack").playing);
		assertEquals(321, h.prefs.get("totalgold"));
		h.frames(2);
		// Frames while paused do not restart the music; only resume() does.
		assertFalse(h.music.get("menutrack").playing);
		h.game.resume();
		h.frames(1);
		assertTrue(h.music.get("menutrack").playing);
	}
}

/*
 * Runs the whole game on top of the libGDX lifecycle. create links SharedVariables and SharedFiles
 * to each other, sets up the stage, camera and batch, and starts loading. Each frame, render then
 * draws the splash bar until checkProgress passes 1, builds every screen once in startGame, and
 * from then on drives a mode machine held in var.gamemode. A screen asks to leave by setting
 * var.leaving, and the fade then runs in two halves. Between the halves the old screen is hidden,
 * the new one entered and prefs saved.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * The game the libGDX backend runs. Each launcher hands in its device, its platform services,
 * its ads handler and its filled language strings. Shows the splash while the files load, then
 * runs one screen a frame and the fades between them.
 */
public class MagicHero implements ApplicationListener {

	/**
	 * Created in create and handed to every screen; var and file hold references to each other, so
	 * either can reach the other.
	 */
	public SharedVariables var;
	public SharedFiles file;

	public Menu menu;
	public GameLevels levels;
	public GamePlay playgame;
	public GameShop shop;
	public Transition transition;

	private int device;
	private ActionResolver gameservices;
	private IActivityRequestHandler adhandler;
	private GameLang lang;

	/**
	 * False until startGame has run; render uses it to choose between the splash and the game
	 * loop.
	 */
	public boolean loaded;
	private int adstate = -1; // last value sent to the ads handler, -1 before the first

	public MagicHero(int mydevice, ActionResolver resolver, IActivityRequestHandler handler, GameLang mylang) {
		device = mydevice;
		gameservices = resolver;
		adhandler = handler;
		lang = mylang;
	}

	public void create() {
		var = new SharedVariables(device);
		file = new SharedFiles();
		file.var = var;
		var.file = file;
		var.gameservices = gameservices;
		var.lang = lang;

		var.screenSetUp();
		var.setupKeys();
		// The cursor, screenSetUp and every layout work in these units, whatever the window.
		var.gamestage.setViewport(new StretchViewport(var.width, var.height));
		Gdx.input.setInputProcessor(var.gamestage);
		// The back key is caught so it reaches the stage as input instead of leaving the app.
		Gdx.input.setCatchBackKey(true);

		var.camera = new OrthographicCamera();
		// With y pointing up, as on the stage, the splash draws with 0,0 at the bottom left.
		var.camera.setToOrtho(false, var.width, var.height);
		var.spritebatch = new SpriteBatch();

		file.loadSplash();
		file.loadFiles();
		loaded = false;
	}

	public void resize(int width, int height) {
		// Passing true recentres the camera, keeping world 0,0 at the bottom left after the window
		// changes size.
		var.gamestage.getViewport().update(width, height, true);
	}

	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (!loaded) {
			float progress = file.checkProgress();
			drawSplash(progress);
			// checkProgress passes 1 only once the files are copied into their fields.
			if (progress > 1) {
				startGame();
				// Set only after startGame, so the screens exist before any frame takes the game
				// path.
				loaded = true;
			}
			// Splash frames stop here: no music, mode logic or stage drawing until everything is
			// built.
			return;
		}

		file.playTrack();
		// toggledmusic is a one-shot flag: the change is saved once and the flag cleared.
		if (var.toggledmusic) {
			var.toggledmusic = false;
			var.savePrefs(false);
		}

		// leaving drives each step. From a normal mode it goes to transitionin with sourcemode
		// remembered. At the end of the fade in it hides the source, enters the destination, saves
		// and goes to transitionout. At the end of the fade out, destinationmode becomes the mode.
		switch (var.gamemode) {
		case SharedVariables.transitionin:
			// The fade image takes every touch under it; a cursor press is dropped the same way.
			var.cursor.touchd = false;
			// The source screen goes on under the fade.
			screenLogic(var.sourcemode);
			transition.LogicIn();
			if (var.leaving) {
				var.leaving = false;
				hideScreen(var.sourcemode);
				enterScreen(var.destinationmode);
				var.savePrefs(false);
				var.gamemode = SharedVariables.transitionout;
			}
			break;
		case SharedVariables.transitionout:
			var.cursor.touchd = false;
			screenLogic(var.destinationmode);
			transition.LogicOut();
			if (var.leaving) {
				var.leaving = false;
				var.gamemode = var.destinationmode;
			}
			break;
		default:
			// Only sourcemode is set here; destinationmode is read as whatever was last stored, so
			// whatever sets leaving must have set it too.
			screenLogic(var.gamemode);
			if (var.leaving) {
				var.leaving = false;
				var.sourcemode = var.gamemode;
				var.gamemode = SharedVariables.transitionin;
			}
		}

		// adstate starts at -1, so the first frame always sends; after that the handler is called
		// only when the wanted state flips.
		int ads = (var.showads && !var.firsttimenoads) ? 1 : 0;
		if (ads != adstate) {
			adstate = ads;
			adhandler.showAds(ads == 1);
		}

		// Logic runs first, so the stage acts on and draws this frame's changes.
		var.cursor.show();
		var.gamestage.act();
		var.gamestage.draw();
	}

	private void drawSplash(float progress) {
		// Clamped because progress goes past 1 on the last splash frame; at 0.5 the bar is 0.3 of
		// the width, and at 1 it spans from 0.2 to 0.8.
		if (progress > 1) progress = 1;
		var.camera.update();
		var.spritebatch.setProjectionMatrix(var.camera.combined);
		var.spritebatch.begin();
		var.spritebatch.draw(file.splashregion, 0, 0, var.width, var.height);
		// The bar grows from the left across the middle six tenths of the screen.
		var.spritebatch.draw(file.splashbarregion, var.width * 0.2f, var.height * 0.15f, var.width * 0.6f * progress,
				file.splashbarregion.getHeight());
		var.spritebatch.end();
	}

	/**
	 * Runs once the files are loaded. Screens are added to the stage in draw order: the fade goes
	 * over them all and the cursor over the fade.
	 */
	private void startGame() {
		var.setupCommon();

		menu = new Menu();
		menu.Init(var, file);
		levels = new GameLevels();
		levels.Init(var, file);
		playgame = new GamePlay();
		playgame.Init(var, file);
		shop = new GameShop();
		shop.Init(var, file);
		transition = new Transition();
		transition.Init(var, file);

		var.cursorlayer = new Group();
		// The cursor is a pointer: touches go through it to the buttons under it.
		var.cursorlayer.setTouchable(Touchable.disabled);
		var.gamestage.addActor(var.cursorlayer);
		var.cursor.setImage(file.menuatlas.findRegion("cursor"), var.cursorlayer);
		// Speed scales with the layout height, so a height of 720 gives 540.
		var.cursor.setSpeed(var.height * 0.75f);
		var.gamepad = new GameController(0, var.cursor, var);
		var.gamepad.setConfig(var.build);

		var.loadPrefs();
		var.loadLevel();
		var.checkLoadData();
		var.checkPurchases();

		file.playSound("intro");
		// The splash leads straight into the main menu, with no fade.
		var.gamemode = SharedVariables.mainmenu;
	}

	/**
	 * Modes with no case, such as the two transition modes, run no screen logic.
	 */
	private void screenLogic(int mode) {
		switch (mode) {
		case SharedVariables.mainmenu:
			menu.Logic();
			break;
		case SharedVariables.showlevels:
			levels.Logic();
			break;
		case SharedVariables.playgame:
			playgame.Logic();
			break;
		case SharedVariables.shop:
			shop.Logic();
			break;
		}
	}

	private void hideScreen(int mode) {
		switch (mode) {
		case SharedVariables.mainmenu:
			menu.HideAll();
			break;
		case SharedVariables.showlevels:
			levels.HideAll();
			break;
		case SharedVariables.playgame:
			playgame.HideAll();
			break;
		case SharedVariables.shop:
			shop.HideAll();
			break;
		}
	}

	private void enterScreen(int mode) {
		switch (mode) {
		case SharedVariables.mainmenu:
			var.resetBGEffect();
			break;
		case SharedVariables.showlevels:
			// puzzlelevel may have just changed, so its stars load before anything saves.
			var.loadLevel();
			levels.setLevelTitle();
			var.resetBGEffect();
			break;
		case SharedVariables.playgame:
			playgame.NewBattle();
			break;
		case SharedVariables.shop:
			shop.Enter(menu.setbuypopup);
			// The popup request is passed once and cleared, so a later shop entry opens without
			// it.
			menu.setbuypopup = false;
			var.resetBGEffect();
			break;
		}
	}

	public void pause() {
		var.paused = true;
		file.pauseMusic();
		var.savePrefs(false);
	}

	public void resume() {
		// Only the flag is cleared; nothing here restarts the music paused in pause.
		var.paused = false;
	}

	public void dispose() {
		file.cleanUp();
	}
}

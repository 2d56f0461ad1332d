/*
 * Holds the game's shared constants and mutable state: gold, upgrade levels, score, per-level
 * stars, settings, screen geometry and the main Stage. State is persisted through libGDX
 * Preferences and mirrored to a cloud save through the ActionResolver. Local and cloud saves are
 * merged by keeping the larger or more advanced values. loadPrefs must run before savePrefs,
 * loadLevel or saveLevel, because it creates the Preferences handle they use. screenSetUp fixes
 * the logical width and height that setupCommon, popUp and the background effect later use for
 * sizing and centring. setupKeys builds the Stage whose key handlers drive the GameCursor.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Random;

public class SharedVariables {

	public static final int gold = 3;
	public static final int shrooms = 4;
	public static final int health = 1;
	public static final int spell = 5;

	public static final int maxlevel = 100;
	public static final int maxgold = 9999999;
	public static final int numenemies = 12;

	/**
	 * Mode ids held in gamemode, destinationmode and sourcemode; handleBackButton compares
	 * gamemode with mainmenu.
	 */
	public static final int mainmenu = 0;
	public static final int transitionin = 3;
	public static final int transitionout = 4;
	public static final int playgame = 2;
	public static final int showlevels = 5;
	public static final int buyitems = 3;
	public static final int shop = 6;

	public static final int starpoints = 50;

	public static final int menuitemnum = 3;

	public static final float popupscaleinitial = 0.55f;
	public static final float popuptime = 0.8f;

	/**
	 * Board limits: the grid is maxgridx by maxgridy cells, and screenSetUp multiplies these by
	 * cellsize to get the grid's pixel size.
	 */
	public static final int maxblocks = 5;
	public static final int maxgridx = 6;
	public static final int maxgridy = 6;
	public static final int minmatches = 3;
	public static final int puzzlepoints = 700;
	public static final int puzzlesperlevel = 12;
	public static final int continuecost = 500;

	public static final float coinyoffset = 0.01f;
	public static final float coinyoffset2 = 0.21f;
	public static final int trollclass = 0;
	public static final int orcclass = 1;
	public static final int knightclass = 2;
	public static final int wizardclass = 3;
	public static final int cyclopsclass = 4;
	public static final int dragonclass = 5;
	public static final int troll2class = 6;
	public static final int orc2class = 7;
	public static final int knight2class = 8;
	public static final int wizard2class = 9;
	public static final int cyclops2class = 10;
	public static final int dragon2class = 11;
	public static final int attack = 2;

	public static final float leftsound = -1.0f;
	public static final float rightsound = 1.0f;
	
	public PuzzleBoard board;
	public int[] healthx = new int[2];
	public int[] healthy = new int[2];
	public int[] shieldx = new int[2];
	public int[] shieldy = new int[2];
	public int[] shroomx = new int[2];
	public int[] shroomy = new int[2];
	public int[] spellx = new int[2];
	public int[] spelly = new int[2];
	public int[] goldx = new int[2];
	public int[] goldy = new int[2];
	public int cellsize;
	public int overscanx;
	
	public boolean firsttimenoads;
	
	public PlayerClass human;
	public PlayerClass enemy[] = new PlayerClass[numenemies];
	
	/**
	 * Entries start as null; loadLevel, saveLevel, sendToCloud and checkLoadData dereference all
	 * twelve, so each must be assigned first.
	 */
	public LevelClass[] level = new LevelClass[numenemies];
	public int[] puzzles = new int[12];

	public int puzzlelevel;
	public int puzzlenumber;
	public int gamemode;
	public int destinationmode;
	
	public boolean enablesound;
	public boolean enablemusic;
	public boolean tutorial;
	public boolean leaving = false;
	public boolean toggledmusic = false;
	public boolean backbutton;
	public float height;
	public float width;
	public int screensize;
	public int screensizex;
	public int screensizey;
	public boolean screenresize;
	public int gridx;
	public int gridy;
	public int gridsizex;
	public int gridsizey;
	
	public int leftpanelx;
	public int healthlevel;
	public int shieldlevel;
	public int goldlevel;
	public int shroomlevel;
	public int sourcemode;
	public int score;
	public int totalgold;
	public boolean googlepopup = false;
	public boolean paused = false;
	
	/**
	 * Both generators are replaced in the constructor with seeded instances.
	 */
	public Random fixedrandom = new Random();
	public Random truerandom = new Random();
	
	public Image menubackground; // common background for menu screens

	
	public Color goldfontcolor;	
	public Color goldshadowcolor;	
	public Color shadecolor;
	public Color scorefontcolor;
	public Color scoreshadowcolor;
	public Group cursorlayer;

	public OrthographicCamera	camera;
	public SpriteBatch 			spritebatch;
	public Stage				gamestage;
	public GameBuild			build;
	public GameController 		gamepad;
	public GameCursor			cursor;
	public boolean backgroundeffect;
	/**
	 * Preferences file name, copied from the build in the constructor; loadPrefs opens it lazily.
	 */
	private String prefName;
	private Preferences prefs;
	public ActionResolver gameservices;
	public SharedFiles file;
	public GameLang lang;
	public BuyItem[] buy = new BuyItem[3];
	/**
	 * Nothing here sets this to false, so screenSetUp always takes its resize branch and the
	 * logical short side becomes resizevalue.
	 */
	private boolean alwaysresize = true;
	private int resizevalue = 1200;
	public boolean justpurchased;
	public boolean showads;
	private SaveVars savedata;
	
	// need to make sure item id values match the buy items array
	
	public SharedVariables(int mydevice) {
		
		// Seed 0 makes fixedrandom repeat the same sequence on every run, while truerandom varies
		// with the clock.
		fixedrandom = new Random(0);
		truerandom = new Random(System.currentTimeMillis());
		
		build = new GameBuild(mydevice);
		cursor = new GameCursor(build.forcecursor);
		prefName = build.preferencesname;
		if (build.mydevice == 6) {
			// more expensive on this build
			buy[0] = new BuyItem("$1.99","5 000", 5000, "magichero099");
		} else {
			buy[0] = new BuyItem("$0.99","5 000", 5000, "magichero099");
		}
		buy[1] = new BuyItem("$4.99","50 000", 50000, "magichero499");
		buy[2] = new BuyItem("$24.99","500 000", 500000, "magichero2499");
		
		justpurchased = false;
		
	}


	/**
	 * Returns without writing if loadPrefs has not yet created prefs. flush runs after saveLevel
	 * so the star keys are persisted in the same write; the cloud copy is sent only on request.
	 */
	public void savePrefs(boolean cloudsave) {
		if (prefs != null) {
			prefs.putBoolean("enablesound", enablesound);
			prefs.putBoolean("enablemusic", enablemusic);
			prefs.putInteger("puzzlelevel", puzzlelevel);
			prefs.putBoolean("tutorial", tutorial);
			prefs.putInteger("totalgold", totalgold);
			prefs.putInteger("healthlevel", healthlevel);
			prefs.putInteger("shieldlevel", shieldlevel);
			prefs.putInteger("goldlevel", goldlevel);
			prefs.putInteger("shroomlevel", shroomlevel);
			prefs.putInteger("score", score);
			prefs.putBoolean("showads", showads);
			saveLevel();
			prefs.flush();
			if (cloudsave) {
				sendToCloud();
			}
		}
	}

	/**
	 * Snapshots the progress fields and each level's stars into a new SaveVars and hands it to
	 * gameservices, which must already be set.
	 */
	private void sendToCloud() {
		savedata = new SaveVars();
		savedata.totalgold = totalgold;
		savedata.score = score;
		savedata.healthlevel = healthlevel;
		savedata.shieldlevel = shieldlevel;
		savedata.goldlevel = goldlevel;
		savedata.shroomlevel = shroomlevel;
		savedata.puzzlelevel = puzzlelevel;
		for (int i=0; i<SharedVariables.numenemies; i++) {
			savedata.levelstars[i] = level[i].stars;
		}
		savedata.showads = showads;
		savedata.tutorial = tutorial;
		gameservices.saveGame(savedata);

	}
	
	public void loadPrefs() {
		
		if (prefs == null) {
			prefs = Gdx.app.getPreferences(prefName);
		}

		enablesound = prefs.getBoolean("enablesound", true);
		enablemusic = prefs.getBoolean("enablemusic", true);
		puzzlelevel = prefs.getInteger("puzzlelevel", 0);

		tutorial = prefs.getBoolean("tutorial", true);
		// firsttimenoads records whether this is a first run, before checkLoadData can clear
		// tutorial.
		firsttimenoads = tutorial;
		
		totalgold = prefs.getInteger("totalgold", build.startercoins);
		healthlevel = prefs.getInteger("healthlevel", 0);
		shieldlevel = prefs.getInteger("shieldlevel", 0);
		goldlevel = prefs.getInteger("goldlevel", 0);
		shroomlevel = prefs.getInteger("shroomlevel", 0);
		score = prefs.getInteger("score", 0);
		showads = prefs.getBoolean("showads", build.ads);

		
	}

	/**
	 * Reads stars for the current puzzlelevel under keys like "star2-5". Level 0 is always open,
	 * and a level opens if it or the level before it has stars. For example, stars 3,0,0,… open
	 * levels 0 and 1 only. Needs prefs from loadPrefs.
	 */
	public void loadLevel() {
		
		for (int i=0; i<numenemies; i++) {
			level[i].open = false;
			level[i].stars = prefs.getInteger("star" + puzzlelevel + "-" + i, 0);
			if ((level[i].stars != 0) | (i == 0)) {
				level[i].open = true;
			}		
			if (i != 0) {
				if (level[i-1].stars != 0) {
					level[i].open = true;
				}
			}
		}
	}

	/**
	 * Writes only the current puzzlelevel's keys; stars of other puzzle levels stay as previously
	 * stored.
	 */
	public void saveLevel() {
		for (int i=0; i<numenemies; i++) {
			prefs.putInteger("star" + puzzlelevel + "-" + i, level[i].stars);
		}
	}

	public void screenSetUp() {
		float fView;
		float w;
		float h;
				
		// Example, portrait 1080x1920: the ladder gives 1024, then the resize branch sets
		// screensize 1200. fView is 1200/1080, so height is (int)(1920*1.111…) = 2133 and width is
		// 1200.
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		
		if (h>w) {
			screensize = 240;
			if (w > 288) screensize = 320;
			if (w > 440) screensize = 480; 
			if (w > 550) screensize = 600; 
			if (w > 660) screensize = 720; 
			if (w > 740) screensize = 800; 
			if (w > 924) screensize = 1024; 
			if (w > 1084) screensize = 1200;
			// Resizes when the short side exceeds 1.25 times resizevalue (1500) or when
			// alwaysresize is set; otherwise the raw screen size is kept.
			if ((w > (resizevalue * 1.25f)) | (alwaysresize)) {
				screenresize = true;
				screensize = resizevalue;
				fView = (float) screensize / Gdx.graphics.getWidth();
				height = (int) (h * fView);			
				width = screensize;								
			} else {
				screenresize = false; 
				width = Gdx.graphics.getWidth();
				height = Gdx.graphics.getHeight();
			}
		} else {	
			screensize = 240;
			if (h > 288) screensize = 320;
			if (h > 440) screensize = 480; 
			if (h > 550) screensize = 600; 
			if (h > 660) screensize = 720; 
			if (h > 740) screensize = 800; 
			if (h > 924) screensize = 1024; 
			if (h > 1084) screensize = 1200;
			if ((h > (resizevalue * 1.25f)) | (alwaysresize)) {
				screenresize = true;
				screensize = resizevalue;
				fView = (float) screensize / Gdx.graphics.getHeight();
				width = (int) (w * fView);			
				height = screensize;								
			} else {
				screenresize = false; 
				width = Gdx.graphics.getWidth();
				height = Gdx.graphics.getHeight();
			}
		}

		// Eight cells across the short side, rounded up to an even number, so 600 gives 75, which
		// becomes 76. Continuing the 1200 example, cellsize is 150.
		cellsize = screensize / 8;
		if ((cellsize % 2) != 0) {
			cellsize = cellsize + 1;
		}

		// At 1200 wide the grid is 900, so gridx is 150.
		gridsizex = cellsize * maxgridx;
		gridsizey = cellsize * maxgridy;
		gridx = (int) ((width - gridsizex)/2); // centre the grid on the screen.
		// For the 2133-high example, gridy is (2133-900)/2 = 616.
		gridy = (int) ((height - gridsizey)/2);

		goldfontcolor = new Color(1.0f, 0.6117647f, 0.011764706f, 1.0f);
		goldshadowcolor = new Color(0.0f, 0.0f, 0.0f, 1.0f);
		shadecolor = new Color(0.015686275f, 0.031372551f, 0.054901964f, 0.8f);
		scorefontcolor = new Color(0.98039216f, 0.98039216f, 0.98039216f, 1.0f);
		scoreshadowcolor = new Color(0.0f, 0.0f, 0.0f, 0.5f);

		cursor.setMax((int) width, (int) height);
		// Starts the cursor about 79% across and a third down; at 1200 wide, x is 945.
		cursor.setCoords((int) (width / 4 * 3.15f), (int) (height / 3));

		if (build.overscan) {
			// Inset of 3.5% of the width, for example 42 at 1200 wide.
			overscanx = (int) (width * 0.035f);
		} else {
			overscanx = 0;
		}
	
	}

	/**
	 * Needs file, gamestage and the width and height from screenSetUp, so it runs after
	 * screenSetUp and setupKeys. The image is sized with a 640:1024 ratio: in landscape the width
	 * matches the screen and the height is 1.6 times the screen height, and in portrait the
	 * reverse.
	 */
	void setupCommon() {
		
		menubackground = new Image(file.mainbackgroundt);
		menubackground.setVisible(false);
		menubackground.setZIndex(0);
		if (width > height) {
			menubackground.setWidth(width);
			menubackground.setHeight((height / 640f * 1024f));
		} else {
			menubackground.setWidth((width / 640f * 1024f));
			menubackground.setHeight(height);			
		}
		gamestage.addActor(menubackground);
   
	}
	
	/**
	 * Caps the total at maxgold; spendGold below likewise floors it at zero.
	 */
	public void addGold(int adder) {

		totalgold += adder;
		if (totalgold > maxgold) totalgold = maxgold;
		
	}
	
	/**
	 * Each bonus is linear, ten per level; level 3 gives 30.
	 */
	public int healthBonus(int level) {
		return (int) (level * 10f);
	}

	public int shieldBonus(int level) {
		return (int) (level * 10f);
	}

	public int shroomBonus(int level) {
		return (int) (level * 10f);
	}

	public int goldBonus(int level) {
		return (int) (level * 10f);
	}
	
	public void spendGold(int spend) {
		totalgold -= spend;
		if (totalgold < 0) totalgold = 0;
	}
	
	/**
	 * Each purchased pack adds its buy entry's gold and turns ads off. If any was found, the
	 * result is saved locally and to the cloud, and justpurchased is raised.
	 */
	public void checkPurchases() {
		boolean gotone = false;
		for (int i=0;i<3;i++) {
			if (gameservices.hasPurchased(i)) {
				totalgold += buy[i].gold;
				showads = false;
				gotone = true;
			}
		}
		if (gotone) {
			justpurchased = true;
			savePrefs(true);
		}
	}

	/**
	 * Starts the background at 1.5 times its size about the screen centre and eases it down to
	 * normal over 1.25 seconds. Clearing backgroundeffect marks the effect as started;
	 * resetBGEffect cancels the action and re-arms the flag.
	 */
	public void menuBackGroundEffect() {
		float fxscale, fxtime;
		
		fxscale = 1.5f;
		fxtime = 1.25f;
		

		menubackground.setScale(fxscale);
		menubackground.setOrigin(width / 2.0f, height / 2.0f);
		menubackground.setX(0);
		menubackground.setY(0);
		menubackground.addAction(Actions.scaleTo(1, 1, fxtime, Interpolation.exp5Out)); 
		backgroundeffect = false;
	}
	
	/**
	 * Pops a popup layer in about the screen centre, from popupscaleinitial to full size over
	 * popuptime, like the menu's popups.
	 */
	public void popUp(Group layer) {
		file.playSound("popup");
		layer.setOrigin(width / 2.0f, height / 2.0f);
		layer.setScale(popupscaleinitial, popupscaleinitial);
		layer.addAction(Actions.scaleTo(1.0f, 1.0f, popuptime, Interpolation.elasticOut));
	}

	public void resetBGEffect() {
		menubackground.clearActions();
		backgroundeffect = true;
	}
	
	public void setupKeys() {
    	
		// Replaces gamestage with a Stage subclass, so any actors already on the old stage are not
		// carried over.
		gamestage = new Stage() { 
			
		    @Override
		    public boolean keyDown(int keyCode) {
		        if( keyCode == Keys.BACK || keyCode == Keys.ESCAPE ) {
		        	// The key still goes on to Stage.keyDown below, so stage listeners also see
		        	// back and escape.
		        	handleBackButton();
		        }
		        switch (keyCode) {
				// Each press sets a flag that keyUp clears.
				case Keys.DPAD_UP:
					cursor.active = true;
					cursor.up = true;
					break;
				case Keys.DPAD_DOWN:
					cursor.active = true;
					cursor.down = true;
					break;
				case Keys.DPAD_LEFT:
					cursor.active = true;
					cursor.left = true;
					break;
				case Keys.DPAD_RIGHT:
					cursor.active = true;
					cursor.right = true;
					break;
				case Keys.ENTER:
					cursor.centerDown();
					break;
				case Keys.DPAD_CENTER:
					cursor.centerDown();
					break;				
				}	    		   
		        return super.keyDown(keyCode);
		    }
		    
		    // Returns false without calling Stage.keyUp, so actors on the stage receive no key-up
		    // events.
		    @Override
		    public boolean keyUp(int keyCode) {
		    	
				switch (keyCode) {
				case Keys.DPAD_UP:
					cursor.up = false;
					break;
				case Keys.DPAD_DOWN:
					cursor.down = false;
					break;
				case Keys.DPAD_LEFT:
					cursor.left = false;
					break;
				case Keys.DPAD_RIGHT:
					cursor.right = false;
					break;
				case Keys.ENTER:
					cursor.centerUp();
					break;
				case Keys.DPAD_CENTER:
					cursor.centerUp();
					break;				
				}	    		   
		    	
		    	return false;
		    }
		};
    	
	}

	/**
	 * True while the screen is pressed or while the cursor reports its centre button held.
	 */
	public boolean isTouched() {
		boolean result;
		if (Gdx.input.isTouched()) {
			result = true;
		} else {
			if (cursor.touchd) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	public boolean justTouched() {
		boolean result;
		if (Gdx.input.justTouched()) {
			result = true;
		} else {
			// A cursor click counts only once both the press and release flags are set, and both
			// are cleared here so the click is reported a single time.
			if ((cursor.touchd) & (cursor.touchu)) {
				cursor.touchd = false;
				cursor.touchu = false;
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}
	
	public void handleBackButton() {
		if ((gamemode == mainmenu) & (!googlepopup)) {
			// On the main menu with no popup open, the Fire TV, OUYA and PC builds only set the
			// flag; every other device exits the app.
			if ((build.mydevice == GameBuild.fireTV) | (build.mydevice == GameBuild.OUYAdevice)
					| (build.mydevice == GameBuild.PC)) {
				backbutton = true;
			} else {
				Gdx.app.exit();
			}
		} else {
			// Away from the main menu, or with a popup open, the back key only raises backbutton.
			backbutton = true;
		} 
	}

	/**
	 * Merges the cloud copy into local state, keeping the higher value of each counter; for
	 * example, local gold 100 and cloud gold 300 gives 300. Stars merge per level only when both
	 * are on the same puzzlelevel. A more advanced cloud puzzlelevel replaces the stars outright,
	 * while a lower one is ignored. Ads or tutorial switched off on either side stays off. The
	 * result is then saved locally only.
	 */
	public void checkLoadData() {
		
		SaveVars other;
		
		other = gameservices.loadGamedata(); // get a copy of the save data from the cloud
		if (other != null) {

			if (other.totalgold > totalgold) {
				totalgold = other.totalgold;
			}
			if (other.score > score) {
				score = other.score;
			}
			
			if (other.healthlevel > healthlevel) {
				healthlevel = other.healthlevel;
			}
			if (other.shieldlevel > shieldlevel) {
				shieldlevel = other.shieldlevel;
			}
			if (other.goldlevel > goldlevel) {
				goldlevel = other.goldlevel;
			}
			if (other.shroomlevel > shroomlevel) {
				shroomlevel = other.shroomlevel;
			}
			
			if (other.puzzlelevel == puzzlelevel) {
				for (int i=0;i<numenemies;i++) {
					if (other.levelstars[i] > level[i].stars) {
						level[i].stars = other.levelstars[i];
					}					
				}
			}
			
			if (other.puzzlelevel > puzzlelevel) {
				puzzlelevel = other.puzzlelevel;
				for (int i=0;i<numenemies;i++) {
					level[i].stars = other.levelstars[i];
				}
			}
			
			if (other.showads == false) {
				showads = false;
			}
			if (other.tutorial == false) {
				tutorial = false;
			}
			
			savePrefs(false);
			
		}
	}
}

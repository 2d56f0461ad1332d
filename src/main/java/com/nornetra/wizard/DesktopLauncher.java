/*
 * Starts the game in a desktop window. It picks the build constant, makes the window configuration
 * and hands MagicHero the device, the platform services and the English strings. main blocks
 * inside the Lwjgl3Application constructor until the window closes.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start: a landscape window running the PC build, or the GameBuild constant named
 * by the first argument (fireTV, OUYAdevice, AmazonDevice, ...), in English, with the stand-in
 * platform services. A '|' in a tutorial string breaks the line: each line keeps under the 32
 * glyphs a StrokeLabel holds.
 */
public class DesktopLauncher {

	public static void main(String[] arg) throws Exception {
		int device = GameBuild.PC;
		if (arg.length > 0) {
			// The argument must name a public static int field of GameBuild, which is read by
			// reflection. An unknown name throws NoSuchFieldException, which main lets escape, so
			// the game never starts.
			device = GameBuild.class.getField(arg[0]).getInt(null);
		}
		PlatformServices services = new PlatformServices();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Magic Hero");
		config.setWindowedMode(1280, 720);
		// The one PlatformServices object fills both service parameters of MagicHero.
		new Lwjgl3Application(new MagicHero(device, services, services, english()), config);
	}

	/**
	 * Every GameLang field the screens read is set here in capitals, and each call builds a fresh
	 * object. buygold and buygoldcaps get the same text, as do level and llevel.
	 */
	public static GameLang english() {
		GameLang lang = new GameLang();
		lang.thankyou = "THANK YOU!";
		lang.levelup = "LEVEL UP";
		lang.basic = "BASIC";
		lang.goldlimit = "GOLD LIMIT";
		lang.buygold = "BUY GOLD";
		lang.buygoldcaps = "BUY GOLD";
		lang.spell = "SPELL";
		lang.upgrade = "UPGRADE";
		lang.mainmenu = "MAIN MENU";
		lang.faster = "FASTER";
		lang.skip = "SKIP";
		lang.tryagain = "TRY AGAIN";
		lang.level = "LEVEL";
		lang.llevel = "LEVEL";
		lang.ok = "OK";
		lang.lowfunds = "LOW FUNDS";
		lang.achievements = "ACHIEVEMENTS";
		lang.leaderboard = "LEADERBOARD";
		lang.defeat = "DEFEAT";
		lang.victory = "VICTORY";
		lang.remove = "REMOVE";
		lang.shield = "SHIELD";
		lang.adventure = "ADVENTURE";
		lang.tutorial1 = "SWAP TWO BLOCKS SIDE|BY SIDE TO LINE UP|THREE OR MORE.";
		lang.tutorial2 = "RED BLOCKS HEAL YOU.|SWORDS HURT YOUR FOE.|GOLD IS YOURS TO KEEP.";
		lang.tutorial3 = "SHROOMS AND SPELLS|FILL YOUR METERS.";
		lang.tutorial4 = "TOUCH A GLOWING METER.|SHROOMS HURT YOUR FOE,|SPELLS SHIELD YOU.";
		lang.tutorial5 = "WIN FOR STARS AND|THE NEXT BATTLE.|GOOD LUCK!";
		lang.winmore = "WIN MORE";
		lang.battles = "BATTLES";
		lang.health = "HEALTH";
		lang.moregames = "MORE GAMES";
		lang.signout = "SIGN OUT";
		lang.advertising = "ADVERTISING";
		lang.magicshop = "MAGIC SHOP";
		lang.magiclevel = "MAGIC LEVEL";
		return lang;
	}
}

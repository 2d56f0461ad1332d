/*
 * Availability and focus checks always answer true, submitted scores keep only the highest,
 * repeated achievements are ignored, and cloud save holds only the last saved SaveVars string, so
 * loading before any save gives null.
 */
package com.nornetra.wizard;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the services an Android launcher supplies: Google Play Games sign-in, leaderboard,
 * achievements and cloud save, the store's billing, and ads. It keeps everything in memory and
 * prints what a real service would show. Billing never takes payment: an item counts as bought
 * only once a test's own call to markBought says so.
 */
public class PlatformServices implements ActionResolver, IActivityRequestHandler {

	public boolean signedin = false;
	public int bestscore = 0;
	public List<String> achievements = new ArrayList<String>();
	public String cloudsave;
	public List<String> skus = new ArrayList<String>();
	public boolean adsshown = false;
	private boolean[] bought = new boolean[3];

	public void logoutGPGS() {
		signedin = false;
	}

	public void loginGPGS() {
		signedin = true;
	}

	public boolean getSignedInGPGS() {
		return signedin;
	}

	public void submitScoreGPGS(int score) {
		if (score > bestscore) bestscore = score;
	}

	public void unlockAchievementGPGS(String achievementID) {
		if (!achievements.contains(achievementID)) achievements.add(achievementID);
	}

	public void getLeaderboardGPGS() {
		System.out.println("Leaderboard: best score " + bestscore);
	}

	public void getAchievementsGPGS() {
		System.out.println("Achievements: " + achievements);
	}

	public boolean isPlusAvailable() {
		return true;
	}

	public boolean isBillingAvailable() {
		return true;
	}

	public void buyItem(String iden) {
		skus.add(iden);
	}

	public boolean haveFocus() {
		return true;
	}

	public SaveVars loadGamedata() {
		if (cloudsave == null) return null;
		SaveVars sv = new SaveVars();
		sv.fromGString(cloudsave);
		return sv;
	}

	public void saveGame(SaveVars sv) {
		cloudsave = sv.toGString();
	}

	/**
	 * True once for each time a test marked item bought.
	 */
	public boolean hasPurchased(int item) {
		boolean got = bought[item];
		bought[item] = false;
		return got;
	}

	/**
	 * For tests only: the store reports item bought at the next hasPurchased.
	 */
	public void markBought(int item) {
		bought[item] = true;
	}

	public void showAds(boolean val) {
		adsshown = val;
		System.out.println("Ads " + (val ? "shown" : "hidden"));
	}
}

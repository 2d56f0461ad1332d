/*
 * Declares the services the game requests from its host platform: game-services sign-in, score
 * submission, achievements and leaderboards, in-app purchases, window focus, and loading and
 * saving a SaveVars.
 */
package com.nornetra.wizard;

public interface ActionResolver {

	public void logoutGPGS();
	public void loginGPGS();
	
	public boolean getSignedInGPGS();
	
	public void submitScoreGPGS(int score);
	public void unlockAchievementGPGS(String achievementID);
	
	public void getLeaderboardGPGS();
	public void getAchievementsGPGS();
	
	public boolean isPlusAvailable();
	
	public boolean isBillingAvailable();
	
	public void buyItem(String iden);
	
	
	public boolean haveFocus();
	
	public SaveVars loadGamedata();
	
	public void saveGame(SaveVars sv);
	
	public boolean hasPurchased(int item);
	
}

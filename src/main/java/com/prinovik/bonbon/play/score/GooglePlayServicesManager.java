package com.prinovik.bonbon.play.score;

/** Interface which allows bridging from Game to Android specific Google Play Services.
 * 	Each platform should have their own implementation calling respective GPS methods.
 */
public interface GooglePlayServicesManager {
	// Determine whether user is signed in
	boolean isSignedIn();
	// Sign in
	void signIn();
	// Sign out
	void signOut();
	// Set listener notified of sign in results
	void setPlayServicesListener(GooglePlayServicesListener listener);
	// Open the overall leaderboard external to game
	void openLeaderboard();
	// Update achievements
	void updateAchievement(int numExploded, int newCombo, int combo, int popX);
	// Open achievements external to game
	void openAchievements();
	// Submit scores for user to be stored in Leaderboard
	void submitBest(int score, int turn, int combo);
	
	/**
	 * Registers an achievement whose update receives this manager. Its getId is the Google Play
	 * Services ID, which is what unlockAchievement and incrementAchievement take as achId.
	 */
	void addAchievement(Achievement ach);
	// unlock ach
	void unlockAchievement(String achId);
	// increment ach
	void incrementAchievement(String achId, int amt);
}

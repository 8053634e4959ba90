package com.prinovik.bonbon.desktop;

import com.prinovik.bonbon.play.score.Achievement;
import com.prinovik.bonbon.play.score.GooglePlayServicesListener;
import com.prinovik.bonbon.play.score.GooglePlayServicesManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play Games services, which can't be had off a phone. It keeps the sign-in
 * state, the best value sent to each leaderboard and the achievements recorded in memory, and
 * prints them where the real service would open its own screens.
 */
public class LocalGooglePlayServicesManager implements GooglePlayServicesManager {
	
	/**
	 * Starts signed in, as a phone whose player account connects when the game starts.
	 */
	boolean signedIn = true;
	GooglePlayServicesListener listener;
	
	// Boards in the order submitBest takes them: high score, best combo, best time in ms.
	static final String[] BOARDS = {"High score", "Best combo", "Best time (ms)"};
	int[] best = new int[BOARDS.length];
	
	List<Achievement> achievements = new ArrayList<Achievement>();
	Set<String> unlocked = new LinkedHashSet<String>();
	Map<String, Integer> steps = new LinkedHashMap<String, Integer>();
	int[] lastFigures = new int[4];

	@Override
	public boolean isSignedIn() {
		return signedIn;
	}

	@Override
	public void signIn() {
		signedIn = true;
		if (listener != null)
			listener.onSignInSucceeded();
	}

	@Override
	public void signOut() {
		signedIn = false;
	}

	@Override
	public void setPlayServicesListener(GooglePlayServicesListener listener) {
		this.listener = listener;
	}

	@Override
	public void openLeaderboard() {
		for (int i = 0; i < BOARDS.length; i++)
			System.out.println("Leaderboard " + BOARDS[i] + ": " + best[i]);
	}

	@Override
	public void updateAchievement(int numExploded, int newCombo, int combo, int popX) {
		lastFigures = new int[] {numExploded, newCombo, combo, popX};
		for (Achievement ach : achievements)
			ach.update(this, numExploded, newCombo, combo, popX);
	}

	@Override
	public void openAchievements() {
		System.out.println("Unlocked achievements: " + unlocked);
		System.out.println("Achievement steps: " + steps);
		System.out.println("Last figures: exploded " + lastFigures[0] + ", new combo " + lastFigures[1]
				+ ", combo " + lastFigures[2] + ", popX " + lastFigures[3]);
	}

	@Override
	public void submitBest(int score, int turn, int combo) {
		int[] values = {score, turn, combo};
		for (int i = 0; i < best.length; i++)
			best[i] = Math.max(best[i], values[i]);
	}

	@Override
	public void addAchievement(Achievement ach) {
		achievements.add(ach);
	}

	@Override
	public void unlockAchievement(String achId) {
		unlocked.add(achId);
	}

	@Override
	public void incrementAchievement(String achId, int amt) {
		Integer done = steps.get(achId);
		steps.put(achId, (done == null ? 0 : done) + amt);
	}
}

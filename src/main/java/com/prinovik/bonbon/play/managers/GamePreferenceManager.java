/*
 * Keeps the player's records and settings in a libGDX Preferences store. The constructor reads
 * every value once, with defaults, and the getters return these cached fields without reading
 * storage again. Record setters store a value only when it is strictly larger and report whether a
 * new record was set. Toggle setters store and flush on every call.
 */
package com.prinovik.bonbon.play.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GamePreferenceManager {

	// Preference file
	private static final String PREFERENCE = "com.prinovik.bonbon.preferences";
	// Preference Keys
	private static final String PREF_HIGHSCORE = "com.prinovik.bonbon.play.hiscore";

	private static final String PREF_TIMEPLAYED = "com.prinovik.bonbon.play.timeplayed";
	private static final String PREF_BUBBLESPOPPED = "com.prinovik.bonbon.play.bubblespopped";
	private static final String PREF_BESTCOMBO = "com.prinovik.bonbon.play.bestcombo";
	private static final String PREF_GRAVITY_DIRECTION = "com.prinovik.bonbon.play.gravity";
	private static final String PREF_GOOGLE_PLAY_SIGNED_IN = "com.prinovik.bonbon.play.googleplay";
	
	private static final String PREF_SOUND = "com.prinovik.bonbon.play.sound";

	// Preference Handler
	Preferences prefs;

	// Data	
	int score;
	boolean sound;
	boolean googlePlaySignedIn;
	boolean gravityDirection;
	int bestCombo;
	float timePlayed;

	public GamePreferenceManager() {
		// Assign prefs
		prefs = Gdx.app.getPreferences(PREFERENCE);

		// Load prefs
		score = prefs.getInteger(PREF_HIGHSCORE, 0);
		// When a key is absent, sound defaults to on, the other flags to off and the counters to
		// zero.
		sound = prefs.getBoolean(PREF_SOUND, true);
		googlePlaySignedIn = prefs.getBoolean(PREF_GOOGLE_PLAY_SIGNED_IN, false);
		gravityDirection = prefs.getBoolean(PREF_GRAVITY_DIRECTION, false);
		bestCombo = prefs.getInteger(PREF_BESTCOMBO, 0);
		timePlayed = prefs.getFloat(PREF_TIMEPLAYED, 0f);
	}

	public int getBestCombo() {
		return bestCombo;
	}
	
	// Save if current combo is higher
	public boolean setBestCombo(int combo) {
		boolean highestCombo = false;
		// Strictly greater only: with a best of 5, a combo of 5 returns false and writes nothing,
		// while 6 stores 6 and returns true.
		if (combo > bestCombo) {
			bestCombo = combo;
			prefs.putInteger(PREF_BESTCOMBO, bestCombo);
			// flush writes to persistent storage straight away, so the record survives even if the
			// app is closed before the next save.
			prefs.flush();

			highestCombo = true;
		}
		return highestCombo;
	}
	
	public float getBestTime() {
		return timePlayed;
	}
	
	// Save if current time is higher
	public boolean setBestTime(float time) {
		boolean highestTime = false;
		// This field keeps the longest single time seen, not a running total, because it is
		// replaced only by a larger value.
		if (time > timePlayed) {
			timePlayed = time;
			prefs.putFloat(PREF_TIMEPLAYED, timePlayed);
			prefs.flush();
			
			highestTime = true;
		}
		return highestTime;
	}

	public int getHighScore() {
		return score;
	}
	
	// Save if current score is higher
	public boolean setHighScore(int gameScore) {
		boolean highestScore = false;
		if (gameScore > score) {
			score = gameScore;
			prefs.putInteger(PREF_HIGHSCORE, score);
			prefs.flush();

			highestScore = true;
		}
		return highestScore;
	}
	
	
	public int getTotalBubbles() {
		return -1;
	}
	
	public void addTotalBubbles(int gameTotal) {
		
	}

	public boolean getGravityDirection() {
		return gravityDirection;
	}
	
	public void setGravityDirection(boolean down) {
		this.gravityDirection = down;
		prefs.putBoolean(PREF_GRAVITY_DIRECTION, gravityDirection);
		prefs.flush();
	}
	
	public boolean getSound() {
		return sound;
	}
	
	/**
	 * Only the stored preference changes here; playback is switched separately through
	 * SoundManager.setAudible.
	 */
	public void setSound(boolean newSound) {
		this.sound = newSound;
		prefs.putBoolean(PREF_SOUND, sound);
		prefs.flush();
	}
	
	public boolean isGooglePlaySignedIn() {
		return googlePlaySignedIn;
	}
	
	public void setGooglePlaySignedIn(boolean signedIn) {
		this.googlePlaySignedIn = signedIn;
		prefs.putBoolean(PREF_GOOGLE_PLAY_SIGNED_IN, signedIn);
		prefs.flush();
	}
}

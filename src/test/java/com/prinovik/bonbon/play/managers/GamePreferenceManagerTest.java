/*
 * Checks that GamePreferenceManager stores a record only when the new value beats the stored one,
 * returning true then, and that a fresh manager reads back what an earlier one stored.
 */
package com.prinovik.bonbon.play.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinovik.bonbon.Headless;
import org.junit.Test;

public class GamePreferenceManagerTest {

	@Test
	public void aRecordIsSavedOnlyWhenBeaten() {
		Headless.freshPreferences();
		GamePreferenceManager prefs = new GamePreferenceManager();
		assertTrue(prefs.setHighScore(5));
		// An equal value counts as not beaten.
		assertFalse(prefs.setHighScore(5));
		assertFalse(prefs.setHighScore(4));
		assertTrue(prefs.setBestCombo(3));
		assertFalse(prefs.setBestCombo(2));
		assertTrue(prefs.setBestTime(61.5f));
		assertFalse(prefs.setBestTime(61.5f));
		// A new instance still sees the values, so they outlive the manager that set them.
		GamePreferenceManager saved = new GamePreferenceManager();
		assertEquals(5, saved.getHighScore());
		assertEquals(3, saved.getBestCombo());
		assertEquals(61.5f, saved.getBestTime(), 0f);
		assertTrue(saved.setHighScore(6));
		assertEquals(6, new GamePreferenceManager().getHighScore());
	}
}

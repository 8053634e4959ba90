/*
 * Runs BubbleGame with a spied LocalGooglePlayServicesManager handed in through playServices, so
 * the calls made at game over and by its buttons can be verified. One test plays to game over,
 * then signs out and signs in again with the buttons. The other stores the signed-in flag in
 * preferences, then restarts the game to check that it signs in.
 */
package com.prinovik.bonbon.play;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.prinovik.bonbon.Headless;
import com.prinovik.bonbon.desktop.LocalGooglePlayServicesManager;
import com.prinovik.bonbon.play.managers.GamePreferenceManager;
import com.prinovik.bonbon.play.object.Colour;
import com.prinovik.bonbon.play.score.GooglePlayServicesManager;
import org.junit.Test;

import java.util.Arrays;

public class GooglePlayTest extends RGKOGameTest {

	/**
	 * JUnit makes a new instance for each test, so each test's spy starts with no recorded calls.
	 */
	GooglePlayServicesManager services = spy(new LocalGooglePlayServicesManager());

	@Override
	GooglePlayServicesManager playServices() {
		return services;
	}

	@Test
	public void signedInGameOverSubmitsAndSignOutSwapsTheButtonsWithSignIn() {
		play();
		tap(good(30, 60, 10, Colour.GREEN));
		tap(good(70, 60, 10, Colour.GREEN));
		Headless.frames(game, 9);
		// The game over reports score 1+2 = 3 and combo 2; the 11 play frames plus 9 more make 2
		// s, sent as 2000.
		tap(screen.createBadBubble(50, 110, 12));
		verify(services).submitBest(3, 2, 2000);
		verify(services).updateAchievement(3, 2, 0, 2);
		Headless.frames(game, 11);
		assertTrue(screen.circulars.containsAll(Arrays.asList(screen.leaderboardButton, screen.signOutButton,
				screen.achievementsButton)));

		tap(screen.leaderboardButton);
		// Tapping the leaderboard submits the same best again, so submitBest has now been seen
		// twice, and then opens the leaderboard.
		verify(services, times(2)).submitBest(3, 2, 2000);
		verify(services).openLeaderboard();
		tap(screen.achievementsButton);
		verify(services).openAchievements();

		// Signing out clears the saved flag and swaps the three signed-in buttons for the share
		// button, and tapping share signs in again.
		tap(screen.signOutButton);
		assertFalse(services.isSignedIn());
		assertFalse(new GamePreferenceManager().isGooglePlaySignedIn());
		assertTrue(screen.circulars.contains(screen.shareButton));
		assertFalse(screen.circulars.contains(screen.leaderboardButton));
		assertFalse(screen.circulars.contains(screen.signOutButton));
		assertFalse(screen.circulars.contains(screen.achievementsButton));

		tap(screen.shareButton);
		assertTrue(services.isSignedIn());
		assertTrue(new GamePreferenceManager().isGooglePlaySignedIn());
		assertFalse(screen.circulars.contains(screen.shareButton));
		assertTrue(screen.circulars.containsAll(Arrays.asList(screen.leaderboardButton, screen.signOutButton,
				screen.achievementsButton)));
	}

	@Test
	public void savedSignedInFlagSignsInAgainAtStart() {
		// The flag is written to cleared preferences before this second start, so the new game
		// reads it during create.
		Headless.freshPreferences().putBoolean("com.prinovik.bonbon.play.googleplay", true).flush();
		start();
		verify(services).signIn();
	}
}

/*
 * Covers BubbleGame's score and settings screens, the back key and the touch limit, all through
 * taps in box units on the input processor the game sets. Tests that need stored values write them
 * to preferences and then call start again to build a new game on them. Ten frames of 0.1 s run a
 * button transition, and eleven are used after each change of screen.
 */
package com.prinovik.bonbon.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.prinovik.bonbon.Headless;
import com.prinovik.bonbon.play.managers.GamePreferenceManager;
import com.prinovik.bonbon.play.managers.SoundManager;
import com.prinovik.bonbon.play.object.Bubble;
import com.prinovik.bonbon.play.object.Colour;
import org.junit.Test;

import java.util.Arrays;

public class RGKOMenuTest extends RGKOGameTest {

	@Test
	public void scoreScreenShowsTheStoredBestsAndGoesBack() {
		// These keys hold the values the score screen shows; 125.7 s appears as 2:05.
		Headless.freshPreferences().putInteger("com.prinovik.bonbon.play.hiscore", 42)
				.putInteger("com.prinovik.bonbon.play.bestcombo", 7)
				.putFloat("com.prinovik.bonbon.play.timeplayed", 125.7f).flush();
		start();
		tap(screen.scoreButton);
		Headless.frames(game, 11);
		assertEquals(GameState.GAME_SCORE, screen.state);
		// Once the transition ends, circulars holds exactly these four, in this order.
		assertEquals(Arrays.asList(screen.comboDisplay, screen.highScoreDisplay, screen.timeDisplay, screen.backButton),
				screen.circulars);
		assertEquals("42", Headless.text(screen.highScoreDisplay));
		assertEquals("7", Headless.text(screen.comboDisplay));
		assertEquals("2:05", Headless.text(screen.timeDisplay));

		tap(screen.backButton);
		Headless.frames(game, 11);
		assertEquals(GameState.GAME_MENU, screen.state);
		assertEquals(Arrays.asList(screen.playButton, screen.scoreButton, screen.settingsButton), screen.circulars);
	}

	@Test
	public void settingsSaveTheSoundAndGravityToggles() {
		Sound pop = mock(Sound.class);
		tap(screen.settingsButton);
		Headless.frames(game, 11);
		assertEquals(GameState.GAME_SETTINGS, screen.state);
		assertTrue(screen.circulars.containsAll(Arrays.asList(screen.soundToggle, screen.gravityToggle, screen.backButton)));
		assertTrue((Float) Headless.field(screen.renderer, "creditTransition") > 0);

		tap(screen.soundToggle);
		assertFalse(new GamePreferenceManager().getSound());
		// The pop sounds are swapped for a mock only after sound is off, so the gravity toggle's
		// tap shows that no pop plays; turning sound back on then plays it once.
		SoundManager.pop1 = SoundManager.pop2 = SoundManager.pop3 = SoundManager.pop4 = pop;
		tap(screen.gravityToggle);
		verify(pop, never()).play();
		assertTrue(new GamePreferenceManager().getGravityDirection());
		Vector2 wall = new Vector2();
		((EdgeShape) screen.horizontalWall.getFixtureList().get(0).getShape()).getVertex1(wall);
		assertEquals(0f, wall.y, 0f);
		tap(screen.soundToggle);
		verify(pop).play();

		tap(screen.backButton);
		Headless.frames(game, 11);
		// With gravity down the first stage's -17 is used as it is, not flipped.
		assertEquals(-17f, screen.world.getGravity().y, 1e-4f);
		play();
		Headless.frames(game, 6);
		// After six frames the first spawn is above the box and moving down, so with gravity down
		// bubbles enter from the top.
		Bubble spawned = screen.bubbles.get(0);
		assertTrue(spawned.body.getPosition().y > RGKOScreen.boxHeight);
		assertTrue(spawned.body.getLinearVelocity().y < 0);
	}

	@Test
	public void backKeyReturnsToTheMenuAndExitsFromIt() {
		// Gdx.app is spied to count exit calls and is restored in the finally block.
		Application real = Gdx.app, app = spy(real);
		Gdx.app = app;
		try {
			tap(screen.settingsButton);
			input.keyDown(Keys.BACK);
			assertEquals(GameState.GAME_MENU, screen.state);
			Headless.frames(game, 11);
			tap(screen.scoreButton);
			input.keyDown(Keys.BACK);
			assertEquals(GameState.GAME_MENU, screen.state);
			Headless.frames(game, 11);
			play();
			// Back is ignored during play, returns to the menu from game over, and calls exit once
			// the menu shows.
			input.keyDown(Keys.BACK);
			assertEquals(GameState.GAME_PLAY, screen.state);
			tap(screen.createBadBubble(50, 80, 12));
			input.keyDown(Keys.BACK);
			assertEquals(GameState.GAME_MENU, screen.state);
			verify(app, never()).exit();
			input.keyDown(Keys.BACK);
			verify(app, times(1)).exit();
		} finally {
			Gdx.app = real;
		}
	}

	@Test
	public void aThirdTouchBeforeAnyReleaseIsIgnored() {
		play();
		// Three touch downs with no release: the first two pop and raise combo to 2, and the third
		// is ignored, so its bubble stays.
		Bubble[] bubbles = {good(20, 60, 10, Colour.RED), good(80, 60, 10, Colour.RED), good(50, 120, 10, Colour.RED)};
		for (Bubble bubble : bubbles)
			Headless.touchDown(input, bubble.body.getPosition().x, bubble.body.getPosition().y);
		assertEquals(2, screen.combo);
		assertTrue(screen.bubbles.contains(bubbles[2]));
		// After one touchUp the third bubble can be tapped again, and combo reaches 3.
		input.touchUp(0, 0, 0, 0);
		tap(bubbles[2]);
		assertEquals(3, screen.combo);
	}
}

/*
 * Checks the classic mode's scoring, game over, fullness and settings on a GameScreen shown by
 * hand rather than through a Game. Taps go through Headless in box units. Bubbles are made at
 * known points with createGoodBubble and createBadBubble, so no test waits for the spawner. Each
 * test starts on cleared preferences, and frames steps the screen by 0.1 s at a time.
 */
package com.prinovik.bonbon.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.prinovik.bonbon.Headless;
import com.prinovik.bonbon.play.input.GameInputProcessor;
import com.prinovik.bonbon.play.managers.GamePreferenceManager;
import com.prinovik.bonbon.play.object.Bubble;
import com.prinovik.bonbon.play.ui.CircularObject;
import org.junit.Before;
import org.junit.Test;

/** The classic mode's rules, on a GameScreen joined to its input processor as the launcher does. */
public class ClassicRulesTest {

	GameScreen screen;
	GameInputProcessor input;

	@Before
	public void startGame() {
		Headless.freshPreferences();
		screen = new GameScreen(Headless.WIDTH, Headless.HEIGHT);
		// show is called by hand because no Game is here to call it from setScreen.
		screen.show();
		input = new GameInputProcessor(screen);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			screen.render(0.1f);
	}

	void tap(float x, float y) {
		Headless.tap(input, x, y);
	}

	void tap(CircularObject circular) {
		tap(circular.x, circular.y);
	}

	void tap(Bubble bubble) {
		tap(bubble.body.getPosition().x, bubble.body.getPosition().y);
	}

	void play() {
		tap(screen.playButton);
		// Eleven frames of 0.1 s outlast the ten-frame button transition, so the menu's buttons
		// are gone before bubbles are tapped.
		frames(11);
	}

	@Test
	public void comboRisesAfterOneTwoFourAndSevenPopsAndAMissCostsThreeLevels() {
		play();
		// Combo steps up on the 1st, 2nd, 4th and 7th pop, and each pop adds the current combo to
		// the score: 1+2+2+3+3+3+4 = 18.
		int[] combos = {1, 2, 2, 3, 3, 3, 4};
		for (int i = 0; i < combos.length; i++) {
			// i % 3 and i / 3 lay the seven bubbles out in a grid with 35 units between centres,
			// so no two of radius 10 overlap.
			tap(screen.createGoodBubble(15 + 35 * (i % 3), 20 + 35 * (i / 3), 10));
			assertEquals(combos[i], screen.combo);
		}
		assertEquals(18, screen.score);
		assertEquals(7, screen.longestStreak);
		// A tap on empty space takes combo from 4 to 1 and breaks the streak; a second miss takes
		// it to 0.
		tap(50, 140);
		assertEquals(1, screen.combo);
		assertEquals(0, screen.streak);
		tap(50, 140);
		assertEquals(0, screen.combo);
		// A pop after the misses starts combo at 1 again, while longestStreak keeps 7 and
		// totalPopped counts all eight pops.
		tap(screen.createGoodBubble(50, 140, 10));
		assertEquals(1, screen.combo);
		assertEquals(7, screen.longestStreak);
		assertEquals(8, screen.totalPopped);
		assertEquals(GameState.GAME_PLAY, screen.state);
	}

	@Test
	public void badBubbleEndsTheGameSavingItsTimeAndTheHighScoreOnlyWhenBeaten() {
		play();
		tap(screen.createGoodBubble(20, 40, 10));
		tap(screen.createGoodBubble(80, 40, 10));
		// The bad bubble ends the game: the score 1+2 = 3 is saved as the high score, and the best
		// time of 1.1 s is the eleven play frames.
		tap(screen.createBadBubble(50, 100, 12));
		assertEquals(GameState.GAME_OVER, screen.state);
		assertEquals(3, new GamePreferenceManager().getHighScore());
		assertEquals(1.1f, new GamePreferenceManager().getBestTime(), 0.01f);
		frames(11);
		// After the transition the displays show the longest streak, the high score and the total
		// popped.
		assertEquals("2", Headless.text(screen.longestStreakDisplay));
		assertEquals("3", Headless.text(screen.highScoreDisplay));
		assertEquals("2", Headless.text(screen.totalPoppedDisplay));

		tap(screen.replayButton);
		assertEquals(GameState.GAME_PLAY, screen.state);
		frames(11);
		tap(screen.createGoodBubble(20, 40, 10));
		tap(screen.createBadBubble(50, 100, 12));
		// The second game scores only 1, so the stored high score of 3 is left as it was.
		assertEquals(3, screen.highScore);
		assertEquals(3, new GamePreferenceManager().getHighScore());
		frames(11);
		tap(screen.menuButton);
		frames(11);
		assertEquals(GameState.GAME_MENU, screen.state);
		assertTrue(screen.circulars.contains(screen.playButton));
	}

	@Test
	public void aFullScreenEndsTheGameWithGravityDownOrUp() {
		play();
		Bubble bubble = screen.createGoodBubble(50, 50, 10);
		bubble.grounded = true;
		screen.gravityDown = true;
		// The same grounded bubble gives 40/166 with gravity down and 106/166 with gravity up, so
		// the measure depends on which wall the pile rests on.
		screen.updateFullness();
		assertEquals(40 / 166f, screen.fullness, 1e-5f);
		screen.gravityDown = false;
		screen.updateFullness();
		assertEquals(106 / 166f, screen.fullness, 1e-5f);
		// With gravity up, a grounded bubble at y -10 counts as a full pile, so two frames end the
		// game.
		screen.createGoodBubble(80, -10, 10).grounded = true;
		frames(2);
		assertEquals(GameState.GAME_OVER, screen.state);
	}

	@Test
	public void settingsSaveTheTogglesAndTheBackKeyReturnsToTheMenu() {
		// Gdx.app is spied so that exit can be verified, and the finally block puts the real one
		// back for later tests.
		Application real = Gdx.app, app = spy(real);
		Gdx.app = app;
		try {
			tap(screen.settingsButton);
			frames(11);
			assertEquals(GameState.GAME_SETTINGS, screen.state);
			// Each toggle saves at once: sound turns off and the gravity direction becomes true.
			tap(screen.soundToggle);
			tap(screen.gravityToggle);
			GamePreferenceManager saved = new GamePreferenceManager();
			assertFalse(saved.getSound());
			assertTrue(saved.getGravityDirection());
			tap(screen.backButton);
			assertEquals(GameState.GAME_MENU, screen.state);

			frames(11);
			tap(screen.settingsButton);
			// Back from settings returns to the menu, as the back button does.
			input.keyDown(Keys.BACK);
			assertEquals(GameState.GAME_MENU, screen.state);
			frames(11);
			play();
			// During play the back key does nothing; after game over it returns to the menu, and
			// it exits only from the menu.
			input.keyDown(Keys.BACK);
			assertEquals(GameState.GAME_PLAY, screen.state);
			tap(screen.createBadBubble(50, 100, 12));
			input.keyDown(Keys.BACK);
			assertEquals(GameState.GAME_MENU, screen.state);
			verify(app, never()).exit();
			input.keyDown(Keys.BACK);
			verify(app).exit();
		} finally {
			Gdx.app = real;
		}
	}
}

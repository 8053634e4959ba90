/*
 * Plays BubbleGame's colour mode through its input: the menu, spawning under the stage gravity,
 * colour combos, splitting of good bubbles, game over with its records and replay, and the
 * fullness measure that ends a game. Most bubbles are made with createGoodBubble at fixed points
 * so the taps know where to land. State is read from public fields, or from the renderer through
 * Headless.field.
 */
package com.prinovik.bonbon.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.prinovik.bonbon.Headless;
import com.prinovik.bonbon.play.managers.GamePreferenceManager;
import com.prinovik.bonbon.play.managers.RGKOAssetManager;
import com.prinovik.bonbon.play.object.Bubble;
import com.prinovik.bonbon.play.object.Colour;
import com.prinovik.bonbon.play.object.RGKOGoodBubble;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class RGKOPlayTest extends RGKOGameTest {

	@Test
	public void menuShowsTitleAndButtonsWithTheScoreHidden() {
		Headless.frames(game, 2);
		assertEquals(GameState.GAME_MENU, screen.state);
		assertEquals(Arrays.asList(screen.playButton, screen.scoreButton, screen.settingsButton), screen.circulars);
		// In the menu the score is -1, which hides it, and the title transition has already begun.
		assertEquals(-1, screen.score);
		assertTrue((Float) Headless.field(screen.renderer, "titleTransition") > 0);
	}

	@Test
	public void playSpawnsBubblesThatMoveWithTheStageGravity() {
		play();
		assertEquals(GameState.GAME_PLAY, screen.state);
		assertEquals(0, screen.score);
		assertTrue(screen.circulars.isEmpty());
		// Ten frames of 0.1 s after play are enough for the first spawn.
		Headless.frames(game, 10);
		assertFalse(screen.bubbles.isEmpty());
		// Gravity points up until the settings turn it down: the first stage's -17, flipped.
		assertEquals(17f, screen.world.getGravity().y, 1e-4f);
		assertTrue(screen.bubbles.get(0).body.getLinearVelocity().y > 0);
	}

	@Test
	public void comboGrowsWhileTheSameColourIsClickedAndColoursTheScore() {
		play();
		Bubble red1 = good(25, 60, 10, Colour.RED), red2 = good(75, 60, 10, Colour.RED);
		Bubble green = good(50, 110, 10, Colour.GREEN);
		// Same colour twice scores 1 then 2, so combo is 2 and score 3; the green then resets
		// combo to 1 for a score of 4, and bestCombo keeps 2.
		tap(red1);
		assertEquals(1, screen.score);
		tap(red2);
		assertEquals(2, screen.combo);
		assertEquals(3, screen.score);
		// Setting the font's scale to 1 here leaves it in a different state than at the first pop,
		// for the xbound comparison below.
		RGKOAssetManager.font.setScale(1f);
		tap(green);
		assertEquals(1, screen.combo);
		assertEquals(4, screen.score);
		assertEquals(2, screen.bestCombo);
		assertTrue(screen.bubbles.isEmpty());
		// Both "1" increments are measured at the scale they draw with, whatever the font held.
		List<?> incrs = (List<?>) Headless.field(screen.renderer, "incrs");
		// Increments 0 and 2 are the two worth 1, and increment 1 is the one worth 2.
		assertEquals(Headless.field(incrs.get(0), "xbound"), Headless.field(incrs.get(2), "xbound"));

		Headless.frames(game, 20);
		// After twenty frames the font holds the colour the score was last drawn in; each
		// component is checked to within 0.02.
		Color drawn = RGKOAssetManager.font.getColor();
		assertEquals(0x47 / 255f, drawn.r, 0.02f);
		assertEquals(0xb4 / 255f, drawn.g, 0.02f);
		assertEquals(0xa4 / 255f, drawn.b, 0.02f);
	}

	@Test
	public void clickOnEmptySpaceDoesNothing() {
		play();
		good(25, 60, 10, Colour.RED);
		// The point 80, 130 holds no bubble, so the tap changes neither the score, the combo nor
		// the state.
		Headless.tap(input, 80, 130);
		assertEquals(GameState.GAME_PLAY, screen.state);
		assertEquals(0, screen.score);
		assertEquals(0, screen.combo);
		assertEquals(1, screen.bubbles.size());
	}

	@Test
	public void goodBubblesSplitByRadiusIntoTheirOwnColour() {
		play();
		// Each tap removes the tapped bubble: radius 20 leaves three children, radius 18 adds two
		// more, and radius 14.5 pops with none, so the count stays at 5.
		tap(good(50, 30, 20, Colour.ORANGE));
		assertEquals(3, screen.bubbles.size());
		tap(good(50, 90, 18, Colour.ORANGE));
		assertEquals(5, screen.bubbles.size());
		tap(good(50, 145, 14.5f, Colour.ORANGE));
		assertEquals(5, screen.bubbles.size());
		for (Bubble child : screen.bubbles)
			assertEquals(Colour.ORANGE, ((RGKOGoodBubble) child).getColour());
	}

	@Test
	public void badBubbleEndsTheGameSavesRecordsAndOffersReplayAndMenu() {
		play();
		tap(good(25, 60, 10, Colour.RED));
		tap(good(75, 60, 10, Colour.RED));
		Headless.frames(game, 5);
		// The score is 3 and the combo 2, and the best time of 1.6 s is the eleven play frames
		// plus five more.
		tap(screen.createBadBubble(50, 110, 12));
		assertEquals(GameState.GAME_OVER, screen.state);
		GamePreferenceManager saved = new GamePreferenceManager();
		assertEquals(3, saved.getHighScore());
		assertEquals(2, saved.getBestCombo());
		assertEquals(1.6f, saved.getBestTime(), 0.01f);
		// The three new-record displays are queued only when records were set; the replay game
		// below scores 0 and queues none.
		assertTrue(screen.transMan.addListContains(screen.newHighScoreDisplay));
		assertTrue(screen.transMan.addListContains(screen.bestComboDisplay));
		assertTrue(screen.transMan.addListContains(screen.bestTimeDisplay));

		// A bubble made after game over is cleared along with the rest by the transition.
		good(50, 140, 10, Colour.GREEN);
		Headless.frames(game, 11);
		assertTrue(screen.bubbles.isEmpty());
		assertTrue(screen.circulars.containsAll(Arrays.asList(screen.comboDisplay, screen.highScoreDisplay,
				screen.timeDisplay, screen.replayButton, screen.menuButton)));
		assertEquals("3", Headless.text(screen.highScoreDisplay));
		assertEquals("2", Headless.text(screen.comboDisplay));
		// 1.6 s shows as 0:01 because the fraction is dropped.
		assertEquals("0:01", Headless.text(screen.timeDisplay));

		tap(screen.replayButton);
		assertEquals(GameState.GAME_PLAY, screen.state);
		assertEquals(0, screen.score);
		Headless.frames(game, 11);
		tap(screen.createBadBubble(50, 110, 12));
		assertEquals(GameState.GAME_OVER, screen.state);
		assertFalse(screen.transMan.addListContains(screen.newHighScoreDisplay));
		assertFalse(screen.transMan.addListContains(screen.bestComboDisplay));
		assertFalse(screen.transMan.addListContains(screen.bestTimeDisplay));
		assertEquals(3, new GamePreferenceManager().getHighScore());

		Headless.frames(game, 11);
		tap(screen.menuButton);
		Headless.frames(game, 11);
		assertEquals(GameState.GAME_MENU, screen.state);
		assertTrue(screen.circulars.contains(screen.playButton));
		// Back in the menu the score is -1 again, hidden as at start.
		assertEquals(-1, screen.score);
	}

	@Test
	public void pileReachingTheTopEndsTheGame() {
		play();
		// Gravity is up, so the pile hangs from the ceiling and its top is the floor.
		good(50, -10, 10, Colour.RED).grounded = true;
		Headless.frames(game, 2);
		assertEquals(GameState.GAME_OVER, screen.state);
	}

	@Test
	public void fullnessMeasuresTheGroundedPileFromTheWallItRestsOn() {
		play();
		Bubble bubble = good(50, 50, 10, Colour.RED);
		// A bubble that is not grounded adds nothing to fullness.
		screen.updateFullness();
		assertEquals(0f, screen.fullness, 0f);
		bubble.grounded = true;
		screen.gravityDown = true;
		screen.updateFullness();
		// The same grounded bubble gives 40/166 with gravity down and 106/166 with gravity up.
		assertEquals(40 / 166f, screen.fullness, 1e-5f);
		screen.gravityDown = false;
		screen.updateFullness();
		assertEquals(106 / 166f, screen.fullness, 1e-5f);
	}
}

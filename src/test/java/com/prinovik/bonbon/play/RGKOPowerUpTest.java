/*
 * Checks each power-up by making a power-up bubble of radius 8 with createPowerUpBubble and
 * tapping it during play, then reading the screen's timers, bubbles and score. The slow and double
 * tests step the screen by hand with render and update, using large deltas so each timer's edge
 * can be traced.
 */
package com.prinovik.bonbon.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinovik.bonbon.play.object.Bubble;
import com.prinovik.bonbon.play.object.Colour;
import com.prinovik.bonbon.play.object.PowerUp;
import com.prinovik.bonbon.play.object.RGKOGoodBubble;
import org.junit.Test;

public class RGKOPowerUpTest extends RGKOGameTest {

	Bubble powerUp(float x, float y, PowerUp kind) {
		return screen.createPowerUpBubble(x, y, 8f, kind);
	}

	@Test
	public void slowRunsTheWorldSlowerForEightSeconds() {
		play();
		tap(powerUp(50, 80, PowerUp.SLOW));
		assertEquals(8f, screen.freezeTime, 0f);
		float timer = screen.timer;
		screen.render(1f);
		// 0.45 of the frame passes while more than two seconds of freeze are left.
		assertEquals(timer + 0.45f, screen.timer, 1e-4f);
		assertEquals(7f, screen.freezeTime, 1e-4f);
		// A seven-second frame uses up the rest of the freeze, after which the timer again gains a
		// full second per second.
		screen.render(7f);
		assertEquals(0f, screen.freezeTime, 0f);
		timer = screen.timer;
		screen.render(1f);
		assertEquals(timer + 1f, screen.timer, 1e-4f);
	}

	@Test
	public void bombPopsEveryBubbleButPowerUpsWithoutEndingTheGame() {
		play();
		good(20, 40, 10, Colour.RED);
		screen.createBadBubble(70, 40, 12);
		Bubble paint = powerUp(50, 130, PowerUp.PAINT);
		// The bomb pops the good and the bad bubble but leaves the paint power-up, and popping the
		// bad one this way does not end the game.
		tap(powerUp(50, 80, PowerUp.BOMB));
		assertEquals(1, screen.bubbles.size());
		assertTrue(screen.bubbles.contains(paint));
		assertEquals(GameState.GAME_PLAY, screen.state);
	}

	@Test
	public void paintRecoloursGoodBubblesToTheComboColourOnceThereIsOne() {
		play();
		RGKOGoodBubble green = (RGKOGoodBubble) good(20, 40, 10, Colour.GREEN);
		RGKOGoodBubble orange = (RGKOGoodBubble) good(80, 40, 10, Colour.ORANGE);
		// With no combo yet, paint changes nothing, so the green bubble stays green.
		tap(powerUp(50, 130, PowerUp.PAINT));
		assertEquals(Colour.GREEN, green.getColour());
		tap(good(20, 100, 10, Colour.RED));
		// After a red pop the combo colour is red, so paint turns both bubbles red, and tapping
		// the former green one carries the combo on to 2.
		tap(powerUp(50, 130, PowerUp.PAINT));
		assertEquals(Colour.RED, green.getColour());
		assertEquals(Colour.RED, orange.getColour());
		tap(green);
		assertEquals(2, screen.combo);
	}

	@Test
	public void doubleScoresEachGoodPopTwiceForSevenSeconds() {
		play();
		tap(powerUp(50, 130, PowerUp.DOUBLE));
		// With double on, the first red pop scores 2 × 1 and the second 2 × 2, for 6 in all.
		tap(good(20, 40, 10, Colour.RED));
		assertEquals(2, screen.score);
		tap(good(80, 40, 10, Colour.RED));
		assertEquals(6, screen.score);
		// update(7) runs out the seven seconds, so the third pop adds 3 only once, for a score of
		// 9.
		screen.update(7f);
		assertFalse(screen.doubleTime > 0);
		tap(good(50, 80, 10, Colour.RED));
		assertEquals(9, screen.score);
	}
}

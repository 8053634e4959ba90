/*
 * Checks by list size what a tap does in the sandbox: a good bubble's radius decides how many good
 * pieces replace it, and a bad bubble is simply removed.
 */
package com.prinovik.bonbon.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinovik.bonbon.Headless;
import com.prinovik.bonbon.play.input.BubbleInputProcessor;
import com.prinovik.bonbon.play.object.Bubble;
import com.prinovik.bonbon.play.object.GoodBubble;
import org.junit.Test;

public class SandboxRulesTest {

	@Test
	public void goodBubblesSplitByRadiusAndBadOnesJustPop() {
		Headless.freshPreferences();
		SandboxScreen screen = new SandboxScreen(Headless.WIDTH, Headless.HEIGHT);
		screen.show();
		BubbleInputProcessor input = new BubbleInputProcessor(screen);
		// One bubble of radius 20, once tapped, leaves three in the list.
		screen.createGoodBubble(50, 30, 20);
		Headless.tap(input, 50, 30);
		assertEquals(3, screen.bubbles.size());
		screen.createGoodBubble(50, 90, 16);
		// Radius 16 took the count to 4 and the tap brings it to 5, so it left two pieces.
		Headless.tap(input, 50, 90);
		assertEquals(5, screen.bubbles.size());
		screen.createGoodBubble(50, 140, 14.5f);
		// Radius 14.5 took the count to 6 and the tap brings it back to 5, so it popped with no
		// pieces.
		Headless.tap(input, 50, 140);
		assertEquals(5, screen.bubbles.size());
		for (Bubble child : screen.bubbles)
			assertTrue(child instanceof GoodBubble);
		Bubble bad = screen.createBadBubble(80, 140, 12);
		Headless.tap(input, 80, 140);
		// The bad bubble made 6; the tap leaves 5 without it.
		assertEquals(5, screen.bubbles.size());
		assertTrue(!screen.bubbles.contains(bad));
	}
}

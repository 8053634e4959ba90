/*
 * A bubble screen with no per-frame logic, where taps drive everything. Tapping a bubble pops it,
 * through popAndSplitBubble unless it is bad. Tapping empty space creates a bubble there, good
 * when randomOne() is below 0.3 and bad otherwise, sized between SMALL and SMALL + VARIANT.
 */
package com.prinovik.bonbon.play;

import com.prinovik.bonbon.play.object.BadBubble;
import com.prinovik.bonbon.play.object.Bubble;

public class SandboxScreen extends BubbleScreen {
	
	public SandboxScreen(float gameWidth, float gameHeight) {
		super(gameWidth, gameHeight);
	}

	@Override
	protected void update(float delta) {
		
	}

	@Override
	protected void click(float boxX, float boxY) {
			// The first bubble in list order under the tap takes it.
			for (Bubble bubble : bubbles) {
				if (bubble.within(boxX, boxY)) {
					clickBubble(bubble);
					return;
				}
			}
			
			if (randomOne() < 0.3f)
				createGoodBubble(boxX, boxY, (float) (Math.random() * Bubble.VARIANT + Bubble.SMALL));
			else
				createBadBubble(boxX, boxY, (float) (Math.random() * Bubble.VARIANT + Bubble.SMALL));
	}

	@Override
	protected void clickBubble(Bubble bubble) {
		if (bubble instanceof BadBubble)
			popBubble(bubble);
		else
			popAndSplitBubble(bubble);
	}

}

/*
 * Builds a bad bubble as the parent does, then swaps in this mode's bad texture.
 */
package com.prinovik.bonbon.play.object;

import com.prinovik.bonbon.play.managers.RGKOAssetManager;

public class RGKOBadBubble extends BadBubble {

	public RGKOBadBubble(float x, float y, float radius) {
		super(x, y, radius);
		bubbleTexReg = RGKOAssetManager.badTexReg;
	}

}

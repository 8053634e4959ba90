/*
 * Builds a bubble whose physics body carries the bad collision category and whose texture is the
 * bad bubble image.
 */
package com.prinovik.bonbon.play.object;

import com.prinovik.bonbon.play.BubbleScreen;
import com.prinovik.bonbon.play.managers.AssetManager;

public class BadBubble extends Bubble { 
	public BadBubble(float x, float y, float rad) {
		super(x, y, rad, BubbleScreen.CATEGORY_BAD, AssetManager.badTexReg);
	}
}

/*
 * Builds a bubble whose body carries the good collision category and the good texture.
 */
package com.prinovik.bonbon.play.object;

import com.prinovik.bonbon.play.BubbleScreen;
import com.prinovik.bonbon.play.managers.AssetManager;

public class GoodBubble extends Bubble { 
	
	
	public GoodBubble(float x, float y, float rad) {
		super(x, y, rad, BubbleScreen.CATEGORY_GOOD, AssetManager.goodTexReg);
	}

}

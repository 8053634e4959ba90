package com.prinovik.bonbon.play.input;

import com.badlogic.gdx.InputAdapter;
import com.prinovik.bonbon.play.BubbleScreen;

/**
 * Hands touches to the screen it drives; the subclasses add the touch limit and the back key.
 */
public class BubbleInputProcessor extends InputAdapter {
	
	BubbleScreen screen;
	
	public BubbleInputProcessor (BubbleScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// clickWorld turns the touch's pixels into box units.
		screen.clickWorld(screenX, screenY);
		return true;
	}
}

package com.prinovik.bonbon.play.input;

import com.badlogic.gdx.Input.Keys;
import com.prinovik.bonbon.play.RGKOScreen;

public class RGKOInputProcessor extends BubbleInputProcessor {
	/**
	 * Counts touch-downs since the last touch-up; it is capped at two.
	 */
	int down = 0;

	public RGKOInputProcessor (RGKOScreen screen) {
		super(screen);
	}
	
	// Ignore further touches after the second until release
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (down < 2) {
			down++;
			return super.touchDown(screenX, screenY, pointer, button);
		}
		return true;
	}
	
	// Reset the touch counter
	@Override
    public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		// One pointer lifting re-opens the limit, so another touch is forwarded even if two
		// fingers were down.
		down = 0;
		return super.touchUp(screenX, screenY, pointer, button);
	}
	
	// Back key is handed to the screen
	@Override
	public  boolean keyDown (int keycode) {
		if (keycode == Keys.BACK) {
			RGKOScreen gs = ((RGKOScreen) screen);
			gs.back();
		}
		// BACK still reaches the base handler after the screen has handled it.
		return super.keyDown(keycode);
	}
}

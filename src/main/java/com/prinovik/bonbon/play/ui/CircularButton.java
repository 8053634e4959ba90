/*
 * A circular hit area that runs its click listener when a click lands inside it while the button
 * is enabled.
 */
package com.prinovik.bonbon.play.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CircularButton extends CircularObject implements Clickable, Enableable {
	
	/**
	 * Starts false, so a new button ignores clicks until enable() is called.
	 */
	boolean enabled;
	private OnClickListener listener; // one listener per button

	public CircularButton(float x, float y, float radius, TextureRegion texReg) {
		super(x, y, radius, texReg);
	}

	/**
	 * Returns true when the click was accepted, even with no listener set, so callers can tell it
	 * was handled.
	 */
	public boolean click(float boxX, float boxY) {
		boolean result = false;
		if (isEnabled() && within(boxX, boxY)) {
			if (listener != null)
				listener.onClick();
			result = true;
		}
		return result;
	}
	
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void enable() {
		enabled = true;
	}

	@Override
	public void disable() {
		enabled = false;
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}

}

/*
 * A circular on/off switch. While it is enabled, each click inside it flips the state, swaps the
 * drawn texture between the on and off regions, and then passes the new state to the listener.
 */
package com.prinovik.bonbon.play.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CircularToggle extends CircularObject implements Clickable, Enableable {
	
	boolean toggle;
	/**
	 * Starts false, so clicks are ignored until enable() is called.
	 */
	boolean enable;
	TextureRegion onTexReg, offTexReg;
	
	OnToggleListener listener;
	
	public CircularToggle(float x, float y, float radius, TextureRegion onTexReg, TextureRegion offTexReg, boolean toggle) {
		// The parent is given the on texture first and is switched to off below when the initial
		// state is false, so the image matches the state.
		super(x, y, radius, onTexReg);
		this.onTexReg = onTexReg;
		this.offTexReg = offTexReg;
		this.toggle = toggle;
		if (!toggle)
			this.texReg = offTexReg;
	}

	public void setOnToggleListener(OnToggleListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean click(float boxX, float boxY) {
		boolean result = false;
		if (isEnabled() && within(boxX, boxY)) {
			toggle();
			if (listener != null)
				listener.onToggle(toggle);
			result = true;
		}
		return result;
	}
	
	private void toggle() {
		toggle = !toggle;
		if (toggle)
			texReg = onTexReg;
		else
			texReg = offTexReg;
	}
	
	@Override
	public boolean isEnabled() {
		return enable;
	}

	@Override
	public void enable() {
		enable = true;
	}

	@Override
	public void disable() {
		enable = false;
	}
}

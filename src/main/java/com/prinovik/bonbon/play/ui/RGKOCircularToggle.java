/*
 * An on/off circular toggle paired with a Colour. The colour is stored as given and returned by
 * getColour, while clicking and texture swapping come from the parent.
 */
package com.prinovik.bonbon.play.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prinovik.bonbon.play.object.Colour;

public class RGKOCircularToggle extends CircularToggle implements Colourable {

	Colour col;
	
	public RGKOCircularToggle(float x, float y, float radius, TextureRegion onTexReg, TextureRegion offTexReg, boolean toggle, final Colour col) {
		super(x, y, radius, onTexReg, offTexReg, toggle);
		this.col = col;
	}

	@Override
	public Colour getColour() {
		return col;
	}
}

/*
 * A clickable circular button that also carries a Colour, set at construction and returned
 * unchanged by getColour for callers to inspect.
 */
package com.prinovik.bonbon.play.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prinovik.bonbon.play.object.Colour;

/** Circular button which has a colour.
 */
public class RGKOCircularButton extends CircularButton implements Colourable {

	Colour col;

	public RGKOCircularButton(float x, float y, float radius,
			TextureRegion texReg, Colour col) {
		super(x, y, radius, texReg);
		this.col = col;
	}

	@Override
	public Colour getColour() {
		return col;
	}
}

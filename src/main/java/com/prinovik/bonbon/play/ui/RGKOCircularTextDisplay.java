/*
 * A circular text display that also reports a Colour given at construction. Text and drawing
 * behave as in its parent, and the colour does not affect them.
 */
package com.prinovik.bonbon.play.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.prinovik.bonbon.play.object.Colour;

public class RGKOCircularTextDisplay extends CircularTextDisplay implements Colourable {

	Colour col;
	
	public RGKOCircularTextDisplay(float x, float y, float radius, TextureRegion texReg, BitmapFont font, Colour col) {
		super(x, y, radius, texReg, font);
		this.col = col;
	}

	@Override
	public Colour getColour() {
		return col;
	}
}

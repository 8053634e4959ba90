/*
 * Draws a circle graphic with optional white text centred on it. setText measures the string once
 * and caches its position and size, and draw reuses that cached position each frame instead of
 * measuring again.
 */
package com.prinovik.bonbon.play.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CircularTextDisplay extends CircularObject {

	BitmapFont font;
	float fontX, fontY, fontWidth, fontHeight;
	
	private static final float FONT_SCALE = 0.05f;

	String text;

	public CircularTextDisplay(float x, float y, float radius,
			TextureRegion texReg, BitmapFont font) {
		super(x, y, radius, texReg);
		this.font = font;
	}

	/* Sets the font scale and centres the text on this circle */
	private void adjustScale() {
		// The scale is set before measuring because the measured bounds depend on the current font
		// scale.
		font.setScale(FONT_SCALE);
		BitmapFont.TextBounds bound = font.getBounds(text);
		fontWidth = bound.width;
		fontHeight = bound.height;
		fontX = x - fontWidth / 2f;
		// Example: centred at y=10 with text height 2, fontY is 11, half the text height above the
		// centre.
		fontY = y + fontHeight / 2f;
	}

	public void setText(String text) {
		this.text = text;
		adjustScale();
	}

	public void clearText() {
		// Only the text is cleared; draw skips it, and the cached position stays until the next
		// setText.
		text = null;
	}

	@Override
	public void draw(SpriteBatch batch) {
		super.draw(batch);
		
		if (text != null) {
			font.setColor(1f, 1f, 1f, 0.95f);
			font.setScale(FONT_SCALE);
			font.draw(batch, text, fontX, fontY);
		}
	}

}

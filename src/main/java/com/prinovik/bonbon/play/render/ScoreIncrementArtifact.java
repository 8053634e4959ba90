/*
 * Floating score text that rises 35 units per second while fading, centred on its start point, and
 * that is dropped by its owner once isOver returns true. The font is static and shared, so setFont
 * must be called before any instance is built.
 */
package com.prinovik.bonbon.play.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class ScoreIncrementArtifact {

	final static private float LIFE_TIME = 1f;
	private static final float SPEED = 35f;

	static BitmapFont font;

	Color col = new Color(1f, 1f, 1f, 1f);
	Vector2 position;
	final String text;
	float life;
	float alpha;
	float scale;

	float xbound;
	float ybound;

	public ScoreIncrementArtifact(float x, float y, float scale, String text) {
		position = new Vector2(x, y);
		this.text = text;
		life = 0f;
		alpha = 0.85f;
		this.scale = scale;

		// The bounds are measured once, at the same scale draw uses, and halved to centre the
		// text.
		font.setScale(0.08f * scale);
		BitmapFont.TextBounds bound = font.getBounds(text);
		xbound = bound.width / 2f;
		ybound = bound.height / 2f;
	}

	public static void setFont(BitmapFont font) {
		ScoreIncrementArtifact.font = font;
	}

	public void update(float delta) {
		position.y += SPEED * delta;
		// Alpha starts at 0.85 and reaches zero after 0.85 seconds.
		alpha = Math.max(0f, alpha - delta);
		// Life grows at 0.85 per second, so isOver turns true after about 1.18 seconds, and the
		// text stays invisible for the last third of a second.
		life += 0.85f * delta;
	}

	public boolean isOver() {
		return (life > LIFE_TIME);
	}

	public void draw(SpriteBatch batch) {
		// The scale is reset on every draw because the score display also rescales the same font.
		font.setScale(0.08f * scale);
		font.setColor(col.r, col.g, col.b, alpha);
		font.draw(batch, text, position.x - xbound, position.y + ybound);
	}

}

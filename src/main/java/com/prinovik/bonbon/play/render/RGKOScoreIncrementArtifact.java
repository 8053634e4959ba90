/*
 * Score increment text tinted by game colour: green, red and orange get fixed colours, while any
 * other value keeps the inherited white.
 */
package com.prinovik.bonbon.play.render;

import com.badlogic.gdx.graphics.Color;
import com.prinovik.bonbon.helper.GeneralHelper;
import com.prinovik.bonbon.play.object.Colour;

/**
 * Its colours differ slightly from the renderer's score colours.
 */
public class RGKOScoreIncrementArtifact extends ScoreIncrementArtifact {

	private static final Color RED_COLOR = GeneralHelper.colorize(218, 30, 57,1f);
	private static final Color GREEN_COLOR = GeneralHelper.colorize(71, 180, 164, 1f);
	private static final Color ORANGE_COLOR = GeneralHelper.colorize(249, 163, 26, 1f);
	
	public RGKOScoreIncrementArtifact(float x, float y, float scale,
										String text,Colour col) {
		super(x, y, scale, text);
		if(col == Colour.GREEN)
			this.col = GREEN_COLOR;
		if(col == Colour.RED)
			this.col = RED_COLOR;
		if(col == Colour.ORANGE)
			this.col = ORANGE_COLOR;
	}

}

package com.prinovik.bonbon.play.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CircularObject {
	public static final float BUTTON_SIZE = 11.8f;
	public float x, y, radius;
	
	TextureRegion texReg;
	
	/**
	 * Constructor for instantiating a CircularObject
	 * 
	 * @param x
	 * 			x center position of Circle
	 * @param y
	 * 			y center position of Circle
	 * @param radius
	 * 			Radius of Circle
	 * @param texReg
	 * 			Circle graphic
	 */ 
	public CircularObject(float x, float y, float radius, TextureRegion texReg) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.texReg = texReg;
	}
	
	public boolean within(float x, float y) {
		// Strict less-than, so a point exactly on the rim counts as outside. The parameters shadow
		// the fields, hence this.x and this.y.
		return Math.hypot(this.x - x, this.y - y) < radius;
	}
	
	public void draw(SpriteBatch batch) {
		Color c = batch.getColor();
		// Keeps the batch tint but forces alpha to 0.85 and never restores it, so later draws on
		// this batch inherit that alpha.
		batch.setColor(c.r, c.g, c.b, 0.85f);
		batch.draw(texReg, x - radius, y - radius, radius*2, radius*2);
	}

}

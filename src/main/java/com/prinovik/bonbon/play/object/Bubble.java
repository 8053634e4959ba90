/*
 * Wraps a dynamic circular Box2D body in one shared world and draws a textured, translucent circle
 * over it. The static init must run before any bubble is constructed, because every constructor
 * creates its body in that world. Touch tests and the underwater depth are read from the body's
 * current position, so they follow the simulation.
 */
package com.prinovik.bonbon.play.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Bubble{
	
	public static final float CLICK_THRESHOLD = 16f;
	
	public static final float BASE_ALPHA = .55f;
	public static final float ALPHA_VARIANT = .07f;

	
	public static final float INCR_VARIANT = 1f;
	public static final float VARIANT = 10f;
	public static final float LARGE = 18f;
	public static final float MEDIUM = 14.5f;
	public static final float SMALL = 9f;
	
	public boolean grounded = false;

	protected static World myWorld;
	protected BodyDef bubbleDef;
	protected CircleShape bubbleShape;

	public float radius;
	public float diameter;
	/**
	 * Each bubble gets its own fixed opacity, somewhere from 0.55 up to just under 0.62.
	 */
	public float alpha = BASE_ALPHA + (float)Math.random() * ALPHA_VARIANT;
	public TextureRegion bubbleTexReg;
	public Body body;

	public Bubble(float x, float y, float rad, short categoryBits, TextureRegion bubReg) {
		radius = rad;
		diameter = 2 * radius;
		bubbleDef = new BodyDef();
		bubbleDef.position.set(new Vector2(x,y));
		bubbleDef.type = BodyDef.BodyType.DynamicBody;
		bubbleShape = new CircleShape();
		bubbleShape.setRadius(radius);
		body = myWorld.createBody(bubbleDef);
		FixtureDef bubbleFixDef = new FixtureDef();
		//cannot just assign object like body.setCategoryBit();
		bubbleFixDef.filter.categoryBits = categoryBits;
		bubbleFixDef.density = 12f;
		bubbleFixDef.shape = bubbleShape;
		bubbleFixDef.friction = 0.02f;
		bubbleFixDef.restitution = .3f;
		// The fixture keeps its own copy of the shape, so the shape can be disposed right after.
		body.createFixture(bubbleFixDef);
		bubbleShape.dispose();
		bubbleTexReg = bubReg;

	}

	public boolean within(float touchX, float touchY) {
		// Strict inequality, so a touch exactly on the rim misses: radius 10 at (0,0) and touch
		// (6,8) gives distance 10, false.
		return Math.hypot(body.getPosition().x - touchX, body.getPosition().y - touchY) < radius;
	}

	public boolean within(float touchX, float touchY, float radius) {
		// Circle overlap test; the parameter hides the field, hence this.radius, so radius 9 plus
		// 5 hits within 14.
		return Math.hypot(body.getPosition().x - touchX, body.getPosition().y - touchY) < this.radius + radius;
	}

	public float underwater(float waterlevel) {
		float vpos = this.body.getPosition().y;
		// Depth clamped to 0..radius: radius 9, waterlevel 5, y 0 gives 5; y 10 gives 0; y -20
		// gives 9.
		return Math.max(Math.min(radius,  waterlevel - vpos), 0.0f);
	}

	public static void init(World world)
	{  
		myWorld = world;
	}

	public static void dispose()
	{  
		// Disposes the world every bubble shares, taking all bodies with it.
		myWorld.dispose();
	}

	public void remove()
	{
		// The body field still points at the destroyed body, so this bubble must not be drawn or
		// tested afterwards.
		myWorld.destroyBody(body);
	}
	
	public void draw(SpriteBatch batch) {
		// The colour stays on the batch, so later draws inherit this alpha unless they reset it.
		batch.setColor(1f, 1f, 1f, alpha);
		batch.draw(bubbleTexReg, body.getPosition().x - radius, body.getPosition().y - radius, diameter, diameter);
	}	

}

/*
 * Draws a screen's bubbles over a background that darkens as the screen fills, plus particle
 * bursts for pops. Burst methods copy a template emitter, size it from the bubble radius and
 * append it to the good effect's emitter array, which is the array drawn each frame. Each render
 * prunes finished emitters, clears the background, draws bubbles and then particles under
 * multiplicative blending.
 */
package com.prinovik.bonbon.play.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.prinovik.bonbon.play.BubbleScreen;
import com.prinovik.bonbon.play.object.Bubble;

public class BubbleRenderer implements Disposable {
	
	BubbleScreen screen;
	
	/**
	 * Smoothed copy of the screen's fullness, eased toward it each frame by updateFullness.
	 */
	float fullness = 0f;

	ParticleEffect goodEffect;
	ParticleEffect badEffect; //for the popping
	
	ParticleEmitter goodBurst;
	ParticleEmitter badBurst;
	
	Array<ParticleEmitter> emitters;
	Array<ParticleEmitter> badEmitters;
	
	SpriteBatch batch = new SpriteBatch();
	
	public BubbleRenderer(BubbleScreen screen) {
		this.screen = screen;
		initParticles();
	}
	
	void initParticles() {
		goodEffect = new ParticleEffect();
		//Load the good bubble particles
		goodEffect.load(Gdx.files.internal("effect/bubble_effect"), Gdx.files.internal("effect"));
		
		// This is the effect's own array, so emitters added here, bad bursts included, are drawn
		// by goodEffect.draw.
		emitters = goodEffect.getEmitters();
		
		// Template emitter copied by the good and button bursts; it is never started itself.
		goodBurst = emitters.get(0);
		
		goodBurst.getScale().setHighMax(1f);
		
		badEffect = new ParticleEffect();
		//Load the bad bubble particles
		badEffect.load(Gdx.files.internal("effect/bad_bubble_effect"), Gdx.files.internal("effect"));
		
		badBurst = badEffect.getEmitters().get(0);
	}
	
	@Override
	public void dispose() {
		batch.dispose();
		goodEffect.dispose();
		badEffect.dispose();
	}
	
	public void render(float delta) {

		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Source colour times destination colour, so textures tint and darken what is already
		// drawn instead of covering it.
		Gdx.gl.glBlendFunc(GL20.GL_DST_COLOR, GL20.GL_ZERO);

		batch.begin();
		batch.setProjectionMatrix(screen.camera.combined);
		draw(delta);
		batch.end();
		
		Gdx.gl.glDisable(GL20.GL_BLEND);

	}
	
	protected void draw(float delta) {
		// Finished emitters are pruned first, then the background is cleared before bubbles and
		// particles go on top.
		updateEmitters();
		drawBackground(delta);
		drawBubbles();
		drawParticles(delta);
	}
	
	/** Clears the background, darkening it as the screen fills up. */
	void drawBackground(float delta){

		// The clear uses the colour set by the previous call, so each computed colour shows one
		// frame later.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		updateFullness(delta);
		
		// Darkening starts past 0.3 fullness: fullness 0.5 gives 0.8, and 0.3 or below gives 1.
		float alpha = 1.0f - Math.max((fullness - 0.3f), 0.0f);

		Color bg = new Color(0.32f, 0.75f, 1f, 1f);

		//Sets the colour the viewport is cleared with.
		Gdx.gl.glClearColor(bg.r*alpha, bg.g*alpha, bg.b*alpha, bg.a);	
	}
	
	void updateFullness(float delta) {
		
		float factor = Math.min(delta, 1f);
		// Exponential easing: delta 0.016 moves 1.6% toward the screen value, and delta of 1 or
		// more snaps to it.
		fullness = fullness * (1f - factor) + screen.fullness * factor;
		
	}
	
	protected void drawBubbles() {
		for(Bubble b: screen.bubbles) {
			b.draw(batch);
		}
	}
	
	public void addBadBurst(float boxX, float boxY, float radius) {		
		ParticleEmitter pop = new ParticleEmitter(badBurst);
		pop.setPosition(boxX, boxY);	
		emitters.add(pop);
		// Radius 18 gives highMax 8 + 1.5 * 2 = 11, 37 particles and velocity 54.
		pop.getScale().setHighMax(8f + 1.5f * (radius/Bubble.SMALL));
		pop.getScale().setHighMin(2.5f);
		pop.setMaxParticleCount((int) (radius/Bubble.SMALL) + 35);
		pop.getVelocity().setHigh(3f * radius);
		pop.getSpawnHeight().setHigh(radius*1.2f);
		pop.getSpawnWidth().setHigh(radius*1.2f);
		pop.start();
	}
	
	public void addGoodBurst(float boxX, float boxY, float radius) {
		ParticleEmitter pop = new ParticleEmitter(goodBurst);
		pop.setPosition(boxX, boxY);	
		emitters.add(pop);
		// Radius 9 gives highMax 2.5 + 1.9 = 4.4 and 7 particles.
		pop.getScale().setHighMax(Bubble.INCR_VARIANT * 2.5f + (radius/Bubble.SMALL) * 1.9f);
		pop.getScale().setHighMin(3f);
		pop.setMaxParticleCount((int) (radius/Bubble.SMALL) + 6);
		pop.getVelocity().setHigh(radius * 3f);
		pop.getSpawnHeight().setHigh(radius*1.2f);
		pop.getSpawnWidth().setHigh(radius*1.2f);
		pop.start();
	}
	
	
	//these are slightly different because they are sized for the circular objects
	public void addButtonBurst(float boxX, float boxY, float radius) {
		ParticleEmitter pop = new ParticleEmitter(goodBurst);
		pop.setPosition(boxX, boxY);
		emitters.add(pop);
		pop.getScale().setHighMax(4f + (radius / Bubble.SMALL) * 2f);
		pop.getScale().setHighMin(3f);
		// The cast binds before the division, so radius 15.8 gives 15 / 2 = 7 plus 4, 11
		// particles.
		pop.setMaxParticleCount((int) radius / 2 + 4);
		pop.getVelocity().setHighMax(radius * 2f);
		pop.getVelocity().setHighMin(radius);
		pop.getSpawnHeight().setHigh(radius * 2f);
		pop.getSpawnHeight().setLow(radius);
		pop.getSpawnWidth().setHigh(radius * 2f);
		pop.getSpawnWidth().setLow(radius);
		pop.start();
	}
	
	protected void updateEmitters() {
		// Backwards so removing an index does not skip the next emitter.
		for(int i = emitters.size - 1; i >= 0; i--){
			if(emitters.get(i).isComplete()) {
				emitters.removeIndex(i);
			}
		}
	}
	
	protected void drawParticles(float delta) {
		// Every burst lives in goodEffect's array, so this single draw covers them; badEffect is
		// not drawn here.
		goodEffect.draw(batch, delta);
	}
	
	
}

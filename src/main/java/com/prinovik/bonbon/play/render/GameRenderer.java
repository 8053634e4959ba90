/*
 * Extends the bubble renderer to draw a game screen's buttons, centred score and floating score
 * increments under the bubbles and particles. Increment artifacts are queued by
 * addIncrementDisplay and advanced, drawn and dropped each frame. Combo bursts reuse the good
 * burst template with fixed sizes and prune finished emitters before adding.
 */
package com.prinovik.bonbon.play.render;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.prinovik.bonbon.play.GameScreen;
import com.prinovik.bonbon.play.managers.AssetManager;
import com.prinovik.bonbon.play.ui.CircularObject;

import java.util.ArrayList;
import java.util.List;

public class GameRenderer extends BubbleRenderer {
	
	/**
	 * Set from the game screen's box size in the constructor, shared by every instance.
	 */
	private static float SCREEN_MIDDLE_X;
	private static float SCREEN_MIDDLE_Y;
	
    private static final float COMBO_TEXT_SCALE = AssetManager.FONT_SCALE * .65f;
    private static final float SCORE_TEXT_SCALE = AssetManager.FONT_SCALE;
 
	int currCombo = 0;
	boolean isCombo = false;
	
	protected float messageInflation = 0f;
	
	List<ScoreIncrementArtifact> incrs = new ArrayList<ScoreIncrementArtifact>();
	
	public GameRenderer(GameScreen screen) {
		super(screen);
		// The artifacts share one static font and measure their text with it when built.
		ScoreIncrementArtifact.setFont(AssetManager.font);
		SCREEN_MIDDLE_X = GameScreen.boxWidth / 2f;
		SCREEN_MIDDLE_Y = GameScreen.boxHeight / 2f;
	}
	
	/**
	 * Unlike the parent, this draw order does not prune finished emitters; only the combo burst
	 * methods do.
	 */
	@Override
	protected void draw(float delta) {
		drawBackground(delta);
		drawButtons();
		drawScore();
		drawIncrementDisplay(delta);
		drawBubbles();
		drawParticles(delta);
	}
	
	protected void drawIncrementDisplay(float delta) {
		// Backwards so removal is safe; updating first drops an expired artifact in the same
		// frame.
		for (int i = incrs.size() - 1; i >= 0; i--) {
			ScoreIncrementArtifact sia = incrs.get(i);
			sia.update(delta);
			if (sia.isOver()) {
				incrs.remove(i);
			} else {
				sia.draw(batch);
			}
		}
	}
	
	protected void drawButtons(){
		for(CircularObject button: ((GameScreen)screen).circulars){
			button.draw(batch);
		}
	}
	
	protected void drawScore(){
		GameScreen screen = ((GameScreen)this.screen);
		
		// A negative score hides the display.
		if (screen.score >= 0){
			String score = Integer.toString(screen.score);
			BitmapFont font = AssetManager.font;
			
			float scorefrac = (screen.scoreanim / GameScreen.SCORE_ANIMATION);
			
			// At scorefrac 1 alpha is 1 and scale 5/4; at 0 alpha is 2/3 and scale 1.
			float scorealpha = (2 + scorefrac) / 3;
			float scorescale = (scorefrac * scorefrac + 4) / 4;
			
			font.setColor(1f, 1f, 1f, scorealpha);
			font.setScale(SCORE_TEXT_SCALE * scorescale);
			BitmapFont.TextBounds bound = font.getBounds(score);
			// Half the width left and half the height up, since the font draws downward from y,
			// centring the text.
			font.draw(batch, score, SCREEN_MIDDLE_X - bound.width / 2, SCREEN_MIDDLE_Y + bound.height / 2);
		}
	}
	
	protected void drawMessage(float delta){
		
	}
	
	/**
	 * Small fixed-size burst independent of any radius.
	 */
	public void addComboBreakerBurst(float boxX, float boxY) {
		updateEmitters();
		ParticleEmitter pop = new ParticleEmitter(goodBurst);
		pop.setPosition(boxX, boxY);	
		emitters.add(pop);
		pop.getScale().setHighMax(3f);
		pop.getScale().setHighMin(1.5f);
		pop.setMaxParticleCount(3);
		pop.getVelocity().setHigh(20f);
		pop.getSpawnHeight().setHigh(5f);
		pop.getSpawnWidth().setHigh(5f);
		pop.start();	
	}
	
	public void addComboBurst(float boxX, float boxY, float width, float height) {
		updateEmitters();
		ParticleEmitter pop = new ParticleEmitter(goodBurst);
		pop.setPosition(boxX, boxY);	
		emitters.add(pop);
		pop.getScale().setHighMax(5.5f);
		pop.getScale().setHighMin(3f);
		pop.setMaxParticleCount(14);
		pop.getVelocity().setHighMax(7f);
		// A square spawn shape with the given width and height spreads particles over the combo
		// text's box.
		pop.getSpawnShape().setShape(ParticleEmitter.SpawnShape.square);
		pop.getSpawnHeight().setHigh(height);
		pop.getSpawnWidth().setHigh(width);
		pop.start();
	}
	
	public void addIncrementDisplay(float x, float y, float scale, String text){
		incrs.add(new ScoreIncrementArtifact(x, y, scale, text));
	}

	public void addMessage(String message, float inf) {}
	
	public void changeMessage(String message) {}

}

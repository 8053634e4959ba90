/*
 * Renders each frame of the game screen, drawn back to front: a clear colour that shifts with
 * fullness, the title and credit sprites fading with the screen state, the centred score tinted
 * towards the current colour, the buttons, rising score increments, the bubbles and the particles.
 * The colour-taking burst methods set the inherited goodBurst to one of four colour emitters
 * before delegating, so that choice stays in place for later bursts. The colour emitters exist
 * only after initParticles has run, and dispose relies on them.
 */
package com.prinovik.bonbon.play.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.prinovik.bonbon.helper.GeneralHelper;
import com.prinovik.bonbon.play.GameState;
import com.prinovik.bonbon.play.RGKOScreen;
import com.prinovik.bonbon.play.managers.RGKOAssetManager;
import com.prinovik.bonbon.play.object.Colour;
import com.prinovik.bonbon.play.ui.CircularObject;

import java.util.ArrayList;
import java.util.List;

public class RGKORenderer extends BubbleRenderer {

	/**
	 * Half of the screen box size, set by the constructor; the score is centred on this point.
	 */
	private static float SCREEN_MIDDLE_X;
	private static float SCREEN_MIDDLE_Y;

	private static final float COMBO_TEXT_SCALE = RGKOAssetManager.FONT_SCALE * 0.65f;
	private static final float SCORE_TEXT_SCALE = RGKOAssetManager.FONT_SCALE;

	ParticleEmitter blueBurst;
	ParticleEmitter greenBurst;
	ParticleEmitter orangeBurst;
	ParticleEmitter redBurst;

	int currCombo = 0;
	boolean isCombo = false;

	Sprite title = new Sprite(RGKOAssetManager.titleTexReg);
	Sprite credit = new Sprite(RGKOAssetManager.creditTexReg);
	Color bgempty = GeneralHelper.colorize(0xf4, 0xf3, 0xe9, 0xff);
	Color bgfull = GeneralHelper.colorize(0xf6, 0xee, 0x87, 0xff);
	float titleTransition = 0f;
	float creditTransition = 0f;

	Color scoredef = GeneralHelper.colorize(0x36, 0x2c, 0x2f, 0xff);
	Color red = GeneralHelper.colorize(0xd8, 0x20, 0x2f, 0xff);
	Color green = GeneralHelper.colorize(0x47, 0xb4, 0xa4, 0xff);
	Color orange = GeneralHelper.colorize(0xfa, 0xa9, 0x32, 0xff);

	Color score = GeneralHelper.colorize(0x36, 0x2c, 0x2f, 0xff);

	protected float messageInflation = 0f;

	List<ScoreIncrementArtifact> incrs;

	/**
	 * The font must be given to the increment artifacts before any of them is built, because their
	 * constructor measures text with it.
	 */
	public RGKORenderer(RGKOScreen screen) {
		super(screen);

		RGKOScoreIncrementArtifact.setFont(RGKOAssetManager.font);

		incrs = new ArrayList<ScoreIncrementArtifact>();
		SCREEN_MIDDLE_X = RGKOScreen.boxWidth / 2f;
		SCREEN_MIDDLE_Y = RGKOScreen.boxHeight / 2f;

		// A Sprite scales about its origin, which it places at its centre, so offsetting by the
		// unscaled half-size still centres the shrunken image. The title sits 30 units above the
		// middle.
		title.setScale(0.1f);
		title.setPosition(SCREEN_MIDDLE_X - title.getWidth() / 2f,
				SCREEN_MIDDLE_Y - title.getHeight() / 2f + 30);

		credit.setScale(0.1f);
		credit.setPosition(SCREEN_MIDDLE_X - credit.getWidth() / 2f,
				RGKOScreen.boxHeight * 0.75f);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Each of the four colour loads made a texture of its own.
		orangeBurst.getSprite().getTexture().dispose();
		redBurst.getSprite().getTexture().dispose();
		greenBurst.getSprite().getTexture().dispose();
		blueBurst.getSprite().getTexture().dispose();
	}

	@Override
	void initParticles() {
		goodEffect = new ParticleEffect();
		goodEffect.load(Gdx.files.internal("effect/bubble_effect"),
				Gdx.files.internal("effect"));
		emitters = goodEffect.getEmitters();
		goodBurst = emitters.get(0);
		goodBurst.getScale().setHighMax(1.0f);

		badEffect = new ParticleEffect();
		badEffect.load(Gdx.files.internal("effect/bad_bubble_effect"),
				Gdx.files.internal("effect"));
		badBurst = badEffect.getEmitters().get(0);

		// One effect object is loaded four times, and each emitter is taken right after its load.
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("effect/orange_bubble_effect"),
				Gdx.files.internal("effect"));
		orangeBurst = effect.getEmitters().get(0);

		effect.load(Gdx.files.internal("effect/red_bubble_effect"),
				Gdx.files.internal("effect"));
		redBurst = effect.getEmitters().get(0);

		effect.load(Gdx.files.internal("effect/green_bubble_effect"),
				Gdx.files.internal("effect"));
		greenBurst = effect.getEmitters().get(0);

		effect.load(Gdx.files.internal("effect/blue_bubble_effect"),
				Gdx.files.internal("effect"));
		blueBurst = effect.getEmitters().get(0);
	}

	@Override
	protected void draw(float delta) {
		// Later calls paint over earlier ones, so particles land on top of bubbles, and the title
		// and credit lie beneath the score.
		updateEmitters();

		drawBackground(delta);

		drawTitle(delta);
		drawCredit(delta);
		drawScore(delta);
		drawButtons();
		drawIncrementDisplay(delta);
		drawBubbles();
		drawParticles(delta);
	}

	@Override
	void drawBackground(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Blending starts only past 30% fullness. At fullness 0.8, alpha is 0.5 and the colour is
		// half empty, half full; at fullness 1, it is 0.7 full.
		updateFullness(delta);
		float alpha = Math.max(fullness - 0.30f, 0.0f);
		Color bg = new Color(bgempty).mul(1f - alpha).add(
				new Color(bgfull).mul(alpha));
		// This colour is applied by the next frame's glClear.
		Gdx.gl.glClearColor(bg.r, bg.g, bg.b, bg.a);
	}

	void drawTitle(float delta) {
		// The fade moves by delta each frame, so a full fade in or out takes one second. Once
		// fully faded out, drawing is skipped.
		if (((RGKOScreen) screen).state == GameState.GAME_MENU) {
			if (titleTransition < 1.0f)
				titleTransition = Math.min(titleTransition + delta, 1.0f);
		} else {
			if (titleTransition > 0.0f)
				titleTransition = Math.max(titleTransition - delta, 0.0f);
			else
				return;
		}

		// Only alpha is changed; the sprite's own RGB stays as it is.
		Color c = title.getColor();
		title.setColor(c.r, c.g, c.b, titleTransition);
		title.draw(batch);
	}

	void drawCredit(float delta) {
		if (((RGKOScreen) screen).state == GameState.GAME_SETTINGS) {
			if (creditTransition < 1.0f)
				creditTransition = Math
						.min(creditTransition + delta, 1.0f);
		} else {
			if (creditTransition > 0.0f)
				creditTransition = Math.max(creditTransition - delta, 0.0f);
			else
				return;
		}

		Color c = credit.getColor();
		credit.setColor(c.r, c.g, c.b, creditTransition);
		credit.draw(batch);
	}

	protected void drawIncrementDisplay(float delta) {
		// Walking backwards lets remove(i) drop finished entries without skipping the next one.
		for (int i = incrs.size() - 1; i >= 0; i--) {
			ScoreIncrementArtifact sia = incrs.get(i);

			sia.update(delta);
			if (sia.isOver())
				incrs.remove(i);
			else
				sia.draw(batch);
		}
	}

	protected void drawButtons() {
		List<CircularObject> circulars = ((RGKOScreen) screen).circulars;

		for(int i = 0; i < circulars.size(); i ++) {
			circulars.get(i).draw(batch);
		}
		
	}

	protected void drawScore(float delta) {
		RGKOScreen screen = (RGKOScreen) this.screen;
		// A negative score hides the score text.
		if (screen.score < 0)
			return;

		String scoretxt = Integer.toString(screen.score);
		BitmapFont font = RGKOAssetManager.font;

		// At scorefrac 1, alpha is 3/3.5, about 0.86, and the scale is 5/4. At 0, they are about
		// 0.57 and 1.
		float scorefrac = screen.scoreanim / RGKOScreen.SCORE_ANIMATION;
		float scorealpha = (2f + scorefrac) / 3.5f;
		float scorescale = (4 + scorefrac * scorefrac) / 4f;

		// blend the score colour towards the current colour
		float d = Math.min(3*delta, 1f);
		// Each frame the colour moves a fraction d towards its target. At 60 frames per second, d
		// is 0.05, so 5% of the gap closes per frame; a delta of a third of a second or more jumps
		// straight to the target.
		float dminus = 1f - d;
		
		score.mul(dminus);
		if (screen.currCol != null) {
			switch (screen.currCol) {
			case ORANGE:
				score.add(orange.r * d, orange.g * d, orange.b * d, 1f);
				break;
			case GREEN:
				score.add(green.r * d, green.g * d, green.b * d, 1f);
				break;
			case RED:
				score.add(red.r * d, red.g * d, red.b * d, 1f);
				break;
			// Blue, and any other colour, falls back to the default score colour.
			default:
				score.add(scoredef.r * d, scoredef.g * d, scoredef.b * d, 1f);
				break;
			}
		} else {
			score.add(scoredef.r * d, scoredef.g * d, scoredef.b * d, 1f);
		}

		font.setColor(score.r, score.g, score.b, scorealpha);

		// The scale is set before measuring so the bounds match the drawn size.
		font.setScale(SCORE_TEXT_SCALE * scorescale);

		BitmapFont.TextBounds bound = font.getBounds(scoretxt);
		// Text is drawn from its top-left, so adding half the height centres it vertically.
		font.draw(batch, scoretxt, SCREEN_MIDDLE_X - bound.width / 2.0f,
				SCREEN_MIDDLE_Y + bound.height / 2.0f);
	}

	protected void drawMessage(float delta) {
	}

	/**
	 * An unmatched colour, such as null, keeps whichever emitter goodBurst last held.
	 */
	public void addGoodBurst(float boxX, float boxY, float radius, Colour col) {
		if (col == Colour.RED)
			goodBurst = redBurst;
		else if (col == Colour.GREEN)
			goodBurst = greenBurst;
		else if (col == Colour.ORANGE)
			goodBurst = orangeBurst;
		else if (col == Colour.BLUE)
			goodBurst = blueBurst;
		addGoodBurst(boxX, boxY, radius);
	}

	public void addButtonBurst(float boxX, float boxY, float radius, Colour col) {
		if (col == Colour.RED)
			goodBurst = redBurst;
		else if (col == Colour.GREEN)
			goodBurst = greenBurst;
		else if (col == Colour.ORANGE)
			goodBurst = orangeBurst;
		else if (col == Colour.BLUE)
			goodBurst = blueBurst;
		addButtonBurst(boxX, boxY, radius);
	}

	/**
	 * This copies the current goodBurst, so it takes the colour of the most recent colour-specific
	 * burst. It spreads up to 14 enlarged particles over a width by height rectangle around the
	 * point.
	 */
	public void addComboBurst(float boxX, float boxY, float width, float height) {
		updateEmitters();
		ParticleEmitter pop = new ParticleEmitter(goodBurst);
		pop.setPosition(boxX, boxY);
		emitters.add(pop);
		pop.getScale().setHighMax(5.5f);
		pop.getScale().setHighMin(3.0f);
		pop.setMaxParticleCount(14);
		pop.getVelocity().setHighMax(7f);
		pop.getSpawnShape().setShape(ParticleEmitter.SpawnShape.square);
		pop.getSpawnHeight().setHigh(height);
		pop.getSpawnWidth().setHigh(width);
		pop.start();
	}

	public void addIncrementDisplay(float x, float y, float scale, String text,
			Colour col) {
		// The artifact is updated, drawn and removed by drawIncrementDisplay each frame.
		incrs.add(new RGKOScoreIncrementArtifact(x, y, scale, text, col));
	}

	public void addMessage(String message, float inflation) {
	}

	public void changeMessage(String message) {
	}

}

/*
 * Loads and releases the static textures, regions and font that the game screens draw with. Every
 * field is null until load runs, so load must come before any drawing. It reads two texture
 * sheets, cuts fixed-pixel regions out of them and renders a TrueType font. dispose frees both
 * sheets and the font, after which every region refers to a freed texture until load runs again.
 */
package com.prinovik.bonbon.play.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class AssetManager {
	public static Texture bubbleTex;
	public static Texture buttonTex;
	
	public static BitmapFont font;
	/**
	 * The font is rendered at 128 px and drawn at this scale, so glyphs come out 128 × 0.125 = 16
	 * units tall; it is read only once, inside load.
	 */
	public static float FONT_SCALE = 0.125f;
	
	public static TextureRegion goodTexReg;
	public static TextureRegion badTexReg;
	public static TextureRegion playTexReg;
	public static TextureRegion settingsTexReg;
	public static TextureRegion replayTexReg;
	public static TextureRegion menuTexReg;
	public static TextureRegion scoreTexReg;
	public static TextureRegion backTexReg;
	public static TextureRegion totalPoppedTexReg;
	public static TextureRegion longestStreakTexReg;
	public static TextureRegion highScoreTexReg;
	public static TextureRegion soundOffTexReg;
	public static TextureRegion soundOnTexReg;
	public static TextureRegion gravityDownTexReg;
	public static TextureRegion gravityUpTexReg;
	
	public static void load() {
		// Initialise Textures
				bubbleTex = new Texture(Gdx.files.internal("data/texture_bubbles.png"));
				buttonTex = new Texture(Gdx.files.internal("data/texture_buttons.png"));
				
				// Create Texture Regions
				// Bubbles
				goodTexReg = new TextureRegion(
						bubbleTex, 0, 0, 512, 512);
				// The bubble sheet holds two 512-px squares side by side, at x 0 and x 512.
				badTexReg = new TextureRegion(
						bubbleTex, 512, 0, 512, 512);
				
				// Buttons
				playTexReg = new TextureRegion(
						buttonTex, 0, 0, 254, 254);
				// Buttons sit on a 256-px grid and are cut 254 px square, leaving 2 px between
				// neighbours; the coordinates, not the order of these lines, decide which icon
				// each field gets.
				settingsTexReg = new TextureRegion(
						buttonTex, 256, 0, 254, 254);
				replayTexReg = new TextureRegion(
						buttonTex, 512, 0, 254, 254);
				menuTexReg = new TextureRegion(
						buttonTex, 768, 0, 254, 254);
				scoreTexReg = new TextureRegion(
						buttonTex, 0, 254, 254, 254);
				
				// The small icons form a separate 192-px row starting at y 514.
				backTexReg = new TextureRegion(
						buttonTex, 768, 514, 192, 192);
				totalPoppedTexReg = new TextureRegion(
						buttonTex, 768, 256, 254, 254);
				longestStreakTexReg = new TextureRegion(
						buttonTex, 512, 256, 254, 254);
				highScoreTexReg = new TextureRegion(
						buttonTex, 256, 256, 254, 254);
				soundOffTexReg = new TextureRegion(
						buttonTex, 5, 514, 192, 192);
				soundOnTexReg = new TextureRegion(
						buttonTex, 196, 514, 192, 192);
				gravityDownTexReg = new TextureRegion(
						buttonTex, 388, 514, 192, 192);
				gravityUpTexReg = new TextureRegion(
						buttonTex, 580, 514, 192, 192);
												
				// Create Fonts here
				FreeTypeFontGenerator gen = new FreeTypeFontGenerator(
														Gdx.files.internal("font/gravity.ttf"));
				FreeTypeFontGenerator.FreeTypeFontParameter param = 
										new FreeTypeFontGenerator.FreeTypeFontParameter();
				param.size = 128;
				font = gen.generateFont(param);
				font.setScale(AssetManager.FONT_SCALE);
				// Linear filtering smooths the 128-px glyphs as they are scaled down.
				font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				// The generator is only needed to build the font, so it is freed at once; the
				// generated BitmapFont stays usable.
				gen.dispose();
	}
	
	public static void dispose() {
		// Dispose all textures
		bubbleTex.dispose();
		buttonTex.dispose();
		font.dispose();
	}
}

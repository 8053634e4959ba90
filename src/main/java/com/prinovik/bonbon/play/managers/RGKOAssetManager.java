/*
 * Loads and releases the static textures, regions and font for the RGKO screens. load must run
 * before any field is used, because every field starts null. It reads a bubble sheet and a button
 * sheet, cuts fixed-pixel regions from them and renders a TrueType font at 128 px. dispose frees
 * the two sheets and the font, after which every region points at a freed texture until load runs
 * again. The fields are separate from AssetManager's, even where the names match, so each class
 * has to be loaded and disposed on its own.
 */
package com.prinovik.bonbon.play.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class RGKOAssetManager {
	public static Texture bubbleTex;
	public static Texture buttonTex;
	
	public static BitmapFont font;
	/**
	 * Applied once in load, so changing it afterwards does not rescale a font that is already
	 * loaded.
	 */
	public static float FONT_SCALE = 0.125f;
	
	public static TextureRegion badTexReg;
	public static TextureRegion bombTexReg;
	public static TextureRegion doubleTexReg;
	public static TextureRegion slowTexReg;
	public static TextureRegion paintTexReg;
	
	public static TextureRegion redTexReg;
	public static TextureRegion orangeTexReg;
	public static TextureRegion greenTexReg;
	
	public static TextureRegion playTexReg;
	public static TextureRegion settingsTexReg;
	public static TextureRegion replayTexReg;
	public static TextureRegion menuTexReg;
	public static TextureRegion scoreTexReg;
	public static TextureRegion shareTexReg;
	
	public static TextureRegion backTexReg;
	public static TextureRegion creditTexReg;
	
	public static TextureRegion comboTexReg;
	public static TextureRegion highScoreTexReg;
	public static TextureRegion timeTexReg;
	
	public static TextureRegion soundOffTexReg;
	public static TextureRegion soundOnTexReg;
	public static TextureRegion gravityDownTexReg;
	public static TextureRegion gravityUpTexReg;
	
	public static TextureRegion signOutTexReg;
	public static TextureRegion achievementsTexReg;
	public static TextureRegion leaderboardTexReg;
	public static TextureRegion newTexReg;
	public static TextureRegion bestTexReg;
	
	public static TextureRegion moreTexReg;
	public static TextureRegion titleTexReg;
	
	public static void load() {
		// Initialise Textures
		bubbleTex = new Texture(Gdx.files.internal("data/rgko_bubbles.png"));
		// Both sheets are loaded before any region is cut, because each TextureRegion keeps a
		// reference to its sheet.
		buttonTex = new Texture(Gdx.files.internal("data/rgko_buttons.png"));
				
		// Create Texture Regions
		// Title
		titleTexReg = new TextureRegion(
				buttonTex, 0, 1280, 580, 145);
		// The title and credit strips lie below the button grid, at y 1280 and y 1430, and are
		// each 580 px wide.
		creditTexReg = new TextureRegion(
				buttonTex, 0, 1430, 580, 65);
						
		// Bubbles
		redTexReg = new TextureRegion(
				bubbleTex, 2, 2, 508, 508);
		// Bubbles fill a grid of 512-px cells, two columns by four rows, each cut 508 px square
		// with a 2 px inset. Red is at (2,2), green at (514,2), and the last cell, double, is at
		// (514,1538), which reaches down to y 2046.
		greenTexReg = new TextureRegion(
				bubbleTex, 514, 2, 508, 508);
		orangeTexReg = new TextureRegion(
				bubbleTex, 2, 514, 508, 508);
		badTexReg = new TextureRegion(
				bubbleTex, 514, 514, 508, 508);
		bombTexReg = new TextureRegion(
				bubbleTex, 2, 1026, 508, 508);
		slowTexReg = new TextureRegion(
				bubbleTex, 514, 1026, 508, 508);
		paintTexReg = new TextureRegion(
				bubbleTex, 2, 1538, 508, 508);
		doubleTexReg = new TextureRegion(
				bubbleTex, 514, 1538, 508, 508);
		
		// Buttons
		playTexReg = new TextureRegion(
				buttonTex, 0, 0, 258, 256);
		// Buttons sit on a 256-px grid where the column is x / 256 and the row is y / 256. For
		// example, settings at (256,0) is column 1, row 0, and share at (512,1024) is column 2,
		// row 4.
		settingsTexReg = new TextureRegion(
				buttonTex, 256, 0, 258, 256);
		replayTexReg = new TextureRegion(
				buttonTex, 512, 0, 258, 256);
		
		scoreTexReg = new TextureRegion(
				buttonTex, 0, 256, 256, 256);
		shareTexReg = new TextureRegion(
				buttonTex, 512, 1024, 256, 256);
		
		leaderboardTexReg = new TextureRegion(
				buttonTex, 256, 256, 256, 256);
		achievementsTexReg = new TextureRegion(
				buttonTex, 768, 512, 256, 256);
		
		signOutTexReg = new TextureRegion(
				buttonTex, 768, 1024, 256, 256);
		moreTexReg = new TextureRegion(
				buttonTex, 512, 256, 256, 256);
		
		menuTexReg = new TextureRegion(
				buttonTex, 768, 0, 258, 256);
		
		backTexReg = new TextureRegion(
				buttonTex, 768, 256, 256, 256);
		highScoreTexReg = new TextureRegion(
				buttonTex, 0, 512, 256, 256);
		timeTexReg = new TextureRegion(
				buttonTex, 256, 512, 256, 256);
		comboTexReg = new TextureRegion(
				buttonTex, 512, 512, 256, 256);
		
		newTexReg = new TextureRegion(
				buttonTex, 0, 1024, 256, 256);
		bestTexReg = new TextureRegion(
				buttonTex, 256, 1024, 256, 256);
		
		soundOffTexReg = new TextureRegion(
				buttonTex, 0, 768, 255, 255);
		soundOnTexReg = new TextureRegion(
				buttonTex, 256, 768, 255, 255);
		gravityDownTexReg = new TextureRegion(
				buttonTex, 512, 768, 256, 256);
		gravityUpTexReg = new TextureRegion(
				buttonTex, 768, 768, 256, 256);
												
		// Create Fonts here
		FreeTypeFontGenerator gen = new FreeTypeFontGenerator(
												Gdx.files.internal("font/gravity.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter param = 
								new FreeTypeFontGenerator.FreeTypeFontParameter();
		// The font is rendered large and then scaled down by FONT_SCALE (128 × 0.125 = 16 units),
		// with linear filtering to smooth the result.
		param.size = 128;
		font = gen.generateFont(param);
		font.setScale(RGKOAssetManager.FONT_SCALE);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The generator is only needed to produce the font, so it is freed right away.
		gen.dispose();
	}
	
	/**
	 * Regions are not disposed separately; they share the two sheets freed here.
	 */
	public static void dispose() {
		// Dispose all textures
		bubbleTex.dispose();
		buttonTex.dispose();
		font.dispose();
	}
}

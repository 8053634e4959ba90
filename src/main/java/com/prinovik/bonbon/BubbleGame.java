/*
 * Builds an RGKOScreen sized to the display and routes input to it through an RGKOInputProcessor
 * bound to that screen; a services manager passed in before create is forwarded to the screen.
 */
package com.prinovik.bonbon;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.prinovik.bonbon.play.RGKOScreen;
import com.prinovik.bonbon.play.input.RGKOInputProcessor;
import com.prinovik.bonbon.play.score.GooglePlayServicesManager;

public class BubbleGame extends Game {
	
	RGKOScreen screen;
	RGKOInputProcessor input;
	
	GooglePlayServicesManager gpsm = null;
	
	public void setGooglePlayServicesManager( GooglePlayServicesManager gpsm ) {
		this.gpsm = gpsm;
	}
	
	@Override
	public void create () {
		
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		
		screen = new RGKOScreen(width, height);
		if( gpsm != null ) {
			screen.setGooglePlayServicesManager(gpsm);
		}
		// Catching the back key stops the system from handling it, so the input processor receives
		// it.
		Gdx.input.setCatchBackKey(true);
		input = new RGKOInputProcessor(screen);
		
		setScreen(screen);
		Gdx.input.setInputProcessor(input);
		
	}

}

package com.prinovik.bonbon.desktop;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.prinovik.bonbon.BubbleGame;
import com.prinovik.bonbon.play.GameScreen;
import com.prinovik.bonbon.play.SandboxScreen;
import com.prinovik.bonbon.play.input.BubbleInputProcessor;
import com.prinovik.bonbon.play.input.GameInputProcessor;

/**
 * Starts BubbleGame in a portrait window; "classic" starts the classic mode and "sandbox" the
 * sandbox instead.
 */
public class DesktopLauncher {
	
	public static void main (String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 480;
		config.height = 800;
		String mode = arg.length > 0 ? arg[0] : "";
		if (mode.equals("classic") || mode.equals("sandbox")) {
			new LwjglApplication(new ModeGame(mode.equals("classic")), config);
		} else {
			BubbleGame game = new BubbleGame();
			// Only a manager set before create() reaches the screen.
			game.setGooglePlayServicesManager(new LocalGooglePlayServicesManager());
			new LwjglApplication(game, config);
		}
	}
	
	/**
	 * Joins the classic screen or the sandbox to its input processor, the way BubbleGame does for
	 * RGKOScreen.
	 */
	static class ModeGame extends Game {
		
		final boolean classic;
		
		ModeGame(boolean classic) {
			this.classic = classic;
		}
		
		@Override
		public void create () {
			float width = Gdx.graphics.getWidth();
			float height = Gdx.graphics.getHeight();
			Gdx.input.setCatchBackKey(true);
			BubbleInputProcessor input;
			if (classic) {
				GameScreen screen = new GameScreen(width, height);
				input = new GameInputProcessor(screen);
				setScreen(screen);
			} else {
				SandboxScreen screen = new SandboxScreen(width, height);
				input = new BubbleInputProcessor(screen);
				setScreen(screen);
			}
			Gdx.input.setInputProcessor(input);
		}
	}
}

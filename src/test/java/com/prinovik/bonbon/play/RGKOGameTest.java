package com.prinovik.bonbon.play;

import com.badlogic.gdx.InputProcessor;
import com.prinovik.bonbon.BubbleGame;
import com.prinovik.bonbon.Headless;
import com.prinovik.bonbon.play.object.Bubble;
import com.prinovik.bonbon.play.object.Colour;
import com.prinovik.bonbon.play.score.GooglePlayServicesManager;
import com.prinovik.bonbon.play.ui.CircularObject;
import org.junit.Before;

/** Starts BubbleGame as the launcher does, on fresh preferences, and plays it through its input. */
public abstract class RGKOGameTest {

	BubbleGame game;
	RGKOScreen screen;
	InputProcessor input;

	/** The Google Play manager handed to the game before create; none by default. */
	GooglePlayServicesManager playServices() {
		return null;
	}

	@Before
	public void startGame() {
		Headless.freshPreferences();
		start();
	}

	void start() {
		game = new BubbleGame();
		if (playServices() != null)
			game.setGooglePlayServicesManager(playServices());
		input = Headless.start(game);
		screen = (RGKOScreen) game.getScreen();
	}

	/** Taps play and lets the menu's buttons leave. */
	void play() {
		Headless.tap(input, RGKOScreen.boxWidth / 2, RGKOScreen.boxHeight / 2);
		Headless.frames(game, 11);
	}

	Bubble good(float x, float y, float radius, Colour col) {
		return screen.createGoodBubble(x, y, radius, col);
	}

	void tap(Bubble bubble) {
		Headless.tap(input, bubble.body.getPosition().x, bubble.body.getPosition().y);
	}

	void tap(CircularObject circular) {
		Headless.tap(input, circular.x, circular.y);
	}
}

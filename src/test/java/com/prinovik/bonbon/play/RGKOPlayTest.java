package com.prinovik.bonbon.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.InputProcessor;
import com.prinovik.bonbon.BubbleGame;
import com.prinovik.bonbon.Headless;
import org.junit.Before;
import org.junit.Test;

public class RGKOPlayTest {

	BubbleGame game;
	RGKOScreen screen;
	InputProcessor input;

	@Before
	public void startGame() {
		game = new BubbleGame();
		input = Headless.create(game);
		screen = (RGKOScreen) game.getScreen();
	}

	@Test
	public void playButtonGivesWayToPlayWithBubblesSpawning() {
		Headless.frames(game, 1);
		assertEquals(GameState.GAME_MENU, screen.state);
		assertEquals(-1, screen.score);
		assertTrue(screen.circulars.contains(screen.playButton));

		Headless.tap(input, RGKOScreen.boxWidth / 2, RGKOScreen.boxHeight / 2);
		assertEquals(GameState.GAME_PLAY, screen.state);
		assertEquals(0, screen.score);
		assertFalse(screen.circulars.contains(screen.playButton));
		Headless.frames(game, 20);
		assertTrue(screen.circulars.isEmpty());
		assertFalse(screen.bubbles.isEmpty());
	}
}

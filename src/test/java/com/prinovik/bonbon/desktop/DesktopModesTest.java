/*
 * Drives the launcher's two extra modes through Headless, tapping in box units on the input
 * processor each mode installs. The classic test goes from the menu through a play to game over
 * and then replay. tapSpawned lets the game's own spawner supply the bubbles: it renders frames
 * until a bubble of the wanted kind is fully inside the box, then taps it. The sandbox test makes
 * a bubble on an empty point and pops it with a second tap on the same point.
 */
package com.prinovik.bonbon.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.InputProcessor;
import com.prinovik.bonbon.Headless;
import com.prinovik.bonbon.desktop.DesktopLauncher.ModeGame;
import com.prinovik.bonbon.play.BubbleScreen;
import com.prinovik.bonbon.play.GameScreen;
import com.prinovik.bonbon.play.GameState;
import com.prinovik.bonbon.play.SandboxScreen;
import com.prinovik.bonbon.play.input.GameInputProcessor;
import com.prinovik.bonbon.play.object.BadBubble;
import com.prinovik.bonbon.play.object.Bubble;
import com.prinovik.bonbon.play.object.GoodBubble;
import com.prinovik.bonbon.play.render.ScoreIncrementArtifact;
import org.junit.Test;

public class DesktopModesTest {

	/** Renders frames until a bubble of the given kind is wholly on screen, and taps it. */
	static void tapSpawned(ModeGame game, InputProcessor input, Class<? extends Bubble> kind) {
		// The cast holds in both modes, since ModeGame sets either a GameScreen or a
		// SandboxScreen, and the loop reads that screen's bubbles list directly.
		BubbleScreen screen = (BubbleScreen) game.getScreen();
		// At 0.1 s a frame, 600 frames give the spawner a minute of game time before the search
		// gives up.
		for (int frame = 0; frame < 600; frame++) {
			for (Bubble bubble : screen.bubbles) {
				float y = bubble.body.getPosition().y;
				// The y check keeps the whole bubble between 0 and boxHeight, so the tap lands on
				// it on screen; a bubble still entering or leaving is passed over until a later
				// frame.
				if (kind.isInstance(bubble) && y > bubble.radius && y < BubbleScreen.boxHeight - bubble.radius) {
					Headless.tap(input, bubble.body.getPosition().x, y);
					return;
				}
			}
			Headless.frames(game, 1);
		}
		throw new AssertionError("no " + kind.getSimpleName() + " came on screen");
	}

	@Test
	public void classicModePlaysAndEndsWithItsRecordsAndReplay() {
		// As in a process where no colour-mode screen was built first.
		ScoreIncrementArtifact.setFont(null);
		ModeGame game = new ModeGame(true);
		InputProcessor input = Headless.create(game);
		assertTrue(input instanceof GameInputProcessor);
		GameScreen screen = (GameScreen) game.getScreen();
		assertEquals(GameState.GAME_MENU, screen.state);
		assertEquals(2, screen.circulars.size());

		// A tap at the centre of the box starts play from the classic menu.
		Headless.tap(input, GameScreen.boxWidth / 2, GameScreen.boxHeight / 2);
		assertEquals(GameState.GAME_PLAY, screen.state);
		tapSpawned(game, input, GoodBubble.class);
		assertEquals(1, screen.score);
		assertEquals(1, screen.combo);
		Headless.frames(game, 3);

		tapSpawned(game, input, BadBubble.class);
		assertEquals(GameState.GAME_OVER, screen.state);
		// Eleven frames of 0.1 s outlast the ten-frame transition, after which five circulars show
		// and every bubble is gone.
		Headless.frames(game, 11);
		assertEquals(5, screen.circulars.size());
		assertTrue(screen.bubbles.isEmpty());

		// A tap at 0.35 of the width and a 3.2th of the height starts a new play with the score
		// back at 0.
		Headless.tap(input, GameScreen.boxWidth * 0.35f, GameScreen.boxHeight / 3.2f);
		assertEquals(GameState.GAME_PLAY, screen.state);
		assertEquals(0, screen.score);
	}

	@Test
	public void sandboxMakesBubblesOnEmptySpaceAndPopsThem() {
		ModeGame game = new ModeGame(false);
		InputProcessor input = Headless.create(game);
		SandboxScreen screen = (SandboxScreen) game.getScreen();
		// The point 50, 100 is empty, so this tap makes a bubble centred within half a unit of it;
		// the second tap on the same point pops that bubble.
		Headless.tap(input, 50, 100);
		assertEquals(1, screen.bubbles.size());
		Bubble made = screen.bubbles.get(0);
		assertEquals(50, made.body.getPosition().x, 0.5f);
		assertEquals(100, made.body.getPosition().y, 0.5f);
		Headless.tap(input, 50, 100);
		assertFalse(screen.bubbles.contains(made));
		// Fifty more frames step the world after the pop and must not throw.
		Headless.frames(game, 50);
	}
}

/*
 * Forwards touches and keys to the shared bubble processor, passing at most two presses on until a
 * release, and turns the back key into quitting from the menu or returning to the menu from
 * game-over and settings.
 */
package com.prinovik.bonbon.play.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.prinovik.bonbon.play.GameScreen;

public class GameInputProcessor extends BubbleInputProcessor {
	int down = 0;

	public GameInputProcessor (GameScreen screen) {
		super(screen);
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (down < 2) {
			down++;
			return super.touchDown(screenX, screenY, pointer, button);
		}
		return true;
	}
	
	@Override
    public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		// Any single release clears the count, even while another pointer is still down.
		down = 0;
		return super.touchUp(screenX, screenY, pointer, button);
	}
	
	// Back key: exit from the menu, otherwise return to the menu
	@Override
	public  boolean keyDown (int keycode) {
		if (keycode == Keys.BACK) {
			GameScreen gs = ((GameScreen) screen);
			switch (gs.state) {
			case GAME_MENU:
				Gdx.app.exit();
				break;
			case GAME_OVER:
				gs.gameMenu();
				break;
			case GAME_SETTINGS:
				gs.gameMenu();
				break;
			default:
				break;
			}
		}
		return super.keyDown(keycode);
	}
}

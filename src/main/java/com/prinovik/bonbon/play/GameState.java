/*
 * States GameScreen switches between to pick its per-frame and click behavior.
 */
package com.prinovik.bonbon.play;

public enum GameState {
	GAME_MENU,
	GAME_PLAY,
	GAME_OVER,
	GAME_SETTINGS,
	GAME_SCORE,
	GAME_PAUSE
}

/*
 * Callback given a difficulty level's spawn interval, gravity and spawn chances when it starts.
 */
package com.prinovik.bonbon.play;

import com.badlogic.gdx.math.Vector2;

public interface NewDifficultyListener {
	public void onNewDifficulty(float spawn, Vector2 gravity, double badSpawnChance, double powerUpSpawnChance);
	
}

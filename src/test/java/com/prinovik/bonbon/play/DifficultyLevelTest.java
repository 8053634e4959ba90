/*
 * Checks DifficultyLevel's stage sequence through its listener, which records each new stage's
 * spawn interval and gravity y.
 */
package com.prinovik.bonbon.play;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DifficultyLevelTest {

	@Test
	public void stagesAdvanceByDurationTheLastNeverExpiresAndResetNotifies() {
		final List<Float> spawns = new ArrayList<Float>();
		final List<Float> gravities = new ArrayList<Float>();
		DifficultyLevel diff = new DifficultyLevel();
		diff.addDifficulty(2f, 1f, -17f, 0.1, 0.01);
		diff.addDifficulty(3f, 0.5f, -20f, 0.2, 0.02);
		diff.addDifficulty(1f, 0.25f, -25f, 0.3, 0.03);
		diff.setNewDifficultyListener(new NewDifficultyListener() {
			@Override
			public void onNewDifficulty(float spawn, Vector2 gravity, double badSpawnChance, double powerUpSpawnChance) {
				spawns.add(spawn);
				gravities.add(gravity.y);
			}
		});
		// Two seconds exactly equal the first stage's duration and do not advance it; only going
		// past it, at 2.5 s, moves to the second stage.
		diff.update(2f);
		assertEquals(0, spawns.size());
		diff.update(0.5f);
		assertEquals(0.5f, spawns.get(0), 0f);
		assertEquals(-20f, gravities.get(0), 0f);
		// The overshoot past the first stage is dropped: the second needs three more seconds.
		diff.update(2.9f);
		assertEquals(1, spawns.size());
		diff.update(0.2f);
		assertEquals(0.25f, spawns.get(1), 0f);
		// Going far past the last stage's one second brings no new notification, so the last stage
		// stays.
		diff.update(100f);
		assertEquals(2, spawns.size());
		// reset goes back to the first stage and reports it: a spawn interval of 1 and gravity
		// -17.
		diff.reset();
		assertEquals(1f, spawns.get(2), 0f);
		assertEquals(-17f, gravities.get(2), 0f);
	}
}

/*
 * Steps through a fixed sequence of difficulty levels over time. Each addDifficulty call appends
 * one level across five parallel lists, so a level's settings share one index. update counts
 * elapsed time against the current level's duration, advances to the next level, hands that
 * level's settings to the listener, and stays on the last level for good. reset jumps back to
 * level 0 and announces it again.
 */
package com.prinovik.bonbon.play;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class DifficultyLevel {

	List<Float> durations = new ArrayList<Float>();	// in seconds
	List<Float> spawns = new ArrayList<Float>();	// in seconds
	List<Vector2> gravities = new ArrayList<Vector2>();
	List<Double> badSpawnChances = new ArrayList<Double>();
	List<Double> powerUpSpawnChances = new ArrayList<Double>();
	
	float time;
	int index;
	NewDifficultyListener listener;
	
	public DifficultyLevel() {
		// Runs before any level or listener exists, so it only zeroes the counters and notifies
		// nobody.
		reset();
	}
	
	public void addDifficulty(float duration, float spawn, Vector2 gravity, double badSpawnChance, double powerUpSpawnChance) {
		durations.add(duration);
		spawns.add(spawn);
		gravities.add(gravity);
		badSpawnChances.add(badSpawnChance);
		powerUpSpawnChances.add(powerUpSpawnChance);
	}
	
	public void addDifficulty(float duration, float spawn, float gravity, double badSpawnChance, double powerUpSpawnChance) {
		addDifficulty(duration, spawn, new Vector2(0, gravity), badSpawnChance, powerUpSpawnChance);
	}
	
	public void update(float delta) {
		// Stops once the last level is reached, so that level lasts indefinitely. Overshoot past a
		// duration is dropped because time restarts at 0: 10.01 s into a 10 s level, the next
		// level starts counting from 0.
		if (index < durations.size() - 1) {
			time += delta;
			if (time > durations.get(index)) {
				index++;
				if (listener != null) listener.onNewDifficulty(spawns.get(index), gravities.get(index), badSpawnChances.get(index), powerUpSpawnChances.get(index));
				time = 0;
			}
		}
	}
	
	public void setNewDifficultyListener(NewDifficultyListener listener) {
		this.listener = listener;
	}
	
	public void reset() {
		index = 0;
		time = 0;
		if (durations.size() > 0 && spawns.size() > 0 && gravities.size() > 0 && listener != null)
			listener.onNewDifficulty(spawns.get(index), gravities.get(index), badSpawnChances.get(index), powerUpSpawnChances.get(index));
	}
	
}

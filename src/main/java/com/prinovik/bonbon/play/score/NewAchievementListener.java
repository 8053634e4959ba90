/*
 * Declares an empty listener type with no callbacks to implement.
 */
package com.prinovik.bonbon.play.score;

public interface NewAchievementListener {
	
}

/*
 * Holds a reference to one Achievement and declares no behaviour of its own.
 */
package com.prinovik.bonbon.play.score;

public class AchievementDisplay {
	Achievement achievement;
}

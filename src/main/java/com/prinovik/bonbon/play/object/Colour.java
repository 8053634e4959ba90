package com.prinovik.bonbon.play.object;

/** An enum class handling colours that are useful and representable within
 * the scope of my game UI. */
public enum Colour {
	/**
	 * BLUE is what power-up bubbles report. setCol only handles the other three.
	 */
	RED, GREEN, ORANGE, BLUE
}

package com.prinovik.bonbon.play.object;

/** An enum class summarizing all the power ups available to the players in the mode of
 * "Red, Green, K.O.". */
public enum PowerUp {
	
	/** Slows the river down. */
	SLOW, 
	
	/** Destroys all existing bubbles, except the ones that are the colour of the power up. */
	PAINT, 
	
	/** Destroys all bubbles in the system. */
	BOMB, 
	
	/** Double the next incremental of score incurred. */
	DOUBLE
}

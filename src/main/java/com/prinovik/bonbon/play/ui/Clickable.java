package com.prinovik.bonbon.play.ui;

/** Interface for Clickable items.
 */
public interface Clickable {
	/* boxX, boxY, refer to last position of click in unprojectedCoordinates */
	boolean click(float boxX, float boxY);

}

/*
 * Lets UI elements report the Colour they are tied to.
 */
package com.prinovik.bonbon.play.ui;

import com.prinovik.bonbon.play.object.Colour;

public interface Colourable {

	public Colour getColour();
}

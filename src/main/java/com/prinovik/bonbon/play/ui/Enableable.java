package com.prinovik.bonbon.play.ui;

/** Interface for items which can be enabled or disabled.
 */
public interface Enableable {
	void enable();
	void disable();
	
	/**
	 * The implementations in this package start disabled because their flags default to false.
	 */
	boolean isEnabled();
}

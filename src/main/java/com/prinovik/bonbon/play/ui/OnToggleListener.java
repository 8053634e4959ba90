/*
 * Receives a toggle's new state after each accepted click.
 */
package com.prinovik.bonbon.play.ui;

public interface OnToggleListener {

	public void onToggle(boolean toggle);
	
}

package com.prinovik.bonbon.play.ui;

/** Listener which is activated on Click.
 */
public interface OnClickListener {
	/**
	 * CircularButton calls this only for clicks inside an enabled button.
	 */
	void onClick();
}

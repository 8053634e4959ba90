package com.prinovik.bonbon.play.score;

/** Notifies listener when sign in succeeded or failed. 
 */
public interface GooglePlayServicesListener {
	/**
	 * Registered through GooglePlayServicesManager.setPlayServicesListener and reports the outcome
	 * of signIn.
	 */
	public void onSignInSucceeded();
	public void onSignInFailed();
}

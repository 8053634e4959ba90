package com.prinovik.bonbon.play.score;

/** Abstract class for Achievements.
 */
public abstract class Achievement {
	/* Google Play Service ID */
	private String id;
	
	public Achievement(String id)
	{
		this.id = id;
	}
	
	public String getId()
	{
		return id;
	}
	
	/**
	 * popX is a float here, while GooglePlayServicesManager.updateAchievement takes it as an int.
	 */
	public abstract void update(GooglePlayServicesManager gpManager, int numExploded, int newCombo, int combo, float popX);
}

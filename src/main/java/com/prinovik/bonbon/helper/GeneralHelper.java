/*
 * Static helpers that scale colour components to fractions and format seconds as minutes and
 * seconds.
 */
package com.prinovik.bonbon.helper;

import com.badlogic.gdx.graphics.Color;

public class GeneralHelper {
	
	public GeneralHelper() {
		
	}
	
    public static float colorize(int i){
        return (float)i/256;
    }
    
    public static Color colorize(float r, float g, float b, float a){
        return new Color(r/255,g/255,b/255,a/255);
    }
    
    /**
     * Fractions of a second are truncated and seconds are zero-padded to two digits, so 125.7
     * gives 2 minutes and 5 seconds, "2:05".
     */
    public static String timerize(float time){
    	int minutes = (int)time/60;
    	int seconds = ((int)time) - minutes*60;
    	String secondStr = Integer.toString(seconds);
    	if( secondStr.length() == 1 ){
    		secondStr = "0" + secondStr;
    	}
        return minutes + ":" + secondStr;
    }

}

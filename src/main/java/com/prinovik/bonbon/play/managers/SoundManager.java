/*
 * Loads eight sound effects and plays them through static helpers that stay silent while the
 * shared flag is off. load must run before any helper plays, and dispose frees all eight.
 */
package com.prinovik.bonbon.play.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {

	public static Sound pop1;
	public static Sound pop2;
	public static Sound pop3;
	public static Sound pop4;
	public static Sound splash;
	public static Sound pip1;
	public static Sound pip2;
	public static Sound ding;
	
	/**
	 * Playback defaults to on until setAudible changes it; this flag is not read from saved
	 * preferences.
	 */
	static boolean sound = true;
	public static void setAudible(boolean newSound) {
		sound = newSound;
	}
	
	public static void load() {
		pop1 = Gdx.audio.newSound(Gdx.files.internal("sound/pop1.wav"));
        pop2 = Gdx.audio.newSound(Gdx.files.internal("sound/pop2.wav"));
        pop3 = Gdx.audio.newSound(Gdx.files.internal("sound/pop3.wav"));
        pop4 = Gdx.audio.newSound(Gdx.files.internal("sound/pop4.wav"));
        
        splash = Gdx.audio.newSound(Gdx.files.internal("sound/splash.wav"));
        pip1 = Gdx.audio.newSound(Gdx.files.internal("sound/pip1.wav"));
        pip2 = Gdx.audio.newSound(Gdx.files.internal("sound/pip2.wav"));
        ding = Gdx.audio.newSound(Gdx.files.internal("sound/ding.wav"));
        
	}
	
	public static void dispose() {
		pop1.dispose();
		pop2.dispose();
		pop3.dispose();
		pop4.dispose();
		splash.dispose();
		pip1.dispose();
		pip2.dispose();
		ding.dispose();
	}
	
	public static void splash() {
		if (sound)
			splash.play();
	}
	
	public static void ding() {
		if (sound)
			ding.play();
	}
	
	public static void pip() {
		if (sound) {
			// Each call picks one of the two pips with even odds.
			if (Math.random()<0.5)
				pip1.play();
			else
				pip2.play();
		}
	}
	public static void pop() {
		if (sound) {
			// A single random draw chooses among four pops, each with probability 0.25; for
			// example, 0.6 plays pop3.
			double rand = Math.random();
			if (rand<0.25)
				pop1.play();
			else if (rand<0.5)
				pop2.play();
			else if (rand<0.75)
				pop3.play();
			else
				pop4.play();
		}
	}

}

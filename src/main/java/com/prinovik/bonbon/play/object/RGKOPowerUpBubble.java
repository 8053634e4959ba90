/*
 * Bubble holding a power-up, drawn with that power-up's texture and always reporting blue as its
 * colour. Physically it collides as a good bubble.
 */
package com.prinovik.bonbon.play.object;

import com.prinovik.bonbon.play.BubbleScreen;
import com.prinovik.bonbon.play.managers.RGKOAssetManager;
import com.prinovik.bonbon.play.ui.Colourable;

public class RGKOPowerUpBubble extends Bubble implements Colourable {
	
	PowerUp powerUp;
	public static final float POWER_UP_SIZE = 8f;

	public RGKOPowerUpBubble(float x, float y, float radius, PowerUp pUp) {
		//The super constructor needs a texture, so a placeholder is passed here: 
		super(x, y, radius, BubbleScreen.CATEGORY_GOOD, RGKOAssetManager.greenTexReg);
		// If pUp is null, no branch below matches and the green placeholder texture stays.
		powerUp = pUp;
		
		//Now the real texture can be set
		if(pUp == PowerUp.SLOW) {
			bubbleTexReg = RGKOAssetManager.slowTexReg;
		} else if(pUp == PowerUp.PAINT) {
			bubbleTexReg = RGKOAssetManager.paintTexReg;
		} else if(pUp == PowerUp.BOMB) {
			bubbleTexReg = RGKOAssetManager.bombTexReg;
		} else if(pUp == PowerUp.DOUBLE) {
			bubbleTexReg = RGKOAssetManager.doubleTexReg;
		}
	}
	
	public PowerUp getPowerUp() {
		return powerUp;
	}

	@Override
	public Colour getColour() {
		// Fixed regardless of the power-up, so colour checks treat every power-up bubble alike.
		return Colour.BLUE;
	}
}

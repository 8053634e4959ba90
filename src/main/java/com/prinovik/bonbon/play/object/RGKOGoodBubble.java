/*
 * Good bubble that also holds a colour, choosing its texture from that colour and reporting it
 * through getColour.
 */
package com.prinovik.bonbon.play.object;

import com.prinovik.bonbon.play.managers.RGKOAssetManager;
import com.prinovik.bonbon.play.ui.Colourable;

public class RGKOGoodBubble extends GoodBubble implements Colourable {
	
	Colour col;

	public RGKOGoodBubble(float x, float y, float rad, Colour col) {
		super(x, y, rad);
		setCol(col);
	}
	
	/** Sets the correct colour and the corresponding texture to the Green/Red/Orange good bubble. */
	public void setCol(Colour col) {
		this.col = col;
		// A colour with no branch here, such as BLUE or null, is still stored but leaves the
		// previous texture, initially the parent's good texture.
		if(col == Colour.GREEN) {
			bubbleTexReg = RGKOAssetManager.greenTexReg;
		}
		else if(col == Colour.RED) {
			bubbleTexReg = RGKOAssetManager.redTexReg;
		}
		else if(col == Colour.ORANGE) {
			bubbleTexReg = RGKOAssetManager.orangeTexReg;
		}
	}
	
	@Override
	public Colour getColour() {
		return col;
	}
	
}

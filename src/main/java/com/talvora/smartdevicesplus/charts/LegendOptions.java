/*
 * Reads a legend's text-alignment setting without regard to case: "scroll" and "wrap" pick a
 * layout mode, "center" and "right" pick horizontal gravity, and any other text falls back to
 * left.
 */
package com.talvora.smartdevicesplus.charts;

import android.view.Gravity;

final class LegendOptions {

	private final String alignment;
	
	LegendOptions(String textAlignment) {
		if(textAlignment == null) {
			// Null is stored as empty text, so it matches no keyword and gives left gravity.
			alignment = "";
		} else {
			alignment = textAlignment;
		}
	}
	
	boolean isScroll() {
		return alignment.equalsIgnoreCase("scroll");
	}
	
	boolean isWrap() {
		return alignment.equalsIgnoreCase("wrap");
	}
	
	int getGravity() {
		int gravity = Gravity.LEFT;
		
		if (alignment != null) {
			if (alignment.equalsIgnoreCase("center"))
				gravity = Gravity.CENTER_HORIZONTAL;
			else
				if (alignment.equalsIgnoreCase("right"))
					gravity = Gravity.RIGHT;
		}
		
		return gravity;
	}
	
	int getGravityWithCenterVertical() {
		return getGravity() | Gravity.CENTER_VERTICAL;
	}
}

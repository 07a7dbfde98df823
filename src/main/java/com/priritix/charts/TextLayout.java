/*
 * Interprets one text mode string, with blank or null treated as "Wrap", as a scroll or wrap
 * choice and as an Android gravity.
 */
package com.priritix.charts;

import android.view.Gravity;

final class TextLayout {
	private final String wrapMode;

	TextLayout(String wrapMode) {
		if (wrapMode == null || wrapMode.trim().length() == 0)
			this.wrapMode = "Wrap";
		else
			this.wrapMode = wrapMode;
	}

	boolean isScroll() {
		return wrapMode.equalsIgnoreCase("scroll");
	}

	boolean isWrap() {
		return wrapMode.equalsIgnoreCase("wrap");
	}

	int getAlignment() {
		// Any mode other than center or right, including wrap and scroll, aligns left.
		int result = Gravity.LEFT;
		if (wrapMode != null) {
			if (wrapMode.equalsIgnoreCase("center"))
				result = Gravity.CENTER_HORIZONTAL;
			else if (wrapMode.equalsIgnoreCase("right"))
				result = Gravity.RIGHT;
		}

		return result;
	}

	/**
	 * For example, mode "right" yields RIGHT combined with CENTER_VERTICAL.
	 */
	int getAlignmentFlags() {
		int result = getAlignment();
		result |= Gravity.CENTER_VERTICAL;
		return result;
	}
}

package com.lorvotor.controls;

/**
 * Package-private; only classes in this package implement it.
 */
interface ICellActionManager {
	/**
	 * Refers to a single tap on the cell.
	 */
	void clickCell();
	/**
	 * Indicates whether a click action is desired for the cell.
	 */
	boolean getIsClickActionDesired();
}

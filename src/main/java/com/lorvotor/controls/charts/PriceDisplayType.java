package com.lorvotor.controls.charts;

/**
 * How a financial price series draws each item.
 */
public enum PriceDisplayType
{
	/**
	 * Candlesticks: a body from open to close with wicks to high and low.
	 */
	CANDLESTICK,

	/**
	 * Open-high-low-close bars: a vertical bar from low to high with ticks for open and close.
	 */
	OHLC
}

/*
 * Three kinds of chart content, each with a fixed integer value.
 */
package com.lorvotor.controls.charts;

public enum ChartContentType 
{
	SERIES(0),
	AXIS(1),
	BACKGROUND(2),
	;
	private int _value;
	ChartContentType(int value) { _value=value; }
    public int getValue() { return _value; }
}

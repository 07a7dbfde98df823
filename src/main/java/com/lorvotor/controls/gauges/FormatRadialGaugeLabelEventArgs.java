package com.lorvotor.controls.gauges;

import com.lorvotor.system.EventArgs;

/**
 * Has the same value, range and label fields as FormatLinearGraphLabelEventArgs, plus the scale's
 * start and end angles and the angle of the value.
 */
public class FormatRadialGaugeLabelEventArgs extends EventArgs
{
	
	
	//#region Public Properties
	
	/**
	 * Gets or sets the actual minimum value for the gauge.
	 */
	public double actualMinimumValue;
	
	/**
	 * Gets or sets the actual maximum value for the gauge.
	 */
	public double actualMaximumValue;
	
	/**
	 * Gets or sets angle of the scale that will start with the minimum value of scale range.
	 */
	public double startAngle;
	
	/**
	 * Gets or sets angle of the scale that will end with the maximum value of scale range.
	 */
	public double endAngle;
	
	/**
	 * Gets or sets the current angle of the value.
	 */
	public double angle;
	
	/**
	 * Gets or sets the value being labeled.
	 */
	public double value;
	
	/**
	 * Gets or sets formatted label of displayed particular value.
	 */
	public String label;
	
	//#endregion
}

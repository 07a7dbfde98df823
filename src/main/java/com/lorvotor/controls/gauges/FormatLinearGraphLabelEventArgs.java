/*
 * Plain mutable holder for a linear graph's actual scale bounds, a value and its label text.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.system.EventArgs;

public class FormatLinearGraphLabelEventArgs extends EventArgs
{
	
	
	//#region Public Properties
	
	public double actualMinimumValue;
	
	public double actualMaximumValue;
	
	public double value;
	
	public String label;
	
	//#endregion
}

/*
 * Base for tool tip entries: each subclass supplies its own text form and a type tag.
 */
package com.lorvotor.controls.gauges.visualdata;

public abstract class ToolTipItemVisualData
{
	public abstract String serialize(); 
	public abstract String getType();
}

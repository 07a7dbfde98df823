package com.lorvotor.system.uicore;

/**
 * Asks a template for the size of one item: the template writes width and height (and isConstant
 * when every item has that size).
 */
public class DataTemplateMeasureInfo
{
	public Object context;
	public Object renderContext;
	public Object data;
	/**
	 * Written by the template and read back by the caller after the measure.
	 */
	public double width;
	public double height;
	public boolean isConstant;
	public double renderOffsetX;
	public double renderOffsetY;
	public DataTemplatePassInfo passInfo;
}

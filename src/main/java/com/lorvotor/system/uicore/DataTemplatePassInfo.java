package com.lorvotor.system.uicore;

/**
 * Describes one rendering pass (markers, legend items ...) to a template's pass handlers.
 */
public class DataTemplatePassInfo
{
	public Object context;
	public String passID;
	public boolean isHitTestRender;
	public double viewportLeft;
	public double viewportTop;
	public double viewportWidth;
	public double viewportHeight;
}

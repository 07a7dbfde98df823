package com.lorvotor.system.uicore;

/**
 * Asks a template to draw one item at (xPosition, yPosition) within the available size.
 */
public class DataTemplateRenderInfo
{
	public Object context;
	public Object renderContext;
	public Object data;
	public double xPosition;
	public double yPosition;
	public double availableWidth;
	public double availableHeight;
	public boolean isHitTestRender;
	public double renderOffsetX;
	public double renderOffsetY;
	public DataTemplatePassInfo passInfo;
}

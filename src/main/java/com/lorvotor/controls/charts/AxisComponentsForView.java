package com.lorvotor.controls.charts;

/** 
 Object used to set the axis components (AxisLabelPanel) from the chart level.
 **/
public class AxisComponentsForView
{
	private AxisLabelPanelBase _labelPanel;
	/** 
	 AxisLabelPanel for axis used to render the labels of an axis
	 **/
	public AxisLabelPanelBase setLabelPanel(AxisLabelPanelBase value)
	{
		_labelPanel = value;
		return value;
	}
	public AxisLabelPanelBase getLabelPanel()
	{
		return _labelPanel;
	}
}

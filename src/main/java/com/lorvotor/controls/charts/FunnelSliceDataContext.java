package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.Brush;

/**
 * Holds the outline brush for one funnel slice; the value may be null.
 */
public  class FunnelSliceDataContext extends DataContext
{	
	/**
	 * The item outline property for the data context.
	 */
	private Brush _itemOutline;
	public Brush setItemOutline(Brush value)
	{
		_itemOutline = value;
		return value;
	}
	public Brush getItemOutline()
	{
		return _itemOutline;
	}
}

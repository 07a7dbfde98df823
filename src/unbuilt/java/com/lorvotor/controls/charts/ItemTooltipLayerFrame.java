/*
 * An animation frame for an item tooltip layer that holds per-tooltip lists: requested and actual
 * x and y coordinates, widths, heights, leader brushes, and the tooltip objects, data contexts and
 * containers. The constructor gives every list an empty instance, so none of this frame's lists is
 * null. interpolate fills this frame from a min frame and a max frame at a given progress. The
 * numeric and brush lists go to the base Frame interpolation helpers, while the three object lists
 * use callbacks that return the max frame's entry rather than a blend.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;

public class ItemTooltipLayerFrame extends com.lorvotor.controls.charts.Frame
{
	private com.lorvotor.system.collections.generic.DoubleList _tooltipYCoords;
	
	public com.lorvotor.system.collections.generic.DoubleList setTooltipYCoords (com.lorvotor.system.collections.generic.DoubleList value)
	{
		_tooltipYCoords = value;
		return value;
	}
	
	public com.lorvotor.system.collections.generic.DoubleList getTooltipYCoords ()
	{
		return _tooltipYCoords;
	}
	
	private com.lorvotor.system.collections.generic.DoubleList _tooltipXCoords;
	
	public com.lorvotor.system.collections.generic.DoubleList setTooltipXCoords (com.lorvotor.system.collections.generic.DoubleList value)
	{
		_tooltipXCoords = value;
		return value;
	}
	
	public com.lorvotor.system.collections.generic.DoubleList getTooltipXCoords ()
	{
		return _tooltipXCoords;
	}
	
	/**
	 * The actual coordinates are separate from the requested ones and are interpolated
	 * independently of them.
	 */
	private com.lorvotor.system.collections.generic.DoubleList _actualTooltipYCoords;
	
	public com.lorvotor.system.collections.generic.DoubleList setActualTooltipYCoords (com.lorvotor.system.collections.generic.DoubleList value)
	{
		_actualTooltipYCoords = value;
		return value;
	}
	
	public com.lorvotor.system.collections.generic.DoubleList getActualTooltipYCoords ()
	{
		return _actualTooltipYCoords;
	}
	
	private com.lorvotor.system.collections.generic.DoubleList _actualTooltipXCoords;
	
	public com.lorvotor.system.collections.generic.DoubleList setActualTooltipXCoords (com.lorvotor.system.collections.generic.DoubleList value)
	{
		_actualTooltipXCoords = value;
		return value;
	}
	
	public com.lorvotor.system.collections.generic.DoubleList getActualTooltipXCoords ()
	{
		return _actualTooltipXCoords;
	}
	
	private com.lorvotor.system.collections.generic.List__1<Object> _tooltipObjects;
	
	public com.lorvotor.system.collections.generic.List__1<Object> setTooltipObjects (com.lorvotor.system.collections.generic.List__1<Object> value)
	{
		_tooltipObjects = value;
		return value;
	}
	
	public com.lorvotor.system.collections.generic.List__1<Object> getTooltipObjects ()
	{
		return _tooltipObjects;
	}
	
	private com.lorvotor.system.collections.generic.List__1<Object> _tooltipDataContexts;
	
	public com.lorvotor.system.collections.generic.List__1<Object> setTooltipDataContexts (com.lorvotor.system.collections.generic.List__1<Object> value)
	{
		_tooltipDataContexts = value;
		return value;
	}
	
	public com.lorvotor.system.collections.generic.List__1<Object> getTooltipDataContexts ()
	{
		return _tooltipDataContexts;
	}
	
	private com.lorvotor.system.collections.generic.List__1<Object> _tooltipContainers;
	
	public com.lorvotor.system.collections.generic.List__1<Object> setTooltipContainers (com.lorvotor.system.collections.generic.List__1<Object> value)
	{
		_tooltipContainers = value;
		return value;
	}
	
	public com.lorvotor.system.collections.generic.List__1<Object> getTooltipContainers ()
	{
		return _tooltipContainers;
	}
	
	private com.lorvotor.system.collections.generic.DoubleList _tooltipWidths;
	
	public com.lorvotor.system.collections.generic.DoubleList setTooltipWidths (com.lorvotor.system.collections.generic.DoubleList value)
	{
		_tooltipWidths = value;
		return value;
	}
	
	public com.lorvotor.system.collections.generic.DoubleList getTooltipWidths ()
	{
		return _tooltipWidths;
	}
	
	private com.lorvotor.system.collections.generic.DoubleList _tooltipHeights;
	
	public com.lorvotor.system.collections.generic.DoubleList setTooltipHeights (com.lorvotor.system.collections.generic.DoubleList value)
	{
		_tooltipHeights = value;
		return value;
	}
	
	public com.lorvotor.system.collections.generic.DoubleList getTooltipHeights ()
	{
		return _tooltipHeights;
	}
	
	private com.lorvotor.system.collections.generic.List__1<com.lorvotor.system.uicore.media.Brush> _leaderBrushes;
	
	public com.lorvotor.system.collections.generic.List__1<com.lorvotor.system.uicore.media.Brush> setLeaderBrushes (com.lorvotor.system.collections.generic.List__1<com.lorvotor.system.uicore.media.Brush> value)
	{
		_leaderBrushes = value;
		return value;
	}
	
	public com.lorvotor.system.collections.generic.List__1<com.lorvotor.system.uicore.media.Brush> getLeaderBrushes ()
	{
		return _leaderBrushes;
	}
	
	/**
	 * Starting every list empty lets this frame serve as the min, max or target of interpolate
	 * without null checks on its lists.
	 */
	public ItemTooltipLayerFrame ()
	{
		this.setTooltipYCoords(new com.lorvotor.system.collections.generic.DoubleList());
		this.setTooltipXCoords(new com.lorvotor.system.collections.generic.DoubleList());
		this.setActualTooltipYCoords(new com.lorvotor.system.collections.generic.DoubleList());
		this.setActualTooltipXCoords(new com.lorvotor.system.collections.generic.DoubleList());
		this.setTooltipObjects(new com.lorvotor.system.collections.generic.List__1<Object>(new TypeInfo(Object.class)));
		this.setTooltipDataContexts(new com.lorvotor.system.collections.generic.List__1<Object>(new TypeInfo(Object.class)));
		this.setTooltipContainers(new com.lorvotor.system.collections.generic.List__1<Object>(new TypeInfo(Object.class)));
		this.setTooltipWidths(new com.lorvotor.system.collections.generic.DoubleList());
		this.setTooltipHeights(new com.lorvotor.system.collections.generic.DoubleList());
		this.setLeaderBrushes(new com.lorvotor.system.collections.generic.List__1<com.lorvotor.system.uicore.media.Brush>(new TypeInfo(com.lorvotor.system.uicore.media.Brush.class)));
	}
	
	public void interpolate (float progress, com.lorvotor.controls.charts.Frame min, com.lorvotor.controls.charts.Frame max)
	{
		// Both frames must be ItemTooltipLayerFrame instances, otherwise these casts throw
		// ClassCastException. This frame's lists are the targets that get overwritten.
		ItemTooltipLayerFrame minFrame = (ItemTooltipLayerFrame)min;
		ItemTooltipLayerFrame maxFrame = (ItemTooltipLayerFrame)max;
		
		// Coordinates, actual coordinates, widths and heights are each interpolated between the
		// matching min and max list at the same progress.
		interpolate(this.getTooltipYCoords(), progress, minFrame.getTooltipYCoords(), maxFrame.getTooltipYCoords());
		interpolate(this.getTooltipXCoords(), progress, minFrame.getTooltipXCoords(), maxFrame.getTooltipXCoords());
		interpolate(this.getActualTooltipYCoords(), progress, minFrame.getActualTooltipYCoords(), maxFrame.getActualTooltipYCoords());
		interpolate(this.getActualTooltipXCoords(), progress, minFrame.getActualTooltipXCoords(), maxFrame.getActualTooltipXCoords());
		interpolate(this.getTooltipWidths(), progress, minFrame.getTooltipWidths(), maxFrame.getTooltipWidths());
		interpolate(this.getTooltipHeights(), progress, minFrame.getTooltipHeights(), maxFrame.getTooltipHeights());
		// Leader brushes are interpolated using the RGB interpolation mode.
		interpolate(this.getLeaderBrushes(), progress, minFrame.getLeaderBrushes(), maxFrame.getLeaderBrushes(), com.lorvotor.InterpolationMode.RGB);
		
		// Tooltip objects cannot be blended. The parameterless callback supplies null, and the
		// per-item callback ignores both numeric arguments and the min value and returns the max
		// frame's entry, so at any progress each applied item takes the max object.
		com.lorvotor.InterpolationUtil.interpolateValues(new TypeInfo(Object.class), this.getTooltipObjects(), progress, minFrame.getTooltipObjects(), maxFrame.getTooltipObjects(), new com.lorvotor.system.Func__1<Object>() {
			public Object invoke()
			{
				return null;
			}
		}, new com.lorvotor.system.Func__5<Double, Double, Object, Object, Object>() {
			public Object invoke(Double ip, Double iq, Object minVal, Object maxVal)
			{
				return maxVal;
			}
		});
		// Data contexts follow the same rule, so each one stays paired with the tooltip object
		// taken from the max frame.
		com.lorvotor.InterpolationUtil.interpolateValues(new TypeInfo(Object.class), this.getTooltipDataContexts(), progress, minFrame.getTooltipDataContexts(), maxFrame.getTooltipDataContexts(), new com.lorvotor.system.Func__1<Object>() {
			public Object invoke()
			{
				return null;
			}
		}, new com.lorvotor.system.Func__5<Double, Double, Object, Object, Object>() {
			public Object invoke(Double ip, Double iq, Object minVal, Object maxVal)
			{
				return maxVal;
			}
		});
		// Containers also take the max frame's instances, so the container at each position
		// matches the object and data context chosen above.
		com.lorvotor.InterpolationUtil.interpolateValues(new TypeInfo(Object.class), this.getTooltipContainers(), progress, minFrame.getTooltipContainers(), maxFrame.getTooltipContainers(), new com.lorvotor.system.Func__1<Object>() {
			public Object invoke()
			{
				return null;
			}
		}, new com.lorvotor.system.Func__5<Double, Double, Object, Object, Object>() {
			public Object invoke(Double ip, Double iq, Object minVal, Object maxVal)
			{
				return maxVal;
			}
		});
	}
}

/*
 * Holds one animation frame of category item highlight rectangles, kept in a dictionary keyed by
 * timestamp, and blends two such frames into this one. The constructor creates the dictionary and
 * a DictInterpolator given four hooks: interpolateRect as the per-rectangle blend, the timestamp
 * as key, a filter that accepts every rectangle, and a factory for new rectangles. interpolate
 * casts the two source frames and lets the interpolator fill this frame's dictionary at progress
 * p. interpolateRect blends geometry, stroke thickness and brushes, and carries the marker
 * template and data item over unblended.
 */
package com.lorvotor.controls;

class CategoryItemHighlightLayerFrame extends Frame
{
	// #region Fields
	
	
	private Dictionary__2<Long, ItemHighlightFrameRect> _rects;
	/**
	 * Built once in the constructor and tied to this frame's interpolateRect through the blend
	 * hook.
	 */
	private DictInterpolator__3<Long, ItemHighlightFrameRect, CategoryItemHighlightLayerFrame> _interpolator;
	
	// #endregion
	
	// #region Properties
	
	
	public Dictionary__2<Long, ItemHighlightFrameRect> setRects(Dictionary__2<Long, ItemHighlightFrameRect> value)
	{
		this._rects = value;
		return value;
	}
	
	public Dictionary__2<Long, ItemHighlightFrameRect> getRects()
	{
		return this._rects;
	}
	
	// #endregion
	
	// #region ctor
	
	
	public CategoryItemHighlightLayerFrame()
	{
		
		// Initialize dictionary
		this.setRects (new Dictionary__2<Long, ItemHighlightFrameRect>(new TypeInfo(Long.class), new TypeInfo(ItemHighlightFrameRect.class)));

		// Setup interpolator for dictionary to use the proper interpolation method
		// for interpolating each frame rectangle in the dictionary.

		this._interpolator = new DictInterpolator__3<Long, ItemHighlightFrameRect, CategoryItemHighlightLayerFrame>(
				new TypeInfo(Long.class), new TypeInfo(ItemHighlightFrameRect.class), new TypeInfo(CategoryItemHighlightLayerFrame.class),
			    new Action__6<ItemHighlightFrameRect, Float, ItemHighlightFrameRect, ItemHighlightFrameRect, CategoryItemHighlightLayerFrame, CategoryItemHighlightLayerFrame>(this, 
			    		"Lorvotor.Controls.Charts.CategoryItemHighlightLayerFrame.InterpolateRect")
				{
			        @Override
					public void invoke(ItemHighlightFrameRect arg1, Float arg2, ItemHighlightFrameRect arg3, ItemHighlightFrameRect arg4, CategoryItemHighlightLayerFrame arg5, CategoryItemHighlightLayerFrame arg6)
					{
						// The Float progress is unboxed to float here, so a null progress would
						// throw.
						interpolateRect(arg1, arg2, arg3, arg4, arg5, arg6);
					}
				},
				new Func__2<ItemHighlightFrameRect, Long>()
				{
					@Override
					public Long invoke(ItemHighlightFrameRect r)
					{
						// The timestamp supplies the Long key that matches the dictionary's key
						// type.
						return r.getTimeStamp();
					}
				},
				new Func__2<ItemHighlightFrameRect, Boolean>()
				{
					@Override
					public Boolean invoke(ItemHighlightFrameRect r)
					{
						// The filter accepts every rectangle, so none is left out.
						return true;
					}
				},
				new Func__1<ItemHighlightFrameRect>()
				{
					@Override
					public ItemHighlightFrameRect invoke()
					{
						// Fresh rectangle for the interpolator to fill with blended values.
						return new ItemHighlightFrameRect ();
					}
				});
	}
	
	// #endregion
	
	// #region Methods
	
	
	protected void interpolateRect (ItemHighlightFrameRect interpolated, float p, ItemHighlightFrameRect min, ItemHighlightFrameRect max, CategoryItemHighlightLayerFrame minFrame, CategoryItemHighlightLayerFrame maxFrame		)
	{
		// The timestamp comes from max first, then from min, and is 0 when both are null.
		if (max != null)
		{
			interpolated.setTimeStamp (max.getTimeStamp ());
		}
		else
		{
			if (min != null)
			{
				interpolated.setTimeStamp (min.getTimeStamp ());
			}
			else 
			{
				interpolated.setTimeStamp (0L);
			}
		}

		// Each numeric field is interpolated linearly when both ends have a number: a left of 0
		// going to 100 at p 0.5 gives 50. When only min has a number, the result is NaN. When min
		// has none, the result is max's value, or NaN if max is null.
		if (min != null && !Double.isNaN(min.getTop ()))
		{
			if (max != null && !Double.isNaN(max.getTop ()))
			{
				interpolated.setTop (min.getTop () + (max.getTop () - min.getTop ()) * p);
			}
			else
			{	
			    // A value present only at the min end is dropped rather than held.
			    interpolated.setTop(Double.NaN);
			}
		}
		else
		{	
		    // Covers a null or NaN min; max's value is copied even if it is NaN itself.
		    interpolated.setTop((max != null) ? max.getTop() : Double.NaN);
		}
		if (min != null && !Double.isNaN(min.getLeft ()))
		{
			if (max != null && !Double.isNaN(max.getLeft ()))
			{
				interpolated.setLeft (min.getLeft () + (max.getLeft () - min.getLeft ()) * p);
			}
			else
			{	
			    interpolated.setLeft(Double.NaN);
			}
		}
		else
		{	
		    interpolated.setLeft((max != null) ? max.getLeft() : Double.NaN);
		}
		if (min != null && !Double.isNaN(min.getRight ()))
		{
			if (max != null && !Double.isNaN(max.getRight ()))
			{
				interpolated.setRight (min.getRight () + (max.getRight () - min.getRight ()) * p);
			}
			else
			{	
			    interpolated.setRight(Double.NaN);
			}
		}
		else
		{	
		    interpolated.setRight((max != null) ? max.getRight() : Double.NaN);
		}
		if (min != null && !Double.isNaN(min.getBottom ()))
		{
			if (max != null && !Double.isNaN(max.getBottom ()))
			{
				interpolated.setBottom (min.getBottom () + (max.getBottom () - min.getBottom ()) * p);
			}
			else
			{	
			    interpolated.setBottom(Double.NaN);
			}
		}
		else
		{	
		    interpolated.setBottom((max != null) ? max.getBottom() : Double.NaN);
		}
		if (min != null && !Double.isNaN(min.getStrokeThickness ()))
		{
			if (max != null && !Double.isNaN(max.getStrokeThickness ()))
			{
				interpolated.setStrokeThickness(min.getStrokeThickness () + (max.getStrokeThickness () - min.getStrokeThickness ()) * p);
			}
			else
			{	
			    interpolated.setStrokeThickness(Double.NaN);
			}
		}
		else
		{	
		    interpolated.setStrokeThickness((max != null) ? max.getStrokeThickness() : Double.NaN);
		}
		// Brushes follow the same presence rule; when both ends have a brush, it is blended in RGB
		// mode through BrushUtil.
		if (min != null && min.getBrush() != null)
		{
			if (max != null && max.getBrush() != null)
			{
				interpolated.setBrush((Brush) BrushUtil.getInterpolation(min.getBrush(), p, max.getBrush(), InterpolationMode.RGB));
			}
			else
			{	
			    interpolated.setBrush((Brush)null);
			}
		}
		else
		{	
		    interpolated.setBrush((max != null) ? max.getBrush() : null);
		}
		if (min != null && min.getOutline() != null)
		{
			if (max != null && max.getOutline() != null)
			{
				// The outline is blended the same way as the fill brush.
				interpolated.setOutline((Brush) BrushUtil.getInterpolation(min.getOutline(), p, max.getOutline(), InterpolationMode.RGB));
			}
			else
			{	
			    interpolated.setOutline((Brush)null);
			}
		}
		else
		{	
		    interpolated.setOutline((max != null) ? max.getOutline() : null);
		}
		// The marker template is never blended. When both ends have one, max's template is used
		// for every p; when only min has one, the result is null; when min has none, max's
		// template, or null, is taken.
		if (min != null && min.getMarkerTemplate() != null)
		{
			if (max != null && max.getMarkerTemplate() != null)
			{
				interpolated.setMarkerTemplate(max.getMarkerTemplate());
			}
			else
			{	
			    interpolated.setMarkerTemplate(null);
			}
		}
		else
		{	
		    interpolated.setMarkerTemplate((max != null) ? max.getMarkerTemplate() : null);
		}
		// The data item follows the marker template rule: max's item when both ends have one, null
		// when only min does, and otherwise whatever max holds.
		if (min != null && min.getDataItem() != null)
		{
			if (max != null && max.getDataItem() != null)
			{
				interpolated.setDataItem(max.getDataItem());
			}
			else
			{	
			    interpolated.setDataItem((Object)null);
			}
		}
		else
		{	
		    interpolated.setDataItem((max != null) ? max.getDataItem() : null);
		}
	}
	
	@Override
	public void interpolate(float p, Frame min, Frame max)
	{
		// Each cast throws ClassCastException if that frame is any other Frame subclass.
		CategoryItemHighlightLayerFrame mn = (CategoryItemHighlightLayerFrame)min;
		CategoryItemHighlightLayerFrame mx = (CategoryItemHighlightLayerFrame)max;
		// Results go into this frame's own dictionary, and the two source frames are passed on as
		// interpolateRect's frame arguments.
		_interpolator.interpolate(getRects(), p, mn.getRects(), mx.getRects(), mn, mx);
	}
	
	// #endregion
	
}

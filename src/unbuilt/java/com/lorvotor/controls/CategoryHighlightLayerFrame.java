/*
 * Holds one animation frame of category highlight rectangles, kept in a dictionary keyed by
 * timestamp, and blends two such frames into this one. The constructor creates the dictionary and
 * a DictInterpolator given four hooks: interpolateRect as the per-rectangle blend, the rectangle's
 * timestamp as its key, a filter that accepts every rectangle, and a factory for new rectangles.
 * interpolate casts both frames to this type and has the interpolator fill this frame's dictionary
 * from theirs at progress p. interpolateRect blends each numeric field and brush, with fixed rules
 * for when a value is missing at either end.
 */
package com.lorvotor.controls;

class CategoryHighlightLayerFrame extends Frame
{
	// #region Fields
	
	
	private Dictionary__2<Long, CategoryHighlightFrameRect> _rects;
	/**
	 * Built once in the constructor and tied to this frame's interpolateRect through the blend
	 * hook.
	 */
	private DictInterpolator__3<Long, CategoryHighlightFrameRect, CategoryHighlightLayerFrame> _interpolator;
	
	// #endregion
	
	// #region Properties
	
	public Dictionary__2<Long, CategoryHighlightFrameRect> setRects(Dictionary__2<Long, CategoryHighlightFrameRect> value)
	{
		this._rects = value;
		return value;
	}
	
	public Dictionary__2<Long, CategoryHighlightFrameRect> getRects()
	{
		return this._rects;
	}
	
	// #endregion
	
	// #region ctor
	
	public CategoryHighlightLayerFrame()
	{
    		
    		// Initialize dictionary
    		this.setRects (new Dictionary__2<Long, CategoryHighlightFrameRect>(new TypeInfo(Long.class), new TypeInfo(CategoryHighlightFrameRect.class)));
    
    		// Setup interpolator for dictionary to use the proper interpolation method
    		// for interpolating each frame rectangle in the dictionary.
    
    		this._interpolator =  new DictInterpolator__3 < Long, CategoryHighlightFrameRect, CategoryHighlightLayerFrame> (
    			new TypeInfo(Long.class), new TypeInfo(CategoryHighlightFrameRect.class), new TypeInfo(CategoryHighlightLayerFrame.class),
                new Action__6<CategoryHighlightFrameRect, Float, CategoryHighlightFrameRect,
                        CategoryHighlightFrameRect, CategoryHighlightLayerFrame, CategoryHighlightLayerFrame>(
                       this, "Lorvotor.Controls.Charts.CategoryHighlightLayerFrame.InterpolateRect")
                {
                    @Override
                    public void invoke(CategoryHighlightFrameRect arg1, Float arg2, CategoryHighlightFrameRect arg3, CategoryHighlightFrameRect arg4, CategoryHighlightLayerFrame arg5, CategoryHighlightLayerFrame arg6)
                    {
                        // The Float progress is unboxed to float here, so a null progress would
                        // throw.
                        interpolateRect(arg1, arg2, arg3, arg4, arg5, arg6);
                    }
                },
                new Func__2<CategoryHighlightFrameRect, Long>()
                {
                    @Override
                    public Long invoke(CategoryHighlightFrameRect r)
                    {
                        // The timestamp supplies the Long key that matches the dictionary's key
                        // type.
                        return r.getTimeStamp();
                    }
                },
                new Func__2<CategoryHighlightFrameRect, Boolean>()
                {
                    @Override
                    public Boolean invoke(CategoryHighlightFrameRect r)
                    {
                        // The filter accepts every rectangle, so none is left out.
                        return true;
                    }
                },
                new Func__1<CategoryHighlightFrameRect>()
                {
                    @Override
                    public CategoryHighlightFrameRect invoke()
                    {
                        // Fresh rectangle for the interpolator to fill with blended values.
                        return new CategoryHighlightFrameRect();
                    }
                });
	}
	
	// #endregion
	
	// #region Methods
	
	
	protected void interpolateRect (CategoryHighlightFrameRect interpolated, float p, CategoryHighlightFrameRect min, CategoryHighlightFrameRect max, CategoryHighlightLayerFrame minFrame, CategoryHighlightLayerFrame maxFrame
	)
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
        
		// Each numeric field follows the same rule. When both ends have a number, it is
		// interpolated linearly: a top of 10 going to 30 at p 0.25 gives 10 + 20 * 0.25 = 15. When
		// only min has a number, the result is NaN. When min has none, the result is max's value,
		// or NaN if max is null.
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
			    // The brush is cleared when only the min end has one.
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
	}
	
	@Override
	public void interpolate(float p, Frame min, Frame max)
	{
		// Each cast throws ClassCastException if that frame is any other Frame subclass.
		CategoryHighlightLayerFrame mn = (CategoryHighlightLayerFrame)min;
		CategoryHighlightLayerFrame mx = (CategoryHighlightLayerFrame)max;
		// Results go into this frame's own dictionary, and the two source frames are passed on as
		// interpolateRect's frame arguments.
		_interpolator.interpolate(getRects(), p, mn.getRects(), mx.getRects(), mn, mx);
	}
	
	// #endregion
	
}

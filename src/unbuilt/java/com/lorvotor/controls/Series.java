/*
 * Series is a public wrapper around a SeriesImplementation held in a single field, and nearly
 * every member forwards to it, converting types at the boundary. Values going out are converted
 * back to public types: brushes, points and rects through APIConverters, templates through
 * DVAPIConverters, and viewer and legend implementations through getExternalObject. Values coming
 * in are wrapped first: tooltips in ChartToolTipContent, data sources in CollectionWrapper, easing
 * functions in EasingFunctionAdapter, and thickness and resolution pass through
 * APIHelpers.toMarginPixelUnits. Besides the implementation reference, the only state kept here is
 * the two easing-function fields, which let their getters return the object the caller passed in.
 * A subclass must supply the implementation through the package-private constructor, because no
 * member checks it for null.
 */
package com.lorvotor.controls;

public abstract class Series
{
    // <SYSTEM>
	
	// allows access to internal methods
	SeriesImplementation getImplementation() { return __SeriesImplementation; }
	
	/**
	 * Assigned only in the constructor and dereferenced without a null check by every forwarding
	 * member, so a null implementation makes each of them throw NullPointerException.
	 */
	private SeriesImplementation __SeriesImplementation;
	
	/**
	 * Package-private, so only classes in com.lorvotor.controls can subclass Series and supply the
	 * implementation it wraps.
	 */
	Series(SeriesImplementation implementation)
	{
		__SeriesImplementation = implementation;
	}
	
	// </SYSTEM>
	

    /**
     * Gets the owner of a Series.
     */
	public SeriesViewerBaseView getSeriesViewer()
	{
		// The viewer implementation is unwrapped to its external object and cast to
		// SeriesViewerBaseView; unlike getLegend there is no null check, so a null viewer
		// implementation throws here instead of returning null.
		SeriesViewerImplementation impl = __SeriesImplementation.getSeriesViewer();
		return (SeriesViewerBaseView) impl.getExternalObject();
	}

	/**
	Gets the identifier of this object.
	*/
	
	public String getName()
	{
		
			return __SeriesImplementation.getName();
	}
	public void setName(String value)
	{
		
			__SeriesImplementation.setName(value);
	}

    public ChartToolTipAdapter getToolTip()
	{
		
			// Assumes the stored tooltip is a ChartToolTipContent. A tooltip set on the
			// implementation directly with another type makes this cast throw; no tooltip gives null.
			if (__SeriesImplementation.getToolTip() == null)
				return null;
			return (ChartToolTipAdapter)(((ChartToolTipContent)__SeriesImplementation.getToolTip()).getAdapter());
	}
	public void setToolTip(ChartToolTipAdapter value)
	{   
		
		if(value == null)
		{
			__SeriesImplementation.setToolTip(null);        
		}
		else
		{
			// The adapter is stored inside a ChartToolTipContent built with the adapter's own
			// context, and getToolTip recovers it by calling getAdapter on that content.
			ChartToolTipContent content = new ChartToolTipContent(value, value.getContext());
			
			__SeriesImplementation.setToolTip(content);
		}
	}

	public Object getDataSource()
	{
		
		// The cast expects the items source to be a CollectionWrapper, as setDataSource stores;
		// the caller receives the wrapper's inner object, not the wrapper itself.
		CollectionWrapper wrapper = (CollectionWrapper)__SeriesImplementation.getItemsSource();
		if(wrapper == null)
		{
			return null;
		}
		return wrapper.getInner();
	}
	public void setDataSource(Object value)
	{
		// A null source clears the implementation's items source without building a wrapper, which
		// is why getDataSource returns null in that case.
		if(value == null)
    	{
    		__SeriesImplementation.setItemsSource(null);
    		return;
    	}
    	CollectionWrapper wrapper = new CollectionWrapper(value);
    	__SeriesImplementation.setItemsSource(wrapper);
	}
	
	public double getThickness()
	{
		
			return __SeriesImplementation.getThickness();
	}
	public void setThickness(double value)
	{
		
		// The single-argument form passes mode 1 into the two-argument overload, so both forms go
		// through the same conversion.
		setThickness(1, value);
	}

	public void setThickness(int mode, double value)
	{
		
		
        // The implementation stores the converted value, and getThickness returns that stored
        // value rather than the raw argument given here.
        value  = APIHelpers.toMarginPixelUnits(mode, value);
			__SeriesImplementation.setThickness((double)value);
	}

	public double getResolution()
	{
		
			return __SeriesImplementation.getResolution();
	}
	public void setResolution(double value)
	{
		setResolution(1, value);
	}

	public void setResolution(int mode, double value)
	{
		
		
        // Same conversion as setThickness; getResolution likewise reads back the converted value.
        value  = APIHelpers.toMarginPixelUnits(mode, value);
			__SeriesImplementation.setResolution((double)value);
	}
	
	public LegendViewBase getLegend()
	{
		
		LegendBaseImplementation innerLegend = __SeriesImplementation.getLegend();
		// A series without a legend implementation yields null; otherwise the implementation is
		// mapped back to the LegendViewBase that owns it.
		if (innerLegend == null)
	    	{
	    		return null;
	    	}
	    	return (LegendViewBase)innerLegend.getExternalObject();
	}
	public void setLegend(LegendViewBase value)
	{
		
		if (value == null)
	    	{
	    		__SeriesImplementation.setLegend(null);
	    		return;
	    	}
	    	// Only the view's implementation is stored, and getLegend later rebuilds the view from
	    	// it through getExternalObject.
	    	LegendBaseImplementation innerLegend = value.getImplementation();
	    	__SeriesImplementation.setLegend(innerLegend);
	}
	
	/**
	 * The getter returns this field, which the setter below assigns before forwarding
	 * the value to the implementation.
	 */
	private EasingFunction _transitionEasingFunction = null;
	public EasingFunction getTransitionEasingFunction()
	{
		return _transitionEasingFunction;
	}
	public void setTransitionEasingFunction(EasingFunction value)
	{
		// The field is assigned before the null check, so after a null is passed the getter
		// returns null as well.
		_transitionEasingFunction = value;
		if (value == null)
	    	{
	    		__SeriesImplementation.setTransitionEasingFunction(null);
	    		return;
	    	}
	    	// A new EasingFunctionAdapter is created on every call, so the implementation never
	    	// holds the caller's object; that is why the getter reads the field here instead of
	    	// asking the implementation.
	    	__SeriesImplementation.setTransitionEasingFunction(new EasingFunctionAdapter(value));
	}
	
	/**
	 * Like _transitionEasingFunction, this is assigned by the setter below before it
	 * forwards the value to the implementation.
	 */
	private EasingFunction _transitionInEasingFunction = null;
	public EasingFunction getTransitionInEasingFunction()
	{
		return _transitionInEasingFunction;
	}
	public void setTransitionInEasingFunction(EasingFunction value)
	{
		// Assigned first for the same reason as in setTransitionEasingFunction, so the getter
		// returns exactly what was last passed, null included.
		_transitionInEasingFunction = value;
		if (value == null)
	    	{
	    		__SeriesImplementation.setTransitionInEasingFunction(null);
	    		return;
	    	}
	    	__SeriesImplementation.setTransitionInEasingFunction(new EasingFunctionAdapter(value));
	}

	public boolean getIsLegendItemVisible()
	{
		
		// Only VISIBLE reads as true; COLLAPSED, or any other visibility set on the implementation
		// directly, reads as false.
		return __SeriesImplementation.getLegendItemVisibility() == Visibility.VISIBLE;
	}
	public void setIsLegendItemVisible(boolean value)
	{
		
		// Passing false maps to COLLAPSED, so a round trip through this pair always gives back the
		// boolean that was set.
		__SeriesImplementation.setLegendItemVisibility(value ? Visibility.VISIBLE : Visibility.COLLAPSED );
	}

	public LegendViewBase getActualLegend()
	{
		
    // Uses the same mapping as getLegend, but reads the implementation's actual legend; a null
    // result gives null.
    LegendBaseImplementation innerLegend = __SeriesImplementation.getActualLegend();
    if (innerLegend == null)
    	{
    		return null;
    	}
    	return (LegendViewBase)innerLegend.getExternalObject();
	}
	
	public boolean getIsAnnotationLayer()
	{
		
		return __SeriesImplementation.getIsAnnotationLayer();
	}

	public boolean getIsVertical()
	{
		
		return __SeriesImplementation.getIsVertical();
	}

	public boolean getIsPolar()
	{
		
		return __SeriesImplementation.getIsPolar();
	}

	public boolean getIsScatter()
	{
		
		return __SeriesImplementation.getIsScatter();
	}

	public boolean getIsRadial()
	{
		
		return __SeriesImplementation.getIsRadial();
	}

	public boolean getIsStacked()
	{
		
		return __SeriesImplementation.getIsStacked();
	}

	public boolean getIsFinancial()
	{
		
		return __SeriesImplementation.getIsFinancial();
	}

	public boolean getIsRange()
	{
		
		return __SeriesImplementation.getIsRange();
	}

	public boolean getIsCategory()
	{
		
		return __SeriesImplementation.getIsCategory();
	}

	public boolean getIsGeographic()
	{
		
		return __SeriesImplementation.getIsGeographic();
	}
	
	public boolean getIsDefaultCrosshairBehaviorDisabled()
	{
		return __SeriesImplementation.getIsDefaultCrosshairBehaviorDisabled();
	}

	public boolean getIsDefaultTooltipBehaviorDisabled()
	{
		
		return __SeriesImplementation.getIsDefaultTooltipBehaviorDisabled();
	}

	public boolean getHasMarkers()
	{
		
		return __SeriesImplementation.getHasMarkers();
	}

	public boolean getIsIndexed()
	{
		
		return __SeriesImplementation.getIsIndexed();
	}

	public boolean getIsUsableInLegend()
	{
		
		return __SeriesImplementation.getIsUsableInLegend();
	}
	
	public CustomRenderTemplate getLegendItemBadgeTemplate()
	{
		// Templates are converted by DVAPIConverters.convertDataTemplate in both directions, so
		// this getter and the setter below share one conversion.
		return DVAPIConverters.convertDataTemplate(__SeriesImplementation.getLegendItemBadgeTemplate());
	}
	public void setLegendItemBadgeTemplate(CustomRenderTemplate value)
	{
		__SeriesImplementation.setLegendItemBadgeTemplate(DVAPIConverters.convertDataTemplate(value));
	}

	public int getTransitionDuration()
	{
		
		return (int)__SeriesImplementation.getTransitionDuration();
	}
	public void setTransitionDuration(int value)
	{
		
		__SeriesImplementation.setTransitionDuration((int)value);
	}

	public Object getTitle()
	{
		
		return __SeriesImplementation.getTitle();
	}
	public void setTitle(Object value)
	{
	
		__SeriesImplementation.setTitle(value);
	}

	public com.lorvotor.graphics.Brush getBrush()
	{
		// The overloaded APIConverters.convertBrush turns the internal brush into the public
		// com.lorvotor.graphics.Brush here, and the setter below converts in the other direction.
		return APIConverters.convertBrush( __SeriesImplementation.getBrush());
	}
	public void setBrush(com.lorvotor.graphics.Brush value)
	{
		__SeriesImplementation.setBrush(APIConverters.convertBrush(value));		
	}

	/**
	 * Read-only: there is no setter for the actual brush, and the value is only converted on the
	 * way out.
	 */
	public com.lorvotor.graphics.Brush getActualBrush()
	{		
		return APIConverters.convertBrush((__SeriesImplementation.getActualBrush()));
	}

	public com.lorvotor.graphics.Brush getOutline()
	{		
		return APIConverters.convertBrush((__SeriesImplementation.getOutline()));
	}
	
	public void setOutline(com.lorvotor.graphics.Brush value)
	{		
		__SeriesImplementation.setOutline(APIConverters.convertBrush(value));		
	}

	/**
	 * Read-only counterpart of getOutline, converted the same way.
	 */
	public com.lorvotor.graphics.Brush getActualOutline()
	{		
		return APIConverters.convertBrush((__SeriesImplementation.getActualOutline()));
	}

	public boolean getIsHighlightingEnabled()
	{
		
		return __SeriesImplementation.getIsHighlightingEnabled();
	}
	public void setIsHighlightingEnabled(boolean value)
	{
		
			__SeriesImplementation.setIsHighlightingEnabled(value);
	}
	
	public double getAreaFillOpacity()
	{
		return __SeriesImplementation.getAreaFillOpacity();
	}
	
	public void setAreaFillOpacity(double value)
	{
		__SeriesImplementation.setAreaFillOpacity(value);
	}

	public double getActualAreaFillOpacity()
	{
		return __SeriesImplementation.getActualAreaFillOpacity();
	}
	
	
	public int getTransitionInDuration()
	{
		
		return __SeriesImplementation.getTransitionInDuration();
	}
	public void setTransitionInDuration(int value)
	{
		
		__SeriesImplementation.setTransitionInDuration(value);
	}

	public TransitionInSpeedType getTransitionInSpeedType()
	{
		
		return __SeriesImplementation.getTransitionInSpeedType();
	}
	public void setTransitionInSpeedType(TransitionInSpeedType value)
	{
		
		__SeriesImplementation.setTransitionInSpeedType(value);
	}

    /**
     * Each world-point query converts the public point to the implementation's point type before
     * forwarding; the queries that return a position convert the result back the same way.
     */
    public double getExactItemIndex(com.lorvotor.graphics.Point world)
    {
    	return __SeriesImplementation.getExactItemIndex(APIConverters.convertPoint(world));    	
    }
    public int getItemIndex(com.lorvotor.graphics.Point world)
    {
    	return __SeriesImplementation.getItemIndex(APIConverters.convertPoint(world));    	
    }
    public Object getItem(com.lorvotor.graphics.Point world)
    {
    	return __SeriesImplementation.getItem(APIConverters.convertPoint(world));    	
    }
    
	public int getPreviousOrExactIndex(com.lorvotor.graphics.Point world, boolean skipUnknowns)
    {
    	return __SeriesImplementation.getPreviousOrExactIndex(APIConverters.convertPoint(world), skipUnknowns);    	
    }
	
	public int getNextOrExactIndex(com.lorvotor.graphics.Point world, boolean skipUnknowns)
    {
    	return __SeriesImplementation.getNextOrExactIndex(APIConverters.convertPoint(world), skipUnknowns);    	
    }
	
    public double getSeriesValue(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
    {
    	return __SeriesImplementation.getSeriesValue(APIConverters.convertPoint(world), useInterpolation, skipUnknowns);    	
    }
    public com.lorvotor.graphics.Point getSeriesValuePosition(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
    {
    	// Both the argument and the returned position pass through APIConverters.convertPoint,
    	// once in each direction.
    	return APIConverters.convertPoint(__SeriesImplementation.getSeriesValuePosition(APIConverters.convertPoint(world), useInterpolation, skipUnknowns));    	
    }    
    public double getSeriesHighValue(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
    {
    	return __SeriesImplementation.getSeriesHighValue(APIConverters.convertPoint(world), useInterpolation, skipUnknowns);    	
    }
    public com.lorvotor.graphics.Point getSeriesHighValuePosition(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
    {
    	return APIConverters.convertPoint(__SeriesImplementation.getSeriesHighValuePosition(APIConverters.convertPoint(world), useInterpolation, skipUnknowns));    	
    }
    public double getSeriesLowValue(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
    {
    	return __SeriesImplementation.getSeriesLowValue(APIConverters.convertPoint(world), useInterpolation, skipUnknowns);    	
    }
    public com.lorvotor.graphics.Point getSeriesLowValuePosition(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
    {
    	return APIConverters.convertPoint(__SeriesImplementation.getSeriesLowValuePosition(APIConverters.convertPoint(world), useInterpolation, skipUnknowns));    	
    }

    /**
     * The FromSeriesPixel variants take their point under the name mouse and convert it in the
     * same way as the world-point queries above, forwarding the interpolation and skip flags
     * unchanged.
     */
    public com.lorvotor.graphics.Point getSeriesValuePositionFromSeriesPixel(com.lorvotor.graphics.Point mouse, boolean useInterpolation, boolean skipUnknowns)
    {
    	return APIConverters.convertPoint(__SeriesImplementation.getSeriesValuePositionFromSeriesPixel(APIConverters.convertPoint(mouse), useInterpolation, skipUnknowns));    	
    }
    
    public double getSeriesValueFromSeriesPixel(com.lorvotor.graphics.Point mouse, boolean useInterpolation, boolean skipUnknowns)
    {
    	return __SeriesImplementation.getSeriesValueFromSeriesPixel(APIConverters.convertPoint(mouse), useInterpolation, skipUnknowns);
    	
    }
    
    public com.lorvotor.graphics.Point getSeriesHighValuePositionFromSeriesPixel(com.lorvotor.graphics.Point mouse, boolean useInterpolation, boolean skipUnknowns)
    {
    	return APIConverters.convertPoint(__SeriesImplementation.getSeriesHighValuePositionFromSeriesPixel(APIConverters.convertPoint(mouse), useInterpolation, skipUnknowns));
    	
    }
    
    public double getSeriesHighValueFromSeriesPixel(com.lorvotor.graphics.Point mouse, boolean useInterpolation, boolean skipUnknowns)
    {
    	return __SeriesImplementation.getSeriesHighValueFromSeriesPixel(APIConverters.convertPoint(mouse), useInterpolation, skipUnknowns);
    	
    }
    
    public com.lorvotor.graphics.Point getSeriesLowValuePositionFromSeriesPixel(com.lorvotor.graphics.Point mouse, boolean useInterpolation, boolean skipUnknowns)
    {
    	return APIConverters.convertPoint(__SeriesImplementation.getSeriesLowValuePositionFromSeriesPixel(APIConverters.convertPoint(mouse), useInterpolation, skipUnknowns));
    	
    }
    
    public double getSeriesLowValueFromSeriesPixel(com.lorvotor.graphics.Point mouse, boolean useInterpolation, boolean skipUnknowns)
    {
    	return __SeriesImplementation.getSeriesLowValueFromSeriesPixel(APIConverters.convertPoint(mouse), useInterpolation, skipUnknowns);    	
    }
    
    /**
     * Returns the implementation's integer index for the converted point, while
     * getExactItemIndexFromSeriesPixel below returns the double form.
     */
    public int getItemIndexFromSeriesPixel(com.lorvotor.graphics.Point mouse)
    {
    	return __SeriesImplementation.getItemIndexFromSeriesPixel(APIConverters.convertPoint(mouse));
    }

    public double getItemSpan()
    {
    	return __SeriesImplementation.getItemSpan();        
    }

    public double getExactItemIndexFromSeriesPixel(com.lorvotor.graphics.Point mouse)
    {
    	return __SeriesImplementation.getExactItemIndexFromSeriesPixel(APIConverters.convertPoint(mouse));
    }
    public Object getItemFromSeriesPixel(com.lorvotor.graphics.Point mouse)
    {
    	return __SeriesImplementation.getItemFromSeriesPixel(APIConverters.convertPoint(mouse));
    }

    /**
     * toWorldPosition and fromWorldPosition both convert the argument on the way in and the result
     * on the way out, so they can be chained on public Point values.
     */
    public com.lorvotor.graphics.Point toWorldPosition(com.lorvotor.graphics.Point seriesPoint)
    {
    	return APIConverters.convertPoint(__SeriesImplementation.toWorldPosition(APIConverters.convertPoint(seriesPoint)));    	
    }

    public com.lorvotor.graphics.Point fromWorldPosition(com.lorvotor.graphics.Point world)
    {
    	return APIConverters.convertPoint(__SeriesImplementation.fromWorldPosition(APIConverters.convertPoint(world)));    	
    }

    /**
     * The item is forwarded unconverted, and the implementation's boolean result is returned as it
     * is.
     */
    public boolean scrollIntoView(Object item)
    {
    	return __SeriesImplementation.scrollIntoView(item);    	
    }
    /**
     * The animate flag is passed straight to the implementation.
     */
    public void renderSeries(boolean animate)
    {
    	 __SeriesImplementation.renderSeries(animate);    	
    }

    
    /**
     * The viewport is converted with APIConverters.convertRect in both directions, matching
     * getEffectiveViewport below, which converts only its result.
     */
    public com.lorvotor.graphics.Rect getEffectiveViewportForViewport(com.lorvotor.graphics.Rect viewport)
    {
    	return APIConverters.convertRect(__SeriesImplementation.getEffectiveViewportForViewport(APIConverters.convertRect(viewport)));    	    	
    }
    public com.lorvotor.graphics.Rect getEffectiveViewport()
    {
    	return APIConverters.convertRect(__SeriesImplementation.getEffectiveViewport());    	
    }

    public void replayTransitionIn()
    {
    	__SeriesImplementation.replayTransitionIn();
    }
    
    /**
     * The point is converted before the hover is simulated, the same way the world-point queries
     * convert theirs.
     */
    public void simulateHover(com.lorvotor.graphics.Point point)
    {
    	__SeriesImplementation.simulateHover(APIConverters.convertPoint(point));
    }

}

/*
 * Fragment of a stacked bar series that reads its numeric X axis and category Y axis from the
 * parent, cast to StackedBarSeriesImplementation. It places markers at the bar end matching the
 * value's sign. It maps a world point back to a data item, using the sorting index when the Y axis
 * sorts. It computes the pixel position of X = 0 as the bar baseline, and rebuilds buckets and
 * redraws when its value column changes.
 */
package com.lorvotor.controls;

class BarFragmentImplementation extends ColumnFragmentImplementation
{
	/**
	 * Designates a new instance of the BarFragment class.
	 */
	public BarFragmentImplementation()
	{
		setDefaultStyleKey(BarFragmentImplementation.class);
	}

	public NumericXAxisImplementation getBarFragmentXAxis()
	{
		return getParentSeries() != null ? ((StackedBarSeriesImplementation)getParentSeries()).getXAxis() : null;
	}

	public CategoryYAxisImplementation getBarFragmentYAxis()
	{
		return getParentSeries() != null ? ((StackedBarSeriesImplementation)getParentSeries()).getYAxis() : null;
	}

	@Override
	protected CategoryAxisBaseImplementation getCategoryAxis()
	{
		if (getParentSeries() == null)
			return null;
		// The category axis of a bar fragment is the parent's Y axis.
		return (CategoryAxisBaseImplementation)getParentSeries().fetchYAxis();
	}

	@Override
	public boolean prepareMarker(ISupportsMarkers markersHost, CategoryFrame frame, float[] bucket, IDetectsCollisions collisionAvoider, double value, int itemIndex, int markerCount, int markerBucket)
	{
		double y = bucket[0];
		// bucket[0] is the category position; a negative value puts the marker at bucket[2], any
		// other value at bucket[1].
		double x = (value < 0) ? bucket[2] : bucket[1];
		// The 11 by 11 box spans x - 5 to x + 6. A point that is NaN or infinite, or whose box
		// collides with an earlier marker, gets no marker and the method returns false.
		Rect markerRect = new Rect(x - 5, y - 5, 11, 11);

		if (Double.isNaN(x) || Double.isNaN(y) || Double.isInfinite(x) || Double.isInfinite(y) || !collisionAvoider.tryAdd(markerRect))
			return false;

		frame.markers.add(new Point(x, y));

		markersHost.updateMarkerTemplate(markerCount, itemIndex, markerBucket);
		return true;
	}

	@Override
	public Object getItem(Point world)
	{
		int index = 0;
		// With a sorting Y axis, a -1 from the sorted lookup returns null at once; otherwise any
		// index outside 0 to count - 1 also gives null.
		if (Caster.dynamicCast(getBarFragmentYAxis(), ISortingAxis.class) != null)
		{
			index = getItemIndexSorted(world);
			if (index == -1)
			{
				return null;
			}
		}
		else
		{
			index = getItemIndex(world);
		}

		return index >= 0 && getFastItemsSource() != null && index < getFastItemsSource().getCount() ? getFastItemsSource().getItem(index) : null;
	}

	@Override
	public int getItemIndexSorted(Point world)
	{
		Rect windowRect = getView().getWindowRect();
		Rect viewportRect = getView().getViewport();

		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
		{
			return -1;
		}

		Rect effectiveViewportRect = getEffectiveViewport(getView());
		ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, getBarFragmentYAxis().getIsInverted(), effectiveViewportRect);

		ISortingAxis sorting = (ISortingAxis)Caster.dynamicCast(getBarFragmentYAxis(), ISortingAxis.class);

		Rect contentViewport = getContentViewport(getView());
		double top = getBarFragmentYAxis().getUnscaledValue(contentViewport._top, yParams);
		double bottom = getBarFragmentYAxis().getUnscaledValue(contentViewport._bottom, yParams);
		// windowY is the point's fraction through the window height, and axisValue interpolates
		// between the unscaled values at the content's top and bottom edges. For example, top 0,
		// bottom 100 and windowY 0.25 give 25.
		double windowY = (world.getY() - windowRect._top) / windowRect._height;

		double axisValue = top + (bottom - top) * windowY;

		int itemIndex;

		// A value not strictly between DateHelpers' minimum and maximum times, compared as
		// millisecond longs, gives -1 instead of a lookup.
		if ((long)axisValue > DateHelpers.getMinValue().getTime().getTime() && (long)axisValue < DateHelpers.getMaxValue().getTime().getTime())
		{
			itemIndex = sorting.getIndexClosestToUnscaledValue(axisValue);
		}
		else
		{
			return -1;
		}

		return itemIndex;
	}

	@Override
	public double getWorldZeroValue(CategorySeriesView view)
	{
		double value = 0;
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		
		Rect effectiveViewportRect = getEffectiveViewport(view);

		// Returns 0 when either rect is empty or there is no X axis.
		if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && getBarFragmentXAxis() != null)
		{
			ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, getBarFragmentXAxis().getIsInverted(), effectiveViewportRect);
			value = getBarFragmentXAxis().getScaledValue(0, xParams);
		}

		return value;
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (getParentSeries() == null || getBarFragmentXAxis() == null)
		{
			return;
		}

		NumericAxisBaseImplementation xAxis = getBarFragmentXAxis();

		switch (propertyName)
		{
			case "ValueColumn":
				getAnchoredView().getTrendLineManager().reset();
				if (xAxis != null)
				{
					// After the trend lines are reset, buckets are recalculated at the current
					// resolution and the series is re-rendered, but only when updateRange returns
					// false.
					if (xAxis.updateRange() == false)
					{
						getParentSeries().getSeriesView().getBucketCalculator().calculateBuckets(getResolution());

						renderSeries(false);
					}
				}
				break;
		}
	}
}

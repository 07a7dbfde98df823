/*
 * Base for one fragment of a stacked series. It is drawn through a parent stacked series and
 * paired with a logical fragment series. Its axes, items source and legend position come from the
 * parent. Frame preparation is skipped until the value column, parent and logical link are all
 * present and the logical link has low and high values. terminatePolygon closes the fragment's
 * filled area down to the previous qualifying fragment in the same positive or negative stack, or
 * down to the world position of zero for the first fragment.
 */
package com.lorvotor.controls;

abstract class FragmentBaseImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	/**
	 * Logical series behind this fragment; it supplies the low and high values and the positive
	 * flag, and it receives the actual brush.
	 */
	private StackedFragmentSeriesImplementation _logicalSeriesLink;
	public final StackedFragmentSeriesImplementation setLogicalSeriesLink(StackedFragmentSeriesImplementation value)
	{
		this._logicalSeriesLink = value;
		return value;
	}

	public final StackedFragmentSeriesImplementation getLogicalSeriesLink()
	{
		return this._logicalSeriesLink;
	}

	/**
	 * Owning stacked series. While it is null, getCategoryAxis returns null, validation fails and
	 * getLegendItemIndex returns -1.
	 */
	private StackedSeriesBaseImplementation _parentSeries = null;
	public final StackedSeriesBaseImplementation setParentSeries(StackedSeriesBaseImplementation value)
	{
		this._parentSeries = value;
		return value;
	}

	public final StackedSeriesBaseImplementation getParentSeries()
	{
		return this._parentSeries;
	}

	protected boolean getIsHighlightingSupported()
	{
		return false;
	}

	public final boolean getIsDropShadowSupported()
	{
		return false;
	}

	protected final CategoryAxisBaseImplementation getCategoryAxis()
	{
		if (this.getParentSeries() == null)
		{
			return null;
		}
		return (CategoryAxisBaseImplementation)this.getParentSeries().fetchXAxis();
	}

	/**
	 * Builds an 11 by 11 box centered on the bucket point (x - 5 to x + 5). The short-circuit
	 * order means tryAdd is never called for NaN or infinite coordinates. Only an accepted box
	 * adds a marker point and updates the host's template for the running marker count.
	 */
	public boolean prepareMarker(ISupportsMarkers markersHost, CategoryFrame frame, float[] bucket, IDetectsCollisions collisionAvoider, double value, int itemIndex, int markerCount, int markerBucket)
	{
		double x = (double)bucket[0];
		double y = (double)bucket[1];
		Rect markerRect = new Rect(x - 5, y - 5, 11, 11);

		if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y) && collisionAvoider.tryAdd(markerRect))
		{
			frame.markers.add(new Point(x, y));
			markersHost.updateMarkerTemplate(markerCount, itemIndex, markerBucket);
			return true;
		}
		else
		{
			return false;
		}
	}

	public void prepareFrame(CategoryFrame frame, CategorySeriesView view)
	{
		// Clearing first means every early return below leaves an empty frame rather than stale
		// points.
		frame.clearFrame();

		if (this.getValueColumn() == null || this.getParentSeries() == null || this.getLogicalSeriesLink() == null)
		{
			return;
		}
		if (this.getLogicalSeriesLink().getLowValues().getCount() == 0 || this.getLogicalSeriesLink().getHighValues().getCount() == 0)
		{
			return;
		}

		this.getFramePreparer(view).prepareFrame(frame, view);
	}

	/**
	 * Appends the lower edge to a polygon that already holds this fragment's top edge from left to
	 * right. The stack searched is the positive or negative one according to the logical link. An
	 * empty polygon, or a fragment not found in that stack, is left unchanged.
	 */
	public void terminatePolygon(PointCollection polygon, List__1<float[]> buckets, CategorySeriesView view)
	{
		double worldZeroValue = this.getWorldZeroValue(view);
		double zero = worldZeroValue;
		boolean positive = this.getLogicalSeriesLink().getPositive();
		ObservableCollection__1<AnchoredCategorySeriesImplementation> seriesCollection = positive ? this.getParentSeries().getStackedSeriesManager().getPositiveSeries() : this.getParentSeries().getStackedSeriesManager().getNegativeSeries();
		int seriesIndex = seriesCollection.indexOf(this);
		if (polygon.getCount() == 0)
		{
			return;
		}
		if (seriesIndex == -1)
		{
			return;
		}
		boolean foundValidSeries = false;
		// Walks down the stack until one earlier fragment qualifies. For example, at seriesIndex
		// 2, fragment 1 is tried, then fragment 0. Only if neither has flattened points and
		// validates is the polygon closed to zero when index reaches 0.
		for (int index = seriesIndex; index >= 0 && !foundValidSeries; index--)
		{
			// first series in stack, point to datum axis (0 in category to value world)
			if (index == 0)
			{
				// Drops from the last top point straight down to zero, then runs back to the first
				// point's x at zero. This closes the area against the datum line.
				polygon.add(new Point(((Point)Enumerable.last(new TypeInfo(Point.class), (IEnumerable__1)polygon)).getX(), zero));
				polygon.add(new Point(((Point)Enumerable.first(new TypeInfo(Point.class), (IEnumerable__1)polygon)).getX(), zero));
				break;
			}

			// get prior series (shape of polygon should be top of stack from left to right, bottom back from right to left)
			FragmentBaseImplementation previousSeries = Caster.<FragmentBaseImplementation>dynamicCast(((AnchoredCategorySeriesImplementation[])seriesCollection.inner)[index - 1], FragmentBaseImplementation.class);
			if (previousSeries != null && previousSeries.getLineRasterizer() != null && previousSeries.getLineRasterizer().getFlattenedLinePoints().getCount() > 0 && this.getView() != null && previousSeries.validateSeries(this.getView().getViewport(), this.getView().getWindowRect(), this.getView()))
			{
				foundValidSeries = true;

				// add its polygon points in reverse order i.e. add top of closed surface to bottom of closed surface
				for (int i = previousSeries.getLineRasterizer().getFlattenedLinePoints().getCount() - 1; i >= 0; i -= 1)
				{
					// The earlier fragment's points are added in reverse, so the outline returns
					// right to left along the lower edge.
					polygon.add(((Point[])previousSeries.getLineRasterizer().getFlattenedLinePoints().inner)[i]);
				}
			}
		}
	}

	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
	{
		// Starts from the superclass result and can only lower it. A missing parent, either axis,
		// an items source or a series viewer makes it false, as does a value column whose minimum
		// and maximum are both infinite or both NaN. A null value column returns false at once.
		boolean isValid = super.validateSeries(viewportRect, windowRect, view);
		CategoryAxisBaseImplementation xAxis = this.getParentSeries() == null ? null : Caster.<CategoryAxisBaseImplementation>dynamicCast(this.getParentSeries().fetchXAxis(), CategoryAxisBaseImplementation.class);
		AxisImplementation yAxis = this.getParentSeries() == null ? null : this.getParentSeries().fetchYAxis();

		if (this.getParentSeries() == null || xAxis == null || xAxis.getItemsSource() == null || yAxis == null || this.getParentSeries().getFastItemsSource() == null || xAxis.getSeriesViewer() == null || yAxis.getSeriesViewer() == null)
		{
			isValid = false;
		}

		if (this.getValueColumn() == null)
		{
			return false;
		}

		if (Double.isInfinite((double)this.getValueColumn().getMinimum()) && Double.isInfinite((double)this.getValueColumn().getMaximum()))
		{
			isValid = false;
		}

		if (Double.isNaN((double)this.getValueColumn().getMinimum()) && Double.isNaN((double)this.getValueColumn().getMaximum()))
		{
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Maps the value 0 through the y axis into view coordinates so stacks close against the datum
	 * line. It stays 0 when the window or viewport is empty or there is no y axis.
	 */
	public double getWorldZeroValue(CategorySeriesView view)
	{
		double value = 0;
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		Rect effectiveViewportRect = this.getEffectiveViewport(view);
		ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getYAxis() != null && this.getYAxis().getIsInverted(), effectiveViewportRect);
		if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getYAxis() != null)
		{
			value = this.getYAxis().getScaledValue(0, yParams);
		}
		return value;
	}

	public final AxisRange getRange(AxisImplementation axis)
	{
		return null;
	}

	public int getLegendItemIndex()
	{
		// Starts from the parent's index and counts the fragments before this one in enumeration
		// order, reversed when ReverseLegendOrder is set. Only fragments that are visible and have
		// a visible legend item are counted, and only when the parent has an actual legend. For
		// example, parent index 2 with two counted fragments ahead gives 4. Returns -1 when no
		// fragment's visual link is this one.
		if (this.getParentSeries() == null)
		{
			return -1;
		}
		int index = this.getParentSeries().getIndex();

		// if reverse legend order, result: reverse order to the fragment's stroke
		// if normal, then normal order
		PointCollection list = new PointCollection();
		Enumerable.reverse(new TypeInfo(Point.class), (IEnumerable__1)list);
		IEnumerable__1<StackedFragmentSeriesImplementation> toEnumerate = this.getParentSeries().getActualSeries();
		if (this.getParentSeries().getReverseLegendOrder())
		{
			toEnumerate = Enumerable.reverse(new TypeInfo(StackedFragmentSeriesImplementation.class), this.getParentSeries().getActualSeries());
		}
		IEnumerator__1<StackedFragmentSeriesImplementation> en = toEnumerate.getEnumerator();
		while (en.moveNext())
		{
			StackedFragmentSeriesImplementation series = en.getCurrent();

			if (series.getVisualSeriesLink() == this)
			{
				return index;
			}

			// increment like normal if included in legend
			if (this.getParentSeries().getActualLegend() != null)
			{
				if (series.getActualVisibility() == Visibility.VISIBLE && series.getActualLegendItemVisibility() == Visibility.VISIBLE)
				{
					index++;
				}
			}
		}

		return -1;
	}

	/**
	 * Empty, so this fragment leaves the legend unchanged.
	 */
	public void updateLegend(LegendBaseImplementation legend)
	{
	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (this.getParentSeries() == null)
		{
			return;
		}
		NumericAxisBaseImplementation yAxis = Caster.<NumericAxisBaseImplementation>dynamicCast(this.getParentSeries().fetchYAxis(), NumericAxisBaseImplementation.class);
		if (yAxis == null)
		{
			return;
		}
		// A null property name becomes the empty string, because a switch on a null String would
		// throw a NullPointerException.
		switch (propertyName == null ? "" : propertyName)
		{
			case "ValueColumn":
				// A new value column resets the trend lines. When updateRange returns false,
				// buckets are recalculated at the current resolution and renderSeries(false) runs
				// here.
				this.getAnchoredView().getTrendLineManager().reset();
				if (yAxis != null && !yAxis.updateRange())
				{
					this.getParentSeries().getSeriesView().getBucketCalculator().calculateBuckets(this.getResolution());

					this.renderSeries(false);
				}
				break;
			case "ActualBrush":
				if (this.getLogicalSeriesLink() != null)
				{
					// Copies the resolved brush back to the logical series so both report the same
					// color.
					this.getLogicalSeriesLink().setActualBrush(this.getActualBrush());
				}
				break;
		}
	}

	public void renderThumbnail(Rect viewportRect, RenderSurface surface)
	{
		super.renderThumbnail(viewportRect, surface);
	}
}

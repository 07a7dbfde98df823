/*
 * Base for category series drawn against a category X axis and a numeric Y axis. The XAxis and
 * YAxis dependency properties hold the assigned axes. Property-change handling copies each axis
 * into a cached field, re-registers the series with the new axis and redraws. Offset, width and
 * lookup methods read only the cached fields. They pass the cached X axis, the value column and
 * getExactUnsortedItemIndex to shared helpers. Data changes refresh the axis ranges and redraw
 * whenever the Y axis's updateRange returns false.
 */
package com.lorvotor.controls;

abstract class HorizontalAnchoredCategorySeriesImplementation extends AnchoredCategorySeriesImplementation
{
	public static final String XAxisPropertyName = "XAxis";

	public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
	{
		setValue(xAxisProperty, value);
		return value;
	}
	public CategoryAxisBaseImplementation getXAxis()
	{
		return (CategoryAxisBaseImplementation)getValue(xAxisProperty);
	}

	/**
	 * Each change is forwarded, with its old and new values, through raisePropertyChanged under
	 * the name that XAxisPropertyName matches.
	 */
	public static DependencyProperty xAxisProperty =
		DependencyProperty.register("XAxis", CategoryAxisBaseImplementation.class, HorizontalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((HorizontalAnchoredCategorySeriesImplementation)sender).raisePropertyChanged("XAxis", e.getOldValue(), e.getNewValue());
		} }));
	public static final String YAxisPropertyName = "YAxis";

	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		setValue(yAxisProperty, value);
		return value;
	}
	public NumericYAxisImplementation getYAxis()
	{
		return (NumericYAxisImplementation)getValue(yAxisProperty);
	}

	/**
	 * Reports changes under the name that YAxisPropertyName matches.
	 */
	public static DependencyProperty yAxisProperty =
		DependencyProperty.register("YAxis", NumericYAxisImplementation.class, HorizontalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((HorizontalAnchoredCategorySeriesImplementation)sender).raisePropertyChanged("YAxis", e.getOldValue(), e.getNewValue());
		} }));

	/**
	 * Reads the cached axis, so the offset reflects a new axis only after propertyUpdatedOverride
	 * has cached it.
	 */
	public double getOffsetValue()
	{
		return this.getFramePreparer().getOffset(this.getCachedXAxis(), this.getView().getWindowRect(), this.getView().getViewport(), getEffectiveViewport(this.getView()));
	}

	public double getCategoryWidth()
	{
		Rect effectiveViewport = getEffectiveViewport(this.getView());
		return this.getCachedXAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewport);
	}

	/**
	 * Returns NaN when there is no series viewer. The viewer's actual window rect is used here,
	 * while getOffsetValue uses the view's window rect.
	 */
	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		if (getSeriesViewer() == null)
		{
			return Double.NaN;
		}

		Rect effectiveViewportRect = getEffectiveViewport(this.getView());

		ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getCachedXAxis().getIsInverted(), effectiveViewportRect);
		double offset = this.getFramePreparer().getOffset(this.getCachedXAxis(), this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), effectiveViewportRect);
		// The helper turns a world point into an item index through this series'
		// getExactUnsortedItemIndex.
		return this.getSeriesValueHelper(this.getValueColumn(), world, this.getCachedXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex")
		{
			public Double invoke(Point world)
			{
				return HorizontalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(world);
			}
		}, useInterpolation, skipUnknowns);
	}

	/**
	 * Delegates to the shared helper using the cached X axis and the value column.
	 */
	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
	{
		return this.getPreviousOrExactIndexHelper(world, skipUnknowns, this.getCachedXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex")
		{
			public Double invoke(Point world)
			{
				return HorizontalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(world);
			}
		}, this.getValueColumn());
	}

	public int getNextOrExactIndex(Point world, boolean skipUnknowns)
	{
		return this.getNextOrExactIndexHelper(world, skipUnknowns, this.getCachedXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex")
		{
			public Double invoke(Point world)
			{
				return HorizontalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(world);
			}
		}, this.getValueColumn());
	}

	/**
	 * With no value column there is no item to measure to, so the distance is infinite. The helper
	 * gets the cached X axis and the column's item count.
	 */
	protected double getDistanceToIndex(Point world, int index, AxisImplementation axis, ScalerParamsImplementation p, double offset)
	{
		if (this.getValueColumn() == null)
			return Double.POSITIVE_INFINITY;

		return this.getDistanceToIndexHelper(world, index, this.getCachedXAxis(), p, offset, this.getValueColumn().getCount(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex")
		{
			public Double invoke(Point world)
			{
				return HorizontalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(world);
			}
		});
	}

	public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		// The offset is worked out the same way as in getOffsetValue.
		return this.getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getFramePreparer().getOffset(this.getCachedXAxis(), this.getView().getWindowRect(), this.getView().getViewport(), getEffectiveViewport(this.getView())), this.getCachedYAxis(), this.getCachedXAxis(), null, null, null);
	}

	public AxisImplementation fetchXAxis()
	{
		return this.getCachedXAxis();
	}

	public AxisImplementation fetchYAxis()
	{
		return this.getCachedYAxis();
	}

	/**
	 * An axis of any other type casts to null, which clears the typed property.
	 */
	public void setXAxis(AxisImplementation xAxis)
	{
		setXAxis((CategoryAxisBaseImplementation)Caster.<CategoryAxisBaseImplementation>dynamicCast(xAxis, CategoryAxisBaseImplementation.class));
	}

	public void setYAxis(AxisImplementation yAxis)
	{
		setYAxis((NumericYAxisImplementation)Caster.<NumericYAxisImplementation>dynamicCast(yAxis, NumericYAxisImplementation.class));
	}

	/**
	 * Returns false when no Y axis is cached; otherwise returns whatever the axis's updateRange
	 * reports.
	 */
	public boolean updateNumericAxisRange()
	{
		return this.getCachedYAxis() != null && this.getCachedYAxis().updateRange();
	}

	/**
	 * Copy of the XAxis property that every lookup here reads; propertyUpdatedOverride refreshes
	 * it.
	 */
	private CategoryAxisBaseImplementation _cachedXAxis;
	protected CategoryAxisBaseImplementation setCachedXAxis(CategoryAxisBaseImplementation value)
	{
		_cachedXAxis = value;
		return value;
	}

	protected CategoryAxisBaseImplementation getCachedXAxis()
	{
		return _cachedXAxis;
	}

	/**
	 * Copy of the YAxis property, refreshed when YAxis changes.
	 */
	private NumericYAxisImplementation _cachedYAxis;
	protected NumericYAxisImplementation setCachedYAxis(NumericYAxisImplementation value)
	{
		_cachedYAxis = value;
		return value;
	}

	protected NumericYAxisImplementation getCachedYAxis()
	{
		return _cachedYAxis;
	}

	public void cacheXAxis(CategoryAxisBaseImplementation xAxis)
	{
		setCachedXAxis(xAxis);
	}

	public void cacheYAxis(NumericYAxisImplementation yAxis)
	{
		setCachedYAxis(yAxis);
	}

	public Object[] getCategoryItems(int orderedStartIndex, int orderedEndIndex)
	{
		return getCategoryItemsHelper(orderedStartIndex, orderedEndIndex, this.getCachedXAxis());
	}

	/**
	 * Runs some steps before the base class handles a change and others after it.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// A null property name matches no case.
		switch (propertyName == null ? "" : propertyName)
		{
			// Caching before the base call matters because the trend line manager is chosen from
			// the cached X axis, so it sees the new axis.
			case XAxisPropertyName:
				this.cacheXAxis(this.getXAxis());

				getAnchoredView().setTrendLineManager(CategoryTrendLineManagerBase.selectManager(getAnchoredView().getTrendLineManager(), this.getCachedXAxis(), this.getRootCanvas(), this));
				break;
		}

		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);


		switch (propertyName == null ? "" : propertyName)
		{

			case XAxisPropertyName:
				// Compares references. On a real change the series moves its registration from the
				// old axis to the new one, caches the new axis, recalculates buckets and redraws.
				if (oldValue != newValue)
				{
					this.deregisterForAxis((AxisImplementation)Caster.<AxisImplementation>dynamicCast(oldValue, AxisImplementation.class));
					this.registerForAxis((AxisImplementation)Caster.<AxisImplementation>dynamicCast(newValue, AxisImplementation.class));
					this.cacheXAxis(this.getXAxis());

					// Recalculate buckets before rendering.
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());

					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
				}
				break;
			// Takes the same steps for the Y axis and also updates the numeric range before
			// rendering.
			case YAxisPropertyName:
				if (oldValue != newValue)
				{
					this.deregisterForAxis((AxisImplementation)Caster.<AxisImplementation>dynamicCast(oldValue, AxisImplementation.class));
					this.registerForAxis((AxisImplementation)Caster.<AxisImplementation>dynamicCast(newValue, AxisImplementation.class));
					this.cacheYAxis(this.getYAxis());

					// Recalculate buckets before rendering.
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());

					this.updateNumericAxisRange();
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
				}
				break;

		}
	}

	/**
	 * Runs the base handling first, then tells the X axis its data changed if that axis sorts.
	 */
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{

		super.dataUpdatedOverride(action, position, count, propertyName);

		if (this.getCachedXAxis() != null && Caster.<ISortingAxis>dynamicCast(this.getCachedXAxis(), ISortingAxis.class) != null)
		{
			((ISortingAxis)this.getCachedXAxis()).notifyDataChanged();
		}

		// Reset, insert and remove all refresh both ranges. The series is redrawn here only when
		// the Y axis's updateRange returns false.
		switch (action)
		{
			case RESET:

				if (this.getCachedXAxis() != null)
					this.getCachedXAxis().updateRange();
				if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
			case INSERT:
				if (this.getCachedXAxis() != null)
					this.getCachedXAxis().updateRange();
				if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
			case REMOVE:
				if (this.getCachedXAxis() != null)
					this.getCachedXAxis().updateRange();
				if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
				{
					this.renderSeries(true);
				}
				break;
			// A replaced item refreshes only the Y range, and only when a value member path is set
			// and the bucket size is positive.
			case REPLACE:
				if (this.getCachedValueMemberPath() != null && this.getAnchoredView().getBucketCalculator().bucketSize > 0)
				{
					if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
				break;
			// A changed property matters only when it is the value member path.
			case CHANGE:
				if (StringHelper.areEqual(propertyName, this.getCachedValueMemberPath()))
				{
					if (this.getCachedXAxis() != null)
						this.getCachedXAxis().updateRange();
					if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
				break;
		}

	}

	/**
	 * Accepts only a CategoryXAxisImplementation or a CategoryDateTimeXAxisImplementation.
	 */
	public boolean canUseAsXAxis(Object axis)
	{
		if (Caster.<CategoryXAxisImplementation>dynamicCast(axis, CategoryXAxisImplementation.class) == null && Caster.<CategoryDateTimeXAxisImplementation>dynamicCast(axis, CategoryDateTimeXAxisImplementation.class) == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * Accepts only a NumericYAxisImplementation.
	 */
	public boolean canUseAsYAxis(Object axis)
	{
		if (Caster.<NumericYAxisImplementation>dynamicCast(axis, NumericYAxisImplementation.class) != null)
		{
			return true;
		}
		return false;
	}
}

package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

public abstract class HorizontalAnchoredCategorySeriesImplementation extends AnchoredCategorySeriesImplementation {
	public static final String XAxisPropertyName = "XAxis";
	public static final String YAxisPropertyName = "YAxis";
	
	// XAxis
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName,	CategoryAxisBaseImplementation.class,
		HorizontalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
				
			@Override
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Caster.<HorizontalAnchoredCategorySeriesImplementation>dynamicCast(d, HorizontalAnchoredCategorySeriesImplementation.class).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	/**
	 * X Axis.
	 */
	public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
	{
		this.setValue(xAxisProperty, value);
		return value;
	}
	public CategoryAxisBaseImplementation getXAxis()
	{
		return (CategoryAxisBaseImplementation)this.getValue(xAxisProperty);
	}

	// YAxis
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName,	NumericYAxisImplementation.class,
		HorizontalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
				
			@Override
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
				Caster.<HorizontalAnchoredCategorySeriesImplementation>dynamicCast(d, HorizontalAnchoredCategorySeriesImplementation.class).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	/**
	 * Y Axis.
	 */
	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		this.setValue(yAxisProperty, value);
		return value;
	}
	public NumericYAxisImplementation getYAxis()
	{
		return (NumericYAxisImplementation)this.getValue(yAxisProperty);
	}

	/**
	 * Fetches the offset of the series within a category from the assigned X axis.
	 */
	@Override
	public double getOffsetValue()
	{
		// Relies on the cached X axis, which is only refreshed through a change to the XAxis
		// property.
		return getFramePreparer().getOffset(this.getCachedXAxis(), getView().getWindowRect(), getView().getViewport());
	}

	/**
	 * Fetches the width value of a single category item from the assigned axis.
	 */
	@Override
	public double getCategoryWidth()
	{
		return this.getCachedXAxis().getCategorySize(getView().getWindowRect(), getView().getViewport());
	}

	/**
	 * Fetches the value from the y axis at the specified item value on the x axis.
	 * @param point The reference pixel coordinate for the search
	 * @param useInterpolation True to interpolate between the neighbouring values
	 * @param skipUnknownValues True to skip unknown values in the search
	 * @return A value found at or near (depending on pattern settings) the specified
	 * item value on the x axis
	 */
	@Override
	public double getSeriesValue(Point point, boolean useInterpolation, boolean skipUnknownValues)
	{
		if (this.getSeriesViewer() == null)
		{
			return Double.NaN;
		}

		// Uses the viewer's actual window rect, unlike the other offset lookups here which read
		// the view's window rect.
		ScalerParams p = new ScalerParams(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(),  this.getCachedXAxis().getIsInverted());
		double offset = getFramePreparer().getOffset(this.getCachedXAxis(), this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport());
		return this.getSeriesValueHelper(this.getValueColumn(), point, this.getCachedXAxis(), p, offset, new Func__2<Point, Double>() { public Double invoke(Point arg0) { return getExactUnsortedItemIndex(arg0); } }, useInterpolation, skipUnknownValues);
	}

	/**
	 * Searches for the exact or nearest index of an item in the source based on
	 * a pixel coordinate and value member.
	 * @param point The reference pixel coordinate for the search
	 * @param skipUnknownValues True to skip unknown values in the search
	 * @return The index of the nearest pixel item found
	 */
	@Override
	public int getPreviousOrExactIndex(Point point, boolean skipUnknownValues)
	{
	                        return getPreviousOrExactIndexHelper(point, skipUnknownValues, this.getCachedXAxis(), new Func__2<Point, Double>() { public Double invoke(Point arg0) { return getExactUnsortedItemIndex(arg0); } }, this.getValueColumn());
	}

	/**
	 * Searches for the next index of an item in the source based on a pixel
	 * coordinate and value member.
	 * @param point The reference pixel coordinate for the search
	 * @param skipUnknownValues True to skip unknown values in the search
	 * @return The index of the nearest pixel item found
	 */
	@Override
	public int getNextOrExactIndex(Point point, boolean skipUnknownValues)
	{
		return getNextOrExactIndexHelper(point, skipUnknownValues, this.getCachedXAxis(), new Func__2<Point, Double>() { public Double invoke(Point arg0) { return getExactUnsortedItemIndex(arg0); } }, this.getValueColumn());
	}

	/**
	 * Returns the proximity distance to an item at a specified index based on the
	 * item's value and a given value point.
	 * @param point The pixel coordinate to compare the location of the item against
	 * @param index The index of an item in the source
	 * @param axis The axis passed in by the caller
	 * @param scaler The scaler parameters used for the calculation
	 * @param scale The offset passed to the distance calculation
	 * @return The distance between the provided value point and the actual item's
	 * point represented in pixels, as a percentage-distance of category width
	 */
	@Override
	protected double getDistanceToIndex(Point point, int index, AxisImplementation axis, ScalerParams scaler, double scale)
	{
		// Infinite distance makes this series lose any nearest-item comparison when it has no
		// values.
		if (this.getValueColumn() == null)
		{
	                        return Double.POSITIVE_INFINITY;
		}
	                return this.getDistanceToIndexHelper(point, index, this.getCachedXAxis(), scaler, scale, this.getValueColumn().getCount(), new Func__2<Point, Double>() { public Double invoke(Point arg0) { return getExactUnsortedItemIndex(arg0); } });
	}

	/**
	 * Returns the position of the series value near a given point.
	 * @param point The location the data points will be compared against
	 * @param useInterpolation True to interpolate between the neighbouring values
	 * @param skipUnknownValues True to skip unknown values in the search
	 * @return The position of the series value
	 */
	@Override
	public Point getSeriesValuePosition(Point point, boolean useInterpolation, boolean skipUnknownValues)
	{
		return getSeriesValuePositionHelper(point, useInterpolation, skipUnknownValues, getFramePreparer().getOffset(getCachedXAxis(), getView().getWindowRect(), getView().getViewport()), getCachedYAxis(), getCachedXAxis(), null, null, null);
	}

	/**
	 * Returns the cached X axis of this series.
	 */
	@Override
	public AxisImplementation fetchXAxis()
	{
		return this.getCachedXAxis();
	}

	/**
	 * Returns the cached Y axis of this series.
	 */
	@Override
	public AxisImplementation fetchYAxis()
	{
		return this.getCachedYAxis();
	}
	@Override
	public void setXAxis(AxisImplementation value)
	{
		// The generic setter casts the axis to the category type and routes it into the typed
		// dependency property, so change handling runs.
		this.setXAxis(Caster.<CategoryAxisBaseImplementation>dynamicCast(value, CategoryAxisBaseImplementation.class));
	}
	@Override
	public void setYAxis(AxisImplementation value)
	{
		this.setYAxis(Caster.<NumericYAxisImplementation>dynamicCast(value, NumericYAxisImplementation.class));
	}

	/**
	 * Updates the Y axis range for this series.
	 * @returns true if axis range is actually changed, false otherwise
	 */
	@Override
	public boolean updateNumericAxisRange()
	{
		// Returns true only when the Y axis reports its range really changed; with no cached Y
		// axis there is nothing to update.
		if (this.getCachedYAxis() != null)
		{
			if (this.getCachedYAxis().updateRange())
			{
				return true;
			}

		}
		return false;
	}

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

	/**
	 * Holds reference to the X Axis for accessing/caching properties.
	 * @param axis The axis to cache
	 */
	public void cacheXAxis(CategoryAxisBaseImplementation axis)
	{
		this.setCachedXAxis(axis);
	}

	/**
	 * Holds reference to the Y Axis for accessing/caching properties.
	 * @param axis The axis to cache
	 */
	public void cacheYAxis(NumericYAxisImplementation axis)
	{
		this.setCachedYAxis(axis);
	}

	/**
	 * Transforms a specified category index range into an array of item objects.
	 * @param orderedStartIndex The starting index of items to retrieve
	 * @param orderedEndIndex The last index of items to retrieve
	 * @return The list of original item objects at the specified range
	 */
	@Override
	public Object[] getCategoryItems(int orderedStartIndex, int orderedEndIndex)
	{
		return getCategoryItemsHelper(orderedStartIndex, orderedEndIndex, this.getCachedXAxis());
	}

	/**
	 * Updates the series upon receiving changes to dependency properties.
	 * @param s The source of the event
	 * @param propertyName The name of the property that was changed
	 * @param oldValue The previous property value
	 * @param newValue The new property value
	 */
	@Override
	protected void propertyUpdatedOverride(Object s, String propertyName, Object oldValue, Object newValue)
	{
		// The X axis is cached before the base class handles the change so that code relying on
		// the cached axis sees the new one.
		if (XAxisPropertyName.equals(propertyName))
		{
			this.cacheXAxis(this.getXAxis());
			this.getAnchoredView().setTrendLineManager(CategoryTrendLineManagerBase.selectManager(this.getAnchoredView().getTrendLineManager(), this.getCachedXAxis(), this.getRootCanvas(), this));
		}

		super.propertyUpdatedOverride(s, propertyName, oldValue, newValue);

		if (XAxisPropertyName.equals(propertyName))
		{
			if (oldValue != newValue)
			{
				AxisImplementation oldAxis = Caster.<AxisImplementation>dynamicCast(oldValue, AxisImplementation.class);
				AxisImplementation newAxis = Caster.<AxisImplementation>dynamicCast(newValue, AxisImplementation.class);

				// Listening is moved from the old axis to the new one before buckets are
				// recalculated and the series redrawn.
				this.deregisterForAxis(oldAxis);
				this.registerForAxis(newAxis);
				this.cacheXAxis(this.getXAxis());
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
			}
		}
		else if (YAxisPropertyName.equals(propertyName))
		{
			if (oldValue != newValue)
			{
				AxisImplementation oldAxis = Caster.<AxisImplementation>dynamicCast(oldValue, AxisImplementation.class);
				AxisImplementation newAxis = Caster.<AxisImplementation>dynamicCast(newValue, AxisImplementation.class);

				this.deregisterForAxis(oldAxis);
				this.registerForAxis(newAxis);
				this.cacheYAxis(this.getYAxis());
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
				// A new Y axis may need its range widened to fit this series' values before
				// rendering.
				this.updateNumericAxisRange();
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
			}
		}
	}

	/**
	 * Updates the series upon receiving changes to the data source property.
	 */
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String memberPath)
	{
		super.dataUpdatedOverride(action, index, count, memberPath);

		// Sorting axes keep their own ordering of the data and must be told of every data change.
		if (this.getCachedXAxis() != null && Caster.<ISortingAxis>dynamicCast(this.getCachedXAxis(), ISortingAxis.class) != null)
		{
			Caster.<ISortingAxis>dynamicCast(this.getCachedXAxis(), ISortingAxis.class).notifyDataChanged();
		}

		switch (action)
		{
			case REPLACE:
				// A replacement only matters once a value path is set and buckets are already
				// computed.
				if (this.getCachedValueMemberPath() != null && this.getAnchoredView().getBucketCalculator().bucketSize > 0)
				{
					// If the Y axis range did change, that update is expected to cause the redraw,
					// so the series renders itself only when the range stayed the same.
					if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
					{
						// range hasn't been updated.
						this.renderSeries(true);
					}
				}
				break;

			case CHANGE:
				// The member path is compared by content, so an equal string held as a different
				// instance also matches.
				if (memberPath == this.getCachedValueMemberPath() || (memberPath != null && memberPath.equals(this.getCachedValueMemberPath())))
				{
					if (this.getCachedXAxis() != null)
					{
						this.getCachedXAxis().updateRange();
					}
					if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
					{
						// range hasn't been updated.
						this.renderSeries(true);
					}
				}
				break;

			case REMOVE:
				if (this.getCachedXAxis() != null)
				{
					this.getCachedXAxis().updateRange();
				}
				if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
				{
					// range hasn't been updated.
					this.renderSeries(true);
				}
				break;

			case RESET:
				if (this.getCachedXAxis() != null)
				{
					this.getCachedXAxis().updateRange();
				}
				if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
				{
					// range hasn't been updated.
					this.renderSeries(true);
				}
				break;

			case INSERT:
				if (this.getCachedXAxis() != null)
				{
					this.getCachedXAxis().updateRange();
				}
				if (this.getCachedYAxis() != null && !this.getCachedYAxis().updateRange())
				{
					// range hasn't been updated.
					this.renderSeries(true);
				}
				break;

		}
	}
}

/*
 * Range category series whose X axis is a category axis and whose Y axis is numeric, both stored
 * as dependency properties. A change to either axis goes through raisePropertyChanged under the
 * property's name, and propertyUpdatedOverride handles it under the same name by moving axis
 * registration, recalculating buckets and re-rendering. Value and index lookups hand the X axis, a
 * frame offset from the range frame preparer and an index mapper built on
 * getExactUnsortedItemIndex to shared helper methods. Combined lookups wrap the high and low
 * columns in a RangeValueList, and the high or low variants pass only one column.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

public abstract class HorizontalRangeCategorySeriesImplementation extends RangeCategorySeriesImplementation
{

	// region XAxis
	public static final String XAxisPropertyName = "XAxis";

	/**
	 * Registers XAxis with a null default. On change, the callback casts the owner back to this
	 * type and forwards the name, old value and new value to raisePropertyChanged.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, CategoryAxisBaseImplementation.class, HorizontalRangeCategorySeriesImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			Caster.dynamicCast(d,HorizontalRangeCategorySeriesImplementation.class).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**
	 * Gets/sets the charting category axis to use as the X-axis for this
	 * series. This is a dependency property.
	 * 
	 * 
	 */
	public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
	{
		// Returns the argument as given, not the value read back from the property.
		setValue(xAxisProperty, value);
		return value;
	}

	public CategoryAxisBaseImplementation getXAxis()
	{
		return (CategoryAxisBaseImplementation)getValue(xAxisProperty);
	}
	// end region

	// region YAxis
	public static final String YAxisPropertyName = "YAxis";

	/**
	 * Same pattern as XAxis, with a numeric Y axis type and YAxisPropertyName as the key.
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, NumericYAxisImplementation.class, HorizontalRangeCategorySeriesImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback()
	{
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			Caster.dynamicCast(d,HorizontalRangeCategorySeriesImplementation.class).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	/**
	 * Gets/sets the charting continuous axis to use as the Y-axis for this
	 * series. This is a dependency property.
	 * 
	 * 
	 */
	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		setValue(yAxisProperty, value);
		return value;
	}

	public NumericYAxisImplementation getYAxis()
	{
		return (NumericYAxisImplementation)getValue(yAxisProperty);
	}
	// end region

	@Override
	public AxisImplementation fetchXAxis()
	{
		// Exposes the typed axes through the generic AxisImplementation interface used by base
		// code.
		return getXAxis();
	}

	@Override
	public AxisImplementation fetchYAxis()
	{
		return getYAxis();
	}

	@Override
	public boolean getIsRange()
	{
		return true;
	}

	@Override
	public double getOffsetValue()
	{
		// Offset from the X axis for the view's current window rect and viewport; every lookup
		// below recomputes it this way.
		return this.getRangeFramePreparer().getOffset(getXAxis(), getView().getWindowRect(), getView().getViewport());
	}

	@Override
	public double getCategoryWidth()
	{
		// The X axis must be set, since it is dereferenced without a null check.
		return getXAxis().getCategorySize(getView().getWindowRect(), getView().getViewport());
	}

	@Override
	public int getNextOrExactIndex(Point windowPoint, boolean inFront)
	{
		// Wrapping both columns lets the index search take the high and low values of each item
		// into account.
		return getNextOrExactIndexHelper(windowPoint, inFront, getXAxis(), new Func__2<Point,Double>()
		{
			@Override
			public Double invoke(Point p)
			{
				return getExactUnsortedItemIndex(p);
			}
		}, new RangeValueList(getHighColumn(), getLowColumn()));
	}

	@Override
	public int getPreviousOrExactIndex(Point windowPoint, boolean inFront)
	{
		return getPreviousOrExactIndexHelper(windowPoint, inFront, getXAxis(), new Func__2<Point,Double>()
		{
			@Override
			public Double invoke(Point p)
			{
				return getExactUnsortedItemIndex(p);
			}
		}, new RangeValueList(getHighColumn(), getLowColumn()));
	}

	@Override
	protected double getDistanceToIndex(Point windowPoint, int index, AxisImplementation axis, ScalerParams transform, double offsetValue)
	{
		if (axis == null)
		{
			// A missing axis yields infinite distance, so this index can never be the nearest.
			return Double.POSITIVE_INFINITY;
		}

		// The X axis's cached item count is passed to the helper as the category count.
		int categoryTracker = getXAxis().cachedItemsCount;
		return getDistanceToIndexHelper(windowPoint, index, getXAxis(), transform, offsetValue, categoryTracker, new Func__2<Point,Double>()
		{
			@Override
			public Double invoke(Point p)
			{
				return getExactUnsortedItemIndex(p);
			}
		});
	}

	@Override
	public double getSeriesValue(Point location, boolean useSeriesAxis, boolean interpolate)
	{
		if (getSeriesViewer() == null)
		{
			// Without a series viewer there is no window to map from, so NaN is returned.
			return Double.NaN;
		}
		// Uses the viewer's actual window rect, unlike getOffsetValue, which uses the view's
		// window rect.
		ScalerParams transform = new ScalerParams(getSeriesViewer().getActualWindowRect(),getView().getViewport(),getXAxis().getIsInverted());
		double offsetValue = this.getRangeFramePreparer().getOffset(getXAxis(), getSeriesViewer().getActualWindowRect(), getView().getViewport());
		return getSeriesValueHelper(new RangeValueList(getHighColumn(), getLowColumn()), location, getXAxis(), transform, offsetValue, new Func__2<Point,Double>()
		{
			@Override
			public Double invoke(Point p)
			{
				return getExactUnsortedItemIndex(p);
			}
		}, useSeriesAxis, interpolate);
	}

	@Override
	public double getSeriesLowValue(Point location, boolean useSeriesAxis, boolean interpolate)
	{
		if (getSeriesViewer() == null)
		{
			return Double.NaN;
		}
		ScalerParams transform = new ScalerParams(getSeriesViewer().getActualWindowRect(),getView().getViewport(),getXAxis().getIsInverted());
		double offsetValue = this.getRangeFramePreparer().getOffset(getXAxis(), getSeriesViewer().getActualWindowRect(), getView().getViewport());
		// Same lookup as getSeriesValue but over the low column only.
		return getSeriesValueHelper(getLowColumn(), location, getXAxis(), transform, offsetValue, new Func__2<Point,Double>()
		{
			@Override
			public Double invoke(Point p)
			{
				return getExactUnsortedItemIndex(p);
			}
		}, useSeriesAxis, interpolate);
	}

	@Override
	public double getSeriesHighValue(Point location, boolean useSeriesAxis, boolean interpolate)
	{
		if (getSeriesViewer() == null)
		{
			return Double.NaN;
		}
		ScalerParams transform = new ScalerParams(getSeriesViewer().getActualWindowRect(),getView().getViewport(),getXAxis().getIsInverted());
		double offsetValue = this.getRangeFramePreparer().getOffset(getXAxis(), getSeriesViewer().getActualWindowRect(), getView().getViewport());
		// Same lookup over the high column only.
		return getSeriesValueHelper(getHighColumn(), location, getXAxis(), transform, offsetValue, new Func__2<Point,Double>()
		{
			@Override
			public Double invoke(Point p)
			{
				return getExactUnsortedItemIndex(p);
			}
		}, useSeriesAxis, interpolate);
	}

	@Override
	public Point getSeriesHighValuePosition(Point windowPoint, boolean inFront, boolean useSeriesAxis)
	{
		// The callbacks bind the value lookup and the previous/next index searches to the high
		// column, so the returned position follows high values.
		return getSeriesValuePositionHelper(windowPoint, inFront, useSeriesAxis, this.getRangeFramePreparer().getOffset(getXAxis(), getView().getWindowRect(), getView().getViewport()), getYAxis(), getXAxis(), new Func__4<Point, Boolean, Boolean, Double>()
		{
			@Override
			public Double invoke(Point p,Boolean useSeries,Boolean interpolate)
			{
				return getSeriesHighValue(p, useSeries, interpolate);
			}
		}, new Func__3<Point, Boolean, Integer>()
		{
			@Override
			public Integer invoke(Point p,Boolean inFront)
			{
				return getPreviousOrExactIndexHelper(p, inFront, getXAxis(), new Func__2<Point,Double>()
				{
					@Override
					public Double invoke(Point p1)
					{
						return getExactUnsortedItemIndex(p1);
					}
				}, getHighColumn());
			}
		}, new Func__3<Point, Boolean, Integer>()
		{
			@Override
			public Integer invoke(Point p,Boolean inFront)
			{
				return getNextOrExactIndexHelper(p, inFront, getXAxis(), new Func__2<Point,Double>()
				{
					@Override
					public Double invoke(Point p1)
					{
						return getExactUnsortedItemIndex(p1);
					}
				}, getHighColumn());
			}
		});
	}

	@Override
	public Point getSeriesLowValuePosition(Point windowPoint, boolean inFront, boolean useSeriesAxis)
	{
		// Mirror of the high variant, with every callback bound to the low column.
		return getSeriesValuePositionHelper(windowPoint, inFront, useSeriesAxis, this.getRangeFramePreparer().getOffset(getXAxis(), getView().getWindowRect(), getView().getViewport()), getYAxis(), getXAxis(), new Func__4<Point, Boolean, Boolean, Double>()
		{
			@Override
			public Double invoke(Point p,Boolean useSeries,Boolean interpolate)
			{
				return getSeriesLowValue(p, useSeries, interpolate);
			}
		}, new Func__3<Point, Boolean, Integer>()
		{
			@Override
			public Integer invoke(Point p,Boolean inFront)
			{
				return getPreviousOrExactIndexHelper(p, inFront, getXAxis(), new Func__2<Point,Double>()
				{
					@Override
					public Double invoke(Point p1)
					{
						return getExactUnsortedItemIndex(p1);
					}
				}, getLowColumn());
			}
		}, new Func__3<Point, Boolean, Integer>()
		{
			@Override
			public Integer invoke(Point p,Boolean inFront)
			{
				return getNextOrExactIndexHelper(p, inFront, getXAxis(), new Func__2<Point,Double>()
				{
					@Override
					public Double invoke(Point p1)
					{
						return getExactUnsortedItemIndex(p1);
					}
				}, getLowColumn());
			}
		});
	}

	@Override
	public Point getSeriesValuePosition(Point windowPoint, boolean inFront, boolean useSeriesAxis)
	{
		// Passes no value or index callbacks, unlike the high and low variants.
		return getSeriesValuePositionHelper(windowPoint, inFront, useSeriesAxis, this.getRangeFramePreparer().getOffset(getXAxis(), getView().getWindowRect(), getView().getViewport()), getYAxis(), getXAxis(), null, null, null);
	}

	@Override
	public boolean updateNumericAxisRange()
	{
		// Only the Y axis range is refreshed; it returns true only when a Y axis exists and its
		// updateRange reports a change.
		boolean rangeExpanded = false;
		// Pass through to Y axis
		if (getYAxis() != null && getYAxis().updateRange())
		{
			rangeExpanded = true;
		}

		return rangeExpanded;
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// Base processing still runs for a null name; only the axis handling below is skipped.
		if (propertyName == null)
		{
			return;
		}

		// Handle the property changed updates
		switch (propertyName)
		{
			case XAxisPropertyName:
			{
				// The old axis is deregistered before the new one is registered, so the series is
				// never left registered with both.
				deregisterForAxis(Caster.dynamicCast(oldValue,AxisImplementation.class));
				registerForAxis(Caster.dynamicCast(newValue,AxisImplementation.class));

				// Buckets are recalculated at the current resolution before rendering, so the
				// render uses the new axis.
				getCategoryView().getBucketCalculator().calculateBuckets(getResolution());

				// Update the chart
				renderSeries(false);

				// Ask the chart plot area to update if this part of the
				// thumbnail
				notifyThumbnailAppearanceChanged();

				break;
			}
			case YAxisPropertyName:
			{
				deregisterForAxis(Caster.dynamicCast(oldValue,AxisImplementation.class));
				registerForAxis(Caster.dynamicCast(newValue,AxisImplementation.class));

				// Order matters here: buckets, then the Y range, then the render, so the drawing
				// reflects both the new buckets and the new range.
				getCategoryView().getBucketCalculator().calculateBuckets(getResolution());

				// Update the numeric axis range
				updateNumericAxisRange();

				// Update the chart
				renderSeries(false);

				// Ask the chart plot area to update if this part of the
				// thumbnail
				notifyThumbnailAppearanceChanged();

				break;
			}

			default:
				break;
		}
	}
}

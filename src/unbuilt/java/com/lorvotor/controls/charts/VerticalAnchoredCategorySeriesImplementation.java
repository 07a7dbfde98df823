/*
 * Implements a category series whose categories run down a vertical Y axis and whose values are
 * read from a numeric X axis. Hit testing, value lookup, offsets and category widths all resolve
 * through the Y axis, using the window and viewport rectangles. Most lookups hand off to
 * base-class helpers and pass a callback that maps a world point to a fractional unsorted item
 * index. Both axes live in dependency properties whose change callbacks raise property-changed
 * notifications, which propertyUpdatedOverride turns into axis re-registration, bucket
 * recalculation, a numeric range refresh and a re-render.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;

public abstract class VerticalAnchoredCategorySeriesImplementation extends AnchoredCategorySeriesImplementation
{
	@Override
	public boolean getIsVertical()
	{
		return true;
	}

	@Override
	protected CategoryAxisBaseImplementation getCategoryAxis()
	{
		return this.getYAxis();
	}

	@Override
	public double getOffsetValue()
	{
		// The offset is measured along the Y axis because the category slots are stacked
		// vertically here.
		return this.getFramePreparer().getOffset(this.getYAxis(), this.getView().getWindowRect(), this.getView().getViewport());
	}

	@Override
	public double getCategoryWidth()
	{
		return this.getYAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport());
	}

	@Override
	public int getNextOrExactIndex(Point world, boolean skipUnknowns)
	{
		// The helper gets a callback that turns a world point into a fractional unsorted index, so
		// it can search forward from that position for the next usable item.
		return getNextOrExactIndexHelper(world, skipUnknowns, this.getYAxis(), new Func__2<Point, Double>() 
		{
			@Override
			public Double invoke(Point wp)
			{
				return VerticalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(wp);
			}
		}, this.getValueColumn());
	}

	@Override
	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
	{
		return getPreviousOrExactIndexHelper(world, skipUnknowns, this.getYAxis(), new Func__2<Point, Double>() {
			@Override
			public Double invoke(Point e)
			{
				return VerticalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(e);
			}
		}, this.getValueColumn());
	}

	@Override
	protected double getDistanceToIndex(Point world, int index, AxisImplementation axis, ScalerParams p, double isiWidth)
	{
		// With no value column there is nothing to measure, so infinity keeps this series from
		// ever being picked as the nearest one.
		if (this.getValueColumn() == null)
		{
			return Double.POSITIVE_INFINITY;
		}

		return getDistanceToIndexHelper(world, index, this.getYAxis(), p, isiWidth, this.getValueColumn().getCount(), new Func__2<Point, Double>() {
			@Override
			public Double invoke(Point e)
			{
				return VerticalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(e);
			}
		});
	}

	@Override
	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		if (this.getSeriesViewer() == null)
		{
			return Double.NaN;
		}

		// Both the scaler parameters and the offset use the viewer's actual window rect, so the
		// two agree when the helper maps the point back to an item.
		ScalerParams yParams = new ScalerParams(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getYAxis().getIsInverted());
		double isiWidth = this.getFramePreparer().getOffset(this.getYAxis(), this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport());

		return getSeriesValueHelper(this.getValueColumn(), world, this.getYAxis(), yParams, isiWidth, new Func__2<Point, Double>() {
			@Override
			public Double invoke(Point e)
			{
				return VerticalAnchoredCategorySeriesImplementation.this.getExactUnsortedItemIndex(e);
			}
		}, useInterpolation, skipUnknowns);
	}

	@Override
	public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		// The three trailing nulls leave the helper's optional arguments unset.
		return getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getFramePreparer().getOffset(this.getYAxis(), this.getView().getWindowRect(), this.getView().getViewport()), this.getXAxis(), this.getYAxis(), null, null, null);
	}

	@Override
	public AxisImplementation fetchXAxis()
	{
		return this.getXAxis();
	}

	@Override
	public AxisImplementation fetchYAxis()
	{
		return this.getYAxis();
	}

	@Override
	public void setXAxis(AxisImplementation xAxis)
	{
		// Narrows the general axis to the numeric X type and routes it through the typed overload,
		// so it is stored in xAxisProperty.
		this.setXAxis((NumericXAxisImplementation)Caster.dynamicCast(xAxis, NumericXAxisImplementation.class));
	}

	@Override
	public void setYAxis(AxisImplementation yAxis)
	{
		this.setYAxis((CategoryYAxisImplementation)Caster.dynamicCast(yAxis, CategoryYAxisImplementation.class));
	}

	@Override
	public boolean updateNumericAxisRange()
	{
		// True only when an X axis exists and its updateRange reports a change; the category Y
		// axis is never range-updated here.
		if (this.getXAxis() != null && this.getXAxis().updateRange())
		{
			return true;
		}
		return false;
	}

	@Override
	public Object[] getCategoryItems(int orderedStartIndex, int orderedEndIndex)
	{
		return getCategoryItemsHelper(orderedStartIndex, orderedEndIndex, this.getYAxis());
	}

	@Override
	public double getExactItemIndex(Point world)
	{
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = this.getView().getViewport();

		// -1 is returned when there is no Y axis or either rectangle is empty.
		double retval = -1.0;

		if (this.getYAxis() != null && !windowRect.getIsEmpty() && !viewportRect.getIsEmpty())
		{
			// The categories at the viewport's top and bottom edges give the index range that the
			// window spans.
			double minCat = this.getYAxis().getUnscaledValue(viewportRect._top, windowRect, viewportRect, this.getYAxis().getCategoryMode());
			double maxCat = this.getYAxis().getUnscaledValue(viewportRect._bottom, windowRect, viewportRect, this.getYAxis().getCategoryMode());
			// Worked example: window top 0 and height 1, minCat 0, maxCat 10, world y 0.25 gives
			// percent 0.25 and bucket 2.5.
			double percent = (world.getY() - windowRect._top) / windowRect._height;
			double bucket = minCat + percent * (maxCat - minCat);

			// items are centered within their category outside of MODE0
			if (this.getYAxis().getCategoryMode() != CategoryMode.MODE0)
			{
				// Continuing the example, 2.5 becomes 2.0, so a point at a slot's centre maps to a
				// whole index.
				bucket -= 0.5;
			}

			retval = bucket;
		}

		return retval;
	}

	@Override
	public double getExactUnsortedItemIndex(Point world)
	{
		return getExactUnsortedItemIndexHelper(world, this.fetchYAxis());
	}

	@Override
	public int getItemIndex(Point world)
	{
		// Math.round rounds halves up, so 2.5 becomes 3 and 2.4 becomes 2, while the -1 "no index"
		// result stays -1.
		return (int)Math.round(this.getExactItemIndex(world));
	}

	@Override
	public Object getItem(Point world)
	{
		int index = this.getItemIndex(world);
		// A negative index, a missing items source or an index past its count all yield null
		// instead of an item.
		return index >= 0 && getFastItemsSource() != null && index < getFastItemsSource().getCount() ? getFastItemsSource().getItem(index) : null;
	}

	public static final String XAxisPropertyName = "XAxis";

	public NumericXAxisImplementation setXAxis(NumericXAxisImplementation value)
	{
		this.setValue(xAxisProperty, value);
		return value;
	}

	public NumericXAxisImplementation getXAxis()
	{
		return (NumericXAxisImplementation) this.getValue(xAxisProperty);
	}

	/**
	 * The default is null, and every change is forwarded as a property-changed notification so
	 * that propertyUpdatedOverride can react to it.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, NumericXAxisImplementation.class, VerticalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((VerticalAnchoredCategorySeriesImplementation) Caster.dynamicCast(d, VerticalAnchoredCategorySeriesImplementation.class)).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public static final String YAxisPropertyName = "YAxis";

	public CategoryYAxisImplementation setYAxis(CategoryYAxisImplementation value)
	{
		this.setValue(yAxisProperty, value);
		return value;
	}

	public CategoryYAxisImplementation getYAxis()
	{
		return (CategoryYAxisImplementation) this.getValue(yAxisProperty);
	}

	/**
	 * Mirrors the X axis property, with the same null default and the same forwarding of changes.
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, CategoryYAxisImplementation.class, VerticalAnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((VerticalAnchoredCategorySeriesImplementation) Caster.dynamicCast(d, VerticalAnchoredCategorySeriesImplementation.class)).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// The base class sees every change first, including those with a null name.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (propertyName == null)
		{
			return;
		}

		switch (propertyName)
		{
			case XAxisPropertyName:
				// References are compared, so setting the same axis instance again does nothing.
				if (oldValue != newValue)
				{
					// The series is detached from the old axis before it is attached to the new
					// one, so it stays registered with only the current axis.
					this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
					this.registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
					// Buckets are rebuilt before the range update and the render, so both work
					// from bucket data that matches the new axis.
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.updateNumericAxisRange();
					this.renderSeries(false);
					// The thumbnail is told last, after the series has been redrawn.
					this.notifyThumbnailAppearanceChanged();
				}
				break;
			case YAxisPropertyName:
				if (oldValue != newValue)
				{
					this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
					this.registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					// A Y axis change also refreshes the numeric X range, as the X axis branch does.
					this.updateNumericAxisRange();
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
				}
				break;
		}
	}

}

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
	public static final String XAxisPropertyName = "XAxis";


	public static DependencyProperty xAxisProperty;
	static
	{
		PropertyMetadata metadata =  new PropertyMetadata((Object) null, new PropertyChangedCallback()
		{public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		Caster.dynamicCast(d, VerticalAnchoredCategorySeriesImplementation.class).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());
	}});
		// Registration runs once per class load; the change callback forwards old and new values
		// so propertyUpdatedOverride can swap axis registrations.
		xAxisProperty = DependencyProperty.register(XAxisPropertyName, NumericXAxisImplementation.class, VerticalAnchoredCategorySeriesImplementation.class, metadata);
	}

	public NumericXAxisImplementation setXAxis(NumericXAxisImplementation value)
	{
		this.setValue(VerticalAnchoredCategorySeriesImplementation.xAxisProperty, value);
		return value;
	}

	public NumericXAxisImplementation getXAxis()
	{
		return (NumericXAxisImplementation)this.getValue(VerticalAnchoredCategorySeriesImplementation.xAxisProperty);
	}

	public static final String YAxisPropertyName = "YAxis";


	public static DependencyProperty yAxisProperty;
	static
	{
		PropertyMetadata metadata =  new PropertyMetadata((Object) null, new PropertyChangedCallback()
		{public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		Caster.dynamicCast(d, VerticalAnchoredCategorySeriesImplementation.class).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());
	}});
		yAxisProperty = DependencyProperty.register(YAxisPropertyName, CategoryYAxisImplementation.class, VerticalAnchoredCategorySeriesImplementation.class, metadata);
	}

	public CategoryYAxisImplementation setYAxis(CategoryYAxisImplementation value)
	{
		this.setValue(VerticalAnchoredCategorySeriesImplementation.yAxisProperty, value);
		return value;
	}

	public CategoryYAxisImplementation getYAxis()
	{
		return (CategoryYAxisImplementation)this.getValue(VerticalAnchoredCategorySeriesImplementation.yAxisProperty);
	}

	/**
	 Whether our frame preparer is vertical or horizontal
	*/
	public boolean getIsVertical()
	{
		// This series lays categories along the vertical axis, so the category axis is always the
		// Y axis and values run along X.
		return true;
	}

	/**
	 The category axis that you need for categories
	*/
	protected CategoryAxisBaseImplementation getCategoryAxis()
	{
		return getYAxis();
	}

	/**
	 The offset for the category axis.
	*/
	public double getOffsetValue()
	{
		return this.getFramePreparer().getOffset(this.getYAxis(), this.getView().getWindowRect(), this.getView().getViewport());
	}

	/**
	 The size of the category.
	*/
	public double getCategoryWidth()
	{
		return this.getYAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport());
	}

	/**
	 Gets the next item index relative to the cursor position. If no item is under the mouse, the next item index in the direction of changing numbers.
	 
	 <return type="int">The next item index relative to the cursor position. If no item is under the mouse, the next item index in the direction of changing numbers.</return>
	*/
	public int getNextOrExactIndex(final Point mousePos, final boolean snapToDataPoints)
	{
		return getNextOrExactIndexHelper(mousePos, snapToDataPoints, getYAxis(), new Func__2<Point, Double>(){@Override public Double invoke(Point p){return getExactUnsortedItemIndex(p); }}, this.getValueColumn());
	}

	/**
	 Gets the previous item index relative to the cursor position. If no item is under the mouse, the previous item index in the direction of changing numbers.
	 
	 <return type="int">The previous item index relative to the cursor position. If no item is under the mouse, the previous item index in the direction of changing numbers.</return>
	*/
	public int getPreviousOrExactIndex(final Point mousePos, final boolean snapToDataPoints)
	{
		return getPreviousOrExactIndexHelper(mousePos, snapToDataPoints, getYAxis(), new Func__2<Point, Double>(){@Override public Double invoke(Point p){return getExactUnsortedItemIndex(p); }}, this.getValueColumn());
	}

	/**
	 Gets the distance from the given point to the item at the given index.
	*/
	protected double getDistanceToIndex(final Point mousePos, int index, AxisImplementation neighbor, ScalerParams scalerParams, double offset)
	{
		// With no value column no item can be near, so infinite distance keeps this series from
		// winning a nearest-item search.
		if (this.getValueColumn() == null)
			return Double.POSITIVE_INFINITY;

		return getDistanceToIndexHelper(mousePos, index, getYAxis(), scalerParams, offset, this.getValueColumn().getCount(), new Func__2<Point, Double>(){@Override public Double invoke(Point p){return getExactUnsortedItemIndex(p); }});
	}

	/**
	 Gets the series value for the given position.
	*/
	public double getSeriesValue(final Point mousePos, final boolean onSeriesSelection, final boolean onIndicatorSelection)
	{
		// No viewer means no window rect to scale against, so the value is undefined.
		if (this.getSeriesViewer() == null)
			return Double.NaN;

		ScalerParams scalerParams =  new ScalerParams(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getYAxis().getIsInverted());
		double offset = this.getFramePreparer().getOffset(this.getYAxis(), this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport());
		return getSeriesValueHelper(this.getValueColumn(), mousePos, getYAxis(), scalerParams, offset, new Func__2<Point, Double>(){@Override public Double invoke(Point p){return getExactUnsortedItemIndex(p); }}, onSeriesSelection, onIndicatorSelection);
	}

	/**
	 Gets the series value position for the given position.
	*/
	public Point getSeriesValuePosition(Point mousePos, boolean onSeriesSelection, boolean onIndicatorSelection)
	{
		return this.getSeriesValuePositionHelper(mousePos, onSeriesSelection, onIndicatorSelection, this.getFramePreparer().getOffset(this.getYAxis(), this.getView().getWindowRect(), this.getView().getViewport()), getXAxis(), getYAxis(), null, null, null);
	}

	/**
	 Gets the x axis.
	*/
	public AxisImplementation fetchXAxis()
	{
		return this.getXAxis();
	}

	/**
	 Gets the y axis.
	*/
	public AxisImplementation fetchYAxis()
	{
		return this.getYAxis();
	}

	/**
	 Sets the x axis.
	*/
	public void setXAxis(AxisImplementation value)
	{
		setXAxis(Caster.dynamicCast(value, NumericXAxisImplementation.class));
	}

	/**
	 Sets the y axis.
	*/
	public void setYAxis(AxisImplementation value)
	{
		setYAxis(Caster.dynamicCast(value, CategoryYAxisImplementation.class));
	}

	/**
	 Updates the range for the x numeric axis.
	*/
	public boolean updateNumericAxisRange()
	{
		if (this.getXAxis() != null)
		{
			if (this.getXAxis().updateRange())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 Returns the category items from the given start index to the given end index.
	 
	 <return type="Object[]">The category items in the given index range.</return>
	*/
	public Object[] getCategoryItems(int orderedStartIndex, int orderedEndIndex)
	{
		return getCategoryItemsHelper(orderedStartIndex, orderedEndIndex, getYAxis());
	}

	/**
	 Returns the data item index for a position.
	*/
	public double getExactItemIndex(Point position)
	{
		Rect windowRect;
		if (this.getSeriesViewer() != null)
		{
			windowRect = this.getSeriesViewer().getActualWindowRect();
		}
		else
		{
			windowRect = Rect.getEmpty();
		}

		Rect viewport = this.getView().getViewport();

		double exactIndex =  -1;
		// Stays -1 when the Y axis is missing or either the window rect or viewport is empty,
		// which getItem treats as no item.
		if (this.getYAxis() != null && !windowRect.getIsEmpty() && !viewport.getIsEmpty())
		{
			double offset = this.getYAxis().getUnscaledValue(viewport._top, windowRect, viewport, this.getYAxis().getCategoryMode());
			double maxValue = this.getYAxis().getUnscaledValue(viewport._bottom, windowRect, viewport, this.getYAxis().getCategoryMode());

			// Linear interpolation across the window: with offset 0, maxValue 10, window top 0 and
			// height 1, a position at y 0.25 gives index 2.5.
			exactIndex = offset + ((position.getY() - windowRect._top) / windowRect._height) * (maxValue - offset);

			// In category modes other than MODE0 items are centered in their slot, so half a
			// category is removed to line up with item centers; 2.5 becomes 2.0.
			if (this.getYAxis().getCategoryMode() != CategoryMode.MODE0)
				exactIndex -= 0.5;
		}

		return exactIndex;
	}

	/**
	 Returns the exact index for unsorted data depending on the axis type passed in. This does not round the number to the nearest integer.
	*/
	public double getExactUnsortedItemIndex(Point position)
	{
		return getExactUnsortedItemIndexHelper(position, this.fetchYAxis());
	}

	/**
	 Returns the data item index for a position.
	*/
	public int getItemIndex(Point position)
	{
		double exactIndex = this.getExactItemIndex(position);
		// Rounds to the nearest item; -1 from an empty view stays -1.
		return (int)Math.round(exactIndex);
	}

	/**
	 Returns the data item for a position.
	*/
	public Object getItem(Point position)
	{
		int ix = this.getItemIndex(position);

		// if invalid index, return null
		if (ix < 0 || this.getFastItemsSource() == null || ix >= this.getFastItemsSource().getCount())
		{
			return null;
		}

		return this.getFastItemsSource().getItem(ix);
	}

	/**
	 Invoked when an indexable property has been updated.
	*/
	protected void propertyUpdatedOverride(Object obj, String prop, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(obj, prop, oldValue, newValue);

		if (prop == null)
			return;

		switch (prop)
		{
			case XAxisPropertyName:
				// The handler runs only when the axis reference actually changes, so the same axis
				// is never deregistered and registered again.
				if (oldValue != newValue)
				{
					deregisterForAxis(Caster.dynamicCast(oldValue, AxisImplementation.class));
					registerForAxis(Caster.dynamicCast(newValue, AxisImplementation.class));
					// Buckets are recalculated after registering the new axis because they depend
					// on the current axes; rendering comes after so it uses fresh buckets.
					getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.updateNumericAxisRange();
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
				}
				break;

			case YAxisPropertyName:
				if (oldValue != newValue)
				{
					deregisterForAxis(Caster.dynamicCast(oldValue, AxisImplementation.class));
					registerForAxis(Caster.dynamicCast(newValue, AxisImplementation.class));
					getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					// A new category axis can change which values fall in view, so the numeric X
					// range is updated before rendering.
					this.updateNumericAxisRange();
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
				}
				break;
		}

	}

}

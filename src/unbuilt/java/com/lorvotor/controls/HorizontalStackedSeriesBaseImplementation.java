/*
 * Base for stacked series whose X axis is a category axis and whose Y axis is numeric, both stored
 * as dependency properties. The property callbacks raise named property changes, and
 * propertyUpdatedOverride reacts to those names. It moves axis registration from the old axis to
 * the new one, recalculates buckets, redraws and notifies of a thumbnail change; a Y change also
 * refreshes the numeric range. Category width and offset are computed from the X axis with the
 * view's window rect, viewport and effective viewport. Area fill opacity falls back to the chart's
 * default when unset and is pushed to each fragment series.
 */
package com.lorvotor.controls;

abstract class HorizontalStackedSeriesBaseImplementation extends StackedSeriesBaseImplementation
{
	/**
	 * The same constant names the property registration, the change notification and the switch
	 * case in propertyUpdatedOverride, so all three stay in step; being a compile-time constant
	 * lets it serve as a case label.
	 */
	public static final String XAxisPropertyName = "XAxis";

	public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
	{
		this.setValue(HorizontalStackedSeriesBaseImplementation.xAxisProperty, value);
		return value;
	}
	public CategoryAxisBaseImplementation getXAxis()
	{
		return (CategoryAxisBaseImplementation)this.getValue(HorizontalStackedSeriesBaseImplementation.xAxisProperty);
	}

	/**
	 * Defaults to null; the callback forwards old and new values under XAxisPropertyName, which is
	 * the name propertyUpdatedOverride switches on.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, CategoryAxisBaseImplementation.class, HorizontalStackedSeriesBaseImplementation.class, new PropertyMetadata((CategoryAxisBaseImplementation)null,
		new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((HorizontalStackedSeriesBaseImplementation)sender).raisePropertyChanged(HorizontalStackedSeriesBaseImplementation.XAxisPropertyName, e.getOldValue(), e.getNewValue());
			}
	}));


	public static final String YAxisPropertyName = "YAxis";

	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		this.setValue(HorizontalStackedSeriesBaseImplementation.yAxisProperty, value);
		return value;
	}
	public NumericYAxisImplementation getYAxis()
	{
		return (NumericYAxisImplementation)this.getValue(HorizontalStackedSeriesBaseImplementation.yAxisProperty);
	}

	/**
	 * Mirrors the X axis property, forwarding changes under YAxisPropertyName.
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, NumericYAxisImplementation.class, HorizontalStackedSeriesBaseImplementation.class, new PropertyMetadata((NumericYAxisImplementation)null,
		new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((HorizontalStackedSeriesBaseImplementation)sender).raisePropertyChanged(HorizontalStackedSeriesBaseImplementation.YAxisPropertyName, e.getOldValue(), e.getNewValue());
			}
	}));


	@Override
	public double getOffsetValue()
	{
		// The offset comes from the frame preparer, given the X axis and the view's window rect,
		// viewport and effective viewport.
		return this.getFramePreparer().getOffset(this.getXAxis(), this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
	}

	@Override
	public double getCategoryWidth()
	{
		return this.getXAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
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
	public boolean updateNumericAxisRange()
	{
		// Without a Y axis this short-circuits to false and no range update is attempted.
		return this.getYAxis() != null && this.getYAxis().updateRange();
	}

	@Override
	protected void updateActualAreaFillOpacity()
	{
		// Works only when the series viewer is a XamDataChartImplementation; otherwise the opacity
		// is left as it was. A NaN AreaFillOpacity means unset and takes the chart view's default,
		// after which every fragment series reapplies it.
		XamDataChartImplementation chart = (XamDataChartImplementation)Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);
		if (chart != null)
		{
			this.setActualAreaFillOpacity(Double.isNaN(this.getAreaFillOpacity()) ? chart.getChartView().getDefaultAreaFillOpacity() : this.getAreaFillOpacity());
			IEnumerator__1<StackedFragmentSeriesImplementation> en = this.getActualSeries().getEnumerator();
			while (en.moveNext())
			{
				StackedFragmentSeriesImplementation series = (StackedFragmentSeriesImplementation)en.getCurrent();
				series.updateAreaFillOpacity();
			}
		}
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// A switch on a null String would throw, so a null name returns right after the base
		// handling.
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			case HorizontalStackedSeriesBaseImplementation.XAxisPropertyName:
				// This is a reference comparison, so setting the same axis object skips the work.
				// Deregistering the old axis and registering the new one, then recalculating
				// buckets at the current resolution, all happen before rendering so the redraw
				// uses the new axis.
				if (oldValue != newValue)
				{
					this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
					this.registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
				}
				break;
			case HorizontalStackedSeriesBaseImplementation.YAxisPropertyName:
				if (oldValue != newValue)
				{
					this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
					this.registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					// A Y change also refreshes the numeric range before rendering, so the redraw
					// uses the new range.
					this.updateNumericAxisRange();
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
				}
				break;
		}
	}

	public boolean canUseAsYAxis(Object axis)
	{
		// Accepts only objects whose cast to NumericYAxisImplementation succeeds.
		if (Caster.dynamicCast(axis, NumericYAxisImplementation.class) != null)
		{
			return true;
		}
		return false;
	}

	public boolean canUseAsXAxis(Object axis)
	{
		// Only category X axes and category date-time X axes qualify as the X axis.
		if (Caster.dynamicCast(axis, CategoryXAxisImplementation.class) != null
			|| Caster.dynamicCast(axis, CategoryDateTimeXAxisImplementation.class) != null)
		{
			return true;
		}
		return false;
	}
}

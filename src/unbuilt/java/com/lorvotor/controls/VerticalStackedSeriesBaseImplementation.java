/*
 * Base class for stacked series drawn vertically, with a numeric X axis and a category Y axis held
 * as dependency properties. Each property's change callback raises a notification under its name
 * constant. propertyUpdatedOverride matches those names to move axis registration, recompute
 * buckets and re-render. Category geometry, such as the offset and the category width, is read
 * from the Y axis using the view's window, viewport and effective viewport.
 */
package com.lorvotor.controls;

/** 
 * Used to set props and methods for all vertical stacked series.
 */
abstract class VerticalStackedSeriesBaseImplementation extends StackedSeriesBaseImplementation
{
	public static final String XAxisPropertyName = "XAxis";

	/** 
	 * Gets or sets the X axis property
	 */
	public NumericXAxisImplementation setXAxis(NumericXAxisImplementation value)
	{
		this.setValue(VerticalStackedSeriesBaseImplementation.xAxisProperty, value);
		return value;
	}
	public NumericXAxisImplementation getXAxis()
	{
		return (NumericXAxisImplementation)this.getValue(VerticalStackedSeriesBaseImplementation.xAxisProperty);
	}

	/**
	 * The default is null. The callback forwards the old and new values under XAxisPropertyName,
	 * the string the switch in propertyUpdatedOverride matches.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register("XAxis", NumericXAxisImplementation.class, VerticalStackedSeriesBaseImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((VerticalStackedSeriesBaseImplementation)sender).raisePropertyChanged(VerticalStackedSeriesBaseImplementation.XAxisPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));
	public static final String YAxisPropertyName = "YAxis";

	/** 
	 * Gets or sets the Y axis property
	 */
	public CategoryYAxisImplementation setYAxis(CategoryYAxisImplementation value)
	{
		this.setValue(VerticalStackedSeriesBaseImplementation.yAxisProperty, value);
		return value;
	}
	public CategoryYAxisImplementation getYAxis()
	{
		return (CategoryYAxisImplementation)this.getValue(VerticalStackedSeriesBaseImplementation.yAxisProperty);
	}

	/**
	 * In a vertical series the categories run along the Y axis, so shared category logic is handed
	 * that axis.
	 */
	protected CategoryAxisBaseImplementation getCategoryAxis()
	{
		return this.getYAxis();
	}

	public static DependencyProperty yAxisProperty = DependencyProperty.register("YAxis", CategoryYAxisImplementation.class, VerticalStackedSeriesBaseImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((VerticalStackedSeriesBaseImplementation)sender).raisePropertyChanged(VerticalStackedSeriesBaseImplementation.YAxisPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	/** 
	 * Offset of category bucket in unity (zoom/pan) coordinates.
	 */

	public double getOffsetValue()
	{
		return this.getFramePreparer().getOffset(this.getYAxis(), this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
	}

	/** 
	 * Category size in unity (zoom/pan) coordinates.
	 */
	public double getCategoryWidth()
	{
		// Calls straight into the Y axis, so a Y axis must be set before this is read.
		return this.getYAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
	}

	public boolean getIsVertical()
	{
		return true;
	}

	public AxisImplementation fetchXAxis()
	{
		return this.getXAxis();
	}

	public AxisImplementation fetchYAxis()
	{
		return this.getYAxis();
	}

	public boolean updateNumericAxisRange()
	{
		// Short-circuits to false when no X axis is set; otherwise returns the X axis's own
		// range-update result.
		return this.getXAxis() != null && this.getXAxis().updateRange();
	}

	/** 
	 * Called when certain series properties are updated. This can be overridden in a derived class to add further property names to listen for.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// Switching on a null String throws NullPointerException, so null names stop here, after
		// the base class has already seen them.
		if (propertyName == null)
		{
			return;
		}

		switch (propertyName)
		{
			case XAxisPropertyName:
				// This is a reference comparison, so assigning the same axis object again does
				// nothing.
				if (oldValue != newValue)
				{
					// dynamicCast yields null for objects that are not axes (the canUse checks
					// rely on this). The old axis is dropped before the new one is registered.
					this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
					this.registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
					// Buckets are recomputed before rendering, so the frame is built against the
					// new axis.
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
				}
				break;
			case YAxisPropertyName:
				if (oldValue != newValue)
				{
					this.deregisterForAxis((AxisImplementation)Caster.dynamicCast(oldValue, AxisImplementation.class));
					this.registerForAxis((AxisImplementation)Caster.dynamicCast(newValue, AxisImplementation.class));
					this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());
					// Unlike the X branch, this one also refreshes the numeric X axis range before
					// rendering.
					this.updateNumericAxisRange();
					this.renderSeries(false);
					this.notifyThumbnailAppearanceChanged();
				}
				break;
			default:
				break;
		}
	}

	public boolean canUseAsYAxis(Object axis)
	{
		// Category axes are allowed to be Y Axis
		if (Caster.dynamicCast(axis, CategoryYAxisImplementation.class) != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean canUseAsXAxis(Object axis)
	{
		// Likewise, only NumericXAxisImplementation instances qualify as the X axis.
		if (Caster.dynamicCast(axis, NumericXAxisImplementation.class) != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}

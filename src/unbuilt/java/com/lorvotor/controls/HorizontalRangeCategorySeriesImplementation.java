/*
 * Abstract chart series that plots a high and a low value for each category, with a category axis
 * on X and a numeric axis on Y held as dependency properties. Each axis property's change callback
 * raises a property change under XAxisPropertyName or YAxisPropertyName, the same strings
 * propertyUpdatedOverride switches on to move axis registration, recompute buckets and re-render.
 * Value and index lookups build scaler parameters from the view's viewport and effective viewport,
 * take an offset from the range frame preparer, and pass the high column, the low column or a
 * RangeValueList of both to shared helpers, with getExactUnsortedItemIndex locating items.
 */
package com.lorvotor.controls;

/** 
 * Series that display high-low ranges for each X value.
 */
abstract class HorizontalRangeCategorySeriesImplementation extends RangeCategorySeriesImplementation
	{
		
	/**
	 * The string is both the registered property name and the "XAxis" case label in
	 * propertyUpdatedOverride, so the two must stay equal.
	 */
	public static final String XAxisPropertyName = "XAxis";
	
	//#region XAxis PDP
	
	public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
	{
		// Returns the argument as given, not a value read back through getValue.
		setValue(xAxisProperty, value);
        return value;
	}
	public CategoryAxisBaseImplementation getXAxis()
	{
		return (CategoryAxisBaseImplementation) getValue(xAxisProperty);
	}
	/** 
	 * Identifies the XAxis dependency property.
	 */
	public static DependencyProperty xAxisProperty = 
						DependencyProperty.register(XAxisPropertyName,
						CategoryAxisBaseImplementation.class, HorizontalRangeCategorySeriesImplementation.class,
						new PropertyMetadata(null, new PropertyChangedCallback() {
	
						// Forwards the old and new axis under XAxisPropertyName, the name that the
						// axis-change handling in propertyUpdatedOverride is keyed on.
						public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
						((HorizontalRangeCategorySeriesImplementation)sender).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());
						}
	
						}));
	//#endregion XAxis PDP

	//#region YAxis PDP

	public static final String YAxisPropertyName = "YAxis";
	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		// Like setXAxis, stores through setValue and hands back the argument unchanged.
		setValue(yAxisProperty, value);
        return value;
	}
	public NumericYAxisImplementation getYAxis()
	{
		return (NumericYAxisImplementation) getValue(yAxisProperty);
	}
	/** 
	 * Identifies the YAxis dependency property.
	 */
	public static DependencyProperty yAxisProperty = 
						DependencyProperty.register(YAxisPropertyName,
						NumericYAxisImplementation.class, HorizontalRangeCategorySeriesImplementation.class,
						new PropertyMetadata(null, new PropertyChangedCallback() {
	
						// Raises YAxisPropertyName with the old and new values, which matches the
						// "YAxis" case in propertyUpdatedOverride.
						public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
						((HorizontalRangeCategorySeriesImplementation)sender).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());
						}
	
						}));
	//#endregion YAxis PDP

	//#region Methods

	//#region Overriden Axis properties management

	@Override
	public AxisImplementation fetchXAxis()
	{
		// Exposes the typed dependency property to code that only works with AxisImplementation.
		return this.getXAxis();
	}

	@Override
	public AxisImplementation fetchYAxis()
	{
		return this.getYAxis();
	}

	//#endregion Overriden Axis properties management

	@Override
	public boolean getIsRange()
		{
		// Constant true for every instance of this series.
		return true;
		}

	@Override
	public double getOffsetValue()
		{
		// Uses the view's window rect; the getSeries*Value methods below use the series viewer's
		// actual window rect when they compute the same offset.
		return this.getRangeFramePreparer().getOffset(this.getXAxis(), this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
		}

	@Override
	public double getCategoryWidth()
		{
		// Dereferences the X axis without a null check, so an X axis must be set before this is
		// called.
		return this.getXAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
		}

	@Override
	public int getNextOrExactIndex(Point world, boolean skipUnknowns)
		{
		// Passes a RangeValueList built from the high and low columns, so the search looks at both
		// columns; getExactUnsortedItemIndex maps the world point to a Double item position.
		return getNextOrExactIndexHelper(world, skipUnknowns, this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1); }}, new RangeValueList(this.getHighColumn(), this.getLowColumn()));
		}

	@Override
	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
		{
		// Mirror of getNextOrExactIndex, using the previous-or-exact helper over the same high/low
		// list.
		return getPreviousOrExactIndexHelper(world, skipUnknowns, this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1); }}, new RangeValueList(this.getHighColumn(), this.getLowColumn()));
		}

			
//#region Detect hit

@Override
protected double getDistanceToIndex(Point world, int index, AxisImplementation axis, ScalerParamsImplementation p, double offset)
		{
		// Only the axis argument is null-checked; a null axis yields the largest possible
		// distance, while the calculation itself always uses this series' X axis.
		if (axis == null)
			return java.lang.Double.POSITIVE_INFINITY;
		// The item count comes from the X axis cache, not from the value columns.
		int count = this.getXAxis().cachedItemsCount;
		return getDistanceToIndexHelper(world, index, this.getXAxis(), p, offset, count, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1); }});
		}

	//#endregion

//#region IValueProvider related members
	@Override
	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
		{
		// With no series viewer there is no actual window rect to scale against, so the result is
		// NaN.
		if (this.getSeriesViewer() == null)
			return java.lang.Double.NaN;

		Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
		// The X scaler parameters combine the viewer's actual window rect, the view's viewport,
		// the X axis inversion flag and the effective viewport, the same rectangles getOffset
		// receives next.
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
		double offset = this.getRangeFramePreparer().getOffset(this.getXAxis(), this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), effectiveViewportRect);
		// RangeValueList pairs the high and low columns, so this value draws on both; the low and
		// high variants below differ only in passing a single column.
		return getSeriesValueHelper(new RangeValueList(this.getHighColumn(), this.getLowColumn()), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1); }}, useInterpolation, skipUnknowns);

		}

	/** 
	 * Calculates the low part of the ValueColumn, with the algorithm applied to
	 * it
	 */
	@Override
	public double getSeriesLowValue(Point world, boolean useInterpolation, boolean skipUnknowns)
		{
		if (this.getSeriesViewer() == null)
			return java.lang.Double.NaN;

		Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
		double offset = this.getRangeFramePreparer().getOffset(this.getXAxis(), this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), effectiveViewportRect);
		// Same setup as getSeriesValue, but only the low column is sampled.
		return getSeriesValueHelper(this.getLowColumn(), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1); }}, useInterpolation, skipUnknowns);
		}

	/** 
	 * Calculates the high part of the ValueColumn, with the algorithm applied to
	 * it
	 */
	@Override
	public double getSeriesHighValue(Point world, boolean useInterpolation, boolean skipUnknowns)
		{
		if (this.getSeriesViewer() == null)
			return java.lang.Double.NaN;

		Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
		double offset = this.getRangeFramePreparer().getOffset(this.getXAxis(), this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), effectiveViewportRect);
		// Same setup as getSeriesValue, but only the high column is sampled.
		return getSeriesValueHelper(this.getHighColumn(), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1); }}, useInterpolation, skipUnknowns);
		}

	@Override
	public Point getSeriesHighValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
		{
			// The offset here uses the view's window rect. The Y axis comes before the X axis in
			// the argument list. The value function reads the high value, and both index searches
			// use only the high column rather than the combined list.
			return getSeriesValuePositionHelper(world, 
								useInterpolation, skipUnknowns, this.getRangeFramePreparer().getOffset(this.getXAxis(), 
								this.getView().getWindowRect(), 
								this.getView().getViewport(), 
								this.getEffectiveViewport(this.getView())), 
								this.getYAxis(), this.getXAxis(), 
								new Func__4<Point, Boolean, Boolean, Double>(this, "Lorvotor.Controls.Charts.HorizontalRangeCategorySeries.GetSeriesHighValue") {public Double invoke(Point arg1,Boolean arg2,Boolean arg3) { return HorizontalRangeCategorySeriesImplementation.this.getSeriesHighValue(arg1, arg2, arg3); }  }, 
								new Func__3<Point, Boolean, Integer>() {public Integer invoke(Point w, Boolean skip) { return HorizontalRangeCategorySeriesImplementation.this.getPreviousOrExactIndexHelper(w, skip, HorizontalRangeCategorySeriesImplementation.this.getXAxis(), 
                    new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1); }}, 
                    HorizontalRangeCategorySeriesImplementation.this.getHighColumn()); }  }, 
								new Func__3<Point, Boolean, Integer>() {public Integer invoke(Point w, Boolean skip) { return HorizontalRangeCategorySeriesImplementation.this.getNextOrExactIndexHelper(w, skip, HorizontalRangeCategorySeriesImplementation.this.getXAxis(), 
                    new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1); }}, 
                    HorizontalRangeCategorySeriesImplementation.this.getHighColumn()); }  });
		}

	@Override
	public Point getSeriesLowValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
		{
			// Low-column counterpart of getSeriesHighValuePosition: each function passed in reads
			// or searches the low column.
			return getSeriesValuePositionHelper(world, 
								useInterpolation, skipUnknowns, this.getRangeFramePreparer().getOffset(this.getXAxis(), 
								this.getView().getWindowRect(), 
								this.getView().getViewport(), 
								this.getEffectiveViewport(this.getView())), 
								this.getYAxis(), this.getXAxis(), 
								new Func__4<Point, Boolean, Boolean, Double>(this, "Lorvotor.Controls.Charts.HorizontalRangeCategorySeries.GetSeriesLowValue") { public Double invoke(Point arg1,Boolean arg2,Boolean arg3) { return HorizontalRangeCategorySeriesImplementation.this.getSeriesLowValue(arg1, arg2, arg3); }  }, 
								new Func__3<Point, Boolean, Integer>() {public Integer invoke(Point w, Boolean skip) { return HorizontalRangeCategorySeriesImplementation.this.getPreviousOrExactIndexHelper(w, skip, HorizontalRangeCategorySeriesImplementation.this.getXAxis(), 
                    new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1); }}, 
                    HorizontalRangeCategorySeriesImplementation.this.getLowColumn()); }  }, 
								new Func__3<Point, Boolean, Integer>() {public Integer invoke(Point w, Boolean skip) { return HorizontalRangeCategorySeriesImplementation.this.getNextOrExactIndexHelper(w, skip, HorizontalRangeCategorySeriesImplementation.this.getXAxis(), 
                    new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.CategorySeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return HorizontalRangeCategorySeriesImplementation.this.getExactUnsortedItemIndex(arg1); }}, 
                    HorizontalRangeCategorySeriesImplementation.this.getLowColumn()); }  });
		}

	@Override
	public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
		{
			// Passes null for the value function and for both index functions, so the helper gets
			// no column-specific lookups.
			return getSeriesValuePositionHelper(world, 
								useInterpolation, skipUnknowns, this.getRangeFramePreparer().getOffset(this.getXAxis(), 
								this.getView().getWindowRect(), 
								this.getView().getViewport(), 
								this.getEffectiveViewport(this.getView())), 
								this.getYAxis(), this.getXAxis(), 
								null, null, null);
		}

//#endregion IValueProvider related members

//#region Axis/Scales related members

	@Override
	public boolean updateNumericAxisRange()
		{
			// The && stops before updateRange when no Y axis is set, so the result is false in
			// that case.
			return this.getYAxis() != null && this.getYAxis().updateRange();
		}

//#endregion Axis/Scales related members

			//#region PropertyChanged

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// The base class handles its own property changes first.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// A null name is mapped to "" because switching on a null String throws
		// NullPointerException; names other than the two axis names fall through with no action
		// here.
		switch (propertyName == null ? "" : propertyName)
		{
			case "XAxis":
			{
				// Moves the series' registration from the old X axis to the new one.
				this.deregisterForAxis((AxisImplementation) (AxisImplementation) Caster.dynamicCast(oldValue, AxisImplementation.class));
				this.registerForAxis((AxisImplementation) (AxisImplementation) Caster.dynamicCast(newValue, AxisImplementation.class));

				// processing of bucket related information
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());

				// Renders only after the buckets have been recalculated for the new axis.
				this.renderSeries(false);

				// Refresh the thumbnail when one of these axis properties is changed
				this.notifyThumbnailAppearanceChanged();
				break;
			}
			case "YAxis":
			{
				this.deregisterForAxis((AxisImplementation) (AxisImplementation) Caster.dynamicCast(oldValue, AxisImplementation.class));
				this.registerForAxis((AxisImplementation) (AxisImplementation) Caster.dynamicCast(newValue, AxisImplementation.class));

				// processing of bucket related information
				this.getCategoryView().getBucketCalculator().calculateBuckets(this.getResolution());

				// Unlike the X branch, a new Y axis also has its numeric range updated before the
				// series is rendered.
				this.updateNumericAxisRange();

				this.renderSeries(false);

				// Refresh the thumbnail when one of these axis properties is changed
				this.notifyThumbnailAppearanceChanged();
				break;
			}
		}


	}

	//#endregion PropertyChanged

	public boolean canUseAsYAxis(Object axis)
	{
		// Accepts only NumericYAxisImplementation, which is the declared type of yAxisProperty.
		return (Caster.dynamicCast(axis, NumericYAxisImplementation.class) != null);
	}

	public boolean canUseAsXAxis(Object axis)
	{
		// Accepts two concrete category X axis types, a narrower set than the
		// CategoryAxisBaseImplementation type that xAxisProperty declares.
		return (Caster.dynamicCast(axis, CategoryXAxisImplementation.class) != null || Caster.dynamicCast(axis, CategoryDateTimeXAxisImplementation.class) != null);
	}

	//#endregion Methods
	}

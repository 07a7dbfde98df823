/*
 * Computes a moving average and standard deviation over the typical-price column and draws them as
 * a middle line, two band lines and a fill between the bands. A property change marks the overlay
 * invalid and requests a render. The next prepareFrame then rebuilds averageColumn,
 * deviationColumn and the Y range through validateOverlay before building one four-value bucket
 * per visible bucket. On a sorting X axis those buckets come from the columns here; on other axes
 * they come from the view's bucket calculator. renderFrame passes the bucket values to the view as
 * index accessors and then applies styles. The hit-testing lookups search averageColumn, so they
 * report the middle line.
 */
package com.lorvotor.controls;

/**
 * Financial overlay that draws a moving-average line with upper and lower bands Multiplier
 * standard deviations away, over the typical-price column.
 */
class BollingerBandsOverlayImplementation extends FinancialOverlayImplementation
{
    public BollingerBandsOverlayImplementation()
    {
        this.setDefaultStyleKey(BollingerBandsOverlayImplementation.class);
        // Each bucket carries four values: X, lower band, average and upper band.
        previousFrame = new CategoryFrame(4);
        transitionFrame = new CategoryFrame(4);
        currentFrame = new CategoryFrame(4);
    }

    public static final String PeriodPropertyName = "Period";

    /**
     * Returns the argument, not the value read back from the property.
     */
    public int setPeriod(int value)
    {
        this.setValue(BollingerBandsOverlayImplementation.periodProperty, value);
        return value;
    }

    public int getPeriod()
    {
        return (Integer)this.getValue(BollingerBandsOverlayImplementation.periodProperty);
    }

    /**
     * Defaults to 14. The change callback raises "Period", which reaches propertyUpdatedOverride
     * and invalidates the overlay.
     */
    public static DependencyProperty periodProperty =
            DependencyProperty.register("Period", Integer.class,
                    BollingerBandsOverlayImplementation.class, new PropertyMetadata(14,
                            new PropertyChangedCallback()
                            {
                                public void invoke(
                                        DependencyObject sender, DependencyPropertyChangedEventArgs e)
                                {
                                    ((BollingerBandsOverlayImplementation)sender).raisePropertyChanged("Period", e.getOldValue(), e.getNewValue());
                                }

                            }));

	public static final String MultiplierPropertyName = "Multiplier";

	public double setMultiplier(double value) {
		this.setValue(BollingerBandsOverlayImplementation.multiplierProperty, value);
		return value;
	}
	public double getMultiplier() {
		return (Double)this.getValue(BollingerBandsOverlayImplementation.multiplierProperty);
	}

	/**
	 * Defaults to 2.0. The callback raises "Multiplier" the same way Period does.
	 */
	public static DependencyProperty multiplierProperty = DependencyProperty.register("Multiplier", Double.class, BollingerBandsOverlayImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((BollingerBandsOverlayImplementation)sender).raisePropertyChanged("Multiplier", e.getOldValue(), e.getNewValue()); } }));




    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // Any change to a column the typical value depends on makes the cached average and
        // deviation columns stale.
        if (fetchTypicalBasedOn().contains(propertyName))
        {
            this.setOverlayValid(false);
        }

        // The overlay is marked invalid before the base handler runs, so anything the base
        // triggers already sees it as invalid.
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        switch (propertyName)
        {
            case PeriodPropertyName:
                // Period changes the averages themselves, so they are recomputed. Multiplier only
                // scales the bands and is applied at frame time, but the cached Y range depends on
                // it, so that is recomputed too.
                this.setOverlayValid(false);
                // This only requests a redraw. The averages are rebuilt later, in prepareFrame,
                // because the overlay is now invalid.
                this.renderSeries(false); 
                break;
            case MultiplierPropertyName:
                this.setOverlayValid(false);
                this.renderSeries(false); 
                break;
        }
    }

    /**
     * Rebuilds the average and deviation columns and the Y range that getRange reports.
     */
    @Override
    protected boolean validateOverlay()
    {
        // The same list objects are reused across rebuilds, so they are emptied rather than
        // replaced. Buckets and lookups index them directly.
        this.averageColumn.clear();
        this.deviationColumn.clear();
		// Each sequence gets its own wrapper and enumerator over the same typical column and
		// period, so the two are read independently.
		IEnumerator__1<Double> sma = SeriesImplementation.sMA(new SafeEnumerable(this.getTypicalColumn()), this.getPeriod()).getEnumerator();
		IEnumerator__1<Double> stdev = SeriesImplementation.sTDEV(new SafeEnumerable(this.getTypicalColumn()), this.getPeriod()).getEnumerator();
        // Starting at the opposite extremes means the first paired position replaces both bounds.
        this._minBandWidth = java.lang.Double.MAX_VALUE;
        this._maxBandWidth = -java.lang.Double.MAX_VALUE;
        boolean moreSma = true, moreStdev = true;
        double multiplier = this.getMultiplier();
        // The two sequences are drained independently, so the columns can differ in length if the
        // sequences do.
        while (moreSma || moreStdev)
        {
            if (sma.moveNext())
            {
                this.averageColumn.add(sma.getCurrent());
            }
            else
            {
                moreSma = false;
            }

            if (stdev.moveNext())
            {
                this.deviationColumn.add(stdev.getCurrent());
            }
            else
            {
                moreStdev = false;
            }

            // The range takes in only positions where both sequences produced a value. With no
            // data it stays MAX_VALUE to -MAX_VALUE.
            if (moreSma && moreStdev)
            {
                // Example: an average of 20, a deviation of 1.5 and a multiplier of 2 give a lower
                // band of 17 and an upper band of 23, which widen the range if they lie outside
                // it.
                this._minBandWidth = Math.min(this._minBandWidth, sma.getCurrent() - (stdev.getCurrent() * multiplier));
                this._maxBandWidth = Math.max(this._maxBandWidth, sma.getCurrent() + (stdev.getCurrent() * multiplier));
            }
        }

        // Always true, so one rebuild leaves the overlay valid until the next invalidation.
        return true;
    }

    @Override
    public AxisRange getRange(AxisImplementation axis)
    {
        // Returns null while no fast items source is set or no axis is given.
        if (this.averageColumn != null && this.deviationColumn != null && axis != null && this.getFastItemsSource() != null)
        {
            // Only the Y axis gets a range here; any other axis falls through to null.
            if (axis == this.getYAxis())
            {
                // After a rebuild with no paired values this range runs from MAX_VALUE down to
                // -MAX_VALUE, so min exceeds max.
                AxisRange range = new AxisRange(this._minBandWidth, this._maxBandWidth);
                 return range;
            }
        }

        return null;
    }

    /**
     * Positions line up with the typical column; validateOverlay fills it and the frame and lookup
     * methods read it.
     */
    public DoubleList averageColumn = new DoubleList();

    public DoubleList deviationColumn = new DoubleList();

    /**
     * Buckets are float arrays, so every stored value is narrowed through this.
     */
    private float convertToSingle(double value)
    {
        return (float)value;
    }

    @Override
    public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        super.prepareFrame(frame, view);
        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();
        Rect effectiveViewportRect = this.getEffectiveViewport(view);
        CategoryAxisBaseImplementation xaxis = this.getXAxis();
        NumericYAxisImplementation yaxis = this.getYAxis();
        // Each axis gets its own scaler parameters because inversion is read per axis.
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, xaxis.getIsInverted(), effectiveViewportRect);
        ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, yaxis.getIsInverted(), effectiveViewportRect);

        // Cleared before the early return below, so a skipped frame draws nothing rather than
        // stale buckets.
        frame.buckets.clear();
        frame.markers.clear();
        frame.trend.clear();

		ISortingAxis sortingXAxis = (ISortingAxis)Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
        // Sorted indices that are out of step with the data would index the wrong items, so
        // nothing is drawn until they match.
        if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
        {
            return;
        }

        double offset = 0d;
 
        // This offset is added to every scaled X below.
        offset = this.getOffset(windowRect, viewportRect, effectiveViewportRect);

        // Recomputes lazily on the first frame after invalidation and then asks the Y axis to
        // re-read the range.
        if (!this.getOverlayValid())
        {
            this.setOverlayValid(this.validateOverlay());
            if (this.getYAxis() != null)
            {
				// Passing true makes the axis re-read getRange, which now reflects the rebuilt
				// band range.
				this.getYAxis().updateRange(true);
			}

		}


        // The data-space width of one pixel, taken as the distance between pixels 1 and 2. It is
        // used to merge items that fall on the same pixel.
        float singlePixelSpan = convertToSingle(
				this.getXAxis().getUnscaledValue(2.0, xParams) - this.getXAxis().getUnscaledValue(1.0, xParams));

        // The merge loop inside can advance i, so one iteration may consume several buckets.
        for (int i = view.getBucketCalculator().getFirstBucket(); i <= view.getBucketCalculator().getLastBucket(); i++)
        {
            float[] bucket;
			if (sortingXAxis != null)
            {
                // index is the unsorted item position used for X, while i stays the sorted
                // position used for the columns.
                int index = sortingXAxis.getSortedIndices().inner[i];
				double bucketX = sortingXAxis.getUnscaledValueAt(index);
				// The columns are built from the typical column, which is already in sorted order,
				// so they are indexed by sorted position i, while X comes from the unsorted index.
				float bucketAverage = convertToSingle(this.averageColumn.inner[i]);
				float bucketDeviation = convertToSingle(this.deviationColumn.inner[i]);
                float currentAverage = bucketAverage;
                float currentDeviation = bucketDeviation;
				double currentX = bucketX;
                int counter = 1;
                // Merge the following items that fall within one pixel of the bucket start.
                while (i < view.getBucketCalculator().getLastBucket())
                {
                    index = sortingXAxis.getSortedIndices().inner[i + 1];
                    currentX = sortingXAxis.getUnscaledValueAt(index);
                    // Distances are measured from the bucket's first X, not from the previous
                    // item. Items within one pixel span of the first item are merged into it.
                    if (currentX - bucketX > singlePixelSpan)
					{
						break;
					}

					i++;
                    currentAverage += convertToSingle(this.averageColumn.inner[i]);
                    currentDeviation += convertToSingle(this.deviationColumn.inner[i]);
                    counter++;
                }

                // Merged items are averaged: averages of 10 and 12 over two items give 11, and the
                // bands are then built from the averaged deviation.
                currentAverage = currentAverage / (float)counter;
                currentDeviation = currentDeviation / (float)counter;
				float param0 = convertToSingle(currentAverage - (currentDeviation * this.getMultiplier()));
				float param1 = convertToSingle(currentAverage);
				float param2 = convertToSingle(currentAverage + (currentDeviation * this.getMultiplier()));

				// A NaN X stays NaN here, and the Float.isNaN check below then drops the bucket.
				double xVal = java.lang.Double.NaN;
				if (!java.lang.Double.isNaN(bucketX))
				{
					xVal = this.getXAxis().getScaledValue(bucketX, xParams);
				}

				bucket = new float[]{convertToSingle(xVal), param0, param1, param2};
			}
            else
            {
                // These buckets hold unscaled X and Y values, which are scaled below like the
                // sorted ones.
                bucket = view.getBucketCalculator().getBucketizerBucket(i);
            }

			// At least 1, so that the IgnoreFirst cut-off still advances when a pixel spans less
			// than one unit.
			double pp = Math.max(1.0d, singlePixelSpan);
            // Example: with a span of 0.5, pp is 1, and an IgnoreFirst of 3 skips the buckets with
            // i from 0 to 2.
            if (!Float.isNaN(bucket[0]) && i * pp >= this.getIgnoreFirst())
            {
                // Sorting-axis buckets already hold a scaled X, so only the offset is added;
                // bucketizer buckets still need scaling.
                if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
                {
                    bucket[0] = convertToSingle(bucket[0] + offset);
                }
                else
                {
					bucket[0] = convertToSingle(xaxis.getScaledValue(bucket[0], xParams) + offset);
				}

				// Indexes 1 to 3 hold the lower band, the average and the upper band. All three
				// are mapped to pixels with the Y scaler.
				bucket[1] = convertToSingle(yaxis.getScaledValue(bucket[1], yParams));
                bucket[2] = convertToSingle(yaxis.getScaledValue(bucket[2], yParams));
                bucket[3] = convertToSingle(yaxis.getScaledValue(bucket[3], yParams));
                frame.buckets.add(bucket);
            }
        }
    }

    /**
     * Set in onViewCreated; it is null when the created view is not a BollingerBandsOverlayView.
     */
    private BollingerBandsOverlayView _bollingerBandsView;

    private BollingerBandsOverlayView setBollingerBandsView(BollingerBandsOverlayView value)
    {
        this._bollingerBandsView = value;
        return value;
    }

    private BollingerBandsOverlayView getBollingerBandsView()
    {
        return this._bollingerBandsView;
    }

    @Override
    public void clearRendering(boolean wipeClean, SeriesView view)
    {
        super.clearRendering(wipeClean, view);
		// A null view skips the overlay clearing but still gets the base clearing above.
		BollingerBandsOverlayView bollingerView = (BollingerBandsOverlayView)view;
        if (bollingerView != null)
        {
			bollingerView.clearRendering();
		}

	}

	/**
	 * Values are looked up in averageColumn, so the value reported is the middle line, not a band.
	 */
	@Override
	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        if (this.averageColumn == null)
        {
			return super.getSeriesValue(world, useInterpolation, skipUnknowns);
		}

		Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
		double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewportRect);
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
        // The effective viewport passed to the constructor is replaced by the viewer's viewport
        // rect before the lookup.
        xParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();

		// The supplied function turns a world point into an exact unsorted item index, which the
		// helper uses to read averageColumn.
		return this.getSeriesValueHelper(ListCaster.toIListDouble(this.averageColumn), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") {
                        @Override
                        public Double invoke(Point arg1) {
                                return BollingerBandsOverlayImplementation.this.getExactUnsortedItemIndex(arg1); } }, useInterpolation, skipUnknowns);
    }

    @Override
    public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
    {
        if (this.averageColumn == null)
        {
			return super.getPreviousOrExactIndex(world, skipUnknowns);
		}

		// Same index mapping as getSeriesValue, searched over averageColumn for the item at or
		// before the point.
		return this.getPreviousOrExactIndexHelper(world, skipUnknowns, this.getXAxis(), 
			new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") {
                        @Override
                        public Double invoke(Point arg1) {
                                return BollingerBandsOverlayImplementation.this.getExactUnsortedItemIndex(arg1); } }, ListCaster.toIListDouble(this.averageColumn));
    }

    @Override
    public int getNextOrExactIndex(Point world, boolean skipUnknowns)
    {
        if (this.averageColumn == null)
        {
			return super.getNextOrExactIndex(world, skipUnknowns);
		}

		// Mirrors getPreviousOrExactIndex but returns the item at or after the point.
		return this.getNextOrExactIndexHelper(world, skipUnknowns, this.getXAxis(), 
			new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") {
                        @Override
                        public Double invoke(Point arg1) {
                                return BollingerBandsOverlayImplementation.this.getExactUnsortedItemIndex(arg1); } }, ListCaster.toIListDouble(this.averageColumn));
    }

    @Override
    protected SeriesView createView()
    {
        return new BollingerBandsOverlayView(this);
    }

    @Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        // The typed view is kept for renderFrame's line and polygon accessors and for clearing.
        this.setBollingerBandsView((BollingerBandsOverlayView)Caster.dynamicCast(view, BollingerBandsOverlayView.class));
    }

    @Override
    public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
    {
        boolean isValid = super.validateSeries(viewportRect, windowRect, view);
        // The series also fails validation when the typical-price columns it depends on fail, even
        // if the base checks pass.
        if (!this.validateBasedOn(fetchTypicalBasedOn()))
        {
			isValid = false;
		}

		return isValid;
    }

    /**
     * Written by validateOverlay and returned by getRange as the Y extent of the two bands.
     */
    private double _minBandWidth;

    private double _maxBandWidth;

    @Override
    public void renderFrame(final CategoryFrame frame, FinancialSeriesView view)
    {
        super.renderFrame(frame, view);
		BollingerBandsOverlayView bollingerBandsView = (BollingerBandsOverlayView)Caster.dynamicCast(view, BollingerBandsOverlayView.class);
		Rect effectiveViewportRect = this.getEffectiveViewport(view);

        // Geometry is rebuilt only for a dirty frame, while the style settings below are applied
        // on every call.
        if (view.checkFrameDirty(frame))
        {
            bollingerBandsView.clearRendering();
            // Captured as a final value so the reverse accessors can compute count - 1 - i.
            final int count = frame.buckets.getCount();

            // px, y0 and y1 read forward, giving X, the lower band and the middle line in bucket
            // order.
            Func__2<Integer, Double> px = new Func__2<Integer, Double>() { @Override public Double invoke(Integer i)  { return (double)((float[][]) frame.buckets.inner)[i.intValue()][0]; } };
            // nx and y2 read the buckets in reverse, so the upper band runs back from right to
            // left, closing the fill polygon with the lower band.
            Func__2<Integer, Double> nx = new Func__2<Integer, Double>() { @Override public Double invoke(Integer i)  { return (double)((float[][]) frame.buckets.inner)[count - 1 - i.intValue()][0]; } };
			Func__2<Integer, Double> y0 = new Func__2<Integer, Double>() { @Override public Double invoke(Integer i)  { return (double)((float[][]) frame.buckets.inner)[i.intValue()][1]; } };
			Func__2<Integer, Double> y1 = new Func__2<Integer, Double>() { @Override public Double invoke(Integer i)  { return (double)((float[][]) frame.buckets.inner)[i.intValue()][2]; } };
			Func__2<Integer, Double> y2 = new Func__2<Integer, Double>() { @Override public Double invoke(Integer i)  { return (double)((float[][]) frame.buckets.inner)[count - 1 - i.intValue()][3]; } };

			// Example: with three buckets, nx(0) and y2(0) read bucket 2 and nx(2) reads bucket 0.
			bollingerBandsView.renderBands(count, px, nx, y0, y1, y2);
            
            // Recording the version keeps a later call with an unchanged frame from redrawing the
            // shapes.
            view.updateFrameVersion(frame);
        }


		renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(), 
			new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.FinancialSeries.GetCategoryItems") {
                        @Override
                        public Object[] invoke(int orderedStartIndex, int orderedEndIndex) {
                                return BollingerBandsOverlayImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex); } }, this.getBucketSize(view), this.getFirstBucket(view));

		boolean areStylesOverriden = false;
		AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
		List__1<float[]> buckets = frame.buckets;
		int valueCount = this.getFastItemsSource().getCount();
        // Styles count as overridden whenever the render manager produced override arguments.
        areStylesOverriden = args != null;

        if (areStylesOverriden)
        {
            ScalerParamsImplementation xParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
            
            this.performCategoryStyleOverride(buckets, -1, valueCount, 
                this.getXAxis(), xParams, view.getIsThumbnailView());
        }

		Polyline line0 = bollingerBandsView.getLine0();
        Polyline line1 = bollingerBandsView.getLine1();
        Polyline line2 = bollingerBandsView.getLine2();
        Polygon polygon = bollingerBandsView.getFillArea();
        // The middle line is styled while the dash array is still set, which is why it is done
        // before the clearing below.
        renderManager.setCategoryShapeAppearance(line1, true, false, true, true);

		// The dash array is cleared so that only the middle line keeps dashing; the band lines are
		// drawn solid.
		renderManager.initialRenderDashArray = null;
        renderManager.actualRenderDashArray = null;
        renderManager.setCategoryShapeAppearance(line0, true, false, false, true);
        renderManager.setCategoryShapeAppearance(line2, true, false, false, true);
		renderManager.setCategoryShapeAppearance(polygon, false, true, false, false);

		// Example: a render opacity of 0.8 and an area fill opacity of 0.5 give the fill an
		// opacity of 0.4.
		polygon.setOpacity(renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
    }
}

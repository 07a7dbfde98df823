/*
 * Computes a price channel overlay: for each item, the highest high and lowest low over a trailing
 * window of Period items, stored in channelTopColumn and channelBottomColumn. Changes to
 * HighColumn, LowColumn or Period clear the overlay-valid flag, and the next prepareFrame rebuilds
 * both columns through validateOverlay before turning them into per-bucket [x, bottom, top] pixel
 * triples. renderFrame hands those triples to the PriceChannelOverlayView as two polylines and a
 * fill polygon, redrawing paths only when the frame is dirty. The hit-testing methods read the
 * same two columns wrapped in a RangeValueList.
 */
package com.lorvotor.controls;

/**
 * @hide
 */
class PriceChannelOverlayImplementation extends FinancialOverlayImplementation
{
	/**
	 * Each of the three frames is built with 3, matching the three floats (x, bottom, top) in
	 * every bucket that prepareFrame produces.
	 */
	public PriceChannelOverlayImplementation()
		{
			this.setDefaultStyleKey(PriceChannelOverlayImplementation.class);
			previousFrame = new CategoryFrame(3);
			transitionFrame = new CategoryFrame(3);
			currentFrame = new CategoryFrame(3);
		}
	/**
	 * HighColumn and LowColumn invalidate the overlay before the base handler runs; Period
	 * invalidates it after the base handler and also calls renderSeries(false), so a new window
	 * length is recomputed on the next frame.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender,String propertyName, Object oldValue, Object newValue)
		{
			switch (propertyName)
			{
			case "HighColumn":
			case "LowColumn":
				this.setOverlayValid(false);
				;
				break;
			default:
				;
				break;
			}
			super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
			switch (propertyName)
			{
			case "Period":
				this.setOverlayValid(false);
				renderSeries(false);
				;
				break;
			default:
				;
				break;
			}
		}
	/**
	 *  Validates the series; it is only valid when both the HighColumn and LowColumn are available.
	 * @param viewportRect
	 * @param windowRect
	 * @param view
	 * @return whether the series is valid
	 */
	@Override
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
		{
			// perform basic validations
			boolean isValid = super.validateSeries(viewportRect, windowRect, view);
			// A missing column fails validation even when the base checks pass.
			if (this.getHighColumn() == null || this.getLowColumn() == null)
				isValid = false;
			return isValid;
		}
	@Override
	protected boolean validateOverlay()
		{
			channelTopColumn.clear();
			channelBottomColumn.clear();
			// The period is clamped to [0, item count], so a Period of 14 over 10 items behaves as
			// 10, and a negative Period gives 0.
			int period = (int)MathUtil.clamp((double)this.getPeriod(), 0.0, (double)this.getFastItemsSource().getCount());
			// Only indices present in both columns are processed, so a shorter column limits both
			// output columns.
			int count = (int)Math.min(this.getHighColumn().getCount(),this.getLowColumn().getCount());
			IList__1<java.lang.Double> safeHigh = this.makeReadOnlyAndEnsureSorted(this.getHighColumn());
			IList__1<java.lang.Double> safeLow = this.makeReadOnlyAndEnsureSorted(this.getLowColumn());
			for (int i = 0; i < count; i++)
			{
				// The window covers items i, i-1, ..., i-ago+1; with period 3 at i=5 that is items
				// 5, 4 and 3, and at i=1 it is item 1 alone.
				int ago = Math.min(period, i);
				double highestHigh = -Double.MAX_VALUE;
				double lowestLow = Double.MAX_VALUE;
				
				// NaN values are skipped; if every value in the window is NaN, the results stay at
				// the -Double.MAX_VALUE and Double.MAX_VALUE starting values.
				for (int j = 0; j < ago; j++)
				{
					if (!Double.isNaN((double)safeHigh.getItem(i - j)))
						highestHigh = Math.max(highestHigh, (double)safeHigh.getItem(i - j));
					if (!Double.isNaN((double)safeLow.getItem(i - j)))
						lowestLow = Math.min(lowestLow, (double)safeLow.getItem(i - j));
				}
				
				// At i=0 the window is empty (ago is 0), so the first item's own high and low are
				// used directly.
				if (i == 0)
				{
					lowestLow = (double)safeLow.getItem((int)0);
					highestHigh = (double)safeHigh.getItem((int)0);
				}
				
				// One entry is appended per item, keeping both columns index-aligned with the
				// source data.
				channelTopColumn.add(highestHigh);
				channelBottomColumn.add(lowestLow);
			}
			
			return true;
		}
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
			ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getXAxis().getIsInverted(), effectiveViewportRect);
			ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getYAxis().getIsInverted(), effectiveViewportRect);
			CategoryAxisBaseImplementation xaxis = this.getXAxis();
			NumericYAxisImplementation yaxis = this.getYAxis();
			
			// clear current frame
			frame.buckets.clear();
			frame.markers.clear();
			frame.trend.clear();
			
			double offset = 0;
			ISortingAxis sortingXAxis = (ISortingAxis)Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
			// When the sorting axis has not yet indexed every item, the frame is left empty and
			// nothing is drawn.
			if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
				return;
			offset = this.getOffset(windowRect, viewportRect, effectiveViewportRect);
			
			// Channel values are recomputed lazily here, only after something cleared the valid
			// flag.
			if (!this.getOverlayValid())
				this.setOverlayValid(this.validateOverlay());
			
			// Workout the width of a pixel.
			float singlePixelSpan = this.convertToSingle(this.getXAxis().getUnscaledValue((double)2, xParams) - this.getXAxis().getUnscaledValue((double)1, xParams));
			// singlePixelSpan is the axis-unit distance between pixel 1 and pixel 2, i.e. the
			// width of one pixel in data units.
			int i;
			{
				int ii = view.getBucketCalculator().getFirstBucket();
				i = ii;
				for (; i <= view.getBucketCalculator().getLastBucket(); i++)
				{
					float[] bucket;
					if (sortingXAxis != null)
					{
						// Data is out of order. Find the min and max in a bucket by considering category axis' real locations
						int index = sortingXAxis.getSortedIndices().inner[i];
						double bucketX = sortingXAxis.getUnscaledValueAt(index);
						float bucketTop = this.convertToSingle(this.channelTopColumn.inner[i]);
						float bucketBottom = this.convertToSingle(this.channelBottomColumn.inner[i]);
						float currentTop = bucketTop;
						float currentBottom = bucketBottom;
						double currentX = bucketX;
						// If there's more than one data point that falls within 1 pixel, lets skip them.
						int j = i;
						// Points whose x lies within one pixel of the bucket's first point are
						// merged: the top takes the maximum, the bottom the minimum.
						for (; j < view.getBucketCalculator().getLastBucket(); j++)
						{
							index = sortingXAxis.getSortedIndices().inner[j + 1];
							currentX = sortingXAxis.getUnscaledValueAt(index);
							if (currentX - bucketX > singlePixelSpan)
								break;
							// Advancing i makes the outer loop skip the points already merged into
							// this bucket.
							i++;
							currentTop = Math.max(currentTop, this.convertToSingle(this.channelTopColumn.inner[j + 1]));
							currentBottom = Math.min(currentBottom, this.convertToSingle(this.channelBottomColumn.inner[j + 1]));
						}
						// An infinite top or bottom produces a NaN bucket, which the NaN check
						// below then skips.
						if (Double.isInfinite(currentBottom) || Double.isInfinite(currentTop))
						{
							bucket = new float[]{Float.NaN, Float.NaN, Float.NaN};
						}
						else
						{
							double xVal = Double.NaN;
							if (!Double.isNaN(bucketX))
								xVal = this.getXAxis().getScaledValue(bucketX, xParams);
							bucket = new float[]{this.convertToSingle(xVal), currentBottom, currentTop};
						}
					}
					else
					{
						// Data is ordered. Find the min and max via the BucketCalculator.
						bucket = view.getBucketCalculator().getBucketizerBucket(i);
					}
					
					// The bucket is dropped unless i*pp reaches getIgnoreFirst(); with pp 1 and
					// IgnoreFirst 10, buckets 0 to 9 are skipped.
					double pp = Math.max((double)1, singlePixelSpan);
					// pp is the trick that makes the y values progressive/lerped when down-sampling
					if (Float.isNaN(bucket[0]) || !((double)(i) * pp >= this.getIgnoreFirst()))
						continue;
					
					// On a sorting axis, bucket[0] was already scaled above, so only the offset is
					// added; otherwise the bucketizer's unscaled x is scaled here.
					if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
					{
						bucket[0] = (float)(bucket[0] + offset);
					}
					else
					{
						bucket[0] = (float)(xaxis.getScaledValue(bucket[0], xParams) + offset);
					}
					
					// Regardless of sorting axes, we still have to scale the high/low y values
					bucket[1] = (float)yaxis.getScaledValue(bucket[1], yParams);
					bucket[2] = (float)yaxis.getScaledValue(bucket[2], yParams);
					
					frame.buckets.add(bucket);
				}
			}
		}
	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
		{
			super.clearRendering(wipeClean, view);
			PriceChannelOverlayView priceChannelView = (PriceChannelOverlayView)view;
			if (priceChannelView != null)
				priceChannelView.clearRendering();
		}
	/**
	 * Holds the frame and bucket count for the anonymous delegates below, which can only capture
	 * effectively final locals but can read this object's mutable fields.
	 */
	class RenderFrameState
	{
		public int count;
		public CategoryFrame frame;
	}
	@Override
	public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
		{
			RenderFrameState renderState = new RenderFrameState();
			renderState.frame = frame;
			super.renderFrame(renderState.frame, view);
			PriceChannelOverlayView priceChannelView = (PriceChannelOverlayView)Caster.dynamicCast(view, PriceChannelOverlayView.class);
			if (priceChannelView == null)
				return;
			Rect effectiveViewportRect = this.getEffectiveViewport(view);
			
			// Paths are rebuilt only when the frame changed since the last rendered version; style
			// settings below are reapplied either way.
			boolean frameDirty = view.checkFrameDirty(renderState.frame);
			if (frameDirty)
			{
				priceChannelView.clearRendering();
				renderState.count = renderState.frame.buckets.getCount();
				
				//prepare delegates
				Func__2<java.lang.Integer, java.lang.Double> px = new Func__2<java.lang.Integer, java.lang.Double>()
				{
					public java.lang.Double invoke(java.lang.Integer i)
					{
						return (double)(((float[][])renderState.frame.buckets.inner)[i][0]);
					}
				};
				
				// nx walks the buckets backwards: with 4 buckets, nx(0) reads bucket 3, so the
				// forward bottom edge and reverse top edge together trace a closed outline.
				Func__2<java.lang.Integer, java.lang.Double> nx = new Func__2<java.lang.Integer, java.lang.Double>()
				{
					public java.lang.Double invoke(java.lang.Integer i)
					{
						return (double)(((float[][])renderState.frame.buckets.inner)[renderState.count - 1 - i][0]);
					}
				};
				
				Func__2<java.lang.Integer, java.lang.Double> y0 = new Func__2<java.lang.Integer, java.lang.Double>()
				{
					public java.lang.Double invoke(java.lang.Integer i)
					{
						return (double)(((float[][])renderState.frame.buckets.inner)[i][1]);
					}
				};
				
				// y1 pairs with nx, reading the top value of buckets in reverse order, while y0
				// reads bottoms forwards alongside px.
				Func__2<java.lang.Integer, java.lang.Double> y1 = new Func__2<java.lang.Integer, java.lang.Double>()
				{
					public java.lang.Double invoke(java.lang.Integer i)
					{
						return (double)(((float[][])renderState.frame.buckets.inner)[renderState.count - 1 - i][2]);
					}
				};
				
				//render paths
				priceChannelView.renderChannel(renderState.count, px, nx, y0, y1);
				
				//update frame version
				view.updateFrameVersion(renderState.frame);
			}
			
			// The handler passed here lets the render manager fetch the items in an ordered index
			// range when resolving per-category styles.
			this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.FinancialSeries.GetCategoryItems")
			{
				public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
				{
					return PriceChannelOverlayImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
				}
			}, this.getBucketSize(view), this.getFirstBucket(view));
			
			boolean areStylesOverriden = false;
			AssigningCategoryStyleEventArgs args = this.renderManager.getCategoryOverrideArgs();
			List__1<float[]> buckets = renderState.frame.buckets;
			int valueCount = this.getFastItemsSource().getCount();
			
			// Non-null override arguments mean category styles must be applied to the buckets
			// before appearance is set.
			if (args != null)
			{
				areStylesOverriden = true;
			}
			
			if (areStylesOverriden)
			{
				ScalerParamsImplementation xParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
				this.performCategoryStyleOverride(buckets, -1, valueCount, this.getXAxis(), xParams, view.getIsThumbnailView());
			}
			
			Polyline line0 = priceChannelView.getLine0();
			Polyline line1 = priceChannelView.getLine1();
			Polygon polygon = priceChannelView.getFillArea();
			
			this.renderManager.setCategoryShapeAppearance(line0, true, false, true, true);
			this.renderManager.setCategoryShapeAppearance(line1, true, false, true, true);
			this.renderManager.setCategoryShapeAppearance(polygon, false, true, false, false);
			// Fill opacity is the product of the render opacity and the area fill opacity, e.g.
			// 0.5 × 0.8 gives 0.4.
			polygon.setOpacity(this.renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
		}
	/**
	 * Channel tops, one per item in source order, cleared and refilled by validateOverlay and read
	 * by prepareFrame and the hit-testing methods.
	 */
	public DoubleList channelTopColumn = new DoubleList();
	public DoubleList channelBottomColumn = new DoubleList();
	public static final String PeriodPropertyName = "Period";
	public int setPeriod(int value)
	{
		this.setValue(periodProperty, value);
		return value;
	}
	public int getPeriod()
	{
		return (Integer)this.getValue(periodProperty);
	}
	/**
	 * Period defaults to 14; its change callback forwards the old and new values through
	 * raisePropertyChanged.
	 */
	public static DependencyProperty periodProperty = DependencyProperty.register(PeriodPropertyName, Integer.class, PriceChannelOverlayImplementation.class, new PropertyMetadata(Integer.valueOf(14), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((PriceChannelOverlayImplementation)sender).raisePropertyChanged(PeriodPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));
	@Override
	protected SeriesView createView()
		{
			return new PriceChannelOverlayView(this);
		}
	@Override
	public void onViewCreated(SeriesView view)
		{
			super.onViewCreated(view);
			// Keeps the created view typed as a PriceChannelOverlayView.
			this.setPriceChannelOverlayView((PriceChannelOverlayView)Caster.dynamicCast(view, PriceChannelOverlayView.class));
		}
	private PriceChannelOverlayView _priceChannelOverlayView;
	private PriceChannelOverlayView setPriceChannelOverlayView(PriceChannelOverlayView value)
		{
			_priceChannelOverlayView = value;
			return value;
		}
	private PriceChannelOverlayView getPriceChannelOverlayView()
		{
			return _priceChannelOverlayView;
		}
	@Override
	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
		{
			// Without a series viewer there is no window rectangle to scale against, so NaN is
			// returned.
			if (this.getSeriesViewer() == null)
				return Double.NaN;
			Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
			ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
			double offset = this.getOffset(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), effectiveViewportRect);
			// The top and bottom columns are wrapped as a range so the helper can look up a value
			// at the world position, using the offset and exact-index lookup for placement.
			return this.getSeriesValueHelper(new RangeValueList(ListCaster.toIListDouble(channelTopColumn), ListCaster.toIListDouble(channelBottomColumn)), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex")
			{
				public Double invoke(Point arg1)
				{
					return PriceChannelOverlayImplementation.this.getExactUnsortedItemIndex(arg1);
				}
			}, useInterpolation, skipUnknowns);
		}
	@Override
	public int getNextOrExactIndex(Point world, boolean skipUnknowns)
		{
			// When either channel column is null the base search is used; otherwise the channel
			// range is searched.
			if (channelTopColumn == null || channelBottomColumn == null)
				return super.getNextOrExactIndex(world, skipUnknowns);
			return this.getNextOrExactIndexHelper(world, skipUnknowns, this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex")
			{
				public Double invoke(Point arg1)
				{
					return PriceChannelOverlayImplementation.this.getExactUnsortedItemIndex(arg1);
				}
			}, new RangeValueList(ListCaster.toIListDouble(this.channelTopColumn), ListCaster.toIListDouble(this.channelBottomColumn)));
		}
	@Override
	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
		{
			if (channelTopColumn == null || channelBottomColumn == null)
				return super.getPreviousOrExactIndex(world, skipUnknowns);
			return this.getPreviousOrExactIndexHelper(world, skipUnknowns, this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex")
			{
				public Double invoke(Point arg1)
				{
					return PriceChannelOverlayImplementation.this.getExactUnsortedItemIndex(arg1);
				}
			}, new RangeValueList(ListCaster.toIListDouble(this.channelTopColumn), ListCaster.toIListDouble(this.channelBottomColumn)));
		}
}

/*
 * Draws a waterfall series, where each category becomes one rectangle spanning from the previous
 * value to the current one; the first spans from the zero value. The rectangles come from a pool
 * on the WaterfallSeriesView built by createView. renderFrame reuses them in order and sets the
 * pool count to the number used, and clearRendering sets it to zero. The brush and radius
 * properties feed the render manager, which may apply category style overrides before each
 * rectangle's appearance is set.
 */
package com.lorvotor.controls;

/** 
 * A category series that renders itself as a waterfall of columns along its X axis.
 */
class WaterfallSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	private WaterfallSeriesView _waterfallView;

	protected SeriesView createView()
	{
		return new WaterfallSeriesView(this);
	}

	/**
	 * Caches the typed view so that callers of getWaterfallView can reach the main view's column
	 * pool without casting.
	 */
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);

		// The cast succeeds for views made by createView, which builds WaterfallSeriesView
		// instances.
		this.setWaterfallView((WaterfallSeriesView)view);
	}

	public WaterfallSeriesView setWaterfallView(WaterfallSeriesView value)
	{
		return this._waterfallView = value;
	}
	public WaterfallSeriesView getWaterfallView()
	{
		return this._waterfallView;
	}



	public WaterfallSeriesImplementation()
	{
		this.setDefaultStyleKey(WaterfallSeriesImplementation.class);
	}

	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		return CategoryMode.MODE2;
	}

	/** 
	 * The solid brush color used to display negative items.
	 */
	public Brush setNegativeBrush(Brush value)
	{
		this.setValue(WaterfallSeriesImplementation.negativeBrushProperty, value);
		return value;
	}
	public Brush getNegativeBrush()
	{
		return (Brush)this.getValue(WaterfallSeriesImplementation.negativeBrushProperty);
	}

	public static final String NegativeBrushPropertyName = "NegativeBrush";
	/**
	 * The default is null, so unless the NegativeBrush property is set, negative columns are given
	 * a null fill.
	 */
	public static DependencyProperty negativeBrushProperty = DependencyProperty.register("NegativeBrush", Brush.class, WaterfallSeriesImplementation.class, new PropertyMetadata((Object)null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((WaterfallSeriesImplementation)sender).raisePropertyChanged(WaterfallSeriesImplementation.NegativeBrushPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	/** 
	 * The amount of rounding to apply to the corners horizontally. 0 means no rounding. Default value is 2.
	 */
	public double setRadiusX(double value)
	{
		this.setValue(WaterfallSeriesImplementation.radiusXProperty, value);
		return value;
	}
	public double getRadiusX()
	{
		// Unboxes the stored Double; the registered default of 2.0 means an unset radius reads as
		// 2.
		return ((Double)this.getValue(WaterfallSeriesImplementation.radiusXProperty)).doubleValue();
	}

	public static final String RadiusXPropertyName = "RadiusX";
	public static DependencyProperty radiusXProperty = DependencyProperty.register("RadiusX", Double.class, WaterfallSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((WaterfallSeriesImplementation)sender).raisePropertyChanged(WaterfallSeriesImplementation.RadiusXPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	/** 
	 * The amount of rounding to apply to the corners vertically. 0 means no rounding. Default value is 2.
	 */
	public double setRadiusY(double value)
	{
		this.setValue(WaterfallSeriesImplementation.radiusYProperty, value);
		return value;
	}
	public double getRadiusY()
	{
		return ((Double)this.getValue(WaterfallSeriesImplementation.radiusYProperty)).doubleValue();
	}

	public static final String RadiusYPropertyName = "RadiusY";
	public static DependencyProperty radiusYProperty = DependencyProperty.register("RadiusY", Double.class, WaterfallSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((WaterfallSeriesImplementation)sender).raisePropertyChanged(WaterfallSeriesImplementation.RadiusYPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	/** 
	 * Whether or not we have any individual [shape] elements.
	 */
	protected boolean getHasIndividualElements()
	{
		return true;
	}

	/** 
	 * Called when certain series properties are updated. This can be overridden in a derived class to add further property names to listen for.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			// Fall-through: a change to either radius or to the negative brush triggers the same
			// re-render.
			case RadiusXPropertyName:
			case RadiusYPropertyName:
			case NegativeBrushPropertyName:
				this.renderSeries(false);
				break;
			default:
				break;
		}
	}

	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.FROM_ZERO;
	}

	/** 
	 * Clears any data rendered previously including graph or accumulated state.
	 */
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);

		// The pool count is reset to 0, so no column from the previous frame stays counted.
		WaterfallSeriesView waterfallView = (WaterfallSeriesView)view;

		waterfallView.getColumns().setCount(0);
	}




	/** 
	 * Returns span of the item in data coordinates.
	 */
	public double getItemSpan()
	{
		// return full span
		return this.getCachedXAxis().getGroupSize(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
	}

	/** 
	 * Renders the series.
	 */
	public void renderFrame(final CategoryFrame frame, final CategorySeriesView view)
	{
		WaterfallSeriesView waterfallView = (WaterfallSeriesView)view;

		super.renderFrame(frame, view);



		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		Rect effectiveViewportRect = this.getEffectiveViewport(view);
		// Every column gets this full group width.
		double groupWidth = this.getCachedXAxis().getGroupSize(windowRect, viewportRect, effectiveViewportRect);

		this.getRadiusX();
		this.getRadiusY();


		double zeroVal = this.getWorldZeroValue(view);
		// Holds the value the next column starts from. It stays NaN only when the frame has no
		// buckets.
		double lastKnownValue = Double.NaN;

		// Pool entries are fetched by index, with columnCount as a running cursor, so columns fill
		// slots 0, 1, 2 and so on in order.
		Pool__1<Rectangle> columns = waterfallView.getColumns();

		int columnCount = 0;

		// Prepares per-category styling; the handler lets the render manager fetch data items for
		// an ordered index range through getCategoryItems.
		renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.HorizontalAnchoredCategorySeries.GetCategoryItems")
		{
			public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
			{
				return WaterfallSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
			}
		}, this.getBucketSize(view), this.getFirstBucket(view));

		renderManager.initialRenderRadiusX = this.getRadiusX();
		renderManager.initialRenderRadiusY = this.getRadiusY();

		// The actual radii start equal to the initial ones, and the rectangles take the actual
		// values.
		renderManager.actualRenderRadiusX = renderManager.initialRenderRadiusX;
		renderManager.actualRenderRadiusY = renderManager.initialRenderRadiusY;

		boolean areStylesOverriden = false;

		// A non-null args object means category style overrides are active, so
		// performCategoryStyleOverride is called for each drawn column.
		AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();

		if (args != null)
		{
			areStylesOverriden = true;
		}

		this.getCachedXAxis().getIsSorting();

		int valueCount = this.getValueColumn().getCount();

		List__1<float[]> buckets = frame.buckets;

		CategoryAxisBaseImplementation xAxisFinal = this.getCachedXAxis();
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getCachedXAxis().getIsInverted(), effectiveViewportRect);

		Brush positiveBrush = this.getActualBrush();
		Brush negativeBrush = this.getNegativeBrush();



		if (frame.buckets.getCount() > 0) // render the first one
		{
			// Each bucket is read as [0] = position and [1] = value. For example, position 300
			// with groupWidth 40 gives left 280.
			double left = ((float[][])frame.buckets.inner)[0][0] - groupWidth * 0.5;
			float currentValue = ((float[][])frame.buckets.inner)[0][1];


			if (!Double.isNaN(currentValue))
			{
				// The first column spans between zeroVal and its value. A value above zeroVal
				// starts the column at zeroVal with the negative brush; otherwise the column
				// starts at the value with the positive brush.
				if (currentValue > zeroVal)
				{
					Rectangle currentRectangle = columns.getItem(columnCount);
					columnCount++;


					waterfallView.positionRectangle(currentRectangle, left, zeroVal);

					currentRectangle.setWidth(groupWidth);
					currentRectangle.setHeight(Math.abs(zeroVal - currentValue));
					//Negative

					renderManager.initialRenderFill = negativeBrush;
					renderManager.actualRenderFill = negativeBrush;

					// The fill and negative flag are set first, then the optional override runs,
					// then setCategoryShapeAppearance applies the result to the rectangle.
					renderManager.actualNegativeShape = true;

					if (areStylesOverriden)
					{
						this.performCategoryStyleOverride(buckets, 0, valueCount, xAxisFinal, xParams, view.getIsThumbnailView());
					}

					renderManager.setCategoryShapeAppearance(currentRectangle, false, false, false, false);

					currentRectangle.setRadiusX(renderManager.actualRenderRadiusX);
					currentRectangle.setRadiusY(renderManager.actualRenderRadiusY);
				}
				else
				{
					Rectangle currentRectangle = columns.getItem(columnCount);
					columnCount++;


					// Example: zeroVal 200 and value 150 position the column at 150 with height
					// 50.
					waterfallView.positionRectangle(currentRectangle, left, currentValue);

					currentRectangle.setWidth(groupWidth);
					currentRectangle.setHeight(Math.abs(currentValue - zeroVal));
					//Positive

					renderManager.initialRenderFill = positiveBrush;
					renderManager.actualRenderFill = positiveBrush;

					renderManager.actualNegativeShape = false;

					if (areStylesOverriden)
					{
						this.performCategoryStyleOverride(buckets, 0, valueCount, xAxisFinal, xParams, view.getIsThumbnailView());
					}

					renderManager.setCategoryShapeAppearance(currentRectangle, false, false, false, false);

					currentRectangle.setRadiusX(renderManager.actualRenderRadiusX);
					currentRectangle.setRadiusY(renderManager.actualRenderRadiusY);
				}
				lastKnownValue = currentValue;
			}
			else
			{
				// A NaN first value draws nothing, and the next column then starts from zeroVal.
				lastKnownValue = zeroVal;
			}
		}

		// Later columns start at the previous non-NaN value. NaN buckets are skipped and leave
		// lastKnownValue unchanged, so the next column bridges the gap.
		for (int i = 1; i < frame.buckets.getCount(); i++)
		{
			float[] bucket = ((float[][])frame.buckets.inner)[i];


			double left = ((float[][])frame.buckets.inner)[i][0] - groupWidth * 0.5;
			double currentValue = bucket[1];

			if (!Double.isNaN(currentValue))
			{
				Rectangle currentRectangle = columns.getItem(columnCount);
				columnCount++;


				// The rectangle sits at the smaller of the two values, with their difference as
				// its height. For example, previous 150 and current 120 give position 120 and
				// height 30.
				waterfallView.positionRectangle(currentRectangle, left, Math.min(lastKnownValue, currentValue));

				currentRectangle.setWidth(groupWidth);
				currentRectangle.setHeight(Math.abs(lastKnownValue - currentValue));
				//Positive

				renderManager.initialRenderFill = positiveBrush;
				renderManager.actualRenderFill = positiveBrush;

				renderManager.actualNegativeShape = false;

				// The positive brush is kept when the value is below the previous one; an equal or
				// higher value switches to the negative brush and flag.
				if (lastKnownValue > currentValue)
				{
					if (areStylesOverriden)
					{
						this.performCategoryStyleOverride(buckets, i, valueCount, xAxisFinal, xParams, view.getIsThumbnailView());
					}
				}
				else
				{
					//Negative

					renderManager.initialRenderFill = negativeBrush;
					renderManager.actualRenderFill = negativeBrush;

					renderManager.actualNegativeShape = true;

					if (areStylesOverriden)
					{
						this.performCategoryStyleOverride(buckets, i, valueCount, xAxisFinal, xParams, view.getIsThumbnailView());
					}
				}
				renderManager.setCategoryShapeAppearance(currentRectangle, false, false, false, false);

				currentRectangle.setRadiusX(renderManager.actualRenderRadiusX);
				currentRectangle.setRadiusY(renderManager.actualRenderRadiusY);

				lastKnownValue = currentValue;
			}
		}




		// Sets the pool count to the columns drawn this frame, dropping slots beyond it that an
		// earlier frame used.
		columns.setCount(columnCount);



		view.updateFrameVersion(frame);
	}



}

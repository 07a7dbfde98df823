/*
 * Draws a range column series as one rounded rectangle per bucket, spanning from the lower to the
 * higher of two bucket values, with its width taken from the X axis group size. createView and
 * onViewCreated tie the model to a RangeColumnSeriesView whose column pool renderFrame fills and
 * then sets to the number of columns drawn. RadiusX and RadiusY are dependency properties
 * defaulting to 2.0, and their changes are raised as property-changed notifications. renderFrame
 * copies both radii into the render manager before each frame, so a category style override can
 * change the radii actually applied.
 */
package com.lorvotor.controls;

class RangeColumnSeriesImplementation extends HorizontalRangeCategorySeriesImplementation
{
	/**
	 * Typed view reference, set in onViewCreated after the base class has handled the view.
	 */
	private RangeColumnSeriesView _rangeColumnView;
	@Override
	protected SeriesView createView()
	{
		return new RangeColumnSeriesView(this);
	}
	
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		
		setRangeColumnView((RangeColumnSeriesView)view);
	}

	public RangeColumnSeriesView setRangeColumnView(RangeColumnSeriesView value)
	{
		_rangeColumnView = value;
		return value;
	}
	public RangeColumnSeriesView getRangeColumnView()
	{
		return _rangeColumnView;
	}

	public RangeColumnSeriesImplementation()
	{
		setDefaultStyleKey(RangeColumnSeriesImplementation.class);
	}

    /**
     * Identifies the RadiusX dependency property.
     */
	public static final String RadiusXPropertyName = "RadiusX";
/**
 * Gets/sets the radius along the X-axis of the ellipse used to round off the corners of the column.
 */
    public double setRadiusX(double value)
	{
		setValue(radiusXProperty, value);
		return value;
	}
    public double getRadiusX()
	{
		// The unboxing cast relies on the property holding a Double, as registered below.
		return (double)getValue(radiusXProperty);
	}

	/**
	 * Registered with default 2.0; a change forwards old and new value as a "RadiusX"
	 * property-changed notification.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class, RangeColumnSeriesImplementation.class,
        new PropertyMetadata(2.0, new PropertyChangedCallback() {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
                	((RangeColumnSeriesImplementation)sender).raisePropertyChanged("RadiusX", e.getOldValue(), e.getNewValue());
                }
			}));
	
    /**
     * Identifies the RadiusY dependency property.
     */
	public static final String RadiusYPropertyName = "RadiusY";
/**
 * Gets/sets the radius along the Y-axis of the ellipse used to round off the corners of the column.
 */
    public double setRadiusY(double value)
	{
		setValue(radiusYProperty, value);
		return value;
	}
    public double getRadiusY()
	{
		return (double)getValue(radiusYProperty);
	}

	/**
	 * Same registration pattern as RadiusX, default 2.0, raising "RadiusY".
	 */
	public static DependencyProperty radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class, RangeColumnSeriesImplementation.class,
        new PropertyMetadata(2.0, new PropertyChangedCallback() {
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
                	((RangeColumnSeriesImplementation)sender).raisePropertyChanged("RadiusY", e.getOldValue(), e.getNewValue());
                }
			}));
	
	@Override
	protected boolean getHasIndividualElements()
	{
		return true;
	}

	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation xAxis)
	{
		// Always reports MODE2, whatever axis is passed.
		return CategoryMode.MODE2;
	}

	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		RangeColumnSeriesView rangeColumnView = (RangeColumnSeriesView)view;
		// Only a wipe-clean pass empties the column pool; otherwise the columns stay as the last
		// frame left them.
		if (wipeClean)
		{
			if (rangeColumnView.getColumns() != null)
			{
				rangeColumnView.getColumns().setCount(0);
			}

			
		}
	}

	@Override
	public double getItemSpan()
	{
		// Uses the same window rect, viewport and effective viewport as renderFrame, so the
		// reported span equals the drawn column width.
		return getXAxis().getGroupSize(
			getView().getWindowRect(),
			getView().getViewport(),
			getEffectiveViewport(getView()));
	}

	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		RangeColumnSeriesView rangeColumnView = (RangeColumnSeriesView)Caster.dynamicCast(view, RangeColumnSeriesView.class);
		List__1<float[]> buckets = frame.buckets;
		Rect rect = view.getWindowRect();
		Rect vp = view.getViewport();
		Rect evp = getEffectiveViewport(view);
		double groupWidth = getXAxis().getGroupSize(rect, vp, evp);
		
		// With a NaN or infinite group width no column can be sized, so the pool is emptied and
		// the frame returns before updateFrameVersion is called.
		if (Double.isNaN(groupWidth) || Double.isInfinite(groupWidth))
		{
			rangeColumnView.getColumns().setCount(0);
			
			return;
		}

		
		renderManager.initCategoryRenderSettings(this,
			this.shouldOverrideCategoryStyle(),
			getXAxis(),
			new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.CategorySeries.GetCategoryItems")
			{
				@Override
				public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
				{
					return RangeColumnSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
				}
			},
			getBucketSize(view),
			getFirstBucket(view));
		
		// Initial and actual radii start equal; the actual pair is what gets applied to each
		// rectangle after a possible style override.
		renderManager.initialRenderRadiusX = getRadiusX();
		renderManager.initialRenderRadiusY = getRadiusY();
		renderManager.actualRenderRadiusX = getRadiusX();
		renderManager.actualRenderRadiusY = getRadiusY();
		
		boolean areStylesOverriden = false;
		// Non-null override arguments mean per-category style overriding is active for this frame.
		AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
		if (args != null)
			areStylesOverriden = true;
		
		getXAxis().getIsSorting();
		// The low column's count is the value count passed to each style override.
		int valueCount = this.getLowColumn().getCount();
		
		CategoryAxisBaseImplementation xAxis = getXAxis();
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(rect, vp, getXAxis().getIsInverted(), evp);
		
		int count = 0;
		int l = (buckets.getCount());
		for (int i = 0; i < l; i++)
		{
			// Bucket column 0 is the column centre, so half the group width is subtracted for the
			// left edge: centre 100 with width 20 gives left 90.
			double x_1 = (((float[])((Object)((float[])(((float[][])buckets.inner)[i]))))[0]) - (0.5 * groupWidth);
			double y1 = (((float[])((Object)((float[])(((float[][])buckets.inner)[i]))))[1]);
			double y2 = (((float[])((Object)((float[])(((float[][])buckets.inner)[i]))))[2]);
			// min and max make the bucket order irrelevant: y1 40 and y2 10 give top 10 and height
			// 30.
			double y_1 = Math.min(y1, y2);
			double y_2 = Math.max(y1, y2);

			double height = Math.abs(y_2 - y_1);
			// An infinite height skips the bucket without taking a pool slot, so count numbers
			// only the drawn columns.
			if (Double.isInfinite(height))
			{
				continue;
			}

			// Columns are taken by count, not by bucket index, so skipped buckets leave no gap in
			// the pool.
			Rectangle rc = ((rangeColumnView.getColumns().getItem(count)));
			count++;
			rc.setWidth(groupWidth);
			rc.setHeight(height);
			
			if (areStylesOverriden)
				performCategoryStyleOverride(buckets, i, valueCount, xAxis, xParams, view.getIsThumbnailView());
			
			renderManager.setCategoryShapeAppearance(rc, 
				false,
				false, 
				false,
				false);
			
			// Radii are read after setCategoryShapeAppearance so values changed by a style
			// override take effect.
			rc.setRadiusX(renderManager.actualRenderRadiusX);
			rc.setRadiusY(renderManager.actualRenderRadiusY);

			rangeColumnView.positionRectangle(rc, x_1, y_1);
		}

		// Sets the pool to the number of columns drawn this frame.
		rangeColumnView.getColumns().setCount(count);
		view.updateFrameVersion(frame);

	}

}

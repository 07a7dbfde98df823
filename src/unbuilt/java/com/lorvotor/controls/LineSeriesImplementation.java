/*
 * Category series that draws a connected line: it supplies its own view type and keeps a typed
 * reference once the view is created. Each frame, it renders two line paths and a fill area from
 * the frame's buckets. renderFrame first runs the base rendering. It then sets up the shared
 * renderManager's category settings and applies per-category style overrides when the manager
 * returns override arguments. It styles the shapes and, only for a dirty frame, rasterizes the
 * buckets into the view. The UnknownValuePlotting property decides whether the frame preparer
 * skips unknown values, and changing it re-renders the series and its thumbnail.
 */
package com.lorvotor.controls;

class LineSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	@Override
	protected SeriesView createView()
	{
		return new LineSeriesView(this);
	}
	private LineSeriesView _lineView;

	public LineSeriesView setLineView(LineSeriesView value)
	{
		_lineView = value;
			return value;
	}
	public LineSeriesView getLineView()
	{
		return _lineView;
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);

		// The cast assumes the view is a LineSeriesView, as createView produces; any other view
		// type throws ClassCastException here.
		setLineView((LineSeriesView)view);
	}


	public LineSeriesImplementation()
	{
			setDefaultStyleKey(LineSeriesImplementation.class);
	}

	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		// Returns MODE0 regardless of which axis is passed.
		return CategoryMode.MODE0;
	}

	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);

			// Base clearing runs first, then the line geometry is cleared through the cast view,
			// which again must be a LineSeriesView.
			LineSeriesView lineView = (LineSeriesView)view;
			lineView.clearLine();
	}

//#region per-frame rendering

	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);

		// Read once from the view's bucket calculator and passed to rasterizeLine below.
		int bucketSize = view.getBucketCalculator().bucketSize;
		LineSeriesView lineView = (LineSeriesView)Caster.dynamicCast(view, LineSeriesView.class);
		List__1<float[]> buckets = frame.buckets;

		Rect effectiveViewportRect = getEffectiveViewport(view);

		// Runs before the override lookup and the shape appearance calls below, which all work on
		// the same renderManager; the anonymous handler lets the manager pull category items for
		// an ordered index range back from this series.
		renderManager.initCategoryRenderSettings(this,
			shouldOverrideCategoryStyle(),
			getCachedXAxis(),
			new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.HorizontalAnchoredCategorySeries.GetCategoryItems") {
			@Override
			public Object[] invoke(int orderedStartIndex, int orderedEndIndex) 
			{	
				return LineSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);}
			},
			getBucketSize(view),
			getFirstBucket(view));


		boolean areStylesOverriden = false;

		// A non-null args object is the only condition for applying the override; it then covers
		// the buckets with -1 as the start argument and the value column's count as the end.
		AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();

		if (args != null)
		{

			areStylesOverriden = true;
		}
		if (areStylesOverriden)
		{

				ScalerParamsImplementation xParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), getCachedXAxis().getIsInverted(), effectiveViewportRect);
				performCategoryStyleOverride(buckets, -1, getValueColumn().getCount(), getCachedXAxis(), xParams, view.getIsThumbnailView());
		}
		Path line0 = lineView.getLine0();
		Path line1 = lineView.getLine1();
		Path fillArea = lineView.getFillArea();

		// Both line paths get identical appearance flags; the fill area gets a different set.
		renderManager.setCategoryShapeAppearance(line0, true, false, true, false);

		renderManager.setCategoryShapeAppearance(line1, true, false, true, false);

		renderManager.setCategoryShapeAppearance(fillArea, false, true, false, false);

		// The fill is drawn at three quarters of the manager's opacity; for example,
		// actualRenderOpacity 0.8 gives 0.6.
		fillArea.setOpacity(0.75 * renderManager.actualRenderOpacity);

		// Rasterizing happens only when the view reports this frame as dirty; updateFrameVersion
		// then stamps the view with this frame.
		if (view.checkFrameDirty(frame))
		{
			// The clipper receives the last bucket index, which is the count minus one.
			lineView.rasterizeLine(buckets.getCount(),
				buckets, true,
				getUnknownValuePlotting(),
				getLineClipper(buckets, buckets.getCount() - 1, view.getViewport(), view.getWindowRect()),
				bucketSize, getResolution());
			view.updateFrameVersion(frame);
		}
	}

//#endregion



//#region DependencyProperties

	public static DependencyProperty unknownValuePlottingProperty =
		DependencyProperty.register("UnknownValuePlotting", 
			UnknownValuePlotting.class, 
			LineSeriesImplementation.class, 
			new PropertyMetadata(
				UnknownValuePlotting.DONT_PLOT,
				new PropertyChangedCallback() {

					public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
						((LineSeriesImplementation)sender).raisePropertyChanged("UnknownValuePlotting", e.getOldValue(), e.getNewValue());
					}
				}));

	/**
	 * Must equal the name registered above and raised by the change callback, since
	 * propertyUpdatedOverride matches on this constant.
	 */
	private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";

			public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
				setValue(unknownValuePlottingProperty, value);
				return value;
	}
			public UnknownValuePlotting getUnknownValuePlotting()
	{
				return (UnknownValuePlotting)getValue(unknownValuePlottingProperty);
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// A null name becomes the empty string, because a switch on a null String throws
		// NullPointerException.
		switch (propertyName == null ? "" : propertyName)
		{
			case UnknownValuePlottingPropertyName:

				// Unknowns are skipped only under LINEAR_INTERPOLATE; any other value, including
				// the DONT_PLOT default, turns skipping off.
				this.getFramePreparer().setSkipUnknowns(this.getUnknownValuePlotting() == UnknownValuePlotting.LINEAR_INTERPOLATE);

				// Force a re-render when changing between plotting behaviors
				renderSeries(false);
				notifyThumbnailAppearanceChanged();
				break;
		}
	}

//#endregion
}

/*
 * Draws a category series as a step line: each frame bucket becomes two points, so the line runs
 * flat across a category and then jumps. renderFrame builds the doubled buckets, with x positions
 * from getXValue. It applies the category style and any per-category override to the view's two
 * lines and fill area. When the frame is dirty, it has the view rasterize them. On a sorting x
 * axis the steps run from point to point instead of around category centres, and
 * getCurrentCategoryMode forces that axis to MODE0.
 */
package com.lorvotor.controls;

class StepLineSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation implements IIsCategoryBased
{

	/** 
	 * Protected Methods
	 */
	protected SeriesView createView()
	{
		return new StepLineSeriesView(this);
	}

	/**
	 * Keeps the created view under its step-line type so it can be used later without a cast.
	 */
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		setStepView((StepLineSeriesView)view);
	}

	private StepLineSeriesView _stepView;
	public StepLineSeriesView setStepView(StepLineSeriesView value)
	{
		_stepView = value;
		return value;
	}
	public StepLineSeriesView getStepView()
	{
		return _stepView;
	}

	public StepLineSeriesImplementation()
	{
		this.setDefaultStyleKey(StepLineSeriesImplementation.class);
	}

	public void onApplyTemplate()
	{
		super.onApplyTemplate();
	}

	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation xAxis)
	{
		return CategoryMode.MODE1;
	}

	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		StepLineSeriesView slsv = (StepLineSeriesView)view;
		// Beyond the base clearing, the view's step line paths are emptied.
		slsv.clearStepLine();
	}
	/**
	 * Gives the x of doubled bucket bucketIndex, which comes from frame bucket bucketIndex/2;
	 * categorySize is half a category width. Without sorting, an even index has its lower point at
	 * centre+half and its upper point at centre-half; an odd index is the reverse. With centre 100
	 * and half 5: index 0 gives lower 105 and upper 95, and index 1 gives lower 95 and upper 105.
	 * With sorting, both points use the bucket's own x for an even index. For an odd index they
	 * use the next bucket's x, or the bucket's own x for the last bucket. So with 3 frame buckets,
	 * index 5 stays on bucket 2.
	 */
	private float getXValue(int bucketIndex, boolean isLowerPoint, CategoryFrame frame, double categorySize, boolean xIsInverted, boolean isSorting)
	{
		float xValue;
		float xValue0;
		boolean xIsEven;
		if (isLowerPoint)
		{
			if (isSorting)
			{
				xIsEven = (bucketIndex & 1) == 0;
				int lowerBucket = bucketIndex / 2;
				if (!xIsEven && lowerBucket + 1 >= 0)
				{
					if (frame.buckets.getCount() == lowerBucket + 1)
					{
						xValue = frame.buckets.getItem(lowerBucket)[0];
					}
					else
					{
						xValue = frame.buckets.getItem(lowerBucket + 1)[0];
					}
				}
				else
				{
					xValue = frame.buckets.getItem(lowerBucket)[0];
				}
			}
			else
			{
				xIsEven = (bucketIndex & 1) == 0;
				xValue0 = (float)(frame.buckets.getItem(bucketIndex / 2)[0] + (xIsEven ? categorySize : -categorySize));
				xValue = xValue0;
			}
		}
		else
		{
			if (isSorting)
			{
				xIsEven = (bucketIndex & 1) == 0;
				if (!xIsEven && (bucketIndex) / 2 + 1 < frame.buckets.getCount())
				{
					if (frame.buckets.getCount() == (bucketIndex) / 2 + 1)
					{
						xValue = frame.buckets.getItem((bucketIndex) / 2)[0];
					}
					else
					{
						xValue = frame.buckets.getItem((bucketIndex) / 2 + 1)[0];
					}
				}
				else
				{
					xValue = frame.buckets.getItem((bucketIndex) / 2)[0];
				}
			}
			else
			{
				xIsEven = (bucketIndex & 1) == 0;
				xValue = (float)(frame.buckets.getItem(bucketIndex / 2)[0] + (xIsEven ? -categorySize : categorySize));
			}
		}
		return xValue;
	}

	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();
		Rect effectiveViewport = getEffectiveViewport(view);
		boolean isSortingAxis = (Caster.<ISortingAxis>dynamicCast(getCachedXAxis(), ISortingAxis.class) != null);
		boolean isInverted = getCachedXAxis().getIsInverted();
		double categorySize = 0;
		if (getCachedXAxis() != null)
		{
			// Half the category width, so each doubled point sits half a category from the centre.
			categorySize = 0.5 * getCachedXAxis().getCategorySize(windowRect, viewport, effectiveViewport);
		}
		List__1<float[]> lowerBuckets = frame.buckets;
		// Every frame bucket becomes two, so 4 frame buckets give 8 points.
		int bucketCount = 2 * lowerBuckets.getCount();
		List__1<float[]> buckets = new List__1<float[]>(new TypeInfo(float[].class), bucketCount);
		if (!getCachedXAxis().getIsInverted())
		{
			for (int i = 0; i < bucketCount; i++)
			{
				// Entries 0 and 2 are x values and entries 1 and 2 of the frame bucket are the y
				// values. On a non-inverted axis the upper x comes first; the inverted branch
				// below swaps the two x values.
				float[] fa = new float[]
				{
					getXValue(i, false, frame, categorySize, isInverted, isSortingAxis), frame.buckets.getItem(i / 2)[1], getXValue(i, true, frame, categorySize, isInverted, isSortingAxis), frame.buckets.getItem(i / 2)[2]
				};
				buckets.add(fa);
			}
		}
		else
		{
			for (int i = 0; i < bucketCount; i++)
			{
				float[] fa = new float[]
				{
					getXValue(i, true, frame, categorySize, isInverted, isSortingAxis), frame.buckets.getItem(i / 2)[1], getXValue(i, false, frame, categorySize, isInverted, isSortingAxis), frame.buckets.getItem(i / 2)[2]
				};
				buckets.add(fa);
			}
		}
		StepLineSeriesView slsv = Caster.<StepLineSeriesView>dynamicCast(view, StepLineSeriesView.class);
		int bucketSize = slsv.getBucketCalculator().bucketSize;
		renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), getCachedXAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.HorizontalAnchoredCategorySeries.GetCategoryItems")
			{

				public Object[] invoke(int startIndex, int endIndex)
				{
					return StepLineSeriesImplementation.this.getCategoryItems(startIndex, endIndex);
				}
			}, getBucketSize(view), getFirstBucket(view));
		boolean isOverridden = false;
		// Override arguments are only present when per-category styling is in use, and only then
		// are the frame buckets restyled.
		AssigningCategoryStyleEventArgs isOverriddenObj = renderManager.getCategoryOverrideArgs();
		if (isOverriddenObj != null)
		{
			isOverridden = true;
		}
		if (isOverridden)
		{
			ScalerParamsImplementation xScalerParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), getCachedXAxis().getIsInverted(), effectiveViewport);
			performCategoryStyleOverride(lowerBuckets, -1, this.getValueColumn().getCount(), getCachedXAxis(), xScalerParams, view.getIsThumbnailView());
		}
		Path p0 = slsv.getLine0();
		Path p1 = slsv.getLine1();
		Path p2 = slsv.getFillArea();
		renderManager.setCategoryShapeAppearance(p0, true, false, true, false);
		renderManager.setCategoryShapeAppearance(p1, true, false, true, false);
		renderManager.setCategoryShapeAppearance(p2, false, true, false, false);
		// The fill is drawn at three quarters of the series opacity, so 0.8 gives 0.6.
		p2.setOpacity(0.75 * renderManager.actualRenderOpacity);
		// Rasterizing is skipped when the frame has not changed since the last recorded version;
		// updateFrameVersion records the new one.
		if (view.checkFrameDirty(frame))
		{
			// The clipper is given the last point index, bucketCount - 1, and the current viewport
			// and window.
			slsv.rasterizeStepLine(bucketCount, buckets, false, UnknownValuePlotting.DONT_PLOT, getLineClipper(buckets, bucketCount - 1, view.getViewport(), view.getWindowRect()), bucketSize, getResolution());
			view.updateFrameVersion(frame);
		}
	}

	public CategoryMode getCurrentCategoryMode()
	{
		// A sorting x axis is set to MODE0 here as well as reported, so the axis lays out points
		// the way getXValue expects them.
		if (getCachedXAxis() != null && Caster.<ISortingAxis>dynamicCast(getCachedXAxis(), ISortingAxis.class) != null)
		{
			getCachedXAxis().setCategoryMode(CategoryMode.MODE0);
			return CategoryMode.MODE0;
		}
		else
		{
			return CategoryMode.MODE1;
		}
	}
}

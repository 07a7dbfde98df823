/*
 * Renders a range area series as two outlines and a filled polygon held by a RangeAreaSeriesView.
 * renderFrame copies the frame buckets into four-float buckets, each pairing one bucket's element
 * 0 and element 1 with the mirror-index bucket's element 0 and element 2. It then applies category
 * style overrides when the render manager reports them and styles the lines and fill. The area is
 * rasterized again only when the frame is dirty, and the fill opacity is refreshed on every call.
 */
package com.lorvotor.controls;

/** @hide */
class RangeAreaSeriesImplementation  extends HorizontalRangeCategorySeriesImplementation 
{
    @Override
    protected SeriesView createView()
    {
        return new RangeAreaSeriesView(this);
    }
    @Override
    public void onViewCreated(SeriesView view)    {

        super.onViewCreated(view);

        this.setRangeAreaView((RangeAreaSeriesView) view);

    } //OnViewCreated

	private RangeAreaSeriesView _rangeAreaView;
    public RangeAreaSeriesView setRangeAreaView(RangeAreaSeriesView value)
    {
        _rangeAreaView = value;
        return value;
    }
    
    public RangeAreaSeriesView getRangeAreaView()
    {
        return _rangeAreaView;
    }

   

    public RangeAreaSeriesImplementation()
    {
        setDefaultStyleKey(RangeAreaSeriesImplementation.class);
    }

  
    
    
    
    @Override
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
    {
        // Uses MODE0 for any axis.
        return CategoryMode.MODE0;
    }
      

    @Override
    public void clearRendering(boolean wipeClean, SeriesView view)
    {
        super.clearRendering(wipeClean, view);

        RangeAreaSeriesView rangeAreaView = (RangeAreaSeriesView) view;
        // The range area is cleared on every call, whether or not wipeClean is set.
        rangeAreaView.clearRangeArea();
    }
    /** @hide */
    @Override
    public void renderFrame(CategoryFrame frame, CategorySeriesView view)    {

        super.renderFrame(frame, view);

        int count = frame.buckets.getCount();

        List__1<float[]> buckets = new List__1(new TypeInfo(float[].class), count);

        // Bucket i is paired with bucket count-1-i. For example, with 3 buckets, bucket 0 takes
        // elements 0 and 1 of frame bucket 0 and elements 0 and 2 of frame bucket 2, while bucket
        // 1 pairs with itself.
        for (int i = 0; i < count; i++)
        {
        	float[] bucket = new float[4];
        	float[] frameBucket = frame.buckets.get(i);
        	bucket[0] = frameBucket[0];
        	bucket[1] = frameBucket[1];
        	float[] frameBucket2 = frame.buckets.get(frame.buckets.getCount() - 1 - i);
        	bucket[2] = frameBucket2[0];
        	bucket[3] = frameBucket2[2];
            buckets.add(bucket);
                
        }
        
        RangeAreaSeriesView rangeAreaView = (RangeAreaSeriesView) Caster.dynamicCast(view, RangeAreaSeriesView.class);
        Rect effectiveViewportRect = getEffectiveViewport(rangeAreaView);

        renderManager.initCategoryRenderSettings(this, 
            this.shouldOverrideCategoryStyle(), 
            this.getXAxis(), 
            new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.CategorySeries.GetCategoryItems") { @Override public Object[] invoke(int orderedStartIndex, int orderedEndIndex) { 
            return getCategoryItems(orderedStartIndex, orderedEndIndex); } },
            this.getBucketSize(view),
            this.getFirstBucket(view));

        boolean areStylesOverriden = false;
        

        // Override args exist only when initCategoryRenderSettings has set up per-category
        // styling, and only then are the buckets passed through the style override.
        AssigningCategoryStyleEventArgs args = this.renderManager.getCategoryOverrideArgs();
        if (args != null)
        {
            areStylesOverriden = true;
        }

        if (areStylesOverriden)
        {
            ScalerParamsImplementation xParams = new ScalerParamsImplementation(view.getWindowRect(), 
                view.getViewport(), 
                this.getXAxis().getIsInverted(), 
                effectiveViewportRect);

            this.performCategoryStyleOverride(buckets,
                -1,
                this.getLowColumn().getCount(),
                this.getXAxis(),
                xParams,
                view.getIsThumbnailView());
        }

        Polyline line0 = rangeAreaView.getPolyline0();
        Polyline line1 = rangeAreaView.getPolyline1();
        Polygon fillArea = rangeAreaView.getPolygon01();

        // Both polylines take stroke-related appearance and the polygon takes the fill appearance.
        // These are set on every call, before the dirty check.
        this.renderManager.setCategoryShapeAppearance(line0, true, false, true, true);
        this.renderManager.setCategoryShapeAppearance(line1, true, false, true, true);
        this.renderManager.setCategoryShapeAppearance(fillArea, false, true, false, false);

        // updateFrameVersion records the frame, so an unchanged frame skips rasterizing again.
        if (view.checkFrameDirty(frame))
        {
            rangeAreaView.rasterizeRangeArea(frame.buckets.getCount(), buckets, false);
            view.updateFrameVersion(frame);
        }

        // The fill opacity is the product of the render opacity and the area fill opacity; for
        // example, 0.8 and 0.5 give 0.4.
        rangeAreaView.getPolygon01().setOpacity(this.renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
    }

}

/*
 * Series logic for a range area. createView makes a RangeAreaSeriesView, and onViewCreated keeps a
 * typed reference to it. clearRendering empties that view's shapes. renderFrame builds four-float
 * buckets by pairing each frame bucket with its mirror from the end of the frame, applies category
 * style overrides and shape appearance, and rasterizes the view only when the frame is newer than
 * the view. It then sets the fill opacity.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

public class RangeAreaSeriesImplementation extends HorizontalRangeCategorySeriesImplementation
{
    @Override
    protected SeriesView createView()
    {
        return new RangeAreaSeriesView(this);
    }

    @Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        setRangeAreaView((RangeAreaSeriesView)view);
    }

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
        // This series always asks category axes for MODE0, whatever the axis.
        return CategoryMode.MODE0;
    }

    @Override
    public void clearRendering(boolean wipeClean, SeriesView view)
    {
        super.clearRendering(wipeClean, view);

        // The view passed in must be a RangeAreaSeriesView, as createView supplies, or this cast
        // throws.
        RangeAreaSeriesView rangeAreaView = (RangeAreaSeriesView)view;

        rangeAreaView.clearRangeArea();
    }


    @Override
    public void renderFrame(CategoryFrame frame, CategorySeriesView view)
    {
        super.renderFrame(frame, view);

        int count = frame.buckets.getCount();

        List__1<float[]> buckets = new List__1<float[]>(new TypeInfo(float[].class), count);

        // Pair each bucket with its mirror from the end of the frame.
        for (int i = 0; i < count; i++)
        {
        	float[] frameBucket = ((float[][]) frame.buckets.inner)[i];
        	// Slots 0 and 1 come from bucket i; slots 2 and 3 are filled from the mirrored bucket
        	// below.
        	float[] bucket = new float[] { frameBucket[0], frameBucket[1], 0, 0 };
        	// With 5 buckets, i = 1 pairs with index 3, and the middle bucket (i = 2) pairs with
        	// itself.
        	float[] frameBucket2 = ((float[][]) frame.buckets.inner)[frame.buckets.getCount() - 1 - i];
        	bucket[2] = frameBucket2[0];
        	// The mirror contributes its slot 0 and slot 2, and its slot 1 is not copied.
        	bucket[3] = frameBucket2[2];
        	buckets.add(bucket);
        }

        RangeAreaSeriesView rangeAreaView = (RangeAreaSeriesView)Caster.dynamicCast(view,RangeAreaSeriesView.class);

        renderManager.initCategoryRenderSettings(
            this,
            shouldOverrideCategoryStyle(),
            getXAxis(),
            new GetCategoryItemsHandler()
	            {
	                 @Override
	                 public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
	                 {
	                     return getCategoryItems(orderedStartIndex, orderedEndIndex);
	                 }
	            }, getBucketSize(view), getFirstBucket(view));

        boolean areStylesOverriden = false;

		AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
		// Styles count as overridden only when the render manager returned override arguments.
		if (args != null) areStylesOverriden = true;

        if (areStylesOverriden)
        {
            ScalerParams xParams = new ScalerParams(view.getWindowRect(), view.getViewport(), getXAxis().getIsInverted());

            performCategoryStyleOverride(buckets, -1, getLowColumn().getCount(), getXAxis(), xParams, view.getIsThumbnailView());
        }


        Polyline line0 = rangeAreaView.getPolyline0();
        Polyline line1 = rangeAreaView.getPolyline1();
        Polygon fillArea = rangeAreaView.getPolygon01();

        // The two boundary lines get the same appearance flags, and the fill polygon gets a
        // different set.
        renderManager.setCategoryShapeAppearance(line0, true, false, true, true);
        renderManager.setCategoryShapeAppearance(line1, true, false, true, true);
        renderManager.setCategoryShapeAppearance(fillArea, false, true, false, false);


        // Rasterizing only when the frame is dirty, then recording the frame version, stops the
        // same frame from being rasterized twice.
        if (view.checkFrameDirty(frame))
        {

            rangeAreaView.rasterizeRangeArea(frame.buckets.getCount(), buckets, false);
            view.updateFrameVersion(frame);
        }

        // The fill opacity is set even when rasterizing was skipped: a render opacity of 0.5 and
        // an area fill opacity of 0.8 give 0.4.
        rangeAreaView.getPolygon01().setOpacity(renderManager.actualRenderOpacity * getActualAreaFillOpacity());

    }
}

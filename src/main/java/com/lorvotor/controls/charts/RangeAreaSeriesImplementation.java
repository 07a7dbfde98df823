/*
 * Renders a range area series by turning a frame's range buckets into combined point records and
 * rasterizing them into two outline polylines and one fill polygon owned by the
 * RangeAreaSeriesView. The view is cast to that type in onViewCreated, clearRendering and
 * renderFrame. An optional category style override runs on the combined points before the shapes
 * get their appearance. Rasterization runs only for dirty frames, while fill opacity is applied on
 * every render.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

public class RangeAreaSeriesImplementation extends HorizontalRangeCategorySeriesImplementation
{
    /**
     * The RangeAreaSeriesView associated with the RangeAreaSeries
     */
    private RangeAreaSeriesView _rangeAreaView;

    public RangeAreaSeriesImplementation()
    {
        setDefaultStyleKey(RangeAreaSeriesImplementation.class);
    }

    protected SeriesView createView()
    {
        return new RangeAreaSeriesView(this);
    }

    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        // The created view must be a RangeAreaSeriesView or this cast throws.
        setRangeAreaView((RangeAreaSeriesView)view);
    }

    public RangeAreaSeriesView setRangeAreaView(RangeAreaSeriesView value)
    {
        return _rangeAreaView = value;
    }

    public RangeAreaSeriesView getRangeAreaView()
    {
        return _rangeAreaView;
    }

    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation xAxis)
    {
        // The axis argument is ignored and MODE0 is always returned.
        return CategoryMode.MODE0;
    }

    public void clearRendering(boolean removeFromCanvas, SeriesView view)
    {
        super.clearRendering(removeFromCanvas, view);

        RangeAreaSeriesView fastItemsView = (RangeAreaSeriesView)view;
        fastItemsView.clearRangeArea();
    }

    public void renderFrame(final CategoryFrame frame, CategorySeriesView view)
    {
        super.renderFrame(frame, view);

        int length = frame.buckets.getCount();
		
        // The list is sized for one combined record per bucket.
        final List__1<float[]> points = new List__1<float[]> (new TypeInfo(float[].class), length);
        
        // combine each bucket with its mirrored counterpart
        for (int index = 0; index < length; index++)
        {
            float[] topPoint = frame.buckets.get(index);
            // Each record holds this bucket's position and value, then the position and high value
            // of the bucket mirrored from the far end. With three buckets, index 0 takes bucket
            // 0's [0] and [1] plus bucket 2's [0] and [2].
            float[] point = new float[] 
            {
                topPoint[0],
                topPoint[1],
                frame.buckets.get(length - 1 - index)[0],
                frame.buckets.get(length - 1 - index)[2]
            }
;
            points.add(point);
        }

        RangeAreaSeriesView fastItemsView = Caster.dynamicCast(view, RangeAreaSeriesView.class);

        renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), getXAxis(), new GetCategoryItemsHandler() 
        {
                                    public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
                                    {
                                        return RangeAreaSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
                                    }
                                }, getBucketSize(view), getFirstBucket(view));
        // The style override runs only when the render manager produced override arguments for
        // this frame.
        if (renderManager.getCategoryOverrideArgs() != null)
        {
            ScalerParams sp = new ScalerParams(view.getWindowRect(), view.getViewport(), getXAxis().getIsInverted());
            performCategoryStyleOverride(points, -1, getLowColumn().getCount(), getXAxis(), sp, view.getIsThumbnailView());
        }

        Polyline strokeJoin0 = fastItemsView.getPolyline0();
        Polyline strokeJoin1 = fastItemsView.getPolyline1();
        Polygon fillPolygon = fastItemsView.getPolygon01();
		
        // The two polylines get stroke appearance and the polygon gets fill appearance.
        renderManager.setCategoryShapeAppearance(strokeJoin0, true, false, true, true);
        renderManager.setCategoryShapeAppearance(strokeJoin1, true, false, true, true);
        renderManager.setCategoryShapeAppearance(fillPolygon, false, true, false, false);

        // The version update marks this frame as rasterized, so an unchanged frame skips the
        // rasterize step on the next pass.
        if (view.checkFrameDirty(frame))
        {
            // rasterize the range area from the combined points
            fastItemsView.rasterizeRangeArea(frame.buckets.getCount(), points, false);
            view.updateFrameVersion(frame);
        }

        // Opacity is set on every call, including when rasterization was skipped, so changes to
        // render or fill opacity still take effect.
        fillPolygon.setOpacity(renderManager.actualRenderOpacity * (getActualAreaFillOpacity()));
    }
}

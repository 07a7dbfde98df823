/*
 * View that draws a range area from three shapes: two polylines for the boundaries and a polygon
 * for the fill between them. RangeAreaSeriesImplementation empties these shapes through
 * clearRangeArea and fills them through rasterizeRangeArea, which uses the inherited
 * rasterizePolygon and then marks the view dirty. A normal render draws the fill first and then
 * both lines. A hit render draws three matching hit shapes that take their points from the visible
 * shapes and are painted with the hit brush. exportViewShapes reports the same three shapes with
 * tags, and onInit installs a rectangle legend badge unless the view is a thumbnail.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.PolyLineVisualData;
import com.lorvotor.PolygonVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

public class RangeAreaSeriesView extends RangeCategorySeriesView
{
    private RangeAreaSeriesImplementation _rangeAreaModel;
    protected RangeAreaSeriesImplementation setRangeAreaModel(RangeAreaSeriesImplementation value)
    {
        _rangeAreaModel = value;
        return value;
    }
    protected RangeAreaSeriesImplementation getRangeAreaModel()
    {
        return _rangeAreaModel;
    }
    
    public RangeAreaSeriesView(RangeAreaSeriesImplementation model)
    {
        super(model);
        setRangeAreaModel(model);
    }
    @Override
    public void onInit()
    {
        super.onInit();

        // Only full views install the legend badge template on the model; thumbnail views keep
        // whatever the model already has.
        if (!(getIsThumbnailView()))
        {
            DataTemplate template = new DataTemplate();

            template.setRender(
                    new DataTemplateRenderHandler()
		            {
		                public void invoke(DataTemplateRenderInfo info)
		                {
		                    LegendTemplates.rectBadgeTemplate(info);
		                }
		            });
            template.setMeasure(
                    new DataTemplateMeasureHandler()
                    {
                        @Override
                        public void invoke(DataTemplateMeasureInfo info)
                        {
                            LegendTemplates.legendItemBadgeMeasure(info);
                        }
                    });

            getModel().setLegendItemBadgeTemplate(template);
        }
    }

    /**
     * Going by the export tags, polyline0 is the lower boundary, polyline1 is the upper boundary,
     * and polygon01 is the fill between them.
     */
    private Polyline polyline0 = new Polyline();
    private Polygon polygon01 = new Polygon();
    private Polyline polyline1 = new Polyline();

    public Polyline getPolyline0()
    {
        return polyline0;
    }
    public Polygon getPolygon01()
    {
        return polygon01;
    }
    public Polyline getPolyline1()
    {
        return polyline1;
    }

    /**
     * All three point lists are emptied together, so no stale boundary or fill remains after a
     * clear.
     */
    public void clearRangeArea()
    {
        polygon01.getPoints().clear();
        polyline0.getPoints().clear();
        polyline1.getPoints().clear();
    }

    /**
     * count is the number of frame buckets, and each bucket pairs a forward and a mirrored frame
     * bucket as built in renderFrame; useX0asX1 is passed through unchanged, and makeDirty makes
     * the new points get redrawn.
     */
    public void rasterizeRangeArea(int count, List__1<float[]> buckets, boolean useX0asX1)
    {
        rasterizePolygon(polyline0, polygon01, polyline1, count, buckets, useX0asX1);
        makeDirty();
    }

    /**
     * These hit-test copies let hit rendering use its own brush and thickness without changing the
     * styling of the visible shapes.
     */
    private Polyline _hitPolyline1 = new Polyline();
    private Polyline _hitPolyline0 = new Polyline();
    private Polygon _hitPolygon01 = new Polygon();

    @Override
    protected void setupHitAppearanceOverride()
    {
        super.setupHitAppearanceOverride();

        // Points are read again from the visible shapes on every setup, so hit geometry follows
        // the latest rasterization.
        _hitPolyline0.setPoints(polyline0.getPoints());
        _hitPolyline1.setPoints(polyline1.getPoints());
        _hitPolygon01.setPoints(polygon01.getPoints());

        Brush hitBrush = getHitBrush();

        _hitPolyline0.setStroke(hitBrush);
        // The hit lines are drawn wider than the visible lines by HIT_THICKNESS_AUGMENT, so a thin
        // boundary can still be hit.
        _hitPolyline0.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);

        _hitPolyline1.setStroke(hitBrush);
        _hitPolyline1.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);

        _hitPolygon01.setFill(hitBrush);
        // Opacity is forced to 1 so the hit brush colour is drawn unblended, whatever opacity
        // renderFrame gives the visible fill.
        _hitPolygon01.setOpacity(1d);
    }

    @Override
    protected void renderOverride(RenderingContext context, boolean isHitContext)
    {
        super.renderOverride(context,isHitContext);

        if (context.getShouldRender())
        {
            if (isHitContext)
            {
                // The fill is drawn before the lines in both passes, so the boundary lines stay on
                // top of it.
                context.renderPolygon(_hitPolygon01);
                context.renderPolyline(_hitPolyline0);
                context.renderPolyline(_hitPolyline1);
            }
            else
            {
                context.renderPolygon(polygon01);
                context.renderPolyline(polyline0);
                context.renderPolyline(polyline1);
            }
        }
    }

    @Override
    public void exportViewShapes(SeriesVisualData svd)
    {
        super.exportViewShapes(svd);

        // Each export entry gets a name and tags; the upper line is the only one also tagged Main,
        // and the polygon is tagged Fill.
        PolyLineVisualData lowerShape = new PolyLineVisualData("lowerShape", polyline0);
        lowerShape.getTags().add("Lower");
        PolyLineVisualData upperShape = new PolyLineVisualData("upperShape", polyline1);
        upperShape.getTags().add("Upper");
        upperShape.getTags().add("Main");
        PolygonVisualData fill = new PolygonVisualData("fillShape", polygon01);
        fill.getTags().add("Fill");
        svd.getShapes().add(lowerShape);
        svd.getShapes().add(upperShape);
        svd.getShapes().add(fill);
    }
}

/*
 * The view for the spline area series, holding two paths: a filled polygon and a stroked polyline,
 * each backed by a PathGeometry. renderPolarSplineArea gives both geometries the same spline,
 * built from the points plus one wrap-around point, and clearPolarSplineArea resets them. Both
 * methods mark the view dirty. Appearance setup styles the polygon with the model's brush and
 * opacity and the polyline with its outline, thickness and dash. Hit drawing swaps in the hit
 * brush. renderOverride draws the polygon and then the polyline, and export tags them "Fill" and
 * "Main".
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Extensions;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.util.Numeric;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Path;

/** 
 Represents the view of PolarSplineAreaSeries.
*/
public class PolarSplineAreaSeriesView extends PolarLineSeriesBaseView
{
    //region Fields
    private Path polyline = new Path();
    /**
     * The polygon supplies the filled area and the polyline supplies the outline.
     */
    private Path polygon = new Path();

    {
        // The instance initializer runs before the constructor body, so the PathGeometry casts in
        // the clear and render methods always find a geometry.
        polyline.setData(new PathGeometry());
        polygon.setData(new PathGeometry());
    }

    //endregion

    //region Properties
    protected PolarSplineAreaSeriesImplementation getPolarSplineAreaModel()
    {
        return _polarSplineAreaModel;
    }
    protected PolarSplineAreaSeriesImplementation setPolarSplineAreaModel(PolarSplineAreaSeriesImplementation value)
    {
        return _polarSplineAreaModel = value;
    }
    private PolarSplineAreaSeriesImplementation _polarSplineAreaModel;
    //endregion

    //region Constructor
    public PolarSplineAreaSeriesView(PolarSplineAreaSeriesImplementation model)
    {
        super(model);

        setPolarSplineAreaModel(model);
    }
    //endregion

    //region Rendering
    public void onInit()
    {
        super.onInit();

        // Thumbnail views skip the legend badge template; only the full view sets one on the
        // model.
        if (!this.getIsThumbnailView())
        {
            DataTemplate template = new DataTemplate();
            template.setRender(new DataTemplateRenderHandler(){ public void invoke(DataTemplateRenderInfo e)
            {
                LegendTemplates.rectBadgeTemplate(e);
            }});
            template.setMeasure(new DataTemplateMeasureHandler(){ public void invoke(DataTemplateMeasureInfo e)
            {
                LegendTemplates.legendItemBadgeMeasure(e);
            }});
            this.getModel().setLegendItemBadgeTemplate(template);
        }
    }

    public Path getPolygon()
    {
        return polygon;
    }

    public void clearPolarSplineArea()
    {
        // Both geometries are emptied and the view is marked dirty so the cleared state gets
        // drawn.
        Extensions.reset(Caster.dynamicCast(polygon.getData(), PathGeometry.class));
        Extensions.reset(Caster.dynamicCast(polyline.getData(), PathGeometry.class));

        makeDirty();
    }

    /**
     * A final holder lets the anonymous providers below read the points list.
     */
    final class RenderPolarSplineAreaState
    {
        public List__1<Point> points;
    }

    public void renderPolarSplineArea(List__1<Point> points, double stiffness)
    {
        final RenderPolarSplineAreaState state = new RenderPolarSplineAreaState();
        state.points = points;
        // one extra point wraps back to the first to close the spline
        Caster.dynamicCast(polyline.getData(), PathGeometry.class).setFigures(Numeric.spline2D(state.points.getCount() + 1, new Func__2<Integer, Double>(){ 
    		public Double invoke(Integer i) 
    		{                     
    			// Indexes run from 0 to count; an index at or past count maps back to the start.
    			// For example, with 4 points, i = 4 reads inner[0], so the spline ends where it
    			// began.
    			return (i < state.points.getCount() ? (state.points.inner[i]).getX() : (state.points.inner[i - state.points.getCount()]).getX());
    		}
    	}, new Func__2<Integer, Double>(){ 
    		public Double invoke(Integer i) 
    		{                     
    			return (i < state.points.getCount() ? (state.points.inner[i]).getY() : (state.points.inner[i - state.points.getCount()]).getY());
    		}
    	}, stiffness));

        // The polygon gets the same spline as the polyline, so the fill and the outline follow the
        // same curve.
        Caster.dynamicCast(polygon.getData(), PathGeometry.class).setFigures(Numeric.spline2D(state.points.getCount() + 1, new Func__2<Integer, Double>(){ 
    		public Double invoke(Integer i) 
    		{                     
    			return (i < state.points.getCount() ? (state.points.inner[i]).getX() : (state.points.inner[i - state.points.getCount()]).getX());
    		}
    	}, new Func__2<Integer, Double>(){ 
    		public Double invoke(Integer i) 
    		{                     
    			return (i < state.points.getCount() ? (state.points.inner[i]).getY() : (state.points.inner[i - state.points.getCount()]).getY());
    		}
    	}, stiffness));         

        // The view is marked dirty so the new figures get drawn.
        makeDirty();
    }

    protected void setupAppearanceOverride()
    {
        super.setupAppearanceOverride();

        polygon.setFill(getModel().getActualBrush());
        polygon.setOpacity(getModel().getActualAreaFillOpacity());

        polyline.setStroke(getModel().getActualOutline());
        polyline.setStrokeThickness(getModel().getThickness());
        polyline.setStrokeDashArray(getModel().getDashArray());
        polyline.setStrokeDashCap(getModel().getDashCap().getValue());
    }

    protected void setupHitAppearanceOverride()
    {
        super.setupHitAppearanceOverride();

        Brush hitBrush = getHitBrush();

        polygon.setFill(hitBrush);
        // Hit shapes use full opacity and an outline thickened by HIT_THICKNESS_AUGMENT, so they
        // cover the area and a wider band along its edge.
        polygon.setOpacity(1.0);
        polyline.setStroke(hitBrush);
        polyline.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
    }

    protected void renderOverride(RenderingContext context, boolean isThumbnailView)
    {
        super.renderOverride(context, isThumbnailView);
        if (context.getShouldRender())
        {
            // The polygon is drawn first, so the outline sits on top of the fill.
            context.renderPath(polygon);
            context.renderPath(polyline);
        }
    }
    //endregion

    protected void applyDropShadowDefaultSettings()
    {
        // Default drop shadow: semi-transparent grey, blur of 5, and offsets of 5 on both axes.
        Color color =new Color();
        color.setColorString("rgba(95,95,95,0.5)");
        getModel().setShadowColor(color);
        getModel().setShadowBlur(5.0);
        getModel().setShadowOffsetX(5.0);
        getModel().setShadowOffsetY(5.0);
    }

    //region Export
    public void exportViewShapes(SeriesVisualData visualData)
    {
        super.exportViewShapes(visualData);

        // The outline is exported as "polarShape" tagged "Main" and the fill as "fillShape" tagged
        // "Fill", with the outline added first.
        PathVisualData pathVisualData = new PathVisualData("polarShape", polyline);
        pathVisualData.getTags().add("Main");
        PathVisualData pathVisualData1 = new PathVisualData("fillShape", polygon);
        pathVisualData1.getTags().add("Fill");
        visualData.getShapes().add(pathVisualData);
        visualData.getShapes().add(pathVisualData1);
    }
    //endregion

}

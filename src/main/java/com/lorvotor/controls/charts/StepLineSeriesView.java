/*
 * Owns three paths, two lines and a fill polygon between them, plus matching copies used for hit
 * testing. rasterizeStepLine fills the paths from the doubled buckets through the anchored model's
 * line rasterizer and marks the view dirty. setupHitAppearanceOverride copies the current path
 * data into the hit shapes. renderOverride draws either set, exportViewShapes publishes the three
 * visible paths, and clearStepLine empties them.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Path;

public class StepLineSeriesView extends AnchoredCategorySeriesView
{

    /**
    * Constructs an instance of the StepLineSeriesView class.
    */
    public StepLineSeriesView(StepLineSeriesImplementation model)
    {
        super(model);

        setStepModel(model);
    }




//region stepModel

    private StepLineSeriesImplementation _stepModel;

    protected StepLineSeriesImplementation setStepModel(StepLineSeriesImplementation value)
    {
        this._stepModel = value;
        return value;
    }

    protected StepLineSeriesImplementation getStepModel()
    {
        return _stepModel;
    }

//endregion

    private Path polyline0 = new Path();
    /**
     * The fill polygon lies between the lower and upper lines.
     */
    private Path polygon01 = new Path();
    private Path polyline1 = new Path();


    /**
    * Get lower line.
    *
    * @return The lower line.
    */

    public Path getLine0()
    {
        return polyline0;
    }

    /**
    * Get upper line.
    *
    * @return The upper line.
    */

    public Path getLine1()
    {
        return polyline1;
    }


    /**
    * Get Fill area.
    *
    * @return The fill area.
    */

    public Path getFillArea()
    {
        return this.polygon01;
    }

    /**
    * Clear paths.
    */

    public void clearStepLine()
    {
        polygon01.setData(null);
        polyline0.setData(null);
        polyline1.setData(null);
        makeDirty();
    }

    /**
    * Rasterize paths
    */
    public void rasterizeStepLine(int count, List__1<float[]> buckets, boolean canUseXData1, UnknownValuePlotting unknownValuePlotting, Clipper clipper, int bucketSize, double resolution)
    {

        // The rasterizer belongs to the anchored model, so its sorting-axis flag is reset from the
        // current x axis on every call before the paths are rebuilt.
        getAnchoredModel().getLineRasterizer().setIsSortingAxis(Caster.<ISortingAxis>dynamicCast(getCategoryModel().fetchXAxis(), ISortingAxis.class) != null);

        getAnchoredModel().getLineRasterizer().rasterizePolylinePaths(this.polyline0, this.polygon01, this.polyline1, count, buckets, canUseXData1, unknownValuePlotting, clipper, bucketSize, resolution);

        // Requests a redraw so the new path data is shown.
        makeDirty();
    }


//region Hit
    private Path _hitPolyline1 = new Path();
    private Path _hitPolyline0 = new Path();
    private Path _hitPolygon01 = new Path();

    /**
     * The hit shapes share path data taken at this moment, so they must be set up again after the
     * lines are rasterized again. The lines are widened by HIT_THICKNESS_AUGMENT to make them
     * easier to hit. The fill is made fully opaque, unlike the visible fill, which is drawn at
     * reduced opacity.
     */
    protected void setupHitAppearanceOverride()
    {
        super.setupHitAppearanceOverride();

        // copy data into hit shapes
        this._hitPolyline0.setData(this.polyline0.getData());
        this._hitPolyline1.setData(this.polyline1.getData());
        this._hitPolygon01.setData(this.polygon01.getData());

        // set hit appearance
        Brush hitBrush = getHitBrush();
        _hitPolyline0.setStroke(hitBrush);
        _hitPolyline0.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        _hitPolyline1.setStroke(hitBrush);
        _hitPolyline1.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
        _hitPolygon01.setFill(hitBrush);
        _hitPolygon01.setOpacity(1.0);

    }
//endregion Hit

    protected void renderOverride(RenderingContext context, boolean isHitTesting)
    {
        super.renderOverride(context, isHitTesting);

        if (context.getShouldRender())
        {
            // In both modes the fill is drawn first so the two lines lie on top of it.
            if (isHitTesting)
            {
                context.renderPath(_hitPolygon01);
                context.renderPath(_hitPolyline0);
                context.renderPath(_hitPolyline1);
            }
            else
            {
                context.renderPath(polygon01);
                context.renderPath(polyline0);
                context.renderPath(polyline1);
            }
        }
    }

    /** 
    * Exports shapes. to be used to export the view. 
    * 
    * @param svd Series visual data.
    */
    public void exportViewShapes(SeriesVisualData svd)
    {
        super.exportViewShapes(svd);
        // Only the lower line is tagged Main, marking it as the primary shape of the export.
        PathVisualData sh = new PathVisualData("lowerShape", this.polyline0);
        sh.getTags().add("Lower"); sh.getTags().add("Main");

        PathVisualData sh1 = new PathVisualData("upperShape", this.polyline1);
        sh1.getTags().add("Upper");
        PathVisualData sha = new PathVisualData("translucentShape", this.polygon01);
        sha.getTags().add("Translucent");
        svd.getShapes().add(sh);
        svd.getShapes().add(sh1);
        svd.getShapes().add(sha);
    }

    protected void applyDropShadowDefaultSettings()
    {
        // Default drop shadow is a half-transparent grey, blurred by 3 and offset 1 across and 4
        // down, applied to each shape separately rather than as one shadow.
        Color c = new Color();
        c.setColorString("rgba(95,95,95,0.5)");

        this.getModel().setShadowColor(c);
        this.getModel().setShadowBlur(3.0);
        this.getModel().setShadowOffsetX(1.0);
        this.getModel().setShadowOffsetY(4.0);
        this.getModel().setUseSingleShadow(false);

    }
}

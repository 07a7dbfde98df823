/*
 * Step area series view: owns two polygons and two polylines that StepAreaSeriesImplementation
 * styles and that rasterizeStepArea fills through the anchored model's shared line rasterizer.
 * onInit installs a rectangular legend badge for non-thumbnail views. Hit testing uses a parallel
 * set of four paths given the visible paths' data and painted with the hit brush, and
 * renderOverride draws whichever set matches the context, polygons before polylines.
 * exportViewShapes publishes the four visible paths with tags.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * This is an internal class.
 * @hidden
 * @ignore
 */
public class StepAreaSeriesView extends AnchoredCategorySeriesView {

	/**
	 * Typed reference to the model given to the constructor.
	 */
	private StepAreaSeriesImplementation _stepAreaModel;

	protected StepAreaSeriesImplementation setStepAreaModel(StepAreaSeriesImplementation value)
	{
	    _stepAreaModel = value;
	    return value;
	}
	protected StepAreaSeriesImplementation getStepAreaModel()
	{
	    return _stepAreaModel;
	}
	/// <summary>
	/// Initializes a new instance of the StepAreaSeriesView class.
	/// </summary>
	/// <param name="model">The model of the series.</param>
	public StepAreaSeriesView(StepAreaSeriesImplementation model)
	{
		super(model);
	
	    setStepAreaModel(model);
	}

	@Override
	public void onInit()
	{
        super.onInit();

		// Thumbnail views skip the legend badge setup.
		if (!this.getIsThumbnailView())
        {
            // The anonymous object's invoke is called at once to build the template, pairing a
            // rectangle badge renderer with the standard legend badge measure.
            this.getModel().setLegendItemBadgeTemplate(new Object(){
	
                
                public DataTemplate invoke(){
                    DataTemplate ret = new DataTemplate();
                    ret.setRender(new DataTemplateRenderHandler(){
	
	                    public void invoke(DataTemplateRenderInfo info){
	                    	LegendTemplates.rectBadgeTemplate(info);
                    }
                });
                    ret.setMeasure(new DataTemplateMeasureHandler() {

						@Override
						public void invoke(DataTemplateMeasureInfo info) {
							LegendTemplates.legendItemBadgeMeasure(info);
							
						}
                    	
                    });
                    return ret;
                }
            }.invoke());
        }
	}
	
	/**
	 * polygon0 and polygon1 are fill areas and polyline0 and polyline1 are lines; the model gives
	 * polygon1 half the fill opacity of polygon0.
	 */
	private Path polygon0 = new Path();
	private Path polyline0 = new Path();
	private Path polygon1 = new Path();
	private Path polyline1 = new Path();
	
	public Path getPolygon0()
	{
	    return polygon0;
	}
	public Path getPolyline0()
	{
	    return polyline0;
	}
	public Path getPolygon1()
	{
	    return polygon1;
	}
	public Path getPolyline1()
	{
	    return polyline1;
	}
	public void clearStepArea()
	{
	    // Nulling all four data sets empties the area before makeDirty requests a repaint.
	    polygon0.setData(null);
	    polygon1.setData(null);
	    polyline0.setData(null);
	    polyline1.setData(null);
	
	    this.makeDirty();
	}
	
	public void rasterizeStepArea(int count, List__1<float[]> buckets, boolean useX0AsX1, int bucketSize, double resolution, 
		Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> terminatePolygon, UnknownValuePlotting unknownValuePlotting)
	{
	    // The sorting flag is refreshed on every call, since it depends on whichever x axis the
	    // model fetches now.
	    this.getAnchoredModel().getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(this.getCategoryModel().fetchXAxis(), ISortingAxis.class) != null);
	    // terminatePolygon is handed to the rasterizer along with the four paths; the model's
	    // callback closes only the first polygon.
	    this.getAnchoredModel().getLineRasterizer().rasterizePolygonPaths(polygon0,polyline0,polygon1,polyline1, count, buckets,useX0AsX1, bucketSize,resolution, terminatePolygon,unknownValuePlotting);
	    
	    this.makeDirty();
	}
	
	
	/**
	 * Hit paths mirror the visible ones so hit styling never changes what is displayed.
	 */
	private Path _hitPolygon0 = new Path();
	private Path _hitPolyline0 = new Path();
	private Path _hitPolygon1 = new Path();
	private Path _hitPolyline1 = new Path();
	@Override
	protected void setupHitAppearanceOverride()
	{
	    super.setupHitAppearanceOverride();
	
	    // Data is taken from the visible paths at this moment, so hit geometry reflects the last
	    // rasterization.
	    _hitPolygon0.setData(polygon0.getData());
	    _hitPolyline0.setData(polyline0.getData());
	    _hitPolygon1.setData(polygon1.getData());
	    _hitPolyline1.setData(polyline1.getData());
	
	    Brush hitBrush = this.getHitBrush();
	    _hitPolygon0.setFill(hitBrush);
	    // Hit polygons use full opacity, whereas the model sets the visible polygons from the area
	    // fill opacity.
	    _hitPolygon0.setOpacity(1);
	    _hitPolygon1.setFill(hitBrush);
	    _hitPolygon1.setOpacity(1);
	
	    _hitPolyline0.setStroke(hitBrush);
	    // The stroke is wider than the drawn line by HIT_THICKNESS_AUGMENT, enlarging the area
	    // that counts as a hit.
	    _hitPolyline0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	    _hitPolyline1.setStroke(hitBrush);
	    _hitPolyline1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	}
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
	    super.renderOverride(context, isHitContext);
	
	    // Polygons are drawn before polylines so the lines sit on top of the fills, in both the
	    // hit and visible sets.
	    if (isHitContext)
	    {		
	        context.renderPath(_hitPolygon0);
	        context.renderPath(_hitPolygon1);
	        context.renderPath(_hitPolyline0);
	        context.renderPath(_hitPolyline1);
	    }
	    else
	    {
	        context.renderPath(polygon0);
	        context.renderPath(polygon1);
	        context.renderPath(polyline0);
	        context.renderPath(polyline1);
	    }
	
	}
	/// <summary>
	/// This is an internal method for use only by the chart and series components.
	/// </summary>
	/// <param name="svd"></param>
	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
	    super.exportViewShapes(svd);
	    PathVisualData lowerShape = new PathVisualData("lowerShape", this.polyline0);
	    lowerShape.getTags().add("Lower");
	    PathVisualData upperShape = new PathVisualData("upperShape", this.polyline1);
	    upperShape.getTags().add("Upper");
	    // Here the upper line carries the Main tag, unlike the spline view where the lower line
	    // does.
	    upperShape.getTags().add("Main");
	    PathVisualData translucent = new PathVisualData("translucentShape", this.polygon0);
	    translucent.getTags().add("Translucent");
	    PathVisualData fill = new PathVisualData("fillShape", this.polygon1);
	    fill.getTags().add("Fill");
	    
	    // One shape per visible path is exported, in the order lower, upper, translucent, fill.
	    svd.getShapes().add(lowerShape);
	    svd.getShapes().add(upperShape);
	    svd.getShapes().add(translucent);
	    svd.getShapes().add(fill);
	}
}

/*
 * Spline series view: holds two line paths and one fill path, which the model's renderFrame
 * styles, rasterizeSpline fills through the anchored model's shared line rasterizer, and
 * clearSplineLines empties. Before hit testing, setupHitAppearanceOverride gives a parallel set of
 * hit paths the same geometry with the hit brush and widened strokes, and renderOverride draws one
 * set or the other, fill first, depending on the context. exportViewShapes publishes the three
 * visible paths with tags.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * This is an internal class.
 * @hidden
 * @ignore
 */
public class SplineSeriesView extends SplineSeriesBaseView {

	/**
	 * Typed reference to the model given to the constructor, kept alongside the base class's model
	 * reference.
	 */
	private SplineSeriesImplementation _splineModel;

	protected SplineSeriesImplementation setSplineModel(SplineSeriesImplementation value)
	{
	    _splineModel = value;
	    return value;
	}
	protected SplineSeriesImplementation getSplineModel()
	{
	    return _splineModel;
	}
	/// <summary>
	/// Initializes a new instance of the SplineSeriesView class.
	/// </summary>
	/// <param name="model">The model of the series.</param>
	public SplineSeriesView(SplineSeriesImplementation model)
	{
	    super(model);
	
	    setSplineModel(model);
	}
	
	/**
	 * Lower line, fill between the lines, and upper line; created once per view and reused, with
	 * only their data replaced.
	 */
	private Path polyline0 = new Path();
	private Path polygon01 = new Path();
	private Path polyline1 = new Path();
	
	public Path getLine0()
	{
	    return polyline0;
	}
	public Path getLine1()
	{
	    return polyline1;
	}
	public Path getFillArea()
	{
	    return polygon01;
	}
	/// <summary>
	/// Removes all of the cached line path sets from this view.
	/// </summary>
	public void clearSplineLines()
	{
	    // Null data leaves each path with nothing to draw; makeDirty then requests a repaint.
	    polygon01.setData(null);
	    polyline0.setData(null);
	    polyline1.setData(null);
	
	    this.makeDirty();
	}
	
	public void rasterizeSpline(int count, List__1<float[]> buckets, boolean useX0AsX1, 
		UnknownValuePlotting unknownValuePlotting, Clipper clipper, int bucketSize, double resolution)
	{
	    // The sorting flag is set on the shared rasterizer before every use, because it depends on
	    // whichever x axis the model fetches now.
	    this.getAnchoredModel().getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(this.getCategoryModel().fetchXAxis(), ISortingAxis.class) != null);
	    this.getAnchoredModel().getLineRasterizer().rasterizePolylinePaths(polyline0, polygon01, polyline1, count, buckets, useX0AsX1, unknownValuePlotting, clipper, bucketSize, resolution);
	    // The paths have changed, so the view must repaint.
	    this.makeDirty();
	}
	
	
	/**
	 * Separate hit paths let the hit brush and thicker strokes apply without altering the visible
	 * paths.
	 */
	private Path _hitPolyline1 = new Path();
	private Path _hitPolyline0 = new Path();
	private Path _hitPolygon01 = new Path();
	@Override
	protected void setupHitAppearanceOverride()
	{	
	
	    super.setupHitAppearanceOverride();
	
	    // Hit paths take the visible paths' current data, so this must run after rasterization for
	    // hit geometry to match what is drawn.
	    _hitPolyline0.setData(polyline0.getData());
	    _hitPolyline1.setData(polyline1.getData());
	    _hitPolygon01.setData(polygon01.getData());
	    
	    Brush hitBrush = this.getHitBrush();
	
	    _hitPolyline0.setStroke(hitBrush);
	    // Widened by HIT_THICKNESS_AUGMENT so a hit registers slightly beyond the drawn line; with
	    // thickness 2 the hit stroke is 2 plus that augment.
	    _hitPolyline0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	    _hitPolyline1.setStroke(hitBrush);
	    _hitPolyline1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	    _hitPolygon01.setFill(hitBrush);
	    // Full opacity here, unlike the 0.75 factor the model applies to the visible fill.
	    _hitPolygon01.setOpacity(1);
	}
	
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
	    super.renderOverride(context, isHitContext);
	
	    // Nothing is drawn when the context reports it should not render; in both sets the fill
	    // goes first so the lines appear above it.
	    if (context.getShouldRender())
	    {
	        if (isHitContext)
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

	/// <summary>
	/// This is an internal method for use only by the chart and series components.
	/// </summary>
	/// <param name="svd"></param>
	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
	    super.exportViewShapes(svd);
	    // The lower line carries the Main tag here, whereas the step area view tags its upper line
	    // Main.
	    PathVisualData lowerShape = new PathVisualData("lowerShape", this.polyline0);
	    lowerShape.getTags().add("Lower");
	    lowerShape.getTags().add("Main");
	    PathVisualData upperShape = new PathVisualData("upperShape", this.polyline1);
	    upperShape.getTags().add("Upper");
	    PathVisualData translucent = new PathVisualData("translucentShape", this.polygon01);
	    translucent.getTags().add("Translucent");
	    
	    
	    svd.getShapes().add(lowerShape);
	    svd.getShapes().add(upperShape);
	    svd.getShapes().add(translucent);
	}
}

/*
 * Holds the four paths an area series draws, which are two filled polygons and two stroke lines,
 * plus a second set of four paths used only for hit testing. AreaSeriesImplementation.renderFrame
 * sends bucketed data to rasterizeArea, which has the model's line rasterizer fill the visible
 * paths in place, and clearAreaLines empties them. setupHitAppearanceOverride copies whatever
 * geometry the visible paths hold at that moment into the hit paths and paints them with the hit
 * brush. renderOverride then draws either the visible set or the hit set, fills before lines.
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
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Path;

public class AreaSeriesView extends AnchoredCategorySeriesView
{

/**
 * Typed reference to the area model, so callers need no cast; the constructor assigns it from the
 * same model object it passes to the base view.
 */
private AreaSeriesImplementation _areaModel;

/**
 * Returns the value it stores so the assignment can be used inside an expression.
 */
protected AreaSeriesImplementation setAreaModel(AreaSeriesImplementation value)
{
	this._areaModel = value;return value;
}
protected AreaSeriesImplementation getAreaModel()
{
	return this._areaModel;
}

public AreaSeriesView(AreaSeriesImplementation model)
	{
		super(model);
		this.setAreaModel(model);
	}
/**
 On Init of the view
 
*/
public void onInit()
{
	super.onInit();

	// Thumbnail views skip this step, so only full views install the rectangle badge template and
	// its measure handler on the model's legend item.
	if (!this.getIsThumbnailView())
	{
		DataTemplate elementDT = new DataTemplate();
		elementDT.setRender(new DataTemplateRenderHandler()
		{
			public void invoke(DataTemplateRenderInfo args)
			{
				LegendTemplates.rectBadgeTemplate(args);
			}
		}
		);
		elementDT.setMeasure(new DataTemplateMeasureHandler()
		{
			public void invoke(DataTemplateMeasureInfo args)
			{
				LegendTemplates.legendItemBadgeMeasure(args);
			}
		}
		);
		this.getModel().setLegendItemBadgeTemplate(elementDT);
	}
}

/**
 * Fill polygon exported as "translucentShape"; renderFrame gives it the full area fill opacity.
 */
private Path polygon0 = new Path();
public Path getPolygon0()
{
	return this.polygon0;
}
private Path polyline0 = new Path();
/**
 Line element.
*/
public Path getLine0()
{
	return this.polyline0;
}
/**
 * Second fill polygon exported as "fillShape"; renderFrame gives it half the opacity of polygon0.
 */
private Path polygon1 = new Path();
public Path getPolygon1()
{
	return this.polygon1;
}
private Path polyline1 = new Path();
/**
 Line element.
*/
public Path getLine1()
{
	return this.polyline1;
}

/**
 Clears the rendered shapes.
 
*/
public void clearAreaLines()
{
	// Nulling the data empties all four visible shapes, and makeDirty marks the view so the empty
	// state is drawn; the hit copies are left unchanged until the next setupHitAppearanceOverride.
	this.polygon0.setData(null);
	this.polygon1.setData(null);
	this.polyline0.setData(null);
	this.polyline1.setData(null);
	this.makeDirty();
}

/**
 Converts the bucketed read information into stroke and fill paths
 
 @param bucketCount
 @param buckets
 @param useX0AsX1
 @param bucketSize
 @param xResolution
 @param terminatePoly
 @param valueApproach
*/
public void rasterizeArea(int bucketCount, List__1<float[]> buckets, boolean useX0AsX1, int bucketSize, double xResolution, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> terminatePoly, UnknownValuePlotting valueApproach)
{
	// The sorting flag is recomputed on every call from whether the current x axis casts to
	// ISortingAxis, so a changed axis type takes effect before the paths are built.
	this.getAnchoredModel().getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(this.getCategoryModel().fetchXAxis(), ISortingAxis.class) != null);
	// The four visible paths are filled in place, and terminatePoly is passed on so the caller
	// decides how each polygon is closed.
	this.getAnchoredModel().getLineRasterizer().rasterizePolygonPaths(this.polygon0, this.polyline0, this.polygon1, this.polyline1, bucketCount, buckets, useX0AsX1, bucketSize, xResolution, terminatePoly, valueApproach);

	this.makeDirty();
}

private Path _hitPolygon0 = new Path();
private Path _hitPolyline0 = new Path();
private Path _hitPolygon1 = new Path();
private Path _hitPolyline1 = new Path();

protected void setupHitAppearanceOverride()
{
	super.setupHitAppearanceOverride();

	// The hit paths reuse the geometry the visible paths hold at this call, so hit shapes match
	// only the most recent rasterization before this method runs.
	this._hitPolygon0.setData(this.polygon0.getData());
	this._hitPolyline0.setData(this.polyline0.getData());
	this._hitPolygon1.setData(this.polygon1.getData());
	this._hitPolyline1.setData(this.polyline1.getData());

	Brush hitBrush =  this.getHitBrush();
	this._hitPolygon0.setFill(hitBrush);
	// Full opacity keeps the hit brush colour unblended, whatever fill opacity renderFrame set on
	// the visible polygons.
	this._hitPolygon0.setOpacity(1.0);
	this._hitPolygon1.setFill(hitBrush);
	this._hitPolygon1.setOpacity(1.0);
	
	// Use a slightly thicker hit line
	this._hitPolyline0.setStroke(hitBrush);
	// For example, with a series thickness of 2 the hit line is 2 + HIT_THICKNESS_AUGMENT wide, so
	// points just beside the drawn line still register.
	this._hitPolyline0.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	this._hitPolyline1.setStroke(hitBrush);
	this._hitPolyline1.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
}

protected void renderOverride(RenderingContext rc, boolean isHitTest)
{
	super.renderOverride( rc, isHitTest);

	// In both passes the polygons are rendered before the lines, so the lines are drawn over the
	// fills.
	if (isHitTest)
	{
		rc.renderPath(this._hitPolygon0);
		rc.renderPath(this._hitPolygon1);
		rc.renderPath(this._hitPolyline0);
		rc.renderPath(this._hitPolyline1);
	}
	else
	{
		rc.renderPath(this.polygon0);
		rc.renderPath(this.polygon1);
		rc.renderPath(this.polyline0);
		rc.renderPath(this.polyline1);
	}
}

/**
 Exports the visual data of the view and appends it to the supplied SeriesVisualData
 @param svd
*/
public void exportViewShapes(SeriesVisualData svd)
{
	super.exportViewShapes(svd);
	
	// Each path is exported under a fixed name with tags; only the upper line also carries "Main",
	// and the shapes are appended lines first, then polygons.
	PathVisualData polyline0 = new PathVisualData("lowerShape", this.polyline0);
	polyline0.getTags().add("Lower");
	
	PathVisualData polyline1 = new PathVisualData("upperShape", this.polyline1);
	polyline1.getTags().add("Upper");
	polyline1.getTags().add("Main");
	
	PathVisualData polygon0 = new PathVisualData("translucentShape", this.polygon0);
	polygon0.getTags().add("Translucent");
	
	PathVisualData polygon1 = new PathVisualData("fillShape", this.polygon1);
	polygon1.getTags().add("Fill");
	
	
	svd.getShapes().add(polyline0);
	svd.getShapes().add(polyline1);
	svd.getShapes().add(polygon0);
	svd.getShapes().add(polygon1);
}


protected void applyDropShadowDefaultSettings()
 {
     // The default shadow is half-transparent grey with blur 5 and offsets 1 and -3.
     Color shadowColor = new Color();
     shadowColor.setColorString("rgba(95,95,95,0.5)");
     this.getModel().setShadowColor(shadowColor);
     this.getModel().setShadowBlur(5);
     this.getModel().setShadowOffsetX(1);
     this.getModel().setShadowOffsetY(-3);
 }

}

/*
 * Draws a polar area series as two paths built from the same points: an outline polyline and a
 * filled polygon. renderPolarArea passes the point list to the model's current renderer once for
 * each path, and clearPolarArea empties both. Both then mark the view dirty so the next render
 * pass uses the new geometry. The two appearance overrides style the paths from the model for
 * normal and hit-test drawing. renderOverride draws the fill before the outline, and
 * exportViewShapes publishes both paths as tagged visual data.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Path;

public class PolarAreaSeriesView extends PolarLineSeriesBaseView
{
	
	
	//region PolarAreaModel

	private PolarAreaSeriesImplementation _polarAreaModel;
	protected PolarAreaSeriesImplementation setPolarAreaModel(PolarAreaSeriesImplementation value)
	{
		this._polarAreaModel = value;
		return value;
	}
	protected PolarAreaSeriesImplementation getPolarAreaModel()
	{
		return this._polarAreaModel;
	}

	//endregion

	public PolarAreaSeriesView (PolarAreaSeriesImplementation model)
	{
		super(model);
		this.setPolarAreaModel(model);
	}	

    @Override
	public void onInit()
	{
		super.onInit();
		// Thumbnail views get no legend badge. Otherwise the model gets a template whose render
		// and measure steps both go to the rectangle badge helpers in LegendTemplates.
		if (!this.getIsThumbnailView())
		{
	        DataTemplate template = new DataTemplate();
	        template.setRender(new DataTemplateRenderHandler() {

				@Override
				public void invoke(DataTemplateRenderInfo context) {
					com.lorvotor.controls.charts.LegendTemplates.rectBadgeTemplate(context);
				}
	        	
	        });
	        template.setMeasure(new DataTemplateMeasureHandler() {
				@Override
				public void invoke(DataTemplateMeasureInfo context) {
					com.lorvotor.controls.charts.LegendTemplates.legendItemBadgeMeasure(context);
				}
	        });
	        this.getModel().setLegendItemBadgeTemplate(template);
		}
	}
	
	 /**
	  * Outline path that is only stroked; its stroke, thickness and dash settings come from
	  * setupAppearanceOverride.
	  */
	 private Path polyline = new Path();
	 
	 /**
	  * Filled area path; setupAppearanceOverride sets its brush and area fill opacity.
	  */
	 private Path polygon = new Path();
	 
	 public Path getPolygon()
	 {
	 	return polygon;
	 }
	
	 public void clearPolarArea()
	 {
	     // Clearing the geometry of both paths keeps the outline and the fill from drifting apart.
	     this.polygon.setData(null);
	     this.polyline.setData(null);
	     this.makeDirty();
	 }
	
	 public void renderPolarArea(IEnumerable__1<Point> points, double Resolution)
	 {
	     // The points are gathered into one list before either render call, so both paths are
	     // built from the same list instance.
	     List__1<Point> pointsList = new List__1<Point>(new TypeInfo(Point.class), points);
	     this.getPolarAreaModel().getCurrentRenderer().render(polyline, pointsList, Resolution);
	
	     // The same renderer builds the polygon from the same list, so the fill and the outline
	     // follow identical points.
	     this.getPolarAreaModel().getCurrentRenderer().render(polygon, pointsList, Resolution);

	     // Without marking the view dirty, the new geometry would not be drawn until something
	     // else triggered a redraw.
	     this.makeDirty();
	 }

    @Override
    protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();

        this.polyline.setStroke(this.getModel().getActualOutline());
        this.polyline.setStrokeThickness(this.getModel().getThickness());
        this.polyline.setStrokeDashArray(this.getModel().getDashArray());
        this.polyline.setStrokeDashCap(this.getModel().getDashCap().getValue());

        this.polygon.setFill(this.getModel().getActualBrush());
        this.polygon.setOpacity(this.getModel().getActualAreaFillOpacity());
	}

    @Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		Brush hitBrush = this.getHitBrush();
        this.polyline.setStroke(hitBrush);
        // In the hit pass the stroke is widened by HIT_THICKNESS_AUGMENT beyond the visible
        // thickness, which makes thin outlines easier to hit.
        this.polyline.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);

        this.polygon.setFill(hitBrush);
        // Full opacity draws the hit brush at full strength instead of at the area fill opacity
        // that the normal pass sets.
        this.polygon.setOpacity(1);
	}

    @Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);

		if (context.getShouldRender())
        {
            // The polygon is drawn first so that the outline is painted over the fill's edge.
            context.renderPath(this.polygon);
            context.renderPath(this.polyline);
        }
	}

    @Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);

		// The tags "Main" and "Fill" mark each exported shape's role so consumers can tell the
		// outline from the fill.
		PathVisualData polarShape = new PathVisualData("polarShape", this.polyline);
		polarShape.getTags().add("Main");
		PathVisualData fill = new PathVisualData("fillShape", this.polygon);
		fill.getTags().add("Fill");

		svd.getShapes().add(polarShape);
		svd.getShapes().add(fill);
	}


    @Override
	protected void applyDropShadowDefaultSettings()
	{
		// These replace the inherited shadow defaults with a half-transparent grey shadow, blur 5,
		// offset 5 on each axis.
		Color color;
		color = new Color();
		color.setColorString("rgba(95,95,95,0.5)");

		this.getModel().setShadowColor(color);
		this.getModel().setShadowBlur(5);
		this.getModel().setShadowOffsetX(5);
		this.getModel().setShadowOffsetY(5);
	}


}

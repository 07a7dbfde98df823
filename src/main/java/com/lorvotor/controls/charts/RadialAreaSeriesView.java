/*
 * Holds and draws the four paths of a radial area series: polygon0 and polygon1 are fills, and
 * polyline0 and polyline1 are their outlines. The model fills them through rasterizeArea and
 * empties them through clearRadialArea, and both methods call makeDirty afterwards.
 * setupAppearanceOverride and setupHitAppearanceOverride style the same paths for normal and
 * hit-test drawing. renderOverride paints them, and exportViewShapes publishes them as tagged
 * shapes. onInit also sets the resolution and the legend badge, but only for views that are not
 * thumbnails.
 */
package com.lorvotor.controls.charts;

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

public class RadialAreaSeriesView extends AnchoredRadialSeriesView {
	// #region Model

	private RadialAreaSeriesImplementation _radialAreaModel;

	/**
	 * Set by the constructor next to the model that the base class receives, so the typed
	 * reference and the base reference are the same object.
	 */
	protected RadialAreaSeriesImplementation setRadialAreaModel(
			RadialAreaSeriesImplementation value) {
		_radialAreaModel = value;
		return value;
	}

	protected RadialAreaSeriesImplementation getRadialAreaModel() {
		return _radialAreaModel;
	}

	// #endregion

	// #region Constructor

	public RadialAreaSeriesView(RadialAreaSeriesImplementation model) {
		super(model);
		this.setRadialAreaModel(model);
	}

	// #endregion

	// #region Init Overrides

	public void onInit() {
		super.onInit();
		// Thumbnail views skip both settings and keep whatever resolution and badge template the
		// model already has.
		if (!this.getIsThumbnailView()) {
			this.getModel().setResolution(4);

			// #region Legend Item Templates
			this.getModel()
					.setLegendItemBadgeTemplate(new Object() {
						public DataTemplate invoke() {
							DataTemplate lit = new DataTemplate();
							lit.setRender(new DataTemplateRenderHandler() {
								public void invoke(DataTemplateRenderInfo arg1) {
									LegendTemplates.rectBadgeTemplate(arg1);
								}
							});
							lit
									.setMeasure(new DataTemplateMeasureHandler() {
										public void invoke(
												DataTemplateMeasureInfo arg1) {
											LegendTemplates
													.legendItemBadgeMeasure(arg1);
										}
									});
							return lit;
						}
					}.invoke());
			// #endregion
		}
	}

	// #endregion

	// #region Logical Elements

	public Path polygon0 = new Path();
	public Path polyline0 = new Path();

	public Path polygon1 = new Path();
	public Path polyline1 = new Path();

	// #endregion

	// #region Methods

	public void clearRadialArea() {
		// Clearing the data of all four paths removes the whole area; makeDirty then flags the
		// view.
		polygon0.setData(null);
		polyline0.setData(null);
		polygon1.setData(null);
		polyline1.setData(null);

		makeDirty();
	}

	public void rasterizeArea(int bucketCount, List__1<float[]> buckets,
			boolean lowsOnly, int bucketSize, double resolution,
			Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> terminatePolygon,
			UnknownValuePlotting uvp) {

		// The rasterizer writes its results straight into the four path fields of this view;
		// terminatePolygon and uvp are passed through unchanged.
		getAnchoredRadialModel().getLineRasterizer()
				.rasterizePolygonPaths(polygon0, polyline0, polygon1, polyline1,
				bucketCount, buckets, lowsOnly, bucketSize, resolution,
				terminatePolygon, uvp);

		makeDirty();
	}

	// #endregion

	// #region Property Setup Methods

	protected void setupAppearanceOverride() {
		super.setupAppearanceOverride();

		// polygon1 uses half the area fill opacity, the same ratio renderFrame applies in the
		// model, so the two fills agree whichever of them ran last.
		polygon0.setFill(getModel().getActualBrush());
		polygon0.setOpacity(getModel().getActualAreaFillOpacity());
		polygon1.setFill(getModel().getActualBrush());
		polygon1.setOpacity(getModel().getActualAreaFillOpacity() * .5);

		polyline0.setStroke(getModel().getActualOutline());
		polyline0.setStrokeThickness(getModel().getThickness());
		polyline0.setStrokeDashArray(getModel().getDashArray());
		polyline0.setStrokeDashCap(getModel().getDashCap().getValue());

		polyline1.setStroke(getModel().getActualOutline());
		polyline1.setStrokeThickness(getModel().getThickness());
		polyline1.setStrokeDashArray(getModel().getDashArray());
		polyline1.setStrokeDashCap(getModel().getDashCap().getValue());
	}

	protected void setupHitAppearanceOverride() {
		super.setupHitAppearanceOverride();

		Brush hitBrush = getHitBrush();

		// For hit drawing, outlines widen by HIT_THICKNESS_AUGMENT and both fills become fully
		// opaque, so the whole area and its thickened outline paint in the hit brush.
		polyline0.setStroke(hitBrush);
		polyline0.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);

		polyline1.setStroke(hitBrush);
		polyline1.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);

		polygon0.setFill(hitBrush);
		polygon0.setOpacity(1);
		polygon1.setFill(hitBrush);
		polygon1.setOpacity(1);

	}

	// #endregion Property Setup Methods

	protected void renderOverride(RenderingContext context, boolean isHitTest) {
		super.renderOverride(context, isHitTest);
		// Fills are painted before outlines, so the polylines draw on top; nothing is painted when
		// the context says not to render.
		if (context.getShouldRender()) {
			context.renderPath(polygon0);
			context.renderPath(polygon1);
			context.renderPath(polyline0);
			context.renderPath(polyline1);
		}
	}

	// #region VisualData

	public void exportViewShapes(SeriesVisualData svd) {
		super.exportViewShapes(svd);

		// Shapes are added as lower outline, upper outline, polygon0 and then polygon1; only
		// polyline1 also carries the "Main" tag.
		PathVisualData lowerShape = new PathVisualData("lowerShape", polyline0);
		lowerShape.getTags().add("Lower");

		PathVisualData upperShape = new PathVisualData("upperShape", polyline1);
		upperShape.getTags().add("Upper");
		upperShape.getTags().add("Main");

		PathVisualData translucentShape = new PathVisualData("translucentShape", polygon0);
		translucentShape.getTags().add("Translucent");
		PathVisualData fillShape = new PathVisualData("fillShape", polygon1);
		fillShape.getTags().add("Fill");

		svd.getShapes().add(lowerShape);
		svd.getShapes().add(upperShape);
		svd.getShapes().add(translucentShape);
		svd.getShapes().add(fillShape);

	}

	// #endregion VisualData

}

/*
 * Holds the three shapes of a line series (lower line, upper line and the fill area between them)
 * and draws them on every render pass. rasterizeLine hands these paths to the model's line
 * rasterizer together with the bucketed points. For hit testing it keeps a parallel set of paths
 * that take the visible shapes' geometry in setupHitAppearanceOverride, so hit shapes match the
 * screen only when that runs after rasterization.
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

public class LineSeriesView extends AnchoredCategorySeriesView
{
		/**
		 * Same model object the base constructor receives, kept under its line-specific type so
		 * the line rasterizer can be reached without a cast.
		 */
		private LineSeriesImplementation _lineModel;
		/**
 		* Provides access to the model of the LineSeries 	**/
  			protected LineSeriesImplementation setLineModel(LineSeriesImplementation value)
			{
				 
				_lineModel = value;
				 

				return value;
			}

			/**
 		* Provides access to the model of the LineSeries 	**/
  			protected LineSeriesImplementation getLineModel()
			{
				 
				return _lineModel;
				 
			}

	/**
		Initializes a new instance of the {@link LineSeriesView}
	*/
	public LineSeriesView(LineSeriesImplementation model)
	{
		super(model);
		setLineModel(model);
	}

	private Path line0 = new Path();
	private Path area01 = new Path();
	private Path line1 = new Path();

	/**
		The lower line shape.
	*/
	public Path getLine0()
	{
		return line0;
	}
	/**
		The upper line shape.
	*/
	public Path getLine1()
	{
		return line1;
	}
	/**
		The area under the line shape.
	*/
	public Path getFillArea()
	{
		return area01;
	}
	/**
		Hides the line.
	*/
	public void clearLine()
	{
		// Clearing all three geometries makes both render passes draw nothing until the next
		// rasterization; makeDirty asks for a repaint.
		area01.setData(null);
		line0.setData(null);
		line1.setData(null);
		this.makeDirty();
	}

	public void rasterizeLine(int bucketCount, List__1<float[]> buckets, boolean useX0AsX1, UnknownValuePlotting unknownValuePlotting, Clipper lineClipper, int bucketSize, double resolution)
	{
		// Re-evaluated on every call, so a change of x axis reaches the rasterizer the next time a
		// frame is rasterized; dynamicCast yields null when the axis is not an ISortingAxis.
		this.getLineModel().getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(getCategoryModel().fetchXAxis(), ISortingAxis.class) != null);
		this.getLineModel().getLineRasterizer().rasterizePolylinePaths(line0, area01, line1, bucketCount, buckets, useX0AsX1, unknownValuePlotting, lineClipper, bucketSize, resolution);
		this.makeDirty();
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
	}
	/**
	 * Hit-test copies of the three visible shapes, painted with the hit brush in
	 * setupHitAppearanceOverride.
	 */
	private Path _hitPolyline1 = new Path();

	private Path _hitPolyline0 = new Path();

	private Path _hitPolygon01 = new Path();

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		// Takes whatever geometry the visible shapes hold at this moment, so hit shapes trail the
		// screen if rasterization happens afterwards.
		_hitPolyline0.setData(line0.getData());
		_hitPolyline1.setData(line1.getData());
		_hitPolygon01.setData(area01.getData());
		Brush hitBrush = this.getHitBrush();
		_hitPolyline0.setStroke(hitBrush);
		// Widens the hit stroke beyond the drawn thickness so thin lines are easier to hit.
		_hitPolyline0.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		_hitPolyline1.setStroke(hitBrush);
		_hitPolyline1.setStrokeThickness(getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		_hitPolygon01.setFill(hitBrush);
		// Full opacity keeps the hit brush colour unblended, while the visible fill area is drawn
		// at 0.75 of the render opacity.
		_hitPolygon01.setOpacity(1);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		if (context.getShouldRender())
		{
			if (isHitContext)
			{
				// Area first, then the lines, so the lines sit on top of the fill in both passes.
				context.renderPath(_hitPolygon01);
				context.renderPath(_hitPolyline0);
				context.renderPath(_hitPolyline1);
			}
			else
			{
				context.renderPath(area01);
				context.renderPath(line0);
				context.renderPath(line1);
			}
		}
	}

	/**
		Gets called when exporting the shapes for a series.
		@param svd The visual data to export the shapes into.
	*/

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		// Only the lower shape carries the Main tag.
		PathVisualData lowerSvData = new PathVisualData("lowerShape",line0);
		lowerSvData.getTags().add("Lower");
		lowerSvData.getTags().add("Main");
		PathVisualData svdata = new PathVisualData("upperShape",line1);
		svdata.getTags().add("Upper");
		PathVisualData bottomSvData = new PathVisualData("translucentShape",area01);
		bottomSvData.getTags().add("Translucent");

		// add shapes to the serie's shapes
		svd.getShapes().add(lowerSvData);
		svd.getShapes().add(svdata);
		svd.getShapes().add(bottomSvData);
	}

	@Override
	protected void applyDropShadowDefaultSettings()
	{
		// Default drop shadow: half-transparent grey, blur 3, offset one unit right and four down,
		// applied per shape rather than as one shadow.
		Color c = new Color();
		c.setColorString("rgba(95,95,95,0.5)");
		getModel().setShadowColor(c);
		getModel().setShadowBlur(3);
		getModel().setShadowOffsetX(1);
		getModel().setShadowOffsetY(4);
		getModel().setUseSingleShadow(false);
	}
}

/*
 * Draws a polar spline series as a single Path whose PathGeometry is rebuilt on each render. The
 * model's renderPoints calls clearPolarSpline and then renderPolarSpline with the frame's points
 * and its Stiffness value. Both methods change the geometry in place and call makeDirty so the
 * change gets redrawn. The appearance overrides set the stroke for normal and hit-test drawing,
 * and renderOverride hands the same path to the rendering context.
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
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Path;

public class PolarSplineSeriesView extends PolarLineSeriesBaseView
{
	/**
	* Creates a PolarSplineSeries view.
	*/
	public PolarSplineSeriesView(PolarSplineSeriesImplementation model)
	{
		super(model);

		setPolarSplineModel(model);
	}

	private PolarSplineSeriesImplementation _polarSplineModel;
	protected PolarSplineSeriesImplementation setPolarSplineModel(PolarSplineSeriesImplementation value)
	{
		_polarSplineModel = value;
		return value;
	}
	protected PolarSplineSeriesImplementation getPolarSplineModel()
	{
		return _polarSplineModel;
	}

	/**
	* Initializes the path with a geometry holding a single figure.
	*/
	@Override
	public void onInit()
	{
		super.onInit();

		// Starts the geometry with one empty figure, which renderPolarSpline later replaces.
		PathGeometry geometry = new PathGeometry();
		geometry.getFigures().add(new PathFigure());

		path.setData(geometry);
	}

	/**
	* This is called to clear the shapes generated for the series.
	*/
	public void clearPolarSpline()
	{
		// Empties the existing geometry object instead of assigning a new one, so the path keeps
		// its PathGeometry for the next renderPolarSpline call.
		Extensions.reset(Caster.dynamicCast(path.getData(), PathGeometry.class));
		this.makeDirty();
	}

	/**
	* Renders all the points in the series of the current PolarFrame.
	*/
	public void renderPolarSpline(List__1<Point> points, double stiffness)
	{
		class RenderPolarSplineClosure
		{
			public List__1<Point> points;
		}
		RenderPolarSplineClosure closure = new RenderPolarSplineClosure();
		closure.points = points;

		// Numeric.spline2D receives the point count, per-index accessors for X and Y, and the
		// stiffness (0.5 by default from the model's metadata). The figures it returns replace the
		// geometry's figures. The accessors index the list's inner array directly, so they rely on
		// spline2D asking only for indices below getCount().
		Caster.dynamicCast(path.getData(), PathGeometry.class).setFigures(Numeric.spline2D(closure.points.getCount(), new Func__2<Integer, Double>()
		{
			public Double invoke(Integer i)
			{
				return closure.points.inner[i].getX();
			}

		}, new Func__2<Integer, Double>()
		{
			public Double invoke(Integer i)
			{
				return closure.points.inner[i].getY();
			}

		}
		, stiffness));
		this.makeDirty();
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		path.setStroke(this.getModel().getActualBrush());
		path.setStrokeThickness(this.getModel().getThickness());
		path.setStrokeDashArray(this.getModel().getDashArray());
		path.setStrokeDashCap(this.getModel().getDashCap().getValue());
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();

		Brush hitBrush = this.getHitBrush();
		path.setStroke(hitBrush);
		// Widens the hit-test stroke past the drawn width; a thickness of 2 gives 2 +
		// HIT_THICKNESS_AUGMENT.
		path.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	}

	@Override
	protected void renderOverride(RenderingContext rc, boolean animationEnabled)
	{
		super.renderOverride(rc, animationEnabled);

		// add to visual tree
		rc.renderPath(path);
	}

	@Override
	public void exportViewShapes(SeriesVisualData visualData)
	{
		super.exportViewShapes(visualData);

		PathVisualData pv = new PathVisualData("polarShape", path);
		// The "Main" tag marks this path as the series' primary shape among the exported visual
		// data.
		pv.getTags().add("Main");
		visualData.getShapes().add(pv);
	}

	private Path path = new Path();
	{
		// Gives the path a PathGeometry from construction, so the casts in clearPolarSpline and
		// renderPolarSpline succeed even before onInit runs.
		path.setData(new PathGeometry());
	}

	/**
	* Applies the default drop shadow settings.
	*/
	@Override
	protected void applyDropShadowDefaultSettings()
	{
		// Writes the default shadow values onto the model, not the view, so the model's own shadow
		// settings change.
		Color c = new Color();
		c.setColorString("rgba(95,95,95,0.5)");
		this.getModel().setShadowColor(c);
		this.getModel().setShadowBlur(3);
		this.getModel().setShadowOffsetX(1);
		this.getModel().setShadowOffsetY(4);
		this.getModel().setUseSingleShadow(false);
	}

}

/*
 * Describes one needle shape as numbers, two brushes and ten MorphSegment parts, and turns it into
 * drawable geometry. The static interpolate method builds a new frame between two given frames,
 * weighted by p. getPathGeometry renders eight of the segments in a fixed order into one closed
 * figure. It then renders the two cutout segments into a second closed figure, but only when
 * either of them has points. The segments of a new frame are created by the constructor, and
 * interpolate relies on that because it writes into them in place.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;

class LinearGraphNeedleFrame
{
	private double _needleStartExtent;
	public double setNeedleStartExtent(double value)
	{
		this._needleStartExtent = value;
		return value;
	}
	public double getNeedleStartExtent()
	{
		return this._needleStartExtent;
	}
	private double _needleEndExtent;
	public double setNeedleEndExtent(double value)
	{
		this._needleEndExtent = value;
		return value;
	}
	public double getNeedleEndExtent()
	{
		return this._needleEndExtent;
	}
	private double _needleWidth;
	public double setNeedleWidth(double value)
	{
		this._needleWidth = value;
		return value;
	}
	public double getNeedleWidth()
	{
		return this._needleWidth;
	}
	private double _needleValue;
	public double setNeedleValue(double value)
	{
		this._needleValue = value;
		return value;
	}
	public double getNeedleValue()
	{
		return this._needleValue;
	}
	private double _needleAngle;
	public double setNeedleAngle(double value)
	{
		this._needleAngle = value;
		return value;
	}
	public double getNeedleAngle()
	{
		return this._needleAngle;
	}
	private Brush _needleBrush;
	public Brush setNeedleBrush(Brush value)
	{
		this._needleBrush = value;
		return value;
	}
	public Brush getNeedleBrush()
	{
		return this._needleBrush;
	}
	private Brush _needleOutline;
	public Brush setNeedleOutline(Brush value)
	{
		this._needleOutline = value;
		return value;
	}
	public Brush getNeedleOutline()
	{
		return this._needleOutline;
	}
	private double _needleStrokeThickness;
	public double setNeedleStrokeThickness(double value)
	{
		this._needleStrokeThickness = value;
		return value;
	}
	public double getNeedleStrokeThickness()
	{
		return this._needleStrokeThickness;
	}
	/**
	 * Each MorphSegment field is set to a new instance by the constructor, so interpolate and
	 * getPathGeometry call its methods without null checks.
	 */
	private MorphSegment _innerBase;
	public MorphSegment setInnerBase(MorphSegment value)
	{
		this._innerBase = value;
		return value;
	}
	public MorphSegment getInnerBase()
	{
		return this._innerBase;
	}
	private MorphSegment _innerPoint;
	public MorphSegment setInnerPoint(MorphSegment value)
	{
		this._innerPoint = value;
		return value;
	}
	public MorphSegment getInnerPoint()
	{
		return this._innerPoint;
	}
	private MorphSegment _feature;
	public MorphSegment setFeature(MorphSegment value)
	{
		this._feature = value;
		return value;
	}
	public MorphSegment getFeature()
	{
		return this._feature;
	}
	private MorphSegment _outerPoint;
	public MorphSegment setOuterPoint(MorphSegment value)
	{
		this._outerPoint = value;
		return value;
	}
	public MorphSegment getOuterPoint()
	{
		return this._outerPoint;
	}
	private MorphSegment _outerBase;
	public MorphSegment setOuterBase(MorphSegment value)
	{
		this._outerBase = value;
		return value;
	}
	public MorphSegment getOuterBase()
	{
		return this._outerBase;
	}
	private MorphSegment _outerPointUnderside;
	public MorphSegment setOuterPointUnderside(MorphSegment value)
	{
		this._outerPointUnderside = value;
		return value;
	}
	public MorphSegment getOuterPointUnderside()
	{
		return this._outerPointUnderside;
	}
	private MorphSegment _featureUnderside;
	public MorphSegment setFeatureUnderside(MorphSegment value)
	{
		this._featureUnderside = value;
		return value;
	}
	public MorphSegment getFeatureUnderside()
	{
		return this._featureUnderside;
	}
	private MorphSegment _innerPointUnderside;
	public MorphSegment setInnerPointUnderside(MorphSegment value)
	{
		this._innerPointUnderside = value;
		return value;
	}
	public MorphSegment getInnerPointUnderside()
	{
		return this._innerPointUnderside;
	}
	private MorphSegment _cutout;
	public MorphSegment setCutout(MorphSegment value)
	{
		this._cutout = value;
		return value;
	}
	public MorphSegment getCutout()
	{
		return this._cutout;
	}
	private MorphSegment _cutoutUnderside;
	public MorphSegment setCutoutUnderside(MorphSegment value)
	{
		this._cutoutUnderside = value;
		return value;
	}
	public MorphSegment getCutoutUnderside()
	{
		return this._cutoutUnderside;
	}

	/**
	 * The numeric fields start at 0 and the brushes at null; only the ten segments get objects
	 * here.
	 */
	public LinearGraphNeedleFrame()
	{
		setInnerBase(new MorphSegment());
		setInnerPoint(new MorphSegment());
		setFeature(new MorphSegment());
		setOuterPoint(new MorphSegment());
		setOuterBase(new MorphSegment());
		setOuterPointUnderside(new MorphSegment());
		setFeatureUnderside(new MorphSegment());
		setInnerPointUnderside(new MorphSegment());
		setCutout(new MorphSegment());
		setCutoutUnderside(new MorphSegment());
	}

	/**
	 * Each double comes from min + (max - min) * p, so p = 0 gives min's value and p = 1 gives
	 * max's. For example, needle widths of 4 and 12 at p = 0.25 give 4 + 8 * 0.25 = 6. The brushes
	 * are blended by BrushUtil in RGB mode. Both min and max must be non-null because they are
	 * read directly.
	 */
	public static LinearGraphNeedleFrame interpolate(double p, double q, LinearGraphNeedleFrame min, LinearGraphNeedleFrame max)
	{
		LinearGraphNeedleFrame ret = new LinearGraphNeedleFrame();
		ret.setNeedleStartExtent(min.getNeedleStartExtent() + (max.getNeedleStartExtent() - min.getNeedleStartExtent()) * p);
		ret.setNeedleEndExtent(min.getNeedleEndExtent() + (max.getNeedleEndExtent() - min.getNeedleEndExtent()) * p);
		ret.setNeedleWidth(min.getNeedleWidth() + (max.getNeedleWidth() - min.getNeedleWidth()) * p);
		ret.setNeedleAngle(min.getNeedleAngle() + (max.getNeedleAngle() - min.getNeedleAngle()) * p);
		ret.setNeedleValue(min.getNeedleValue() + (max.getNeedleValue() - min.getNeedleValue()) * p);
		ret.setNeedleBrush(BrushUtil.getInterpolation(min.getNeedleBrush(), p, max.getNeedleBrush(), InterpolationMode.RGB));
		ret.setNeedleOutline(BrushUtil.getInterpolation(min.getNeedleOutline(), p, max.getNeedleOutline(), InterpolationMode.RGB));
		ret.setNeedleStrokeThickness(min.getNeedleStrokeThickness() + (max.getNeedleStrokeThickness() - min.getNeedleStrokeThickness()) * p);
		// These calls fill the segments that the constructor made for ret; they do not create new
		// ones.
		ret.getInnerBase().interpolateSegment(p, min.getInnerBase(), max.getInnerBase());
		ret.getInnerPoint().interpolateSegment(p, min.getInnerPoint(), max.getInnerPoint());
		ret.getFeature().interpolateSegment(p, min.getFeature(), max.getFeature());
		ret.getOuterPoint().interpolateSegment(p, min.getOuterPoint(), max.getOuterPoint());
		ret.getOuterBase().interpolateSegment(p, min.getOuterBase(), max.getOuterBase());
		ret.getOuterPointUnderside().interpolateSegment(p, min.getOuterPointUnderside(), max.getOuterPointUnderside());
		ret.getFeatureUnderside().interpolateSegment(p, min.getFeatureUnderside(), max.getFeatureUnderside());
		ret.getInnerPointUnderside().interpolateSegment(p, min.getInnerPointUnderside(), max.getInnerPointUnderside());
		ret.getCutout().interpolateSegment(p, min.getCutout(), max.getCutout());
		ret.getCutoutUnderside().interpolateSegment(p, min.getCutoutUnderside(), max.getCutoutUnderside());
		return ret;
	}

	public PathGeometry getPathGeometry(double width, double centerX, double centerY)
	{
		PathGeometry pg = new PathGeometry();
		PathFigure pf = new PathFigure();
		// The NaN point is the starting input for the first segment, and each renderSegment
		// returns the point that the next segment continues from.
		Point lastPoint = new Point(Double.NaN, Double.NaN);

		// The order is outer base, outer point, feature, inner point and inner base, then the
		// undersides in reverse (inner point, feature, outer point). Changing this order changes
		// the traced outline.
		lastPoint = this.getOuterBase().renderSegment(lastPoint, pf, width, centerX, centerY);
		lastPoint = this.getOuterPoint().renderSegment(lastPoint, pf, width, centerX, centerY);
		lastPoint = this.getFeature().renderSegment(lastPoint, pf, width, centerX, centerY);
		lastPoint = this.getInnerPoint().renderSegment(lastPoint, pf, width, centerX, centerY);
		lastPoint = this.getInnerBase().renderSegment(lastPoint, pf, width, centerX, centerY);
		lastPoint = this.getInnerPointUnderside().renderSegment(lastPoint, pf, width, centerX, centerY);
		lastPoint = this.getFeatureUnderside().renderSegment(lastPoint, pf, width, centerX, centerY);
		lastPoint = this.getOuterPointUnderside().renderSegment(lastPoint, pf, width, centerX, centerY);
		// Closing the figure joins the last underside point back to the start of the outer base.
		pf.setIsClosed(true);
		pg.getFigures().add(pf);

		PathFigure cutoutFigure = new PathFigure();
		// If both cutout segments are empty, the geometry holds only the outline figure.
		if (this.getCutout().segmentPoints.getCount() > 0 || this.getCutoutUnderside().segmentPoints.getCount() > 0)
		{
			// The cutout starts from a fresh point rather than continuing from the last point of
			// the outline.
			lastPoint = new Point(Double.NaN, Double.NaN);
			lastPoint = this.getCutout().renderSegment(lastPoint, cutoutFigure, width, centerX, centerY);
			lastPoint = this.getCutoutUnderside().renderSegment(lastPoint, cutoutFigure, width, centerX, centerY);
			// The cutout figure is closed and added as the second figure of the same geometry.
			cutoutFigure.setIsClosed(true);
			pg.getFigures().add(cutoutFigure);
		}
		return pg;
	}
}

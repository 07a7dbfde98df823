package com.lorvotor.controls.gauges;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;

/**
 * One animation frame of a linear graph's backing: a band along the whole length whose inner and
 * outer extents are fractions of the breadth, with its paint settings.
 */
public class LinearGraphBackingFrame
{
	private Brush _brush;
	public Brush setBrush(Brush value)
	{
		this._brush = value;
		return value;
	}
	public Brush getBrush()
	{
		return this._brush;
	}

	private Brush _outline;
	public Brush setOutline(Brush value)
	{
		this._outline = value;
		return value;
	}
	public Brush getOutline()
	{
		return this._outline;
	}

	private double _strokeThickness;
	public double setStrokeThickness(double value)
	{
		this._strokeThickness = value;
		return value;
	}
	public double getStrokeThickness()
	{
		return this._strokeThickness;
	}

	private double _innerExtent;
	public double setInnerExtent(double value)
	{
		this._innerExtent = value;
		return value;
	}

	private double _outerExtent;
	public double setOuterExtent(double value)
	{
		this._outerExtent = value;
		return value;
	}

	/**
	 * Builds the closed outline of the backing band. As for the scale, a vertical band spans x
	 * from breadth times the inner extent to breadth times the outer extent, and a horizontal band
	 * measures its extents up from the bottom edge: y from breadth times (1 - outer extent) to
	 * breadth times (1 - inner extent). The band runs over the whole length.
	 */
	public PathGeometry getPathGeometry(double breadth, double length, LinearScaleOrientation orientation)
	{
		PathGeometry pg = new PathGeometry();
		PathFigure pf = new PathFigure();
		LineSegment tr = new LineSegment();
		LineSegment br = new LineSegment();
		LineSegment bl = new LineSegment();
		Point tl;
		// Any orientation other than VERTICAL takes the horizontal branch.
		if (orientation == LinearScaleOrientation.VERTICAL)
		{
			tl = new Point(breadth * this._innerExtent, 0);
			tr.setPoint(new Point(breadth * this._outerExtent, 0));
			br.setPoint(new Point(breadth * this._outerExtent, length));
			bl.setPoint(new Point(breadth * this._innerExtent, length));
		}
		else
		{
			// Breadth 40, outer 0.8 and inner 0.2 give y from 8 to 32, so a larger extent sits
			// higher.
			tl = new Point(0, breadth * (1 - this._outerExtent));
			tr.setPoint(new Point(length, breadth * (1 - this._outerExtent)));
			br.setPoint(new Point(length, breadth * (1 - this._innerExtent)));
			bl.setPoint(new Point(0, breadth * (1 - this._innerExtent)));
		}

		// The corners run tl, tr, br, bl; closing adds the edge from bl back to tl.
		pf.setStartPoint(tl);
		pf.getSegments().add(tr);
		pf.getSegments().add(br);
		pf.getSegments().add(bl);
		pf.setIsClosed(true);
		pg.getFigures().add(pf);
		return pg;
	}

	/**
	 * Blends previous into next by progress, where 0 gives previous and 1 gives next.
	 */
	public void interpolate(double progress, LinearGraphBackingFrame previous, LinearGraphBackingFrame next)
	{
		// progress is not clamped, so outside 0 to 1 the thickness and extents extrapolate.
		this.setBrush(BrushUtil.getInterpolation(previous.getBrush(), progress, next.getBrush(), InterpolationMode.RGB));
		this.setOutline(BrushUtil.getInterpolation(previous.getOutline(), progress, next.getOutline(), InterpolationMode.RGB));
		this.setStrokeThickness(previous.getStrokeThickness() + (next.getStrokeThickness() - previous.getStrokeThickness()) * progress);
		this.setInnerExtent(previous._innerExtent + (next._innerExtent - previous._innerExtent) * progress);
		this.setOuterExtent(previous._outerExtent + (next._outerExtent - previous._outerExtent) * progress);
	}
}

package com.lorvotor.controls.gauges;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;

/**
 * A data structure to store values needed to draw a multi-part LinearGraph element.
 */
public class LinearGraphRectFrame
{
	/**
	 * Creates a valued path used to display a multi-part indicator.
	 * @param startPoint The start point of the range to measure against.
	 * @param breadth The range's breadth.
	 * @param length The range's length.
	 * @param orientation The range's orientation.
	 * @returns A PathGeometry that can be assigned to the indicator's Data property.
	 */
	public PathGeometry getPathGeometry(Point startPoint, double breadth, double length, LinearScaleOrientation orientation)
	{
		PathGeometry pg = new PathGeometry();
		PathFigure pf = new PathFigure();
		LineSegment tl, tr, br, bl;
		if (orientation == LinearScaleOrientation.VERTICAL)
		{
			tl = new LineSegment();
			// In vertical layout, X is offset from startPoint by breadth times the extent, and Y
			// is length minus the value, so larger values sit higher. For example, with length 200
			// and endValue 150, Y is 50.
			tl.setPoint(new Point(startPoint.getX() + breadth * this.endInnerExtent, length - this.endValue));
			tr = new LineSegment();
			tr.setPoint(new Point(startPoint.getX() + breadth * this.endOuterExtent, length - this.endValue));
			br = new LineSegment();
			br.setPoint(new Point(startPoint.getX() + breadth * this.startOuterExtent, length - this.startValue));
			bl = new LineSegment();
			bl.setPoint(new Point(startPoint.getX() + breadth * this.startInnerExtent, length - this.startValue));

		}
		else
		{
			tl = new LineSegment();
			// In horizontal layout, values are used directly as X, and Y is breadth * (1 -
			// extent), so outer extents lie nearer the top.
			tl.setPoint(new Point(this.startValue, breadth * (1 - this.startOuterExtent)));
			tr = new LineSegment();
			tr.setPoint(new Point(this.endValue, breadth * (1 - this.endOuterExtent)));
			br = new LineSegment();
			br.setPoint(new Point(this.endValue, breadth * (1 - this.endInnerExtent)));
			bl = new LineSegment();
			bl.setPoint(new Point(this.startValue, breadth * (1 - this.startInnerExtent)));
		}
		// tl only supplies the start point and is never added as a segment. setIsClosed draws the
		// final edge from bl back to tl.
		pf.setStartPoint(tl.getPoint());
		pf.getSegments().add(tr);
		pf.getSegments().add(br);
		pf.getSegments().add(bl);
		pf.setIsClosed(true);
		pg.getFigures().add(pf);
		return pg;
	}

    /**
     * Extents are fractions of the breadth, while start and end values are in the same units as
     * length.
     */
    public double startInnerExtent;
    public double startOuterExtent;
    public double endInnerExtent;
    public double endOuterExtent;
	public double startValue;
	public double endValue;

	/**
	 * The interior of the range.
	 */
    public Brush brush;
	/**
	 * The outline of the range.
	 */
    public Brush outline;
	/**
	 * The size of the range interior's border.
	 */
	public double strokeThickness;
	
	/**
	 * Interpolates the values of a frame between the specified minimum and maximum frames.
	 * @param p The position within [0,1] to locate the value interpolation's value.
	 * @param q The value **Equal to (1 - p)**. Provided so this calculation does not have to be made multiple times.
	 * @param min The frame to use as the left-most control point.
	 * @param max The frame to use as the right-most control point.
	 * @returns The result of interpolating the values of the provided frames.
	 */
	public static LinearGraphRectFrame interpolate(double p, double q, LinearGraphRectFrame min, LinearGraphRectFrame max)
	{
		LinearGraphRectFrame ret = new LinearGraphRectFrame();

		ret.brush = BrushUtil.getInterpolation(min.brush, p, max.brush, InterpolationMode.RGB);
		ret.outline = BrushUtil.getInterpolation(min.outline, p, max.outline, InterpolationMode.RGB);
		// q weights min and p weights max. With p = 0.25, q = 0.75, min 2 and max 6, the result is
		// 3. If q is not 1 - p, results fall outside the min to max span.
		ret.strokeThickness = q * min.strokeThickness + p * max.strokeThickness;

		ret.startInnerExtent = q * min.startInnerExtent + p * max.startInnerExtent;
		ret.startOuterExtent = q * min.startOuterExtent + p * max.startOuterExtent;
		ret.startValue = q * min.startValue + p * max.startValue;
		ret.endValue = q * min.endValue + p * max.endValue;
		ret.endInnerExtent = q * min.endInnerExtent + p * max.endInnerExtent;
		ret.endOuterExtent = q * min.endOuterExtent + p * max.endOuterExtent;
		return ret;
	}
}

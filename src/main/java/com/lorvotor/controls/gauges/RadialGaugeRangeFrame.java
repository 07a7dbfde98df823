/*
 * Holds one snapshot of a gauge range: inner and outer extents as fractions of a radius, start and
 * end angles in radians, two brushes and a stroke thickness. interpolate blends two snapshots
 * field by field to produce an intermediate one. getPathGeometry turns a snapshot into a band
 * shape between an outer and an inner edge. It draws an edge as a true arc when its extent barely
 * changes and as a stepped polyline otherwise, and it draws a full sweep with equal extents as two
 * separate circular figures.
 */
package com.lorvotor.controls.gauges;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.max;
import static java.lang.Math.sin;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PathSegment;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.system.uicore.media.SweepDirection;

public class RadialGaugeRangeFrame {
    /**
     * One full turn in radians, compared against the sweep to detect a complete ring.
     */
    private static final double PI2 = 2 * PI;

    /**
     * Extents are multiplied by the radius passed to getPathGeometry, so with an extent of 0.8 and
     * a radius of 100 the edge lies 80 pixels from the centre.
     */
    public double startInnerExtent;
    public double startOuterExtent;
    public double startAngle;
    public double endAngle;
    public double endInnerExtent;
    public double endOuterExtent;
    public Brush brush;
    public Brush outline;
    public double strokeThickness;

    /**
     * weight1 scales frame2 and weight2 scales frame1, so weight1 = 0.25 and weight2 = 0.75 with
     * thicknesses 2 and 6 give 0.75*2 + 0.25*6 = 3. The brushes are blended by BrushUtil using
     * weight1 alone, in RGB mode.
     */
    public static RadialGaugeRangeFrame interpolate(double weight1, double weight2, RadialGaugeRangeFrame frame1, RadialGaugeRangeFrame frame2) {
        RadialGaugeRangeFrame ret = new RadialGaugeRangeFrame();

        ret.brush = BrushUtil.getInterpolation(frame1.brush, weight1, frame2.brush, InterpolationMode.RGB);
        ret.outline = BrushUtil.getInterpolation(frame1.outline, weight1, frame2.outline, InterpolationMode.RGB);
        ret.strokeThickness = weight2 * frame1.strokeThickness + weight1 * frame2.strokeThickness;
        ret.startInnerExtent = weight2 * frame1.startInnerExtent + weight1 * frame2.startInnerExtent;
        ret.startOuterExtent = weight2 * frame1.startOuterExtent + weight1 * frame2.startOuterExtent;
        ret.startAngle = weight2 * frame1.startAngle + weight1 * frame2.startAngle;
        ret.endAngle = weight2 * frame1.endAngle + weight1 * frame2.endAngle;
        ret.endInnerExtent = weight2 * frame1.endInnerExtent + weight1 * frame2.endInnerExtent;
        ret.endOuterExtent = weight2 * frame1.endOuterExtent + weight1 * frame2.endOuterExtent;

        return ret;
    }

    public PathGeometry getPathGeometry(double radius, double centerX, double centerY) {
        PathGeometry pg = new PathGeometry();
        PathFigure pf = new PathFigure();

        // Target chord length in pixels between neighbouring points of a polyline edge.
        int resolution = 4;
        // Extents are scaled by the radius, so a difference below 1/radius means the edge's start
        // and end lie less than one pixel apart radially; with radius 200 the threshold is 0.005.
        double arcThresh = 1.0 / radius;

        boolean useOuterArc = false;
        if (abs(this.startOuterExtent - this.endOuterExtent) < arcThresh) {
            useOuterArc = true;
        }

        boolean useInnerArc = false;
        if (abs(this.startInnerExtent - this.endInnerExtent) < arcThresh) {
            useInnerArc = true;
        }

        boolean doCircle = false;
        if ((this.endAngle - this.startAngle) >= PI2) {
            doCircle = true;
        }

        // A complete ring with constant edges is built from two figures, each made of two
        // half-circle arcs (0 to PI, then PI back to 0), one figure at the outer extent and one at
        // the inner extent.
        if (useInnerArc && useOuterArc && doCircle) {
            Tuple__2<Point, PathSegment> seg1 = getArc(0, PI, this.startOuterExtent, radius, centerX, centerY, true);

            pf.setStartPoint(seg1.getItem1());

            Tuple__2<Point, PathSegment> seg2 = getArc(PI, 0, this.startOuterExtent, radius, centerX, centerY, true);

            PathFigure pf2 = new PathFigure();

            Tuple__2<Point, PathSegment> seg3 = getArc(0, PI, this.startInnerExtent, radius, centerX, centerY, false);

            pf2.setStartPoint(seg3.getItem1());

            Tuple__2<Point, PathSegment> seg4 = getArc(PI, 0, this.startInnerExtent, radius, centerX, centerY, false);

            pf.getSegments().add(seg1.getItem2());
            pf.getSegments().add(seg2.getItem2());
            pf2.getSegments().add(seg3.getItem2());
            pf2.getSegments().add(seg4.getItem2());

            pg.getFigures().add(pf);
            pg.getFigures().add(pf2);

            return pg;
        }

        // The outer edge runs clockwise from startAngle to endAngle, and its first point becomes
        // the start of the figure.
        PathSegment outerSeg = null;
        if (useOuterArc) {
            Tuple__2<Point, PathSegment> res = getArc(this.startAngle, this.endAngle, this.startOuterExtent, radius, centerX, centerY, true);

            pf.setStartPoint(res.getItem1());
            outerSeg = res.getItem2();
        }
        else {
            Tuple__2<Point, PathSegment> res1 = getRasterArc(this.startAngle, this.endAngle, this.startOuterExtent, this.endOuterExtent, radius, centerX, centerY, true, resolution);

            pf.setStartPoint(res1.getItem1());
            outerSeg = res1.getItem2();
        }

        PathSegment innerSeg = null;
        // The inner edge is generated counterclockwise, so its returned point lies at endAngle.
        // This line joins the end of the outer edge to it, the inner edge then runs back to
        // startAngle, and closing the figure draws the last side back to the outer start.
        LineSegment lineSeg = new LineSegment();

        if (useInnerArc) {
            Tuple__2<Point, PathSegment> res2 = getArc(this.startAngle, this.endAngle, this.startInnerExtent, radius, centerX, centerY, false);

            innerSeg = res2.getItem2();
            lineSeg.setPoint(res2.getItem1());
        }
        else {
            Tuple__2<Point, PathSegment> res3 = getRasterArc(this.startAngle, this.endAngle, this.startInnerExtent, this.endInnerExtent, radius, centerX, centerY, false, resolution);

            innerSeg = res3.getItem2();
            lineSeg.setPoint(res3.getItem1());
        }

        pf.getSegments().add(outerSeg);
        pf.getSegments().add(lineSeg);
        pf.getSegments().add(innerSeg);
        pf.setIsFilled(true);
        pf.setIsClosed(true);
        pg.getFigures().add(pf);

        return pg;
    }

    // Approximates an arc whose radius changes along its sweep with a polyline.
    private Tuple__2<Point, PathSegment> getRasterArc(double startingAngle, double endingAngle, double startExtent, double endExtent, double radius, double centerX, double centerY, boolean isClockwise, double resolution) {
        PolyLineSegment seg = new PolyLineSegment();
        // Converts fractional extents to pixel distances from the centre.
        double startExt = radius * startExtent;
        double endExt = radius * endExtent;
        double maxExt = max(startExt, endExt);
        double diameter = maxExt + maxExt;
        // This is the angle whose chord on the larger edge equals resolution, so neighbouring
        // points are at most that far apart. With resolution 4 and maxExt 100 the diameter is 200,
        // and 2*asin(0.02) gives about 0.04 radians.
        double angleStep = asin(resolution / diameter) * 2;
        double extentRange = endExt - startExt;
        double angleRange = abs(endingAngle - startingAngle);
        PointCollection pts = seg.getPoints();
        double currAngle;
        double inter;
        double rad;
        Point p;

        if (isClockwise) {
            for(currAngle = startingAngle; currAngle < endingAngle; currAngle += angleStep)
            {
                // inter is the fraction of the sweep covered so far, and rad moves linearly
                // between the two extents. With angles 0 to PI/2 and extents 100 to 60, the angle
                // PI/4 gives inter 0.5 and rad 80.
                inter = (currAngle - startingAngle) / angleRange;
                rad = startExt + inter * extentRange;
                p = new Point(centerX + cos(currAngle) * rad, centerY + sin(currAngle) * rad);
                pts.add(p);
            }

            // The loop stops before reaching the exact end angle, so the endpoint is added
            // separately to make the edge meet the boundary.
            currAngle = endingAngle;
            inter = (currAngle - startingAngle) / angleRange;
            rad = startExt + inter * extentRange;
            p = new Point(centerX + cos(currAngle) * rad, centerY + sin(currAngle) * rad);
            pts.add(p);
        }
        else {
            // Walking from the end angle back to the start lets this edge continue from where the
            // outer edge finished.
            for(currAngle = endingAngle; currAngle > startingAngle; currAngle -= angleStep)
            {
                // In this direction inter runs from zero down to minus one, so rad moves from
                // endExt toward startExt as the angle decreases.
                inter = (currAngle - endingAngle) / angleRange;
                rad = endExt + inter * extentRange;
                p = new Point(centerX + cos(currAngle) * rad, centerY + sin(currAngle) * rad);
                pts.add(p);
            }

            // The exact start angle is added because the loop stops short of it.
            currAngle = startingAngle;
            inter = (currAngle - endingAngle) / angleRange;
            rad = endExt + inter * extentRange;
            p = new Point(centerX + cos(currAngle) * rad, centerY + sin(currAngle) * rad);
            pts.add(p);
        }

        // The first collected point is returned for use as the figure's start point or as the
        // connecting line's target.
        return new Tuple__2(new TypeInfo(Point.class), new TypeInfo(PathSegment.class), pts.inner[0], seg);
    }

    /**
     * Returns the point at which the arc begins, together with an ArcSegment ending at the other
     * angle. The endpoints swap when isClockwise is false, so the arc is then traversed from
     * endingAngle back to startingAngle.
     */
    private Tuple__2<Point, PathSegment> getArc(double startingAngle, double endingAngle, double extent, double radius, double centerX, double centerY, boolean isClockwise) {
        double ext = extent * radius;
        ArcSegment arc = new ArcSegment();
        arc.setSweepDirection(isClockwise ? SweepDirection.CLOCKWISE : SweepDirection.COUNTERCLOCKWISE);
        // The large-arc flag is set only for sweeps longer than PI; each half of a full ring is
        // exactly PI, so it stays false there.
        arc.setIsLargeArc((endingAngle - startingAngle) > PI);
        // Both radii equal the pixel extent, so the arc is circular.
        arc.setSize(new Size(ext, ext));

        double end = isClockwise ? endingAngle : startingAngle;
        double start = isClockwise ? startingAngle : endingAngle;

        arc.setPoint(new Point(centerX + cos(end) * ext, centerY + sin(end) * ext));
        Point startPoint = new Point(centerX + cos(start) * ext, centerY + sin(start) * ext);

        return new Tuple__2(new TypeInfo(Point.class), new TypeInfo(PathSegment.class), startPoint, arc);
    }
}

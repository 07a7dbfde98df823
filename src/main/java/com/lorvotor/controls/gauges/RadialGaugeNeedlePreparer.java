/*
 * Builds a RadialGaugeNeedleFrame's outline segments from the stored needle parameters, for one
 * needle shape and one cap shape. prepareNeedle copies the brushes and stroke thicknesses, then
 * hands the frame to one shape routine; the eight non-empty shapes all go through
 * prepareNeedleHelper with different flags. Geometry uses the cap centre as the origin, x along
 * the needle and y as the distance from its centre line, with values resolved by
 * getNeedleParameters. The upper edge is walked from base to tip and the underside back again as
 * mirrored segments, each starting where the previous one ended. Overlay and underlay cap circles
 * are then appended by prepareCircle.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.GeometryUtil;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Represents a radial gauge needle preparer for animating needles.
 */
public class RadialGaugeNeedlePreparer {

    /**
     * Parameters read by prepareNeedle and, through getNeedleParameters, by every shape routine;
     * until setParameters is called it is null, and prepareNeedle then throws a
     * NullPointerException at its first field read.
     */
    private RadialGaugeNeedleParameters _parameters;

    /**
     * Stores the reference and returns the same value, so a call can be used as an expression;
     * nothing is recomputed until prepareNeedle runs again.
     */
    public RadialGaugeNeedleParameters setParameters(RadialGaugeNeedleParameters value) {
        _parameters = value;
        return value;
    }

    public RadialGaugeNeedleParameters getParameters() {
        return _parameters;
    }

    /**
     * Fills the frame in a fixed order: style first, then the needle outline, then the cap
     * circles. The outline routines reset every segment of the frame, the circle segments
     * included, so the cap step must come after them or its points would be cleared.
     */
    public void prepareNeedle(RadialGaugeNeedleFrame frame) {
        RadialGaugeNeedleParameters p = getParameters();

        // Style is copied straight from the stored parameters, without the defaults that
        // getNeedleParameters applies to the geometry.
        frame.setNeedleBrush(p.needleBrush);
        frame.setNeedleOutline(p.needleOutline);
        frame.setCapBrush(p.capFill);
        frame.setCapOutline(p.capOutline);
        frame.setNeedleStrokeThickness(p.needleStrokeThickness);
        frame.setCapStrokeThickness(p.capStrokeThickness);

        // NONE collapses the outline to the origin; the other eight shapes differ only in the four
        // flags they pass to prepareNeedleHelper.
        switch (p.needleShape) {
            case NONE:
                prepareNoneNeedle(frame);
                break;
            case RECTANGLE:
                prepareRectangleNeedle(frame);
                break;
            case TRIANGLE:
                prepareTriangleNeedle(frame);
                break;
            case NEEDLE:
                prepareNeedleNeedle(frame);
                break;
            case TRAPEZOID:
                prepareTrapezoidNeedle(frame);
                break;
            case RECTANGLEWITHBULB:
                prepareRectangleWithBulbNeedle(frame);
                break;
            case TRIANGLEWITHBULB:
                prepareTriangleWithBulbNeedle(frame);
                break;
            case NEEDLEWITHBULB:
                prepareNeedleWithBulbNeedle(frame);
                break;
            case TRAPEZOIDWITHBULB:
                prepareTrapezoidWithbulbNeedle(frame);
                break;
            default:
                break;
        }

        // Only the overlay and underlay shapes have cases here; the plain CIRCLE and
        // CIRCLEWITHHOLE caps are drawn by prepareNeedleHelper as part of the needle outline
        // itself.
        switch (p.capShape) {
            case CIRCLEOVERLAY:
                prepareCircle(frame, true, false);
                break;
            case CIRCLEOVERLAYWITHHOLE:
                prepareCircle(frame, true, true);
                break;
            case CIRCLEUNDERLAY:
                prepareCircle(frame, false, false);
                break;
            case CIRCLEUNDERLAYWITHHOLE:
                prepareCircle(frame, false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a full circle of radius capWidth around the origin as two arc segments and, with
     * hasCutout, an inner circle of radius capInnerWidth wound the other way. The radii come from
     * getNeedleParameters and so are half the configured widths: a cap width of 0.2 gives points
     * at (0.1, 0) and (-0.1, 0).
     */
    private void prepareCircle(RadialGaugeNeedleFrame frame, boolean isOverlay, boolean hasCutout) {
        RadialGaugeNeedleParameters p = getNeedleParameters();
        double capWidth = p.capWidth;
        double capInnerWidth = p.capInnerWidth;
        // Starts from the underlay segment and switches to the overlay one when requested; the
        // same pattern picks each of the four segments below.
        MorphSegment currSeg = frame.getCircleUnderlay();

        if (isOverlay) {
            currSeg = frame.getCircleOverlay();
        }
        List__1<Point> currPoints = currSeg.segmentPoints;
        currSeg.isArcPhase = true;
        currSeg.isClockwise = true;
        currSeg.isLargeArc = false;
        currSeg.arcRadius = capWidth;
        // The first half runs from (+r, 0) to (-r, 0) with the small-arc flag; the underside half
        // below returns from (-r, 0) to (+r, 0) with the large-arc flag, closing the circle.
        currPoints.add(new Point(0.0 + capWidth, 0.0));
        currPoints.add(new Point(0.0 - capWidth, 0.0));
        currSeg = frame.getCircleUnderlayUnderside();

        if (isOverlay) {
            currSeg = frame.getCircleOverlayUnderside();
        }
        currPoints = currSeg.segmentPoints;
        currSeg.isArcPhase = true;
        currSeg.isClockwise = true;
        currSeg.isLargeArc = true;
        currSeg.arcRadius = capWidth;
        currPoints.add(new Point(0.0 - capWidth, 0.0));
        currPoints.add(new Point(0.0 + capWidth, 0.0));
        // The hole circles are written only for the WITHHOLE overlay and underlay variants.
        if (hasCutout) {
            currSeg = frame.getCircleUnderlayCutout();

            if (isOverlay) {
                currSeg = frame.getCircleOverlayCutout();
            }
            currPoints = currSeg.segmentPoints;
            currSeg.isArcPhase = true;
            // Counter-clockwise, opposite to the outer circle's clockwise arcs, for the inner
            // hole.
            currSeg.isClockwise = false;
            currSeg.isLargeArc = false;
            currSeg.arcRadius = capInnerWidth;
            currPoints.add(new Point(0.0 + capInnerWidth, 0.0));
            currPoints.add(new Point(0.0 - capInnerWidth, 0.0));
            currSeg = frame.getCircleUnderlayCutoutUnderside();

            if (isOverlay) {
                currSeg = frame.getCircleOverlayCutoutUnderside();
            }
            currPoints = currSeg.segmentPoints;
            currSeg.isArcPhase = true;
            currSeg.isClockwise = false;
            currSeg.isLargeArc = true;
            currSeg.arcRadius = capInnerWidth;
            currPoints.add(new Point(0.0 - capInnerWidth, 0.0));
            currPoints.add(new Point(0.0 + capInnerWidth, 0.0));
        }
    }

    /**
     * Each wrapper only picks the flags, in the order (isRectangle, isTriangle, isTrapezoid,
     * withBulb); the NEEDLE shapes set none of the first three.
     */
    private void prepareTriangleWithBulbNeedle(RadialGaugeNeedleFrame frame) {
        prepareNeedleHelper(frame, false, true, false, true);
    }

    private void prepareTrapezoidWithbulbNeedle(RadialGaugeNeedleFrame frame) {
        prepareNeedleHelper(frame, false, false, true, true);
    }

    private void prepareTrapezoidNeedle(RadialGaugeNeedleFrame frame) {
        prepareNeedleHelper(frame, false, false, true, false);
    }

    private void prepareTriangleNeedle(RadialGaugeNeedleFrame frame) {
        prepareNeedleHelper(frame, false, true, false, false);
    }

    private void prepareNeedleWithBulbNeedle(RadialGaugeNeedleFrame frame) {
        prepareNeedleHelper(frame, false, false, false, true);
    }

    // linear interpolation of the y value at currX on the line from (startX, startY) to (endX, endY)
    private double getYValue(double startX, double startY, double endX, double endY, double currX) {
        // For a vertical line (equal x values) ratio stays 0 and startY is returned. Example: from
        // (0, 0.05) to (0.4, 0.03) at x = 0.2 gives ratio 0.5 and 0.05 + (-0.02)(0.5) = 0.04. An x
        // outside the two ends extrapolates along the same line.
        double ratio = 0.0;
        if (endX == startX) {
            ratio = 0;
        } else {
            ratio = (currX - startX) / (endX - startX);
        }

        return startY + (endY - startY) * ratio;
    }

    /**
     * Computes the outline for all non-empty shapes. The flags reshape the parameters so that the
     * upper edge is a straight line from (minExtent, minWidth) to (pointFeaturePos,
     * pointFeatureWidth), then on to the tip width at maxExtent. It then finds where that edge
     * meets the cap circle and the optional bulb circle, and writes sixteen two-point segments
     * around the outline, mirrored below the x axis, plus the optional hole arcs.
     */
    private void prepareNeedleHelper(RadialGaugeNeedleFrame frame, boolean isRectangle, boolean isTriangle, boolean isTrapezoid, boolean withBulb) {
        // Every segment below is filled with add calls, which would otherwise append to the
        // previous frame's points.
        resetFrame(frame);
        // Works on the resolved parameters from getNeedleParameters, where extents are ordered,
        // defaults are filled and widths are halved; the flag handling below writes into that
        // returned object.
        RadialGaugeNeedleParameters p = getNeedleParameters();

        frame.setNeedleStartExtent(p.minExtent);
        frame.setNeedleEndExtent(p.maxExtent);
        // Needle width becomes the largest of the half-widths that are set; with every default
        // this is max(0.05, 0.1, 0.03, 0.07) = 0.1, the cap radius. It is taken before the shape
        // flags overwrite pointFeatureWidth.
        frame.setNeedleWidth(0);
        if (!Double.isNaN(p.maxWidth)) {
            frame.setNeedleWidth(Math.max(frame.getNeedleWidth(), p.maxWidth));
        }
        if (!Double.isNaN(p.capWidth)) {
            frame.setNeedleWidth(Math.max(frame.getNeedleWidth(), p.capWidth));
        }
        if (!Double.isNaN(p.pointFeatureWidth)) {
            frame.setNeedleWidth(Math.max(frame.getNeedleWidth(), p.pointFeatureWidth));
        }
        if (!Double.isNaN(p.baseFeatureWidth)) {
            frame.setNeedleWidth(Math.max(frame.getNeedleWidth(), p.baseFeatureWidth));
        }
        // Triangle: the point feature moves to the tip with zero width, so the edge tapers
        // straight from minWidth at the base to nothing at maxExtent.
        if (isTriangle) {
            p.pointFeatureExtent = p.maxExtent;
            p.pointFeatureWidth = 0;
        }
        // Trapezoid: the point feature sits at the tip with maxWidth, giving one straight edge
        // from minWidth to maxWidth.
        if (isTrapezoid) {
            p.pointFeatureExtent = p.maxExtent;
            p.pointFeatureWidth = p.maxWidth;
        }
        // Rectangle: both ends take the larger of the two widths, so the edge runs parallel to the
        // axis.
        if (isRectangle) {
            double max = Math.max(p.minWidth, p.maxWidth);
            p.minWidth = max;
            p.maxWidth = max;

            p.pointFeatureExtent = p.maxExtent;
            p.pointFeatureWidth = p.maxWidth;
        }
        // When no point feature survived validation it is put at the tip, so the edge line always
        // has an end point.
        if (Double.isNaN(p.pointFeatureExtent)) {
            p.pointFeatureExtent = p.maxExtent;
        }
        // An inline cap is part of the outline; the overlay and underlay shapes are handled
        // separately by prepareCircle.
        boolean hasInlineCap = p.capShape == RadialGaugePivotShape.CIRCLE ||
                p.capShape == RadialGaugePivotShape.CIRCLEWITHHOLE;

        double minWidth = p.minWidth;
        double maxWidth = p.maxWidth;
        // maxWidth here is the tip half-width, used only by the last edge from the point feature
        // to maxExtent; triangle and needle shapes end in a point of zero width.
        if (!isTrapezoid && !isRectangle) {
            maxWidth = 0;
        }
        double pointFeatureWidth = p.pointFeatureWidth;
        double capWidth = p.capWidth;
        double minExtent = p.minExtent;
        double maxExtent = p.maxExtent;
        double baseFeaturePos = p.baseFeatureExtent;
        double pointFeaturePos = p.pointFeatureExtent;
        double baseFeatureWidth = p.baseFeatureWidth;
        boolean hasPointFeature = true;
        boolean hasBaseFeature = true;
        if (Double.isNaN(pointFeaturePos)) {
            hasPointFeature = false;

            pointFeaturePos = maxExtent;
        }
        if (Double.isNaN(baseFeaturePos)) {
            hasBaseFeature = false;

            baseFeaturePos = minExtent;
        }
        double capInnerWidth = p.capInnerWidth;
        double capPos = p.capPos;

        double capStartXPos = capPos;
        double capEndXPos = capPos;
        // Without an inline cap the cap shrinks to one point at capPos on the edge line; with
        // NEEDLE defaults this is getYValue(0, 0.05, 0.4, 0.03, 0) = 0.05.
        double capStartYPos = getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth,
                capPos);
        double capEndYPos = capStartYPos;
        boolean hasCapHole = (p.capShape == RadialGaugePivotShape.CIRCLEWITHHOLE);

        if (hasInlineCap) {
            //"clipping" the cap - need to find intersection points with draw lines and the cap circle
            Tuple__2<Point, Point> res = GeometryUtil.getCircleIntersection(new Point(minExtent, minWidth),
                    new Point(pointFeaturePos, pointFeatureWidth), new Point(0, 0), capWidth);
            // Any NaN coordinate from the intersection is treated as the edge line missing the cap
            // circle, and the cap is then not drawn inline.
            if (Double.isNaN(res.getItem1().getX()) || Double.isNaN(res.getItem1().getY()) || Double.isNaN(
                    res.getItem2().getX()) || Double.isNaN(res.getItem2().getY())) {
                hasInlineCap = false;
            } else {
                Point interPoint1 = res.getItem1();
                Point interPoint2 = res.getItem2();
                capStartXPos = interPoint1.getX();
                capEndXPos = interPoint2.getX();
                capStartYPos = interPoint1.getY();
                capEndYPos = interPoint2.getY();
                // Orders the two intersections by x so the cap start is the one nearer the base,
                // with each y kept alongside its x.
                if (capStartXPos > capEndXPos) {
                    double swap = capStartXPos;
                    capStartXPos = capEndXPos;
                    capEndXPos = swap;
                    swap = capStartYPos;
                    capStartYPos = capEndYPos;
                    capEndYPos = swap;
                }
            }
        }
        // The hole is kept when the edge line does not reach the inner circle or when an inline
        // cap exists; it is dropped only when the edge cuts the inner circle and there is no
        // inline cap.
        if (hasCapHole) {
            Tuple__2<Point, Point> res1 = GeometryUtil.getCircleIntersection(new Point(minExtent, minWidth),
                    new Point(pointFeaturePos, pointFeatureWidth), new Point(0, 0), capInnerWidth);
            if (Double.isNaN(res1.getItem1().getX()) || Double.isNaN(res1.getItem1().getY()) || Double.isNaN(
                    res1.getItem2().getX()) || Double.isNaN(res1.getItem2().getY()) || hasInlineCap) {
                hasCapHole = true;
            } else {
                hasCapHole = false;
            }
        }
        // A cap lying wholly before the base or beyond the tip is dropped and its range collapsed
        // to minExtent, so the cap segments below become zero-length.
        if (minExtent > capEndXPos || maxExtent < capStartXPos) {
            hasInlineCap = false;
            capStartXPos = minExtent;
            capEndXPos = minExtent;
        }

        // clamp the extent to range of cap
        boolean hasStartCap = false;
        // A start cap means the needle begins inside the cap circle, so its base end is rounded by
        // the cap arc instead of a flat edge; an end cap likewise means the tip stops inside the
        // circle.
        boolean hasEndCap = false;

        if (hasInlineCap && minExtent >= capStartXPos) {
            hasStartCap = true;
        }
        if (hasInlineCap && maxExtent <= capEndXPos) {
            hasEndCap = true;
        }
        // Clamping keeps baseFeaturePos <= capStartXPos <= capEndXPos <= pointFeaturePos, so the
        // walk along the upper edge never moves backwards across the cap.
        if (Double.isNaN(baseFeaturePos) || baseFeaturePos > capStartXPos) {
            baseFeaturePos = capStartXPos;
        }
        if (pointFeaturePos < capEndXPos) {
            pointFeaturePos = capEndXPos;
        }

        // Now we have the final set of valid cap and feature pieces
        boolean hasBulb = withBulb;
        double startCapWidth = capWidth;
        double endCapWidth = capWidth;

        // The bulb is a circle of radius baseFeatureWidth centred at (baseFeaturePos, 0); it is
        // dropped when its far edge passes the cap start. Bulb defaults give -0.2 + 0.07 = -0.13,
        // which stays behind a cap start of 0.
        if (baseFeaturePos + baseFeatureWidth > capStartXPos) {
            hasBulb = false;
        }
        double baseCapStartX = baseFeaturePos;
        double baseCapStartY = minWidth;
        double baseCapEndX = baseFeaturePos;
        double baseCapEndY = minWidth;

        // Preload them with sane defaults before trying to find base/point intersections
        double startCapStartX = capStartXPos;
        double startCapEndX = capEndXPos;
        double startCapStartY = capStartYPos;
        double startCapEndY = capEndYPos;
        double endCapStartX = capStartXPos;
        double endCapEndX = capEndXPos;
        double endCapStartY = capStartYPos;
        double endCapEndY = capEndYPos;
        // Where the edge line crosses the bulb circle gives the chord that the base feature arc
        // spans; the two hits are ordered by x like the cap ones.
        if (hasBulb) {
            Tuple__2<Point, Point> res2 = GeometryUtil.getCircleIntersection(
                    new Point(minExtent, minWidth),
                    new Point(pointFeaturePos, pointFeatureWidth),
                    new Point(baseFeaturePos, 0.0), baseFeatureWidth);
            if (Double.isNaN(res2.getItem1().getX()) || Double.isNaN(res2.getItem1().getY()) ||
                    Double.isNaN(res2.getItem2().getX()) || Double.isNaN(res2.getItem2().getY())) {
                hasBulb = false;
            } else {
                hasBulb = true;
                baseCapStartX = res2.getItem1().getX();
                baseCapStartY = res2.getItem1().getY();
                baseCapEndX = res2.getItem2().getX();
                baseCapEndY = res2.getItem2().getY();
                if (baseCapStartX > baseCapEndX) {
                    double swap1 = baseCapStartX;
                    baseCapStartX = baseCapEndX;
                    baseCapEndX = swap1;
                    swap1 = baseCapStartY;
                    baseCapStartY = baseCapEndY;
                    baseCapEndY = swap1;
                }
            }
        }
        // A cap that already rounds the base takes precedence, so the bulb is not drawn at all.
        if (hasStartCap) {
            hasBulb = false;
        }
        // When the needle starts within the bulb, the bulb itself rounds the base, and the start
        // cap takes the bulb radius and chord. With bulb defaults minExtent -0.3 lies behind the
        // bulb, whose nearest point is -0.2 - 0.07 = -0.27, so this does not fire.
        if (hasBulb && minExtent >= baseCapStartX) {
            hasStartCap = true;
            startCapWidth = baseFeatureWidth;
            startCapStartX = baseCapStartX;
            startCapStartY = baseCapStartY;
            startCapEndX = baseCapEndX;
            startCapEndY = baseCapEndY;
        }
        // Likewise a needle whose tip ends inside the bulb is closed by the bulb arc.
        if (hasBulb && maxExtent <= baseCapEndX) {
            hasEndCap = true;
            endCapWidth = baseFeatureWidth;
            endCapStartX = baseCapStartX;
            endCapStartY = baseCapStartY;
            endCapEndX = baseCapEndX;
            endCapEndY = baseCapEndY;
        }
        double currX = minExtent;
        MorphSegment currSeg = frame.getBase();
        List__1<Point> currPoints = currSeg.segmentPoints;
        double currWidth = minWidth;

        // Base rounded by a cap: the base segment becomes an arc between the mirrored chord ends,
        // and minExtent and minWidth move to that chord end, so every later getYValue call
        // interpolates the edge from there.
        if (hasStartCap) {
            currX = startCapStartX;
            currSeg.isArcPhase = true;
            currSeg.isLargeArc = false;
            currSeg.isClockwise = false;
            currSeg.arcRadius = startCapWidth;
            baseFeaturePos = startCapStartX;
            minExtent = baseFeaturePos;
            currWidth = startCapStartY;
            minWidth = currWidth;
            hasInlineCap = false;
        }
        // Tip rounded by a cap: the tip x moves to the far chord end, which the point segment
        // below uses as its arc end.
        if (hasEndCap) {
            pointFeaturePos = endCapEndX;
            maxExtent = pointFeaturePos;
            hasInlineCap = false;
        }
        // The middle cap segments are drawn as arcs whenever any kind of cap exists, so a start or
        // end cap still bends the outline around the circle.
        boolean hasCap = hasStartCap || hasEndCap || hasInlineCap;
        // Base edge from the lower to the upper side at currX; without a start cap this is a
        // vertical edge at minExtent of length 2 * minWidth.
        currPoints.add(new Point(currX, -1.0 * currWidth));


        currPoints.add(new Point(currX, currWidth));
        // From here each segment starts at the point where the previous one ended, walking the
        // upper edge toward the tip, with each width read again from the edge line at its x.
        currSeg = frame.getBaseToFeature();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(currX, currWidth));
        currX = baseCapStartX;
        currWidth = getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
        currPoints.add(new Point(currX, currWidth));
        currSeg = frame.getBaseFeature();
        currPoints = currSeg.segmentPoints;

        // The bulb chord becomes an arc of radius baseFeatureWidth; without a bulb both ends share
        // baseFeaturePos and the segment has zero length.
        if (hasBulb) {
            currSeg.isArcPhase = true;
            currSeg.isLargeArc = false;
            currSeg.isClockwise = false;
            currSeg.arcRadius = baseFeatureWidth;
        }
        currPoints.add(new Point(currX, currWidth));
        currX = baseCapEndX;
        currWidth = getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
        currPoints.add(new Point(currX, currWidth));
        currSeg = frame.getFeatureToCap();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(currX, currWidth));
        currX = capStartXPos;
        currWidth = getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
        currPoints.add(new Point(currX, currWidth));
        // Cap chord from capStartXPos to capEndXPos; as an arc of radius capWidth it bends around
        // the cap circle.
        currSeg = frame.getCap();
        currPoints = currSeg.segmentPoints;
        if (hasCap) {
            currSeg.isArcPhase = true;
            currSeg.isLargeArc = false;
            currSeg.isClockwise = false;
            currSeg.arcRadius = capWidth;
        }
        currPoints.add(new Point(currX, currWidth));
        currX = capEndXPos;
        currWidth = getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
        currPoints.add(new Point(currX, currWidth));
        currSeg = frame.getCapToFeature();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(currX, currWidth));
        currX = pointFeaturePos;
        currWidth = getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
        currPoints.add(new Point(currX, currWidth));
        // The point feature is a zero-length segment: both of its points are the same for every
        // flag combination.
        currSeg = frame.getPointFeature();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(currX, currWidth));

        currPoints.add(new Point(currX, currWidth));
        currSeg = frame.getFeatureToPoint();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(currX, currWidth));
        currX = maxExtent;
        // The last upper edge runs from the point feature to the tip width. NEEDLE defaults give
        // getYValue(0.4, 0.03, 0.48, 0, 0.48) = 0, a sharp tip; when the point feature already
        // sits at maxExtent, as for triangles, ratio is 0 and the tip keeps pointFeatureWidth.
        currWidth = getYValue(pointFeaturePos, pointFeatureWidth, maxExtent, maxWidth, currX);
        currPoints.add(new Point(currX, currWidth));
        currSeg = frame.getPoint();
        currPoints = currSeg.segmentPoints;

        // Without an end cap currX is still maxExtent, so the tip is a vertical edge, of zero
        // length when the tip width is 0.
        if (hasEndCap) {
            currX = endCapEndX;
            currSeg.isArcPhase = true;
            currSeg.isLargeArc = false;
            currSeg.isClockwise = false;
            currSeg.arcRadius = endCapWidth;
        }
        currPoints.add(new Point(currX, currWidth));
        currPoints.add(new Point(currX, -1.0 * currWidth));
        // The underside walks back toward the base, mirroring each upper point with a negated y.
        currSeg = frame.getPointToFeatureUnderside();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(currX, -1.0 * currWidth));
        currX = pointFeaturePos;
        currWidth = getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
        currPoints.add(new Point(currX, -1.0 * currWidth));
        currSeg = frame.getPointFeatureUnderside();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(currX, -1.0 * currWidth));
        currPoints.add(new Point(currX, -1.0 * currWidth));
        currSeg = frame.getFeatureToCapUnderside();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(currX, -1.0 * currWidth));
        currX = capEndXPos;
        currWidth = getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
        currPoints.add(new Point(currX, -1.0 * currWidth));
        // The cap underside runs from capEndXPos back to capStartXPos with the same arc settings
        // as the upper cap.
        currSeg = frame.getCapUnderside();
        currPoints = currSeg.segmentPoints;
        if (hasCap) {
            currSeg.isArcPhase = true;
            currSeg.isLargeArc = false;
            currSeg.isClockwise = false;
            currSeg.arcRadius = capWidth;
        }
        currPoints.add(new Point(currX, -1.0 * currWidth));
        currX = capStartXPos;
        currWidth = getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
        currPoints.add(new Point(currX, -1.0 * currWidth));
        currSeg = frame.getCapToFeatureUnderside();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(currX, -1.0 * currWidth));
        currX = baseCapEndX;
        currWidth = getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
        currPoints.add(new Point(currX, -1.0 * currWidth));
        // Bulb underside, drawn as an arc only when the bulb survived.
        currSeg = frame.getBaseFeatureUnderside();
        currPoints = currSeg.segmentPoints;
        if (hasBulb) {
            currSeg.isArcPhase = true;
            currSeg.isLargeArc = false;
            currSeg.isClockwise = false;
            currSeg.arcRadius = baseFeatureWidth;
        }
        currPoints.add(new Point(currX, -1.0 * currWidth));
        currX = baseCapStartX;
        currWidth = getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
        currPoints.add(new Point(currX, -1.0 * currWidth));
        // The last segment ends at (minExtent, -minWidth), which is where the base segment began,
        // closing the outline.
        currSeg = frame.getFeatureToBaseUnderside();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(currX, -1.0 * currWidth));
        currX = minExtent;
        currWidth = getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
        currPoints.add(new Point(currX, -1.0 * currWidth));
        // The hole is a full circle of radius capInnerWidth at the origin, split into two arcs and
        // added only when a cap exists and the hole was kept; otherwise both cutout segments stay
        // empty after the reset.
        currSeg = frame.getCutout();
        currPoints = currSeg.segmentPoints;
        if (hasCapHole && hasCap) {
            currSeg.isArcPhase = true;
            currSeg.isClockwise = true;
            currSeg.isLargeArc = false;
            currSeg.arcRadius = capInnerWidth;
            currPoints.add(new Point(0.0 + capInnerWidth, 0.0));
            currPoints.add(new Point(0.0 - capInnerWidth, 0.0));
        }
        currSeg = frame.getCutoutUnderside();
        currPoints = currSeg.segmentPoints;
        if (hasCapHole && hasCap) {
            currSeg.isArcPhase = true;
            currSeg.isClockwise = true;
            currSeg.isLargeArc = true;
            currSeg.arcRadius = capInnerWidth;
            currPoints.add(new Point(0.0 - capInnerWidth, 0.0));
            currPoints.add(new Point(0.0 + capInnerWidth, 0.0));
        }
    }

    private void prepareNeedleNeedle(RadialGaugeNeedleFrame frame) {
        prepareNeedleHelper(frame, false, false, false, false);
    }

    private void prepareRectangleWithBulbNeedle(RadialGaugeNeedleFrame frame) {
        prepareNeedleHelper(frame, true, false, false, true);
    }

    /**
     * Resolves the stored parameters into the values the geometry needs: fills NaN entries from
     * per-shape defaults, orders the extents and the two cap widths, validates the feature
     * positions, picks the cap centre and halves every width. Shape and cap are read from the
     * stored parameters, while the results go into the clone that prepareNeedleHelper and
     * prepareCircle both read.
     */
    private RadialGaugeNeedleParameters getNeedleParameters() {
        RadialGaugeNeedleParameters p = getParameters();
        RadialGaugeNeedleParameters res = getParameters().clone();

        // Defaults for a plain needle: extents 0 to 0.48 and full widths; a NaN feature position
        // means no feature unless the shape below supplies one.
        double defaultMinExtent = 0;
        double defaultMaxExtent = 0.48;
        double defaultBaseFeaturePos = Double.NaN;
        double defaultPointFeaturePos = Double.NaN;
        double defaultCapWidth = 0.2;
        double defaultMinWidth = 0.1;
        double defaultMaxWidth = 0.1;
        double defaultCapInnerWidth = 0.1;
        double defaultBaseFeatureWidth = 0.14;
        double defaultPointFeatureWidth = 0.06;

        // Bulb shapes start behind the pivot at -0.3 with the bulb centred at -0.2, NEEDLE shapes
        // add a point feature at 0.4, and trapezoids narrow the tip to 0.06.
        switch (p.needleShape) {
            case NEEDLE:
                defaultPointFeaturePos = 0.4;
                break;
            case TRAPEZOID:
                defaultMaxWidth = 0.06;
                break;
            case RECTANGLEWITHBULB:
                defaultMinExtent = -0.3;
                defaultBaseFeaturePos = -0.2;
                defaultBaseFeatureWidth = 0.14;
                break;
            case TRIANGLEWITHBULB:
                defaultMinExtent = -0.3;
                defaultBaseFeaturePos = -0.2;
                defaultBaseFeatureWidth = 0.14;
                break;
            case NEEDLEWITHBULB:
                defaultPointFeaturePos = 0.4;
                defaultMinExtent = -0.3;
                defaultBaseFeaturePos = -0.2;
                defaultBaseFeatureWidth = 0.14;
                break;
            case TRAPEZOIDWITHBULB:
                defaultMaxWidth = 0.06;
                defaultMinExtent = -0.3;
                defaultBaseFeaturePos = -0.2;
                defaultBaseFeatureWidth = 0.14;
                break;
            default:
                break;
        }

        // x positions
        double minExtent = p.minExtent;
        double maxExtent = p.maxExtent;

        boolean hasInlineCap = (p.capShape == RadialGaugePivotShape.CIRCLE
                || p.capShape == RadialGaugePivotShape.CIRCLEWITHHOLE);

        if (Double.isNaN(minExtent)) {
            minExtent = defaultMinExtent;
        }
        if (Double.isNaN(maxExtent)) {
            maxExtent = defaultMaxExtent;
        }
        // Reversed extents are put back in order: minExtent 0.5 and maxExtent -0.1 become -0.1 and
        // 0.5.
        double tmpMin = Math.min(minExtent, maxExtent);
        double tmpMax = Math.max(minExtent, maxExtent);
        minExtent = tmpMin;
        maxExtent = tmpMax;

        // widths
        double minWidth = p.minWidth;
        if (Double.isNaN(minWidth)) {
            minWidth = defaultMinWidth;
        }
        double maxWidth = p.maxWidth;
        if (Double.isNaN(maxWidth)) {
            maxWidth = defaultMaxWidth;
        }
        double capWidth = p.capWidth;
        double capInnerWidth = p.capInnerWidth;
        if (Double.isNaN(capWidth)) {
            capWidth = defaultCapWidth;
        }
        if (Double.isNaN(capInnerWidth)) {
            capInnerWidth = defaultCapInnerWidth;
        }
        // The larger of the two cap widths is always the outer one, so the hole never exceeds its
        // cap.
        double tmpCapWidth = Math.max(capWidth, capInnerWidth);
        double tmpCapInnerWidth = Math.min(capWidth, capInnerWidth);
        capWidth = tmpCapWidth;
        capInnerWidth = tmpCapInnerWidth;

        double baseFeaturePos = p.baseFeatureExtent;
        if (Double.isNaN(baseFeaturePos)) {
            baseFeaturePos = defaultBaseFeaturePos;
        }
        if (!Double.isNaN(baseFeaturePos)) {
            // this was given a value, so check if we want to use it - or clip it
            if (baseFeaturePos < minExtent) {
                // below base - can't use it
                baseFeaturePos = Double.NaN;
            }
            // A base feature on the positive side is rejected when the needle starts at or behind
            // the pivot, keeping it on the base side of the cap.
            if (baseFeaturePos > 0.0 && minExtent <= 0.0) {
                baseFeaturePos = Double.NaN;
            }
            if (baseFeaturePos > maxExtent) {
                // might be there but not extending it - just clip
                baseFeaturePos = maxExtent;
            }
        }

        double pointFeaturePos = p.pointFeatureExtent;
        if (Double.isNaN(pointFeaturePos)) {
            pointFeaturePos = defaultPointFeaturePos;
        }
        if (!Double.isNaN(pointFeaturePos)) {
            // this has a value, validate it, might use it
            if (pointFeaturePos > maxExtent) {
                // above max, can't use it
                pointFeaturePos = Double.NaN;
            }
            // Likewise a point feature behind the pivot is rejected when the needle reaches the
            // pivot or beyond.
            if (pointFeaturePos < 0.0 && maxExtent >= 0.0) {
                pointFeaturePos = Double.NaN;
            }
            if (pointFeaturePos < minExtent) {
                // might be there, but not extending it, just clip it
                pointFeaturePos = minExtent;
            }
        }

        // make sure that the cap is x=0, except when all negative or all positive
        double capPos = 0.0;
        // The cap centre stays at x = 0 unless the whole needle lies on one side of it, in which
        // case it moves to minExtent; extents 0.1 to 0.5 give capPos 0.1.
        if (minExtent > 0.0) {
            capPos = minExtent;
        }
        if (maxExtent < 0.0) {
            capPos = minExtent;
        }
        if (capWidth <= 0.0) {
            capWidth = 0.0;
        }

        double baseFeatureWidth = p.baseFeatureWidth;
        double pointFeatureWidth = p.pointFeatureWidth;

        if (Double.isNaN(baseFeatureWidth)) {
            baseFeatureWidth = defaultBaseFeatureWidth;
        }
        if (Double.isNaN(pointFeatureWidth)) {
            pointFeatureWidth = defaultPointFeatureWidth;
        }

        // we have values for all things now
        res.capWidth = capWidth / 2.0;
        res.capInnerWidth = capInnerWidth / 2.0;
        res.baseFeatureExtent = baseFeaturePos;
        res.pointFeatureExtent = pointFeaturePos;
        res.minExtent = minExtent;
        res.maxExtent = maxExtent;
        res.capPos = capPos;
        res.minWidth = minWidth / 2.0;
        res.maxWidth = maxWidth / 2.0;
        res.pointFeatureWidth = pointFeatureWidth / 2.0;
        res.baseFeatureWidth = baseFeatureWidth / 2.0;
        return res;
    }

    private void prepareRectangleNeedle(RadialGaugeNeedleFrame frame) {
        prepareNeedleHelper(frame, true, false, false, false);
    }

    /**
     * Clears all twenty-six segments (the sixteen outline segments, the two hole segments and the
     * eight overlay and underlay circle segments) so every routine starts from empty point lists.
     */
    private void resetFrame(RadialGaugeNeedleFrame frame) {
        frame.getBase().reset();
        frame.getBaseToFeature().reset();
        frame.getBaseFeature().reset();
        frame.getFeatureToCap().reset();
        frame.getCap().reset();
        frame.getCapToFeature().reset();
        frame.getPointFeature().reset();
        frame.getFeatureToPoint().reset();
        frame.getPoint().reset();
        frame.getPointToFeatureUnderside().reset();
        frame.getPointFeatureUnderside().reset();
        frame.getFeatureToCapUnderside().reset();
        frame.getCapUnderside().reset();
        frame.getCapToFeatureUnderside().reset();
        frame.getBaseFeatureUnderside().reset();
        frame.getFeatureToBaseUnderside().reset();
        frame.getCutout().reset();
        frame.getCutoutUnderside().reset();

        frame.getCircleOverlay().reset();
        frame.getCircleOverlayUnderside().reset();
        frame.getCircleUnderlay().reset();
        frame.getCircleUnderlayUnderside().reset();
        frame.getCircleOverlayCutout().reset();
        frame.getCircleOverlayCutoutUnderside().reset();
        frame.getCircleUnderlayCutout().reset();
        frame.getCircleUnderlayCutoutUnderside().reset();
    }

    /**
     * Collapses the needle: each of the sixteen outline segments gets two points at the origin and
     * none is an arc, so the frame keeps the same segment layout as the other shapes but has zero
     * extent; the hole segments stay empty.
     */
    private void prepareNoneNeedle(RadialGaugeNeedleFrame frame) {
        resetFrame(frame);

        // All positions and widths are zero; they keep the names used in prepareNeedleHelper, so
        // the segment sequence below matches it step for step.
        int minExtent = 0;
        int maxExtent = 0;
        int baseFeaturePos = 0;
        int pointFeaturePos = 0;
        int capPos = 0;
        double width = 0;
        int underWidth = 0;
        MorphSegment currSeg = frame.getBase();
        List__1<Point> currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(minExtent, underWidth));
        currPoints.add(new Point(minExtent, width));
        currSeg = frame.getBaseToFeature();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(minExtent, width));
        currPoints.add(new Point(baseFeaturePos, width));
        currSeg = frame.getBaseFeature();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(baseFeaturePos, width));
        currPoints.add(new Point(baseFeaturePos, width));
        double capStartXPos = capPos;
        double capEndXPos = capPos;
        currSeg = frame.getFeatureToCap();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(baseFeaturePos, width));
        currPoints.add(new Point(capStartXPos, width));
        currSeg = frame.getCap();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(capStartXPos, width));
        currPoints.add(new Point(capEndXPos, width));
        currSeg = frame.getCapToFeature();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(capEndXPos, width));
        currPoints.add(new Point(pointFeaturePos, width));
        currSeg = frame.getPointFeature();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(pointFeaturePos, width));
        currPoints.add(new Point(pointFeaturePos, width));
        currSeg = frame.getFeatureToPoint();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(pointFeaturePos, width));
        currPoints.add(new Point(maxExtent, width));
        currSeg = frame.getPoint();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(maxExtent, width));
        currPoints.add(new Point(maxExtent, underWidth));
        currSeg = frame.getPointToFeatureUnderside();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(maxExtent, underWidth));
        currPoints.add(new Point(pointFeaturePos, underWidth));
        currSeg = frame.getPointFeatureUnderside();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(pointFeaturePos, underWidth));
        currPoints.add(new Point(pointFeaturePos, underWidth));
        currSeg = frame.getFeatureToCapUnderside();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(pointFeaturePos, underWidth));
        currPoints.add(new Point(capEndXPos, underWidth));
        currSeg = frame.getCapUnderside();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(capEndXPos, underWidth));
        currPoints.add(new Point(capStartXPos, underWidth));
        currSeg = frame.getCapToFeatureUnderside();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(capStartXPos, underWidth));
        currPoints.add(new Point(baseFeaturePos, underWidth));
        currSeg = frame.getBaseFeatureUnderside();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(baseFeaturePos, underWidth));
        currPoints.add(new Point(baseFeaturePos, underWidth));
        currSeg = frame.getFeatureToBaseUnderside();
        currPoints = currSeg.segmentPoints;
        currPoints.add(new Point(baseFeaturePos, underWidth));
        currPoints.add(new Point(minExtent, underWidth));
    }
}

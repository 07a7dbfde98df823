/*
 * Reduces sampled curves to fewer points and builds curve geometry. The flatten and fastFlatten
 * overloads run a Douglas-Peucker style simplification: an entry method trims points with NaN
 * coordinates off both ends, adds the first kept point, lets a recursive helper append the
 * interior points lying at least resolution from the current chord, then adds the last kept point.
 * The overloads differ only in how coordinates are read: getter functions with an optional index
 * mapping, parallel double arrays, or two columns of float rows in a List__1's backing array.
 * spiral subdivides the parameter range of a linear spiral by area error, and spline turns a point
 * sequence into anchors interleaved with Bezier control points. Every method is static and keeps
 * no state between calls.
 */
package com.lorvotor;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.generic.Stack__1;

/**
 * Holds only static methods; the private constructor below blocks instantiation.
 */
public class Flattener {
    private Flattener() {
    }

    // Subdivides the linear spiral between the two (angle, radius) pairs until the area between
    // each sector and its chord triangle is at most the resolution; returns the parameter stops.
    public static DoubleList spiral(double startAngle, double startRadius, double endAngle, double endRadius, double resolution) {
        // The closure carries the interval being processed and its midpoint across loop
        // iterations.
        SpiralClosure closure = new SpiralClosure();
        // A NaN, zero or negative resolution falls back to 1.0, so the error threshold is always a
        // positive number.
        if (Double.isNaN(resolution) || resolution <= 0.0) {
            resolution = 1.0;
        }

        DoubleList result = new DoubleList();
        Stack__1<SpiralTodo> stack = new Stack__1<>(new TypeInfo(SpiralTodo.class));
        double radiusDelta = endRadius - startRadius;
        double angleDelta = endAngle - startAngle;
        // The spiral is r = intercept + slope * theta. These coefficients and their products feed
        // the closed-form sector area below.
        double slope = radiusDelta / angleDelta;
        double intercept = startRadius - slope * startAngle;
        double slopeSquared = slope * slope;
        double interceptSquared = intercept * intercept;
        double interceptSlope = intercept * slope;

        // Work is kept as parameter intervals [p0, p1] inside 0..1, starting with the whole curve.
        SpiralTodo initial = new SpiralTodo();
        initial.p0 = 0.0;
        initial.p1 = 1.0;
        stack.push(initial);

        while (stack.getCount() != 0) {
            closure.s = stack.pop();
            // Map both interval ends from parameter space to angle and radius; angle and radius
            // each move linearly with the parameter.
            double startR = startRadius + closure.s.p0 * radiusDelta;
            double startTheta = startAngle + closure.s.p0 * angleDelta;
            double startThetaSquared = startTheta * startTheta;
            double startThetaCubed = startThetaSquared * startTheta;
            double endR = startRadius + closure.s.p1 * radiusDelta;
            double endTheta = startAngle + closure.s.p1 * angleDelta;
            double endThetaSquared = endTheta * endTheta;
            double endThetaCubed = endThetaSquared * endTheta;
            // Sector area is the integral of r squared over two in theta. With slope 0 the cube
            // form would divide by zero, so the expanded polynomial is used, which then reduces to
            // intercept squared times the angle span over two. Otherwise (a + b theta) cubed over
            // 6b is the antiderivative.
            double sectorArea = slope == 0.0
                    ? interceptSquared * (endTheta - startTheta) / 2.0 + interceptSlope * (endThetaSquared - startThetaSquared) / 2.0 + slopeSquared * (endThetaCubed - startThetaCubed) / 6.0
                    : (Math.pow(intercept + slope * endTheta, 3.0) - Math.pow(intercept + slope * startTheta, 3.0)) / (slope * 6.0);
            // The error is the area between the arc and the triangle origin-start-end, whose area
            // is r0 * r1 * sin(dTheta) / 2. Example: constant radius 10 over a quarter turn gives
            // a sector of 78.54 and a triangle of 50, an error of 28.54, so with resolution 1 the
            // interval is split.
            double error = sectorArea - startR * 0.5 * endR * Math.sin(endTheta - startTheta);
            // The upper half is pushed first so the lower half pops next; intervals are therefore
            // accepted left to right and the stops come out ascending.
            if (error > resolution) {
                closure.pm = (closure.s.p0 + closure.s.p1) * 0.5;
                SpiralTodo upper = new SpiralTodo();
                upper.p0 = closure.pm;
                upper.p1 = closure.s.p1;
                stack.push(upper);
                SpiralTodo lower = new SpiralTodo();
                lower.p0 = closure.s.p0;
                lower.p1 = closure.pm;
                stack.push(lower);
            } else {
                // Only the start of an accepted interval is recorded, because the end of one
                // accepted interval is the start of the next.
                result.add(closure.s.p0);
            }
        }

        // The last interval's end is appended once here, so the result starts at 0.0 and ends at
        // 1.0.
        result.add(1.0);
        return result;
    }

    public static IList__1<Integer> flatten(int count, Func__2<Integer, Double> xGetter, Func__2<Integer, Double> yGetter, double resolution) {
        // Simplifies points 0 to count - 1 read through the getters; a count of 0 or less gives an
        // inverted range and no indices.
        IntList result = new IntList();
        flatten(ListCaster.toIListInt(result), xGetter, yGetter, 0, count - 1, resolution);
        return ListCaster.toIListInt(result);
    }

    public static IList__1<Integer> flatten(IList__1<Integer> result, Func__2<Integer, Double> xGetter, Func__2<Integer, Double> yGetter, int startIndex, int endIndex, double resolution) {
        // Identity mapping, so the values added are the point indices themselves.
        return flatten(result, new Func__2<Integer, Integer>() {
            @Override
            public Integer invoke(Integer index) {
                return index;
            }
        }, xGetter, yGetter, startIndex, endIndex, resolution);
    }

    public static IList__1<Integer> flatten(IList__1<Integer> result, IList__1<Integer> indices, Func__2<Integer, Double> xGetter, Func__2<Integer, Double> yGetter, int startIndex, int endIndex, double resolution) {
        // Positions startIndex..endIndex address entries of indices, and the values added are
        // those entries, not the positions.
        final FlattenClosure closure = new FlattenClosure();
        // The anonymous mapper reads the list through this holder.
        closure.indices = indices;
        return flatten(result, new Func__2<Integer, Integer>() {
            @Override
            public Integer invoke(Integer index) {
                return closure.indices.getItem(index);
            }
        }, xGetter, yGetter, startIndex, endIndex, resolution);
    }

    private static IList__1<Integer> flatten(IList__1<Integer> result, Func__2<Integer, Integer> indexMap, Func__2<Integer, Double> xGetter, Func__2<Integer, Double> yGetter, int startIndex, int endIndex, double resolution) {
        // An inverted range adds nothing.
        if (startIndex > endIndex) {
            return result;
        }

        // Move the start inward past points with a NaN coordinate so the chord is anchored on a
        // point with numbers.
        double startX = xGetter.invoke(indexMap.invoke(startIndex));
        double startY = yGetter.invoke(indexMap.invoke(startIndex));
        while ((Double.isNaN(startX) || Double.isNaN(startY)) && startIndex < endIndex) {
            startX = xGetter.invoke(indexMap.invoke(++startIndex));
            startY = yGetter.invoke(indexMap.invoke(startIndex));
        }

        // Same trimming from the other end; both loops stop once start and end meet.
        double endX = xGetter.invoke(indexMap.invoke(endIndex));
        double endY = yGetter.invoke(indexMap.invoke(endIndex));
        while ((Double.isNaN(endX) || Double.isNaN(endY)) && startIndex < endIndex) {
            endX = xGetter.invoke(indexMap.invoke(--endIndex));
            endY = yGetter.invoke(indexMap.invoke(endIndex));
        }

        // Reached when a single point remains; if every point in the range has a NaN coordinate,
        // the start loop runs up to endIndex and that one index is still added.
        if (startIndex == endIndex) {
            result.add(indexMap.invoke(startIndex));
            return result;
        } else {
            // Bracket the recursion, which appends only indices strictly between start and end in
            // ascending order, so the whole output stays sorted.
            result.add(indexMap.invoke(startIndex));
            flattenRecursive(result, indexMap, xGetter, yGetter, startIndex, endIndex, resolution);
            result.add(indexMap.invoke(endIndex));
            return result;
        }
    }

    public static IntList fastFlatten(IntList result, double[] xValues, double[] yValues, int startIndex, int endIndex, double resolution) {
        // Same trimming and bracketing as the getter form, reading the two arrays directly; the
        // values added are array indices, and both arrays must reach endIndex.
        if (startIndex > endIndex) {
            return result;
        }

        double startX = xValues[startIndex];
        double startY = yValues[startIndex];
        while ((Double.isNaN(startX) || Double.isNaN(startY)) && startIndex < endIndex) {
            startX = xValues[++startIndex];
            startY = yValues[startIndex];
        }

        double endX = xValues[endIndex];
        double endY = yValues[endIndex];
        while ((Double.isNaN(endX) || Double.isNaN(endY)) && startIndex < endIndex) {
            endX = xValues[--endIndex];
            endY = yValues[endIndex];
        }

        if (startIndex == endIndex) {
            result.add(startIndex);
            return result;
        } else {
            result.add(startIndex);
            fastFlattenRecursive(result, xValues, yValues, startIndex, endIndex, resolution);
            result.add(endIndex);
            return result;
        }
    }

    public static IList__1<Integer> fastFlatten(int count, List__1<float[]> points, boolean useColumns01, boolean useColumns02, double resolution) {
        int xColumn;
        int yColumn;
        // useColumns01 takes priority over useColumns02; with neither set, columns 2 and 3 are
        // used.
        if (useColumns01) {
            xColumn = 0;
            yColumn = 1;
        } else if (useColumns02) {
            xColumn = 0;
            yColumn = 2;
        } else {
            xColumn = 2;
            yColumn = 3;
        }

        return fastFlatten(count, points, xColumn, yColumn, resolution);
    }

    public static IList__1<Integer> fastFlatten(int count, List__1<float[]> points, int xColumn, int yColumn, double resolution) {
        // Each row of points is a float array whose x and y come from the given columns, widened
        // to double.
        IntList result = new IntList();
        fastFlatten(result, points, xColumn, yColumn, 0, count - 1, resolution);
        return ListCaster.toIListInt(result);
    }

    public static IntList fastFlatten(IntList result, List__1<float[]> points, boolean useColumns01, boolean useColumns02, int startIndex, int endIndex, double resolution) {
        int xColumn;
        int yColumn;
        if (useColumns01) {
            xColumn = 0;
            yColumn = 1;
        } else if (useColumns02) {
            xColumn = 0;
            yColumn = 2;
        } else {
            xColumn = 2;
            yColumn = 3;
        }

        return fastFlatten(result, points, xColumn, yColumn, startIndex, endIndex, resolution);
    }

    public static IntList fastFlatten(IntList result, List__1<float[]> points, int xColumn, int yColumn, int startIndex, int endIndex, double resolution) {
        if (startIndex > endIndex) {
            return result;
        }

        // Rows are read straight from the list's backing array inner, so every index in the range
        // must lie within it.
        float[] startPoint = points.inner[startIndex];
        double startX = startPoint[xColumn];
        double startY = startPoint[yColumn];
        while ((Double.isNaN(startX) || Double.isNaN(startY)) && startIndex < endIndex) {
            startIndex++;
            float[] point = points.inner[startIndex];
            startX = point[xColumn];
            startY = point[yColumn];
        }

        float[] endPoint = points.inner[endIndex];
        double endX = endPoint[xColumn];
        double endY = endPoint[yColumn];
        while ((Double.isNaN(endX) || Double.isNaN(endY)) && startIndex < endIndex) {
            endIndex--;
            float[] point = points.inner[endIndex];
            endX = point[xColumn];
            endY = point[yColumn];
        }

        if (startIndex == endIndex) {
            result.add(startIndex);
            return result;
        } else {
            result.add(startIndex);
            fastFlattenRecursive(result, points, xColumn, yColumn, startIndex, endIndex, resolution);
            result.add(endIndex);
            return result;
        }
    }

    // Douglas-Peucker step: keeps the point farthest from the segment between the endpoints
    // (compared by squared distance) and recurses on both halves.
    private static void fastFlattenRecursive(IntList result, double[] xValues, double[] yValues, int startIndex, int endIndex, double resolution) {
        double startX = xValues[startIndex];
        double startY = yValues[startIndex];
        while ((Double.isNaN(startX) || Double.isNaN(startY)) && startIndex < endIndex) {
            startX = xValues[++startIndex];
            startY = yValues[startIndex];
        }

        double endX = xValues[endIndex];
        double endY = yValues[endIndex];
        while ((Double.isNaN(endX) || Double.isNaN(endY)) && startIndex < endIndex) {
            endX = xValues[--endIndex];
            endY = yValues[endIndex];
        }

        // Adjacent endpoints leave no interior point to test.
        int index = startIndex + 1;
        if (index >= endIndex) {
            return;
        }

        int farthestIndex = -1;
        // Squared distances are compared with resolution squared, which ranks points as true
        // distances would, without a square root. A point qualifies only at a distance of at least
        // resolution, and because of >= a tie goes to the later index.
        double farthestDistance = resolution * resolution;
        double dx = endX - startX;
        double dy = endY - startY;
        double lengthSquared = dx * dx + dy * dy;
        // Start and end coincide, so there is no segment direction and each point is measured
        // against that single point.
        if (lengthSquared == 0.0) {
            while (index < endIndex) {
                double x = xValues[index];
                double y = yValues[index];
                if (!Double.isNaN(x) && !Double.isNaN(y)) {
                    double offsetX = endX - x;
                    double offsetY = endY - y;
                    double distance = offsetX * offsetX + offsetY * offsetY;
                    if (distance >= farthestDistance) {
                        farthestIndex = index;
                        farthestDistance = distance;
                    }
                }

                ++index;
            }
        } else {
            while (index < endIndex) {
                double x = xValues[index];
                double y = yValues[index];
                if (!Double.isNaN(x) && !Double.isNaN(y)) {
                    // projection is the dot product of the chord with the offset from start;
                    // dividing it by lengthSquared gives the position t along the chord.
                    double projection = dx * (xValues[index] - startX) + dy * (yValues[index] - startY);
                    double distance;
                    // projection <= 0 puts the nearest chord point at start, projection >=
                    // lengthSquared puts it at end, otherwise at the foot t. Example: start (0,0),
                    // end (10,0), point (5,3) gives projection 50, t 0.5, foot (5,0), squared
                    // distance 9, kept when resolution is 3 or less.
                    if (projection <= 0.0) {
                        double offsetX = startX - x;
                        double offsetY = startY - y;
                        distance = offsetX * offsetX + offsetY * offsetY;
                    } else if (lengthSquared <= projection) {
                        double offsetX = endX - x;
                        double offsetY = endY - y;
                        distance = offsetX * offsetX + offsetY * offsetY;
                    } else {
                        double t = projection / lengthSquared;
                        double offsetX = startX + t * dx - x;
                        double offsetY = startY + t * dy - y;
                        distance = offsetX * offsetX + offsetY * offsetY;
                    }

                    if (distance >= farthestDistance) {
                        farthestIndex = index;
                        farthestDistance = distance;
                    }
                }

                ++index;
            }
        }

        // If no interior point reached the threshold the chord stands and nothing is added.
        // Otherwise recurse left, add the split point, recurse right, which keeps the result
        // ascending.
        if (farthestIndex != -1) {
            fastFlattenRecursive(result, xValues, yValues, startIndex, farthestIndex, resolution);
            result.add(farthestIndex);
            fastFlattenRecursive(result, xValues, yValues, farthestIndex, endIndex, resolution);
        }
    }

    private static void fastFlattenRecursive(IntList result, List__1<float[]> points, int xColumn, int yColumn, int startIndex, int endIndex, double resolution) {
        float[] startPoint = points.inner[startIndex];
        double startX = startPoint[xColumn];
        double startY = startPoint[yColumn];
        // v != v holds only when v is NaN
        while (startX != startX || (startY != startY && startIndex < endIndex)) {
            startIndex++;
            float[] point = points.inner[startIndex];
            startX = point[xColumn];
            startY = point[yColumn];
        }

        float[] endPoint = points.inner[endIndex];
        double endX = endPoint[xColumn];
        double endY = endPoint[yColumn];
        while (endX != endX || (endY != endY && startIndex < endIndex)) {
            endIndex--;
            float[] point = points.inner[endIndex];
            endX = point[xColumn];
            endY = point[yColumn];
        }

        int index = startIndex + 1;
        // Adjacent endpoints leave no interior point to test.
        if (index >= endIndex) {
            return;
        }

        int farthestIndex = -1;
        // Same squared-distance test as the array form, with coordinates read from the chosen
        // columns.
        double farthestDistance = resolution * resolution;
        double dx = endX - startX;
        double dy = endY - startY;
        double lengthSquared = dx * dx + dy * dy;
        if (lengthSquared == 0.0) {
            while (index < endIndex) {
                float[] point = points.inner[index];
                double x = point[xColumn];
                double y = point[yColumn];
                // x == x is false only for NaN, so rows with a NaN coordinate are never picked as
                // split points.
                if (x == x && y == y) {
                    double offsetX = endX - x;
                    double offsetY = endY - y;
                    double distance = offsetX * offsetX + offsetY * offsetY;
                    if (distance >= farthestDistance) {
                        farthestIndex = index;
                        farthestDistance = distance;
                    }
                }

                ++index;
            }
        } else {
            while (index < endIndex) {
                float[] point = points.inner[index];
                double x = point[xColumn];
                double y = point[yColumn];
                if (x == x && y == y) {
                    // Dot product of the chord with the offset from start; it selects start, end
                    // or the foot at t as the nearest chord point, as in the array form.
                    double projection = dx * (x - startX) + dy * (y - startY);
                    double distance;
                    if (projection <= 0.0) {
                        double offsetX = startX - x;
                        double offsetY = startY - y;
                        distance = offsetX * offsetX + offsetY * offsetY;
                    } else if (lengthSquared <= projection) {
                        double offsetX = endX - x;
                        double offsetY = endY - y;
                        distance = offsetX * offsetX + offsetY * offsetY;
                    } else {
                        double t = projection / lengthSquared;
                        double offsetX = startX + t * dx - x;
                        double offsetY = startY + t * dy - y;
                        distance = offsetX * offsetX + offsetY * offsetY;
                    }

                    if (distance >= farthestDistance) {
                        farthestIndex = index;
                        farthestDistance = distance;
                    }
                }

                ++index;
            }
        }

        // Left half, split point, right half, in that order, so indices are appended ascending.
        if (farthestIndex != -1) {
            fastFlattenRecursive(result, points, xColumn, yColumn, startIndex, farthestIndex, resolution);
            result.add(farthestIndex);
            fastFlattenRecursive(result, points, xColumn, yColumn, farthestIndex, endIndex, resolution);
        }
    }

    private static void flattenRecursive(IList__1<Integer> result, Func__2<Integer, Integer> indexMap, Func__2<Integer, Double> xGetter, Func__2<Integer, Double> yGetter, int startIndex, int endIndex, double resolution) {
        double startX = xGetter.invoke(indexMap.invoke(startIndex));
        double startY = yGetter.invoke(indexMap.invoke(startIndex));
        while ((Double.isNaN(startX) || Double.isNaN(startY)) && startIndex < endIndex) {
            startX = xGetter.invoke(indexMap.invoke(++startIndex));
            startY = yGetter.invoke(indexMap.invoke(startIndex));
        }

        double endX = xGetter.invoke(indexMap.invoke(endIndex));
        double endY = yGetter.invoke(indexMap.invoke(endIndex));
        while ((Double.isNaN(endX) || Double.isNaN(endY)) && startIndex < endIndex) {
            endX = xGetter.invoke(indexMap.invoke(--endIndex));
            endY = yGetter.invoke(indexMap.invoke(endIndex));
        }

        // Adjacent endpoints leave no interior point to test.
        int index = startIndex + 1;
        if (index >= endIndex) {
            return;
        }

        int farthestIndex = -1;
        double dx = endX - startX;
        double dy = endY - startY;
        // Unlike the fast forms, distances here are MathUtil.hypot values compared with resolution
        // itself rather than its square; a point qualifies at distance >= resolution and ties go
        // to the later index.
        double farthestDistance = resolution;
        // Start and end coincide, so each point is measured against that single point.
        if (MathUtil.hypot(dx, dy) == 0.0) {
            while (index < endIndex) {
                double x = xGetter.invoke(indexMap.invoke(index));
                double y = yGetter.invoke(indexMap.invoke(index));
                if (!Double.isNaN(x) && !Double.isNaN(y)) {
                    double distance = MathUtil.hypot(endX - x, endY - y);
                    if (distance >= farthestDistance) {
                        farthestIndex = index;
                        farthestDistance = distance;
                    }
                }

                ++index;
            }
        } else {
            while (index < endIndex) {
                double x = xGetter.invoke(indexMap.invoke(index));
                double y = yGetter.invoke(indexMap.invoke(index));
                if (!Double.isNaN(x) && !Double.isNaN(y)) {
                    // projection is the dot product of the chord with the offset from start; it
                    // picks start, end or the foot at t = projection / lengthSquared as the
                    // nearest chord point.
                    double projection = dx * (xGetter.invoke(indexMap.invoke(index)) - startX) + dy * (yGetter.invoke(indexMap.invoke(index)) - startY);
                    double distance;
                    if (projection <= 0.0) {
                        distance = MathUtil.hypot(startX - x, startY - y);
                    } else {
                        double lengthSquared = dx * dx + dy * dy;
                        if (lengthSquared <= projection) {
                            distance = MathUtil.hypot(endX - x, endY - y);
                        } else {
                            double t = projection / lengthSquared;
                            distance = MathUtil.hypot(startX + t * dx - x, startY + t * dy - y);
                        }
                    }

                    if (distance >= farthestDistance) {
                        farthestIndex = index;
                        farthestDistance = distance;
                    }
                }

                ++index;
            }
        }

        if (farthestIndex != -1) {
            flattenRecursive(result, indexMap, xGetter, yGetter, startIndex, farthestIndex, resolution);
            // The mapped value is added, matching what the entry adds for the endpoints.
            result.add(indexMap.invoke(farthestIndex));
            flattenRecursive(result, indexMap, xGetter, yGetter, farthestIndex, endIndex, resolution);
        }
    }

    // Produces Bezier control points and anchors through the points; fewer than five points are returned unchanged.
    public static PointCollection spline(int count, Func__2<Integer, Double> xGetter, Func__2<Integer, Double> yGetter) {
        PointCollection result = new PointCollection();
        // With fewer than five points each input point is copied to the output and no control
        // points are made.
        if (count < 5) {
            for (int i = 0; i < count; ++i) {
                result.add(new Point(xGetter.invoke(i), yGetter.invoke(i)));
            }

            return result;
        }

        // Output layout: first point, one control point, second point; then for each later segment
        // an outgoing control, an incoming control and its end point; the closing segment again
        // gets a single control. n points give 3n - 4 entries, for example 11 for 5.
        result.add(new Point(xGetter.invoke(0), yGetter.invoke(0)));
        int lastIndex = count - 1;
        Point previous = new Point(xGetter.invoke(0), yGetter.invoke(0));
        Point current = new Point(xGetter.invoke(1), yGetter.invoke(1));
        Point next = new Point(xGetter.invoke(2), yGetter.invoke(2));
        Point incoming = new Point(current.getX() - previous.getX(), current.getY() - previous.getY());
        double incomingLength = MathUtil.hypot(incoming.getX(), incoming.getY());
        Point outgoing = new Point(next.getX() - current.getX(), next.getY() - current.getY());
        double outgoingLength = MathUtil.hypot(outgoing.getX(), outgoing.getY());
        double minTension = 0.1;
        double tensionRange = 0.3;
        // The tangent at current is the unit direction from the previous point to the next one.
        Point tangent = new Point(next.getX() - previous.getX(), next.getY() - previous.getY());
        double tangentLength = MathUtil.hypot(tangent.getX(), tangent.getY());
        tangent.setX(tangent.getX() / tangentLength);
        tangent.setY(tangent.getY() / tangentLength);
        // Dot product over twice the product of lengths, plus 0.5, equals (cosine of the angle
        // between the two segments + 1) / 2, in 0..1: 1 on a straight run, 0.5 at a right angle, 0
        // where the path reverses.
        double tension = (incoming.getX() * outgoing.getX() + incoming.getY() * outgoing.getY()) / (incomingLength * 2.0 * outgoingLength) + 0.5;
        // A control offset is 0.1 to 0.4 times the segment length, larger where the path runs
        // straight; tension 1 on a segment of length 10 puts the control 4 units back along the
        // tangent.
        double startScale = tension * tensionRange + minTension;
        result.add(new Point(current.getX() - tangent.getX() * startScale * incomingLength, current.getY() - tangent.getY() * startScale * incomingLength));
        result.add(current);

        // Each pass builds the segment from current to next, then shifts the window one point
        // forward, reusing the tangent, tension and outgoing segment already worked out for next.
        for (int i = 1; i < lastIndex - 1; ++i) {
            Point following = new Point(xGetter.invoke(i + 2), yGetter.invoke(i + 2));
            Point nextOutgoing = new Point(following.getX() - next.getX(), following.getY() - next.getY());
            double nextOutgoingLength = MathUtil.hypot(nextOutgoing.getX(), nextOutgoing.getY());
            // nextTangent is the tangent at next, taken from current to following.
            Point nextTangent = new Point(following.getX() - current.getX(), following.getY() - current.getY());
            double nextTangentLength = MathUtil.hypot(nextTangent.getX(), nextTangent.getY());
            nextTangent.setX(nextTangent.getX() / nextTangentLength);
            nextTangent.setY(nextTangent.getY() / nextTangentLength);
            // nextTension measures the bend at next, between the segment into it and the segment
            // out of it.
            double nextTension = (outgoing.getX() * nextOutgoing.getX() + outgoing.getY() * nextOutgoing.getY()) / (outgoingLength * 2.0 * nextOutgoingLength) + 0.5;
            // Both controls of this segment scale by its own length, outgoingLength; the outgoing
            // one uses current's tension and tangent, the incoming one those of next.
            double outScale = minTension + tensionRange * tension;
            result.add(new Point(current.getX() + tangent.getX() * outScale * outgoingLength, current.getY() + tangent.getY() * outScale * outgoingLength));
            double inScale = minTension + tensionRange * nextTension;
            result.add(new Point(next.getX() - nextTangent.getX() * inScale * outgoingLength, next.getY() - nextTangent.getY() * inScale * outgoingLength));
            result.add(next);
            tension = nextTension;
            tangent = nextTangent;
            outgoingLength = nextOutgoingLength;
            outgoing = nextOutgoing;
            current = next;
            next = following;
        }

        // After the loop current is the second-to-last point and next the last, so the closing
        // segment gets only the control leaving current.
        double endScale = tension * tensionRange + minTension;
        result.add(new Point(current.getX() + tangent.getX() * endScale * outgoingLength, current.getY() + tangent.getY() * endScale * outgoingLength));
        result.add(next);
        return result;
    }

    /**
     * Holds the index list read by the mapper built in the indices overload of flatten.
     */
    static class FlattenClosure {
        public IList__1<Integer> indices;
    }

    /**
     * Mutable holder for the interval spiral is processing, s, and that interval's midpoint, pm.
     */
    static class SpiralClosure {
        public SpiralTodo s;
        public double pm;
    }
}

package com.lorvotor;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.generic.Stack__1;

public class Flattener
{
	private Flattener()
	{
	}

	public static DoubleList spiral(double x1, double y1, double x2, double y2,  double threshold)
	{
		final class Closure
		{
			SpiralTodo current;
			double mid;
		}

		final Closure closure = new Closure();

		// A non-positive or NaN threshold would never stop the subdivision, so it falls back to
		// 1.0.
		if (Double.isNaN(threshold) || threshold <= 0.0d)
		{
			threshold = 1.0d;
		}

		DoubleList result = new DoubleList();

		Stack__1<SpiralTodo > todo = new Stack__1<SpiralTodo >(new TypeInfo(SpiralTodo.class));

		// slope and intercept of the straight line between the end points
		double dy = y2 - y1;
		double dx = x2 - x1;
		// A vertical segment (dx == 0) gives an infinite or NaN slope and intercept, which flow
		// into every area value.
		double m = dy / dx;
		double b = y1 - m * x1;

		double mm = m * m;
		double bb = b * b;
		double mb = b * m;

		todo.push(new Object() {public SpiralTodo invoke(){
			SpiralTodo result = new SpiralTodo();

			// initial range
			result.p0 = 0.0d;
			result.p1 = 1.0d;

			return result;
		}}.invoke());

		// do a binary subdivision of the spiral until the area between the spiral and
		// the straight line below it is less than the desired threshold
		while (true)
		{
			if (todo.getCount() == 0)
			{
				result.add(1.0d);
				break;
			}

			closure.current = todo.pop();

			// current range
			double p0 = closure.current.p0;
			double y0 = y1 + p0 * dy;
			double x0 = x1 + p0 * dx;
			double xx0 = x0 * x0;
			double xxx0 = xx0 * x0;

			double p1 = closure.current.p1;
			double y2_ = y1 + p1 * dy;
			double x2_ = x1 + p1 * dx;
			double xx2_ = x2_ * x2_;
			double xxx2_ = xx2_ * x2_;

			double area;

			if (m == 0.0d)
			{
				// Expanded polynomial form of the same integral; with m == 0 it reduces to
				// b*b*(x2_ - x0)/2.
				area = bb * (x2_ - x0) / 2.0d + mb * (xx2_ - xx0) / 2.0d + mm * (xxx2_ - xxx0) / 6.0d;
			}
			else
			{
				// Closed form of the integral of (b + m*x)^2 / 2 over [x0, x2_]; it divides by m,
				// so m == 0 must take the polynomial branch above.
				area = (Math.pow(b + m * x2_, 3.0d) - Math.pow(b + m * x0, 3.0d)) / (6.0d * m);
			}

			// Subtracts the triangle spanned by the two radii, 0.5*r0*r1*sin(angle), leaving the
			// sliver between the curve and its chord.
			area -= 0.5d * y0 * y2_ * Math.sin(x2_ - x0);

			if (area > threshold)
			{
				// Both pushes below read closure.mid and closure.current at construction time, so
				// mid must be set before either push.
				closure.mid = (closure.current.p0 + closure.current.p1) * 0.5d;

				// right range
				todo.push(new Object() {public SpiralTodo invoke(){
					SpiralTodo result = new SpiralTodo();
					result.p0 = closure.mid;
					result.p1 = closure.current.p1;

					return result;
				}}.invoke());

				// left range
				todo.push(new Object() {public SpiralTodo invoke(){
					SpiralTodo result = new SpiralTodo();
					result.p0 = closure.current.p0;
					result.p1 = closure.mid;

					return result;
				}}.invoke());
			}
			else
			{
				// Only each accepted range's start is emitted; the closing 1.0 is added once the
				// stack empties, so the output runs from 0.0 to 1.0.
				result.add(closure.current.p0);
			}
		}

		return result;
	}

	public static IList__1<Integer > flatten(int sz, Func__2<Integer, Double > getX,
		Func__2<Integer, Double > getY, double threshold)
	{
		IntList result = new IntList();
		// Flattens the whole index range 0..sz-1; when sz is 0, start is greater than end and the
		// result is empty.
		flatten(ListCaster.toIListInt(result), getX, getY, 0, sz - 1, threshold);
		return ListCaster.toIListInt(result);
	}

	public static IList__1<Integer > flatten(IList__1<Integer > result, Func__2<Integer, Double > getX,
		Func__2<Integer, Double > getY, int start, int end, double threshold)
	{
		return flatten(result, new Func__2<Integer, Integer>() {public Integer invoke(Integer value){
			return value;
		}}, getX, getY, start, end, threshold);
	}

	public static IList__1<Integer> flatten(IList__1<Integer > result, final IList__1<Integer > indices, 
			Func__2<Integer, Double > getX, Func__2<Integer, Double > getY,
		int start, int end, double threshold)
	{
		final class Closure
		{
			IList__1<Integer > indices;
		}
		
		final Closure closure = new Closure();
		
		closure.indices = indices;

		return flatten(result, new Func__2<Integer, Integer>() {public Integer invoke(Integer value){
			// Positions start..end index into indices, so getX and getY receive the mapped values
			// and result holds mapped values, not positions.
			return closure.indices.getItem(value);
		}}, getX, getY, start, end, threshold);
	}

	private static IList__1<Integer > flatten(IList__1<Integer > result, Func__2<Integer, Integer > getIndex,
		Func__2<Integer, Double > getX, Func__2<Integer, Double > getY, int start, int end,
		double threshold)
	{
		if (start > end)
		{
			return result;
		}

		double x_start = getX.invoke(getIndex.invoke(start));
		double y_start = getY.invoke(getIndex.invoke(start));

		// Leading and trailing NaN points are trimmed so the chord runs between real points; an
		// all-NaN range collapses to the end index.
		while ((Double.isNaN(x_start) || Double.isNaN(y_start)) && start < end)
		{
			x_start = getX.invoke(getIndex.invoke(++start));
			y_start = getY.invoke(getIndex.invoke(start));
		}

		double x_end = getX.invoke(getIndex.invoke(end));
		double y_end = getY.invoke(getIndex.invoke(end));

		while ((Double.isNaN(x_end) || Double.isNaN(y_end)) && start < end)
		{
			x_end = getX.invoke(getIndex.invoke(--end));
			y_end = getY.invoke(getIndex.invoke(end));
		}

		// end the recursion when start and end points are adjacent
		if (start == end)
		{
			result.add(getIndex.invoke(start));
			return result;
		}

		// The end points are added here because the recursive step only adds interior split
		// indices between them.
		result.add(getIndex.invoke(start));
		flattenRecursive(result, getIndex, getX, getY, start, end, threshold);
		result.add(getIndex.invoke(end));

		return result;
	}

	public static IntList fastFlatten(IntList result, final double[] xs, final double[] ys, int start, int end, double threshold)
	{
		// Note: result is changed by reference

		if (start > end)
		{
			return result;
		}

		double x_start = xs[start];
		double y_start = ys[start];

		while ((Double.isNaN(x_start) || Double.isNaN(y_start)) && start < end)
		{
			x_start = xs[++start];
			y_start = ys[start];
		}

		double x_end = xs[end];
		double y_end = ys[end];

		while ((Double.isNaN(x_end) || Double.isNaN(y_end)) && start < end)
		{
			x_end = xs[--end];
			y_end = ys[end];
		}

		// end the recursion when start and end points are adjacent
		if (start == end)
		{
			result.add(start);
			return result;
		}

		result.add(start);
		fastFlattenRecursive(result, xs, ys, start, end, threshold);
		result.add(end);

		return result;
	}

	/**
	 * Picks the two array components that act as x and y, then flattens the points 0..sz-1.
	 */
	public static IList__1<Integer> fastFlatten(int sz, List__1<float[]> ptsOriginal, boolean flatOriginalFromXY, boolean flatOriginalFromXZ, double maxDistance)
	{
		int fromComponent;
		int toComponent;

		if (flatOriginalFromXY)
		{
			fromComponent = 0;
			toComponent = 1;
		}
		else if (flatOriginalFromXZ)
		{
			fromComponent = 0;
			toComponent = 2;
		}
		else
		{
			// With neither flag set, components 2 and 3 are used, so each float[] needs at least
			// four entries.
			fromComponent = 2;
			toComponent = 3;
		}

		return fastFlatten(sz, ptsOriginal, fromComponent, toComponent, maxDistance);

	}

	public static IList__1<Integer> fastFlatten(int sz, List__1<float[]> ptsOriginal, int fromComponent, int toComponent, double maxDistance)
	{
		IntList result = new IntList();

		fastFlatten(result, ptsOriginal, fromComponent, toComponent, 0, sz - 1, maxDistance);
		return ListCaster.toIListInt(result);
	}

	private static final int FlattenerChunking = 512;

	/**
	 * Like fastFlatten over the points 0..count-1, but the points are flattened in chunks of at
	 * most FlattenerChunking points, one after the other into the same result, so the recursion
	 * never spans more than one chunk.
	 */
	public static IList__1<Integer> chunkedFastFlatten(int count, List__1<float[]> buckets, boolean flatOriginalFromXY, boolean flatOriginalFromXZ, double resolution)
	{
		IntList result = new IntList();
		int start = 0;
		int end = count - 1;
		while (start <= end)
		{
			int chunkEnd = Math.min(end, start + FlattenerChunking - 1);
			fastFlatten(result, buckets, flatOriginalFromXY, flatOriginalFromXZ, start, chunkEnd, resolution);
			start = chunkEnd + 1;
		}
		return ListCaster.toIListInt(result);
	}

	public static IntList fastFlatten(IntList result, List__1<float[] > ptsOriginal, boolean flatOriginalFromXY, boolean flatOriginalFromXZ,
		int start, int end, double maxDistance)
	{
		int fromComponent;
		int toComponent;

		if (flatOriginalFromXY)
		{
			fromComponent = 0;
			toComponent = 1;
		}
		else if (flatOriginalFromXZ)
		{
			fromComponent = 0;
			toComponent = 2;
		}
		else
		{
			fromComponent = 2;
			toComponent = 3;
		}

		return fastFlatten(result, ptsOriginal, fromComponent, toComponent, start, end, maxDistance);
	}

	public static IntList fastFlatten(IntList result, List__1<float[] > ptsOriginal, int fromComponent,
		int toComponent, int start, int end, double maxDistance)
	{
		// Note: result is changed by reference

		if (start > end)
		{
			return result;
		}

		double x_start = ptsOriginal.inner[start][fromComponent];
		double y_start = ptsOriginal.inner[start][toComponent];

		while ((Double.isNaN(x_start) || Double.isNaN(y_start)) && start < end)
		{
			x_start = ptsOriginal.inner[++start][fromComponent];
			y_start = ptsOriginal.inner[start][toComponent];
		}

		double x_end = ptsOriginal.inner[end][fromComponent];
		double y_end = ptsOriginal.inner[end][toComponent];

		while ((Double.isNaN(x_end) || Double.isNaN(y_end)) && start < end)
		{
			x_end = ptsOriginal.inner[--end][fromComponent];
			y_end = ptsOriginal.inner[end][toComponent];
		}

		// end the recursion when start and end points are adjacent
		if (start == end)
		{
			result.add(start);
			return result;
		}

		result.add(start);
		fastFlattenRecursive(result, ptsOriginal, fromComponent, toComponent, start, end, maxDistance);
		result.add(end);

		return result;
	}

	private static void fastFlattenRecursive(IntList result, final double[] xs, final double[] ys, int start, int end, double threshold)
	{
		// find the point with the maximum distance
		double x_start = xs[start];
		double y_start = ys[start];

		// ignore NaN points
		while ((Double.isNaN(x_start) || Double.isNaN(y_start)) && start < end)
		{
			x_start = xs[++start];
			y_start = ys[start];
		}

		double x_end = xs[end];
		double y_end = ys[end];

		// ignore NaN points
		while ((Double.isNaN(x_end) || Double.isNaN(y_end)) && start < end)
		{
			x_end = xs[--end];
			y_end = ys[end];
		}

		// end the recursion if start and end points are adjacent
		if ((start + 1) >= end)
		{
			return;
		}

		int split = -1;

		// Distances are compared squared to avoid a square root per point; a threshold of 2
		// becomes 4.
		double maxDistance = threshold * threshold;

		double dx = x_end - x_start;
		double dy = y_end - y_start;
		double l = dx * dx + dy * dy;

		// A closed segment has no direction, so distance to the shared end point is used instead.
		if (l == 0)
		{
			// start and end points are the same
			for (int i = start + 1; i < end; i++)
			{
				double x = xs[i];
				double y = ys[i];

				// ignore NaN points
				if (Double.isNaN(x) || Double.isNaN(y))
				{
					continue;
				}

				double pt_dx = x_end - x;
				double pt_dy = y_end - y;

				double d = pt_dx * pt_dx + pt_dy * pt_dy;

				// Using >= means ties pick the later index, and a point exactly at the threshold
				// still causes a split.
				if (d >= maxDistance)
				{
					maxDistance = d;
					split = i;
				}
			}
		}
		else
		{
			for (int i = start + 1; i < end; i++)
			{
				double x = xs[i];
				double y = ys[i];

				// ignore NaN points
				if (Double.isNaN(x) || Double.isNaN(y))
				{
					continue;
				}

				// Projection of the point onto the segment scaled by its squared length l: v <= 0
				// is before start, v >= l is past end, and v/l in between is the fraction along
				// it.
				double v = dx * (xs[i] - x_start) + dy * (ys[i] - y_start);

				double d;

				if (v <= 0.0d)
				{
					// d is the distance between x_start and point
					double pt_dx = x_start - x;
					double pt_dy = y_start - y;

					d = pt_dx * pt_dx + pt_dy * pt_dy;
				}
				else if (l <= v)
				{
					// d is the distance between x_end and the point
					double pt_dx = x_end - x;
					double pt_dy = y_end - y;

					d = pt_dx * pt_dx + pt_dy * pt_dy;
				}
				else
				{
					// d is the distance between (x,y)
					// and (x_start + v/l * dx, y_start + v/l * dy)
					v /= l;

					double pt_dx = x_start + v * dx - x;
					double pt_dy = y_start + v * dy - y;

					d = pt_dx * pt_dx + pt_dy * pt_dy;
				}

				if (d >= maxDistance)
				{
					maxDistance = d;
					split = i;
				}
			}
		}

		// split stays -1 unless some point reached the threshold, so every interior point is
		// dropped when none does.
		if (split != -1)
		{
			// there is a point that is greater than threshold from the straight
			// line connecting x_start & y_start with x_end, y_end
			// subdivide at this point into two recursive calls

			fastFlattenRecursive(result, xs, ys, start, split, threshold);
			result.add(split);
			fastFlattenRecursive(result, xs, ys, split, end, threshold);
		}
	}

	private static void fastFlattenRecursive(IntList result, List__1<float[] > ptsOriginal, int fromComponent,
		int toComponent, int start, int end, double threshold)
	{
		// find the point with the maximum distance
		double x_start = ptsOriginal.inner[start][fromComponent];
		double y_start = ptsOriginal.inner[start][toComponent];

		// ignore NaN points
		while (Double.isNaN(x_start) || (Double.isNaN(y_start) && start < end))
		{
			x_start = ptsOriginal.inner[++start][fromComponent];
			y_start = ptsOriginal.inner[start][toComponent];
		}

		double x_end = ptsOriginal.inner[end][fromComponent];
		double y_end = ptsOriginal.inner[end][toComponent];

		// ignore NaN points
		while (Double.isNaN(x_end) || (Double.isNaN(y_end) && start < end))
		{
			x_end = ptsOriginal.inner[--end][fromComponent];
			y_end = ptsOriginal.inner[end][toComponent];
		}

		// end the recursion if start and end points are adjacent
		if ((start + 1) >= end)
		{
			return;
		}

		int split = -1;

		double maxDistance = threshold * threshold;

		double dx = x_end - x_start;
		double dy = y_end - y_start;
		double l = dx * dx + dy * dy;

		if (l == 0)
		{
			// start and end points are the same
			for (int i = start + 1; i < end; i++)
			{
				double x = ptsOriginal.inner[i][fromComponent];
				double y = ptsOriginal.inner[i][toComponent];

				// ignore NaN points
				if (Double.isNaN(x) || Double.isNaN(y))
				{
					continue;
				}

				double pt_dx = x_end - x;
				double pt_dy = y_end - y;

				double d = pt_dx * pt_dx + pt_dy * pt_dy;

				if (d >= maxDistance)
				{
					maxDistance = d;
					split = i;
				}
			}
		}
		else
		{
			for (int i = start + 1; i < end; i++)
			{
				double x = ptsOriginal.inner[i][fromComponent];
				double y = ptsOriginal.inner[i][toComponent];

				// ignore NaN points
				if (Double.isNaN(x) || Double.isNaN(y))
				{
					continue;
				}

				// Projection scaled by l; for example, a segment (0,0)-(4,0) with point (1,3)
				// gives v = 4 and v/l = 0.25, so the nearest point is (1,0).
				double v = dx * (x - x_start) + dy * (y - y_start);

				double d;

				if (v <= 0.0d)
				{
					// d is the distance between x_start and point
					double pt_dx = x_start - x;
					double pt_dy = y_start - y;

					d = pt_dx * pt_dx + pt_dy * pt_dy;
				}
				else if (l <= v)
				{
					// d is the distance between x_end and the point
					double pt_dx = x_end - x;
					double pt_dy = y_end - y;

					d = pt_dx * pt_dx + pt_dy * pt_dy;
				}
				else
				{
					// d is the distance between (x,y)
					// and (x_start + v/l * dx, y_start + v/l * dy)
					v /= l;

					double pt_dx = x_start + v * dx - x;
					double pt_dy = y_start + v * dy - y;

					d = pt_dx * pt_dx + pt_dy * pt_dy;
				}

				if (d >= maxDistance)
				{
					maxDistance = d;
					split = i;
				}
			}
		}

		if (split != -1)
		{
			// there is a point that is greater than threshold from the straight
			// line connecting x_start & y_start with x_end, y_end
			// subdivide at this point into two recursive calls

			fastFlattenRecursive(result, ptsOriginal, fromComponent, toComponent, start, split, threshold);
			result.add(split);
			fastFlattenRecursive(result, ptsOriginal, fromComponent, toComponent, split, end, threshold);
		}
	}

	private static void flattenRecursive(IList__1<Integer > result, Func__2<Integer, Integer > getIndex,
		Func__2<Integer, Double > getX, Func__2<Integer, Double > getY, int from, int to,
		double threshold)
	{
		// find the point with the maximum distance
		double x_from = getX.invoke(getIndex.invoke(from));
		double y_from = getY.invoke(getIndex.invoke(from));

		while ((Double.isNaN(x_from) || Double.isNaN(y_from)) && from < to)
		{
			x_from = getX.invoke(getIndex.invoke(++from));
			y_from = getY.invoke(getIndex.invoke(from));
		}

		double x_to = getX.invoke(getIndex.invoke(to));
		double y_to = getY.invoke(getIndex.invoke(to));

		while ((Double.isNaN(x_to) || Double.isNaN(y_to)) && from < to)
		{
			x_to = getX.invoke(getIndex.invoke(--to));
			y_to = getY.invoke(getIndex.invoke(to));
		}

		if ((from + 1) >= to)
		{
			return;
		}

		int split = -1;

		// This variant compares true hypot distances, so the threshold is not squared, unlike the
		// fast variants.
		double maxDistance = threshold;

		double dx = x_to - x_from;
		double dy = y_to - y_from;
		double l = MathUtil.hypot(dx, dy);

		if (l == 0)
		{
			// act on the raw data as we have no distance data to work with
			for (int i = from + 1; i < to; i++)
			{
				double x = getX.invoke(getIndex.invoke(i));
				double y = getY.invoke(getIndex.invoke(i));

				if (Double.isNaN(x) || Double.isNaN(y))
				{
					continue;
				}

				double d = MathUtil.hypot(x_to - x, y_to - y);

				if (d >= maxDistance)
				{
					maxDistance = d;
					split = i;
				}
			}
		}
		else
		{
			for (int i = from + 1; i < to; i++)
			{
				double x = getX.invoke(getIndex.invoke(i));
				double y = getY.invoke(getIndex.invoke(i));

				if (Double.isNaN(x) || Double.isNaN(y))
				{
					continue;
				}

				// Same projection as the fast variants, but getX and getY are invoked again here
				// rather than reusing x and y.
				double v = dx * (getX.invoke(getIndex.invoke(i)) - x_from) + dy * (getY.invoke(getIndex.invoke(i)) - y_from);

				double d;

				if (v <= 0.0d)
				{
					d = MathUtil.hypot(x_from - x, y_from - y);
				}
				else if (dx * dx + dy * dy <= v)
				{
					d = MathUtil.hypot(x_to - x, y_to - y);
				}
				else
				{
					v /= dx * dx + dy * dy;

					d = MathUtil.hypot(x_from + v * dx - x, y_from + v * dy - y);
				}

				if (d >= maxDistance)
				{
					maxDistance = d;
					split = i;
				}
			}
		}

		if (split != -1)
		{
			flattenRecursive(result, getIndex, getX, getY, from, split, threshold);
			result.add(getIndex.invoke(split));
			flattenRecursive(result, getIndex, getX, getY, split, to, threshold);
		}
	}

	/**
	 * Output is the first point followed by triples of control point, control point and end point,
	 * i.e. a cubic Bezier chain.
	 */
	public static PointCollection spline(int PointCount, Func__2<Integer, Double > getX, Func__2<Integer, Double > getY)
	{
		PointCollection splinePoints = new PointCollection();
		
		int count = PointCount;

		// Fewer than five points are returned as is, without control points.
		if (count < 5)
		{
			for (int i = 0; i < count; i++)
			{
				Point pt = new Point(getX.invoke(i), getY.invoke(i));
				splinePoints.add(pt);
			}

			return splinePoints;
		}

		Point newPt = new Point(getX.invoke(0), getY.invoke(0));
		splinePoints.add(newPt);
		double baseFactor = 0.1;
		double factor = 0.3;
		//index of the last point
		int max = count - 1;

		Point currentPoint = new Point(getX.invoke(0), getY.invoke(0));

		//store the next two points
		Point pNext = new Point(getX.invoke(1), getY.invoke(1));
		Point pNextNext = new Point(getX.invoke(2), getY.invoke(2));

		//store the current direction
		Point currentDirection = new Point(pNext.getX() - currentPoint.getX(), pNext.getY() - currentPoint.getY());
		double currentDistance = MathUtil.hypot(currentDirection.getX(), currentDirection.getY());

		//stores the next direction
		Point nextDirection = new Point(pNextNext.getX() - pNext.getX(), pNextNext.getY() - pNext.getY());
		double nextDistance = MathUtil.hypot(nextDirection.getX(), nextDirection.getY());

		Point diff = new Point(pNextNext.getX() - currentPoint.getX(), pNextNext.getY() - currentPoint.getY());
		double diffDistance = MathUtil.hypot(diff.getX(), diff.getY());

		// compute the tangent normalized direction.
		Point tangent = diff;
		// tangent aliases diff, so diff's values are overwritten with the unit vector.
		tangent.setX(tangent.getX() / diffDistance);
		tangent.setY(tangent.getY() / diffDistance);

		// Maps the cosine between consecutive segment directions from [-1,1] to [0,1], so straight
		// runs get longer handles; coincident points make this divide by zero.
		double curve = ((currentDirection.getX() * nextDirection.getX() + currentDirection.getY() * nextDirection.getY()) / (currentDistance * 2.0f * nextDistance)) + 0.5f;

		double cpFactor = baseFactor + factor * curve;
		// The first control point is set back from pNext along the tangent, scaled by the first
		// segment's length.
		Point ctrlPt = new Point(pNext.getX() - tangent.getX() * cpFactor * currentDistance, pNext.getY() - tangent.getY() * cpFactor * currentDistance);

		splinePoints.add(ctrlPt);
		splinePoints.add(pNext);

		// Each pass reads point i+2, so the last index read is max and every point is used.
		for (int i = 1; i < max - 1; i++)
		{
			int next = i + 2;
			Point pNextNextNext = new Point(getX.invoke(next), getY.invoke(next));

			// compute the direction
			Point nextDiff = new Point(pNextNextNext.getX() - pNextNext.getX(), pNextNextNext.getY() - pNextNext.getY());
			double nextPair = MathUtil.hypot(nextDiff.getX(), nextDiff.getY());

			// compute the tangent normalized direction at the next point
			Point ptn = new Point(pNextNextNext.getX() - pNext.getX(), pNextNextNext.getY() - pNext.getY());
			double divisor = MathUtil.hypot(ptn.getX(), ptn.getY());
			ptn.setX(ptn.getX() / divisor);
			ptn.setY(ptn.getY() / divisor);

			double nextCurve = ((nextDirection.getX() * nextDiff.getX() + nextDirection.getY() * nextDiff.getY()) / (nextDistance * 2.0 * nextPair)) + 0.5;
			//end of computation of the direction

			//add the tangent control point
			double factor0 = baseFactor + (factor * curve);
			// The outgoing handle reuses the previous tangent and curve, keeping it collinear with
			// the incoming handle at pNext for a smooth join.
			Point controlPoint = new Point(pNext.getX() + tangent.getX() * factor0 * nextDistance, pNext.getY() + tangent.getY() * factor0 * nextDistance);
			splinePoints.add(controlPoint);

			//compute the tangent control
			double d = baseFactor + (factor * nextCurve);
			ctrlPt = new Point(pNextNext.getX() - ptn.getX() * d * nextDistance, pNextNext.getY() - ptn.getY() * d * nextDistance);
			splinePoints.add(ctrlPt);

			//add the next point
			splinePoints.add(pNextNext);

			//for the next step
			curve = nextCurve;
			// Shifting the window by one point; pNext must take pNextNext before pNextNext is
			// overwritten.
			tangent = ptn;
			nextDistance = nextPair;
			nextDirection = nextDiff;
			pNext = pNextNext;
			pNextNext = pNextNextNext;
		}

		// control point and end point of the last segment
		double lastFactor = baseFactor + factor * curve;
		Point lastCtrlPt = new Point(pNext.getX() + tangent.getX() * lastFactor * nextDistance, pNext.getY() + tangent.getY() * lastFactor * nextDistance);
		splinePoints.add(lastCtrlPt);
		splinePoints.add(pNextNext);

		return splinePoints;
	}
}

/*
 * Provides chart numerics: two linear-system solvers and spline builders that turn indexed x/y
 * callbacks into second-derivative arrays or Bézier path figures. Both spline entry points treat a
 * NaN in either coordinate as a gap, so each unbroken run is fitted on its own. safeCubicSplineFit
 * runs cubicSplineFit on each run, shifting indices through the start-offset overload. The
 * count-based spline2D emits one PathFigure per run from the start/end overload, and
 * cubicSplineEvaluate reads a y-value back from a pair of fitted second derivatives.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.ArrayHelper;
import com.lorvotor.MathUtil;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PolyBezierSegment;

public class Numeric
{
	/**
	 * Protected, so only the package and subclasses can create instances; cubicSplineEvaluate is
	 * the one member that needs an instance.
	 */
	protected Numeric()
	{
	}

	// Solves a tridiagonal system; returns false on a zero pivot.
	public static boolean solve(DoubleList lower, DoubleList diagonal, DoubleList upper, DoubleList rhs, DoubleList solution)
	{
		// The system size comes from lower; lower[0] is never read, and solution must already hold
		// at least this many entries because it is written through inner.
		int length = lower.getCount();
		double[] scaling = new double[length];
		if (diagonal.inner[0] == 0)
		{
			return false;
		}
		double diagonalPivot = diagonal.inner[0];
		solution.inner[0] = rhs.inner[0] / diagonalPivot;
		for (int j = 1; j < length; j++)
		{
			// scaling[j] keeps the eliminated superdiagonal factor for the back pass; scaling[0]
			// is never set or read.
			scaling[j] = upper.inner[j - 1] / diagonalPivot;
			diagonalPivot = diagonal.inner[j] - lower.inner[j] * scaling[j];
			if (diagonalPivot == 0)
			{
				return false;
			}
			solution.inner[j] = (rhs.inner[j] - lower.inner[j] * solution.inner[j - 1]) / diagonalPivot;
		}
		// Back substitution from the second-to-last row up; on a false return, solution is left
		// partly written.
		for (int k = length - 2; k >= 0; k--)
		{
			solution.inner[k] -= scaling[k + 1] * solution.inner[k + 1];
		}
		return true;
	}

	// Gauss-Jordan elimination with full pivoting; the solution is written into csvector.
	public static boolean solve(double[][] csmatrix, double[] csvector)
	{
		int matrixSide = ArrayHelper.getDimensionLength(csmatrix, 0);
		int rows = matrixSide;
		int cols = matrixSide;
		int[] ipvt = new int[rows];
		int[] jpvt = new int[cols];
		// Although named for rows, this array is indexed by column in the pivot search and marks
		// each column already used as a pivot.
		int[] rowDone = new int[matrixSide];
		for (int i = 0; i < matrixSide; i++)
		{
			rowDone[i] = 0;
		}
		for (int step = 0; step < matrixSide; step++)
		{
			double maxAbsoluteValueInUnreducedMatrix = 0;
			int swapRow = 0;
			int swapCol = 0;
			// Searches every unused row and column for the largest magnitude; because the test is
			// >=, a tie goes to the last entry scanned.
			for (int radiationScanRow = 0; radiationScanRow < matrixSide; radiationScanRow++)
			{
				if (rowDone[radiationScanRow] == 1)
				{
					continue;
				}
				for (int radiationScanCol = 0; radiationScanCol < matrixSide; radiationScanCol++)
				{
					if (rowDone[radiationScanCol] == 0 && Math.abs(csmatrix[radiationScanRow][radiationScanCol]) >= maxAbsoluteValueInUnreducedMatrix)
					{
						maxAbsoluteValueInUnreducedMatrix = Math.abs(csmatrix[radiationScanRow][radiationScanCol]);
						swapRow = radiationScanRow;
						swapCol = radiationScanCol;
					}
				}
			}
			rowDone[swapCol]++;
			// Moves the pivot onto the diagonal by swapping whole rows of the matrix and the
			// matching entries of csvector, so the right-hand side stays in step.
			if (swapRow != swapCol)
			{
				for (int swapScanCol = 0; swapScanCol < matrixSide; swapScanCol++)
				{
					double swapHolder = csmatrix[swapRow][swapScanCol];
					csmatrix[swapRow][swapScanCol] = csmatrix[swapCol][swapScanCol];
					csmatrix[swapCol][swapScanCol] = swapHolder;
				}
				double swapHolder = csvector[swapRow];
				csvector[swapRow] = csvector[swapCol];
				csvector[swapCol] = swapHolder;
			}
			// The pivot's row and column are recorded so the final loop can undo the column order
			// of the in-place result.
			ipvt[step] = swapRow;
			jpvt[step] = swapCol;
			if (csmatrix[swapCol][swapCol] == 0)
			{
				return false;
			}
			double pivInv = 1.0 / csmatrix[swapCol][swapCol];
			// Setting the diagonal to 1 before scaling leaves pivInv there, so the matrix is built
			// up in place as its inverse rather than reduced to the identity.
			csmatrix[swapCol][swapCol] = 1.0;
			for (int divideScanCol = 0; divideScanCol < matrixSide; divideScanCol++)
			{
				csmatrix[swapCol][divideScanCol] *= pivInv;
			}
			csvector[swapCol] *= pivInv;
			for (int reduceScanRow = 0; reduceScanRow < matrixSide; reduceScanRow++)
			{
				if (reduceScanRow != swapCol)
				{
					// Zeroing this entry before the row update likewise leaves
					// -reduceHolder*pivInv in the pivot column, which is the matching inverse
					// entry.
					double reduceHolder = csmatrix[reduceScanRow][swapCol];
					csmatrix[reduceScanRow][swapCol] = 0.0;
					for (int reduceScanCol = 0; reduceScanCol < matrixSide; reduceScanCol++)
					{
						csmatrix[reduceScanRow][reduceScanCol] -= csmatrix[swapCol][reduceScanCol] * reduceHolder;
					}
					csvector[reduceScanRow] -= csvector[swapCol] * reduceHolder;
				}
			}
		}
		// Column swaps are undone in reverse step order so that csmatrix ends in the original
		// column order.
		for (int swapBackSwapStep = matrixSide - 1; swapBackSwapStep >= 0; swapBackSwapStep--)
		{
			if (ipvt[swapBackSwapStep] != jpvt[swapBackSwapStep])
			{
				for (int swapBackSwapScanRow = 0; swapBackSwapScanRow < matrixSide; swapBackSwapScanRow++)
				{
					double swapBackSwapHolder = csmatrix[swapBackSwapScanRow][ipvt[swapBackSwapStep]];
					csmatrix[swapBackSwapScanRow][ipvt[swapBackSwapStep]] = csmatrix[swapBackSwapScanRow][jpvt[swapBackSwapStep]];
					csmatrix[swapBackSwapScanRow][jpvt[swapBackSwapStep]] = swapBackSwapHolder;
				}
			}
		}
		return true;
	}

	/**
	 * Returns one value per index: NaN for each gap point and for each run holding a single point,
	 * and fitted second derivatives for runs of two or more. For example, with count 5 and point 2
	 * missing, runs 0..1 and 3..4 are fitted and index 2 gets NaN, giving five values. ysp1 and
	 * yspn apply to the ends of every run.
	 */
	public static double[] safeCubicSplineFit(final int count, final Func__2<Integer, Double> xfunc, final Func__2<Integer, Double> yfunc, final double ysp1, final double yspn)
	{
		DoubleList result = new DoubleList();
		int i = 0;
		while (i < count)
		{
			while (i < count && (Double.isNaN(xfunc.invoke(i)) || Double.isNaN(yfunc.invoke(i))))
			{
				result.add(Double.NaN);
				i = i + 1;
			}
			int j = i;
			while (j < count && (!(Double.isNaN(xfunc.invoke(j)) || Double.isNaN(yfunc.invoke(j)))))
			{
				j = j + 1;
			}
			// k is the last valid index of the run; len counts its intervals, so len 0 is a lone
			// point and len -1 means the input ran out.
			int k = j - 1;
			int len = k - i;
			if (len <= 0)
			{
				while (i <= k)
				{
					result.add(Double.NaN);
					i = i + 1;
				}
			}
			else
			{
				double[] vec = cubicSplineFit(i, len + 1, xfunc, yfunc, ysp1, yspn);
				result.addRange(vec);
			}
			i = k + 1;
		}
		double[] resultd = new double[result.getCount()];
		for (int i1 = 0; i1 < result.getCount(); i1++)
		{
			resultd[i1] = (double)result.inner[i1];
		}
		return resultd;
	}

	/**
	 * Shifts both callbacks by start, so the core overload sees the run as indices 0..count-1; ctx
	 * carries the offset and callbacks into the anonymous wrappers.
	 */
	public static double[] cubicSplineFit(int start, int count, final Func__2<Integer, Double> xfunc, final Func__2<Integer, Double> yfunc, double ysp1, double yspn)
	{
		class CubicSplineFitContext
		{
			public int start;
			public Func__2<Integer, Double> x;
			public Func__2<Integer, Double> y;
		}
		final CubicSplineFitContext ctx = new CubicSplineFitContext();
		ctx.start = start;
		ctx.x = xfunc;
		ctx.y = yfunc;
		return cubicSplineFit(count, new Func__2<Integer, Double>()
		{
			public Double invoke(Integer ix)
			{
				return ctx.x.invoke(ix + ctx.start);
			}
		}, new Func__2<Integer, Double>()
		{
			public Double invoke(Integer iy)
			{
				return ctx.y.invoke(iy + ctx.start);
			}
		}, ysp1, yspn);
	}

	/**
	 * Computes spline second derivatives with a forward sweep that stores decomposition factors in
	 * y2 and u, then a back substitution. Needs count >= 2 and distinct x-values. Example with
	 * natural ends on (0,0),(1,1),(2,0): u[1] = -3 and y2[1] = -0.25, so y2[2] = 0, y2[1] = -3 and
	 * y2[0] = 0.
	 */
	public static double[] cubicSplineFit(int count, Func__2<Integer, Double> xfunc, Func__2<Integer, Double> yfunc, double ysp1, double yspn)
	{
		int i, k;
		double p, qn, sig, un;
		double[] u = new double[count - 1];
		double[] y2 = new double[count];
		// A NaN end slope selects a natural end (second derivative 0); any other value clamps the
		// first derivative there to ysp1.
		y2[0] = (Double.isNaN(ysp1) ? 0.0 : -0.5);
		u[0] = (Double.isNaN(ysp1) ? 0.0 : (3.0 / (xfunc.invoke(1) - xfunc.invoke(0)) * ((yfunc.invoke(1) - yfunc.invoke(0)) / (xfunc.invoke(1) - xfunc.invoke(0)) - ysp1)));
		for (i = 1; i < count - 1; i++)
		{
			int i_minus_1 = i - 1;
			int i_plus_1 = i + 1;
			sig = (xfunc.invoke(i) - xfunc.invoke(i_minus_1)) / (xfunc.invoke(i_plus_1) - xfunc.invoke(i_minus_1));
			p = sig * y2[i_minus_1] + 2.0;
			y2[i] = (sig - 1.0) / p;
			u[i] = (yfunc.invoke(i_plus_1) - yfunc.invoke(i)) / (xfunc.invoke(i_plus_1) - xfunc.invoke(i)) - (yfunc.invoke(i) - yfunc.invoke(i_minus_1)) / (xfunc.invoke(i) - xfunc.invoke(i_minus_1));
			u[i] = (u[i] * 6.0 / (xfunc.invoke(i_plus_1) - xfunc.invoke(i_minus_1)) - sig * u[i_minus_1]) / p;
		}
		// The same choice is made at the last point with yspn, and it sets y2[count-1] before the
		// back substitution reads it.
		qn = (Double.isNaN(yspn) ? 0 : 0.5);
		un = (Double.isNaN(yspn) ? 0 : 3.0 / (xfunc.invoke(count - 1) - xfunc.invoke(count - 2)) * (yspn - (yfunc.invoke(count - 1) - yfunc.invoke(count - 2)) / (xfunc.invoke(count - 1) - xfunc.invoke(count - 2))));
		y2[count - 1] = (un - qn * u[count - 2]) / (qn * y2[count - 2] + 1);
		for (k = count - 2; k >= 0; k--)
		{
			y2[k] = y2[k] * y2[k + 1] + u[k];
		}
		return y2;
	}

	/**
	 * Cuts the points into figures at each NaN point, keeping only runs of at least two points
	 * (end - start > 0). If the last point is valid, the final run closes at count-1. If it is
	 * NaN, start is already count, so no extra figure is added.
	 */
	public static PathFigureCollection spline2D(int count, Func__2<Integer, Double> xfunc, Func__2<Integer, Double> yfunc, double s)
	{
		PathFigureCollection figures = new PathFigureCollection();
		int start = 0, end = -1;
		double x = Double.NaN, y = Double.NaN;
		for (int i = 0; i < count; i++)
		{
			x = xfunc.invoke(i);
			y = yfunc.invoke(i);
			if (Double.isNaN(x) || Double.isNaN(y))
			{
				end = i - 1;
				if (end - start > 0)
				{
					figures.add(spline2D(start, end, xfunc, yfunc, s));
				}
				start = i + 1;
			}
		}
		if (!Double.isNaN(x) && !Double.isNaN(y))
		{
			end = count - 1;
		}
		if (end - start > 0)
		{
			figures.add(spline2D(start, end, xfunc, yfunc, s));
		}
		return figures;
	}

	/**
	 * start and end are inclusive indices.
	 */
	public static PathFigure spline2D(int start, int end, Func__2<Integer, Double> xfunc, final Func__2<Integer, Double> yfunc, double s)
	{
		class Spline2DContext
		{
			public int startIndex;
			public Func__2<Integer, Double> x;
			public Func__2<Integer, Double> y;
		}
		Spline2DContext ctx = new Spline2DContext();
		ctx.startIndex = start;
		ctx.x = xfunc;
		ctx.y = yfunc;
		// A NaN tension defaults to 0.5, and the result is clamped to 0..1. With m = tension/2,
		// tension 0.5 and a chord of 4 put each control point 1 unit from its endpoint.
		double tension = (Double.isNaN(s) ? 0.5 : s);
		tension = MathUtil.clamp(tension, 0, 1);
		double m = 0.5 * tension;
		PathFigure f = new PathFigure();
		int count = end - ctx.startIndex + 1;
		// Fewer than two points give an empty figure with no start point; exactly two give a
		// single straight line.
		if (count < 2)
		{
			return f;
		}
		if (count == 2)
		{
			f.setStartPoint(new Point(ctx.x.invoke(start), ctx.y.invoke(ctx.startIndex)));
			LineSegment singleseg = new LineSegment();
			singleseg.setPoint(new Point(ctx.x.invoke(ctx.startIndex + 1), ctx.y.invoke(ctx.startIndex + 1)));
			f.getSegments().add(singleseg);
			return f;
		}
		PolyBezierSegment seg = new PolyBezierSegment();
		double x_prev = ctx.x.invoke(ctx.startIndex), y_prev = ctx.y.invoke(ctx.startIndex);
		double x_cur = ctx.x.invoke(ctx.startIndex + 1), y_cur = ctx.y.invoke(ctx.startIndex + 1);
		// skip leading points that coincide with the first one
		while (x_cur == x_prev && y_cur == y_prev && ctx.startIndex + 1 < end)
		{
			ctx.startIndex++;
			x_cur = ctx.x.invoke(ctx.startIndex + 1);
			y_cur = ctx.y.invoke(ctx.startIndex + 1);
		}
		double xdir_prev = x_cur - x_prev;
		double ydir_prev = y_cur - y_prev;
		double dir_prev_magnitude = Math.sqrt(xdir_prev * xdir_prev + ydir_prev * ydir_prev);
		for (int i = ctx.startIndex + 1; i < end; i++)
		{
			double xdir_cur = 0, ydir_cur = 0, dir_cur_magnitude = 0;
			double x_next = ctx.x.invoke(i), y_next = ctx.y.invoke(i);
			if (x_next != x_prev || y_next != y_prev)
			{
				// The tangent at point i is the central difference from point i-1 to point i+1.
				xdir_cur = ctx.x.invoke(i + 1) - ctx.x.invoke(i - 1);
				ydir_cur = ctx.y.invoke(i + 1) - ctx.y.invoke(i - 1);
				double dir_cur_magnitude_sq = xdir_cur * xdir_cur + ydir_cur * ydir_cur;
				// Below a squared length of 0.01 the central difference is treated as degenerate
				// and replaced by the perpendicular of the segment from i to i+1.
				if (dir_cur_magnitude_sq < 0.01)
				{
					// fall back to the normal of the next segment
					xdir_cur = -(ctx.y.invoke(i + 1) - ctx.y.invoke(i));
					ydir_cur = ctx.x.invoke(i + 1) - ctx.x.invoke(i);
					dir_cur_magnitude_sq = xdir_cur * xdir_cur + ydir_cur * ydir_cur;
				}
				dir_cur_magnitude = Math.sqrt(dir_cur_magnitude_sq);
				// Both control points sit m times the chord from their endpoints: one along the
				// previous tangent from the last emitted point, one back along the current tangent
				// from point i.
				double tangent1_magnitude = m * Math.sqrt((x_next - x_prev) * (x_next - x_prev) + (y_next - y_prev) * (y_next - y_prev));
				if (dir_cur_magnitude > 0.01)
				{
					double x1 = x_prev + xdir_prev * tangent1_magnitude / dir_prev_magnitude;
					double y1 = y_prev + ydir_prev * tangent1_magnitude / dir_prev_magnitude;
					double x2 = x_next - xdir_cur * tangent1_magnitude / dir_cur_magnitude;
					double y2 = y_next - ydir_cur * tangent1_magnitude / dir_cur_magnitude;
					seg.getPoints().add(new Point(x1, y1));
					seg.getPoints().add(new Point(x2, y2));
					seg.getPoints().add(new Point(x_next, y_next));
				}
				else
				{
					// A point that repeats the last emitted point, or whose tangent is still too
					// short, is skipped: the direction and the previous point are carried over
					// unchanged.
					dir_cur_magnitude = dir_prev_magnitude;
					xdir_cur = xdir_prev;
					ydir_cur = ydir_prev;
					x_next = x_prev;
					y_next = y_prev;
				}
			}
			else
			{
				dir_cur_magnitude = dir_prev_magnitude;
				xdir_cur = xdir_prev;
				ydir_cur = ydir_prev;
				x_next = x_prev;
				y_next = y_prev;
			}
			dir_prev_magnitude = dir_cur_magnitude;
			xdir_prev = xdir_cur;
			ydir_prev = ydir_cur;
			x_prev = x_next;
			y_prev = y_next;
		}
		// The closing curve reaches end along the direction of its final segment, from end-1 to
		// end.
		double xdir_cur_ = ctx.x.invoke(end) - ctx.x.invoke(end - 1);
		double ydir_cur_ = ctx.y.invoke(end) - ctx.y.invoke(end - 1);
		double dir_cur_magnitude_ = Math.sqrt(xdir_cur_ * xdir_cur_ + ydir_cur_ * ydir_cur_);
		double x_next_ = ctx.x.invoke(end), y_next_ = ctx.y.invoke(end);
		double chord = Math.sqrt((x_next_ - x_prev) * (x_next_ - x_prev) + (y_next_ - y_prev) * (y_next_ - y_prev));
		double tangent1_magnitude_ = m * chord;
		double x1_ = x_prev + xdir_prev * tangent1_magnitude_ / dir_prev_magnitude;
		double y1_ = y_prev + ydir_prev * tangent1_magnitude_ / dir_prev_magnitude;
		double x2_ = x_next_ - xdir_cur_ * tangent1_magnitude_ / dir_cur_magnitude_;
		double y2_ = y_next_ - ydir_cur_ * tangent1_magnitude_ / dir_cur_magnitude_;
		seg.getPoints().add(new Point(x1_, y1_));
		seg.getPoints().add(new Point(x2_, y2_));
		seg.getPoints().add(new Point(x_next_, y_next_));
		// The start point is set only now because the duplicate skip may have moved startIndex.
		f.setStartPoint(new Point(ctx.x.invoke(ctx.startIndex), ctx.y.invoke(ctx.startIndex)));
		f.getSegments().add(seg);
		return f;
	}

	/**
	 * cubicSplineEvaluate returns a y-value on a spline path
	 *
	 * @return cubicSplineEvaluate returns a y-value on a spline path
	 */
	public double cubicSplineEvaluate(double x, double x0, double y0, double x1, double y1, double k0, double k1)
	{
		double h = x1 - x0;
		// tz1 runs 0..1 across the interval and tz0 = 1 - tz1; at x = x0 both cubic terms vanish
		// and y0 comes back.
		double tz1 = (x - x0) / h;
		double tz0 = (x1 - x) / h;
		// k0 and k1 are second derivatives such as cubicSplineFit returns. Example: x0=0, y0=0,
		// x1=1, y1=1, k0=0, k1=-3 at x=0.5 gives 0.5 + 0.375*3/6 = 0.6875.
		double ty = tz0 * y0 + tz1 * y1 + ((tz0 * tz0 * tz0 - tz0) * k0 + (tz1 * tz1 * tz1 - tz1) * k1) * (h * h) / 6.0;
		return ty;
	}
}

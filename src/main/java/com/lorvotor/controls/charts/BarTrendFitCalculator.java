/*
 * Fits a least-squares trend curve to bar-chart data and samples it into screen points.
 * calculateFit computes coefficients only when none are passed in, giving the unscaled Y accessor
 * as the first series and X as the second, so the curve yields x for a given y. It then steps
 * through the viewport height two pixels at a time, evaluates the curve at y values spread from
 * ymin to ymax, scales each pair and appends the finite ones to trend. The coefficients are
 * returned so a caller can pass them back and skip refitting.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Func__2;
import com.lorvotor.controls.charts.util.LeastSquaresFit;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.Point;

class BarTrendFitCalculator
{
	public static double[] calculateFit(List__1<Point> trend, TrendLineType type, TrendResolutionParams trendResolutionParams, double[] c, int numPoints,
			Func__2<Integer, Double> GetUnscaledX, Func__2<Integer, Double> GetUnscaledY, Func__2<Double, Double> GetScaledXValue, Func__2<Double, Double> GetScaledYValue, double ymin, double ymax)
	{
		// A non-null c holds coefficients from an earlier call, so the fit step is skipped and
		// only sampling runs.
		if (c == null)
		{
			switch (type)
			{
				case LINEARFIT:
					c = LeastSquaresFit.linearFit(numPoints, GetUnscaledY, GetUnscaledX);
					break;
				case QUADRATICFIT:
					c = LeastSquaresFit.quadraticFit(numPoints, GetUnscaledY, GetUnscaledX);
					break;
				case CUBICFIT:
					c = LeastSquaresFit.cubicFit(numPoints, GetUnscaledY, GetUnscaledX);
					break;
				case QUARTICFIT:
					c = LeastSquaresFit.quarticFit(numPoints, GetUnscaledY, GetUnscaledX);
					break;
				case QUINTICFIT:
					c = LeastSquaresFit.quinticFit(numPoints, GetUnscaledY, GetUnscaledX);
					break;
				case EXPONENTIALFIT:
					c = LeastSquaresFit.exponentialFit(numPoints, GetUnscaledY, GetUnscaledX);
					break;
				case LOGARITHMICFIT:
					c = LeastSquaresFit.logarithmicFit(numPoints, GetUnscaledY, GetUnscaledX);
					break;
				case POWERLAWFIT:
					c = LeastSquaresFit.powerLawFit(numPoints, GetUnscaledY, GetUnscaledX);
					break;
				default:
					throw new UnsupportedOperationException();
			}
		}
		// A fit that yields null ends the call here, before any point is added to trend.
		if (c == null)
		{
			return null;
		}

		// Example: a height of 5 gives i = 0, 2, 4, so p = 0, 0.5, 1 and yi = ymin, the midpoint,
		// ymax. A height of 0 adds no points but still returns c.
		for (int i = 0; i < trendResolutionParams.getViewport()._height; i += 2)
		{
			double p = i / (trendResolutionParams.getViewport()._height - 1.0);
			double yi = ymin + p * (ymax - ymin);
			double xi = Double.NaN;
			switch (type)
			{
				case LINEARFIT:
					xi = LeastSquaresFit.linearEvaluate(c, yi);
					break;
				case QUADRATICFIT:
					xi = LeastSquaresFit.quadraticEvaluate(c, yi);
					break;
				case CUBICFIT:
					xi = LeastSquaresFit.cubicEvaluate(c, yi);
					break;
				case QUARTICFIT:
					xi = LeastSquaresFit.quarticEvaluate(c, yi);
					break;
				case QUINTICFIT:
					xi = LeastSquaresFit.quinticEvaluate(c, yi);
					break;
				case EXPONENTIALFIT:
					xi = LeastSquaresFit.exponentialEvaluate(c, yi);
					break;
				case LOGARITHMICFIT:
					xi = LeastSquaresFit.logarithmicEvaluate(c, yi);
					break;
				case POWERLAWFIT:
					xi = LeastSquaresFit.powerLawEvaluate(c, yi);
					break;
				default:
					throw new UnsupportedOperationException();
			}

			// convert the fitted point to scaled coordinates
			xi = GetScaledXValue.invoke(xi);
			yi = GetScaledYValue.invoke(yi);
			// Only xi is tested because it comes from evaluating the fit; non-finite results are
			// dropped rather than added to trend.
			if (!Double.isNaN(xi) && !Double.isInfinite(xi))
			{
				trend.add(new Point(xi, yi + trendResolutionParams.getOffset()));
			}
		}
		return c;
	}

}

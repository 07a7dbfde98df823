/*
 * Fits a least-squares curve of the chosen trend type to unscaled data and samples it across the
 * viewport width to build trend points. Coefficients passed in are reused, and only when they are
 * null are they fitted from count and the two unscaled accessors. Each sample is evaluated at an
 * unscaled X between xmin and xmax, converted through the two scaling functions, and appended to
 * trend with the resolution offset added to X. The coefficients are returned so the caller can
 * pass them back on the next call and skip refitting.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Func__2;
import com.lorvotor.controls.charts.util.LeastSquaresFit;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.Point;

class TrendFitCalculator
{
    public static double[] calculateFit(List__1<Point> trend, TrendLineType trendLineType, TrendResolutionParams trendResolutionParams, double[] trendCoefficients, int count, Func__2<Integer, Double> GetUnscaledX, Func__2<Integer, Double> GetUnscaledY, Func__2<Double, Double> GetScaledXValue, Func__2<Double, Double> GetScaledYValue, double xmin, double xmax)
    {

        // Fitting only when no coefficients are given lets a caller cache them between renders.
        if (trendCoefficients == null)
        {
            switch (trendLineType)
            {
                case LINEARFIT:
                    trendCoefficients = LeastSquaresFit.linearFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case QUADRATICFIT:
                    trendCoefficients = LeastSquaresFit.quadraticFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case CUBICFIT:
                    trendCoefficients = LeastSquaresFit.cubicFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case QUARTICFIT:
                    trendCoefficients = LeastSquaresFit.quarticFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case QUINTICFIT:
                    trendCoefficients = LeastSquaresFit.quinticFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case EXPONENTIALFIT:
                    trendCoefficients = LeastSquaresFit.exponentialFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case LOGARITHMICFIT:
                    trendCoefficients = LeastSquaresFit.logarithmicFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case POWERLAWFIT:
                    trendCoefficients = LeastSquaresFit.powerLawFit(count, GetUnscaledX, GetUnscaledY);
                    break;

                default:
                    throw new UnsupportedOperationException();
            }
        }

        // When the fit produced no coefficients, trend is left untouched and null is returned.
        if (trendCoefficients == null)
        {

            return null;
        }

        // Samples every second pixel column: a width of 100 gives i = 0, 2, ..., 98, which is 50
        // samples.
        for (int i = 0; i < trendResolutionParams.getViewport()._width; i += 2)
        {
            // p runs from 0 toward 1 across the width; with width 101, i = 50 gives p = 0.5, so xi
            // lies midway between xmin and xmax.
            double p = i / (trendResolutionParams.getViewport()._width - 1.0);
            double xi = xmin + p * (xmax - xmin);
            double yi = Double.NaN;

            switch (trendLineType)
            {
                case LINEARFIT:
                    yi = LeastSquaresFit.linearEvaluate(trendCoefficients, xi);
                    break;
                case QUADRATICFIT:
                    yi = LeastSquaresFit.quadraticEvaluate(trendCoefficients, xi);
                    break;
                case CUBICFIT:
                    yi = LeastSquaresFit.cubicEvaluate(trendCoefficients, xi);
                    break;
                case QUARTICFIT:
                    yi = LeastSquaresFit.quarticEvaluate(trendCoefficients, xi);
                    break;
                case QUINTICFIT:
                    yi = LeastSquaresFit.quinticEvaluate(trendCoefficients, xi);
                    break;
                case EXPONENTIALFIT:
                    yi = LeastSquaresFit.exponentialEvaluate(trendCoefficients, xi);
                    break;
                case LOGARITHMICFIT:
                    yi = LeastSquaresFit.logarithmicEvaluate(trendCoefficients, xi);
                    break;
                case POWERLAWFIT:
                    yi = LeastSquaresFit.powerLawEvaluate(trendCoefficients, xi);
                    break;

                default:
                    throw new UnsupportedOperationException();
            }

            // The curve is evaluated in unscaled data space first, and only then are X and Y
            // mapped to scaled values.
            xi = GetScaledXValue.invoke(xi);
            yi = GetScaledYValue.invoke(yi);

            // Samples whose scaled Y is NaN or infinite are dropped; scaled X is not checked.
            if (Double.isNaN(yi) || Double.isInfinite(yi))
            {
                continue;
            }

            // The resolution offset shifts X only.
            trend.add(new Point(xi + trendResolutionParams.getOffset(), yi));
        }


        return trendCoefficients;
    }
}

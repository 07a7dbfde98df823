package com.lorvotor.controls;

class TrendFitCalculator
{
    public static double[] calculateFit(List__1<Point> trend, TrendLineType trendLineType, TrendResolutionParams trendResolutionParams, double[] trendCoefficients, int count, Func__2<Integer, Double> GetUnscaledX, Func__2<Integer, Double> GetUnscaledY, Func__2<Double, Double> GetScaledXValue, Func__2<Double, Double> GetScaledYValue, double xmin, double xmax)
    {

        // Coefficients passed in are reused. The least-squares fit runs only when none are cached,
        // and the caller stores the returned array for the next call.
        if (trendCoefficients == null)
        {
            switch (trendLineType)
            {
                case LINEAR_FIT:
                    trendCoefficients = LeastSquaresFit.linearFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case QUADRATIC_FIT:
                    trendCoefficients = LeastSquaresFit.quadraticFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case CUBIC_FIT:
                    trendCoefficients = LeastSquaresFit.cubicFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case QUARTIC_FIT:
                    trendCoefficients = LeastSquaresFit.quarticFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case QUINTIC_FIT:
                    trendCoefficients = LeastSquaresFit.quinticFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case EXPONENTIAL_FIT:
                    trendCoefficients = LeastSquaresFit.exponentialFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case LOGARITHMIC_FIT:
                    trendCoefficients = LeastSquaresFit.logarithmicFit(count, GetUnscaledX, GetUnscaledY);
                    break;
                case POWER_LAW_FIT:
                    trendCoefficients = LeastSquaresFit.powerLawFit(count, GetUnscaledX, GetUnscaledY);
                    break;

                default:
                    throw new UnsupportedOperationException();
            }
        }

        // The fit produced no coefficients, so no points are added. The null return lets the
        // caller try again later.
        if (trendCoefficients == null)
        {

            return null;
        }

        // A point is sampled at every second pixel of the viewport width. For a width of 5, i
        // takes the values 0, 2 and 4, giving p = 0, 0.5 and 1. The points therefore run from xmin
        // to xmax when the width is odd.
        for (int i = 0; i < trendResolutionParams.getViewport()._width; i += 2)
        {
            double p = i / (trendResolutionParams.getViewport()._width - 1.0);
            double xi = xmin + p * (xmax - xmin);
            double yi = Double.NaN;

            switch (trendLineType)
            {
                case LINEAR_FIT:
                    yi = LeastSquaresFit.linearEvaluate(trendCoefficients, xi);
                    break;
                case QUADRATIC_FIT:
                    yi = LeastSquaresFit.quadraticEvaluate(trendCoefficients, xi);
                    break;
                case CUBIC_FIT:
                    yi = LeastSquaresFit.cubicEvaluate(trendCoefficients, xi);
                    break;
                case QUARTIC_FIT:
                    yi = LeastSquaresFit.quarticEvaluate(trendCoefficients, xi);
                    break;
                case QUINTIC_FIT:
                    yi = LeastSquaresFit.quinticEvaluate(trendCoefficients, xi);
                    break;
                case EXPONENTIAL_FIT:
                    yi = LeastSquaresFit.exponentialEvaluate(trendCoefficients, xi);
                    break;
                case LOGARITHMIC_FIT:
                    yi = LeastSquaresFit.logarithmicEvaluate(trendCoefficients, xi);
                    break;
                case POWER_LAW_FIT:
                    yi = LeastSquaresFit.powerLawEvaluate(trendCoefficients, xi);
                    break;

                default:
                    throw new UnsupportedOperationException();
            }

            // The fit is evaluated in unscaled data units. Only after that is the result converted
            // to scaled coordinates.
            xi = GetScaledXValue.invoke(xi);
            yi = GetScaledYValue.invoke(yi);

            // Samples the fit cannot evaluate are dropped here, for example a logarithm of a
            // non-positive x. The line then skips the gap instead of drawing to a non-finite
            // point.
            if (Double.isNaN(yi) || Double.isInfinite(yi))
            {
                continue;
            }

            // The offset is applied after scaling, so it shifts the line in pixel units.
            trend.add(new Point(xi + trendResolutionParams.getOffset(), yi));
        }


        return trendCoefficients;
    }
}

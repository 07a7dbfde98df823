/*
 * Converts error-bar amounts between data values and pixel offsets along a numeric axis, and picks
 * the pixel point a bar is centred on. Each sizing method first asks the viewport host for the
 * viewport and window rectangles and builds scaler parameters from them and the axis inversion
 * flag. It then maps the point, the point plus the error amount and the point minus the error
 * amount through the axis. The results come back as rounded absolute pixel distances through the
 * two by-reference outputs. Both hosts are fixed at construction, and the rectangles are fetched
 * again on every call, so nothing is cached between calls.
 */
package com.lorvotor.controls;

class ErrorBarsHelper
{
    //region Members
    private ISupportsErrorBars _errorBarsHost;
    /**
     * Supplies the viewport, window and effective viewport rectangles that every scaling step here
     * is built from; it must be non-null before any sizing call or standard-deviation centring
     * call.
     */
    private IProvidesViewport _viewportHost;
    //endregion

    //region Constructor
    public ErrorBarsHelper(ISupportsErrorBars errorBarsHost, IProvidesViewport viewportHost)
    {
        // No null check is made here, so a null host only surfaces when a method later calls into
        // it.
        this.setErrorBarsHost(errorBarsHost);
        this.setViewportHost(viewportHost);
    }

    //endregion

    //region ErrorBarsHost
    private ISupportsErrorBars setErrorBarsHost(ISupportsErrorBars value)
    {
        return _errorBarsHost = value;
    }

    private ISupportsErrorBars getErrorBarsHost()
    {
        return _errorBarsHost;
    }

    //endregion

    //region ViewportHost
    private IProvidesViewport setViewportHost(IProvidesViewport value)
    {
        return _viewportHost = value;
    }

    private IProvidesViewport getViewportHost()
    {
        return _viewportHost;
    }

    //endregion

    //region Calculator type related
    public boolean isCalculatorIndependent(IErrorBarCalculator calculator)
    {
        ErrorBarCalculatorType type = calculator.getCalculatorType();
        // Only PERCENTAGE and DATA count as not independent; every other calculator type,
        // STANDARD_DEVIATION included, returns true.
        if (type == ErrorBarCalculatorType.PERCENTAGE || type == ErrorBarCalculatorType.DATA)
        {
            return false;
        }

        return true;
    }

    public void calculateIndependentErrorBarPosition(IErrorBarCalculator calculator, ByRefParam<Double> position)
    {
        // When the calculator has no constant position, position is left untouched, so whatever
        // the caller put in it stays as the result.
        if (calculator.hasConstantPosition())
        {
            position.value = calculator.getPosition();
        }

        return;
    }

    /**
     * Holder types like this one only carry the two rectangles for a single call; a fresh instance
     * is made per call, so nothing is shared between calls.
     */
    class StdDevErrorBarSizeRects
    {
        public Rect windowRect;
        public Rect viewportRect;
    }
    public void calculateStdDevErrorBarSize(double unscaledValue, IErrorBarCalculator calculator, NumericAxisBaseImplementation axis, ByRefParam<Double> positiveSize, ByRefParam<Double> negativeSize)
    {
        StdDevErrorBarSizeRects rects = new StdDevErrorBarSizeRects();

        rects.windowRect = null;
        rects.viewportRect = null;
        // The rectangles travel through ByRefParam holders and are read back afterwards; the nulls
        // are only starting values that getViewportViewInfo is expected to overwrite.
        ByRefParam<Rect> viewportRectParam = new ByRefParam<Rect>(rects.viewportRect);
        ByRefParam<Rect> windowRectParam = new ByRefParam<Rect>(rects.windowRect);
        this.getViewportHost().getViewportViewInfo(viewportRectParam, windowRectParam);
        rects.viewportRect = viewportRectParam.value;
        rects.windowRect = windowRectParam.value;

        // Unlike the other sizing methods, the scaler parameters here include the effective
        // viewport, as the STANDARD_DEVIATION centring methods do, so sizes and centres use the
        // same mapping.
        Rect effectiveViewportRect = this.getViewportHost().getEffectiveViewport();
        ScalerParamsImplementation sParams = new ScalerParamsImplementation(rects.windowRect, rects.viewportRect, axis.getIsInverted(), effectiveViewportRect);
        // The input is a data value, so it is scaled once here. The error ends are measured
        // against this pixel position: with a data value of 10 at pixel 200 and an error amount of
        // 5, if 15 maps to 150 the positive size is |round(150 - 200)| = 50.
        double scaledValue = axis.getScaledValue(unscaledValue, sParams);
        double errorBarValue = calculator.getIndependentValue();

        // Math.abs keeps both sizes non-negative even on an inverted axis. Each end is measured
        // separately from the same centre, so a non-linear axis can give different positive and
        // negative sizes.
        positiveSize.value = (double)Math.abs(Math.round(axis.getScaledValue(unscaledValue + errorBarValue, sParams) - scaledValue));

        negativeSize.value = (double)Math.abs(Math.round(axis.getScaledValue(unscaledValue - errorBarValue, sParams) - scaledValue));
    }

    class IndependentErrorBarSizeRects
    {
        public Rect windowRect;
        public Rect viewportRect;
    }
    /**
     * Takes a pixel position rather than a data value. For example, a scaledValue of 120 that
     * unscales to 40, with a fixed error amount of 5 and 45 mapping to pixel 100, gives a positive
     * size of |round(100 - 120)| = 20.
     */
    public void calculateIndependentErrorBarSize(double scaledValue, IErrorBarCalculator calculator, NumericAxisBaseImplementation axis, ByRefParam<Double> positiveSize, ByRefParam<Double> negativeSize)
    {
        IndependentErrorBarSizeRects rects = new IndependentErrorBarSizeRects();

        rects.windowRect = null;
        rects.viewportRect = null;
        ByRefParam<Rect> viewportRectParam = new ByRefParam<Rect>(rects.viewportRect);
        ByRefParam<Rect> windowRectParam = new ByRefParam<Rect>(rects.windowRect);
        this.getViewportHost().getViewportViewInfo(viewportRectParam, windowRectParam);
        rects.viewportRect = viewportRectParam.value;
        rects.windowRect = windowRectParam.value;

        ScalerParamsImplementation sParams = new ScalerParamsImplementation(rects.windowRect, rects.viewportRect, axis.getIsInverted());
        // The pixel position is converted back to data units so that the error amount can be added
        // in data space before scaling again.
        double unscaledValue = axis.getUnscaledValue(scaledValue, sParams);
        double errorBarValue = calculator.getIndependentValue();

        positiveSize.value = (double)Math.abs(Math.round(axis.getScaledValue(unscaledValue + errorBarValue, sParams) - scaledValue));

        negativeSize.value = (double)Math.abs(Math.round(axis.getScaledValue(unscaledValue - errorBarValue, sParams) - scaledValue));

        return;
    }

    class DependentErrorBarSizeRects
    {
        public Rect windowRect;
        public Rect viewportRect;
    }
    /**
     * Same round trip as the independent path, but the error amount comes from the calculator and
     * is computed from this point's unscaled value instead of being a fixed value.
     */
    public void calculateDependentErrorBarSize(double scaledValue, IErrorBarCalculator calculator, NumericAxisBaseImplementation axis, ByRefParam<Double> positiveSize, ByRefParam<Double> negativeSize)
    {
        DependentErrorBarSizeRects rects = new DependentErrorBarSizeRects();

        rects.windowRect = null;
        rects.viewportRect = null;
        ByRefParam<Rect> viewportRectParam = new ByRefParam<Rect>(rects.viewportRect);
        ByRefParam<Rect> windowRectParam = new ByRefParam<Rect>(rects.windowRect);
        this.getViewportHost().getViewportViewInfo(viewportRectParam, windowRectParam);
        rects.viewportRect = viewportRectParam.value;
        rects.windowRect = windowRectParam.value;

        ScalerParamsImplementation sParams = new ScalerParamsImplementation(rects.windowRect, rects.viewportRect, axis.getIsInverted());
        double unscaledValue = axis.getUnscaledValue(scaledValue, sParams);
        double errorBarValue = calculator.getDependentValue(unscaledValue);

        positiveSize.value = (double)Math.abs(Math.round(axis.getScaledValue(unscaledValue + errorBarValue, sParams) - scaledValue));

        negativeSize.value = (double)Math.abs(Math.round(axis.getScaledValue(unscaledValue - errorBarValue, sParams) - scaledValue));

        return;
    }

    class DependentErrorBarSizeTargetRects
    {
        public Rect windowRect;
        public Rect viewportRect;
    }
    /**
     * Unscales the point on refAxis using its own inversion flag. The error ends are then scaled
     * back through refAxis with targetParams, which differs from refParams only in carrying
     * targetAxis's inversion flag.
     */
    public void calculateDependentErrorBarSize(double scaledValue, IErrorBarCalculator calculator, NumericAxisBaseImplementation refAxis, NumericAxisBaseImplementation targetAxis, ByRefParam<Double> positiveSize, ByRefParam<Double> negativeSize)
    {
        DependentErrorBarSizeTargetRects rects = new DependentErrorBarSizeTargetRects();

        rects.windowRect = null;
        rects.viewportRect = null;
        ByRefParam<Rect> viewportRectParam = new ByRefParam<Rect>(rects.viewportRect);
        ByRefParam<Rect> windowRectParam = new ByRefParam<Rect>(rects.windowRect);
        this.getViewportHost().getViewportViewInfo(viewportRectParam, windowRectParam);
        rects.viewportRect = viewportRectParam.value;
        rects.windowRect = windowRectParam.value;

        ScalerParamsImplementation refParams = new ScalerParamsImplementation(rects.windowRect, rects.viewportRect, refAxis.getIsInverted());

        ScalerParamsImplementation targetParams = new ScalerParamsImplementation(rects.windowRect, rects.viewportRect, targetAxis.getIsInverted());

        double unscaledValue = refAxis.getUnscaledValue(scaledValue, refParams);
        double errorBarValue = calculator.getDependentValue(unscaledValue);

        positiveSize.value = (double)Math.abs(Math.round(refAxis.getScaledValue(unscaledValue + errorBarValue, targetParams) - scaledValue));

        negativeSize.value = (double)Math.abs(Math.round(refAxis.getScaledValue(unscaledValue - errorBarValue, targetParams) - scaledValue));

        return;
    }

    class UnscaledErrorBarValueRects
    {
        public Rect windowRect;
        public Rect viewportRect;
    }
    /**
     * Like the independent path, except that the error amount is given directly in data units
     * instead of being read from a calculator.
     */
    public void calculateFromUnscaledErrorBarValue(double value, double unscaledErrorBarValue, NumericAxisBaseImplementation axis, ByRefParam<Double> positiveSize, ByRefParam<Double> negativeSize)
    {
        UnscaledErrorBarValueRects rects = new UnscaledErrorBarValueRects();

        rects.windowRect = null;
        rects.viewportRect = null;
        ByRefParam<Rect> viewportRectParam = new ByRefParam<Rect>(rects.viewportRect);
        ByRefParam<Rect> windowRectParam = new ByRefParam<Rect>(rects.windowRect);
        this.getViewportHost().getViewportViewInfo(viewportRectParam, windowRectParam);
        rects.viewportRect = viewportRectParam.value;
        rects.windowRect = windowRectParam.value;

        ScalerParamsImplementation sParams = new ScalerParamsImplementation(rects.windowRect, rects.viewportRect, axis.getIsInverted());
        double unscaledValue = axis.getUnscaledValue(value, sParams);

        positiveSize.value = (double)Math.abs(Math.round(axis.getScaledValue(unscaledValue + unscaledErrorBarValue, sParams) - value));

        negativeSize.value = (double)Math.abs(Math.round(axis.getScaledValue(unscaledValue - unscaledErrorBarValue, sParams) - value));

        return;
    }

    //endregion

    //region Calculate coordinates
    public void addErrorBarVertical(PathGeometry errorBarsGeometry, Point position, double errorBarLength, boolean positive)
    {
    }

    public void addErrorBarHorizontal(PathGeometry errorBarsGeomety, Point position, double errorBarLength, boolean positive)
    {
    }

    class CenterHorizontalRects
    {
        public Rect windowRect;
        public Rect viewportRect;
    }
    /**
     * For STANDARD_DEVIATION bars, X moves to the mean scaled with the effective viewport and Y
     * stays at the point's Y. For every other type the centre is the point itself. Both
     * coordinates are rounded to whole pixels, so a mean that scales to 312.6 gives an X of 313.
     */
    public Point calculateErrorBarCenterHorizontal(IErrorBarCalculator calculator, NumericAxisBaseImplementation axis, Point point, double mean)
    {
        CenterHorizontalRects rects = new CenterHorizontalRects();

        Point center = new Point();

        if (calculator.getCalculatorType() == ErrorBarCalculatorType.STANDARD_DEVIATION)
        {
            rects.windowRect = null;
            rects.viewportRect = null;
            ByRefParam<Rect> viewportRectParam = new ByRefParam<Rect>(rects.viewportRect);
            ByRefParam<Rect> windowRectParam = new ByRefParam<Rect>(rects.windowRect);
            this.getViewportHost().getViewportViewInfo(viewportRectParam, windowRectParam);
            rects.viewportRect = viewportRectParam.value;
            rects.windowRect = windowRectParam.value;

            Rect effectiveViewportRect = this.getViewportHost().getEffectiveViewport();
            ScalerParamsImplementation sParams = new ScalerParamsImplementation(rects.windowRect, rects.viewportRect, axis.getIsInverted(), effectiveViewportRect);

            center.setX(Math.round(axis.getScaledValue(mean, sParams)));
            center.setY(Math.round(point.getY()));
        }
        else
        {
            center.setX(Math.round(point.getX()));
            center.setY(Math.round(point.getY()));
        }

        return center;
    }

    class CenterVerticalRects
    {
        public Rect windowRect;
        public Rect viewportRect;
    }
    /**
     * Mirrors the horizontal case: for STANDARD_DEVIATION bars the scaled mean sets Y and the
     * point keeps X; otherwise the centre is the rounded point.
     */
    public Point calculateErrorBarCenterVertical(IErrorBarCalculator calculator, NumericAxisBaseImplementation axis, Point point, double mean)
    {
        CenterVerticalRects rects = new CenterVerticalRects();

        Point center = new Point();

        if (calculator.getCalculatorType() == ErrorBarCalculatorType.STANDARD_DEVIATION)
        {
            rects.windowRect = null;
            rects.viewportRect = null;
            ByRefParam<Rect> viewportRectParam = new ByRefParam<Rect>(rects.viewportRect);
            ByRefParam<Rect> windowRectParam = new ByRefParam<Rect>(rects.windowRect);
            this.getViewportHost().getViewportViewInfo(viewportRectParam, windowRectParam);
            rects.viewportRect = viewportRectParam.value;
            rects.windowRect = windowRectParam.value;

            Rect effectiveViewportRect = this.getViewportHost().getEffectiveViewport();
            ScalerParamsImplementation sParams = new ScalerParamsImplementation(rects.windowRect, rects.viewportRect, axis.getIsInverted(), effectiveViewportRect);

            center.setX(Math.round(point.getX()));
            center.setY(Math.round(axis.getScaledValue(mean, sParams)));
        }
        else
        {
            center.setX(Math.round(point.getX()));
            center.setY(Math.round(point.getY()));
        }

        return center;
    }

    //endregion
}

/*
 * Turns error-bar amounts into whole-pixel sizes and center points for a chart series. Each size
 * method, and each center method for standard-deviation calculators, first asks the viewport host
 * for its viewport and window rects. It then builds ScalerParams from those rects and the axis
 * inversion flag, and maps values through the axis. A size is the rounded absolute pixel distance
 * between the axis reference value and the mapped value. Sizes and positions come back through
 * ByRefParam holders rather than return values, and the viewport host set in the constructor must
 * be non-null before any size call.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.ErrorBarCalculatorType;
import com.lorvotor.IErrorBarCalculator;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.PathGeometry;

/**
 * Helper class for ISupportsErrorBars implementations.
 */
public class ErrorBarsHelper {
	public ErrorBarsHelper(ISupportsErrorBars errorBarsHost, IProvidesViewport viewportHost) {
		this.setErrorBarsHost(errorBarsHost);
		this.setViewportHost(viewportHost);
	}

	
	private ISupportsErrorBars _errorBarsHost;
	private ISupportsErrorBars setErrorBarsHost(ISupportsErrorBars value) {
		this._errorBarsHost = value;
		return value;
	}
	private ISupportsErrorBars getErrorBarsHost() {
		return this._errorBarsHost;
	}
	
	/**
	 * Source of the viewport and window rects behind every ScalerParams here; it is queried again
	 * on each call, so results follow the host's current rects.
	 */
	private IProvidesViewport _viewportHost;
	private IProvidesViewport setViewportHost(IProvidesViewport value) {
		this._viewportHost = value;
		return value;
	}
	private IProvidesViewport getViewportHost() {
		return this._viewportHost;
	}
	
	/**
	 * PERCENTAGE and DATA calculators count as dependent on each point's data; every other type,
	 * STANDARD_DEVIATION included, returns true.
	 */
	public boolean isCalculatorIndependent(IErrorBarCalculator calculator) {
		ErrorBarCalculatorType type = calculator.getCalculatorType();
		return !((type == ErrorBarCalculatorType.PERCENTAGE) || (type == ErrorBarCalculatorType.DATA));
	}


	/**
	 * Leaves position.value untouched unless the calculator reports a constant position, so
	 * whatever the caller put in the holder acts as the default.
	 */
	public void calculateIndependentErrorBarPosition(IErrorBarCalculator calculator, ByRefParam<Double> position) {
		if (calculator.hasConstantPosition())
			position.value = calculator.getPosition();
	}


	class IndependentErrorBarSizeRects {
		Rect windowRect;
		Rect viewportRect;
	}
	/**
	 * Measures the calculator's independent value as a pixel length: it and the axis reference
	 * value are both scaled, and the rounded absolute difference is stored. For example, a
	 * reference at 200.0 px and a value at 173.6 px give round(26.4) = 26, so position becomes
	 * 26.0.
	 */
	public void calculateIndependentErrorBarSize(IErrorBarCalculator calculator, NumericAxisBaseImplementation axis, ByRefParam<Double> position) {
		ErrorBarsHelper.IndependentErrorBarSizeRects rects;
		rects = new ErrorBarsHelper.IndependentErrorBarSizeRects();
		rects.windowRect = null;
		rects.viewportRect = null;
		// getViewportViewInfo fills these holders with the viewport first and the window second,
		// while ScalerParams takes the window first.
		ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(rects.viewportRect);
		ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(rects.windowRect);
		this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
		rects.viewportRect = tempRef_viewportRect.value;
		rects.windowRect = tempRef_windowRect.value;
		ScalerParams scaleParams = new ScalerParams(rects.windowRect, rects.viewportRect, axis.getIsInverted());
		// Math.round yields a long, snapping the size to whole pixels, and * 1.0 makes it a double
		// again. Rounding happens before abs, so halves round toward positive infinity: a
		// difference of -26.5 gives 26 while 26.5 gives 27.
		position.value = Math.abs(Math.round(axis.getScaledValue(axis.getReferenceValue(), scaleParams) - axis.getScaledValue(calculator.getIndependentValue(), scaleParams))) * 1.0;
	}
	
	class SingleAxisDependentErrorBarSizeRects {
		Rect windowRect;
		Rect viewportRect;
	}
	/**
	 * The incoming value is treated as a scaled coordinate. It is unscaled on the same axis and
	 * passed through the calculator's getDependentValue. The result is then scaled back and
	 * measured from the reference value as in the independent case.
	 */
	public void calculateDependentErrorBarSize(double value, IErrorBarCalculator calculator, NumericAxisBaseImplementation axis, ByRefParam<Double> position) {
		ErrorBarsHelper.SingleAxisDependentErrorBarSizeRects rects;
		rects = new ErrorBarsHelper.SingleAxisDependentErrorBarSizeRects();
		rects.windowRect = null;
		rects.viewportRect = null;
		ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(rects.viewportRect);
		ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(rects.windowRect);
		this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
		rects.viewportRect = tempRef_viewportRect.value;
		rects.windowRect = tempRef_windowRect.value;
		ScalerParams scaleParams = new ScalerParams(rects.windowRect, rects.viewportRect, axis.getIsInverted());
		value = calculator.getDependentValue(axis.getUnscaledValue(value, scaleParams));
		position.value = Math.abs(Math.round(axis.getScaledValue(axis.getReferenceValue(), scaleParams) - axis.getScaledValue(value, scaleParams))) * 1.0;
	}

	class DependentErrorBarSizeRects {
		Rect windowRect;
		Rect viewportRect;
	}
	/**
	 * Two-axis form: the coordinate is unscaled on the value axis, but the calculator's result is
	 * scaled and measured on the category axis, each axis with its own inversion flag.
	 */
	public void calculateDependentErrorBarSize(double value, IErrorBarCalculator calculator, NumericAxisBaseImplementation valueAxis, NumericAxisBaseImplementation categoryAxis, ByRefParam<Double> position) {

		ErrorBarsHelper.DependentErrorBarSizeRects rects;
		rects = new ErrorBarsHelper.DependentErrorBarSizeRects();
		rects.windowRect = null;
		rects.viewportRect = null;
		ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(rects.viewportRect);
		ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(rects.windowRect);
		this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
		rects.viewportRect = tempRef_viewportRect.value;
		rects.windowRect = tempRef_windowRect.value;
		ScalerParams valueParams = new ScalerParams(rects.windowRect, rects.viewportRect, valueAxis.getIsInverted());
		ScalerParams categoryParams = new ScalerParams(rects.windowRect, rects.viewportRect, categoryAxis.getIsInverted());

		value = calculator.getDependentValue(valueAxis.getUnscaledValue(value, valueParams));
		position.value = Math.abs(Math.round(categoryAxis.getScaledValue(categoryAxis.getReferenceValue(), categoryParams) - categoryAxis.getScaledValue(value, categoryParams))) * 1.0;
	}

	class ErrorBarSizeRects {
		Rect windowRect;
		Rect viewportRect;
	}
	/**
	 * Same pixel measurement with no calculator: value is taken as already in axis data units and
	 * measured straight from the axis reference value.
	 */
	public void calculateErrorBarSize(double value, NumericAxisBaseImplementation axis, ByRefParam<Double> position) {
		ErrorBarsHelper.ErrorBarSizeRects rects;
		rects = new ErrorBarsHelper.ErrorBarSizeRects();
		rects.windowRect = null;
		rects.viewportRect = null;
		ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(rects.viewportRect);
		ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(rects.windowRect);
		this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
		rects.viewportRect = tempRef_viewportRect.value;
		rects.windowRect = tempRef_windowRect.value;
		ScalerParams scaleParams = new ScalerParams(rects.windowRect, rects.viewportRect, axis.getIsInverted());
		position.value = Math.abs(Math.round(axis.getScaledValue(axis.getReferenceValue(), scaleParams) - axis.getScaledValue(value, scaleParams))) * 1.0;
	}

	public void addErrorBarVertical(PathGeometry geometry, Point location, double size, boolean down) {
	}

	public void addErrorBarHorizontal(PathGeometry geometry, Point location, double size, boolean down) {
	}

	class ErrorBarCenterHorizontalRects {
		Rect windowRect;
		Rect viewportRect;
	}
	/**
	 * Only STANDARD_DEVIATION bars get a moved center: X becomes errorValue scaled on the axis
	 * while Y stays at the point. Every other type keeps the point itself, and both branches round
	 * the coordinates to whole pixels.
	 */
	public Point calculateErrorBarCenterHorizontal(IErrorBarCalculator calc, NumericAxisBaseImplementation axis, Point point, double errorValue) {
		ErrorBarsHelper.ErrorBarCenterHorizontalRects rects;
		Point retValue = new Point();
		if (calc.getCalculatorType() == ErrorBarCalculatorType.STANDARD_DEVIATION) {
			rects = new ErrorBarsHelper.ErrorBarCenterHorizontalRects();
			rects.windowRect = null;
			rects.viewportRect = null;
			ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(rects.viewportRect);
			ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(rects.windowRect);
			this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
			rects.viewportRect = tempRef_viewportRect.value;
			rects.windowRect = tempRef_windowRect.value;
			ScalerParams scaleParams = new ScalerParams(rects.windowRect, rects.viewportRect, axis.getIsInverted());
			retValue.setX(Math.round(axis.getScaledValue(errorValue, scaleParams)));
			retValue.setY(Math.round(point.getY()));
		} else {
			retValue.setX(Math.round(point.getX()));
			retValue.setY(Math.round(point.getY()));
		}

		return retValue;
	}


	class ErrorBarCenterVerticalRects {
		Rect windowRect;
		Rect viewportRect;
	}
	/**
	 * Vertical counterpart: for STANDARD_DEVIATION, Y comes from errorValue scaled on the axis and
	 * X from the point.
	 */
	public Point calculateErrorBarCenterVertical(IErrorBarCalculator calc, NumericAxisBaseImplementation axis, Point point, double errorValue) {
		Point retValue = new Point();
		if (calc.getCalculatorType() == ErrorBarCalculatorType.STANDARD_DEVIATION) {
			ErrorBarsHelper.ErrorBarCenterVerticalRects rects;
			rects = new ErrorBarsHelper.ErrorBarCenterVerticalRects();
			rects.windowRect = null;
			rects.viewportRect = null;
			ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(rects.viewportRect);
			ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(rects.windowRect);
			this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
			rects.viewportRect = tempRef_viewportRect.value;
			rects.windowRect = tempRef_windowRect.value;
			ScalerParams scaleParams = new ScalerParams(rects.windowRect, rects.viewportRect, axis.getIsInverted());
			retValue.setX(Math.round(point.getX()));
			retValue.setY(Math.round(axis.getScaledValue(errorValue, scaleParams)));
		} else {
			retValue.setX(Math.round(point.getX()));
			retValue.setY(Math.round(point.getY()));
		}

		return retValue;
	}
}

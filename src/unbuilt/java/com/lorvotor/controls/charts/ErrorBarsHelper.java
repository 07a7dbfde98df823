/*
 * Converts error bar calculator values into pixel lengths and center points. Each sizing method
 * asks the viewport host for the current viewport and window rectangles and builds ScalerParams
 * with the axis's inversion flag. It then measures the pixel distance between the axis reference
 * value and the error bar value, rounded and made non-negative. An independent calculator supplies
 * one value directly. A dependent calculator turns a point's unscaled value into a bar value
 * first.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.ErrorBarCalculatorType;
import com.lorvotor.IErrorBarCalculator;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.PathGeometry;

public class ErrorBarsHelper
{
	private ISupportsErrorBars _errorBarsHost;
	private ISupportsErrorBars getErrorBarsHost()
	{
		return this._errorBarsHost;
	}
	private ISupportsErrorBars setErrorBarsHost(ISupportsErrorBars value)
	{
		this._errorBarsHost = value;
		return value;
	}
	private IProvidesViewport _viewportHost;
	private IProvidesViewport getViewportHost()
	{
		return this._viewportHost;
	}
	private IProvidesViewport setViewportHost(IProvidesViewport value)
	{
		this._viewportHost = value;
		return value;
	}
	public ErrorBarsHelper(ISupportsErrorBars errorBarsHost, IProvidesViewport viewportHost)
	{
		this.setErrorBarsHost(errorBarsHost);
		this.setViewportHost(viewportHost);
	}
	/**
	 * Returns false only for PERCENTAGE and DATA calculators. Every other type, standard deviation
	 * included, returns true.
	 */
	public boolean isCalculatorIndependent(IErrorBarCalculator calculator)
	{
		ErrorBarCalculatorType type = calculator.getCalculatorType();
		if (type == ErrorBarCalculatorType.PERCENTAGE || type == ErrorBarCalculatorType.DATA)
		{
			return false;
		}
		return true;
	}
	/**
	 * Leaves position untouched unless the calculator reports a constant position, so the caller's
	 * starting value is kept otherwise.
	 */
	public void calculateIndependentErrorBarPosition(IErrorBarCalculator calculator, ByRefParam<Double> position)
	{
		if (calculator.hasConstantPosition())
		{
			position.value = calculator.getPosition();
		}
	}
	/**
	 * The viewport host fills both rectangles through by-ref wrappers; the nulls are only starting
	 * values. Example: if the reference value scales to pixel 200 and the bar value to 170.4, the
	 * size is round(29.6) = 30.
	 */
	public void calculateIndependentErrorBarSize(IErrorBarCalculator calculator, NumericAxisBaseImplementation axis, ByRefParam<Double> errorBarSize)
	{
		Rect windowRect = null;
		Rect viewportRect = null;
		ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(viewportRect);
		ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(windowRect);
		this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
		viewportRect = tempRef_viewportRect.value;
		windowRect = tempRef_windowRect.value;
		ScalerParams sParams = new ScalerParams(windowRect, viewportRect, axis.getIsInverted());
		// The pixel position of the axis reference value is the zero from which the bar length is
		// measured.
		double zero = axis.getScaledValue(axis.getReferenceValue(), sParams);
		double errorBarValue = calculator.getIndependentValue();
		// Math.round yields a long, and its absolute value is widened back to double. Sizes are
		// therefore whole, non-negative pixel counts whatever the direction or axis inversion.
		errorBarSize.value = (double)Math.abs(Math.round(zero - axis.getScaledValue(errorBarValue, sParams)));
	}
	/**
	 * value is a pixel position. It is unscaled to axis units, passed to getDependentValue, and
	 * the result is measured in pixels from the reference value on the same axis.
	 */
	public void calculateDependentErrorBarSize(double value, IErrorBarCalculator calculator, NumericAxisBaseImplementation axis, ByRefParam<Double> errorBarSize)
	{
		Rect windowRect = null;
		Rect viewportRect = null;
		ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(viewportRect);
		ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(windowRect);
		this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
		viewportRect = tempRef_viewportRect.value;
		windowRect = tempRef_windowRect.value;
		ScalerParams sParams = new ScalerParams(windowRect, viewportRect, axis.getIsInverted());
		double unscaledValue = axis.getUnscaledValue(value, sParams);
		double errorBarValue = calculator.getDependentValue(unscaledValue);
		double zero = axis.getScaledValue(axis.getReferenceValue(), sParams);
		errorBarSize.value = (double)Math.abs(Math.round(zero - axis.getScaledValue(errorBarValue, sParams)));
	}
	/**
	 * Works like the overload above, but the point is unscaled on refAxis and the bar is measured
	 * on targetAxis. Each axis uses its own inversion flag, so a value read on one axis can size a
	 * bar along another.
	 */
	public void calculateDependentErrorBarSize(double value, IErrorBarCalculator calculator, NumericAxisBaseImplementation refAxis, NumericAxisBaseImplementation targetAxis, ByRefParam<Double> errorBarSize)
	{
		Rect windowRect = null;
		Rect viewportRect = null;
		ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(viewportRect);
		ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(windowRect);
		this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
		viewportRect = tempRef_viewportRect.value;
		windowRect = tempRef_windowRect.value;
		ScalerParams refParams = new ScalerParams(windowRect, viewportRect, refAxis.getIsInverted());
		ScalerParams targetParams = new ScalerParams(windowRect, viewportRect, targetAxis.getIsInverted());
		double unscaledValue = refAxis.getUnscaledValue(value, refParams);
		double errorBarValue = calculator.getDependentValue(unscaledValue);
		double zero = targetAxis.getScaledValue(targetAxis.getReferenceValue(), targetParams);
		errorBarSize.value = (double)Math.abs(Math.round(zero - targetAxis.getScaledValue(errorBarValue, targetParams)));
	}
	/**
	 * For a bar value already in axis units, only the scaling and distance step applies, and no
	 * calculator is involved.
	 */
	public void calculateErrorBarSize(double unscaledErrorBarValue, NumericAxisBaseImplementation axis, ByRefParam<Double> errorBarSize)
	{
		Rect windowRect = null;
		Rect viewportRect = null;
		ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(viewportRect);
		ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(windowRect);
		this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
		viewportRect = tempRef_viewportRect.value;
		windowRect = tempRef_windowRect.value;
		ScalerParams sParams = new ScalerParams(windowRect, viewportRect, axis.getIsInverted());
		double zero = axis.getScaledValue(axis.getReferenceValue(), sParams);
		errorBarSize.value = (double)Math.abs(Math.round(zero - axis.getScaledValue(unscaledErrorBarValue, sParams)));
	}
	public void addErrorBarVertical(PathGeometry errorBarsGeometry, Point position, double errorBarLength, boolean positive)
	{
	}
	public void addErrorBarHorizontal(PathGeometry errorBarsGeomety, Point position, double errorBarLength, boolean positive)
	{
	}
	/**
	 * Only a standard-deviation calculator moves the center: x becomes the mean scaled on the
	 * axis, and y stays the point's y. For other types the point itself is used. Both coordinates
	 * are rounded to whole pixels.
	 */
	public Point calculateErrorBarCenterHorizontal(IErrorBarCalculator calculator, NumericAxisBaseImplementation axis, Point point, double mean)
	{
		Point center = new Point();
		if (calculator.getCalculatorType() == ErrorBarCalculatorType.STANDARDDEVIATION)
		{
			Rect windowRect = null;
			Rect viewportRect = null;
			ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(viewportRect);
			ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(windowRect);
			this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
			viewportRect = tempRef_viewportRect.value;
			windowRect = tempRef_windowRect.value;
			ScalerParams sParams = new ScalerParams(windowRect, viewportRect, axis.getIsInverted());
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
	/**
	 * Vertical counterpart: for standard deviation the scaled mean sets y and x keeps the point's
	 * x.
	 */
	public Point calculateErrorBarCenterVertical(IErrorBarCalculator calculator, NumericAxisBaseImplementation axis, Point point, double mean)
	{
		Point center = new Point();
		if (calculator.getCalculatorType() == ErrorBarCalculatorType.STANDARDDEVIATION)
		{
			Rect windowRect = null;
			Rect viewportRect = null;
			ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(viewportRect);
			ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(windowRect);
			this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
			viewportRect = tempRef_viewportRect.value;
			windowRect = tempRef_windowRect.value;
			ScalerParams sParams = new ScalerParams(windowRect, viewportRect, axis.getIsInverted());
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
}

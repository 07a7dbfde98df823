/*
 * Converts between data values on a logarithmic scale and horizontal positions, treating the
 * natural logs of the actual minimum and maximum as the ends of a 0 to 1 range. getScaledValue
 * goes from value to log fraction, applies optional inversion, then maps to the viewport;
 * getUnscaledValue runs the same steps in reverse and ends with Math.exp.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

public class HorizontalLogarithmicScaler extends LogarithmicScaler {
    @Override
    public double getUnscaledValue(double scaledValue, ScalerParams p)
    {
        return getUnscaledValue(scaledValue, p.windowRect,
            p.viewportRect, p.isInverted);
    }

    @Override
    public double getScaledValue(double unscaledValue, ScalerParams p)
    {
        return getScaledValue(unscaledValue, p.windowRect, p.viewportRect, p.isInverted);
    }

    private double getUnscaledValue(double scaledValue, Rect windowRect,
                                              Rect viewportRect, boolean isInverted)
    {
        // The position is first mapped into window coordinates; with window left 0, width 1 and
        // viewport left 0, width 200, position 100 becomes 0.5.
        double unscaledValue = windowRect._left +
            windowRect._width * (scaledValue - viewportRect._left) /
            viewportRect._width;

        if (isInverted)
        {
            unscaledValue = 1 - unscaledValue;
        }

        // With minimum 1 and maximum 100, a fraction of 0.5 gives exp(0.5 * ln 100) = 10.
        return Math.exp(unscaledValue * ((getLogActualMaximumValue()) - (getLogActualMinimumValue())) + (getLogActualMinimumValue()));
    }

    private double getScaledValue(double unscaledValue,
        Rect windowRect, Rect viewportRect, boolean isInverted)
    {
        if (Double.isNaN(unscaledValue))
        {
            return Double.NaN;
        }

        double scaledValue = 0;
        // Zero and negative values have no logarithm, so they are placed where
        // cachedActualMinimumValue would be.
        if (unscaledValue <= 0)
        {
            scaledValue =
                (Math.log(cachedActualMinimumValue) -
                    getLogActualMinimumValue()) /
                ((getLogActualMaximumValue()) - (getLogActualMinimumValue()));

        }
        else
        {
            scaledValue =
                (Math.log(unscaledValue) - getLogActualMinimumValue()) /
                ((getLogActualMaximumValue()) - (getLogActualMinimumValue()));
        }


        if (isInverted)
        {
            scaledValue = 1 - scaledValue;
        }

        return viewportRect._left +
            viewportRect._width * (scaledValue - windowRect._left) /
            windowRect._width;


    }


}

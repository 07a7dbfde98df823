package com.lorvotor.controls.charts;

/**
 * AxisRenderer class designed for use with the numeric axes.
 */
public class NumericAxisRenderer extends AxisRendererBase {
    /**
     * Create a new instance.
     */
    public NumericAxisRenderer(AxisLabelManager labelManager) {
        super(labelManager);
    }

    /**
     * A major label is the tick value itself, given to the label callback. An axis with no label
     * set gets no labels.
     */
    @Override
    protected Object getLabel(final AxisRenderingParametersBase renderingParams, double unscaledValue, int index, double interval) {
        if (renderingParams.getLabel() == null) {
            return null;
        }
        // Only whether a label is set matters; its value, the index and the interval never reach
        // the callback.
        return this.getGetLabelForItem().invoke(unscaledValue);
    }
}

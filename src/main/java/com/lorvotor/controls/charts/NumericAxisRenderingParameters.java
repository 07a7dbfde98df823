package com.lorvotor.controls.charts;

/**
 * Rendering parameters for the numeric axes.
 */
public class NumericAxisRenderingParameters extends AxisRenderingParametersBase {
}

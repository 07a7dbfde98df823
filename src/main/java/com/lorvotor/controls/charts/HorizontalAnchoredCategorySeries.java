/*
 * Wraps a horizontal anchored category series implementation. The constructor hands the
 * implementation to the base class and also keeps it under its specific type. Axis setters store
 * the public axis wrapper and push that wrapper's implementation down to the series
 * implementation. Each query override forwards directly to the implementation. Axis getters return
 * the wrapper last set on this object, not a value read back from the implementation.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

/** <p>Base class for all horizontal category series.</p> */

public abstract class HorizontalAnchoredCategorySeries extends AnchoredCategorySeries
{
    /**
     * This is the same object passed to super, held at its narrower type so the axis setters and
     * query overrides can reach its methods.
     */
    private HorizontalAnchoredCategorySeriesImplementation _implementation;

    protected HorizontalAnchoredCategorySeries(HorizontalAnchoredCategorySeriesImplementation implementation)
    {
        super(implementation);
        _implementation = implementation;
    }

    /**
     Gets or sets the axis used to convert values along the X axis.
     */
    public CategoryAxisBase getXAxis()
    {
        return _xAxis;
    }
    private CategoryAxisBase _xAxis;

    /**
     * value must not be null, because getImplementation is called on it after the field is
     * assigned.
     */
    public void setXAxis(CategoryAxisBase value)
    {
        _xAxis = value;
        _implementation.setXAxis(value.getImplementation());
    }

    /**
     Gets or sets the numeric axis that is used to convert values along the Y axis.
     */
    public NumericYAxis getYAxis() {
        return _yAxis;
    }
    private NumericYAxis _yAxis;

    /**
     * As with the X axis, value must not be null, because its implementation is forwarded.
     */
    public void setYAxis(NumericYAxis value)
    {
        _yAxis = value;
        _implementation.setYAxis(value.getImplementation());
    }

    @Override
    public double getOffsetValue()
    {
        return _implementation.getOffsetValue();
    }

    @Override
    public double getCategoryWidth()
    {
        return _implementation.getCategoryWidth();
    }

    /**
     * The world point and both flags are passed through unchanged; the implementation decides how
     * interpolation and the skipping of unknown values apply.
     */
    @Override
    public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        return _implementation.getSeriesValue(world, useInterpolation, skipUnknowns);
    }  

    @Override
    public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
    {
        return _implementation.getPreviousOrExactIndex(world, skipUnknowns);
    }

    @Override
    public int getNextOrExactIndex(Point world, boolean skipUnknowns)
    {
        return _implementation.getNextOrExactIndex(world, skipUnknowns);
    }

    @Override
    public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        return _implementation.getSeriesValuePosition(world, useInterpolation, skipUnknowns);
    }
}

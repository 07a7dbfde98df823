package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

/**
 * Series that keeps the public axis objects and sends each axis's implementation to its own
 * implementation; the query methods only forward to that implementation.
 */
public abstract class VerticalAnchoredCategorySeries extends AnchoredCategorySeries {
    private VerticalAnchoredCategorySeriesImplementation implementation;

    protected VerticalAnchoredCategorySeries(VerticalAnchoredCategorySeriesImplementation implementation) {
        super(implementation);
        this.implementation = implementation;
    }

    private CategoryAxisBase _yAxis;
    /**
     * Gets or sets the YAxis to use with this series.
     */
    public CategoryAxisBase getYAxis()
    {
        return this._yAxis;
    }
    /**
     * The public axis is stored first and then value.getImplementation() is called, so a null
     * argument throws after the field has already changed.
     */
    public void setYAxis(CategoryAxisBase value)
    {
        this._yAxis = value;
        implementation.setYAxis(value.getImplementation());
    }
    private NumericXAxis _xAxis;
    /**
     * Gets or sets the XAxis to use with this series.
     */
    public NumericXAxis getXAxis()
    {
        return this._xAxis;
    }
    /**
     * Same order as setYAxis: a null axis throws after _xAxis has been changed.
     */
    public void setXAxis(NumericXAxis value)
    {
        this._xAxis = value;
        implementation.setXAxis(value.getImplementation());
    }

    /**
     * Orientation, offset and category width all come from the implementation, not from fields
     * held here.
     */
    @Override
    public boolean getIsVertical()
    {
        return implementation.getIsVertical();
    }

    @Override
    public double getOffsetValue()
    {
        return implementation.getOffsetValue();
    }

    @Override
    public double getCategoryWidth()
    {
        return implementation.getCategoryWidth();
    }

    /**
     * Returns the item index for the specified world coordinates. If none, it will return the next item index.
     */
    @Override
    public int getNextOrExactIndex(Point world, boolean skipUnknowns)
    {
        return implementation.getNextOrExactIndex(world, skipUnknowns);
    }

    /**
     * Returns the item index for the specified world coordinates. If none, it will return the previous item index.
     */
    @Override
    public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
    {
        return implementation.getPreviousOrExactIndex(world, skipUnknowns);
    }

    /**
     * Returns the value of the series at the specified world coordinates.
     */
    @Override
    public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        return implementation.getSeriesValue(world, useInterpolation, skipUnknowns);
    }

    /**
     * Returns the position of the series value at the specified world coordinates.
     * @param useInterpolation If true, the returned value will be interpolated between data points. If false, then it will return the value of the nearest data point.
     */
    @Override
    public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        return implementation.getSeriesValuePosition(world, useInterpolation, skipUnknowns);
    }

    /**
     * Returns the item index for the specified world coordinates.
     */
    @Override
    public double getExactItemIndex(Point world)
    {
        return implementation.getExactItemIndex(world);
    }

    /**
     * Returns the item index for the specified world coordinates.
     */
    @Override
    public int getItemIndex(Point world)
    {
        return implementation.getItemIndex(world);
    }

    /**
     * Returns the item for the specified world coordinates.
     */
    @Override
    public Object getItem(Point world)
    {
        return implementation.getItem(world);
    }
    
}

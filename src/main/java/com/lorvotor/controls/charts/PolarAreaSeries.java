package com.lorvotor.controls.charts;

/**
 *
 * PolarAreaSeries.
 */
public class PolarAreaSeries extends PolarLineSeriesBase{
    private PolarAreaSeriesImplementation __PolarAreaSeriesImplementation;
    @Override
    public PolarAreaSeriesImplementation getImplementation() {
        return __PolarAreaSeriesImplementation;
    }

/**
 * Instantiates an instance of PolarAreaSeries.
 */
    public PolarAreaSeries()
    {
        this(new PolarAreaSeriesImplementation());
    }
    /**
     * The same implementation is kept here so the property accessors below delegate straight to
     * it.
     */
    protected PolarAreaSeries(PolarAreaSeriesImplementation PolarAreaSeriesImpl)
    {
        super(PolarAreaSeriesImpl);
        this.__PolarAreaSeriesImplementation = PolarAreaSeriesImpl;
    }
/**
 * Gets or sets whether to show null or undefined values and if so how they should be shown. By default this is set to UnknownValuePlotting.DontPlot.
 */

    public UnknownValuePlotting getUnknownValuePlotting()
    {
        // Reads the dependency property on the implementation, whose default is DONTPLOT.
        return this.__PolarAreaSeriesImplementation.getUnknownValuePlotting();
    }

    public void setUnknownValuePlotting(UnknownValuePlotting value)
    {
        this.__PolarAreaSeriesImplementation.setUnknownValuePlotting(value);
    }
}

package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.EventArgs;

/**
 * Provides data for the event that is raised by an axis when its range changes.
 */
public class ChartAxisRangeChangedEventArgs extends EventArgs {

    /**
     * Initializes a new instance of the {@link ChartAxisRangeChangedEventArgs} class.
     * 
     * @param chart The chart whose axis range has changed.
     * @param axis The axis whose range has changed.
     * @param oldMinimumValue The old minimum value of the axis range.
     * @param minimumValue The new minimum value of the axis range.
     * @param oldMaximumValue The old maximum value of the axis range.
     * @param maximumValue The new maximum value of the axis range.
     */
    public ChartAxisRangeChangedEventArgs(SeriesViewerImplementation chart, AxisImplementation axis,
                                          double oldMinimumValue, double minimumValue, double oldMaximumValue, double maximumValue)
    {
        // All six values are fixed at construction. The minimum and maximum setters are private,
        // so they cannot change afterward; chart and axis stay settable.
        this.setChart(chart);
        this.setAxis(axis);
        this.setOldMinimumValue(oldMinimumValue);
        this.setMinimumValue(minimumValue);
        this.setOldMaximumValue(oldMaximumValue);
        this.setMaximumValue(maximumValue);
    }

    private SeriesViewerImplementation _chart;

    /**
     * The chart whose axis range has changed.
     */
    public SeriesViewerImplementation setChart(SeriesViewerImplementation value)
    {
        this._chart = value;
        return value;
    }

    /**
     * The chart whose axis range has changed.
     */
    public SeriesViewerImplementation getChart()
    {
        return this._chart;
    }

    private AxisImplementation _axis;

    /**
     * The axis whose range has changed.
     */
    public AxisImplementation setAxis(AxisImplementation value)
    {
        this._axis = value;
        return value;
    }

    /**
     * The axis whose range has changed.
     */
    public AxisImplementation getAxis()
    {
        return this._axis;
    }

    /**
     * For a category axis, these values are the item-count bounds the axis reports.
     */
    private double _oldMinimumValue;

    /**
     * The old minimum value of the axis range.
     */
    private double setOldMinimumValue(double value)
    {
        this._oldMinimumValue = value;
        return value;
    }

    /**
     * The old minimum value of the axis range.
     */
    public double getOldMinimumValue()
    {
        return this._oldMinimumValue;
    }

    private double _minimumValue;

    /**
     * The new minimum value of the axis range.
     */
    private double setMinimumValue(double value)
    {
        this._minimumValue = value;
        return value;
    }

    /**
     * The new minimum value of the axis range.
     */
    public double getMinimumValue()
    {
        return this._minimumValue;
    }

    private double _oldMaximumValue;

    /**
     * The old maximum value of the axis range.
     */
    private double setOldMaximumValue(double value)
    {
        this._oldMaximumValue = value;
        return value;
    }

    /**
     * The old maximum value of the axis range.
     */
    public double getOldMaximumValue()
    {
        return this._oldMaximumValue;
    }

    private double _maximumValue;

    /**
     * The new maximum value of the axis range.
     */
    private double setMaximumValue(double value)
    {
        this._maximumValue = value;
        return value;
    }

    /**
     * The new maximum value of the axis range.
     */
    public double getMaximumValue()
    {
        return this._maximumValue;
    }

}

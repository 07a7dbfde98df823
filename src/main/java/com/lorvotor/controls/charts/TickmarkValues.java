/*
 * Abstract base for tick mark generators: subclasses produce the major and minor value arrays, and
 * this class holds the shared range results they compute, with protected setters so only
 * subclasses fill them.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.DependencyObject;

public abstract class TickmarkValues extends DependencyObject {
    private int _firstIndex;
    private double _interval;
    private int _lastIndex;
    private int _minorCount;
    private double _visibleMaximum;

    public abstract double[] majorValuesArray();

    public abstract double[] minorValuesArray();

    /**
     * Copies only the visible maximum from the parameters; an override that skips this call leaves
     * getVisibleMaximum at its previous value, or 0 before the first call.
     */
    public void initialize(TickmarkValuesInitializationParameters initializationParameters) {
        setVisibleMaximum(initializationParameters.getVisibleMaximum());
    }

    /**
     * Each setter in this class stores its argument and returns it unchanged.
     */
    protected double setVisibleMaximum(double value) {
        this._visibleMaximum = value;
        return value;
    }

    protected double getVisibleMaximum() {
        return this._visibleMaximum;
    }

    protected double setInterval(double value) {
        this._interval = value;
        return value;
    }

    public double getInterval() {
        return this._interval;
    }

    protected int setFirstIndex(int value) {
        this._firstIndex = value;
        return value;
    }

    public int getFirstIndex() {
        return this._firstIndex;
    }

    protected int setLastIndex(int value) {
        this._lastIndex = value;
        return value;
    }

    public int getLastIndex() {
        return this._lastIndex;
    }

    protected int setMinorCount(int value) {
        this._minorCount = value;
        return value;
    }

    public int getMinorCount() {
        return this._minorCount;
    }
}

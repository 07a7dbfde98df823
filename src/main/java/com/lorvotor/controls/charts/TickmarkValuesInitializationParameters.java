/*
 * Mutable bag of inputs handed to TickmarkValues.initialize: visible and actual range, resolution,
 * user and override intervals, category mode, the viewport and window rectangles, an inversion
 * flag and callbacks for scaling and group centres. Nothing is validated or derived here; every
 * setter stores its argument and returns it, and unset numeric fields stay 0, booleans false and
 * references null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Func__4;
import com.lorvotor.system.uicore.Rect;

public class TickmarkValuesInitializationParameters {
    private Rect _viewport;
    private Rect _window;
    /**
     * Both group-centre handlers start null, so calling one that the caller never set throws
     * NullPointerException.
     */
    private GetGroupCenterHandler _getGroupCenter = null;
    private GetUnscaledGroupCenterHandler _getUnscaledGroupCenter = null;

    /**
     * The visible range is kept separately from the actual range stored below;
     * TickmarkValues.initialize reads only the visible maximum.
     */
    private double _visibleMinimum;

    public double setVisibleMinimum(double value) {
        this._visibleMinimum = value;
        return value;
    }

    public double getVisibleMinimum() {
        return this._visibleMinimum;
    }

    private double _visibleMaximum;

    public double setVisibleMaximum(double value) {
        this._visibleMaximum = value;
        return value;
    }

    public double getVisibleMaximum() {
        return this._visibleMaximum;
    }

    private double _actualMinimum;

    public double setActualMinimum(double value) {
        this._actualMinimum = value;
        return value;
    }

    public double getActualMinimum() {
        return this._actualMinimum;
    }

    private double _actualMaximum;

    public double setActualMaximum(double value) {
        this._actualMaximum = value;
        return value;
    }

    public double getActualMaximum() {
        return this._actualMaximum;
    }

    private double _resolution;

    public double setResolution(double value) {
        this._resolution = value;
        return value;
    }

    public double getResolution() {
        return this._resolution;
    }

    /**
     * The flag is stored apart from the interval value, so a user interval of 0 can be told apart
     * from no user interval only through this flag.
     */
    private boolean _hasUserInterval;

    public boolean setHasUserInterval(boolean value) {
        this._hasUserInterval = value;
        return value;
    }

    public boolean getHasUserInterval() {
        return this._hasUserInterval;
    }

    private double _userInterval;

    public double setUserInterval(double value) {
        this._userInterval = value;
        return value;
    }

    public double getUserInterval() {
        return this._userInterval;
    }

    /**
     * The interval and minor count overrides have no sentinel of their own here; both are 0 until
     * set.
     */
    private double _intervalOverride;

    public double setIntervalOverride(double value) {
        this._intervalOverride = value;
        return value;
    }

    public double getIntervalOverride() {
        return this._intervalOverride;
    }

    private int _minorCountOverride;

    public int setMinorCountOverride(int value) {
        this._minorCountOverride = value;
        return value;
    }

    public int getMinorCountOverride() {
        return this._minorCountOverride;
    }

    private CategoryMode _mode;

    public CategoryMode setMode(CategoryMode value) {
        // Mode is null until set, since no default is assigned.
        this._mode = value;
        return value;
    }

    public CategoryMode getMode() {
        return this._mode;
    }

    private int _mode2GroupCount;

    public int setMode2GroupCount(int value) {
        this._mode2GroupCount = value;
        return value;
    }

    public int getMode2GroupCount() {
        return this._mode2GroupCount;
    }

    /**
     * The rectangle is stored as given, without a copy.
     */
    public Rect setViewport(Rect value) {
        this._viewport = value;
        return value;
    }

    public Rect getViewport() {
        return this._viewport;
    }

    public Rect setWindow(Rect value) {
        this._window = value;
        return value;
    }

    public Rect getWindow() {
        return this._window;
    }

    private boolean _isInverted;

    public boolean setIsInverted(boolean value) {
        this._isInverted = value;
        return value;
    }

    public boolean getIsInverted() {
        return this._isInverted;
    }

    /**
     * The scaling callback is typed over Double, Rect, Rect and Double and, like the handlers, is
     * null until set.
     */
    private Func__4<Double, Rect, Rect, Double> _getScaledValue;

    public Func__4<Double, Rect, Rect, Double> setGetScaledValue(Func__4<Double, Rect, Rect, Double> value) {
        this._getScaledValue = value;
        return value;
    }

    public Func__4<Double, Rect, Rect, Double> getGetScaledValue() {
        return this._getScaledValue;
    }

    public GetGroupCenterHandler setGetGroupCenter(GetGroupCenterHandler value) {
        this._getGroupCenter = value;
        return value;
    }

    public GetGroupCenterHandler getGetGroupCenter() {
        return this._getGroupCenter;
    }

    public GetUnscaledGroupCenterHandler setGetUnscaledGroupCenter(GetUnscaledGroupCenterHandler value) {
        this._getUnscaledGroupCenter = value;
        return value;
    }

    public GetUnscaledGroupCenterHandler getGetUnscaledGroupCenter() {
        return this._getUnscaledGroupCenter;
    }
}

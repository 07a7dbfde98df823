/*
 * Plain mutable bag of settings passed to TickmarkValues.initialize. It holds visible and actual
 * ranges, resolution, user and override intervals, category mode, viewport and window rectangles,
 * inversion, and three callbacks for scaled values and group centers. Each setter stores its
 * argument without checks and returns it, so a call can sit inside an expression. Unset fields
 * keep Java defaults of zero, false or null. Of all these values, TickmarkValues.initialize reads
 * only the visible maximum.
 */
package com.lorvotor.controls;

class TickmarkValuesInitializationParameters {
    /**
     * The visible range and the actual range are held as four separate doubles, and nothing here
     * checks that a minimum is below its maximum.
     */
    private double _visibleMinimum;
    private double _visibleMaximum;
    private double _actualMinimum;
    private double _actualMaximum;
    private double _resolution;
    /**
     * The flag and the value are stored separately, so setting userInterval alone leaves
     * hasUserInterval false.
     */
    private boolean _hasUserInterval;
    private double _userInterval;
    /**
     * Both overrides stay zero on a new instance until set.
     */
    private double _intervalOverride;
    private int _minorCountOverride;
    /**
     * The mode is null until setMode is called, and mode2GroupCount is stored on its own with no
     * link to the mode here.
     */
    private CategoryMode _mode;
    private int _mode2GroupCount;
    /**
     * Rect values are stored by reference, not copied, with no null check.
     */
    private Rect _viewport;
    private Rect _window;
    private boolean _isInverted;
    /**
     * Callbacks are stored as given and never invoked by this class, and they stay null until set.
     */
    private Func__4<Double, Rect, Rect, Double> _getScaledValue;
    private GetGroupCenterHandler _getGroupCenter;
    private GetUnscaledGroupCenterHandler _getUnscaledGroupCenter;
    /**
     * This is kept apart from the visible and actual ranges and from the minor interval of
     * TickmarkValues, which initialize does not copy from here.
     */
    private double _minorInterval;

    public double setVisibleMinimum(double value) {
        this._visibleMinimum = value;
        return value;
    }

    public double  getVisibleMinimum() {
        return this._visibleMinimum;
    }

    public double setVisibleMaximum(double value) {
        this._visibleMaximum = value;
        return value;
    }

    public double  getVisibleMaximum() {
        return this._visibleMaximum;
    }

    public double setActualMinimum(double value) {
        this._actualMinimum = value;
        return value;
    }

    public double  getActualMinimum() {
        return this._actualMinimum;
    }

    public double setActualMaximum(double value) {
        this._actualMaximum = value;
        return value;
    }

    public double  getActualMaximum() {
        return this._actualMaximum;
    }

    public double setResolution(double value) {
        this._resolution = value;
        return value;
    }

    public double  getResolution() {
        return this._resolution;
    }

    public boolean setHasUserInterval(boolean value) {
        this._hasUserInterval = value;
        return value;
    }

    public boolean  getHasUserInterval() {
        return this._hasUserInterval;
    }

    public double setUserInterval(double value) {
        this._userInterval = value;
        return value;
    }

    public double  getUserInterval() {
        return this._userInterval;
    }

    public double setIntervalOverride(double value) {
        this._intervalOverride = value;
        return value;
    }

    public double  getIntervalOverride() {
        return this._intervalOverride;
    }

    public int setMinorCountOverride(int value) {
        this._minorCountOverride = value;
        return value;
    }

    public int  getMinorCountOverride() {
        return this._minorCountOverride;
    }

    public CategoryMode setMode(CategoryMode value) {
        this._mode = value;
        return value;
    }

    public CategoryMode  getMode() {
        return this._mode;
    }

    public int setMode2GroupCount(int value) {
        this._mode2GroupCount = value;
        return value;
    }

    public int  getMode2GroupCount() {
        return this._mode2GroupCount;
    }

    public Rect setViewport(Rect value) {
        this._viewport = value;
        return value;
    }

    public Rect  getViewport() {
        return this._viewport;
    }

    public Rect setWindow(Rect value) {
        this._window = value;
        return value;
    }

    public Rect  getWindow() {
        return this._window;
    }

    /**
     * The flag is false on a new instance until set, and nothing in this class derives it from the
     * window or viewport.
     */
    public boolean setIsInverted(boolean value) {
        this._isInverted = value;
        return value;
    }

    public boolean  getIsInverted() {
        return this._isInverted;
    }

    public Func__4<Double, Rect, Rect, Double> setGetScaledValue(Func__4<Double, Rect, Rect, Double> value) {
        this._getScaledValue = value;
        return value;
    }

    public Func__4<Double, Rect, Rect, Double>  getGetScaledValue() {
        return this._getScaledValue;
    }

    public GetGroupCenterHandler setGetGroupCenter(GetGroupCenterHandler value) {
        this._getGroupCenter = value;
        return value;
    }

    public GetGroupCenterHandler  getGetGroupCenter() {
        return this._getGroupCenter;
    }

    public GetUnscaledGroupCenterHandler setGetUnscaledGroupCenter(GetUnscaledGroupCenterHandler value) {
        this._getUnscaledGroupCenter = value;
        return value;
    }

    public GetUnscaledGroupCenterHandler  getGetUnscaledGroupCenter() {
        return this._getUnscaledGroupCenter;
    }

    public double setMinorInterval(double value) {
        this._minorInterval = value;
        return value;
    }

    public double  getMinorInterval() {
        return this._minorInterval;
    }
}

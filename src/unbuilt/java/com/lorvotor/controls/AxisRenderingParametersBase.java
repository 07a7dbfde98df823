/*
 * Holds the state that one axis rendering pass reads and writes: viewport and window rectangles,
 * range infos, tick values, the geometry collections for strips, major lines, minor lines and the
 * axis line, the resolved value range, crossing values, interval settings and path rendering
 * infos. Each setter stores its argument and returns it unchanged, so a caller can set a value and
 * use it in one expression. No setter validates its input, and reference arguments are stored as
 * given, so the caller and this object hold the same instance. Only the range info list is created
 * here; every other field keeps Java's default of null, zero or false until it is set.
 */
package com.lorvotor.controls;

/** @hidden */
class AxisRenderingParametersBase {
    /**
     * Four separate rectangles are kept, and none is derived from another here, so a caller that
     * changes one must also set any others it relies on.
     */
    private Rect _viewportRect;
    private Rect _windowRect;
    private Rect _effectiveViewportRect;
    private Rect _contentViewport;
    /**
     * Unlike the other fields, this one starts non-null, so getRangeInfos can be used before any
     * setter is called; _currentRangeInfo is independent of it and stays null until set.
     */
    private List__1<RangeInfo> _rangeInfos;
    private RangeInfo _currentRangeInfo;
    private TickmarkValues _tickmarkValues;
    private GeometryCollection _strips;
    private GeometryCollection _major;
    private GeometryCollection _minor;
    private GeometryCollection _axisGeometry;
    /**
     * Both bounds default to zero, and nothing here keeps the minimum below the maximum, so
     * reversed or equal values pass through unchanged.
     */
    private double _actualMinimumValue;
    private double _actualMaximumValue;
    private double _crossingValue;

    /**
     * Stored apart from _crossingValue and never computed from it here, so callers that read both
     * must set both.
     */
    private double _relativeCrossingValue;
    private Object _label;
    private double _interval;
    /**
     * These flags default to false, so a new instance reports no user interval and no user maximum
     * until told otherwise.
     */
    private boolean _hasUserInterval;
    private boolean _hasUserMax;
    private boolean _shouldRenderMinorLines;
    /**
     * Nothing ties the current slot to the axis, major or minor slots below; assigning one of
     * these fields never updates another.
     */
    private PathRenderingInfo _currentRenderingInfo;
    private PathRenderingInfo _axisRenderingInfo;
    private PathRenderingInfo _majorRenderingInfo;
    private PathRenderingInfo _minorRenderingInfo;
    private double _minorInterval;

    /**
     * Assigns the list through its own setter, so the list exists before any other member is used.
     */
    public AxisRenderingParametersBase() {
        // The list is built with RangeInfo's class passed in through TypeInfo.
        setRangeInfos(new List__1<RangeInfo>(new TypeInfo(RangeInfo.class)));
    }

    public Rect setViewportRect(Rect value) {
        _viewportRect = value;
        return value;
    }
    public Rect getViewportRect() {
        return _viewportRect;
    }
    public com.lorvotor.controls.Rect setWindowRect(com.lorvotor.controls.Rect value) {
        _windowRect = value;
        return value;
    }
    public com.lorvotor.controls.Rect getWindowRect() {
        return _windowRect;
    }
    public com.lorvotor.controls.Rect setEffectiveViewportRect(com.lorvotor.controls.Rect value) {
        _effectiveViewportRect = value;
        return value;
    }
    public com.lorvotor.controls.Rect getEffectiveViewportRect() {
        return _effectiveViewportRect;
    }
    public Rect setContentViewport(Rect value) {
        _contentViewport = value;
        return value;
    }
    public Rect getContentViewport() {
        return _contentViewport;
    }
    /**
     * Replacing the list drops the one made in the constructor; passing null makes getRangeInfos
     * return null.
     */
    public List__1<RangeInfo> setRangeInfos(List__1<RangeInfo> value) {
        _rangeInfos = value;
        return value;
    }
    public List__1<RangeInfo> getRangeInfos() {
        return _rangeInfos;
    }
    public RangeInfo setCurrentRangeInfo(RangeInfo value) {
        _currentRangeInfo = value;
        return value;
    }
    public RangeInfo getCurrentRangeInfo() {
        return _currentRangeInfo;
    }
    public com.lorvotor.controls.TickmarkValues setTickmarkValues(com.lorvotor.controls.TickmarkValues value) {
        _tickmarkValues = value;
        return value;
    }
    public com.lorvotor.controls.TickmarkValues getTickmarkValues() {
        return _tickmarkValues;
    }
    public com.lorvotor.controls.GeometryCollection setStrips(com.lorvotor.controls.GeometryCollection value) {
        _strips = value;
        return value;
    }
    public com.lorvotor.controls.GeometryCollection getStrips() {
        return _strips;
    }
    public com.lorvotor.controls.GeometryCollection setMajor(com.lorvotor.controls.GeometryCollection value) {
        _major = value;
        return value;
    }
    public com.lorvotor.controls.GeometryCollection getMajor() {
        return _major;
    }
    public com.lorvotor.controls.GeometryCollection setMinor(com.lorvotor.controls.GeometryCollection value) {
        _minor = value;
        return value;
    }
    public com.lorvotor.controls.GeometryCollection getMinor() {
        return _minor;
    }
    public com.lorvotor.controls.GeometryCollection setAxisGeometry(com.lorvotor.controls.GeometryCollection value) {
        _axisGeometry = value;
        return value;
    }
    public com.lorvotor.controls.GeometryCollection getAxisGeometry() {
        return _axisGeometry;
    }
    public double setActualMinimumValue(double value) {
        _actualMinimumValue = value;
        return value;
    }
    public double getActualMinimumValue() {
        return _actualMinimumValue;
    }
    public double setActualMaximumValue(double value) {
        _actualMaximumValue = value;
        return value;
    }
    public double getActualMaximumValue() {
        return _actualMaximumValue;
    }
    public double setCrossingValue(double value) {
        _crossingValue = value;
        return value;
    }
    public double getCrossingValue() {
        return _crossingValue;
    }
    public double setRelativeCrossingValue(double value) {
        _relativeCrossingValue = value;
        return value;
    }
    public double getRelativeCrossingValue() {
        return _relativeCrossingValue;
    }
    public Object setLabel(Object value) {
        _label = value;
        return value;
    }
    public Object getLabel() {
        return _label;
    }
    /**
     * The interval, _minorInterval and _hasUserInterval are independent, so setting one leaves the
     * other two unchanged.
     */
    public double setInterval(double value) {
        _interval = value;
        return value;
    }
    public double getInterval() {
        return _interval;
    }
    public boolean setHasUserInterval(boolean value) {
        _hasUserInterval = value;
        return value;
    }
    public boolean getHasUserInterval() {
        return _hasUserInterval;
    }
    public boolean setHasUserMax(boolean value) {
        _hasUserMax = value;
        return value;
    }
    public boolean getHasUserMax() {
        return _hasUserMax;
    }
    /**
     * Only stores a flag; it does not clear or fill the minor geometry collection.
     */
    public boolean setShouldRenderMinorLines(boolean value) {
        _shouldRenderMinorLines = value;
        return value;
    }
    public boolean getShouldRenderMinorLines() {
        return _shouldRenderMinorLines;
    }
    public PathRenderingInfo setCurrentRenderingInfo(PathRenderingInfo value) {
        _currentRenderingInfo = value;
        return value;
    }
    public PathRenderingInfo getCurrentRenderingInfo() {
        return _currentRenderingInfo;
    }
    public PathRenderingInfo setAxisRenderingInfo(PathRenderingInfo value) {
        _axisRenderingInfo = value;
        return value;
    }
    public PathRenderingInfo getAxisRenderingInfo() {
        return _axisRenderingInfo;
    }
    public PathRenderingInfo setMajorRenderingInfo(PathRenderingInfo value) {
        _majorRenderingInfo = value;
        return value;
    }
    public PathRenderingInfo getMajorRenderingInfo() {
        return _majorRenderingInfo;
    }
    public PathRenderingInfo setMinorRenderingInfo(PathRenderingInfo value) {
        _minorRenderingInfo = value;
        return value;
    }
    public PathRenderingInfo getMinorRenderingInfo() {
        return _minorRenderingInfo;
    }
    /**
     * Zero until set, like every other double field here, and never derived from the major
     * interval.
     */
    public double setMinorInterval(double value) {
        _minorInterval = value;
        return value;
    }
    public double getMinorInterval() {
        return _minorInterval;
    }
}

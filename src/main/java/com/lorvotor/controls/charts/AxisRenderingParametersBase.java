package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.GeometryCollection;

/**
 * Plain holder of per-pass axis rendering state; no method validates, copies or clamps, so callers
 * keep any relation between fields (such as minimum not above maximum) themselves.
 */
public class AxisRenderingParametersBase
{
	// Constructor
	public AxisRenderingParametersBase()
	{
		// Only the range list is created up front, so getRangeInfos never returns null on a new
		// instance; every other reference field starts null and every number at 0 or false until
		// set.
		this.setRangeInfos(new List__1<RangeInfo>(new TypeInfo(RangeInfo.class)));
	}

	// Properties
	/**
	* Gets or sets the viewport rectangle.
	*/
	public Rect setViewportRect(Rect value)
	{
		this._viewportRect = value;
		return value;
	}
	public Rect getViewportRect()
	{
		return this._viewportRect;
	}
	private Rect _viewportRect;

	/**
	* Gets or sets the window rectangle.
	*/
	public Rect setWindowRect(Rect value)
	{
		this._windowRect = value;
		return value;
	}
	public Rect getWindowRect()
	{
		return this._windowRect;
	}
	private Rect _windowRect;

	/**
	* Gets or sets the list of range infos.
	*/
	public List__1<RangeInfo> setRangeInfos(List__1<RangeInfo> value)
	{
		this._rangeInfos = value;
		return value;
	}
	public List__1<RangeInfo> getRangeInfos()
	{
		return this._rangeInfos;
	}
	private List__1<RangeInfo> _rangeInfos;

	/**
	* Gets or sets the current range info.
	*/
	public RangeInfo setCurrentRangeInfo(RangeInfo value)
	{
		this._currentRangeInfo = value;
		return value;
	}
	public RangeInfo getCurrentRangeInfo()
	{
		return this._currentRangeInfo;
	}
	private RangeInfo _currentRangeInfo;

	/**
	* Gets or sets the tickmark values.
	*/
	public TickmarkValues setTickmarkValues(TickmarkValues value)
	{
		this._tickmarkValues = value;
		return value;
	}
	public TickmarkValues getTickmarkValues()
	{
		return this._tickmarkValues;
	}
	private TickmarkValues _tickmarkValues;

	/**
	* Gets or sets the strip geometries.
	*/
	public GeometryCollection setStrips(GeometryCollection value)
	{
		this._strips = value;
		return value;
	}
	public GeometryCollection getStrips()
	{
		return this._strips;
	}
	private GeometryCollection _strips;

	/**
	* Gets or sets the major line geometries.
	*/
	public GeometryCollection setMajor(GeometryCollection value)
	{
		this._major = value;
		return value;
	}
	public GeometryCollection getMajor()
	{
		return this._major;
	}
	private GeometryCollection _major;

	/**
	* Gets or sets the minor line geometries.
	*/
	public GeometryCollection setMinor(GeometryCollection value)
	{
		this._minor = value;
		return value;
	}
	public GeometryCollection getMinor()
	{
		return this._minor;
	}
	private GeometryCollection _minor;

	/**
	* Gets or sets the axis line geometries.
	*/
	public GeometryCollection setAxisGeometry(GeometryCollection value)
	{
		this._axisGeometry = value;
		return value;
	}
	public GeometryCollection getAxisGeometry()
	{
		return this._axisGeometry;
	}
	private GeometryCollection _axisGeometry;

	/**
	* Gets or sets the actual minimum value.
	*/
	public double setActualMinimumValue(double value)
	{
		this._actualMinimumValue = value;
		return value;
	}
	public double getActualMinimumValue()
	{
		return this._actualMinimumValue;
	}
	private double _actualMinimumValue;

	/**
	* Gets or sets the actual maximum value.
	*/
	public double setActualMaximumValue(double value)
	{
		this._actualMaximumValue = value;
		return value;
	}
	public double getActualMaximumValue()
	{
		return this._actualMaximumValue;
	}
	private double _actualMaximumValue;

	/**
	* Gets or sets the crossing value.
	*/
	public double setCrossingValue(double value)
	{
		this._crossingValue = value;
		return value;
	}
	public double getCrossingValue()
	{
		return this._crossingValue;
	}
	private double _crossingValue;

	/**
	* Gets or sets the relative crossing value.
	*/
	public double setRelativeCrossingValue(double value)
	{
		this._relativeCrossingValue = value;
		return value;
	}
	public double getRelativeCrossingValue()
	{
		return this._relativeCrossingValue;
	}
	private double _relativeCrossingValue;

	/**
	* Gets or sets the label.
	*/
	public Object setLabel(Object value)
	{
		this._label = value;
		return value;
	}
	public Object getLabel()
	{
		return this._label;
	}
	private Object _label;

	/**
	* Gets or sets the distance between two tickmark major values.
	*/
	public double setInterval(double value)
	{
		this._interval = value;
		return value;
	}
	public double getInterval()
	{
		return this._interval;
	}
	private double _interval;

	/**
	* Gets or sets whether the Interval has been specified by the user on the axis.
	*/
	public boolean setHasUserInterval(boolean value)
	{
		this._hasUserInterval = value;
		return value;
	}
	public boolean getHasUserInterval()
	{
		return this._hasUserInterval;
	}
	private boolean _hasUserInterval;

	/**
	* Gets or sets whether the Max has been specified by user on the axis.
	*/
	public boolean setHasUserMax(boolean value)
	{
		this._hasUserMax = value;
		return value;
	}
	public boolean getHasUserMax()
	{
		return this._hasUserMax;
	}
	private boolean _hasUserMax;

	/**
	* Gets or sets if the minor lines should be rendered or not.
	*/
	public boolean setShouldRenderMinorLines(boolean value)
	{
		this._shouldRenderMinorLines = value;
		return value;
	}
	public boolean getShouldRenderMinorLines()
	{
		return this._shouldRenderMinorLines;
	}
	private boolean _shouldRenderMinorLines;

	/**
	* Holds the rendering info for the path currently being drawn.
	*/
	public PathRenderingInfo setCurrentRenderingInfo(PathRenderingInfo value)
	{
		this._currentRenderingInfo = value;
		return value;
	}
	public PathRenderingInfo getCurrentRenderingInfo()
	{
		return this._currentRenderingInfo;
	}
	private PathRenderingInfo _currentRenderingInfo;

	/**
	* Holds the rendering info for the axis line path.
	*/
	public PathRenderingInfo setAxisRenderingInfo(PathRenderingInfo value)
	{
		this._axisRenderingInfo = value;
		return value;
	}
	public PathRenderingInfo getAxisRenderingInfo()
	{
		return this._axisRenderingInfo;
	}
	private PathRenderingInfo _axisRenderingInfo;

	/**
	* Holds the rendering info for the axis' major path.
	*/
	public PathRenderingInfo setMajorRenderingInfo(PathRenderingInfo value)
	{
		this._majorRenderingInfo = value;
		return value;
	}
	public PathRenderingInfo getMajorRenderingInfo()
	{
		return this._majorRenderingInfo;
	}
	private PathRenderingInfo _majorRenderingInfo;

	/**
	* Holds the rendering info for the axis' minor path.
	*/
	public PathRenderingInfo setMinorRenderingInfo(PathRenderingInfo value)
	{
		this._minorRenderingInfo = value;
		return value;
	}
	public PathRenderingInfo getMinorRenderingInfo()
	{
		return this._minorRenderingInfo;
	}
	private PathRenderingInfo _minorRenderingInfo;
}

/*
 * Base argument object handed to category style overrides. It carries the index range and optional
 * date range being styled, a callback for fetching the items in that range, the fill, stroke and
 * opacity a handler may change, and highlighting progress values. All fields are plain storage
 * with no validation or cross-checks, and each setter returns the value it assigns.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.Brush;

/**
 Properties for passing values from the category style overrides.
*/
public abstract class AssigningCategoryStyleEventArgsBase
{

/**
 * Nothing enforces that the start index is at most the end index.
 */
private int _startIndex;
public int setStartIndex(int value)
{
	this._startIndex = value;return value;
}
public int getStartIndex()
{
	return this._startIndex;
}
private int _endIndex;
public int setEndIndex(int value)
{
	this._endIndex = value;return value;
}
public int getEndIndex()
{
	return this._endIndex;
}
/**
 * The Calendar objects are kept by reference, so changing one after setting it also changes what
 * getters return.
 */
private java.util.Calendar _startDate;
public java.util.Calendar setStartDate(java.util.Calendar value)
{
	this._startDate = value;return value;
}
public java.util.Calendar getStartDate()
{
	return this._startDate;
}
private java.util.Calendar _endDate;
public java.util.Calendar setEndDate(java.util.Calendar value)
{
	this._endDate = value;return value;
}
public java.util.Calendar getEndDate()
{
	return this._endDate;
}
/**
 * Callback that takes an ordered start and end index and returns the category items for that
 * range.
 */
private GetCategoryItemsHandler _getItems;
public GetCategoryItemsHandler setGetItems(GetCategoryItemsHandler value)
{
	this._getItems = value;return value;
}
public GetCategoryItemsHandler getGetItems()
{
	return this._getItems;
}
private Brush _fill;
public Brush setFill(Brush value)
{
	this._fill = value;return value;
}
public Brush getFill()
{
	return this._fill;
}
private Brush _stroke;
public Brush setStroke(Brush value)
{
	this._stroke = value;return value;
}
public Brush getStroke()
{
	return this._stroke;
}
/**
 * Opacity starts at 0.0 until a setter is called; no range is enforced.
 */
private double _opacity;
public double setOpacity(double value)
{
	this._opacity = value;return value;
}
public double getOpacity()
{
	return this._opacity;
}
private HighlightingInfo _highlightingInfo;
public HighlightingInfo setHighlightingInfo(HighlightingInfo value)
{
	this._highlightingInfo = value;return value;
}
public HighlightingInfo getHighlightingInfo()
{
	return this._highlightingInfo;
}
/**
 * Maximum and sum of highlighting progress across all series, stored as given.
 */
private double _maxAllSeriesHighlightingProgress;
public double setMaxAllSeriesHighlightingProgress(double value)
{
	this._maxAllSeriesHighlightingProgress = value;return value;
}
public double getMaxAllSeriesHighlightingProgress()
{
	return this._maxAllSeriesHighlightingProgress;
}
private double _sumAllSeriesHighlightingProgress;
public double setSumAllSeriesHighlightingProgress(double value)
{
	this._sumAllSeriesHighlightingProgress = value;return value;
}
public double getSumAllSeriesHighlightingProgress()
{
	return this._sumAllSeriesHighlightingProgress;
}
/**
 * False until a handler sets it.
 */
private boolean _highlightingHandled;
public boolean setHighlightingHandled(boolean value)
{
	this._highlightingHandled = value;return value;
}
public boolean getHighlightingHandled()
{
	return this._highlightingHandled;
}
/**
 * Independent flag; it is not derived from whether start or end dates are set.
 */
private boolean _hasDateRange;
public boolean setHasDateRange(boolean value)
{
	this._hasDateRange = value;return value;
}
public boolean getHasDateRange()
{
	return this._hasDateRange;
}
/**
 * Plain flags with a default of false; nothing here reads them.
 */
private boolean _isNegativeShape;
public boolean setIsNegativeShape(boolean value)
{
	this._isNegativeShape = value;return value;
}
public boolean getIsNegativeShape()
{
	return this._isNegativeShape;
}
private boolean _isThumbnail;
public boolean setIsThumbnail(boolean value)
{
	this._isThumbnail = value;return value;
}
public boolean getIsThumbnail()
{
	return this._isThumbnail;
}
}

package com.lorvotor.controls;

/**
 * Shared state passed to a category style callback: the index or date range being styled, the
 * fill, stroke and opacity to apply, and the highlighting progress the handler may react to.
 */
abstract class AssigningCategoryStyleEventArgsBase
{
	/**
	 * Both indices start at 0 until set, so an unassigned range covers only the first item.
	 */
	private int _startIndex;
	private int _endIndex;
	/**
	 * The dates are meaningful only when the date range flag is set; otherwise the index range
	 * applies.
	 */
	private java.util.Calendar _startDate;
	private java.util.Calendar _endDate;
	private GetCategoryItemsHandler _getItems;
	private Brush _fill;
	private Brush _stroke;
	private double _opacity;
	private HighlightingInfoImplementation _highlightingInfo;
	private double _maxAllSeriesHighlightingProgress;
	private double _sumAllSeriesHighlightingProgress;
	/**
	 * Lets a handler mark highlighting as dealt with; the flag is only stored here.
	 */
	private boolean _highlightingHandled;
	private boolean _hasDateRange;
	private boolean _isNegativeShape;
	private boolean _isThumbnail;

	/** Get or set the first value to render with the color or style. */
	public int setStartIndex(int value)
	{
		_startIndex = value;
		return value;
	}
	public int getStartIndex()
	{
		return _startIndex;
	}

	/** Get or set the ending value to render with the color or style. This can be the same as the Start property. */
	public int setEndIndex(int value)
	{
		_endIndex = value;
		return value;
	}
	public int getEndIndex()
	{
		return _endIndex;
	}

	/** Get or set the first date to render with the color or style. */
	public java.util.Calendar setStartDate(java.util.Calendar value)
	{
		_startDate = value;
		return value;
	}
	public java.util.Calendar getStartDate()
	{
		return _startDate;
	}

	/** Get or set the ending date to render with the color or style. This can be the same as the Start property. */
	public java.util.Calendar setEndDate(java.util.Calendar value)
	{
		_endDate = value;
		return value;
	}
	public java.util.Calendar getEndDate()
	{
		return _endDate;
	}

	/** Gets a callback to retrieve the items for the category. */
	public GetCategoryItemsHandler setGetItems(GetCategoryItemsHandler value)
	{
		_getItems = value;
		return value;
	}
	public GetCategoryItemsHandler getGetItems()
	{
		return _getItems;
	}

	public Brush setFill(Brush value)
	{
		_fill = value;
		return value;
	}
	public Brush getFill()
	{
		return _fill;
	}

	public Brush setStroke(Brush value)
	{
		_stroke = value;
		return value;
	}
	public Brush getStroke()
	{
		return _stroke;
	}

	/**
	 * Defaults to 0 until assigned, which would render fully transparent if used unset.
	 */
	public double setOpacity(double value)
	{
		_opacity = value;
		return value;
	}
	public double getOpacity()
	{
		return _opacity;
	}

	public HighlightingInfoImplementation setHighlightingInfo(HighlightingInfoImplementation value)
	{
		_highlightingInfo = value;
		return value;
	}
	public HighlightingInfoImplementation getHighlightingInfo()
	{
		return _highlightingInfo;
	}

	/**
	 * Largest highlighting progress across all series, as a fraction of the animation.
	 */
	public double setMaxAllSeriesHighlightingProgress(double value)
	{
		_maxAllSeriesHighlightingProgress = value;
		return value;
	}
	public double getMaxAllSeriesHighlightingProgress()
	{
		return _maxAllSeriesHighlightingProgress;
	}

	/**
	 * Sum of highlighting progress across all series; it can exceed 1 when several series are
	 * highlighted.
	 */
	public double setSumAllSeriesHighlightingProgress(double value)
	{
		_sumAllSeriesHighlightingProgress = value;
		return value;
	}
	public double getSumAllSeriesHighlightingProgress()
	{
		return _sumAllSeriesHighlightingProgress;
	}

	public boolean setHighlightingHandled(boolean value)
	{
		_highlightingHandled = value;
		return value;
	}
	public boolean getHighlightingHandled()
	{
		return _highlightingHandled;
	}

	/**
	 * When true, the start and end dates describe the range instead of the indices.
	 */
	public boolean setHasDateRange(boolean value)
	{
		_hasDateRange = value;
		return value;
	}
	public boolean getHasDateRange()
	{
		return _hasDateRange;
	}

	/**
	 * Set when the styled shape lies on the negative side of the value range.
	 */
	public boolean setIsNegativeShape(boolean value)
	{
		_isNegativeShape = value;
		return value;
	}
	public boolean getIsNegativeShape()
	{
		return _isNegativeShape;
	}

	/**
	 * Set when styling the small overview rendering rather than the main chart.
	 */
	public boolean setIsThumbnail(boolean value)
	{
		_isThumbnail = value;
		return value;
	}
	public boolean getIsThumbnail()
	{
		return _isThumbnail;
	}


}

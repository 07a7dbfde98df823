package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.graphics.Brush;

import java.util.Calendar;

/**
 * Provides base members for SeriesCategoryStyleEvent and SeriesCategoryMarkerStyleEvent.
 */
public class SeriesCategoryStyleEventBase {
	/**
	 * Every accessor checks this field for null and falls back to a default instead of throwing.
	 */
	private AssigningCategoryStyleEventArgsBase _innerBase;

	/**
	 * Holds the value set while there are no wrapped arguments to pass it to.
	 */
	private HighlightingInfo _highlightingInfo;

	/**
	 * Provides base members for SeriesCategoryStyleEvent and SeriesCategoryMarkerStyleEvent.
	 */
	public SeriesCategoryStyleEventBase(AssigningCategoryStyleEventArgsBase inner)
	{
		_innerBase = inner;
	}

	/**
	 * Gets the start index of the range being styled.
	 */
	public int getStartIndex()
	{
		if (_innerBase == null)
		{
			return 0;
		}

		return _innerBase.getStartIndex();

	}

	/**
	 * Gets the end index of the range being styled.
	 */
	public int getEndIndex()
	{
		if (_innerBase == null)
		{
			return 0;
		}

		return _innerBase.getEndIndex();

	}

	/**
	 * Gets the start date of the range being styled.
	 */
	public Calendar getStartDate()
	{
		if (_innerBase == null)
		{
			// With no wrapped arguments, the current date and time is returned, so a missing range
			// and a real range cannot be told apart by date.
			return Calendar.getInstance();
		}

		return _innerBase.getStartDate();

	}

	/**
	 * Gets the end date of the range being styled.
	 */
	public Calendar getEndDate()
	{
		if (_innerBase == null)
		{
			return Calendar.getInstance();
		}

		return _innerBase.getEndDate();

	}

	/**
	 * Gets all the items being styled in the index range provided.
	 * 
	 * @param orderedStartIndex The ordered start index in the range of items being requested.
	 * @param orderedEndIndex The ordered end index in the range of items being requested.
	 * @return The result array of items in range.
	 */
	public Object[] getItems(int orderedStartIndex, int orderedEndIndex)
	{
		if (_innerBase == null)
		{
			// An empty array rather than null, so callers can loop over the result without
			// checking.
			return new Object[]{  };
		}

		// Calls the delegate that the wrapped arguments supply, passing the index bounds
		// unchanged.
		return _innerBase.getGetItems().invoke(orderedStartIndex, orderedEndIndex);

	}

		/**
	 * Gets or sets the brush to use to fill the range being styled.
	 */
	public void setFill(Brush value)
	{
		if (_innerBase == null)
		{
			return ;
		}

		_innerBase.setFill(APIConverters.convertBrush(value));

		}

	public Brush getFill()
	{
		if (_innerBase == null)
		{
			// Null here means either that there are no wrapped arguments or that no brush was set.
			return null;
		}

		return APIConverters.convertBrush(_innerBase.getFill());

			}

		/**
	 * Gets or sets the brush to use to stroke the range being styled.
	 */
	public void setStroke(Brush value)
	{
		if (_innerBase == null)
		{
			return ;
		}

		_innerBase.setStroke(APIConverters.convertBrush(value));

		}

	public Brush getStroke()
	{
		if (_innerBase == null)
		{
			return null;
		}

		return APIConverters.convertBrush(_innerBase.getStroke());

			}

	/**
	 * Gets or sets the opacity to use for the range being styled.
	 */
	public void setOpacity(double value)
	{
		if (_innerBase == null)
		{
			return ;
		}

		_innerBase.setOpacity(value);

	}

	public double getOpacity()
	{
		if (_innerBase == null)
		{
			return 0;
		}

		return _innerBase.getOpacity();

	}

		/**
	 * Gets or sets the object containing information about the highlighting state of the range being styled.
	 */
	public HighlightingInfo setHighlightingInfo(HighlightingInfo value)
	{
		// Returns the value it was given so the call can be chained.
		_highlightingInfo = value;
		if (_innerBase != null)
		{
			_innerBase.setHighlightingInfo(value);
		}
		return _highlightingInfo;
	}

	public HighlightingInfo getHighlightingInfo()
	{
		if (_innerBase == null)
		{
			return _highlightingInfo;
		}

		return _innerBase.getHighlightingInfo();
	}

	/**
	 * Gets the maximum highlighting progress over all series.
	 */
	public double getMaxAllSeriesHighlightingProgress()
	{
		if (_innerBase == null)
		{
			return 0;
		}

		return _innerBase.getMaxAllSeriesHighlightingProgress();

	}

	/**
	 * Gets the sum of the highlighting progress over all series.
	 */
	public double getSumAllSeriesHighlightingProgress()
	{
		if (_innerBase == null)
		{
			return 0;
		}

		return _innerBase.getSumAllSeriesHighlightingProgress();

	}

		/**
	 * Gets or sets if highlighting was handled by the style callback or if the default highlighting should be applied by the series.
	 */
	public void setHighlightingHandled(boolean value)
	{
		// Before the wrapped arguments exist, the flag cannot be recorded, so the series still
		// uses its default highlighting.
		if (_innerBase == null)
		{
			return ;
		}

		_innerBase.setHighlightingHandled(value);

		}

	public boolean getHighlightingHandled()
	{
		if (_innerBase == null)
		{
			return false;
		}

		return _innerBase.getHighlightingHandled();

			}

	/**
	 * Gets if the series is being styled against a date range or index range.
	 */
	public boolean getHasDateRange()
	{
		if (_innerBase == null)
		{
			return false;
		}

		return _innerBase.getHasDateRange();

	}

	/**
	 * Gets if the items being styled are for the negative shape or positive shape.
	 */
	public boolean getIsNegativeShape()
	{
		if (_innerBase == null)
		{
			return false;
		}

		return _innerBase.getIsNegativeShape();

	}

	/**
	 * Gets if the series is being styled to thumbnail representation.
	 */
	public boolean getIsThumbnail()
	{
		if (_innerBase == null)
		{
			return false;
		}

		return _innerBase.getIsThumbnail();

	}

}

package com.lorvotor.controls;

import java.util.Calendar;

/**
 * A base class for the event argument object passed into more specific *AssigningCategoryStyleEvents events.
 */
public class SeriesCategoryStyleEventBase
{
    
    /* local view of the inner object */
    private AssigningCategoryStyleEventArgsBase _innerBase;
    
    /* constructor used by subclasses.  Stores the wrapped event args */
    SeriesCategoryStyleEventBase(AssigningCategoryStyleEventArgsBase inner)
    {
        // The inner args may be null. Every member below then falls back to a neutral default
        // instead of throwing.
        _innerBase = inner;
    }

    /**
     * Gets the start index of the categories which this style segment will apply to. Note for XY Charts this is the index into the data of the start of the segment which is contained in a description of an axis range in the Chart.
     */
    public int getStartIndex()
    {
        if (_innerBase == null)
        {
              // Without inner args, both indexes default to 0.
              return 0;
        }
        return _innerBase.getStartIndex();
    }

    /**
     * Gets the end index of the categories which this style segment will apply to. Note for XY Charts this is the index into the data of the end of the segment which is contained in a description of an axis range in the Chart.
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
     * Gets the start date of the categories this segment will apply to. This will only be valid if the corresponding style segment is of a date range type.
     */
    public Calendar getStartDate()
    {
        if (_innerBase == null)
        {
              // Without inner args, this returns the current time instead of null, so callers
              // always get a Calendar. Only trust it when getHasDateRange is true.
              return Calendar.getInstance();
        }
        return _innerBase.getStartDate();
    }

    /**
     * Gets the end date of the categories this segment will apply to. This will only be valid if the corresponding style segment is of a date range type.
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
     * Runs the series' index to item lookup logic for the given ordered index range.
     */
    public Object[] getItems(int orderedStartIndex, int orderedEndIndex)
    {
        if (_innerBase == null)
        {
              return new Object[0];
        }
        // Delegates to the item lookup function supplied by the inner args. Without inner args, it
        // returns an empty array, never null.
        return _innerBase.getGetItems().invoke(orderedStartIndex, orderedEndIndex);
    }

    /**
     * Gets or sets the fill Brush of the segment.
     */
    public void setFill( com.lorvotor.graphics.Brush value )
    {
        if (_innerBase == null)
        {
              // Setters are no-ops without inner args, so the value is dropped and the getter
              // returns null.
              return;
        }
        _innerBase.setFill(APIConverters.convertBrush(value));
    }public com.lorvotor.graphics.Brush getFill()
    {
        if (_innerBase == null)
        {
              return null;
        }
        return APIConverters.convertBrush(_innerBase.getFill());
    }

    /**
     * Gets or sets the stroke Brush of the segment.
     */
    public void setStroke( com.lorvotor.graphics.Brush value )
    {
        if (_innerBase == null)
        {
              return;
        }
        _innerBase.setStroke(APIConverters.convertBrush(value));
    }public com.lorvotor.graphics.Brush getStroke()
    {
        if (_innerBase == null)
        {
              return null;
        }
        return APIConverters.convertBrush(_innerBase.getStroke());
    }

    /**
     * Gets or sets the opacity of the Segment.
     */
    public void setOpacity( double value )
    {
        if (_innerBase == null)
        {
              return;
        }
        _innerBase.setOpacity(value);
    }public double getOpacity()
    {
        if (_innerBase == null)
        {
              // A missing inner object reads as fully transparent (0), not opaque.
              return 0;
        }
        return _innerBase.getOpacity();
    }

    /**
     * Gets a class containing properties relating to the highlighting progress for the current highlighting operation.
     */
    public HighlightingInfo getHighlightingInfo()
    {
        if (_innerBase == null)
        {
              return null;
        }
        HighlightingInfoImplementation internalInfo = _innerBase.getHighlightingInfo();
        if (internalInfo == null)
        {
            return null;
        }
        
        // The HighlightingInfo constructor registers itself as the external object of the inner
        // info. The result is discarded, and the instance is read back below, so repeated calls
        // return the same wrapper.
        if(internalInfo.getExternalObject() == null)
        {
            // Just creating the external object will also set the externalObject property to that instance.
            new HighlightingInfo(internalInfo);
            
        }
        return (HighlightingInfo)internalInfo.getExternalObject();
    }

    /**
     * Gets the highest instance of the Highlighting progress from any Highlighting element such as an axis label or floating series.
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
     * Gets a value indicating the Highlighting progress based on the sum of the Highlighting progress from all floating axis labels and floating Series.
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
     * Gets or sets whether the Highlighting is handled by the event or not.
     */
    public void setHighlightingHandled( boolean value )
    {
        if (_innerBase == null)
        {
              // Without inner args, the handled flag can't be set and always reads false.
              return;
        }
        _innerBase.setHighlightingHandled(value);
    }public boolean getHighlightingHandled()
    {
        if (_innerBase == null)
        {
              return false;
        }
        return _innerBase.getHighlightingHandled();
    }

    /** 
     * Returns whether the segment being used in the assignment is specified with a date range. If it's false then the ranges are index based.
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
     * When true, the shape rendered is a negative shape.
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
     * When true, this shape is being used as a thumbnail.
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

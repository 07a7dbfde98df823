package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.graphics.Rect;
import com.lorvotor.system.Point;

/**
 * 
 * Defines the API for a category y axis UI.  
 * Represents a vertical category axis on the chart control.
 */
public class CategoryYAxis extends CategoryAxisBase {
	private CategoryYAxisImplementation categoryYAxisImplementation;

	@Override
	public CategoryYAxisImplementation getImplementation() {
		return categoryYAxisImplementation;
	}

	public CategoryYAxis() {
		this(new CategoryYAxisImplementation());
	}

	/**
	 * The same implementation is passed to the base and kept here, so both work on a single
	 * instance.
	 */
	protected CategoryYAxis(CategoryYAxisImplementation CategoryYAxisImpl) {
		super(CategoryYAxisImpl);
		categoryYAxisImplementation = CategoryYAxisImpl;
	}

	@Override
	public boolean getIsVertical() {
		return categoryYAxisImplementation.getIsVertical();
	}
	
	/**
     *  Gets or sets the interval of values of ticks/labels on the axis.
     */
    public double getInterval()
    {
        return categoryYAxisImplementation.getInterval();
    }

    /**
     * Gets or sets the interval of values of ticks/labels on the axis.
     */
    public void setInterval(double value)
    {
        categoryYAxisImplementation.setInterval(value);
    }
    
    
    /**
    *  Returns the bounding box of a data category in the viewport of the **CategoryYAxis** object.
    */
    @Override
    public Rect getCategoryBoundingBox(Point point, boolean useInterpolation, double singularWidth)
    {
        // The implementation's rectangle is converted into the public graphics Rect type.
        return APIConverters.convertRect(categoryYAxisImplementation.getCategoryBoundingBox(point, useInterpolation, singularWidth));
    }
    
    /**
     *  Gets the scaled value. If the axis is vertical then
     *  the value will be a y-coordinate.  If the axis is horizontal
     *  then the value will be a x-coordinate.
     */
    @Override
    public double getScaledValue(double unscaledValue, ScalerParams params)
    {
        return categoryYAxisImplementation.getScaledValue(unscaledValue,params);
    }

	@Override
	public double getUnscaledValue(double scaledValue, ScalerParams params) {
		return categoryYAxisImplementation.getUnscaledValue(scaledValue, params);
	}
	
    /**
    *  Scrolls item into the view and only if the data item is indexed,
    *  the data item can be scrolled into the view.
    */
    public void scrollIntoView(Object item)
    {
    	// The call is forwarded to the implementation. It does nothing when the item is not found
    	// in the items source.
    	categoryYAxisImplementation.scrollIntoView(item);
    }
}

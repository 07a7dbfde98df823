/*
 * Public vertical category axis that forwards its members to a CategoryYAxisImplementation. The
 * same implementation object is handed to the base class at construction, so this wrapper and the
 * base share one state.
 */
package com.lorvotor.controls;

public class CategoryYAxis extends CategoryAxisBase 
{
	/**
	 * Set once by the constructor and returned by getImplementation.
	 */
	private CategoryYAxisImplementation __CategoryYAxisImplementation;
	@Override
	CategoryYAxisImplementation getImplementation()
    {
        return __CategoryYAxisImplementation;
    }

	public CategoryYAxis()
	{
		// The no-argument constructor creates a fresh implementation and delegates to the
		// package-level constructor.
		this(new CategoryYAxisImplementation());
	}
    CategoryYAxis(CategoryYAxisImplementation CategoryYAxisImpl)
    {
        super (CategoryYAxisImpl);
        __CategoryYAxisImplementation = CategoryYAxisImpl;
    }	
	
	// Gets whether the axis is vertical
	@Override
	public boolean getIsVertical() 
	{
		return __CategoryYAxisImplementation.getIsVertical();
	}
        
    /**
     * Gets or sets the unit interval between major lines/strips and labels.
     */
    public double getInterval()
    {
    	return __CategoryYAxisImplementation.getInterval();
    }
    
    public void setInterval(double value)
    {
    	__CategoryYAxisImplementation.setInterval(value);
    }

    public double getActualInterval()
    {
    	return __CategoryYAxisImplementation.getActualInterval();
    }
    
    public double getMinorInterval()
    {
    	return __CategoryYAxisImplementation.getMinorInterval();
    }
    
    public void setMinorInterval(double value)
    {
    	__CategoryYAxisImplementation.setMinorInterval(value);
    }
    
    public double getActualMinorInterval()
    {
    	return __CategoryYAxisImplementation.getActualMinorInterval();
    }

	@Override
	public com.lorvotor.graphics.Rect getCategoryBoundingBox(com.lorvotor.graphics.Point point, boolean useInterpolation, double singularWidth)
	{
		// Converts the public point to the internal type, lets the implementation compute the box,
		// and converts the resulting rectangle back.
		return APIConverters.convertRect(__CategoryYAxisImplementation.getCategoryBoundingBox(APIConverters.convertPoint(point), useInterpolation, singularWidth));
	}	
	
	public void scrollRangeIntoView(double minimum, double maximum)
	{
		__CategoryYAxisImplementation.scrollRangeIntoView(minimum, maximum);
	}	

	public void scrollIntoView(Object item)
    {
        __CategoryYAxisImplementation.scrollIntoView(item);
    }
}

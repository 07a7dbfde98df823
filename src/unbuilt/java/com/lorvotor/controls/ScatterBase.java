package com.lorvotor.controls;

/**
// * A series that contains a grid of data plotted along the X and Y axes. A single marker is put at the intersection of the X and Y values. 
// */
public abstract class ScatterBase extends MarkerSeries
{
        
    private ScatterBaseImplementation _implementation;
    private NumericXAxis _xAxis;
    private NumericYAxis _yAxis;

    

        
    ScatterBase(ScatterBaseImplementation implementation)
    {
        super(implementation);
        this._implementation = implementation;
        
        
        
    }

    
    /**
    // * Gets/sets the X-axis for the series.
    // */
    public NumericXAxis getXAxis()
    {
        return this._xAxis;
    }
    
    public void setXAxis(NumericXAxis xAxis)
    {
        // The wrapper keeps its own axis object, and the implementation gets the matching inner
        // axis, or null when the wrapper axis is null.
        this._xAxis = xAxis;
        
        if (this._xAxis == null)
            this._implementation.setXAxis(null);
        else
            this._implementation.setXAxis(xAxis.getImplementation());
    }
    
    
    /**
    // * Gets/sets the y-axis for the series.
    // */
    public NumericYAxis getYAxis()
    {
        return this._yAxis;
    }
    
    public void setYAxis(NumericYAxis yAxis)
    {
        // Same pairing as setXAxis: a null axis clears the implementation's y axis.
        this._yAxis = yAxis;
        
        if (this._yAxis == null)
            this._implementation.setYAxis(null);
        else
            this._implementation.setYAxis(yAxis.getImplementation());
    }
    
    /**
    // * Gets the trendline width.
    // * @see setTrendLineThickness
    // */
    public double getTrendLineThickness()
    {
        return this._implementation.getTrendLineThickness();
    }
    
    /**
    // * Sets the trendline width.
    // */
    public void setTrendLineThickness(double value)
    {
        // Unit 1 is passed to APIHelpers.toMarginPixelUnits before the value is stored.
        setTrendLineThickness(1, value);
    }
    
    
    /**
    // * Sets the trendline width.
    // * @unit The unit of measurement for the value.
    // */
    public void setTrendLineThickness(int unit, double value)
    {
        // The value is converted to pixels first, so the implementation always holds a pixel
        // value.
        value = APIHelpers.toMarginPixelUnits(unit, value);
    
    
        this._implementation.setTrendLineThickness(value);
    }
    
    /**
    // * Gets a value indicating whether this series is a scatter series. 
    // */
    public boolean getIsScatter()
    {
        return this._implementation.getIsScatter();
    }
    
    
    /**
    // * Gets/sets the property name of the member in the data source that corresponds to the X value for the series.
    // */
    public String getXMemberPath()
    {
        return this._implementation.getXMemberPath();
    }
    
    public void setXMemberPath(String value)
    {
        this._implementation.setXMemberPath(value);
    }
    
    
    /**
    // * Gets/sets the property name of the member in the data source that corresponds to the Y value for the series.
    // */
    public String getYMemberPath()
    {
        return this._implementation.getYMemberPath();
    }
    
    public void setYMemberPath(String value)
    {
        this._implementation.setYMemberPath(value);
    }
    
    
    /**
    // * Gets/sets the trendline type.
    // */
    public TrendLineType getTrendLineType()
    {
        return this._implementation.getTrendLineType();
    }
    
    public void setTrendLineType(TrendLineType value)
    { 
        this._implementation.setTrendLineType(value);
    }
    
    
    /**
    // * Gets/sets the trendline color.
    // */
    public  com.lorvotor.graphics.Brush getTrendLineBrush()
    {
        // The brush is converted on each call, so the returned object is built from the
        // implementation's brush each time.
        return APIConverters.convertBrush(this._implementation.getTrendLineBrush());
    }
    
    public void setTrendLineBrush( com.lorvotor.graphics.Brush value)
    {
        this._implementation.setTrendLineBrush(APIConverters.convertBrush(value));
    }
    
    
    /**
    // * Gets the trendline color of the series.
    // */
    public  com.lorvotor.graphics.Brush getActualTrendLineBrush()
    {
        return APIConverters.convertBrush(this._implementation.getActualTrendLineBrush());
    }
    
    
    /**
    // * Gets/sets the interval, in data points, to calculate moving average trendline.
    // */
    public int getTrendLinePeriod()
    {
        return this._implementation.getTrendLinePeriod();
    }
    
    public void setTrendLinePeriod(int value)
    {
        
        this._implementation.setTrendLinePeriod(value);
    }
    
    
    /**
    // * Gets/sets the collision avoidance type.
    // */
    public CollisionAvoidanceType getMarkerCollisionAvoidance()
    {
        return this._implementation.getMarkerCollisionAvoidance();
    }
    
    public void setMarkerCollisionAvoidance(CollisionAvoidanceType value)
    {
        this._implementation.setMarkerCollisionAvoidance(value);
    }
    
    
    /**
    // * Gets/sets the maximum number of markers that can be rendered.
    // */
    public int getMaximumMarkers()
    {
        return this._implementation.getMaximumMarkers();
    }
    
    public void setMaximumMarkers(int value)
    {
        this._implementation.setMaximumMarkers(value);
    }
    
    
    public boolean canUseAsYAxis(Object axis)
    {
        return this._implementation.canUseAsYAxis(axis);
    }
    
    
    public boolean canUseAsXAxis(Object axis)
    {
        return this._implementation.canUseAsXAxis(axis);
    }
    
    
    /**
    // * Returns an object of the same type as specified by the ItemsSource.
    // * @param world The coordinate at which to test for an item.
    // */
    public Object getItem( com.lorvotor.graphics.Point world)
    {
        // The public point type is converted to the internal one before the hit test.
        return this._implementation.getItem(APIConverters.convertPoint(world));
    }
    
    public int getItemIndex( com.lorvotor.graphics.Point world)
    {
        return this._implementation.getItemIndex(APIConverters.convertPoint(world));
    }
    
    
    
    
    /**
    // *  Ensures that the specified data item is visible by scrolling to it if necessary.
    // * @param dataItem the data item to ensure is visible.
    // */
    
    @Override
    public boolean scrollIntoView(Object dataItem)
    {
        return this._implementation.scrollIntoView(dataItem);
    }
    
 }

/*
 * Concrete polar line series. Its clear and render hooks clear the PolarLineSeriesView's polar
 * line, or draw the frame's points at the series resolution. It adds an UnknownValuePlotting
 * dependency property that defaults to DONT_PLOT. fetchUnknownValuePlotting returns this property,
 * so the base planner and renderer use it. Changing the property raises a property change, which
 * propertyUpdatedOverride handles by re-rendering and notifying the thumbnail.
 */
package com.lorvotor.controls;

class PolarLineSeriesImplementation 
extends PolarLineSeriesBaseImplementation
{

    private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";

    @Override
    protected SeriesView createView()
    {
        return new PolarLineSeriesView( this );
    }

    //-----------------------------------------------------------------------------
    /**
     * Gets or sets the polar line series view
     */
    private PolarLineSeriesView privatePolarLineView;
    public PolarLineSeriesView setPolarLineView( PolarLineSeriesView value)
    {
        privatePolarLineView = value;
		return value;
    }
    public PolarLineSeriesView getPolarLineView()
    {
        return privatePolarLineView;
        
    }
    
    
    
    
    

    @Override
    public void onViewCreated( SeriesView view )
    {
        super.onViewCreated( view );
        // The base has already stored this view as a PolarLineSeriesBaseView; this keeps the same
        // object under the narrower type.
        setPolarLineView( (PolarLineSeriesView)view );
    }

    //-----------------------------------------------------------------------------

    public PolarLineSeriesImplementation()
    {
        setDefaultStyleKey( PolarLineSeriesImplementation.class );
    }

    //-----------------------------------------------------------------------------

	
	
    @Override
    protected void clearPoints( SeriesView view )
    {
        // clearPoints and renderPoints cast the view they are given rather than using the stored
        // reference, so they act on whichever view the base passes.
        PolarLineSeriesView lineView = (PolarLineSeriesView)view;
        lineView.clearPolarLine();
    }

    //-----------------------------------------------------------------------------

    @Override
    public void renderPoints( PolarFrame frame, PolarBaseView view )
    {
        PolarLineSeriesView lineView = (PolarLineSeriesView)view;
       	lineView.renderPolarLine( frame.getPoints(), 
            getResolution() );
    }

    //-----------------------------------------------------------------------------
	
	
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(
	        "UnknownValuePlotting", 
	        UnknownValuePlotting.class, 
	        PolarLineSeriesImplementation.class, 
	        new PropertyMetadata(
	        		UnknownValuePlotting.DONT_PLOT, 
	        		new PropertyChangedCallback()  {
						@Override
						public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
							 PolarLineSeriesImplementation series = ((PolarLineSeriesImplementation)sender);
					         // The callback only re-raises the change under the same name; the
					         // redraw itself happens in propertyUpdatedOverride.
					         series.raisePropertyChanged("UnknownValuePlotting", e.getOldValue(), e.getNewValue());
						}					    					
					}
	        ));
   
   
	
    public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
    	setValue(unknownValuePlottingProperty, value);
		return value;
	}
    
    public UnknownValuePlotting getUnknownValuePlotting()
	{
		return (UnknownValuePlotting)getValue(unknownValuePlottingProperty);
	}
	
	
    @Override
    public UnknownValuePlotting fetchUnknownValuePlotting()
	{
		// Overriding the base hook, which returns DONT_PLOT, is what lets the property value reach
		// both the planner in prepareFrame and the renderer in renderFrame.
		return getUnknownValuePlotting();
	}
	
   

    //-----------------------------------------------------------------------------

     @Override
     protected void propertyUpdatedOverride( Object sender, String propertyName, Object oldValue, Object newValue )
     {
    	     super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
             // In Java, a switch on a null String throws NullPointerException, so a null name
             // returns before the switch.
             if (propertyName == null)
             {
                 return;
             }
             switch (propertyName)
             {
                 case "UnknownValuePlotting":
                     // The series is redrawn, and the thumbnail is notified, because the
                     // unknown-value mode changes how the line is drawn.
                     renderSeries(false);
                     notifyThumbnailAppearanceChanged();
                     break;
             }
     }


}

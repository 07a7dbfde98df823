/*
 * Polar series drawn as a closed, filled spline. It reuses the base line planning, but getIsClosed
 * returns true, so the planned points end back at the first viable index. Drawing goes to a
 * PolarSplineAreaSeriesView, which receives the area fill opacity and the Stiffness dependency
 * property (default 0.5) each time points are rendered. Changing Stiffness raises a property
 * change, which propertyUpdatedOverride handles with a re-render.
 */
package com.lorvotor.controls;

class PolarSplineAreaSeriesImplementation 
extends PolarLineSeriesBaseImplementation
{




    @Override
    protected SeriesView createView()
    {
        return new PolarSplineAreaSeriesView( this );
    }

    //-----------------------------------------------------------------------------
    /**
     * Gets or sets the polar spline area series view
     */
    private PolarSplineAreaSeriesView privatePolarSplineAreaView;
    public PolarSplineAreaSeriesView setPolarSplineAreaView( PolarSplineAreaSeriesView value)
    {
        privatePolarSplineAreaView = value;
		return value;
    }
    public PolarSplineAreaSeriesView getPolarSplineAreaView()
    {
        return privatePolarSplineAreaView;
        
    }




    @Override
    public void onViewCreated( SeriesView view )
    {
        super.onViewCreated( view );
        setPolarSplineAreaView( (PolarSplineAreaSeriesView)view );
    }

    //-----------------------------------------------------------------------------


    public PolarSplineAreaSeriesImplementation()
    {
        setDefaultStyleKey( PolarSplineAreaSeriesImplementation.class );
    }

    //-----------------------------------------------------------------------------
    public final static String StiffnessPropertyName = "Stiffness";

   

     
    //-----------------------------------------------------------------------------

    @Override
    protected void clearPoints( SeriesView view )
    {
        PolarSplineAreaSeriesView splineAreaView = (PolarSplineAreaSeriesView)view;
        splineAreaView.clearPolarSplineArea();
    }

    //-----------------------------------------------------------------------------

    @Override
    public void renderPoints( PolarFrame frame, PolarBaseView view )
    {
        // Clears again even though renderFrame already has, so a direct call also starts from an
        // empty view. With no points it stops after clearing, and nothing is drawn.
        clearPoints( view );
        if( frame.getPoints().getCount() < 1 )
            return;
        PolarSplineAreaSeriesView polarSplineAreaView = (PolarSplineAreaSeriesView)view;
        // The opacity is applied on every render, so a changed fill opacity appears on the next
        // frame.
        polarSplineAreaView.getPolygon().setOpacity(getActualAreaFillOpacity() );
        polarSplineAreaView.renderPolarSplineArea( frame.getPoints(),getStiffness() );
    }

    //-----------------------------------------------------------------------------

     @Override
     protected boolean getIsClosed()
    {
        // Forces closing: for example, prepareFrame turns viable indices 0, 1, 3 into 0, 1, 3, 0,
        // which closes the area.
        return true;
    }


     
    public double setStiffness(double value)
    {
        setValue(stiffnessProperty, value);
		return value;
    }
    
    public double getStiffness() 
    {
    	// Unboxes the stored Double; the registered default makes this return 0.5 until a value is
    	// set.
    	return (Double)getValue(stiffnessProperty);
    }
    
    public static DependencyProperty stiffnessProperty = DependencyProperty.register(
 		   "Stiffness", 
 		   Double.class, 
 		   PolarSplineAreaSeriesImplementation.class, 
            new PropertyMetadata(0.5, 
         	    new PropertyChangedCallback()  {
     				@Override
     				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
     				 {
     					((PolarSplineAreaSeriesImplementation)sender).raisePropertyChanged("Stiffness", e.getOldValue(), e.getNewValue());
     				}					    					
     			}
            ));
    


     
     
     @Override
     protected void propertyUpdatedOverride( Object sender, String propertyName, Object oldValue, Object newValue )
     {
             super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

             // A null name would make the String switch throw, so the method returns first. Only
             // Stiffness triggers a re-render here, and no thumbnail notice is sent, unlike in the
             // line series.
             if (propertyName == null)
             {
                 return;
             }
             switch (propertyName)
             {

                 case "Stiffness":
                     renderSeries(false);
                     break;

             }
      }
     

}

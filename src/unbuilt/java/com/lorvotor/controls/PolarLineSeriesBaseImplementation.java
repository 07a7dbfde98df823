/*
 * Shared base for polar series drawn as a connected line. prepareFrame turns the angle and radius
 * columns into the frame's point list, and renderFrame hands that list to a subclass to draw.
 * Preparation builds a PolarLinePlanner whose callbacks scale column values through the cached
 * axis info and read transformed positions from the frame. It then feeds the planner the indices
 * whose values fall inside the axis ranges. Subclasses draw through clearPoints and renderPoints,
 * and can override the closing, clipping and unknown-value hooks, which here return false, false
 * and DONT_PLOT.
 */
package com.lorvotor.controls;

abstract class PolarLineSeriesBaseImplementation extends PolarBaseImplementation
{
	

    @Override
    protected SeriesView createView()
    {
        return new PolarLineSeriesBaseView( this );
    }

    @Override
    public void onViewCreated( SeriesView view )
    {
        super.onViewCreated( view );
        // The base class handles the view first; the reference kept here is the same object under
        // the narrower type, so any createView override must return a PolarLineSeriesBaseView or a
        // subclass of it, or this cast throws.
        setPolarLineBaseView( (PolarLineSeriesBaseView)view );
    }

    //-----------------------------------------------------------------------------
    /**
     * Gets or sets the polar line series base view
     */
    private PolarLineSeriesBaseView privatePolarLineBaseView;
    public PolarLineSeriesBaseView setPolarLineBaseView( PolarLineSeriesBaseView value)
    {
        privatePolarLineBaseView = value;
		return value;
    }
    public PolarLineSeriesBaseView getPolarLineBaseView()
    {
        return privatePolarLineBaseView;
        
    }



    //-----------------------------------------------------------------------------
    public PolarLineSeriesBaseImplementation()
    {
        // Both renderers are built once per series, and only the cartesian one gets a
        // DefaultFlattener; renderFrame picks between them on every render, so replacing either
        // through its setter takes effect on the next render.
        setCartesianRenderer(new PathRenderer(new DefaultFlattener()));
        setPolarRenderer(new PathRenderer());
    }


    //-----------------------------------------------------------------------------
    /**
     * Gets or sets the path renderer used for cartesian rendering
     */
    private PathRenderer privateCartesianRenderer;
    public PathRenderer setCartesianRenderer(PathRenderer value)
    {
        privateCartesianRenderer = value;
		return value;
    }
    public PathRenderer getCartesianRenderer()
    {
        return privateCartesianRenderer;
        
    }



    //-----------------------------------------------------------------------------
    /**
     * Gets or sets the path renderer used for polar rendering
     */
    private PathRenderer privatePolarRenderer;
    public PathRenderer setPolarRenderer(PathRenderer value)
    {
        privatePolarRenderer = value;
		return value;
    }
    public PathRenderer getPolarRenderer()
    {
        return privatePolarRenderer;
        
    }



    //-----------------------------------------------------------------------------
    /**
     * Fetches the unknown plotting mode for value columns based on the series flavor
     */
    
    
     public UnknownValuePlotting fetchUnknownValuePlotting()
    {
         // PolarLineSeriesImplementation overrides this to return its UnknownValuePlotting
         // property. prepareFrame passes the result to the planner and renderFrame passes it to
         // the path renderer, each reading it at the time of its own call.
         return UnknownValuePlotting.DONT_PLOT;
    }
    
	

    //-----------------------------------------------------------------------------
    /**
     * A flag set to signify we need to disable clipping
     */
    
     protected boolean getClippingDisabled()
    {
        return false;
    }

    //-----------------------------------------------------------------------------
    /**
     * A flag set to signify we need to connect the line count-wise
     */
    
     protected boolean getIsClosed()
    {
        // When an override returns true, prepareFrame appends the first viable index after all the
        // others, so the planned line comes back to its start; PolarSplineAreaSeriesImplementation
        // does this.
        return false;
    }

    //-----------------------------------------------------------------------------

	 class PrepareFrameClosure
	 {		 
		 /**
		  * Per-call state shared between prepareFrame and the planner callbacks it creates. Each
		  * callback writes its index argument into its own field before using it, so an index
		  * field holds the last index requested, not a fixed value.
		  */
		 public Rect windowRect ;
	     public Rect viewportRect ;
	     public int count ;
	     public PolarFrame frame;

		 //-----------------------
		public int angleIndex;
		public int radiusIndex;
		public int xIndex;
		public int yIndex;
		
	 }
	 
	 
    /**
     * Prepares a frame to be rendered
     */
     @Override
     public void prepareFrame( PolarFrame frame, PolarBaseView view )
    {
    	PrepareFrameClosure closure = new PrepareFrameClosure();
    	
        closure.frame = frame;
        super.prepareFrame( closure.frame, view );
        // The point list is emptied after the base preparation and before planning, so the list
        // the planner fills starts empty for each frame.
        closure.frame.getPoints().clear();


        
        closure.windowRect = view.getWindowRect();
        closure.viewportRect = view.getViewport();
        int angleCount = (getAngleColumn() != null) ? getAngleColumn().getCount() : 0;
        int radiusCount = (getRadiusColumn() != null) ? getRadiusColumn().getCount() : 0;
        // Only indices present in both columns are planned. For example, 10 angles and 8 radii
        // give a count of 8, and a null column gives 0, so no index is planned.
        closure.count = Math.min(angleCount, radiusCount);

        PolarLinePlanner planner = new PolarLinePlanner();
        final PrepareFrameClosure closure2 = closure;

        // Maps an index to a scaled angle using the angle axis and its logarithmic and inverted
        // flags from the axis info cache.
        planner.setAngleProvider( new Func__2<Integer, Double> () {
			@Override
			public Double invoke(Integer angleIndex) 
			{
				closure2.angleIndex = angleIndex;
				return (double)((PolarLineSeriesBaseImplementation.this.getAxisInfoCache().getAngleAxis().getScaledAngle(
						(double)getAngleColumn().getItem(closure2.angleIndex),
						getAxisInfoCache().getAngleAxisIsLogarithmic(),
						getAxisInfoCache().getAngleAxisIsInverted())));
			}            
        });
        planner.setCount( closure.count );
        // Works like the angle provider but uses the radius axis, and also passes the radius
        // extent scale and the inner radius extent scale from the same cache.
        planner.setRadiusProvider ( new Func__2<Integer, Double> () {
			@Override
			public Double invoke(Integer radiusIndex) 
			{
				closure2.radiusIndex = radiusIndex;
				return (double) ( getRadiusAxis().getScaledValue(
						(double)getRadiusColumn().getItem(closure2.radiusIndex),
						getAxisInfoCache().getRadiusAxisIsLogarithmic(),
						getAxisInfoCache().getRadiusAxisIsInverted(),
						getAxisInfoCache().getRadiusExtentScale(),
						getAxisInfoCache().getInnerRadiusExtentScale()) );
			}            
        });
        planner.setResolution( getResolution() );
        planner.setUseCartesianInterpolation( getUseCartesianInterpolation() );
        planner.setUnknownValuePlotting( fetchUnknownValuePlotting() );
        // The X and Y providers do not scale anything; they read positions already stored in
        // frame.getTransformed(), at the same index the planner passes in.
        planner.setTransformedXProvider( new Func__2<Integer, Double> () {
			@Override
			public Double invoke(Integer xIndex) 
			{
				closure2.xIndex = xIndex;						
				return (double) getTransformedX(closure2.frame, closure2.xIndex) ;
			}            
        });
        planner.setTransformedYProvider( new Func__2<Integer, Double> () {
			@Override
			public Double invoke(Integer yIndex) 
			{
				closure2.yIndex = yIndex;	
				return (double) getTransformedY(closure2.frame, closure2.yIndex);
			}            
        });
        planner.setViewport( closure.viewportRect );
        planner.setWindow( closure.windowRect );
        planner.setIsClosed( getIsClosed() );
        planner.setClippingDisabled( getClippingDisabled() );


        // Keeps each index from 0 to count-1 for which indexViable is true, so an index whose
        // angle or radius lies outside its axis range is skipped.
        IEnumerable__1<Integer> viableIndices = Enumerable.where( new TypeInfo(Integer.class),
        							Enumerable.range(0, closure2.count),
	            					new Func__2<Integer, Boolean>()
	                                {
										@Override
										public Boolean invoke(Integer i)
										{
											return indexViable(i); 
										}  
	                                });
        
        // For example, with count 5 and viable indices 1, 2 and 4, the sequence becomes 1, 2, 4,
        // 1. If no index is viable, take yields an empty list and nothing is appended.
        if( getIsClosed() )
        {
            // append the first viable index so the line is joined back to its start
            IntList firstViable = new IntList( 
                            							Enumerable.take( new TypeInfo(Integer.class), 
                            									Enumerable.where( new TypeInfo(Integer.class),
            										                             Enumerable.range(0, closure.count),
            										                             new Func__2<Integer, Boolean>( this,  "Lorvotor.Controls.Charts.PolarLineSeriesBase.IndexViable")
            										                             {
																					@Override
																					public Boolean invoke(Integer param0)
																					{
																						return  indexViable(param0) ;
																					}          
                     
            										                             }),1) );
        
        
        
            viableIndices = Enumerable.concat( new TypeInfo(Integer.class), viableIndices, ListCaster.toIEnumerableInt((firstViable)) );
        }

        // The planner fills the frame's point list from the viable indices using the resolution,
        // interpolation, clipping and closing settings set above; renderPoints later reads this
        // same list.
        planner.prepareLine( closure2.frame.getPoints(), viableIndices );
    }
	

    //-----------------------------------------------------------------------------

     private double getTransformedX( PolarFrame frame, int i )
    {
        // The cast requires the frame's transformed list to be backed by a Point array, and i must
        // fall within that array.
        return (   (Point[])(frame.getTransformed().inner) )[i].getX();
    }

    //-----------------------------------------------------------------------------

     private double getTransformedY( PolarFrame frame, int i )
    {
        return ((Point[])(frame.getTransformed().inner))[i].getY();
    }

    //-----------------------------------------------------------------------------

     private boolean centerVisible()
    {
        return !centerNotVisible();
    }

    //-----------------------------------------------------------------------------

     private boolean centerNotVisible()
    {
        // the center point (0.5, 0.5) is not within the window rect
        Rect window = this.getSeriesViewer().getActualWindowRect();
        // Reads the series viewer's actual window rect on each call, so the result reflects the
        // window at that moment.
        return !window.containsPoint( new Point( 0.5, 0.5 ) );
    }

    //-----------------------------------------------------------------------------

     private boolean indexViable( int i )
    {
        // An index is viable when its angle and its radius both lie inside the actual axis ranges,
        // bounds included, or when either value is NaN, so NaN values reach the planner instead of
        // being dropped. For example, with an angle range of 0 to 360, an angle of 400 is
        // rejected, 360 is accepted, and a NaN angle is accepted whatever the radius.
        return (((Double)getAngleColumn().getItem(i)) >= getAxisInfoCache().getAngleAxis().getActualMinimumValue() && 
        ((Double)getAngleColumn().getItem(i)) <= getAxisInfoCache().getAngleAxis().getActualMaximumValue() &&
                ((Double)getRadiusColumn().getItem(i)) >= getAxisInfoCache().getRadiusAxis().getActualMinimumValue() &&
                ((Double)getRadiusColumn().getItem(i)) <= getAxisInfoCache().getRadiusAxis().getActualMaximumValue()) || 
                Double.isNaN(((Double)getAngleColumn().getItem(i))) || 
                Double.isNaN(((Double)getRadiusColumn().getItem(i)));
    }

    //-----------------------------------------------------------------------------
    /**
     * Clears the points in a polar subclass
     */
    abstract protected void clearPoints( SeriesView view );

    //-----------------------------------------------------------------------------
    /**
     * Renders the points in a polar subclass
     */
    abstract public void renderPoints( PolarFrame frame, PolarBaseView view );

    //-----------------------------------------------------------------------------
    /**
     * Clears the rendering from a view
     */
    @Override
    public void clearRendering( boolean wipeClean, SeriesView view )
    {
        // Base clearing runs first, then the subclass clears its own polar drawing, whatever the
        // value of wipeClean.
        super.clearRendering( wipeClean, view );
        // wipe out polar
        clearPoints( view );
    }

    
    //-----------------------------------------------------------------------------

    
	/**
     * Gets or sets the path renderer currently in use
     */
    private PathRenderer privateCurrentRenderer;
    public PathRenderer setCurrentRenderer(PathRenderer value)
    {
        privateCurrentRenderer = value;
        return value;
    }
    public PathRenderer getCurrentRenderer()
    {
        return privateCurrentRenderer;
    }	
	
	
	
	
	
    /**
     * Renders a frame
     */
     @Override
     public void renderFrame( PolarFrame frame, PolarBaseView view )
    {
        super.renderFrame( frame, view );
        // The current renderer is chosen again on every render, so toggling cartesian
        // interpolation switches renderers on the next frame; the unknown-value mode is then
        // copied onto that renderer.
        setCurrentRenderer( getUseCartesianInterpolation() ? getCartesianRenderer() : getPolarRenderer() );
        getCurrentRenderer().setUnknownValuePlotting( fetchUnknownValuePlotting() );
        // Clearing before renderPoints keeps the previous frame's drawing from staying under the
        // new one.
        clearPoints( view );
        renderPoints( frame, view );
    }
		
}

/*
 * Draws a radial pie series, one slice per frame bucket, with the model filling path geometries
 * and the paired RadialPieSeriesView holding the pooled Path objects. The model creates its view,
 * keeps a typed reference to it in onViewCreated, and on each renderFrame builds one closed
 * annular wedge for every bucket. Bucket element 0 is the slice's center angle in radians and
 * element 2 its outer length. The wedge spans one angle-axis group width and starts at an inner
 * radius taken from the radius axis. When both RadiusX and RadiusY are positive the corners are
 * rounded, and changing either property re-renders the series through propertyUpdatedOverride.
 */
package com.lorvotor.controls;

/** @hide */
class RadialPieSeriesImplementation  extends AnchoredRadialSeriesImplementation 
{
    @Override
    protected SeriesView createView()
    {
        return new RadialPieSeriesView(this);
    }
    /**
     * Stores the view cast to RadialPieSeriesView so that getRadialPieView can return it; the cast
     * relies on the view coming from createView.
     */
    @Override
    public void onViewCreated(SeriesView view)    {

        super.onViewCreated(view);

        this.setRadialPieView((RadialPieSeriesView) view);

    } //OnViewCreated
    
    private RadialPieSeriesView _radialPieView;
    public RadialPieSeriesView setRadialPieView(RadialPieSeriesView value)
    {
        _radialPieView = value;
        return value;
    }
    
    public RadialPieSeriesView getRadialPieView()
    {
        return _radialPieView;
    }



    public RadialPieSeriesImplementation()
    {
        setDefaultStyleKey(RadialPieSeriesImplementation.class);
    }


	public final static String RadiusXPropertyName = "RadiusX";

    public double setRadiusX(double value)
    {
        setValue(RadialPieSeriesImplementation.radiusXProperty, (double)value);
        return value; 
    }
    public double getRadiusX()
    {
        return (double) getValue(RadialPieSeriesImplementation.radiusXProperty);
        
    }
    /**
     * RadiusX defaults to 2.0, so rounding is on unless a caller sets zero or less. The change
     * callback passes the old and new values on under RadiusXPropertyName, which is the name
     * propertyUpdatedOverride checks.
     */
    public static DependencyProperty radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class, RadialPieSeriesImplementation.class, new PropertyMetadata(Double.valueOf((double)2.0), new PropertyChangedCallback()
	    {
	        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	        {
	            ((RadialPieSeriesImplementation)sender).raisePropertyChanged(RadiusXPropertyName, e.getOldValue(), e.getNewValue());
	        }
	    }));

	public final static String RadiusYPropertyName = "RadiusY";

    public double setRadiusY(double value)
    {
        setValue(RadialPieSeriesImplementation.radiusYProperty, (double)value);
        return value; 
    }
    public double getRadiusY()
    {
        return (double) getValue(RadialPieSeriesImplementation.radiusYProperty);
        
    }
    /**
     * RadiusY follows the same pattern as RadiusX, with a default of 2.0 and change notifications
     * under RadiusYPropertyName.
     */
    public static DependencyProperty radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class, RadialPieSeriesImplementation.class, new PropertyMetadata(Double.valueOf((double)2.0), new PropertyChangedCallback()
	    {
	        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
	        {
	            ((RadialPieSeriesImplementation)sender).raisePropertyChanged(RadiusYPropertyName, e.getOldValue(), e.getNewValue());
	        }
	    }));


    
    @Override
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
    {
        //If the axis is interested in 'axis as category' values rendering on to the axis, we use Mode.2
        return (axis != null && axis == this.getAngleAxis()) ? CategoryMode.MODE2 : CategoryMode.MODE0;
    }
   
    @Override
    public void clearRendering(boolean wipeClean, SeriesView view)
    {
        super.clearRendering(wipeClean, view);

        RadialPieSeriesView radialPieView = (RadialPieSeriesView) view;
        // Only a full wipe empties the slice pool; a partial clear keeps the existing slices for
        // reuse.
        if (wipeClean && radialPieView.slices != null)
        {
            radialPieView.slices.setCount(0);
        }
    }
    /** @hide */
    @Override
    public double getItemSpan()    {

        // The item span is the angular width of one category group, in the same radian units
        // renderFrame uses to widen each slice.
        return this.getAngleAxis().getGroupSize( this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
    }
    @Override
    public void renderFrame(RadialFrame frame, RadialBaseView view)    {

        super.renderFrame(frame, view);

        RadialPieSeriesView pieView = (RadialPieSeriesView) view;
        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();
        Rect effectiveViewportRect = getEffectiveViewport(view);
        Rect contentViewport = this.getContentViewport(view);

        // The value-axis parameters give the minimum and maximum lengths that clamp the inner and
        // outer radius of every slice.
        PolarAxisRenderingParameters axisParams = (PolarAxisRenderingParameters) this.getValueAxis().createRenderingParams(viewportRect, windowRect, effectiveViewportRect, contentViewport);

        List__1<float[]> buckets = frame.buckets;
        
        NumericRadiusAxisImplementation rscale = (NumericRadiusAxisImplementation)this.getValueAxis();

        // The inner radius is half the axis's inner extent scale, with 0.5 being the full radius
        // around the unit center. For example, an extent scale of 0.2 gives 0.1, and a negative
        // scale is floored at 0.
        double refValue = (double)Math.max(0, 0.5 * rscale.getActualInnerRadiusExtentScale());
                    
        double zero = refValue;

        // The inner radius is then raised to at least the axis minimum length, so every slice
        // starts at or outside that minimum.
        zero = Math.max(zero, axisParams.getMinLength());
        
        double groupWidthRadians = this.getAngleAxis().getGroupSize(windowRect, viewportRect, effectiveViewportRect);
        
        // The center is in unit window coordinates; it is converted to viewport pixels after the
        // loop.
        Point center = new Point(0.5, 0.5);
        double radiusX = getRadiusX();
        double radiusY = getRadiusY();
        
        // Rounding needs both corner radii to be positive; zero or a negative value in either one
        // gives straight-cornered slices.
        boolean doRounded = radiusX > 0 && radiusY > 0;
        
        double radius = 0;
        for (int i = 0; i < buckets.getCount(); i++)
        {
            Path slice = pieView.slices.getItem(i);
            
            double angleRadians = buckets.get(i)[0];

            // The outer length is clamped to the axis maximum; for example, a bucket length of 0.6
            // with a maximum of 0.5 is drawn at 0.5.
            double length = Math.min(buckets.get(i)[2], axisParams.getMaxLength());
            

            PathGeometry pg = null;
            if (doRounded)
            {
            	// Each slice spans half a group width on either side of its center angle. For
            	// example, an angle of 1.0 rad with a group width of 0.4 gives 0.8 to 1.2 rad.
            	pg = this.drawRoundedSlice(windowRect, viewportRect, angleRadians - groupWidthRadians * 0.5, angleRadians + groupWidthRadians * 0.5, zero, length, center, radiusX, radiusY);
            }
            else
            {
            	pg = this.drawSlice(windowRect, viewportRect, angleRadians - groupWidthRadians * 0.5, angleRadians + groupWidthRadians * 0.5, zero, length, center);
            }         

            slice.setData(pg);

            // The radius reported to the view is the largest unclamped bucket length, not the
            // clamped length used for drawing.
            if (buckets.get(i)[2] > radius)
            {
            	radius = buckets.get(i)[2];
            }
        }

        pieView.setRadius(ViewportUtils.transformXToViewportLength(radius, windowRect, viewportRect));
        pieView.setCenter(new Point(
            ViewportUtils.transformXToViewport(center.getX(), windowRect, viewportRect), ViewportUtils.transformYToViewport(center.getY(), windowRect, viewportRect)));

        // The pool count is set to the number of buckets drawn in this frame, after every slice
        // has been given its geometry.
        pieView.slices.setCount(buckets.getCount());
        
        // Marks the view dirty so that the new geometries are drawn.
        pieView.slicesUpdated();
    } //RenderFrame

    
    /**
     * Builds the closed figure A, then a line out to B, then a clockwise outer arc to C, then a
     * line in to D, then a counterclockwise inner arc back to A. Both arcs share the large-arc
     * flag from the slice coordinates.
     */
    private PathGeometry drawSlice(Rect windowRect, Rect viewportRect, double startAngle, double endAngle,  double zero,  double radius,  Point center)
    {
        SliceCoords sc = SliceCoords.getSliceCoords(windowRect, viewportRect, startAngle, endAngle, zero, radius, center);

        PathFigure pf = new PathFigure();
        pf.setStartPoint(sc.getA());
        pf.setIsClosed(true);

        LineSegment segmentB = new LineSegment();
        segmentB.setPoint(sc.getB());
        pf.getSegments().add(segmentB);

        ArcSegment segmentC = new ArcSegment();
        segmentC.setPoint(sc.getC());
        segmentC.setSize(sc.getOuterSize());
        segmentC.setSweepDirection(SweepDirection.CLOCKWISE);
        segmentC.setIsLargeArc(sc.getIsLargeArc());
        pf.getSegments().add(segmentC);

        LineSegment segmentD = new LineSegment();
        segmentD.setPoint(sc.getD());
        pf.getSegments().add(segmentD);

        ArcSegment segmentA = new ArcSegment();
        segmentA.setPoint(sc.getA());
        segmentA.setSize(sc.getInnerSize());
        segmentA.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
        segmentA.setIsLargeArc(sc.getIsLargeArc());
        pf.getSegments().add(segmentA);

        PathGeometry pg = new PathGeometry();
        pg.getFigures().add(pf);
        
        return pg;
    }
    
    private PathGeometry drawRoundedSlice(Rect windowRect, Rect viewportRect, double startAngle, double endAngle,  double zero,  double radius,  Point center, double radiusX, double radiusY)
    {
        SliceCoords sc = SliceCoords.getRoundedSliceCoords(windowRect, viewportRect, startAngle, endAngle, zero, radius, center, radiusX, radiusY);

        // When no rounded coordinates are returned, the slice falls back to the straight-cornered
        // shape with the same angles and radii.
        if (sc == null)
        {
        	return drawSlice(windowRect, viewportRect, startAngle, endAngle, zero, radius, center);
        }
        
        PathFigure pf = new PathFigure();
        pf.setStartPoint(sc.getA());
        pf.setIsClosed(true);
        
        // The corner arcs are rotated to the slice's mid-angle in degrees plus 90. For example, a
        // span of 0.8 to 1.2 rad has a mid-angle of 1.0 rad, about 57.3 degrees, which gives
        // 147.3.
        double rotationAngle = (startAngle + (endAngle - startAngle) * 0.5) * 180.0/Math.PI + 90.0;
        
        // The inner corners shrink by the ratio of the inner to the outer radius. For example, a
        // corner width of 0.02 with zero 0.1 and radius 0.4 gives 0.005.
        Size lowerCornerSize = new Size(sc.getCornerSize().getWidth() * (zero/radius), sc.getCornerSize().getHeight() * (zero/radius));

        // Traces A, a corner arc to A2, a line to B, a corner arc to B2, the outer arc to C, a
        // corner arc to C2, a line to D, a corner arc to D2, and the inner arc back to A. All
        // corner arcs are clockwise and small.
        ArcSegment segmentA2 = new ArcSegment();
        segmentA2.setPoint(sc.getA2());
        segmentA2.setSize(lowerCornerSize);
        segmentA2.setRotationAngle(rotationAngle);
        segmentA2.setSweepDirection(SweepDirection.CLOCKWISE);
        segmentA2.setIsLargeArc(false);
        pf.getSegments().add(segmentA2);

        LineSegment segmentB = new LineSegment();
        segmentB.setPoint(sc.getB());
        pf.getSegments().add(segmentB);

        ArcSegment segmentB2 = new ArcSegment();
        segmentB2.setPoint(sc.getB2());
        segmentB2.setSize(sc.getCornerSize());
        segmentB2.setRotationAngle(rotationAngle);
        segmentB2.setSweepDirection(SweepDirection.CLOCKWISE);
        segmentB2.setIsLargeArc(false);
        pf.getSegments().add(segmentB2);        
        
        ArcSegment segmentC = new ArcSegment();
        segmentC.setPoint(sc.getC());
        segmentC.setSize(sc.getOuterSize());
        segmentC.setSweepDirection(SweepDirection.CLOCKWISE);
        segmentC.setIsLargeArc(sc.getIsLargeArc());
        pf.getSegments().add(segmentC);
        
        ArcSegment segmentC2 = new ArcSegment();
        segmentC2.setPoint(sc.getC2());
        segmentC2.setSize(sc.getCornerSize());
        segmentC2.setRotationAngle(rotationAngle);
        segmentC2.setSweepDirection(SweepDirection.CLOCKWISE);
        segmentC2.setIsLargeArc(false);
        pf.getSegments().add(segmentC2);        

        LineSegment segmentD = new LineSegment();
        segmentD.setPoint(sc.getD());
        pf.getSegments().add(segmentD);        

        ArcSegment segmentD2 = new ArcSegment();
        segmentD2.setPoint(sc.getD2());
        segmentD2.setSize(lowerCornerSize);
        segmentD2.setRotationAngle(rotationAngle);
        segmentD2.setSweepDirection(SweepDirection.CLOCKWISE);
        segmentD2.setIsLargeArc(false);
        pf.getSegments().add(segmentD2);


        ArcSegment segmentA = new ArcSegment();
        segmentA.setPoint(sc.getA());
        segmentA.setSize(sc.getInnerSize());
        segmentA.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
        segmentA.setIsLargeArc(sc.getIsLargeArc());
        pf.getSegments().add(segmentA);

        PathGeometry pg = new PathGeometry();
        pg.getFigures().add(pf);
        
        return pg;
        
        
    }




    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        if (propertyName != null)
        {
            switch (propertyName)
            {
                case RadiusXPropertyName:
                case RadiusYPropertyName:
                    // Either radius change rebuilds every slice, because the choice between
                    // rounded and straight slices and the corner sizes depend on both values.
                    this.renderSeries(false);
                    break;
            }
        }
        
    }

}

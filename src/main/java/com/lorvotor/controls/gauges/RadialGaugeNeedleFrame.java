/*
 * Holds one drawable state of a gauge needle: scalar sizes, an angle, four brushes, two stroke
 * widths, and twenty-six MorphSegment pieces that describe the needle outline, a cutout, and the
 * overlay and underlay pivot circles. interpolate fills this frame in place by blending two other
 * frames at a fraction p, field by field and segment by segment. The three geometry methods then
 * render the stored segments into PathGeometry figures. Each segment starts from the end point
 * returned by the one before it. A frame built by the constructor already owns a segment object
 * for every slot, and both interpolate and the render methods rely on that.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;

/**
* This class contains the information needed to render a frame of a RadialGaugeNeedle that has been morphed.
*/
public class RadialGaugeNeedleFrame 
{

	/**
	 * interpolate blends these linearly, and none of the geometry methods in this class reads
	 * them. Unset values stay at 0.0.
	 */
	private double _needleStartExtent;
	private double _needleEndExtent;
	private double _needleWidth;
	/**
	 * interpolate blends the angle as a plain number with no wrap at 360, so going from 350 to 10
	 * at p = 0.5 yields 180.
	 */
	private double _needleAngle;
	/**
	* Brush used by the RadialGaugeNeedle corresponding to this RadialGaugeNeedle Frame.
	*/
	private Brush _needleBrush;
	/**
	* Brush used by the RadialGaugeNeedle corresponding to this RadialGaugeNeedle Frame.
	*/
	private Brush _needleOutline;
	/**
	 * These stroke widths are blended with the same linear formula as the extents.
	 */
	private double _capStrokeThickness;
	private double _needleStrokeThickness;
	/**
	* Brush used by the RadialGaugeNeedle corresponding to this RadialGaugeNeedle Frame.
	*/
	private Brush _capOutline;
	/**
	* Brush used by the RadialGaugeNeedle corresponding to this RadialGaugeNeedle Frame.
	*/
	private Brush _capBrush;
	/**
	 * getPathGeometry renders the sixteen segments from here to _base in this order as one closed
	 * needle figure. It goes along one side from the base through the cap and point features to
	 * the point, then back along the underside to the base.
	 */
	private MorphSegment _baseToFeature;
	private MorphSegment _baseFeature;
	private MorphSegment _featureToCap;
	private MorphSegment _cap;
	private MorphSegment _capToFeature;
	private MorphSegment _pointFeature;
	private MorphSegment _featureToPoint;
	private MorphSegment _point;
	private MorphSegment _pointToFeatureUnderside;
	private MorphSegment _pointFeatureUnderside;
	private MorphSegment _featureToCapUnderside;
	private MorphSegment _capUnderside;
	private MorphSegment _capToFeatureUnderside;
	private MorphSegment _baseFeatureUnderside;
	private MorphSegment _featureToBaseUnderside;
	private MorphSegment _base;
	/**
	 * This cutout pair is rendered as a second closed figure, and only when either segment has
	 * points.
	 */
	private MorphSegment _cutout;
	private MorphSegment _cutoutUnderside;
	/**
	 * These are the pivot circle pairs. Each circle and its underside form one closed figure, and
	 * each Cutout pair forms an optional second figure. getOverlayPathGeometry reads the overlay
	 * pairs and getUnderlayPathGeometry reads the underlay pairs.
	 */
	private MorphSegment _circleOverlay;
	private MorphSegment _circleOverlayUnderside;
	private MorphSegment _circleUnderlay;
	private MorphSegment _circleUnderlayUnderside;
	private MorphSegment _circleOverlayCutout;
	private MorphSegment _circleOverlayCutoutUnderside;
	private MorphSegment _circleUnderlayCutout;
	private MorphSegment _circleUnderlayCutoutUnderside;
	/**
	* Initializes a new instance of the RadialGaugeNeedleFrame Class.
	*/
	public RadialGaugeNeedleFrame( )
	{

		// Every slot gets its own MorphSegment, so interpolate can blend into existing objects and
		// the render methods can call them directly. Putting null into a slot through a setter
		// makes those calls throw NullPointerException.
		this.setBaseToFeature( new MorphSegment( ) );

		this.setBaseFeature( new MorphSegment( ) );

		this.setFeatureToCap( new MorphSegment( ) );

		this.setCap( new MorphSegment( ) );

		this.setCapToFeature( new MorphSegment( ) );

		this.setPointFeature( new MorphSegment( ) );

		this.setFeatureToPoint( new MorphSegment( ) );

		this.setPoint( new MorphSegment( ) );

		this.setPointToFeatureUnderside( new MorphSegment( ) );

		this.setPointFeatureUnderside( new MorphSegment( ) );

		this.setFeatureToCapUnderside( new MorphSegment( ) );

		this.setCapUnderside( new MorphSegment( ) );

		this.setCapToFeatureUnderside( new MorphSegment( ) );

		this.setBaseFeatureUnderside( new MorphSegment( ) );

		this.setFeatureToBaseUnderside( new MorphSegment( ) );

		this.setBase( new MorphSegment( ) );

		this.setCutout( new MorphSegment( ) );

		this.setCutoutUnderside( new MorphSegment( ) );

		this.setCircleOverlay( new MorphSegment( ) );

		this.setCircleOverlayUnderside( new MorphSegment( ) );

		this.setCircleUnderlay( new MorphSegment( ) );

		this.setCircleUnderlayUnderside( new MorphSegment( ) );

		this.setCircleOverlayCutout( new MorphSegment( ) );

		this.setCircleOverlayCutoutUnderside( new MorphSegment( ) );

		this.setCircleUnderlayCutout( new MorphSegment( ) );

		this.setCircleUnderlayCutoutUnderside( new MorphSegment( ) );
	}
    /**
     * Each setter in this class returns the value it has just stored, so a call can be used as an
     * expression.
     */
    public double setNeedleStartExtent(double value)
    {
        return _needleStartExtent = value;
    }

    public double getNeedleStartExtent()
    {
        return _needleStartExtent;
    }
    public double setNeedleEndExtent(double value)
    {
        return _needleEndExtent = value;
    }

    public double getNeedleEndExtent()
    {
        return _needleEndExtent;
    }
    public double setNeedleWidth(double value)
    {
        return _needleWidth = value;
    }

    public double getNeedleWidth()
    {
        return _needleWidth;
    }
    public double setNeedleAngle(double value)
    {
        return _needleAngle = value;
    }

    public double getNeedleAngle()
    {
        return _needleAngle;
    }
    /**
     * Brush used by the RadialGaugeNeedle corresponding to this RadialGaugeNeedle Frame.
     */
    public Brush setNeedleBrush(Brush value)
    {
        // The reference is stored as given. interpolate passes whatever this getter returns, null
        // included, straight to BrushUtil.getInterpolation.
        return _needleBrush = value;
    }

    public Brush getNeedleBrush()
    {
        return _needleBrush;
    }
    /**
     * Brush used by the RadialGaugeNeedle corresponding to this RadialGaugeNeedle Frame.
     */
    public Brush setNeedleOutline(Brush value)
    {
        return _needleOutline = value;
    }

    public Brush getNeedleOutline()
    {
        return _needleOutline;
    }
    public double setCapStrokeThickness(double value)
    {
        return _capStrokeThickness = value;
    }

    public double getCapStrokeThickness()
    {
        return _capStrokeThickness;
    }
    public double setNeedleStrokeThickness(double value)
    {
        return _needleStrokeThickness = value;
    }

    public double getNeedleStrokeThickness()
    {
        return _needleStrokeThickness;
    }
    /**
     * Brush used by the RadialGaugeNeedle corresponding to this RadialGaugeNeedle Frame.
     */
    public Brush setCapOutline(Brush value)
    {
        return _capOutline = value;
    }

    public Brush getCapOutline()
    {
        return _capOutline;
    }
    /**
     * Brush used by the RadialGaugeNeedle corresponding to this RadialGaugeNeedle Frame.
     */
    public Brush setCapBrush(Brush value)
    {
        return _capBrush = value;
    }

    public Brush getCapBrush()
    {
        return _capBrush;
    }
    /**
     * A segment setter replaces the whole object. interpolate and the render methods then work on
     * the new instance, and this frame no longer updates the replaced one.
     */
    public MorphSegment setBaseToFeature(MorphSegment value)
    {
        return _baseToFeature = value;
    }

    /**
     * Getters return the live segment, so edits made through it are seen by interpolate and by the
     * render methods.
     */
    public MorphSegment getBaseToFeature()
    {
        return _baseToFeature;
    }
    public MorphSegment setBaseFeature(MorphSegment value)
    {
        return _baseFeature = value;
    }

    public MorphSegment getBaseFeature()
    {
        return _baseFeature;
    }
    public MorphSegment setFeatureToCap(MorphSegment value)
    {
        return _featureToCap = value;
    }

    public MorphSegment getFeatureToCap()
    {
        return _featureToCap;
    }
    public MorphSegment setCap(MorphSegment value)
    {
        return _cap = value;
    }

    public MorphSegment getCap()
    {
        return _cap;
    }
    public MorphSegment setCapToFeature(MorphSegment value)
    {
        return _capToFeature = value;
    }

    public MorphSegment getCapToFeature()
    {
        return _capToFeature;
    }
    public MorphSegment setPointFeature(MorphSegment value)
    {
        return _pointFeature = value;
    }

    public MorphSegment getPointFeature()
    {
        return _pointFeature;
    }
    public MorphSegment setFeatureToPoint(MorphSegment value)
    {
        return _featureToPoint = value;
    }

    public MorphSegment getFeatureToPoint()
    {
        return _featureToPoint;
    }
    public MorphSegment setPoint(MorphSegment value)
    {
        return _point = value;
    }

    public MorphSegment getPoint()
    {
        return _point;
    }
    public MorphSegment setPointToFeatureUnderside(MorphSegment value)
    {
        return _pointToFeatureUnderside = value;
    }

    public MorphSegment getPointToFeatureUnderside()
    {
        return _pointToFeatureUnderside;
    }
    public MorphSegment setPointFeatureUnderside(MorphSegment value)
    {
        return _pointFeatureUnderside = value;
    }

    public MorphSegment getPointFeatureUnderside()
    {
        return _pointFeatureUnderside;
    }
    public MorphSegment setFeatureToCapUnderside(MorphSegment value)
    {
        return _featureToCapUnderside = value;
    }

    public MorphSegment getFeatureToCapUnderside()
    {
        return _featureToCapUnderside;
    }
    public MorphSegment setCapUnderside(MorphSegment value)
    {
        return _capUnderside = value;
    }

    public MorphSegment getCapUnderside()
    {
        return _capUnderside;
    }
    public MorphSegment setCapToFeatureUnderside(MorphSegment value)
    {
        return _capToFeatureUnderside = value;
    }

    public MorphSegment getCapToFeatureUnderside()
    {
        return _capToFeatureUnderside;
    }
    public MorphSegment setBaseFeatureUnderside(MorphSegment value)
    {
        return _baseFeatureUnderside = value;
    }

    public MorphSegment getBaseFeatureUnderside()
    {
        return _baseFeatureUnderside;
    }
    public MorphSegment setFeatureToBaseUnderside(MorphSegment value)
    {
        return _featureToBaseUnderside = value;
    }

    public MorphSegment getFeatureToBaseUnderside()
    {
        return _featureToBaseUnderside;
    }
    public MorphSegment setBase(MorphSegment value)
    {
        return _base = value;
    }

    public MorphSegment getBase()
    {
        return _base;
    }
    public MorphSegment setCutout(MorphSegment value)
    {
        return _cutout = value;
    }

    public MorphSegment getCutout()
    {
        return _cutout;
    }
    public MorphSegment setCutoutUnderside(MorphSegment value)
    {
        return _cutoutUnderside = value;
    }

    public MorphSegment getCutoutUnderside()
    {
        return _cutoutUnderside;
    }
    public MorphSegment setCircleOverlay(MorphSegment value)
    {
        return _circleOverlay = value;
    }

    public MorphSegment getCircleOverlay()
    {
        return _circleOverlay;
    }
    public MorphSegment setCircleOverlayUnderside(MorphSegment value)
    {
        return _circleOverlayUnderside = value;
    }

    public MorphSegment getCircleOverlayUnderside()
    {
        return _circleOverlayUnderside;
    }
    public MorphSegment setCircleUnderlay(MorphSegment value)
    {
        return _circleUnderlay = value;
    }

    public MorphSegment getCircleUnderlay()
    {
        return _circleUnderlay;
    }
    public MorphSegment setCircleUnderlayUnderside(MorphSegment value)
    {
        return _circleUnderlayUnderside = value;
    }

    public MorphSegment getCircleUnderlayUnderside()
    {
        return _circleUnderlayUnderside;
    }
    public MorphSegment setCircleOverlayCutout(MorphSegment value)
    {
        return _circleOverlayCutout = value;
    }

    public MorphSegment getCircleOverlayCutout()
    {
        return _circleOverlayCutout;
    }
    public MorphSegment setCircleOverlayCutoutUnderside(MorphSegment value)
    {
        return _circleOverlayCutoutUnderside = value;
    }

    public MorphSegment getCircleOverlayCutoutUnderside()
    {
        return _circleOverlayCutoutUnderside;
    }
    public MorphSegment setCircleUnderlayCutout(MorphSegment value)
    {
        return _circleUnderlayCutout = value;
    }

    public MorphSegment getCircleUnderlayCutout()
    {
        return _circleUnderlayCutout;
    }
    public MorphSegment setCircleUnderlayCutoutUnderside(MorphSegment value)
    {
        return _circleUnderlayCutoutUnderside = value;
    }

    public MorphSegment getCircleUnderlayCutoutUnderside()
    {
        return _circleUnderlayCutoutUnderside;
    }

	/// <summary>
	/// This function will interpolate all the information from the provided RadialGaugeNeedleFrames.
	/// </summary>
	/// <param name="p">A value between 0 and 1.0 to indicate how far between the previous and next frame the interpolation is.</param>
	/// <param name="previous">A RadialGaugeNeedleFrame used to help extrapolate the current interpolated frame.</param>
	/// <param name="next">A RadialGaugeNeedleFrame used to help extrapolate the current interpolated frame.</param>
	public void interpolate( double p, RadialGaugeNeedleFrame previous, RadialGaugeNeedleFrame next )
	{
		// Each scalar is previous + p * (next - previous): p = 0 gives previous, p = 1 gives next,
		// and values outside 0..1 extrapolate along the same line. For example, start extents 0.2
		// and 0.6 at p = 0.25 give 0.2 + 0.25 * 0.4 = 0.3. A null previous or next throws
		// NullPointerException here.
		this.setNeedleStartExtent( ( previous.getNeedleStartExtent( ) + ( p * ( next.getNeedleStartExtent( ) - previous.getNeedleStartExtent( ) ) ) ) );
		this.setNeedleEndExtent( ( previous.getNeedleEndExtent( ) + ( p * ( next.getNeedleEndExtent( ) - previous.getNeedleEndExtent( ) ) ) ) );
		this.setNeedleWidth( ( previous.getNeedleWidth( ) + ( p * ( next.getNeedleWidth( ) - previous.getNeedleWidth( ) ) ) ) );
		this.setNeedleAngle( ( previous.getNeedleAngle( ) + ( p * ( next.getNeedleAngle( ) - previous.getNeedleAngle( ) ) ) ) );
		// Brushes are blended by BrushUtil.getInterpolation in RGB mode, and the result replaces
		// this frame's brush reference.
		this.setNeedleBrush( BrushUtil.getInterpolation( previous.getNeedleBrush( ), p, next.getNeedleBrush(), InterpolationMode.RGB ) );
		this.setNeedleOutline( BrushUtil.getInterpolation( previous.getNeedleOutline( ), p, next.getNeedleOutline(), InterpolationMode.RGB ) );
		// Nothing here clamps the blended widths: going from 2 to 1 at p = 3 gives 2 + 3 * (1 - 2)
		// = -1.
		this.setNeedleStrokeThickness( ( previous.getNeedleStrokeThickness( ) + ( p * ( next.getNeedleStrokeThickness( ) - previous.getNeedleStrokeThickness( ) ) ) ) );
		this.setCapStrokeThickness( ( previous.getCapStrokeThickness( ) + ( p * ( next.getCapStrokeThickness( ) - previous.getCapStrokeThickness( ) ) ) ) );
		this.setCapBrush( BrushUtil.getInterpolation( previous.getCapBrush( ), p, next.getCapBrush(), InterpolationMode.RGB ) );
		this.setCapOutline( BrushUtil.getInterpolation( previous.getCapOutline( ), p, next.getCapOutline(), InterpolationMode.RGB ) );
		// Segments are blended in place on this frame's own MorphSegment objects. Each one is
		// paired with the same-named segment of previous and next, so a null slot in any of the
		// three frames throws NullPointerException.
		this.getBaseToFeature( ).interpolateSegment( p, previous.getBaseToFeature( ), next.getBaseToFeature( ) );
		this.getBaseFeature( ).interpolateSegment( p, previous.getBaseFeature( ), next.getBaseFeature( ) );
		this.getFeatureToCap( ).interpolateSegment( p, previous.getFeatureToCap( ), next.getFeatureToCap( ) );
		this.getCap( ).interpolateSegment( p, previous.getCap( ), next.getCap( ) );
		this.getCapToFeature( ).interpolateSegment( p, previous.getCapToFeature( ), next.getCapToFeature( ) );
		this.getPointFeature( ).interpolateSegment( p, previous.getPointFeature( ), next.getPointFeature( ) );
		this.getFeatureToPoint( ).interpolateSegment( p, previous.getFeatureToPoint( ), next.getFeatureToPoint( ) );
		this.getPoint( ).interpolateSegment( p, previous.getPoint( ), next.getPoint( ) );
		this.getPointToFeatureUnderside( ).interpolateSegment( p, previous.getPointToFeatureUnderside( ), next.getPointToFeatureUnderside( ) );
		this.getPointFeatureUnderside( ).interpolateSegment( p, previous.getPointFeatureUnderside( ), next.getPointFeatureUnderside( ) );
		this.getFeatureToCapUnderside( ).interpolateSegment( p, previous.getFeatureToCapUnderside( ), next.getFeatureToCapUnderside( ) );
		this.getCapUnderside( ).interpolateSegment( p, previous.getCapUnderside( ), next.getCapUnderside( ) );
		this.getCapToFeatureUnderside( ).interpolateSegment( p, previous.getCapToFeatureUnderside( ), next.getCapToFeatureUnderside( ) );
		this.getBaseFeatureUnderside( ).interpolateSegment( p, previous.getBaseFeatureUnderside( ), next.getBaseFeatureUnderside( ) );
		this.getFeatureToBaseUnderside( ).interpolateSegment( p, previous.getFeatureToBaseUnderside( ), next.getFeatureToBaseUnderside( ) );
		this.getBase( ).interpolateSegment( p, previous.getBase( ), next.getBase( ) );
		this.getCutout( ).interpolateSegment( p, previous.getCutout( ), next.getCutout( ) );
		this.getCutoutUnderside( ).interpolateSegment( p, previous.getCutoutUnderside( ), next.getCutoutUnderside( ) );
		this.getCircleOverlay( ).interpolateSegment( p, previous.getCircleOverlay( ), next.getCircleOverlay( ) );
		this.getCircleOverlayUnderside( ).interpolateSegment( p, previous.getCircleOverlayUnderside( ), next.getCircleOverlayUnderside( ) );
		this.getCircleUnderlay( ).interpolateSegment( p, previous.getCircleUnderlay( ), next.getCircleUnderlay( ) );
		this.getCircleUnderlayUnderside( ).interpolateSegment( p, previous.getCircleUnderlayUnderside( ), next.getCircleUnderlayUnderside( ) );
		this.getCircleOverlayCutout( ).interpolateSegment( p, previous.getCircleOverlayCutout( ), next.getCircleOverlayCutout( ) );
		this.getCircleOverlayCutoutUnderside( ).interpolateSegment( p, previous.getCircleOverlayCutoutUnderside( ), next.getCircleOverlayCutoutUnderside( ) );
		this.getCircleUnderlayCutout( ).interpolateSegment( p, previous.getCircleUnderlayCutout( ), next.getCircleUnderlayCutout( ) );
		// The circle and cutout segments are blended as well, even though getPathGeometry reads
		// only the outline and cutout ones. This keeps the overlay and underlay geometry at the
		// same p as the needle.
		this.getCircleUnderlayCutoutUnderside( ).interpolateSegment( p, previous.getCircleUnderlayCutoutUnderside( ), next.getCircleUnderlayCutoutUnderside( ) );

	}

	// Builds the closed needle outline, plus a closed cutout figure when the cutout segments have points.
	public PathGeometry getPathGeometry( double radius, double centerX, double centerY )
	{
		// radius, centerX and centerY are handed unchanged to every renderSegment call, because
		// the frame itself stores no position.
		PathGeometry pg = new PathGeometry( );
		PathFigure pf = new PathFigure( );

		// The point starts as NaN, so the first segment gets no real previous end point. Every
		// later call receives the point returned by the one before, which is why the order of
		// these calls defines the outline.
		Point lastPoint = new Point( Double.NaN, Double.NaN );

		lastPoint = this.getBaseToFeature( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getBaseFeature( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getFeatureToCap( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getCap( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getCapToFeature( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getPointFeature( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getFeatureToPoint( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getPoint( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getPointToFeatureUnderside( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getPointFeatureUnderside( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getFeatureToCapUnderside( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getCapUnderside( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getCapToFeatureUnderside( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getBaseFeatureUnderside( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getFeatureToBaseUnderside( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		lastPoint = this.getBase( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
		// Closing the figure joins the last rendered point back to the figure's start.
		pf.setIsClosed(true);
		pg.getFigures().add(pf);

		// The cutout is added as a separate figure in the same geometry, and lastPoint carries
		// over from the outline into its first segment.
		PathFigure cutoutFigure = new PathFigure( );

		// If both cutout segments have zero points, the geometry holds only the outline figure.
		if (this.getCutout().segmentPoints.getCount() > 0 || this.getCutoutUnderside().segmentPoints.getCount() > 0)
		{
			lastPoint = this.getCutout().renderSegment(lastPoint, cutoutFigure, radius, centerX, centerY);
			lastPoint = this.getCutoutUnderside().renderSegment(lastPoint, cutoutFigure, radius, centerX, centerY);
			cutoutFigure.setIsClosed(true);
			pg.getFigures().add(cutoutFigure);
		}

		return pg;
	}

	/**
	 * Builds the pivot circle drawn behind the needle as up to two closed figures, the circle and
	 * its cutout. Each is added only when one of its two segments has points, so with all four
	 * empty the returned geometry has no figures.
	 */
	public PathGeometry getUnderlayPathGeometry( double radius, double centerX, double centerY )
	{
		PathGeometry ret = new PathGeometry( );

		Point lastPoint = new Point( Double.NaN, Double.NaN );
		PathFigure pf = new PathFigure( );

		if ( this.getCircleUnderlay( ).segmentPoints.getCount() > 0 || this.getCircleUnderlayUnderside( ).segmentPoints.getCount() > 0 )
		{
			// lastPoint chains from the circle into its underside. The cutout below then starts
			// from the point that ends here, or from the initial NaN point when the circle was
			// skipped.
			lastPoint = this.getCircleUnderlay( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
			lastPoint = this.getCircleUnderlayUnderside( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
            pf.setIsClosed(true);
			ret.getFigures().add(pf);
		}

		PathFigure cutoutFigure = new PathFigure( );

		if ( this.getCircleUnderlayCutout( ).segmentPoints.getCount() > 0 || this.getCircleUnderlayCutoutUnderside( ).segmentPoints.getCount() > 0 )
		{
			lastPoint = this.getCircleUnderlayCutout( ).renderSegment( lastPoint, cutoutFigure, radius, centerX, centerY );
			lastPoint = this.getCircleUnderlayCutoutUnderside( ).renderSegment( lastPoint, cutoutFigure, radius, centerX, centerY );
            cutoutFigure.setIsClosed(true);
			ret.getFigures().add(cutoutFigure);
		}

		return ret;
	}

	/**
	 * Works like getUnderlayPathGeometry but reads the overlay segments, for the circle drawn in
	 * front of the needle.
	 */
	public PathGeometry getOverlayPathGeometry( double radius, double centerX, double centerY )
	{
		PathGeometry ret = new PathGeometry( );

		Point lastPoint = new Point( Double.NaN, Double.NaN);
		PathFigure pf = new PathFigure( );

		if ( this.getCircleOverlay( ).segmentPoints.getCount() > 0 || this.getCircleOverlayUnderside( ).segmentPoints.getCount() > 0 )
		{
			lastPoint = this.getCircleOverlay( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
			lastPoint = this.getCircleOverlayUnderside( ).renderSegment( lastPoint, pf, radius, centerX, centerY );
            pf.setIsClosed(true);
			ret.getFigures().add(pf);
		}

		PathFigure cutoutFigure = new PathFigure( );

		// The cutout is tested on its own, so a cutout figure can be returned even when the
		// overlay circle itself has no points.
		if ( this.getCircleOverlayCutout( ).segmentPoints.getCount() > 0 || this.getCircleOverlayCutoutUnderside( ).segmentPoints.getCount() > 0 )
		{
			lastPoint = this.getCircleOverlayCutout( ).renderSegment( lastPoint, cutoutFigure, radius, centerX, centerY );
			lastPoint = this.getCircleOverlayCutoutUnderside( ).renderSegment( lastPoint, cutoutFigure, radius, centerX, centerY );
            cutoutFigure.setIsClosed(true);
			ret.getFigures().add(cutoutFigure);
		}

		// Each call builds and returns a new PathGeometry; the frame keeps no geometry of its own.
		return ret;
	}
}

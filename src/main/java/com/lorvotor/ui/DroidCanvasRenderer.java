/*
 * Draws the UI core's shapes, text and content controls onto an Android Canvas supplied through
 * setData, turning each Brush into a solid Paint color or a linear-gradient shader. Each public
 * render method checks visibility, builds an android Path from the shape's points or geometry,
 * then fills it and strokes it. When a gradient brush is involved, the geometry walkers grow a
 * shared bounding box (_minX to _maxY) while the path is built, and getPaint/getStrokePaint
 * stretch the gradient over that box, so the bounds must be gathered before a paint is requested.
 * The arc code needs _lastSegmentPoint, the end of the previous segment, which every segment
 * method keeps current. Four Paint objects are reused for all shapes, so each request overwrites
 * the settings left by the previous one.
 */
package com.lorvotor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.lorvotor.APIHelpers;
import com.lorvotor.GeometryUtil;
import com.lorvotor.IRenderer;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.BezierSegment;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.EllipseGeometry;
import com.lorvotor.system.uicore.media.Geometry;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.GradientStop;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.LinearGradientBrush;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PathSegment;
import com.lorvotor.system.uicore.media.PenLineCap;
import com.lorvotor.system.uicore.media.PolyBezierSegment;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.SweepDirection;
import com.lorvotor.system.uicore.media.Transform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.media.TranslateTransform;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;
import com.lorvotor.system.uicore.shapes.Rectangle;
import com.lorvotor.system.uicore.shapes.Shape;

public class DroidCanvasRenderer implements IRenderer
{
    //The drawing context onto which all shapes are rendered
    private Canvas _context;
    //The bitmap behind that context, read back by getPixelAt
    private Bitmap _bitmap;

    //Tracked bounds that can be used for gradienting
    private double _minX;
    /**
     * Together with _minX these form the gradient box; renderPath and the polygon walkers start
     * them at plus or minus Double.MAX_VALUE so the first tracked point sets them, while
     * renderRectangle and renderLine set them straight from the shape.
     */
    private double _maxX;
    private double _minY;
    private double _maxY;
    
    //Used to modify the gradient bounding box if needed...
    private boolean _trackBounds = false;
    /**
     * getPaint and getStrokePaint build a gradient shader only while this is true; otherwise a
     * gradient brush is painted with its solid getColor value. renderPath clears it until some
     * geometry records a point, so a path with no tracked points never gets a shader.
     */
    private boolean _validBounds = false;
    
// Use single paint for all shapes, changing only the color between renderings (for solid fills only)
    private Paint _p = new Paint();
    /**
     * _gp is the fill gradient paint, _p2 the solid stroke paint and _gp2 the gradient stroke
     * paint. Each getter returns the same object every time, so a Paint taken earlier changes when
     * the next one is requested.
     */
    private Paint _gp = new Paint();
    private Paint _p2 = new Paint();
    private Paint _gp2 = new Paint();
    
    // store the context's globalAlpha (for opacity) as the alpha is used to create gradient colors
    private double _globalAlpha = 1.0;        
    
    /**
     * The alpha is the color's own alpha times the shape opacity times the global alpha, truncated
     * to an int: A=255, opacity 0.5 and global 0.8 give 102. A brush with no color becomes fully
     * transparent black.
     */
    private int GetDroidColor(Brush brush, double opacity, double alpha)
    {
        int a, r, g, b;
        Color c = brush.getColor();

        if (c == null)
        {
           // Color was not set, so it is rendered fully transparent
           a = 0;
           r = g = b = 0;
        }
        else
        {
            // scale alpha by opacity
           a = (int)( (c.getA() & 0xFF) * opacity * alpha);             
           r = c.getR() & 0xFF;
           g = c.getG() & 0xFF;
           b = c.getB() & 0xFF;
        }
        return android.graphics.Color.argb(a,r,g,b);                         	
    }

    
    //Used to get the correct brush based on conditional values...
    private Paint getPaint(Brush fill, double opacity, double alpha)
    { 
        // The gradient paint is chosen only when the brush is flagged as a gradient and bounds
        // exist. The cast means every brush flagged isGradient has to be a LinearGradientBrush.
        if (fill.isGradient && _validBounds)
        { 
            LinearGradientBrush lgb = (LinearGradientBrush)fill;
            Paint p = _gp;
            p.setAntiAlias(true);            
            SetGradientInfo(lgb, p, opacity, alpha);
            return p;
        }
        else
        { 
	        // _p is never given a style here, so it keeps the fill style Paint starts with. Only
	        // its color is reset on each call.
	        Paint p = _p;
            p.setAntiAlias(true);
            p.setColor(GetDroidColor(fill, opacity, alpha));
            return p;
        }
    }
    
    // sets gradient paint properties on the given Paint object
    private void SetGradientInfo(LinearGradientBrush lgb, Paint p, double opacity, double alpha)
    { 
        // The gradient line runs inside the tracked box. With a custom direction, the brush's
        // normalized start and end points are scaled into the box: for x from 10 to 110 with
        // startX 0.25 and endX 0.75, x1 is 35 and x2 is 85. Without one, the line runs diagonally
        // from the box's top-left corner to its bottom-right corner.
        float x1, x2, y1, y2;   
        GradientStop[] gradientStops = lgb.gradientStops;               
        
        // Let's create the color and offset arrays that will be used to build the gradient
        int[] colors = new int[gradientStops.length];
        float[] offsets = new float[gradientStops.length];
    
        if (lgb.useCustomDirection)
        { 
            // Use the custom gradient direction stored in the brush object...  
            // Convert the start & end points (normalized values between 0 & 1) to absolute numbers
            // based on the relative bounding box of the current shape
            double x, w, y, h;
            x = _minX;
            w = _maxX - x;
            y = _minY;
            h = _maxY - y;
            x1 = (float)(x + lgb.startX * w);
            x2 = (float)(x + lgb.endX * w);
            y1 = (float)(y + lgb.startY * h);
            y2 = (float)(y + lgb.endY * h);
        }
        else
        { 
        	x1 = (float)_minX;
        	x2 = (float)_maxX;
           y1 = (float)_minY;
           y2 = (float)_maxY;           
        }   
        
        for (int i = 0; i < gradientStops.length; i++)
        {
            Color c = gradientStops[i].getColor();
            
            // same alpha logic used by solid fill
            int a = (int)( (c.getA() & 0xFF) * opacity * alpha);             
            int r = c.getR() & 0xFF;
            int g = c.getG() & 0xFF;
            int b = c.getB() & 0xFF;
                        
            double offset = lgb.gradientStops[i].offset;            
            
            colors[i] = android.graphics.Color.argb(a,r,g,b);
            // Stop offsets pass through unchanged as gradient positions, where 0 is the start
            // point and 1 is the end point.
            offsets[i] = (float)offset;           
        }
        // create gradient paint info and store in given Paint object (currently a shared instance)               
        
        Shader shader = new LinearGradient(x1, y1, x2, y2, colors, offsets, Shader.TileMode.MIRROR);
        // setShader replaces any shader from a previous shape on this shared paint. MIRROR tiling
        // reflects the colors back past either end of the gradient line.
        p.setShader(shader);        
    }

    
    //Used to get a stroke paint which correctly adjusts the shape based on a gradient if necessary
    private Paint getStrokePaint(Brush stroke, double strokeWidth, double opacity, double alpha)
    { 
        // Style and width are set on every call, because the same stroke paint is reused for every
        // shape and would otherwise keep the previous shape's settings.
        if (stroke.isGradient && _validBounds)
        { 
            LinearGradientBrush lgb = (LinearGradientBrush)stroke;
            Paint p = _gp2;
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.STROKE);                    
            p.setStrokeWidth((float)strokeWidth);  
            SetGradientInfo(lgb, p, opacity, alpha);
            return p; 
        }
        else
        { 
	        Paint p = _p2;         
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.STROKE);            
            p.setStrokeWidth((float)strokeWidth);
            p.setColor(GetDroidColor(stroke, opacity, alpha));
            
            return p; 
        }
    }    

    /**
     * Sets the shape's dash array and dash cap on a stroke paint. Dash and gap lengths are given
     * in stroke thicknesses (a thickness below 1 counts as 1), so {2, 1} on a 3 px stroke draws
     * 6 px dashes with 3 px gaps; an odd-length array is repeated once to pair every dash with a
     * gap. A missing or all-zero array strokes solid. The cap maps FLAT to BUTT, SQUARE and ROUND
     * to themselves, and TRIANGLE, which Android lacks, to BUTT. Both are always set because the
     * stroke paint is shared between shapes.
     */
    private void applyDashAndCap(Paint p, Shape shape)
    {
        DashPathEffect effect = null;
        DoubleCollection dashes = shape.getStrokeDashArray();
        if (dashes != null && dashes.getCount() > 0)
        {
            double unit = Math.max(1.0, shape.getStrokeThickness());
            // Example: a single-entry array {3} on a 2 px stroke gives count 2 and intervals {6,
            // 6}.
            int count = dashes.getCount() % 2 == 0 ? dashes.getCount() : dashes.getCount() * 2;
            float[] intervals = new float[count];
            double total = 0;
            for (int i = 0; i < count; i++)
            {
                double d = dashes.getItem(i % dashes.getCount());
                intervals[i] = (float)(d * unit);
                total += d;
            }
            if (total > 0)
            {
                effect = new DashPathEffect(intervals, 0);
            }
        }
        p.setPathEffect(effect);

        Paint.Cap cap = Paint.Cap.BUTT;
        // getStrokeDashCap yields a numeric code, so it is compared with each enum's getValue; any
        // other code, FLAT included, stays BUTT.
        if (shape.getStrokeDashCap() == PenLineCap.SQUARE.getValue())
            cap = Paint.Cap.SQUARE;
        else if (shape.getStrokeDashCap() == PenLineCap.ROUND.getValue())
            cap = Paint.Cap.ROUND;
        p.setStrokeCap(cap);
    }

    private void renderEllipseGeometry(EllipseGeometry egeo, Path ctx)
    {
        // The outline starts at the top of the ellipse (the center moved up by radiusY), and
        // _lastSegmentPoint is set to match so renderArcSegment can find the arc center from it.
        ctx.moveTo((float)egeo.getCenter().getX(), (float)( egeo.getCenter().getY() - egeo.getRadiusY() ));
        _lastSegmentPoint = new Point( egeo.getCenter().getX(), egeo.getCenter().getY() - egeo.getRadiusY() );

        // Two half arcs with both radii are built, top to bottom and then back to top. Each is
        // short of a large arc, so together they trace the whole ellipse.
        ArcSegment arc1 = new ArcSegment();
        arc1.setPoint(new Point( egeo.getCenter().getX(), egeo.getCenter().getY() + egeo.getRadiusY() ));
        arc1.setIsLargeArc(false);
        arc1.setSize(new Size( egeo.getRadiusX(), egeo.getRadiusY() ));

        ArcSegment arc2 = new ArcSegment();
        arc2.setPoint(new Point( egeo.getCenter().getX(), egeo.getCenter().getY() - egeo.getRadiusY() ));
        arc2.setIsLargeArc(false);
        arc2.setSize(new Size( egeo.getRadiusX(), egeo.getRadiusY() ));

        // Tracking is turned off while the arcs are drawn, and the exact box is added afterwards
        // instead. The saved flag is restored before returning so the caller's tracking state is
        // left as it was.
        boolean trackBounds = _trackBounds;
        _trackBounds = false;
        renderArcSegment(arc1, ctx);
        renderArcSegment(arc2, ctx);

        ctx.close();
        _trackBounds = trackBounds;

        if (!trackBounds)
            return;

        // The box is the center plus or minus each radius. For center (50, 40), radiusX 20 and
        // radiusY 10, it covers x 30 to 70 and y 30 to 50, merged into the running bounds.
        double minX = egeo.getCenter().getX() - egeo.getRadiusX();
        double maxX = egeo.getCenter().getX() + egeo.getRadiusX();
        double minY = egeo.getCenter().getY() - egeo.getRadiusY();
        double maxY = egeo.getCenter().getY() + egeo.getRadiusY();
        double newMaxY = _maxY;
        double newMaxX = _maxX;
        double newMinX = _minX;
        double newMinY = _minY;

        if (minX < newMinX)
            newMinX = minX;

        _minX = newMinX;
        if (minY < newMinY)
            newMinY = minY;

        _minY = newMinY;
        if (maxX > newMaxX)
            newMaxX = maxX;

        _maxX = newMaxX;
        if (maxY > newMaxY)
            newMaxY = maxY;

        _maxY = newMaxY;
        _validBounds = true;
    }

    private void renderPathGeometry(PathGeometry pgeo, Path ctx)
    {
        // for each figure
        {
            // Every figure is appended to the same Path, so separate figures become subpaths of
            // one shape that is filled and stroked together.
            List__1<PathFigure> paths = pgeo.getFigures();
            int pathCount = paths.getCount();
            for (int i = 0; i < pathCount; i++)
            {
                PathFigure figure = paths.getItem(i);
                renderFigure( figure, ctx);
            }
        }
    }
    
    private void renderFigure(PathFigure figure, Path ctx)
    {
        Point start = figure == null ? null : figure.getStartPoint();
        Path context = ctx;
        
        if (ctx == null)
            return;
        // The start point seeds the bounds and becomes _lastSegmentPoint, which the first arc or
        // bezier segment uses as its starting point.
        double px = start.getX();
        double py = start.getY();
        
        ctx.moveTo((float)start.getX(), (float)start.getY());        
        if (_trackBounds)
        {
            // update the bounds for this point
            double mv = _maxY;
            double mx = _maxX;
            double x = _minX;
            double y = _minY;

            if (px < x) x = px;
            if (py < y) y = py;
            if (px > mx) mx = px;
            if (py > mv) mv = py;

            _minX = x;
            _minY = y;
            _maxX = mx;
            _maxY = mv;
            _validBounds = true;
        }        
        // figure actually does define starting point in the SVG
        // we need to track it for arcs to render correctly
        _lastSegmentPoint = start;

        // for each segment
        List__1<PathSegment> segments = figure.getSegments();
        int segmentCount = segments.getCount();
        for (int i = 0; i < segmentCount; i++)
        {
            PathSegment segment = segments.getItem(i);
            renderSegment(segment, ctx);
        }
        
        // A closed figure gets an explicit line back to its start only when the last segment ended
        // elsewhere, which avoids a zero-length edge; close() then ends the subpath.
        if (figure.getIsClosed() && (_lastSegmentPoint.getX() != start.getX() || _lastSegmentPoint.getY() != start.getY()))
        	ctx.lineTo((float)start.getX(), (float)start.getY());
        
        if ( figure.getIsClosed() ) context.close();
    }
    
    /**
     * Samples the cubic at steps of 0.02 in t instead of solving for its extremes exactly. For
     * start (0,0), controls (0,100) and (100,100), and end (100,0), t = 0.5 gives (50, 75), so the
     * bounds reach y 75 rather than the control points' 100.
     */
    private void UpdateBoundsFromBezier(float startX, float startY, float cp1x, float cp1y, float cp2x, float cp2y, float x, float y)
    {
        // iterate thru all points along the bezier and update our bounds with result...
    	// C(t) = (1-t)^3 P0 + 3 * (1-t)^2 * t P1 + 3*(1-t)*t^2 * P2 + t^3 * P3
    	// where P0 = start
    	//       P1 = cp1
    	//       P2 = cp2
    	//       P3 = end
    	double inc = 0.02;        // increments to walk along bezier...    	
    	double x1, y1, nminx, nminy, nmaxx, nmaxy;        
    	nminx = _minX;
        nminy = _minY;
        nmaxx = _maxX;
        nmaxy = _maxY;
    	for (double t = 0; t <= 1.0; t+= inc)
    	{
    		x1 = ((1-t)*(1-t)*(1-t))*startX + 3*((1-t)*(1-t))*t*cp1x + 3*(1-t)*(t*t)*cp2x + (t*t*t)*x;
    		y1 = ((1-t)*(1-t)*(1-t))*startY + 3*((1-t)*(1-t))*t*cp1y + 3*(1-t)*(t*t)*cp2y + (t*t*t)*y;
    		// update mins & maxes
            if (x1 < nminx) nminx = x1;
            if (y1 < nminy) nminy = y1;
            if (x1 > nmaxx) nmaxx = x1;
            if (y1 > nmaxy) nmaxy = y1;        
    	}
        _minX = nminx;
        _minY = nminy;
        _maxX = nmaxx;
        _maxY = nmaxy;
        _validBounds = true;
    }
    
    private void renderSegment(PathSegment segment, Path context)
    {
        // Segment types outside these five fall through silently; they add nothing to the path and
        // leave _lastSegmentPoint unchanged.
        switch (segment.getType())
        {
            case LINE:
                    renderLineSegment((LineSegment)segment, context );
                break;
            case BEZIER:
                    renderBezierSegment((BezierSegment)segment, context );
                break;
            case POLYBEZIER:
                    renderPolyBezierSegment((PolyBezierSegment)segment, context );
                break;
            case POLYLINE:
                    renderPolyLineSegment((PolyLineSegment)segment, context );
                break;
            case ARC:
                    renderArcSegment((ArcSegment)segment, context );
                break;
        }
    }
    
    private void renderBezierSegment(BezierSegment bs, Path context)
    {
        context.cubicTo((float)bs.getPoint1().getX(), (float)bs.getPoint1().getY(), (float)bs.getPoint2().getX(), (float)bs.getPoint2().getY(), (float)bs.getPoint3().getX(), (float)bs.getPoint3().getY());
        
        // The curve starts at the previous segment's end point, so bounds are sampled from
        // _lastSegmentPoint before it is moved to this curve's end point.
        if (_trackBounds)
            UpdateBoundsFromBezier((float)_lastSegmentPoint.getX(), (float)_lastSegmentPoint.getY(),(float)bs.getPoint1().getX(), (float)bs.getPoint1().getY(), (float)bs.getPoint2().getX(), (float)bs.getPoint2().getY(), (float)bs.getPoint3().getX(), (float)bs.getPoint3().getY());
        _lastSegmentPoint = bs.getPoint3();
    }

    private void renderPolyBezierSegment(PolyBezierSegment segment, Path context)
    {
        int total = segment.getPoints().getCount();
        List__1<Point> points = segment.getPoints();
        Point last = _lastSegmentPoint;
        
        // Points are used in groups of three: two control points and then the end point. A
        // trailing group of one or two points is skipped, so seven points draw two curves and
        // ignore the last point.
        for (int i = 0; i < total; i += 3)
        {
        	Point np = last;
            if (i + 1 < total && i + 2 < total)
            {
                Point one = points.getItem(i);
                Point two = points.getItem(i + 1);
                np = points.getItem(i + 2);
                context.cubicTo((float)one.getX(), (float)one.getY(), (float)two.getX(), (float)two.getY(), (float)np.getX(), (float)np.getY());
                if (_trackBounds)
                {
                    UpdateBoundsFromBezier((float)_lastSegmentPoint.getX(), (float)_lastSegmentPoint.getY(),(float)one.getX(), (float)one.getY(), (float)two.getX(), (float)two.getY(), (float)np.getX(), (float)np.getY());                        
                    // While tracking, _lastSegmentPoint advances after each curve so the next
                    // curve's bounds start from where this one ended.
                    _lastSegmentPoint = np;
                }
            }
            last = np;
        }
        _lastSegmentPoint = last;
    }    

    /**
     * The arc's box is built from the center, both end points and every axis point (angle 0, π/2,
     * π or 3π/2) the sweep passes through. One radius is used for both axes. For center (0,0),
     * radius 10, start 0.2 and end 2.0 clockwise, π/2 lies inside the sweep, so (0, 10) is added
     * and maxY becomes 10.
     */
    private void UpdateBoundsFromArc(Point center, double startAngle, double endAngle, double radius, boolean rotateCounterclockwise)
    {
        List__1<Point> edgePoints = new List__1<Point>(new TypeInfo(Point.class));
        double d = radius;
        double pi2 = 2 * Math.PI, pi12=Math.PI/2, pi=Math.PI, pi32=3*Math.PI/2;
        double start = startAngle, end = endAngle;
        double ex = center.getX();
        double ey = center.getY();
        Point dp = new Point(ex,ey);
        // The center is always one of the edge points, so the resulting box always contains the
        // arc's center.
        edgePoints.add(dp);
    
        // add the start and end points of the arc to our edge point collection
        edgePoints.add(new Point(dp.getX() + Math.cos(start) * d, dp.getY() + Math.sin(start) * d));
        edgePoints.add(new Point(dp.getX() + Math.cos(end) * d, dp.getY() + Math.sin(end) * d));
    
        // Find out if at any point our arc will cross 0,pi/2,pi or 3*pi/2 degrees ... if so, add the endpoints of those passes                
        while (start < 0 )
            start += (Math.PI*2);
        while (start > (Math.PI*2) )
            start -= (Math.PI*2);
        while (end < 0 )
            end += (Math.PI*2);
        while (end > (Math.PI*2) )
            end -= (Math.PI*2);          
        
        if (rotateCounterclockwise)
        {
            if ((0 > end && 0 < start) || (pi2 > end && pi2 < start) || start < end)
                edgePoints.add(new Point(dp.getX() + Math.cos(0) * d, dp.getY() + Math.sin(0) * d));
            if (pi12 > end && pi12 < start)
                edgePoints.add(new Point(dp.getX() + Math.cos(pi12) * d, dp.getY() + Math.sin(pi12) * d));
            if (pi > end && pi < start)
                edgePoints.add(new Point(dp.getX() + Math.cos(pi) * d, dp.getY() + Math.sin(pi) * d));
            if (pi32 > end && pi32 < start)
                edgePoints.add(new Point(dp.getX() + Math.cos(pi32) * d, dp.getY() + Math.sin(pi32) * d));
        }
        else
        {
            // An end angle below the start angle means the sweep wraps past angle 0, so the point
            // at angle 0 is included.
            if ((0 > start && 0 < end) || (pi2 > start && pi2 < end) || end < start)
                edgePoints.add(new Point(dp.getX() + Math.cos(0) * d, dp.getY() + Math.sin(0) * d ));
            if (pi12 > start && pi12 < end)
                edgePoints.add(new Point(dp.getX() + Math.cos(pi12) * d, dp.getY() + Math.sin(pi12) * d ));
            if (pi > start && pi < end)
                edgePoints.add(new Point(dp.getX() + Math.cos(pi) * d, dp.getY() + Math.sin(pi) * d ));
            if (pi32 > start && pi32 < end)
                edgePoints.add(new Point(dp.getX() + Math.cos(pi32) * d, dp.getY() + Math.sin(pi32) * d ));
        }
        
        double nminx, nminy, nmaxx, nmaxy;  
        // The local extremes start at the opposite limits so the first edge point sets them; they
        // are then merged into the running bounds rather than replacing them.
        nminx = Double.MAX_VALUE;
        nminy = Double.MAX_VALUE;
        nmaxx = -Double.MAX_VALUE;
        nmaxy = -Double.MAX_VALUE;
        
        for (int i=0; i < edgePoints.getCount(); i++)
        {
            Point p = edgePoints.getItem(i);
            nminx = Math.min(nminx, p.getX());
            nminy = Math.min(nminy, p.getY());
            nmaxx = Math.max(nmaxx, p.getX());
            nmaxy = Math.max(nmaxy, p.getY());
        }
        _minX = Math.min(_minX, nminx);
        _minY = Math.min(_minY, nminy);
        _maxX = Math.max(_maxX, nmaxx);
        _maxY = Math.max(_maxY, nmaxy);        
        _validBounds = true;
    }             

    private void renderArcSegment(ArcSegment arcSegment, Path context)
    {
        // Only the vertical radius is used to locate the arc center.
        double radiusY = arcSegment.getSize().getHeight();

        Point prev = _lastSegmentPoint;
        Point endPoint = arcSegment.getPoint();
        boolean rotateCounterclockwise = arcSegment.getSweepDirection() == SweepDirection.COUNTERCLOCKWISE;
        boolean largeArc = arcSegment.getIsLargeArc();        
        
        // compute the center point of the arc so the start and end angles can be derived
        Point center = GeometryUtil.getCenterFromArcSegment(prev, endPoint, radiusY, rotateCounterclockwise, largeArc);
        // atan2 returns radians despite the variable names; the conversion to degrees happens
        // below.
        double startDegrees = Math.atan2(prev.getY() - center.getY(), prev.getX() - center.getX());
        double endDegrees = Math.atan2(endPoint.getY() - center.getY(), endPoint.getX() - center.getX());
        // test if the arc is concave/convex
        boolean isConvex = Math.abs(endDegrees - startDegrees) < Math.PI;
                
        // swap angles if convex/concave relationship doesn't satisfy largeArc requirement
        if ( largeArc == isConvex )
        {
            // Example: previous point (10,0), end point (0,10) and center (0,0) give angles 0 and
            // π/2. With largeArc set, the start becomes 2π, so the sweep becomes 270 degrees
            // instead of 90.
            if (startDegrees < endDegrees)
                startDegrees+=(Math.PI * 2);
            else
                endDegrees+=(Math.PI * 2);
        }        
        
        // angle is in degrees instead of radians now
        startDegrees = startDegrees * 180 / Math.PI;
        endDegrees = endDegrees * 180 / Math.PI;
        
        // figure out the sweepangle
        double sweepAngle = Math.abs( startDegrees - endDegrees );
        // A negative sweep makes Canvas arcs run counterclockwise; because y grows downward on
        // screen, a positive sweep turns clockwise.
        if (rotateCounterclockwise)
            sweepAngle = -sweepAngle;
                
        // skip the arc if any of its values could not be computed
        if( !(Double.isNaN(center.getX()) || Double.isNaN(center.getY()) || Double.isNaN(arcSegment.getSize().getWidth()) || Double.isNaN(arcSegment.getSize().getHeight()) || Double.isNaN(startDegrees) || Double.isNaN(endDegrees)) )
        {
        	// The oval is centered on the computed center, using the size's width as the
        	// horizontal radius and its height as the vertical radius.
        	RectF ell = new RectF((float)(center.getX()-arcSegment.getSize().getWidth()), (float)(center.getY()-arcSegment.getSize().getHeight()), (float)(center.getX()+arcSegment.getSize().getWidth()), (float)(center.getY()+arcSegment.getSize().getHeight()));
        	// Path.arcTo adds a straight line from the current point when it differs from the
        	// arc's start, which joins the arc to the rest of the figure.
        	context.arcTo(ell, (float)startDegrees, (float)sweepAngle);
        	

        	// The degree values are turned back into radians because UpdateBoundsFromArc works in
        	// radians.
        	if (_trackBounds)
        		UpdateBoundsFromArc(center, Math.toRadians(startDegrees), Math.toRadians(endDegrees), arcSegment.getSize().getHeight(), rotateCounterclockwise);
        }
        // update last segment point
        _lastSegmentPoint = arcSegment.getPoint();        
    }    
    
    // last canvas point
    // we need to track this because SVG is cool like that...    
    private Point _lastSegmentPoint;
    
    private void renderLineSegment(LineSegment segment, Path context)
    {
    	float px = (float)segment.getPoint().getX();
    	float py = (float)segment.getPoint().getY();
        // The point becomes _lastSegmentPoint and, while tracking, grows the bounds.
        context.lineTo(px, py);
        _lastSegmentPoint = segment.getPoint();
        if (_trackBounds)
        {
            // update the bounds for this point
            double mv = _maxY;
            double mx = _maxX;
            double x = _minX;
            double y = _minY;

            if (px < x) x = px;
            if (py < y) y = py;
            if (px > mx) mx = px;
            if (py > mv) mv = py;

            _minX = x;
            _minY = y;
            _maxX = mx;
            _maxY = mv;
            _validBounds = true;
        }
    }

    private void renderPolyLineSegment(PolyLineSegment polySeg, Path context)
    {
        List__1<Point> points = polySeg.getPoints();
        int cnt = points.getCount();
        // The backing array is read directly, and only the first cnt entries are used.
        Point[] arr = points.inner;
        
        double nx, ny;
        
        if (_trackBounds)
        {
            //Iterate thru and update bounds with each point...
            double nminx = _minX;
            double nminy = _minY;
            double nmaxx = _maxX;
            double nmaxy = _maxY;
        
            for (int i = 0; i < cnt; i++)
            {
                nx = arr[i].getX();
                ny = arr[i].getY();
                // The path is extended and the bounds are updated in the same pass over the
                // points.
                context.lineTo((float)nx, (float)ny);
                if (nx < nminx) nminx = nx;
                if (ny < nminy) nminy = ny;
                if (nx > nmaxx) nmaxx = nx;
                if (ny > nmaxy) nmaxy = ny;
            }
            _minX = nminx;
            _minY = nminy;
            _maxX = nmaxx;
            _maxY = nmaxy;
            _validBounds = true;
        }
        else
        { 
            for (int i = 0; i < cnt; i++)
            {
                Point p = arr[i];
                context.lineTo((float)p.getX(), (float)p.getY());
            }        	
        }
        // The final point of the polyline becomes the start for any following arc or bezier
        // segment.
        _lastSegmentPoint = polySeg.getPoints().getItem(cnt - 1);
    }    

    private void renderRectangleGeometry(RectangleGeometry rgeo, Path context)
    {
    	float l = (float)rgeo.getRect().getLeft();
    	float t = (float)rgeo.getRect().getTop();
    	// Right and bottom are computed from left plus width and top plus height, because
    	// Path.addRect takes corner coordinates.
    	float r = (float)rgeo.getRect().getLeft() + (float)rgeo.getRect().getWidth();
    	float b = (float)rgeo.getRect().getTop() + (float)rgeo.getRect().getHeight();
    	context.addRect(l,t,r,b, Path.Direction.CW);            
        if (_trackBounds)
        {
            // For the bounds, the rectangle's own right and bottom edges are merged into the
            // running box.
            Rect r1 = rgeo.getRect();
            double nminx = r1.getLeft(), nminy = r1.getTop(), nmaxx = r1.getRight(), nmaxy = r1.getBottom();

            // update the bounds for this rectangle
            double mv = _maxY;
            double mx = _maxX;
            double x = _minX;
            double y = _minY;

            double nnminx = nminx < x ? nminx : x;
            double nnminy = nminy < y ? nminy : y;
            double nnmaxx = nmaxx > mx ? nmaxx : mx;
            double nnmaxy = nmaxy > mv ? nmaxy : mv;

            _minX = nnminx;
            _minY = nnminy;
            _maxX = nnmaxx;
            _maxY = nnmaxy;
            _validBounds = true;
        }        
    }

    private void renderLineGeometry(LineGeometry lgeo, Path context)
    {
    	// Each line geometry starts its own subpath, so it is never joined to earlier geometry in
    	// the same Path.
    	context.moveTo( (float)lgeo.getStartPoint().getX(), (float)lgeo.getStartPoint().getY());
    	context.lineTo( (float)lgeo.getEndPoint().getX(), (float)lgeo.getEndPoint().getY());
        if (_trackBounds)
        {
            Point p1 = lgeo.getStartPoint();
            Point p2 = lgeo.getEndPoint(); 
                
            // update the bounds for this line
            double mv = _maxY;
            double mx = _maxX;
            double x = _minX;
            double y = _minY;

            double nminx = (p1.getX() < p2.getX()) ? p1.getX() :  p2.getX();
            double nminy = (p1.getY() < p2.getY()) ? p1.getY() :  p2.getY();
            double nmaxx = (p1.getX() > p2.getX()) ? p1.getX() :  p2.getX();
            double nmaxy = (p1.getY() > p2.getY()) ? p1.getY() :  p2.getY();            

            double nnminx = nminx < x ? nminx : x;
            double nnminy = nminy < y ? nminy : y;
            double nnmaxx = nmaxx > mx ? nmaxx : mx;
            double nnmaxy = nmaxy > mv ? nmaxy : mv;

            _minX = nnminx;
            _minY = nnminy;
            _maxX = nnmaxx;
            _maxY = nnmaxy;
            _validBounds = true;
        }        
    }
    
    // font renderering properties
    private void ensureFontPaint()
    {
    	// The paint is built only once and then reused until setFont clears it. getPaint returns
    	// the shared solid paint _p, so _fontPaint is that same object; its typeface and size are
    	// what later text calls read from it.
    	if (_fontPaint == null)
    	{
    		Brush brush = new Brush();
    		brush.setFill("black");
    		Paint fp = this.getPaint(brush, 1.0, this._globalAlpha);                        
			Typeface tf = Typeface.create(this._fontFamily, Typeface.NORMAL);
			fp.setTypeface(tf);
	    	float size = (float)_fontSize;
			fp.setTextSize(size);
			_fontPaint = fp;
    	}
    	
    }
    /**
     * Holds the last string given to setFont, or the string getFont formats when none was set;
     * measureTextWidth returns 0 while it is null.
     */
    private String _font;
    /**
     * Lets setFont skip parsing when it receives the same string twice in a row.
     */
    private String _lastFont = null;        
    private String _fontFamily = "Verdana";// default is Verdana
    /**
     * The default size of 12 scaled pixels is converted to device pixels through APIHelpers.
     */
    private double _fontSize = APIHelpers.toPixelUnits(TypedValue.COMPLEX_UNIT_SP, 12.0);
    
    private Paint _fontPaint = null;    
    
    public void renderRectangle(Rectangle rect)
    {
        if (rect.getVisibility() != Visibility.VISIBLE)
        {
            return;
        }                 

        float px = (float)rect.getCanvasLeft();
        float py = (float)rect.getCanvasTop();
        float w = (float)rect.getWidth();
        float h = (float)rect.getHeight();
        // Tracking is cleared first so that a previous shape's setting cannot carry over. The
        // bounds here are just the rectangle itself, so no geometry walk is needed.
        _trackBounds = false;
        if ((rect.getFill() != null && rect.getFill().isGradient) || (rect.getStroke() != null && rect.getStroke().isGradient))
        {
            _trackBounds = true;
            _minX = px;
            _minY = py;
            _maxX = px + w;
            _maxY = py + h;
            _validBounds = true;
        }
             
        if (rect.getFill() != null)
        {            
            // The fill is drawn first and the stroke over it, so the stroke stays visible on top
            // of the fill.
            Paint fillStyle = getPaint(rect.getFill(), rect.getOpacity(), _globalAlpha);
            _context.drawRect(px, py, px+w, py+h, fillStyle);          
        }
        if (rect.getStroke() != null)
        {            
            Paint strokeStyle = getStrokePaint(rect.getStroke(), rect.getStrokeThickness(), rect.getOpacity(), _globalAlpha);
            applyDashAndCap(strokeStyle, rect);
            _context.drawRect(px, py, px+w, py+h, strokeStyle);
        }
    }

    public void renderPath(com.lorvotor.system.uicore.shapes.Path path)
    {
        if (path.getVisibility() != Visibility.VISIBLE)
            return;
       
        // A new Path is built for each call, and the same Path is used for both fill and stroke.
        Path context = new Path();
        
        Brush fill = path.getFill();
        Brush stroke = path.getStroke();

        // ensure gradients are drawn with respect to shape width/height instead of with respect to canvas size (its default)
        _trackBounds = false;
        // The bounds start inverted so the first tracked point sets them, and they stay marked
        // invalid until some geometry adds a point.
        if ((fill != null && fill.isGradient) || (stroke != null && stroke.isGradient))            
        {             
            _trackBounds = true;      
            _maxX = -Double.MAX_VALUE;
            _maxY = -Double.MAX_VALUE;
            _minX = Double.MAX_VALUE;
            _minY = Double.MAX_VALUE;
            _validBounds = false;               
        
        }
        
        // The geometry has to be walked before the paints are requested, because the gradient
        // shader reads the bounds the walk produces.
        renderGeometryHelper(path.getData(), context);
        
        if (path.getFill() != null)
        {
            Paint fillStyle = getPaint(path.getFill(), path.getOpacity(), _globalAlpha);
            _context.drawPath(context, fillStyle);            
        }                        
        if (path.getStroke() != null)
        {
            
            Paint strokeStyle = getStrokePaint(path.getStroke(), path.getStrokeThickness(), path.getOpacity(), _globalAlpha);
            applyDashAndCap(strokeStyle, path);
            _context.drawPath(context, strokeStyle);                        
        }                      
    }
    
    public void renderGeometry(Geometry geo)
    {
        Path context = new Path();        
        renderGeometryHelper(geo, context);
    }

    public void renderGeometryHelper(Geometry geo, Path context)
    {
        if (geo == null) return;
        
        // Groups are walked recursively and every child is appended into the same Path; a null
        // geometry or an unlisted type adds nothing.
        switch (geo.getType())
        {
            case GROUP: // only pathgeometry, rectanglegeometry, ellipsegeometry, and linegeometry supported at this time
                    GeometryGroup ggeo = (GeometryGroup)geo;
                    for (int i = 0; i < ggeo.getChildren().getCount(); i++)
                    {
                        renderGeometryHelper(ggeo.getChildren().getItem(i), context);
                    }                    
                break;

            case LINE:
                    renderLineGeometry((LineGeometry)geo, context);
                break;
            case RECTANGLE:
                    renderRectangleGeometry((RectangleGeometry)geo, context);
                break;
            case ELLIPSE:
                    renderEllipseGeometry((EllipseGeometry)geo, context);
                break;

            case PATH:
                    renderPathGeometry((PathGeometry)geo, context);
                break;
        }
    }

    public void renderTextBlock(TextBlock txt)
    {
        if (txt.getVisibility() != Visibility.VISIBLE)
        {
            return;
        }                     

        ensureFontPaint();        
        
        // getPaint reads fill.isGradient, so the text block needs a fill brush. The typeface and
        // size are copied onto this paint because it is the shared solid paint, which other shapes
        // may have reconfigured.
        Paint paint = getPaint(txt.getFill(), txt.getOpacity(), _globalAlpha);
        paint.setTypeface(_fontPaint.getTypeface());        
        paint.setTextSize((float)_fontSize);        
    
        // Android draws text with the left & baseline as the origin 
        double yFontOffset = txt.getCanvasTop() - paint.getFontMetrics().ascent;
        
        _context.drawText(txt.getText(), (float)txt.getCanvasLeft(), (float)yFontOffset, paint);
    }
    
    public void renderPolygon(Polygon poly)
    {
        if (poly.getVisibility() != Visibility.VISIBLE)
        {
            return;
        }
        // A polygon with no points, or a null point list, draws nothing.
        if (poly.getPoints() == null || poly.getPoints().getCount() < 1)
        {
            return;
        }                 

        Path context = new Path();
        
        Point p = poly.getPoints().getItem(0);

        Brush fill = poly.getFill();
        Brush stroke = poly.getStroke();
        
        List__1<Point> points = poly.getPoints();
        Point[] arr = points.inner;
        
        // do we need to calculate the bounding box for this polygon?
        // keep in mind it is used for both gradient fill and stroke if stroke is a gradient... applied to both at the same time. maddening, i know...
        _trackBounds = false;
        // Both branches trace the same outline. The gradient branch also computes the bounds from
        // every vertex and ends with close(), while the other branch returns to the first point
        // with an explicit line.
        if ((fill != null && fill.isGradient) || (stroke != null && stroke.isGradient))            
        {   
            _trackBounds = true;
            // build the path while computing the bounding box
            double nx, ny, nminx, nminy, nmaxx, nmaxy;
            // Example: vertices (0,0), (40,10) and (20,30) give a box from x 0 to 40 and y 0 to
            // 30, over which a gradient is spread.
            nminx = Double.MAX_VALUE;
            nmaxx = -Double.MAX_VALUE;
            nminy = Double.MAX_VALUE;
            nmaxy = -Double.MAX_VALUE;

            nx = p.getX();
            ny = p.getY(); 
            
            if (nx < nminx) nminx = nx;
            if (ny < nminy) nminy = ny;
            if (nx > nmaxx) nmaxx = nx;
            if (ny > nmaxy) nmaxy = ny;
            context.moveTo((float)nx, (float)ny);
            for (int i = 1; i < points.getCount(); i++)
            {
                nx = arr[i].getX();
                ny = arr[i].getY();
                context.lineTo((float)nx, (float)ny);
                if (nx < nminx) nminx = nx;
                if (ny < nminy) nminy = ny;
                if (nx > nmaxx) nmaxx = nx;
                if (ny > nmaxy) nmaxy = ny;
            }            
            context.close();
            _minX = nminx; 
            _minY = nminy;
            _maxX = nmaxx;
            _maxY = nmaxy;                        
            _validBounds = true;            
        }        
        else
        {     
            context.moveTo((float)poly.getPoints().getItem(0).getX(), (float)poly.getPoints().getItem(0).getY());
            for (int i = 1; i < poly.getPoints().getCount(); i++)            
            {
                context.lineTo( (float)poly.getPoints().getItem(i).getX(), (float)poly.getPoints().getItem(i).getY());
            }
            context.lineTo( (float)poly.getPoints().getItem(0).getX(), (float)poly.getPoints().getItem(0).getY());
        }                
        if (poly.getFill() != null)
        {
            Paint fillStyle = getPaint(poly.getFill(), poly.getOpacity(), _globalAlpha);
            
            _context.drawPath(context, fillStyle); 
            
        }
        if (poly.getStroke() != null)
        {
            Paint strokeStyle = getStrokePaint(poly.getStroke(), poly.getStrokeThickness(), poly.getOpacity(), _globalAlpha);
            applyDashAndCap(strokeStyle, poly);
            _context.drawPath(context, strokeStyle);            
        }        
    }

    public void renderPolyline(Polyline polyl)
    {
        if (polyl.getVisibility() != Visibility.VISIBLE)
        {
            return;
        }
        if (polyl.getPoints() == null || polyl.getPoints().getCount() < 1)
        {
            return;
        }                     
        Path context = new Path();
        
        Point p = polyl.getPoints().getItem(0);

        Brush fill = polyl.getFill();
        Brush stroke = polyl.getStroke();

        List__1<Point> points = polyl.getPoints();
        Point[] arr = points.inner;
        
        // do we need to calculate the bounding box for this polyline?
        // keep in mind it is used for both gradient fill and stroke if stroke is a gradient... applied to both at the same time. maddening, i know...
        _trackBounds = false;
        // A polyline is left open. Filling it still covers the area enclosed by joining its last
        // point back to the first, because Android fills an open path as if it were closed.
        if ((fill != null && fill.isGradient) || (stroke != null && stroke.isGradient))            
        {             
            _trackBounds = true;                 
        }        
        if (_trackBounds)
        {
            // build the path while computing the bounding box
            double nx, ny, nminx, nminy, nmaxx, nmaxy;
            nminx = Double.MAX_VALUE;
            nmaxx = -Double.MAX_VALUE;
            nminy = Double.MAX_VALUE;
            nmaxy = -Double.MAX_VALUE;

            nx = p.getX();
            ny = p.getY(); 
            if (nx < nminx) nminx = nx;
            if (ny < nminy) nminy = ny;
            if (nx > nmaxx) nmaxx = nx;
            if (ny > nmaxy) nmaxy = ny;
            context.moveTo( (float)nx, (float)ny);
            for (int i = 1; i < points.getCount(); i++)
            {
                nx = arr[i].getX();
                ny = arr[i].getY();
                context.lineTo((float)nx, (float)ny);
                if (nx < nminx) nminx = nx;
                if (ny < nminy) nminy = ny;
                if (nx > nmaxx) nmaxx = nx;
                if (ny > nmaxy) nmaxy = ny;
            }            
            _minX = nminx; 
            _minY = nminy;
            _maxX = nmaxx;
            _maxY = nmaxy;                        
            _validBounds = true;            
        }
        else
        { 
            context.moveTo( (float)polyl.getPoints().getItem(0).getX(), (float)polyl.getPoints().getItem(0).getY() );            
            for (int i = 1; i < polyl.getPoints().getCount(); i++)
            {
                context.lineTo((float)polyl.getPoints().getItem(i).getX(), (float)polyl.getPoints().getItem(i).getY() );
            }            
        }                
        if (polyl.getFill() != null)
        {
            Paint fillStyle = getPaint(polyl.getFill(), polyl.getOpacity(), _globalAlpha);
            
            _context.drawPath(context, fillStyle);                        
        }
        if (polyl.getStroke() != null)
        {
            Paint strokeStyle = getStrokePaint(polyl.getStroke(), polyl.getStrokeThickness(), polyl.getOpacity(), _globalAlpha);
            applyDashAndCap(strokeStyle, polyl);
            
            _context.drawPath(context, strokeStyle);  
        }
    }

    public void renderContentControl(DataTemplateRenderInfo ri, ContentControl control)
    {
        // Only COLLAPSED is skipped here, so a hidden control whose template can render is still
        // drawn.
        if (control.getVisibility() == Visibility.COLLAPSED)
            return;
        
        DataTemplate template = control.getContentTemplate();
        if (template == null || template.getRender() == null)
            return;
        // The template's render callback receives the canvas, the control's canvas position and
        // its content, and does all the drawing itself.
        ri.context = _context;
        ri.xPosition = control.getCanvasLeft();
        ri.yPosition = control.getCanvasTop();
        ri.data = control.getContent();
        template.getRender().invoke(ri);
    }

    public void applyTransform( Transform trans )
    {
        // Canvas calls apply to later drawing in reverse order of how they were issued, so a
        // group's children are issued last-first to make the first child act first on the points.
        if (TransformGroup.class.isInstance(trans))
        {
            // apply transformations in REVERSE ORDER
            TransformGroup group = (TransformGroup)trans;
            for (int i=group.getChildren().getCount()-1; i >= 0; i--)
            {
                applyTransform( group.getChildren().getItem( i ) );
            }
            return;
        }
        else if ( TranslateTransform.class.isInstance(trans) )
        {
            TranslateTransform t = (TranslateTransform)trans;
            _context.translate((float)t.getX(), (float)t.getY());            
        }
        else if ( RotateTransform.class.isInstance(trans))
        {
            RotateTransform t = (RotateTransform)trans;
            // Moving to the center, rotating and moving back turns the drawing about that center.
            // Canvas.rotate takes degrees, and transform types not handled here are ignored.
            _context.translate((float)t.getCenterX(), (float)t.getCenterY()); 
            _context.rotate((float)t.getAngle());
            _context.translate((float)-t.getCenterX(), (float)-t.getCenterY());
        }       
	}

	public void renderLine(Line line)
	{
		// If the line is not visible, then nothing is rendered
		if (line.getVisibility() != Visibility.VISIBLE)
		{
			return;
		}
		
		_trackBounds = false;
		if ((line.getFill() != null && line.getFill().isGradient) || (line.getStroke() != null && line.getStroke().isGradient))
		{
			_trackBounds = true;
			// The gradient box is the line's bounding box; for a horizontal or vertical line one
			// of its sides has zero length.
			_minX = Math.min(line.getX1(), line.getX2());
			_maxX = Math.max(line.getX1(), line.getX2());
			_minY = Math.min(line.getY1(), line.getY2());
			_maxY = Math.max(line.getY1(), line.getY2());
			_validBounds = true;
		}

		// Draw fill
		if ( line.getFill() != null )
		{
	        Paint fillStyle = getPaint(line.getFill(), line.getOpacity(), _globalAlpha);
	        
	        // A fill brush is drawn as a plain line using the fill paint's color, before the
	        // stroke is drawn over it.
	        _context.drawLine((float)line.getX1(), (float)line.getY1(), (float)line.getX2(), (float)line.getY2(), fillStyle);
		}
		
		// Draw stroke
		if ( line.getStroke() != null )
		{
            Paint strokeStyle = getStrokePaint(line.getStroke(), line.getStrokeThickness(), line.getOpacity(), _globalAlpha);
            applyDashAndCap(strokeStyle, line);
            
            _context.drawLine((float)line.getX1(), (float)line.getY1(), (float)line.getX2(), (float)line.getY2(), strokeStyle);  
		}
		
		if (_trackBounds)
        {            
            _minX = Double.MAX_VALUE;
            _maxX = -Double.MAX_VALUE;
            _minY = Double.MAX_VALUE;
            _maxY = -Double.MAX_VALUE;

            double nminx = (line.getX1() < line.getX2()) ? line.getX1() :  line.getX2();
            double nminy = (line.getY1() < line.getY2()) ? line.getY1() :  line.getY2();
            double nmaxx = (line.getX1() > line.getX2()) ? line.getX1() :  line.getX2();
            double nmaxy = (line.getY1() > line.getY2()) ? line.getY1() :  line.getY2();            

            double nnminx = nminx < _minX ? nminx : _minX;
            double nnminy = nminy < _minY ? nminy : _minY;
            double nnmaxx = nmaxx > _maxX ? nmaxx : _maxX;
            double nnmaxy = nmaxy > _maxY ? nmaxy : _maxY;

            _minX = nnminx;
            _minY = nnminy;
            _maxX = nnmaxx;
            _maxY = nnmaxy;

        }

	}

	public Object setData(Object data)
	{
		// Every drawing method uses this canvas, so setData must be called with a Canvas before
		// any of them. Any other type fails the cast.
		_context = (Canvas)data;
		return _context;
	}

	public Object getData()
	{
		return _context;
	}

	public void save()
	{
		// Saves the canvas matrix and clip so a later restore can undo transforms and clips
		// applied in between.
		_context.save();
	}

	public void scale( double scaleX, double scaleY )
	{
        _context.scale((float)scaleX, (float)scaleY);
	}

	public void translate(double translateX, double translateY)
	{
		_context.translate((float)translateX, (float)translateY);
	}

	public void drawImage(Object image, double x, double y, double width, double height, double opacity)
    {
    }

	public  void drawImage(Object image, double sx, double sy, double sw, double sh, double x, double y, double width, double height, double opacity)
    {
    }

    public void setRectangleClip(Rect rect)
	{
        // Canvas.clipRect intersects with the current clip, so clips can only shrink; wrap the
        // call in save and restore to undo it.
        _context.clipRect((float)rect.getLeft(), (float)rect.getTop(), (float)rect.getLeft() + (float)rect.getWidth(), (float)rect.getTop() + (float)rect.getHeight());        
	}

	public void restore()
	{
		_context.restore();
	}

	// clears the whole canvas, the given rectangle is not used
	public void clearRectangle( double x, double y, double width, double height)
	{
		_context.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

	public int[] getPixelAt(int x, int y)
	{
		// Pixels come from the bitmap given to setBitmap, not from the canvas itself. The result
		// is ordered red, green, blue, alpha, and an empty array means no bitmap was set or the
		// point lies outside it.
		if (_bitmap != null && x >= 0 && y >= 0 && x < _bitmap.getWidth() && y < _bitmap.getHeight())
		{
			int pixel = _bitmap.getPixel(x, y);
			return new int[] { android.graphics.Color.red(pixel), android.graphics.Color.green(pixel), android.graphics.Color.blue(pixel), android.graphics.Color.alpha(pixel) };
		}
		return new int[0];
	}
	
	public void setFont(String f)
	{
		_font = f;
		
		// A null font clears _font and leaves the current family and size as they are; getFont
		// then rebuilds the string from them.
		if(f == null || f.equals(_lastFont))
			return;//if the requested font hasn't actually changed, don't parse it again and do other font work
		
		_lastFont = f;

	    
		String fontFamily = "Verdana";// default is Verdana
		double fontSize = APIHelpers.toPixelUnits(TypedValue.COMPLEX_UNIT_SP, 12.0);		
	 
		// The expected format is "family;size". "Arial;14" gives the family Arial and a size of 14
		// pixels as written, without the sp conversion. "Arial" alone resets the size to the 12 sp
		// default, and a non-numeric size makes parseDouble throw.
		String[] splits = f.split(";");
		if(splits.length > 0)
			fontFamily = splits[0];
		if(splits.length > 1)
			fontSize = Double.parseDouble(splits[1]);
		
		_fontFamily = fontFamily;
		_fontSize = fontSize;
		
		// The font paint is discarded and rebuilt at once, so the new family and size take effect
		// on the next text call.
		_fontPaint = null;

		this.ensureFontPaint();
	}
	
	public String getFont()
	{
		// Without an explicit font, the string is formed from the current family and pixel size,
		// such as Verdana followed by the 12 sp size in pixels.
		if(_font == null)
			_font = _fontFamily + ";" + _fontSize;
		
		
		return _font;
	}
	
	public double measureTextWidth(String text)
	{
		double res = 0.0;
		
		if (_font == null)
		{ // if a font was not set, just return 0
			return res;
		}

		this.ensureFontPaint();
		
		// The width comes from the font paint's typeface and text size, in pixels.
		res = _fontPaint.measureText(text);
		
		return res;
	}
	
	public void setOpacity(double opacity)
	{
		// The value is not applied to the canvas. It is multiplied into the alpha of every color
		// and gradient stop built afterwards.
		_globalAlpha = opacity;
	}
	
	public Object getUnderlyingContext()
	{
		return _context;
	}

	public void applyStyle(Shape shape, Style style)
	{
		// Only the parts the style defines are copied: brushes that are not null and numbers that
		// are not NaN. Anything else on the shape is left unchanged.
		if (style == null || shape == null)
		{
			return;
		}
		if (style.getFill() != null)
		{
			shape.setFill(style.getFill());
		}
		if (style.getStroke() != null)
		{
			shape.setStroke(style.getStroke());
		}
		if (!Double.isNaN(style.getOpacity()))
		{
			shape.setOpacity(style.getOpacity());
		}
		if (!Double.isNaN(style.getStrokeThickness()))
		{
			shape.setStrokeThickness(style.getStrokeThickness());
		}
	}

	public void enableDropShadow(String color, double offsetX, double offsetY, double blurRadius)
	{
		// TODO: Dummy stub
		return;
		
	}

	public void disableDropShadow()
	{
		// TODO: Dummy stub
		return;
		
	}

	public void renderTextBlockInRect(TextBlock textBlock, Rect rect)
	{
		//TODO: Dummy stub
		return;
		
	}

	public void setBitmap(Bitmap bitmap)
	{
		// getPixelAt reads this bitmap, so its results reflect the drawing only when this is the
		// bitmap the canvas draws into.
		_bitmap = bitmap;
	}
		
}

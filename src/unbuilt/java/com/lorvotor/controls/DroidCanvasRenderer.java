/*
 * Draws shapes, paths, text and transforms onto an Android Canvas handed in through setData, as an
 * IRenderer. When a shape's fill or stroke brush is a gradient, each render method records that
 * shape's bounding box in _minX/_minY/_maxX/_maxY and sets _validBounds. getPaint and
 * getStrokePaint then stretch the gradient shader over that box, and otherwise fall back to a
 * solid colour. Path rendering walks geometry, then figures, then segments into one android Path,
 * with _lastSegmentPoint carrying the pen position from one segment to the next. Paint objects are
 * cached and reused, so a returned Paint is only good until the next paint request. Font state set
 * by setFont or setFontInfo builds a cached _fontPaint that the text methods and measureTextWidth
 * read.
 */
package com.lorvotor.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

class DroidCanvasRenderer implements IRenderer
{
	/**
	 * Only getPixelAt reads this; it is set by setBitmap and is not tied to _context here.
	 */
	private Bitmap _bitmap;
	/**
	 * Target of every draw call; setData must assign it before any render, transform or clip
	 * method is used.
	 */
	private Canvas _context;
	/**
	 * Packs the brush colour into an Android ARGB int, scaling alpha by both the shape and the
	 * global opacity. For example, A=200, opacity 0.5 and global 0.9 give 200*0.5*0.9 = 90 after
	 * the int cast truncates. A null colour yields fully transparent black (all channels 0).
	 */
	private int GetDroidColor(Brush igBrush, double opacity, double globalOpacity)
	{
		com.lorvotor.controls.Color ig = ((com.lorvotor.controls.Color)igBrush.getColor());
		int r;
		int g;
		int b;
		int alpha;
		if (ig == null)
		{
			r = (int)0;
			g = (int)0;
			b = (int)0;
			alpha = (int)0;
		}
		else
		{
			// Masking to 0..255 comes before the opacity scaling; the cast then truncates toward
			// zero rather than rounding.
			alpha = (int)(((int)((int)(ig.getA())) & 255) * opacity * globalOpacity);
			r = (int)(ig.getR()) & 255;
			g = (int)(ig.getG()) & 255;
			b = (int)(ig.getB()) & 255;
		}

		int ret = android.graphics.Color.argb((int)alpha, (int)r, (int)g, (int)b);
		return ret;
	}

	/**
	 * _trackBounds says whether the geometry now being built should extend the box; _validBounds
	 * says the box holds at least one point, which getPaint and getStrokePaint need before they
	 * apply a gradient.
	 */
	private boolean _trackBounds = false;
	private boolean _validBounds = false;
	/**
	 * Box corners in canvas coordinates; some renderers start them inverted (min at
	 * Double.MAX_VALUE, max at -Double.MAX_VALUE) so the first point sets both.
	 */
	private double _minX;
	private double _minY;
	private double _maxX;
	private double _maxY;
	/**
	 * One fill Paint per brush kind: setShader is only ever called on the two gradient paints, so
	 * the solid paint _p never carries a shader left over from a gradient.
	 */
	private Paint _p = new Paint();
	private Paint _gp = new Paint();
	private Paint _rgp = new Paint();
	/**
	 * Radial is tested before linear. A gradient brush with no valid bounds drops to the solid
	 * branch, which uses whatever colour the brush's getColor returns.
	 */
	private Paint getPaint(Brush fill, double opacity, double globalOpacity)
	{
		if (fill.isRadialGradient && _validBounds)
		{
			RadialGradientBrush b = (RadialGradientBrush)(Object)fill;
			Paint p = _rgp;
			p.setAntiAlias(true);
			SetRadialGradientInfo(b, p, opacity, globalOpacity);
			return p;
		}
		else if (fill.isGradient && _validBounds)
		{
			LinearGradientBrush b = (LinearGradientBrush)(Object)fill;
			Paint p = _gp;
			p.setAntiAlias(true);
			SetGradientInfo(b, p, opacity, globalOpacity);
			return p;
		}
		else
		{
			Paint p = _p;
			p.setAntiAlias(true);
			p.setColor(GetDroidColor(fill, opacity, globalOpacity));
			return p;
		}	}

	/**
	 * Three cases set the centre and radii. With absolute plus custom direction the brush values
	 * are used as is. With custom direction alone they are fractions of the box: bounds x 100..300
	 * with centerX 0.25 gives 100+0.25*200 = 150, and radiusX 0.5 gives 100. Otherwise the centre
	 * is the box middle while the radii are still scaled fractions. An absolute brush without
	 * custom direction takes the default branch.
	 */
	private void SetRadialGradientInfo(RadialGradientBrush b, Paint p, double opacity, double globalOpacity)
	{
		// Every branch below overwrites these starting values.
		float centerX = 0.5f, centerY = 0.5f, radiusX = 0.5f, radiusY = 0.5f;
		int[] colors = new int[b.gradientStops.length];
		float[] positions = new float[b.gradientStops.length];
		if (b.isAbsolute && b.useCustomDirection)
		{
			centerX = (float)b.centerX;
			centerY = (float)b.centerY;
			radiusX = (float)b.radiusX ;
			radiusY = (float)b.radiusY ;
		}
		else if (b.useCustomDirection)
		{
			// The X and Y scales are computed separately, so a wide, short box gives unequal radii
			// before they are merged below.
			double ratio = _maxX - _minX;
			double cX = _minX + b.centerX * ratio;
			double rX =  b.radiusX * ratio;
			ratio = _maxY - _minY;
			double cY = _minY + b.centerY * ratio;
			double rY = b.radiusY * ratio;
			centerX = (float)cX;
			radiusX = (float)rX;
			centerY = (float)cY;
			radiusY = (float)rY;
		}
		else
		{
			double ratio = _maxX - _minX;
			double cX = _minX + .5 * ratio;
			double rX =  b.radiusX * ratio;
			ratio = _maxY - _minY;
			double cY = _minY + .5 * ratio;
			double rY = b.radiusY * ratio;
			centerX = (float)cX;
			radiusX = (float)rX;
			centerY = (float)cY;
			radiusY = (float)rY;

		}
		// Stop colours use the same alpha formula as GetDroidColor; colours and positions stay in
		// stop order, parallel arrays indexed alike.
		for (int i = 0; i < b.gradientStops.length; i++)
		{
			com.lorvotor.controls.Color ig = ((com.lorvotor.controls.Color)b.gradientStops[i].getColor());
			int androidColor = android.graphics.Color.argb((int)(((int)((int)(ig.getA())) & 255) * opacity * globalOpacity),
				(int)(ig.getR()) & 255,
				(int)(ig.getG()) & 255,
				(int)(ig.getB()) & 255);
			double offset = b.gradientStops[i].offset;

			colors[i] = androidColor;
			positions[i] = (float)offset;
		}
		// RadialGradient is circular, so the larger of the two radii is used. MIRROR reflects the
		// colours again beyond that radius.
		RadialGradient rg = new RadialGradient((float)centerX,
			(float)centerY, (float)Math.max(radiusX, radiusY),
			(int[]) colors, (float[])positions, Shader.TileMode.MIRROR);
		p.setShader(rg);
	}
	/**
	 * With custom direction, the start and end fractions map onto the box: bounds x 0..200 and y
	 * 0..100 with startX 0, endX 1 and startY = endY = 0.5 give a horizontal axis from (0,50) to
	 * (200,50). Without it, the axis runs diagonally from the box's top-left to its bottom-right
	 * corner.
	 */
	private void SetGradientInfo(LinearGradientBrush b, Paint p, double opacity, double globalOpacity)
	{
		int[] colors = new int[b.gradientStops.length];
		float[] positions = new float[b.gradientStops.length];

		float x0,x1,y0,y1;
		if (b.useCustomDirection)
		{
			double ratio = _maxX - _minX;
			double minX = _minX + b.startX * ratio;
			double maxX = _minX + b.endX * ratio ;
			ratio = _maxY - _minY;
			double minY = _minY + b.startY * ratio;
			double maxY = _minY + b.endY * ratio;
			x0 = (float)minX;
			x1 = (float)maxX;
			y0 = (float)minY;
			y1 = (float)maxY;
		}
		else
		{
			x0 = (float)_minX;
			x1 = (float)_maxX;
			y0 = (float)_minY;
			y1 = (float)_maxY;
		}
		for (int i = 0; i < b.gradientStops.length; i++)
		{
			com.lorvotor.controls.Color ig = ((com.lorvotor.controls.Color)b.gradientStops[i].getColor());
			int androidColor = android.graphics.Color.argb((int)(((int)((int)(ig.getA())) & 255) * opacity * globalOpacity),
				(int)(ig.getR()) & 255,
				(int)(ig.getG()) & 255,
				(int)(ig.getB()) & 255);
			double offset = b.gradientStops[i].offset;

			colors[i] = androidColor;
			positions[i] = (float)offset;
		}
		// Android's array-based gradient constructors expect matching colour and position lengths,
		// with at least two colours.
		p.setShader(new LinearGradient(x0,y0,x1,y1,(int[]) colors,(float[]) positions, Shader.TileMode.MIRROR));
	}

	/**
	 * Stroke paints are kept apart from fill paints because they get STROKE style and a width,
	 * while the fill paints keep their default fill style.
	 */
	private Paint _p2 = new Paint();
	private Paint _gp2 = new Paint();
	private Paint _rgp2 = new Paint();
	/**
	 * Uses the same radial, linear, solid choice as getPaint, adding stroke style and the given
	 * thickness as the stroke width.
	 */
	private Paint getStrokePaint(Brush stroke, double thickness, double opacity, double globalOpacity)
	{
		if (stroke.isRadialGradient && _validBounds)
		{
			RadialGradientBrush b = (RadialGradientBrush)(Object)stroke;
			Paint p = _rgp2;
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth((float)thickness);
			SetRadialGradientInfo(b, p, opacity, globalOpacity);
			return p;
		}
		else if (stroke.isGradient && _validBounds)
		{
			LinearGradientBrush b = (LinearGradientBrush)(Object)stroke;
			Paint p = _gp2;
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth((float)thickness);
			SetGradientInfo(b, p, opacity, globalOpacity);
			return p;
		}
		else
		{
			Paint p = _p2;
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth((float)thickness);
			p.setColor(GetDroidColor(stroke, opacity, globalOpacity));
			return p;
		}	}

	/**
	 * Multiplier applied to every brush alpha; setOpacity sets it and it starts at 1.0, which
	 * leaves alpha unchanged.
	 */
	private double _globalAlpha = 1.0;

	/**
	 * Only VISIBLE rectangles draw. The gradient box is the rectangle itself and replaces any
	 * earlier box outright. Corner radii are clamped to half the size: width 40 with radiusX 30
	 * becomes 20. The fill is drawn before the stroke so the outline lands on top.
	 */
	public void renderRectangle(Rectangle rectangle)
	{
		if (rectangle.getVisibility() != Visibility.VISIBLE)
		{
			return;
		}
		Brush fill = (Brush)(rectangle.getFill()),
			stroke = (Brush)(rectangle.getStroke());

		// Recomputed for each shape, so tracking never carries over from the previous shape.
		_trackBounds = (fill != null && fill.isGradient) || (stroke != null && stroke.isGradient);
		float left = (float)rectangle.getCanvasLeft();
		float top = (float)rectangle.getCanvasTop();
		float width = (float)rectangle.getWidth();
		float height = (float)rectangle.getHeight();
		float radiusX = (float)rectangle.getRadiusX();
		float radiusY = (float)rectangle.getRadiusY();
		if (_trackBounds)
		{
			_minX = left;
			_minY = top;
			_maxX = left + width;
			_maxY = top + height;
			_validBounds = true;
		}
		if (radiusX > width / 2.0)
		{
			radiusX = (float)(width / 2.0);
		}
		if (radiusY > height / 2.0)
		{
			radiusY = (float)(height / 2.0);
		}
		// A positive radius on either axis is enough to choose the rounded-rectangle path.
		if (radiusX > 0 || radiusY > 0)
		{
			android.graphics.Path p = new android.graphics.Path();
			if (fill != null)
			{
				_context.drawRoundRect(new RectF(left, top, left + width, top + height), (float)radiusX, (float)radiusY, getPaint(fill, rectangle.getOpacity(), _globalAlpha));
			}

			if (stroke != null)
			{
				_context.drawRoundRect(new RectF(left, top, left + width, top + height), (float)radiusX, (float)radiusY, getStrokePaint(stroke, rectangle.getStrokeThickness(), rectangle.getOpacity(), _globalAlpha));
			}

		}
		else
		{
			// The square-cornered branch rereads the same rectangle properties and draws fill,
			// then stroke, with drawRect.
			if (rectangle.getFill() != null)
			{
				_context.drawRect(
					(float)rectangle.getCanvasLeft(),
					(float)rectangle.getCanvasTop(),
					((float)rectangle.getCanvasLeft()) + ((float)rectangle.getWidth()),
					((float)rectangle.getCanvasTop()) + ((float)rectangle.getHeight()),
					getPaint(rectangle.getFill(), rectangle.getOpacity(), _globalAlpha));
			}
			if (rectangle.getStroke() != null)
			{
				_context.drawRect((float)rectangle.getCanvasLeft(), (float)rectangle.getCanvasTop(), ((float)rectangle.getCanvasLeft()) + ((float)rectangle.getWidth()), ((float)rectangle.getCanvasTop()) + ((float)rectangle.getHeight()), getStrokePaint(rectangle.getStroke(), rectangle.getStrokeThickness(), rectangle.getOpacity(), _globalAlpha));
			}
		}
	}
	/**
	 * Current pen position in shape coordinates. Arcs start from it, and Bezier bounds use it as
	 * the curve's first point; figure starts and each segment renderer update it.
	 */
	private Point _lastSegmentPoint;
	/**
	 * The box is reset to inverted extremes and _validBounds cleared, so only points added while
	 * building this path count. A path that adds no tracked point leaves gradients falling back to
	 * solid colour. The whole geometry goes into one Path, which is filled and then stroked.
	 */
	public void renderPath(Path path)
	{
		if (path.getVisibility() != Visibility.VISIBLE)
		{
			return;
		}
		android.graphics.Path p = new android.graphics.Path();
		Brush fill = (Brush)(path.getFill()),
			stroke = (Brush)(path.getStroke());
		_trackBounds = (fill != null && fill.isGradient) || (stroke != null && stroke.isGradient);
		if (_trackBounds)
		{
			_maxX = -Double.MAX_VALUE;
			_maxY = -Double.MAX_VALUE;
			_minX = Double.MAX_VALUE;
			_minY = Double.MAX_VALUE;
			_validBounds = false;
		}
		renderGeometryHelper((Geometry)(path.getData()), p);
		if (path.getFill() != null)
		{
			_context.drawPath(p, getPaint(path.getFill(), path.getOpacity(), _globalAlpha));
		}
		if (path.getStroke() != null)
		{
			_context.drawPath(p, getStrokePaint(path.getStroke(), path.getStrokeThickness(), path.getOpacity(), _globalAlpha));
		}
	}

	/**
	 * Builds into a throwaway Path, so its only lasting effects are on _lastSegmentPoint and, when
	 * tracking is on, on the bounds.
	 */
	public void renderGeometry(Geometry geometry)
	{
		android.graphics.Path p = new android.graphics.Path();
		renderGeometryHelper(geometry, p);
	}

	/**
	 * Null geometry adds nothing. Group children recurse in order into the same Path, so the whole
	 * group is filled and stroked as one shape. Types the switch does not list add nothing.
	 */
	public void renderGeometryHelper(Geometry geometry, android.graphics.Path p)
	{
		if (geometry == null)
		{
			return;
		}
		GeometryType type = geometry.getType();
		switch (type)
		{
			case PATH:
				renderPathGeometry((PathGeometry)geometry, p);
				break;
			case GROUP:
				for (int i = 0; i < ((GeometryGroup)geometry).getChildren().getCount(); i++)
				{
					renderGeometryHelper((Geometry)(((GeometryGroup)geometry).getChildren().getItem(i)), p);
				}
				break;
			case LINE:
				renderLineGeometry((LineGeometry)geometry, p);
				break;
			case RECTANGLE:
				renderRectangleGeometry((RectangleGeometry)geometry, p);
				break;
			case ELLIPSE:
				renderEllipseGeometry((EllipseGeometry)geometry, p);
				break;
		}
	}

	/**
	 * Builds the ellipse as two arcs, from the top point (cx, cy-ry) down to the bottom point and
	 * back to the top. Tracking is off while the arcs run so the arc estimator does not add its
	 * own points; the exact box centre ± radii is merged afterwards. Centre (50,50) with rx 30 and
	 * ry 20 gives x 20..80 and y 30..70.
	 */
	private void renderEllipseGeometry(EllipseGeometry ellipseGeometry, android.graphics.Path p)
	{
		p.moveTo((float)ellipseGeometry.getCenter().getX(), (float)(ellipseGeometry.getCenter().getY() - ellipseGeometry.getRadiusY()));
		_lastSegmentPoint = new Point(ellipseGeometry.getCenter().getX(), ellipseGeometry.getCenter().getY() - ellipseGeometry.getRadiusY());
		ArcSegment bottomArc = new ArcSegment();
		bottomArc.setPoint(new Point(ellipseGeometry.getCenter().getX(), ellipseGeometry.getCenter().getY() + ellipseGeometry.getRadiusY()));
		bottomArc.setIsLargeArc(false);
		bottomArc.setSize(new Size(ellipseGeometry.getRadiusX(), ellipseGeometry.getRadiusY()));
		ArcSegment topArc = new ArcSegment();
		topArc.setPoint(new Point(ellipseGeometry.getCenter().getX(), ellipseGeometry.getCenter().getY() - ellipseGeometry.getRadiusY()));
		topArc.setIsLargeArc(false);
		topArc.setSize(new Size(ellipseGeometry.getRadiusX(), ellipseGeometry.getRadiusY()));
		// The caller's tracking flag is saved and restored, so the ellipse does not alter it for
		// later geometry.
		boolean oldTrack = _trackBounds;
		_trackBounds = false;
		renderArcSegment(bottomArc, p);
		renderArcSegment(topArc, p);
		p.close();
		_trackBounds = oldTrack;
		if (!_trackBounds)
		{
			return;
		}
		double minX = ellipseGeometry.getCenter().getX() - ellipseGeometry.getRadiusX();
		double maxX = ellipseGeometry.getCenter().getX() + ellipseGeometry.getRadiusX();
		double minY = ellipseGeometry.getCenter().getY() - ellipseGeometry.getRadiusY();
		double maxY = ellipseGeometry.getCenter().getY() + ellipseGeometry.getRadiusY();
		double currMaxX = _maxX;
		double currMaxY = _maxY;
		double currMinX = _minX;
		double currMinY = _minY;
		// assign the current min values
		// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
		// transformed the coords
		_minX = minX < currMinX ? minX : currMinX;
		_minY = minY < currMinY ? minY : currMinY;

		// assign the current max values
		// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
		// transformed the coords
		_maxX = maxX > currMaxX ? maxX : currMaxX;
		_maxY = maxY > currMaxY ? maxY : currMaxY;
		_validBounds = true;
	}

	/**
	 * Each figure is appended in order to the same Path, each starting its own contour with
	 * moveTo.
	 */
	private void renderPathGeometry(PathGeometry pathGeometry, android.graphics.Path p)
	{
		PathFigureCollection figures = pathGeometry.getFigures();
		int count = figures.getCount();
		for (int i = 0; i < count; i++)
		{
			renderFigure((PathFigure)(figures.getItem(i)), p);
		}
	}

	/**
	 * A null figure or start point is skipped. Otherwise the start point begins a new contour,
	 * extends the box and becomes the pen position, and the segments follow.
	 */
	private void renderFigure(PathFigure figure, android.graphics.Path p)
	{
		Point pt = figure == null ? null : figure.getStartPoint();
		if (p == null || pt == null)
		{
			return;
		}
		// move to the start point
		double x = pt.getX();
		double y = pt.getY();
		p.moveTo((float)pt.getX(), (float)pt.getY());
		if (_trackBounds)
		{
			double currMaxX = _maxX;
			double currMaxY = _maxY;
			double currMinX = _minX;
			double currMinY = _minY;
			// assign the current min values
			// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
			// transformed the coords
			_minX = x < currMinX ? x : currMinX;
			_minY = y < currMinY ? y : currMinY;

			// assign the current max values
			// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
			// transformed the coords
			_maxX = x > currMaxX ? x : currMaxX;
			_maxY = y > currMaxY ? y : currMaxY;
			_validBounds = true;
		}
		_lastSegmentPoint = pt;
		PathSegmentCollection segments = figure.getSegments();
		int count = segments.getCount();
		for (int i = 0; i < count; i++)
		{
			renderSegment((PathSegment)(segments.getItem(i)), p);
		}

		// since the path figure is closed, draw the final line back to the start
		if (figure.getIsClosed() && (_lastSegmentPoint.getX() != pt.getX() || _lastSegmentPoint.getY() != pt.getY()))
		{
			p.lineTo((float)pt.getX(), (float)pt.getY());
		}
		if (figure.getIsClosed())
		{
			p.close();
		}
	}

	/**
	 * Samples the cubic Bezier in steps of 0.02 from t = 0 and widens the box to the sampled curve
	 * points, not to the control points, which keeps it close to the drawn curve. For x0=0, x1=0,
	 * x2=100, x3=100 at t=0.5: 0.125*0 + 0.375*0 + 0.375*100 + 0.125*100 = 50.
	 */
	private void UpdateBoundsFromBezier(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3)
	{
		double delta = .02;
		double currMinX = _minX;
		double currMinY = _minY;
		double currMaxX = _maxX;
		double currMaxY = _maxY;

		for (double t = 0; t <= 1; t += delta)
		{
			double currX = (1-t)*(1-t)*(1-t)*x0 + 3*(1-t)*(1-t)*t*x1 + 3*(1-t)*t*t*x2 + t*t*t*x3;
			double currY = (1-t)*(1-t)*(1-t)*y0 + 3*(1-t)*(1-t)*t*y1 + 3*(1-t)*t*t*y2 + t*t*t*y3;

			currMinX = currX < currMinX ? currX : currMinX;
			currMinY = currY < currMinY ? currY : currMinY;

			currMaxX = currX > currMaxX ? currX : currMaxX;
			currMaxY = currY > currMaxY ? currY : currMaxY;
		}
		_minX = currMinX;
		_minY = currMinY;

			// assign the current max values
			// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
			// transformed the coords
		_maxX = currMaxX;
		_maxY = currMaxY;
		_validBounds =true;
	}

	/**
	 * Types the switch does not list add nothing and leave the pen position where it was.
	 */
	private void renderSegment(PathSegment segment, android.graphics.Path p)
	{
		PathSegmentType type = segment.getType();
		switch (type)
		{
			case LINE:
				renderLineSegment(((LineSegment)segment), p);
				break;
			case POLY_LINE:
				renderPolyLineSegment(((PolyLineSegment)segment), p);
				break;
			case ARC:
				renderArcSegment(((ArcSegment)segment), p);
				break;
			case BEZIER:
				renderBezierSegment((BezierSegment)segment, p);
				break;
			case POLY_BEZIER:
				renderPolyBezierSegment((PolyBezierSegment)segment, p);
				break;
		}
	}

	/**
	 * Adds a cubic curve from the current point and moves _lastSegmentPoint to its end point.
	 */
	private void renderBezierSegment(BezierSegment segment, android.graphics.Path p)
	{
		p.cubicTo((float)segment.getPoint1().getX(),
			(float)segment.getPoint1().getY(),
			(float)segment.getPoint2().getX(),
			(float)segment.getPoint2().getY(),
			(float)segment.getPoint3().getX(),
			(float)segment.getPoint3().getY());

		// The bounds use the previous pen position as the curve's first point, so
		// _lastSegmentPoint must be current when this segment is reached.
		if (_trackBounds)
		{
			UpdateBoundsFromBezier(
				(float)_lastSegmentPoint.getX(),
				(float)_lastSegmentPoint.getY(),
				(float)segment.getPoint1().getX(),
				(float)segment.getPoint1().getY(),
				(float)segment.getPoint2().getX(),
				(float)segment.getPoint2().getY(),
				(float)segment.getPoint3().getX(),
				(float)segment.getPoint3().getY());
		}
		_lastSegmentPoint = segment.getPoint3();
	}

	/**
	 * Points are read in triples (control, control, end); one or two leftover points are ignored.
	 * For example, 7 points give two curves and drop the seventh. If there is no full triple, the
	 * pen position stays as it was.
	 */
	private void renderPolyBezierSegment(PolyBezierSegment arcSegment, android.graphics.Path p)
	{
		int pointsCount = arcSegment.getPoints().getCount();
		PointCollection points = arcSegment.getPoints();
		Point p1 = _lastSegmentPoint;
		Point p2 = _lastSegmentPoint;
		Point p3 = _lastSegmentPoint;
		// draw the bezier segments. The # of points should be
		// divisible by three.
		for (int i = 0; i < pointsCount; i += 3)
		{
			if (i + 1 < pointsCount && i + 2 < pointsCount)
			{
				p1 = (Point)(points.getItem(i));
				p2 = (Point)(points.getItem(i + 1));
				p3 = (Point)(points.getItem(i + 2));
				p.cubicTo((float)p1.getX(),
					(float)p1.getY(),
					(float)p2.getX(),
					(float)p2.getY(),
					(float)p3.getX(),
					(float)p3.getY());
				if (_trackBounds)
				{
					UpdateBoundsFromBezier(
						(float)_lastSegmentPoint.getX(),
						(float)_lastSegmentPoint.getY(),
						(float)p1.getX(),
						(float)p1.getY(),
						(float)p2.getX(),
						(float)p2.getY(),
						(float)p3.getX(),
						(float)p3.getY());

					// keep track of the last segment point
					_lastSegmentPoint = p3;

				}
			}
		}

		// keep track of the last segment point
		_lastSegmentPoint = p3;
	}

	/**
	 * Estimates an arc's bounds from the centre, both end points and every axis extreme (0, 90,
	 * 180, 270 degrees) the arc crosses. The angles are given in radians.
	 */
	private void UpdateBoundsFromArc(Point center, double startAngle, double endAngle, double radius, boolean isCounter)
	{
		 // The centre is included, so the estimated box covers the whole pie slice and not only
		 // the arc stroke.
		 List__1<Point> points = new List__1<Point>(new TypeInfo(Point.class));
		points.add(center);
		points.add(new Point(center.getX() + Math.cos(startAngle) * radius, center.getY() + Math.sin(startAngle) * radius));
		points.add(new Point(center.getX() + Math.cos(endAngle) * radius, center.getY() + Math.sin(endAngle) * radius));

		//  add the bounds of the largest arc.
		// 0, 90, 180, 270 and 360 for radians
		double threeSixty = Math.PI * 2.0;
		double ninety = Math.PI / 2.0;
		double oneEighty = Math.PI;
		double twoSeventy = Math.PI * 1.5;

		// convert the angles to positive radians which have
		// equivalent location on the cicle.
		// Keeping the angles the same requires special logic
		// for direction--remapping the angles is easier.
		while (startAngle < 0)
		{
			startAngle += threeSixty;
		}
		// After these loops both angles lie in 0..2π; for example -π/2 becomes 3π/2.
		while (startAngle > threeSixty)
		{
			startAngle -= threeSixty;
		}
		while (endAngle < 0)
		{
			endAngle += threeSixty;
		}
		while (endAngle > threeSixty)
		{
			endAngle -= threeSixty;
		}
		if (isCounter)
		{
			// for counter--if 0, 90, 180, or 270 are found between the start
			// and end angles, add the corresponding point
			if ((0 > endAngle && 0 < startAngle) || (threeSixty > endAngle && threeSixty < startAngle) || (startAngle < endAngle))
			{
				points.add(new Point(center.getX() + Math.cos(0) * radius, center.getY() + Math.sin(0) * radius));
			}
			if (ninety > endAngle && ninety < startAngle)
			{
				points.add(new Point(center.getX() + Math.cos(ninety) * radius, center.getY() + Math.sin(ninety) * radius));
			}
			if (oneEighty > endAngle && oneEighty < startAngle)
			{
				points.add(new Point(center.getX() + Math.cos(oneEighty) * radius, center.getY() + Math.sin(oneEighty) * radius));
			}
			if (twoSeventy > endAngle && twoSeventy < startAngle)
			{
				points.add(new Point(center.getX() + Math.cos(twoSeventy) * radius, center.getY() + Math.sin(twoSeventy) * radius));
			}

		}
		else
		{
			// for clockwise--if 0, 90, 180, or 270 are found between the start
			// and end angles, add the corresponding point
			if ((0 > startAngle && 0 < endAngle) || (threeSixty > startAngle && threeSixty < endAngle) || (endAngle < startAngle))
			{
				points.add(new Point(center.getX() + Math.cos(0) * radius, center.getY() + Math.sin(0) * radius));
			}
			if (ninety > startAngle && ninety < endAngle)
			{
				points.add(new Point(center.getX() + Math.cos(ninety) * radius, center.getY() + Math.sin(ninety) * radius));
			}
			if (oneEighty > startAngle && oneEighty < endAngle)
			{
				points.add(new Point(center.getX() + Math.cos(oneEighty) * radius, center.getY() + Math.sin(oneEighty) * radius));
			}
			if (twoSeventy > startAngle && twoSeventy < endAngle)
			{
				points.add(new Point(center.getX() + Math.cos(twoSeventy) * radius, center.getY() + Math.sin(twoSeventy) * radius));
			}
		}

		// Starts inverted so the first collected point becomes both the min and the max.
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		for (int i = 0; i < points.getCount(); i++)
		{
			Point point = (Point)(points.getItem(i));
			minX = Math.min(minX, point.getX());
			minY = Math.min(minY, point.getY());
			maxX = Math.max(maxX, point.getX());
			maxY = Math.max(maxY, point.getY());

		}
		// Merges into the running box instead of replacing it, so earlier segments of the same
		// path still count.
		_minX = Math.min(_minX, minX);
		_minY = Math.min(_minY, minY);
		_maxX = Math.max(_maxX, maxX);
		_maxY = Math.max(_maxY, maxY);
		_validBounds = true;
	}

	/**
	 * The centre comes from GeometryUtil, with the size's height as the radius; start and end
	 * angles come from atan2 in radians. If the large-arc flag equals whether the raw gap is under
	 * 180°, one angle is lifted by 2π to switch to the other arc. Start 0 and end π/2 with a large
	 * arc: the gap is π/2, so start becomes 2π and the sweep is 270°. The sweep is negated for
	 * counterclockwise.
	 */
	private void renderArcSegment(ArcSegment arcSegment, android.graphics.Path p)
	{
		Point startPoint = _lastSegmentPoint;
		Point endPoint = arcSegment.getPoint();

		// a counter clockwise arc
		boolean isCounter = arcSegment.getSweepDirection() == SweepDirection.COUNTERCLOCKWISE;
		Point center = GeometryUtil.getCenterFromArcSegment(startPoint, endPoint, arcSegment.getSize().getHeight(), isCounter, arcSegment.getIsLargeArc());

		// note useful direction would be counter clockwise
		double startAngle = Math.atan2(startPoint.getY() - center.getY(), startPoint.getX() - center.getX());
		double endAngle = Math.atan2(endPoint.getY() - center.getY(), endPoint.getX() - center.getX());
		boolean lessThan180 = Math.abs(endAngle - startAngle) < Math.PI;
		if (arcSegment.getIsLargeArc() == lessThan180)
		{
			if (startAngle < endAngle)
			{
				startAngle += 2 * Math.PI;
			}
			else
			{
				endAngle += 2 * Math.PI;
			}
		}
		// Path.arcTo takes degrees, so both angles are converted here; they are converted back to
		// radians for the bounds update.
		startAngle = startAngle * 180 / Math.PI;
		endAngle = endAngle * 180 / Math.PI;

		double sweepAmount = Math.abs(startAngle - endAngle);
		if (isCounter)
		{
			sweepAmount = -sweepAmount;
		}

		// The arc is only added when the centre, size and angles are all numbers. The end point is
		// still recorded below even when nothing was added.
		if (!Double.isNaN(center.getX()) && !Double.isNaN(center.getY()) && !Double.isNaN(arcSegment.getSize().getWidth()) && !Double.isNaN(arcSegment.getSize().getHeight()) && !Double.isNaN(startAngle) && !Double.isNaN(endAngle))
		{
			// The oval uses the size's width as the x radius and its height as the y radius around
			// the computed centre.
			RectF rect = new RectF((float)(center.getX() - arcSegment.getSize().getWidth()),
				(float)(center.getY() - arcSegment.getSize().getHeight()),
				(float)(center.getX() + arcSegment.getSize().getWidth()),
				(float)(center.getY() + arcSegment.getSize().getHeight()));
			// arcTo without forcing a move joins the arc with a straight line from the current
			// point when the two do not meet.
			p.arcTo(rect, (float)startAngle, (float)sweepAmount);
			if (_trackBounds)
			{
				UpdateBoundsFromArc(center, startAngle * Math.PI / 180, endAngle * Math.PI / 180, arcSegment.getSize().getHeight(), isCounter);
			}
		}

		// keep track of the last segment point
		_lastSegmentPoint = arcSegment.getPoint();
	}

	/**
	 * Only the end point extends the box; the start was added by whichever step placed the pen
	 * there.
	 */
	private void renderLineSegment(LineSegment lineSegment, android.graphics.Path p)
	{
		float x = (float)lineSegment.getPoint().getX();
		float y = (float)lineSegment.getPoint().getY();
		p.lineTo(x, y);
		_lastSegmentPoint = lineSegment.getPoint();
		if (_trackBounds)
		{
			double currMaxX = _maxX;
			double currMaxY = _maxY;
			double currMinX = _minX;
			double currMinY = _minY;

			// assign the current min values
			// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
			// transformed the coords
			_minX = x < currMinX ? x : currMinX;
			_minY = y < currMinY ? y : currMinY;

			// assign the current max values
			// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
			// transformed the coords
			_maxX = x > currMaxX ? x : currMaxX;
			_maxY = y > currMaxY ? y : currMaxY;
			_validBounds = true;
		}

	}

	/**
	 * Reads the collection's backing array directly, using only its first count entries. With
	 * tracking, the running extremes live in locals and are written back once after the loop.
	 */
	private void renderPolyLineSegment(PolyLineSegment polyLineSegment, android.graphics.Path p)
	{
		PointCollection points = polyLineSegment.getPoints();
		int count = points.getCount();
		Point[] array = ((Point[])(points.inner));
		if (_trackBounds)
		{
			double currMinX = _minX;
			double currMinY = _minY;
			double currMaxX = _maxX;
			double currMaxY = _maxY;
			for (int i = 0; i < count; i++)
			{
				double x = array[i].getX();
				double y = array[i].getY();

				p.lineTo((float)x, (float)y);

				// assign the current min values
				// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
				// transformed the coords
				currMinX = x < currMinX ? x : currMinX;
				currMinY = y < currMinY ? y : currMinY;

				// assign the current max values
				// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
				// transformed the coords
				currMaxX = x > currMaxX ? x : currMaxX;
				currMaxY = y > currMaxY ? y : currMaxY;

			}

			_minX = currMinX;
			_minY = currMinY;
			_maxX = currMaxX;
			_maxY = currMaxY;
			_validBounds = true;

		}
		else
		{
			for (int i = 0; i < count; i++)
			{
				p.lineTo((float)array[i]._x, (float)array[i]._y);
			}
		}

		// keep a reference to the last point in the PolyLineSegment
		_lastSegmentPoint = (Point)(polyLineSegment.getPoints().getItem(count - 1));

	}

	/**
	 * Adds a closed clockwise rectangle as its own contour. Its left, right, top and bottom edges
	 * extend the box.
	 */
	private void renderRectangleGeometry(RectangleGeometry rectangleGeometry, android.graphics.Path p)
	{
		p.addRect((float)rectangleGeometry.getRect().getLeft(),
			(float)rectangleGeometry.getRect().getTop(),
			((float)rectangleGeometry.getRect().getLeft()) + ((float)rectangleGeometry.getRect().getWidth()),
			((float)rectangleGeometry.getRect().getTop()) + ((float)rectangleGeometry.getRect().getHeight()),
			android.graphics.Path.Direction.CW);

		if (_trackBounds)
		{
			Rect rect = rectangleGeometry.getRect();
			double currMinX = _minX;
			double currMinY = _minY;
			double currMaxX = _maxX;
			double currMaxY = _maxY;
			double minX = rect.getLeft();
			double maxX = rect.getRight();
			double minY = rect.getTop();
			double maxY = rect.getBottom();

			// assign the current min values
			// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
			// transformed the coords
			_minX = minX < currMinX ? minX : currMinX;
			_minY = minY < currMinY ? minY : currMinY;

			// assign the current max values
			// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
			// transformed the coords
			_maxX = maxX > currMaxX ? maxX : currMaxX;
			_maxY = maxY > currMaxY ? maxY : currMaxY;
			_validBounds = true;
		}
	}

	/**
	 * Starts its own contour with moveTo, so it does not join the previous geometry. The box grows
	 * by the smaller and larger of the two end coordinates on each axis.
	 */
	private void renderLineGeometry(LineGeometry lineGeometry, android.graphics.Path p)
	{
		p.moveTo((float)lineGeometry.getStartPoint().getX(), (float)lineGeometry.getStartPoint().getY());
		p.lineTo((float)lineGeometry.getEndPoint().getX(), (float)lineGeometry.getEndPoint().getY());
		if (_trackBounds)
		{
			Point p1 = lineGeometry.getStartPoint();
			Point p2 = lineGeometry.getEndPoint();
			double currMinX = _minX;
			double currMinY = _minY;
			double currMaxX = _maxX;
			double currMaxY = _maxY;
			double minX = (double)(p1.getX() < p2.getX() ? p1.getX() : p2.getX());
			double maxX = (double)(p1.getX() > p2.getX() ? p1.getX() : p2.getX());
			double minY = (double)(p1.getY() < p2.getY() ? p1.getY() : p2.getY());
			double maxY = (double)(p1.getY() > p2.getY() ? p1.getY() : p2.getY());

			// assign the current min values
			// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
			// transformed the coords
			_minX = minX < currMinX ? minX : currMinX;
			_minY = minY < currMinY ? minY : currMinY;

			// assign the current max values
			// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
			// transformed the coords
			_maxX = maxX > currMaxX ? maxX : currMaxX;
			_maxY = maxY > currMaxY ? maxY : currMaxY;
			_validBounds = true;
		}
	}

	/**
	 * drawText places text by its baseline. fontMetrics.top is negative, so for canvas top 100,
	 * metrics top -14 and descent 3 the baseline is 100+14-3 = 111. ensureFontPaint runs first
	 * because the typeface is copied from _fontPaint.
	 */
	public void renderTextBlock(TextBlock tb)
	{
		if (tb.getVisibility() == Visibility.VISIBLE)
		{
			ensureFontPaint();
			Paint p = getPaint(tb.getFill(), tb.getOpacity(), _globalAlpha);
			p.setTypeface(_fontPaint.getTypeface());
			p.setTextSize((float)_fontSize);
			double posY = tb.getCanvasTop() - p.getFontMetrics().top - p.getFontMetrics().descent;
			_context.drawText(tb.getText(), (float)(tb.getCanvasLeft()), (float)posY, p);
		}
	}

	/**
	 * Shapes with no points are skipped. With a gradient brush, the box is built locally from
	 * every point and replaces any earlier box; the outline is closed with close(). Without one,
	 * it is closed by an explicit line back to the first point.
	 */
	public void renderPolygon(Polygon polygon)
	{
		if (polygon.getVisibility() != Visibility.VISIBLE)
		{
			return;
		}
		if (polygon.getPoints() == null || polygon.getPoints().getCount() < 1)
		{
			return;
		}
		android.graphics.Path p = new android.graphics.Path();
		Point startPoint = (Point)(polygon.getPoints().getItem(0));
		Brush fill = (Brush)(polygon.getFill()),
			stroke = (Brush)(polygon.getStroke());
		PointCollection points = polygon.getPoints();
		Point[] array = ((Point[])(points.inner));

		_trackBounds = (fill != null && fill.isGradient) || (stroke != null && stroke.isGradient);
		if (_trackBounds)
		{
			double minX = Double.MAX_VALUE;
			double maxX = -Double.MAX_VALUE;
			double minY = Double.MAX_VALUE;
			double maxY = -Double.MAX_VALUE;
			double x = startPoint.getX();
			double y = startPoint.getY();
			minX = x < minX ? x : minX;
			minY = y < minY ? y : minY;
			maxX = x > maxX ? x : maxX;
			maxY = y > maxY ? y : maxY;

			p.moveTo((float)x, (float)y);
			for (int i = 1; i < points.getCount(); i++)
			{
				x = array[i].getX();
				y = array[i].getY();
				p.lineTo((float)x, (float)y);
				minX = x < minX ? x : minX;
				minY = y < minY ? y : minY;
				maxX = x > maxX ? x : maxX;
				maxY = y > maxY ? y : maxY;
			}

			p.close();
			_minX = minX;
			_minY = minY;
			_maxX = maxX;
			_maxY = maxY;
			_validBounds = true;
		}
		else
		{
			p.moveTo((float)((Point)(polygon.getPoints().getItem(0))).getX(), (float)((Point)(polygon.getPoints().getItem(0))).getY());
			for (int i = 1; i < polygon.getPoints().getCount(); i++)
			{
				p.lineTo((float)((Point)(polygon.getPoints().getItem(i))).getX(), (float)((Point)(polygon.getPoints().getItem(i))).getY());
			}

			p.lineTo((float)((Point)(polygon.getPoints().getItem(0))).getX(), (float)((Point)(polygon.getPoints().getItem(0))).getY());
		}

		if (polygon.getFill() != null)
		{
			_context.drawPath(p, getPaint(polygon.getFill(), polygon.getOpacity(), _globalAlpha));
		}
		if (polygon.getStroke() != null)
		{
			_context.drawPath(p, getStrokePaint(polygon.getStroke(), polygon.getStrokeThickness(), polygon.getOpacity(), _globalAlpha));
		}
	}

	/**
	 * Same as renderPolygon except the outline is never closed; when a fill is given, Android
	 * fills an open contour as if it were closed.
	 */
	public void renderPolyline(Polyline polyline)
	{
		if (polyline.getVisibility() != Visibility.VISIBLE)
		{
			return;
		}
		if (polyline.getPoints() == null || polyline.getPoints().getCount() < 1)
		{
			return;
		}
		android.graphics.Path p = new android.graphics.Path();
		Point startPoint = (Point)(polyline.getPoints().getItem(0));
		Brush fill = (Brush)(polyline.getFill()),
			stroke = (Brush)(polyline.getStroke());
		PointCollection points = polyline.getPoints();
		Point[] array = ((Point[])(points.inner));

		_trackBounds = (fill != null && fill.isGradient) || (stroke != null && stroke.isGradient);
		if (_trackBounds)
		{
			double minX = Double.MAX_VALUE;
			double maxX = -Double.MAX_VALUE;
			double minY = Double.MAX_VALUE;
			double maxY = -Double.MAX_VALUE;
			double x = startPoint.getX();
			double y = startPoint.getY();
			minX = x < minX ? x : minX;
			minY = y < minY ? y : minY;
			maxX = x > maxX ? x : maxX;
			maxY = y > maxY ? y : maxY;

			p.moveTo((float)x, (float)y);

			for (int i = 1; i < points.getCount(); i++)
			{
				x = array[i].getX();
				y = array[i].getY();
				p.lineTo((float)x, (float)y);
				minX = x < minX ? x : minX;
				minY = y < minY ? y : minY;
				maxX = x > maxX ? x : maxX;
				maxY = y > maxY ? y : maxY;
			}

			_minX = minX;
			_minY = minY;
			_maxX = maxX;
			_maxY = maxY;
			_validBounds = true;
		}
		else
		{
			p.moveTo((float)((Point)(polyline.getPoints().getItem(0))).getX(), (float)((Point)(polyline.getPoints().getItem(0))).getY());
			for (int i = 1; i < polyline.getPoints().getCount(); i++)
			{
				p.lineTo((float)((Point)(polyline.getPoints().getItem(i))).getX(), (float)((Point)(polyline.getPoints().getItem(i))).getY());
			}
		}

		if (polyline.getFill() != null)
		{
			_context.drawPath(p, getPaint(polyline.getFill(), polyline.getOpacity(), _globalAlpha));
		}
		if (polyline.getStroke() != null)
		{
			_context.drawPath(p, getStrokePaint(polyline.getStroke(), polyline.getStrokeThickness(), polyline.getOpacity(), _globalAlpha));
		}
	}

	/**
	 * Only COLLAPSED is skipped here, unlike the shape renderers, which require VISIBLE. The
	 * caller's info object is filled in place with the canvas, position and content before the
	 * template's render callback runs.
	 */
	public void renderContentControl(DataTemplateRenderInfo info, ContentControl marker)
	{
		if (marker.getVisibility() == Visibility.COLLAPSED)
		{
			return;
		}
		DataTemplate template = marker.getContentTemplate();
		if (template != null && template.getRender() != null)
		{
			info.context = _context;
			info.xPosition = marker.getCanvasLeft();
			info.yPosition = marker.getCanvasTop();
			info.data = marker.getContent();
			template.getRender().invoke(info);
		}
	}

	/**
	 * Canvas transforms compose with the current matrix, so applying group children from last to
	 * first makes the first child act first on each point. A rotation is done about its centre by
	 * translating there, rotating in degrees and translating back. Any other transform type has no
	 * effect.
	 */
	public void applyTransform(Transform transform)
	{
		if (TransformGroup.class.isInstance(transform))
		{
			TransformGroup tg = (TransformGroup)transform;
			for (int i = tg.getChildren().getCount() - 1; i >= 0; i--)
			{
				Transform tran = (Transform)(tg.getChildren().getItem(i));
				applyTransform(tran);
			}

		}
		else if (TranslateTransform.class.isInstance(transform))
		{
			TranslateTransform trans = (TranslateTransform)transform;
			_context.translate((float)trans.getX(), (float)trans.getY());
		}
		else if (RotateTransform.class.isInstance(transform))
		{
			RotateTransform rot = (RotateTransform)transform;
			_context.translate((float)rot.getCenterX(), (float)rot.getCenterY());
			_context.rotate((float)rot.getAngle());
			_context.translate((float)-rot.getCenterX(), (float)-rot.getCenterY());
		}
	}

	public void renderLine(Line line)
	{
		if (line.getVisibility() != Visibility.VISIBLE)
		{
			return;
		}
		Brush fill = (Brush)(line.getFill()),
			stroke = (Brush)(line.getStroke());
		// The line's own bounds are set before it is drawn so a gradient brush maps onto it.
		_trackBounds = (fill != null && fill.isGradient) || (stroke != null && stroke.isGradient);
		// The box is reset to inverted extremes and then merged with the line's own box, so the
		// result is exactly the line's box.
		if (_trackBounds)
		{
			_minX = Double.MAX_VALUE;
			_maxX = -Double.MAX_VALUE;
			_minY = Double.MAX_VALUE;
			_maxY = -Double.MAX_VALUE;

			double currMinX = _minX;
			double currMinY = _minY;
			double currMaxX = _maxX;
			double currMaxY = _maxY;
			double minX = line.getX1() < line.getX2() ? line.getX1() : line.getX2();
			double maxX = line.getX1() > line.getX2() ? line.getX1() : line.getX2();
			double minY = line.getY1() < line.getY2() ? line.getY1() : line.getY2();
			double maxY = line.getY1() > line.getY2() ? line.getY1() : line.getY2();

			// assign the current min values
			// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
			// transformed the coords
			_minX = minX < currMinX ? minX : currMinX;
			_minY = minY < currMinY ? minY : currMinY;

			// assign the current max values
			// be careful here to not use the current BoundingRect because we don't want the Geometries that might have
			// transformed the coords
			_maxX = maxX > currMaxX ? maxX : currMaxX;
			_maxY = maxY > currMaxY ? maxY : currMaxY;
			_validBounds = true;

		}
		if (line.getFill() != null)
		{
			// The fill and stroke paints are each used for their own drawLine call, drawn in that
			// order.
			_context.drawLine((float)line.getX1(), (float)line.getY1(), (float)line.getX2(), (float)line.getY2(), getPaint(line.getFill(), line.getOpacity(), _globalAlpha));
		}
		if (line.getStroke() != null)
		{
			_context.drawLine((float)line.getX1(), (float)line.getY1(), (float)line.getX2(), (float)line.getY2(), getStrokePaint(line.getStroke(), line.getStrokeThickness(), line.getOpacity(), _globalAlpha));
		}
	}

	/**
	 * The value must be a Canvas, or the cast throws; it becomes the target of all later drawing
	 * and is returned.
	 */
	public Object setData(Object value)
	{
		_context = ((Canvas)value);
		return _context;
	}

	public Object getData()
	{
		return _context;
	}

	/**
	 * Each save should be matched by restore, which undoes any transforms and clips made since
	 * that save.
	 */
	public void save()
	{
		_context.save();
	}
	public void scale(double x, double y)
	{
		_context.scale((float)x, (float)y);
	}
	public void translate(double x, double y)
	{
		_context.translate((float)x, (float)y);
	}

	public void drawImage(Object image, double opacity, double left, double top, double width, double height)
	{
		// Draw image not supported by raw Droid renderer.
	}

	public void drawImage(Object image, double opacity, double sourceLeft, double sourceTop, double sourceWidth, double sourceHeight, double left, double top, double width, double height)
	{
		// Draw image not supported by raw Droid renderer.
	}

	/**
	 * Clips are intersected with the current clip, so wrap this call in save and restore to undo
	 * it later.
	 */
	public void setRectangleClip(Rect rect)
	{
		_context.clipRect((float)rect.getLeft(), (float)rect.getTop(), (float)rect.getLeft() + ((float)rect.getWidth()), (float)rect.getTop() + ((float)rect.getHeight()));
	}

	public void restore()
	{
		_context.restore();
	}

	/**
	 * The arguments are not used: CLEAR mode makes the whole current clip area transparent.
	 */
	public void clearRectangle(double left, double top, double width, double height)
	{
		_context.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

	/**
	 * Returns [r, g, b, a] for a pixel of _bitmap; with no bitmap or a point outside it, returns
	 * an empty array. The packed pixel 0x80FF0000 gives [255, 0, 0, 128].
	 */
	public int[] getPixelAt(int x, int y)
	{
		if (_bitmap != null && x >= 0 && y >= 0 && x < _bitmap.getWidth() && y < _bitmap.getHeight())
		{
			int pixel = _bitmap.getPixel(x, y);
			int b = pixel & 0xff; // Already the low order byte, so no shift needed.
			int g = (pixel >> 8) & 0xff; // Shift right 8 bits to get to the middle byte.
			int r = (pixel >> 16) & 0xff; // Shift right 16 bits to get to the low order byte.
			int a = (pixel >> 24) & 0xff; // Shift right 24 bits to get to the high order byte.
			int[] ret = new int[4];
			ret[0] = r;
			ret[1] = g;
			ret[2] = b;
			ret[3] = a;
			return ret;
		}
		return new int[]
		{
			
		}
		;
	}
	/**
	 * Holds the last font string or FontInfo applied. It is compared by reference, so only a
	 * different object triggers a rebuild of the font paint.
	 */
	private Object _lastFont = null;
	private String _font;
	private String _fontFamily = "Verdana";
	/**
	 * The same default size is used in setFont and when setFontInfo gets a NaN size.
	 */
	private double _fontSize =APIHelpers.toPixelUnits(2,12.0);
	private Paint _fontPaint = null;
	private FontInfo _fontInfo;
	/**
	 * Expects "family;size"; for example "Arial;16" gives family Arial and size 16. A missing size
	 * keeps the default, and a size that is not a number makes parseDouble throw. A FontInfo that
	 * is already set is not cleared, and ensureFontPaint still prefers its typeface.
	 */
	public void setFont(String font)
	{
		_font = font;
		if (_font != null && _font != _lastFont)
		{
			_lastFont = _font;
			String[] fontParts = _font.split(";");
			String family = "Verdana";
			double size =APIHelpers.toPixelUnits(2,12.0);
			if (fontParts.length > 0)
			{
				family = fontParts[0];
			}
			if (fontParts.length > 1)
			{
				size = Double.parseDouble(fontParts[1]);
			}
			_fontFamily = family;
			_fontSize = size;
			_fontPaint = null;
			ensureFontPaint();
		}
	}

	public FontInfo getFontInfo()
	{
		return _fontInfo;
	}

	/**
	 * A new FontInfo replaces family and size; a NaN size falls back to the default. The paint is
	 * rebuilt at once.
	 */
	public void setFontInfo(FontInfo font)
	{
		_fontInfo = font;
		if (_fontInfo != null && _fontInfo != _lastFont)
		{
			_lastFont = _fontInfo;
			_fontFamily = _fontInfo.getFontFamily();
			_fontSize = _fontInfo.getFontSize();
			if (Double.isNaN(_fontSize))
			{
				_fontSize =APIHelpers.toPixelUnits(2,12.0);
			}
			_fontPaint = null;
			ensureFontPaint();
		}
	}

	/**
	 * Builds the font paint only when none is cached. A typeface supplied by FontInfo wins;
	 * otherwise one is created from the family name, with a style taken from exact, case-sensitive
	 * "Italic" and "Bold" matches.
	 */
	private void ensureFontPaint()
	{
		if (_fontPaint == null)
		{
			Brush black = new Brush();
			black.setFill("black");
			Paint p = getPaint(black, 1.0, _globalAlpha);
			if (_fontInfo != null && _fontInfo.getTypeFace() != null)
			{
				p.setTypeface((Typeface)(_fontInfo.getTypeFace()));
				p.setTextSize((float)_fontSize);
			}
			else
			{
				int style = Typeface.NORMAL;
				if (_fontInfo != null)
				{
					if ("Italic".equals(_fontInfo.getFontStyle()) && "Bold".equals(_fontInfo.getFontWeight()))
					{
						style = Typeface.BOLD_ITALIC;
					}
					else if ("Italic".equals(_fontInfo.getFontStyle()))
					{
						style = Typeface.ITALIC;
					}
					else if ("Bold".equals(_fontInfo.getFontWeight()))
					{
						style = Typeface.BOLD;
					}
				}

				Typeface tf = Typeface.create(_fontFamily, style);
				p.setTypeface(tf);
				p.setTextSize((float)_fontSize);
			}

			// getPaint returned the shared solid-fill paint _p, so _fontPaint is that same object,
			// and its typeface and text size stay on _p for later solid fills.
			_fontPaint = p;
		}
	}

	/**
	 * When no font string has been set, builds and caches "family;size", e.g. "Verdana;16.0".
	 * After this, _font is non-null, so measureTextWidth no longer returns 0.
	 */
	public String getFont()
	{
		if (_font == null)
		{
			_font = _fontFamily + ";" + _fontSize;
		}
		return _font;
	}

	/**
	 * Returns 0 until a font string or FontInfo exists; otherwise measures with the cached font
	 * paint.
	 */
	public double measureTextWidth(String text)
	{
		if (_font == null && _fontInfo == null)
		{
			return 0;
		}
		ensureFontPaint();
		float ret = _fontPaint.measureText(text);
		return (double)ret;
	}

	public void setOpacity(double opacity)
	{
		_globalAlpha = opacity;
	}

	public Object getUnderlyingContext()
	{
		return _context;
	}

	/**
	 * Copies only what the style defines: null brushes and NaN numbers leave the shape's values
	 * unchanged.
	 */
	public void applyStyle(Shape shape, Style style)
	{
		if (style == null)
		{
			return;
		}
		if (shape == null)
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

	public void enableDropShadow(String color, double blur, double offsetX, double offsetY)
	{
		// Shadows not supported by raw Droid renderer.
	}
	public void disableDropShadow()
	{
		// Shadows not supported by raw Droid renderer.
	}
	/**
	 * StaticLayout wraps the text to the rectangle's width, truncated to an int, and centres each
	 * line. Only the width comes from rect; the origin is the text block's canvas left and top.
	 * save and restore keep the translation from affecting later drawing.
	 */
	public void renderTextBlockInRect(TextBlock tb, Rect rect)
	{
		if (tb.getVisibility() == Visibility.VISIBLE)
		{
			ensureFontPaint();
			Paint p = getPaint(tb.getFill(), tb.getOpacity(), _globalAlpha);
			p.setTypeface(_fontPaint.getTypeface());
			p.setTextSize((float)_fontSize);
			TextPaint textPaint = new TextPaint(p);
			double posY = tb.getCanvasTop();
			StaticLayout layout = new StaticLayout(tb.getText(), textPaint, (int) rect.getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
			_context.save();
			_context.translate((float)(tb.getCanvasLeft()), (float)posY);
			layout.draw(_context);
			_context.restore();
		}
	}

	/**
	 * getPixelAt reads this bitmap; whether it backs the canvas in _context depends on what the
	 * caller passes to setData.
	 */
	public void setBitmap(Bitmap bitmap)
	{
		_bitmap = bitmap;
	}

	public Bitmap getBitmap()
	{
		return _bitmap;
	}

}

/*
 * Each test draws into a fresh transparent 100 by 100 ARGB bitmap through a DroidCanvasRenderer
 * wrapping a Canvas on it, then reads alpha or colour back at chosen pixels. The tests cover
 * opacity multiplication, dash arrays and caps, line, arc and bezier path segments, save and
 * restore around transforms and clips, linear gradients spread over shape bounds, and text
 * measured and drawn in the current font. Tests that draw more than once call clear between draws,
 * so ink from an earlier draw cannot satisfy a later assertion.
 */
package com.lorvotor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.BezierSegment;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.GradientStop;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.LinearGradientBrush;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PenLineCap;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.media.SweepDirection;
import com.lorvotor.system.uicore.media.TranslateTransform;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Rectangle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Draws UI model shapes through DroidCanvasRenderer onto a real bitmap and reads the pixels back.
 */
@RunWith(RobolectricTestRunner.class)
public class DroidCanvasRendererTest
{
	private Bitmap _bitmap;
	private DroidCanvasRenderer _renderer;

	/**
	 * JUnit runs this before every test, so each test starts with a new bitmap and renderer and no
	 * opacity, transform or font carries over.
	 */
	@Before
	public void setUp()
	{
		_bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		_renderer = new DroidCanvasRenderer();
		_renderer.setData(new Canvas(_bitmap));
	}

	/**
	 * Values from 128 to 255 become negative bytes but keep their bit pattern, so a channel of 255
	 * stays 255.
	 */
	private static Brush brush(int a, int r, int g, int b)
	{
		Brush brush = new Brush();
		brush.setColor(Color.fromArgb((byte)a, (byte)r, (byte)g, (byte)b));
		return brush;
	}

	private static LineSegment line(double x, double y)
	{
		LineSegment segment = new LineSegment();
		segment.setPoint(new Point(x, y));
		return segment;
	}

	/**
	 * An alpha of 0 means nothing was painted at that pixel.
	 */
	private int alpha(int x, int y)
	{
		return android.graphics.Color.alpha(_bitmap.getPixel(x, y));
	}

	private void clear()
	{
		// Sets every pixel to fully transparent, which the zero-alpha checks rely on.
		_bitmap.eraseColor(android.graphics.Color.TRANSPARENT);
	}

	@Test
	public void brushAlphaIsColorAlphaTimesShapeAndGlobalOpacity()
	{
		Rectangle rect = new Rectangle();
		rect.setCanvasLeft(10);
		rect.setCanvasTop(10);
		rect.setWidth(40);
		rect.setHeight(20);
		rect.setFill(brush(200, 255, 0, 0));
		rect.setOpacity(0.5);
		_renderer.renderRectangle(rect);

		int inside = _bitmap.getPixel(30, 20);
		// A colour alpha of 200 times a shape opacity of 0.5 gives 100; the tolerance of 2 allows
		// for rounding.
		assertEquals(100, android.graphics.Color.alpha(inside), 2);
		assertEquals(255, android.graphics.Color.red(inside), 3);
		// Both points lie outside the rectangle's span of x 10 to 50 and y 10 to 30.
		assertEquals(0, alpha(5, 5));
		assertEquals(0, alpha(55, 20));

		clear();
		// The renderer's own opacity multiplies in as well: 200 × 0.5 × 0.5 = 50.
		_renderer.setOpacity(0.5);
		_renderer.renderRectangle(rect);
		assertEquals(50, alpha(30, 20), 2);

		// A brush without a colour paints nothing.
		clear();
		// Opacity is reset so that the zero alpha below can only come from the brush having no
		// colour.
		_renderer.setOpacity(1.0);
		rect.setFill(new Brush());
		_renderer.renderRectangle(rect);
		assertEquals(0, alpha(30, 20));
	}

	@Test
	public void dashArrayIsInStrokeThicknessesAndCapExtendsTheEnds()
	{
		Line line = new Line();
		line.setX1(10);
		line.setY1(50);
		line.setX2(90);
		line.setY2(50);
		line.setStroke(brush(255, 0, 0, 0));
		line.setStrokeThickness(4);
		_renderer.renderLine(line);
		// Pixel 22 lies on the solid stroke between x = 10 and x = 90.
		assertTrue(alpha(22, 50) > 0);
		// A flat cap stops at the end point.
		assertEquals(0, alpha(90, 50));

		clear();
		// A round cap reaches half the thickness, 2 px, beyond x = 90, so pixel 90 is inked.
		line.setStrokeDashCap(PenLineCap.ROUND.getValue());
		_renderer.renderLine(line);
		assertTrue(alpha(90, 50) > 0);

		// {2, 2} on a 4 px stroke: 8 px dashes and 8 px gaps from x = 10.
		clear();
		line.setStrokeDashCap(PenLineCap.FLAT.getValue());
		DoubleCollection dashes = new DoubleCollection();
		dashes.add(2.0);
		dashes.add(2.0);
		line.setStrokeDashArray(dashes);
		_renderer.renderLine(line);
		// Dashes are 2 × 4 = 8 px, laid out from x = 10 as dash 10 to 18, gap 18 to 26, dash 26 to
		// 34 and gap 34 to 42, hence the inked, clear, inked, clear pattern at 14, 22, 30 and 38.
		assertTrue(alpha(14, 50) > 0);
		assertEquals(0, alpha(22, 50));
		assertTrue(alpha(30, 50) > 0);
		assertEquals(0, alpha(38, 50));

		// An odd array repeats: {1} is an equal dash and gap of one thickness.
		clear();
		dashes.clear();
		dashes.add(1.0);
		_renderer.renderLine(line);
		// Dash and gap are each 4 px: dash 10 to 14, gap 14 to 18, dash 18 to 22, which is why 12
		// and 20 are inked and 16 is clear.
		assertTrue(alpha(12, 50) > 0);
		assertEquals(0, alpha(16, 50));
		assertTrue(alpha(20, 50) > 0);
	}

	@Test
	public void pathFiguresFollowLineArcAndBezierSegments()
	{
		// A square-ish figure whose right side is a clockwise half circle bulging to x = 70.
		PathFigure figure = new PathFigure();
		figure.setStartPoint(new Point(10, 10));
		figure.getSegments().add(line(50, 10));
		ArcSegment arc = new ArcSegment();
		arc.setPoint(new Point(50, 50));
		arc.setSize(new Size(20, 20));
		// Radius 20 between (50, 10) and (50, 50) makes a half circle centred at (50, 30);
		// clockwise, it reaches x = 70.
		arc.setSweepDirection(SweepDirection.CLOCKWISE);
		figure.getSegments().add(arc);
		figure.getSegments().add(line(10, 50));
		figure.setIsClosed(true);

		// A curve below, from (10, 60) to (90, 60) through controls at y = 100.
		PathFigure curve = new PathFigure();
		curve.setStartPoint(new Point(10, 60));
		BezierSegment bezier = new BezierSegment();
		bezier.setPoint1(new Point(30, 100));
		bezier.setPoint2(new Point(70, 100));
		bezier.setPoint3(new Point(90, 60));
		curve.getSegments().add(bezier);
		// Closing adds a straight edge from (90, 60) back to (10, 60), so the fill is the area
		// between that chord and the curve.
		curve.setIsClosed(true);

		PathGeometry geometry = new PathGeometry();
		geometry.getFigures().add(figure);
		geometry.getFigures().add(curve);
		Path path = new Path();
		path.setData(geometry);
		path.setFill(brush(255, 0, 0, 255));
		// Both figures belong to one geometry and are filled with the one blue brush.
		_renderer.renderPath(path);

		assertTrue(alpha(30, 30) > 0);
		assertTrue(alpha(66, 30) > 0);
		// 66 lies inside the arc's reach of 70 and 74 outside; (66, 14) lies 16 px from the centre
		// on each axis, about 22.6 px away, which is past the radius of 20.
		assertEquals(0, alpha(74, 30));
		assertEquals(0, alpha(66, 14));
		// The closed bezier fills down to about y = 90 in the middle, not to the controls.
		assertTrue(alpha(50, 80) > 0);
		// At t = 0.5 the curve's y is (60 + 3·100 + 3·100 + 60) / 8 = 90, so y = 80 is filled and
		// y = 95 is not.
		assertEquals(0, alpha(50, 95));
		// Near the left end the curve is still close to y = 60, so (12, 75) lies outside the fill.
		assertEquals(0, alpha(12, 75));
	}

	@Test
	public void transformsAndClipsApplyToLaterShapes()
	{
		Rectangle rect = new Rectangle();
		rect.setWidth(10);
		rect.setHeight(10);
		rect.setFill(brush(255, 0, 255, 0));

		// save comes first so that restore drops the translation; otherwise the clip part below
		// would be drawn shifted by (40, 20).
		_renderer.save();
		TranslateTransform translate = new TranslateTransform();
		translate.setX(40);
		translate.setY(20);
		_renderer.applyTransform(translate);
		_renderer.renderRectangle(rect);
		_renderer.restore();
		// The 10 by 10 rectangle at the origin lands at x 40 to 50 and y 20 to 30.
		assertTrue(alpha(45, 25) > 0);
		assertEquals(0, alpha(5, 5));

		clear();
		rect.setWidth(100);
		_renderer.save();
		// The clip keeps x from 0 to 20, so the 100-wide rectangle is cut at 20.
		_renderer.setRectangleClip(new Rect(0, 0, 20, 100));
		_renderer.renderRectangle(rect);
		_renderer.restore();
		assertTrue(alpha(10, 5) > 0);
		assertEquals(0, alpha(30, 5));

		// restore lifted the clip.
		_renderer.renderRectangle(rect);
		assertTrue(alpha(30, 5) > 0);
	}

	@Test
	public void linearGradientRunsAcrossTheShapeBounds()
	{
		RectangleGeometry geometry = new RectangleGeometry();
		// The rectangle covers x 20 to 80 and y 10 to 30.
		geometry.setRect(new Rect(20, 10, 60, 20));
		Path path = new Path();
		path.setData(geometry);
		path.setFill(redToBlue());
		_renderer.renderPath(path);

		int left = _bitmap.getPixel(22, 20);
		int right = _bitmap.getPixel(77, 20);
		// Pixel 22 sits near the red end of the 60 px run and pixel 77 near the blue end.
		assertTrue(android.graphics.Color.red(left) > 200 && android.graphics.Color.blue(left) < 55);
		assertTrue(android.graphics.Color.blue(right) > 200 && android.graphics.Color.red(right) < 55);
		// x = 10 lies left of the shape, so nothing is painted there.
		assertEquals(0, alpha(10, 20));
	}

	private static LinearGradientBrush redToBlue()
	{
		LinearGradientBrush gradient = new LinearGradientBrush();
		// Start and end are given in 0 to 1 units of the shape bounds: a horizontal run at half
		// height from the left edge to the right edge.
		gradient.useCustomDirection = true;
		gradient.startX = 0;
		gradient.startY = 0.5;
		gradient.endX = 1;
		gradient.endY = 0.5;
		GradientStop red = new GradientStop();
		red.setColor(Color.fromArgb((byte)255, (byte)255, (byte)0, (byte)0));
		red.offset = 0;
		GradientStop blue = new GradientStop();
		blue.setColor(Color.fromArgb((byte)255, (byte)0, (byte)0, (byte)255));
		blue.offset = 1;
		gradient.gradientStops = new GradientStop[] { red, blue };
		return gradient;
	}

	@Test
	public void gradientSpansARectangleAndAPathAtNegativeCoordinates()
	{
		// A rectangle tracks its own box, even as the first shape drawn.
		Rectangle rect = new Rectangle();
		rect.setCanvasLeft(20);
		rect.setCanvasTop(10);
		rect.setWidth(60);
		rect.setHeight(20);
		rect.setFill(redToBlue());
		_renderer.renderRectangle(rect);
		int left = _bitmap.getPixel(21, 20);
		int right = _bitmap.getPixel(78, 20);
		assertTrue(android.graphics.Color.red(left) > 230 && android.graphics.Color.blue(left) < 25);
		// Pixels 21 and 78 are 1 px and 58 px into the 60 px box, so the stricter bounds hold only
		// if the gradient spans this rectangle's own box.
		assertTrue(android.graphics.Color.blue(right) > 230 && android.graphics.Color.red(right) < 25);

		// A path lying at x -80 to -20, moved onto the bitmap: its bounds end at -20, not at 0.
		clear();
		RectangleGeometry geometry = new RectangleGeometry();
		// After the translate by 100 the box spans x 20 to 80, as the rectangle above did, so the
		// same pixel checks apply on row 60.
		geometry.setRect(new Rect(-80, 50, 60, 20));
		Path path = new Path();
		path.setData(geometry);
		path.setFill(redToBlue());
		TranslateTransform translate = new TranslateTransform();
		translate.setX(100);
		_renderer.save();
		_renderer.applyTransform(translate);
		_renderer.renderPath(path);
		_renderer.restore();
		left = _bitmap.getPixel(21, 60);
		right = _bitmap.getPixel(78, 60);
		assertTrue(android.graphics.Color.red(left) > 230 && android.graphics.Color.blue(left) < 25);
		assertTrue(android.graphics.Color.blue(right) > 230 && android.graphics.Color.red(right) < 25);
	}

	@Test
	public void textIsDrawnInTheContextFont()
	{
		// The font string gives the family, then a semicolon, then the size.
		_renderer.setFont("sans-serif;10");
		double small = _renderer.measureTextWidth("WW");
		_renderer.setFont("sans-serif;30");
		double large = _renderer.measureTextWidth("WW");
		assertTrue(small > 0);
		// The width of "WW" grows with the font size: 30 / 10 gives a ratio of 3, with 0.3 of
		// slack.
		assertEquals(3.0, large / small, 0.3);
		assertEquals("sans-serif;30", _renderer.getFont());

		TextBlock text = new TextBlock();
		text.setText("WW");
		text.setFill(brush(255, 0, 0, 0));
		text.setCanvasLeft(10);
		text.setCanvasTop(10);
		_renderer.renderTextBlock(text);

		// The top of the text box is at canvas top: ink lies below y = 10 and within the width.
		int inked = 0;
		for (int x = 0; x < 100; x++)
		{
			for (int y = 0; y < 100; y++)
			{
				if (alpha(x, y) > 0)
				{
					inked++;
					// The x bound uses the width measured at size 30, so the text must be drawn in
					// the last font set; one pixel of slack allows for anti-aliasing.
					assertTrue(x >= 10 && x <= 10 + large + 1 && y >= 10 && y <= 45);
				}
			}
		}
		// More than 50 inked pixels shows the text was actually drawn, so the bounds check above
		// cannot pass on an empty bitmap.
		assertTrue(inked > 50);
	}
}

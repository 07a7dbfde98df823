/*
 * Supplies static measure and render callbacks that draw chart point markers as vector paths. The
 * measure method reports a constant size taken from the two cached defaults. Each render method
 * reads the marker centre (xPosition, yPosition) and box size (availableWidth, availableHeight)
 * from a DataTemplateRenderInfo, and reads fill, outline and stroke thickness from its
 * DataContext. It then builds a fresh Path with an ellipse, rectangle or polygon geometry sized to
 * that box and passes it to the RenderingContext's renderPath. Polygon shapes add their vertices
 * through addLine, so the order of those calls sets the outline, and no state is shared between
 * calls except the two default sizes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.DeviceUtils;
import com.lorvotor.RenderingContext;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.EllipseGeometry;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PathSegmentCollection;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.shapes.Path;

public class MarkerTemplates
{
	/**
	 * Computed once, when the class is initialised, by passing 8.0 through
	 * DeviceUtils.toPixelUnits; the private field is never reassigned here, so every later measure
	 * call reuses this first result.
	 */
	private static double defaultWidth = DeviceUtils.toPixelUnits( 8.0 );
	/**
	 * Converted the same way as defaultWidth; the measure method reports the two separately as the
	 * width and the height.
	 */
	private static double defaultHeight = DeviceUtils.toPixelUnits( 8.0 );
	
	/**
	 * Fills in the passed measure info rather than returning a value. It marks the size as
	 * constant and reports the cached defaults, and since nothing here reads the item data, every
	 * item gets the same numbers.
	 */
	public static void measureAsEightByEightConstantMarkerTemplate( DataTemplateMeasureInfo dataTemplateMeasureInfo )
	{
		dataTemplateMeasureInfo.isConstant = true;
		dataTemplateMeasureInfo.width = defaultWidth;
		dataTemplateMeasureInfo.height = defaultHeight;
	}


	/**
	 * Draws an ellipse centred on the marker position whose radii are half the available box, so
	 * it touches all four sides of that box. For an 8 by 8 box centred at (20, 30) both radii are
	 * 4, and the ellipse spans x 16 to 24 and y 26 to 34.
	 */
	public static void renderCircleMarkerTemplate( DataTemplateRenderInfo dataTemplateRenderInfo )
	{
		// Both casts throw ClassCastException if the render info carries another context or data
		// type, so callers must supply a RenderingContext and a DataContext.
		RenderingContext renderContext = ( (RenderingContext)dataTemplateRenderInfo.renderContext );
		Path g = new Path();
		DataContext dataContext = ( (DataContext)dataTemplateRenderInfo.data );
		// Fill, stroke and stroke thickness all come from the item's DataContext, so each marker
		// takes its styling from the data it stands for rather than from this class.
		g.setFill( dataContext.getActualItemBrush() );
		g.setStroke( dataContext.getOutline() );
		g.setStrokeThickness( dataContext.getThickness() );
		EllipseGeometry circleGeom = new EllipseGeometry();
		circleGeom.setCenter( new Point( dataTemplateRenderInfo.xPosition, dataTemplateRenderInfo.yPosition ) );
		circleGeom.setRadiusX( dataTemplateRenderInfo.availableWidth / 2 );
		circleGeom.setRadiusY( dataTemplateRenderInfo.availableHeight / 2 );
		// The geometry is attached before renderPath is called, so the path handed over already
		// carries its shape.
		g.setData( circleGeom );
		renderContext.renderPath( g );
	}


	/**
	 * Draws a closed three-point outline whose tip points toward larger y. For an 8 by 8 box
	 * centred at (20, 30) the corner is (16, 26), and the vertices run (16, 26), (20, 34), (24,
	 * 26) and back to (16, 26).
	 */
	public static void renderTriangleMarkerTemplate( DataTemplateRenderInfo dataTemplateRenderInfo )
	{
		RenderingContext renderContext = ( (RenderingContext)dataTemplateRenderInfo.renderContext );
		DataContext dataContext = ( (DataContext)dataTemplateRenderInfo.data );
		Path g = new Path();
		g.setFill( dataContext.getActualItemBrush() );
		g.setStroke( dataContext.getOutline() );
		g.setStrokeThickness( dataContext.getThickness() );
		PathGeometry pathGeometry = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		// Halving the size and subtracting it from the centre gives the box's minimum corner. The
		// results are narrowed to float, so all later coordinates carry float precision even
		// though the inputs are doubles.
		float halfHeight = (float)( dataTemplateRenderInfo.availableHeight / 2 );
		float halfWidth = (float)( dataTemplateRenderInfo.availableWidth / 2 );
		float startPositionX = (float)( dataTemplateRenderInfo.xPosition - halfWidth );
		float startPositionY = (float)( dataTemplateRenderInfo.yPosition - halfHeight );
		// The figure is marked closed, and the last addLine also ends on the start point, so the
		// final vertex coincides with the first.
		pathFig.setIsClosed( true );
		pathFig.setStartPoint( new Point( startPositionX, startPositionY ) );
		// Segments are appended in sequence, each drawn from the previous point, so reordering
		// these calls changes the outline rather than just the vertex list.
		addLine( pathFig.getSegments(), startPositionX + halfWidth, startPositionY + (float)dataTemplateRenderInfo.availableHeight );
		addLine( pathFig.getSegments(), startPositionX + (float)dataTemplateRenderInfo.availableWidth, startPositionY + 0.0f );
		addLine( pathFig.getSegments(), startPositionX, startPositionY );
		pathGeometry.getFigures().add( pathFig );
		g.setData( pathGeometry );
		renderContext.renderPath( g );
	}

	/**
	 * Mirror of the triangle across the box's horizontal centre line: the tip points toward
	 * smaller y. With the same 8 by 8 box at (20, 30) the vertices run (16, 34), (20, 26), (24,
	 * 34) and back to (16, 34).
	 */
	public static void renderPyramidMarkerTemplate( DataTemplateRenderInfo dataTemplateRenderInfo )
	{
		RenderingContext renderContext = ( (RenderingContext)dataTemplateRenderInfo.renderContext );
		DataContext dataContext = ( (DataContext)dataTemplateRenderInfo.data );
		Path g = new Path();
		g.setFill( dataContext.getActualItemBrush() );
		g.setStroke( dataContext.getOutline() );
		g.setStrokeThickness( dataContext.getThickness() );
		PathGeometry pathGeometry = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float halfHeight = (float)( dataTemplateRenderInfo.availableHeight / 2 );
		float halfWidth = (float)( dataTemplateRenderInfo.availableWidth / 2 );
		float startPositionX = (float)( dataTemplateRenderInfo.xPosition - halfWidth );
		float startPositionY = (float)( dataTemplateRenderInfo.yPosition - halfHeight );
		pathFig.setIsClosed( true );
		// Starting on the larger-y edge, not at the minimum corner, is what flips the shape
		// relative to the triangle template.
		pathFig.setStartPoint( new Point( startPositionX, startPositionY + (float)dataTemplateRenderInfo.availableHeight ) );
		addLine( pathFig.getSegments(), startPositionX + halfWidth, startPositionY + 0.0f );
		addLine( pathFig.getSegments(), startPositionX + (float)dataTemplateRenderInfo.availableWidth, startPositionY + (float)dataTemplateRenderInfo.availableHeight );
		addLine( pathFig.getSegments(), startPositionX, startPositionY + (float)dataTemplateRenderInfo.availableHeight );
		pathGeometry.getFigures().add( pathFig );
		g.setData( pathGeometry );
		renderContext.renderPath( g );
	}

	/**
	 * Fills the whole available box with an axis-aligned rectangle given by its minimum corner and
	 * full size. For an 8 by 8 box at (20, 30) this is Rect(16, 26, 8, 8).
	 */
	public static void renderSquareMarkerTemplate( DataTemplateRenderInfo dataTemplateRenderInfo )
	{
		RenderingContext renderContext = ( (RenderingContext)dataTemplateRenderInfo.renderContext );
		DataContext dataContext = ( (DataContext)dataTemplateRenderInfo.data );
		Path g = new Path();
		g.setFill( dataContext.getActualItemBrush() );
		g.setStroke( dataContext.getOutline() );
		g.setStrokeThickness( dataContext.getThickness() );
		float halfHeight = (float)( dataTemplateRenderInfo.availableHeight / 2 );
		float halfWidth = (float)( dataTemplateRenderInfo.availableWidth / 2 );
		float startPositionX = (float)( dataTemplateRenderInfo.xPosition - halfWidth );
		float startPositionY = (float)( dataTemplateRenderInfo.yPosition - halfHeight );
		RectangleGeometry rectGeom = new RectangleGeometry();
		// Width and height are passed whole, not halved, because the Rect is anchored at the
		// corner rather than at the centre.
		rectGeom.setRect( new Rect( startPositionX, startPositionY, (float)dataTemplateRenderInfo.availableWidth, (float)dataTemplateRenderInfo.availableHeight ) );
		g.setData( rectGeom );
		renderContext.renderPath( g );
	}


	/**
	 * Builds the same box-filling rectangle as the square template, with the corner at the centre
	 * minus half the size and the full width and height.
	 */
	public static void renderAlignedSquareMarkerTemplate( DataTemplateRenderInfo dataTemplateRenderInfo )
	{
		RenderingContext renderContext = ( (RenderingContext)dataTemplateRenderInfo.renderContext );
		DataContext dataContext = ( (DataContext)dataTemplateRenderInfo.data );
		Path g = new Path();
		g.setFill( dataContext.getActualItemBrush() );
		g.setStroke( dataContext.getOutline() );
		g.setStrokeThickness( dataContext.getThickness() );
		float halfHeight = (float)( dataTemplateRenderInfo.availableHeight / 2 );
		float halfWidth = (float)( dataTemplateRenderInfo.availableWidth / 2 );
		float startPositionX = (float)( dataTemplateRenderInfo.xPosition - halfWidth );
		float startPositionY = (float)( dataTemplateRenderInfo.yPosition - halfHeight );
		RectangleGeometry rectGeom = new RectangleGeometry();
		rectGeom.setRect( new Rect( startPositionX, startPositionY, (float)dataTemplateRenderInfo.availableWidth, (float)dataTemplateRenderInfo.availableHeight ) );
		g.setData( rectGeom );
		renderContext.renderPath( g );

	}

	/**
	 * Joins the midpoints of the four box edges in order. For an 8 by 8 box at (20, 30) the
	 * vertices are (16, 30), (20, 34), (24, 30), (20, 26) and back to (16, 30), giving a diamond
	 * whose points touch each side.
	 */
	public static void renderDiamondMarkerTemplate( DataTemplateRenderInfo dataTemplateRenderInfo )
	{
		RenderingContext renderContext = ( (RenderingContext)dataTemplateRenderInfo.renderContext );
		DataContext dataContext = ( (DataContext)dataTemplateRenderInfo.data );
		Path g = new Path();
		g.setFill( dataContext.getActualItemBrush() );
		g.setStroke( dataContext.getOutline() );
		g.setStrokeThickness( dataContext.getThickness() );
		PathGeometry pathGeometry = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float halfHeight = (float)( dataTemplateRenderInfo.availableHeight / 2 );
		float halfWidth = (float)( dataTemplateRenderInfo.availableWidth / 2 );
		float startPositionX = (float)( dataTemplateRenderInfo.xPosition - halfWidth );
		float startPositionY = (float)( dataTemplateRenderInfo.yPosition - halfHeight );
		pathFig.setIsClosed( true );
		// The start point lies on the minimum-x edge at mid height; the last addLine returns here
		// to finish the outline.
		pathFig.setStartPoint( new Point( startPositionX + 0, startPositionY + halfHeight ) );
		addLine( pathFig.getSegments(), startPositionX + halfWidth, startPositionY + (float)dataTemplateRenderInfo.availableHeight );
		addLine( pathFig.getSegments(), startPositionX + (float)dataTemplateRenderInfo.availableWidth, startPositionY + halfHeight );
		addLine( pathFig.getSegments(), startPositionX + halfWidth, startPositionY + 0 );
		addLine( pathFig.getSegments(), startPositionX, startPositionY + halfHeight );
		pathGeometry.getFigures().add( pathFig );
		g.setData( pathGeometry );
		renderContext.renderPath( g );
	}

	/**
	 * Draws a five-point polygon whose vertices are fixed fractions of the box, added to the
	 * minimum corner. For a 10 by 10 box with its corner at (0, 0) the points are (5, 0), (0.2445,
	 * 3.455), (2.0625, 9.045), (7.9375, 9.045), (9.7555, 3.455) and back to (5, 0), so the shape
	 * reaches y 9.045 and stops short of the box's larger-y edge.
	 */
	public static void renderPentagonMarkerTemplate( DataTemplateRenderInfo dataTemplateRenderInfo )
	{
		RenderingContext renderContext = ( (RenderingContext)dataTemplateRenderInfo.renderContext );
		DataContext dataContext = ( (DataContext)dataTemplateRenderInfo.data );
		Path g = new Path();
		g.setFill( dataContext.getActualItemBrush() );
		g.setStroke( dataContext.getOutline() );
		g.setStrokeThickness( dataContext.getThickness() );
		PathGeometry pathGeometry = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float halfHeight = (float)( dataTemplateRenderInfo.availableHeight / 2 );
		float halfWidth = (float)( dataTemplateRenderInfo.availableWidth / 2 );
		float startPositionX = (float)( dataTemplateRenderInfo.xPosition - halfWidth );
		float startPositionY = (float)( dataTemplateRenderInfo.yPosition - halfHeight );
		pathFig.setIsClosed( true );
		// Width and height fractions scale separately, so a non-square box stretches the shape
		// instead of keeping its proportions.
		pathFig.setStartPoint( new Point( startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + 0 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .02445 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .3455 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .20625 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .9045 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .79375 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .9045 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .97555 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .3455 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + 0 );
		pathGeometry.getFigures().add( pathFig );
		g.setData( pathGeometry );
		renderContext.renderPath( g );
	}

	/**
	 * Draws a six-point polygon from fixed box fractions, with vertices on the centre line at both
	 * y extremes. For an 8 by 8 box at (20, 30) the points are (20, 26), (16.356, 28), (16.356,
	 * 32), (20, 34), (23.464, 32), (23.464, 28) and back to (20, 26).
	 */
	public static void renderHexagonMarkerTemplate( DataTemplateRenderInfo dataTemplateRenderInfo )
	{
		RenderingContext renderContext = ( (RenderingContext)dataTemplateRenderInfo.renderContext );
		DataContext dataContext = ( (DataContext)dataTemplateRenderInfo.data );
		Path g = new Path();
		g.setFill( dataContext.getActualItemBrush() );
		g.setStroke( dataContext.getOutline() );
		g.setStrokeThickness( dataContext.getThickness() );
		PathGeometry pathGeometry = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float halfHeight = (float)( dataTemplateRenderInfo.availableHeight / 2 );
		float halfWidth = (float)( dataTemplateRenderInfo.availableWidth / 2 );
		float startPositionX = (float)( dataTemplateRenderInfo.xPosition - halfWidth );
		float startPositionY = (float)( dataTemplateRenderInfo.yPosition - halfHeight );
		pathFig.setIsClosed( true );
		pathFig.setStartPoint( new Point( startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + 0 ) );
		// The two side pairs sit at 0.25 and 0.75 of the height and share an x value, which makes
		// the left and right edges vertical.
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .0445 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .25 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .0445 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .75 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * 1.0 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .9330 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .75 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .9330 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .25 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + 0 );
		pathGeometry.getFigures().add( pathFig );
		g.setData( pathGeometry );
		renderContext.renderPath( g );
	}

	/**
	 * Draws a star whose points alternate between the box edges and inner points near the centre.
	 * For a 10 by 10 box with its corner at (0, 0) the tips are (5, 0), (0, 5), (5, 10) and (10,
	 * 5), and the inner points sit at 3.232 and 6.768 on each axis, between neighbouring tips.
	 */
	public static void renderTetragramMarkerTemplate( DataTemplateRenderInfo dataTemplateRenderInfo )
	{
		RenderingContext renderContext = ( (RenderingContext)dataTemplateRenderInfo.renderContext );
		DataContext dataContext = ( (DataContext)dataTemplateRenderInfo.data );
		Path g = new Path();
		g.setFill( dataContext.getActualItemBrush() );
		g.setStroke( dataContext.getOutline() );
		g.setStrokeThickness( dataContext.getThickness() );
		PathGeometry pathGeometry = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float halfHeight = (float)( dataTemplateRenderInfo.availableHeight / 2 );
		float halfWidth = (float)( dataTemplateRenderInfo.availableWidth / 2 );
		float startPositionX = (float)( dataTemplateRenderInfo.xPosition - halfWidth );
		float startPositionY = (float)( dataTemplateRenderInfo.yPosition - halfHeight );
		pathFig.setIsClosed( true );
		pathFig.setStartPoint( new Point( startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + 0 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .3232 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .3232 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .3232 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .3232 ) );
		// Each tip at an edge midpoint is followed by an inner point, so the segments fold inward
		// between tips.
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .0 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .5 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .3232 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .6768 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * 1.0 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .6768 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .6768 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * 1.0 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .5 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .6768 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .3232 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + 0 );
		pathGeometry.getFigures().add( pathFig );
		g.setData( pathGeometry );
		renderContext.renderPath( g );
	}


	/**
	 * Draws a ten-vertex star that alternates outer tips with inner points. For a 10 by 10 box
	 * with its corner at (0, 0) it starts at the tip (5, 0), goes in to (3.5305, 2.9775), out to
	 * (0.2445, 3.455), and continues around through (2.061, 9.045), the inner point (5, 7.5) and
	 * (7.939, 9.045) before returning to (5, 0).
	 */
	public static void renderPentagramMarkerTemplate( DataTemplateRenderInfo dataTemplateRenderInfo )
	{
		RenderingContext renderContext = ( (RenderingContext)dataTemplateRenderInfo.renderContext );
		DataContext dataContext = ( (DataContext)dataTemplateRenderInfo.data );
		Path g = new Path();
		g.setFill( dataContext.getActualItemBrush() );
		g.setStroke( dataContext.getOutline() );
		g.setStrokeThickness( dataContext.getThickness() );
		PathGeometry pathGeometry = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float halfHeight = (float)( dataTemplateRenderInfo.availableHeight / 2 );
		float halfWidth = (float)( dataTemplateRenderInfo.availableWidth / 2 );
		float startPositionX = (float)( dataTemplateRenderInfo.xPosition - halfWidth );
		float startPositionY = (float)( dataTemplateRenderInfo.yPosition - halfHeight );
		pathFig.setIsClosed( true );
		pathFig.setStartPoint( new Point( startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + 0 ) );
		// Inner points such as this one lie closer to the centre than the tips on either side of
		// them; moving one changes how deep that notch of the star cuts.
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .35305 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .29775 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .02445 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .34550 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .26225 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .57725 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .20610 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .90450 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .50000 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .75 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .79390 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .90450 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .73775 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .57725 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .97555 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .34550 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .64695 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .29775 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + 0 );
		pathGeometry.getFigures().add( pathFig );
		g.setData( pathGeometry );
		renderContext.renderPath( g );
	}


	/**
	 * Draws a twelve-vertex star that alternates six outer tips with six inner points. For an 8 by
	 * 8 box with its corner at (0, 0) the tips are (4, 0), (0.536, 2), (0.536, 6), (4, 8), (7.464,
	 * 6) and (7.464, 2), and the inner points include (2, 4) and (6, 4) on the horizontal centre
	 * line.
	 */
	public static void renderHexagramMarkerTemplate( DataTemplateRenderInfo dataTemplateRenderInfo )
	{
		RenderingContext renderContext = ( (RenderingContext)dataTemplateRenderInfo.renderContext );
		DataContext dataContext = ( (DataContext)dataTemplateRenderInfo.data );
		Path g = new Path();
		g.setFill( dataContext.getActualItemBrush() );
		g.setStroke( dataContext.getOutline() );
		g.setStrokeThickness( dataContext.getThickness() );
		PathGeometry pathGeometry = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float halfHeight = (float)( dataTemplateRenderInfo.availableHeight / 2 );
		float halfWidth = (float)( dataTemplateRenderInfo.availableWidth / 2 );
		float startPositionX = (float)( dataTemplateRenderInfo.xPosition - halfWidth );
		float startPositionY = (float)( dataTemplateRenderInfo.yPosition - halfHeight );
		pathFig.setIsClosed( true );
		pathFig.setStartPoint( new Point( startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + 0 ) );
		// Each tip is followed by an inner point, so the vertex order must keep that alternation
		// for the outline to form a star rather than crossing itself.
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .3750 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .2835 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .0670 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .2500 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .2500 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .5 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .0670 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .75 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .3750 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .71650 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * 1.0 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .6250 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .71650 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .9330 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .75 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .7500 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .5 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .9330 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .25 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .6250 ), startPositionY + (float)( dataTemplateRenderInfo.availableHeight * .28350 ) );
		addLine( pathFig.getSegments(), startPositionX + (float)( dataTemplateRenderInfo.availableWidth * .5 ), startPositionY + 0 );
		pathGeometry.getFigures().add( pathFig );
		g.setData( pathGeometry );
		renderContext.renderPath( g );
	}

	/**
	 * Appends one straight segment that ends at (x, y); it starts wherever the previous segment or
	 * the figure's start point left off. The collection is changed in place and nothing is
	 * returned, so callers build an outline by calling this repeatedly, in vertex order, on the
	 * same figure's segments.
	 */
	public static void addLine( PathSegmentCollection s, double x, double y )
	{
		LineSegment ls = new LineSegment();
		ls.setPoint( new Point( x, y ) );
		s.add( ls );
	}
	
}

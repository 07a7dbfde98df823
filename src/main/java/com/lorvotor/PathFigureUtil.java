/*
 * Produces copies of path figures. The collection overload walks the source with its enumerator
 * and hands each figure, in order, to the single-figure overload. That overload builds a fresh
 * segment collection and a fresh figure carrying the source's closed, filled and start point
 * settings. Segments are recreated object by object, but the points, sizes and other values inside
 * them are passed across unchanged.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathSegment;
import com.lorvotor.system.uicore.media.PathSegmentCollection;
import com.lorvotor.system.uicore.media.PolyLineSegment;

public class PathFigureUtil
{
	public static PathFigureCollection duplicate(PathFigureCollection pathFigureCollection)
	{
		PathFigureCollection dup = new PathFigureCollection();
		
		IEnumerator__1<PathFigure> en = pathFigureCollection.getEnumerator();
		while (en.moveNext())
		{
			PathFigure pathFigure = en.getCurrent();
			dup.add(duplicate(pathFigure));
		}
		
		return dup;
	}
	
	public static PathFigure duplicate(PathFigure pathFigure)
	{
		// A null figure yields null, and the collection overload adds that null to the copy as it
		// is.
		if (pathFigure == null) return null;
		
		PathSegmentCollection segments = new PathSegmentCollection();

		IEnumerator__1<PathSegment> en = pathFigure.getSegments().getEnumerator();
		
		// only arc, line and polyline segments are copied
		while (en.moveNext())
		{
			PathSegment pathSegment = en.getCurrent();
			// Segment kinds with no case here add nothing, so a figure made only of Bezier
			// segments comes back with an empty segment collection.
			switch (pathSegment.getType())
			{
				case ARC:
				{
					ArcSegment arcSeg = (ArcSegment)pathSegment;
					ArcSegment newArcSeg = new ArcSegment();
					newArcSeg.setIsLargeArc(arcSeg.getIsLargeArc());
					// Point and size values are assigned directly rather than rebuilt, so the copy
					// shares those values with the source segment.
					newArcSeg.setPoint(arcSeg.getPoint());
					newArcSeg.setRotationAngle(arcSeg.getRotationAngle());
					newArcSeg.setSize(arcSeg.getSize());
					newArcSeg.setSweepDirection(arcSeg.getSweepDirection());
					segments.add(newArcSeg);
				}
				break;
				case LINE:
				{
					LineSegment lineSeg = (LineSegment)pathSegment;
					LineSegment newLineSeg = new LineSegment();
					newLineSeg.setPoint(lineSeg.getPoint());
					segments.add(newLineSeg);
				}
				break;
				case POLYLINE:
				{
					// The copy's points go into the new segment's own getPoints collection, one
					// point at a time in source order, rather than reusing the source's collection
					// object.
					PolyLineSegment polyLineSeg = (PolyLineSegment)pathSegment;
					PolyLineSegment newPolyLineSeg = new PolyLineSegment();
					IEnumerator__1<Point> en1 = polyLineSeg.getPoints().getEnumerator();
					while (en1.moveNext())
					{
						Point p = en1.getCurrent();
						newPolyLineSeg.getPoints().add(p);
					}
					segments.add(newPolyLineSeg);
				}
				break;
			}
		}
		
		PathFigure result = new PathFigure();
		result.setIsClosed(pathFigure.getIsClosed());
		result.setIsFilled(pathFigure.getIsFilled());
		// The start point is passed across as is, like the arc and line points above.
		result.setStartPoint(pathFigure.getStartPoint());
		result.setSegments(segments);
		return result;
	}
}

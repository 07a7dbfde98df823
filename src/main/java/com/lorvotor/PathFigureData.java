/*
 * Captures a path figure as plain data: a start point plus an ordered list of segment records, one
 * for each source segment of a supported kind. That list then drives three walks in figure order,
 * each handing work to the segments: writing brace-delimited text, mapping coordinates into a
 * viewport's unit square, and collecting points. The start point and the segment list are the only
 * state, and either can be swapped through its setter.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.BezierSegment;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathSegment;
import com.lorvotor.system.uicore.media.PolyBezierSegment;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.util.StringHelper;

public class PathFigureData implements IVisualData {
	
	private Point _startPoint;
	public Point setStartPoint(Point value) { 
		_startPoint = value; 
		return value;
	}
	
	public Point getStartPoint() { 
		return _startPoint; 
	}
	
	private List__1<SegmentData> _segments;
	public List__1<SegmentData> setSegments(List__1<SegmentData> value) { 
		_segments = value; 
		return value;
	}
	
	public List__1<SegmentData> getSegments() { 
		return _segments; 
	}
	
	/**
	 * Starts with an empty segment list and a default point, so the serialize and point methods
	 * find no null list on a fresh object.
	 */
	public PathFigureData()
	{
		setSegments(new List__1<SegmentData>(new TypeInfo(SegmentData.class)));
		setStartPoint(new Point());
	}
	
	/**
	 * Source segments are read from the list's inner array up to getCount, and each is turned into
	 * its matching record in source order.
	 */
	public PathFigureData(PathFigure fig)
	{
		setSegments(new List__1<SegmentData>(new TypeInfo(SegmentData.class)));
		setStartPoint(fig.getStartPoint());
		for (int i = 0; i < fig.getSegments().getCount(); i++)
		{
			PathSegment seg = fig.getSegments().inner[i];
			SegmentData newData = null;
			// Segment types without a case here are skipped, so no null entry reaches serialize
			// or the scaling and point methods.
			switch (seg.getType())
			{
				case LINE:
					newData = new LineSegmentData((LineSegment)seg);
					break;
				case POLYLINE:
					newData = new PolylineSegmentData((PolyLineSegment)seg);
					break;
				case ARC:
					newData = new ArcSegmentData((ArcSegment)seg);
					break;
				case POLYBEZIER:
					newData = new PolyBezierSegmentData((PolyBezierSegment)seg);
					break;
				case BEZIER:
					newData = new BezierSegmentData((BezierSegment)seg);
					break;
			}
			
			if (newData != null)
			{
				getSegments().add(newData);
			}
		}
	}
	
	/**
	 * The output is the line "{", an optional startPoint line, and the line "segments: [". Then
	 * come the segment texts joined by ", ", closed by "]" on the same run, and a final "}" line.
	 * A null start point drops its line.
	 */
	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");
		if (getStartPoint() != null)
		{
			sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("startPoint: { x: ", getStartPoint().getX()), ", y: "), getStartPoint().getY()), "}, "));
		}
		sb.appendLine("segments: [");
		for (int i = 0; i < getSegments().getCount(); i++)
		{
			// The separator goes before every entry but the first, so a single segment gets no
			// comma and an empty list puts "]" on the line right after "segments: [".
			if (i != 0)
			{
				sb.append(", ");
			}
			sb.append(getSegments().inner[i].serialize());
		}
		sb.appendLine("]");
		sb.appendLine("}");
		return sb.toString();
	}
	

    public void scaleByViewport(Rect viewport) {
        if (getStartPoint() != null) {
            // Coordinates are mapped into the viewport's unit square: x of 150 in a viewport with
            // left 100 and width 200 becomes 0.25. A zero width or height yields infinities.
            setStartPoint(new Point((getStartPoint().getX() - viewport._left) / viewport._width, (getStartPoint().getY() - viewport._top) / viewport._height));
        }

        for (int i = 0; i < getSegments().getCount(); i++) {
            getSegments().inner[i].scaleByViewport(viewport);
        }
    }
    

    /**
     * One new list is added to points before any segment runs, and every segment appends into that
     * same list, so each figure yields exactly one point list.
     */
    public void getPointsOverride(List__1<List__1<Point>> points, GetPointsSettings settings) {
        List__1<Point> current = new List__1<Point>(new TypeInfo(Point.class));
        points.add(current);
        // Each figure starts its own point list. The start point is read without a null check
        // here, unlike in serialize and scaleByViewport.
        if (!settings.getIgnoreFigureStartPoint()) {
            current.add(new Point(getStartPoint().getX(), getStartPoint().getY()));
        }
        for (int i = 0; i < getSegments().getCount(); i++) {
            getSegments().inner[i].getPointsOverride(current, settings);
        }
    }
}

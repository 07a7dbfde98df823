/*
 * Builds a Path's geometry from a list of points. NaNSegmenter splits the points into segments
 * according to the unknown-value setting. Each segment with two or more points becomes one
 * PathFigure that starts at its first point and holds one polyline through the rest, optionally
 * flattened at the given resolution. Figures are produced lazily by a hand-written state-machine
 * enumerator, and all of them go into a new PathGeometry that replaces the path's data.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.system.uicore.shapes.Path;

public class PathRenderer
{
	

	private IFlattener _flattener;
	public IFlattener setFlattener(IFlattener value) { return _flattener = value; }
	public IFlattener getFlattener() { return _flattener; }

	private UnknownValuePlotting _unknownValuePlotting;
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value) { return _unknownValuePlotting = value; }
	public UnknownValuePlotting getUnknownValuePlotting() { return _unknownValuePlotting; }

	public PathRenderer()
	{
		setUnknownValuePlotting(UnknownValuePlotting.DONTPLOT);
	}

	public PathRenderer(IFlattener flattener)
	{
		setFlattener(flattener);
	}

	public void render(Path path, IList__1<Point> points, double resolution)
	{
		// How unknown (NaN) points break or join the line depends on the unknown-value plotting
		// setting.
		IEnumerable__1<IList__1<Point>> segments = NaNSegmenter.segments(points, getUnknownValuePlotting());
		IEnumerable__1<PathFigure> pathFigures = getFigures(segments, resolution);
		PathGeometry data = new PathGeometry();
		// Iterating here drives the lazy figure generator. The path receives its data only after
		// every figure has been added.
		IEnumerator__1<PathFigure> figureEnumerator = pathFigures.getEnumerator();
		while (figureEnumerator.moveNext())
		{
			PathFigure figure = figureEnumerator.getCurrent();
			data.getFigures().add(figure);
		}

		path.setData(data);
	}

	/**
	 * Per-enumeration state for the figure generator: the segment enumerator, the current segment
	 * and the figure being built.
	 */
	class GetFiguresCaptures
	{
		public PathFigure figure;
		public Point first;
		public PolyLineSegment seg;
		public IList__1<Point> segment;
		public IEnumerator__1<IList__1<Point>> en;
		public IEnumerable__1<IList__1<Point>> segments;
		public double resolution;
	}
	// Lazily yields one figure for every segment that has at least two points.
	private IEnumerable__1<PathFigure> getFigures(final IEnumerable__1<IList__1<Point>> segmentsCapture, final double resolutionCapture)
	{
		EnumerableImpl__1<PathFigure> result = new EnumerableImpl__1<PathFigure>(new TypeInfo(PathFigure.class))
		{
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			@Override
			public IEnumerator__1<PathFigure> getEnumerator()
			{
			// Each getEnumerator call gets fresh captures, so enumerating again restarts from the
			// first segment.
			final GetFiguresCaptures captured = new GetFiguresCaptures();
			captured.segments = segmentsCapture;
			captured.resolution = resolutionCapture;
			EnumeratorImpl__1<PathFigure> enumerator = new EnumeratorImpl__1<PathFigure>(new TypeInfo(PathFigure.class))
			{
				public PathFigure current;
				public int state = 0;

				@Override
				public Object getCurrentObject() { return current; }

				@Override
				public PathFigure getCurrent()
				{
					return current;
				}

				@Override
				public boolean moveNext()
				{
					// States work as follows. 0 leads to 1, and 1 opens the segment enumerator and
					// goes to 7. State 7 moves to 2 to load the next segment, or to 8 and then -2
					// when none remain. State 3 tests the segment's size, and 4 yields a figure
					// and parks in 5, so the next call resumes through 6 back to 7. The loop runs
					// while the state is positive.
					do
					{
					switch (state)
					{
						case -2:
							return false;
						case 0:
							{
							state = 1;
							break;
							}
						case 1:
							{
							captured.en = captured.segments.getEnumerator();
							state = 7; break;
							}
						case 2:
							{
							captured.segment = captured.en.getCurrent();
							state = 3; break;
							}
						case 3:
							{
							// Taking at most two points checks that there are at least two without
							// counting the whole segment. Single-point segments produce no figure.
							if (Enumerable.count(new TypeInfo(Point.class), Enumerable.take(new TypeInfo(Point.class), captured.segment, 2)) >= 2)
							{
								state = 4; break;
							}
							else
								state = 6; break;
							}
						case 4:
							{
							{
							captured.figure = new PathFigure();
							captured.first = (Point) Enumerable.first(new TypeInfo(Point.class), captured.segment);
							captured.figure.setStartPoint(captured.first);
							// The figure's start point is the segment's first point, so the
							// polyline only needs the points after it.
							captured.seg = createPolylineSegment(captured.segment, captured.resolution);
							captured.figure.getSegments().add(captured.seg);
							current = captured.figure;
							state = 5;
							return true;
							}
						}
						case 5:
							{
							state = 6; break;
							}
						case 6:
							{
							state = 7; break;
							}
						case 7:
							{
							if (captured.en.moveNext())
							{
								state = 2; break;
							}
							else
								state = 8; break;
							}
						case 8:
							{
							state = -2; break;
							}
					default:
						break;
					}
					}
					while (state > 0);
					// Reached once the state drops to -2. Later calls return false directly from
					// case -2.
					return false;
				}
			};
			return enumerator;
				}
		};
		return result;
	}

	private PolyLineSegment createPolylineSegment(IList__1<Point> segment, double resolution)
	{
		PolyLineSegment polySegment = new PolyLineSegment();
		// Without a flattener, every point except the first is copied unchanged.
		if (getFlattener() == null)
		{
			IEnumerator__1<Point> pointEnumerator = Enumerable.skip(new TypeInfo(Point.class), segment, 1).getEnumerator();
			while (pointEnumerator.moveNext())
			{
				Point p = pointEnumerator.getCurrent();
				polySegment.getPoints().add(p);
			}
			return polySegment;
		}
		// With a flattener, the first flattened point is dropped just as the first raw point is,
		// while the figure still starts at the raw first point.
		IEnumerator__1<Point> flattenedEnumerator = Enumerable.skip(new TypeInfo(Point.class), getFlattener().flatten(segment, resolution), 1).getEnumerator();
		while (flattenedEnumerator.moveNext())
		{
			Point p = flattenedEnumerator.getCurrent();
			polySegment.getPoints().add(p);
		}
		return polySegment;
	}
}

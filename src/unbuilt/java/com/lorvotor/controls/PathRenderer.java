/*
 * Turns a list of points into path geometry. NaNSegmenter splits the points into runs according to
 * the unknown-value setting. Each run with at least two points becomes one figure that starts at
 * the run's first point and continues through a polyline of the remaining points. When a flattener
 * is set, the polyline is built from the flattened run at the given resolution instead. Figures
 * are produced lazily by a hand-written enumerator state machine, and the resulting PathGeometry
 * replaces the path's data.
 */
package com.lorvotor.controls;

class PathRenderer
{

	private IFlattener _flattener;
	public IFlattener setFlattener(IFlattener value)
	{
		this._flattener = value;
		return value;
	}
	public IFlattener getFlattener()
	{
		return this._flattener;
	}

	private UnknownValuePlotting _unknownValuePlotting;

	public PathRenderer()
	{
		// A renderer built with no arguments starts with missing values set to not be plotted.
		this.setUnknownValuePlotting(UnknownValuePlotting.DONT_PLOT);
	}

	public PathRenderer(IFlattener flattener)
	{
		this.setFlattener(flattener);
	}

	/**
	 * Sets how values which are missing are rendered.
	 */
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		this._unknownValuePlotting = value;
		return value;
	}
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return this._unknownValuePlotting;
	}
	public void render(Path path, IList__1<Point> points, double resolution)
	{
		// Each call builds a new PathGeometry and sets it as the path's data, so earlier figures
		// are replaced, not added to.
		IEnumerable__1<IList__1<Point>> segments = NaNSegmenter.segments(points, this.getUnknownValuePlotting());

		IEnumerable__1<PathFigure> pathFigures = getFigures(segments, resolution);

		PathGeometry data = new PathGeometry();
		IEnumerator__1<PathFigure> figureEnumerator = pathFigures.getEnumerator();
		while (figureEnumerator.moveNext())
		{
			PathFigure figure = figureEnumerator.getCurrent();
			data.getFigures().add(figure);
		}

		path.setData(data);
	}

	/**
	 * Per-enumeration state: segments and resolution are the inputs, while en, segment, first, seg
	 * and figure hold the enumerator's current step.
	 */
	class FiguresState
	{
		public IEnumerable__1<IList__1<Point>> segments;
		public double resolution;
		public PathFigure figure;
		public Point first;
		public PolyLineSegment seg;
		public IList__1<Point> segment;
		public IEnumerator__1<IList__1<Point>> en;
	}


	@SuppressWarnings("RedundantCast")
	private IEnumerable__1<PathFigure> getFigures(IEnumerable__1<IList__1<Point>> segments, double resolution)
	{
		final IEnumerable__1<IList__1<Point>> capturedSegments = segments;
		final double capturedResolution = resolution;
		return (IEnumerable__1<PathFigure>)(new EnumerableImpl__1<PathFigure>(new TypeInfo(PathFigure.class)) {
			public IEnumerator getEnumeratorObject()
			{
				return (IEnumerator)getEnumerator();
			}
			@Override
			public IEnumerator__1<PathFigure> getEnumerator()
			{
				// A new state object is created on each getEnumerator call, so several
				// enumerations of the same result run independently.
				final FiguresState closure = new FiguresState();
				closure.segments = capturedSegments;
				closure.resolution = capturedResolution;


				return getPathFiguresEnumerator(closure.segments, closure);
			}
		});
	}

	// Yields one figure per segment that has at least two points.
	@SuppressWarnings("RedundantCast")
	private IEnumerator__1<PathFigure> getPathFiguresEnumerator(IEnumerable__1<IList__1<Point>> segments, final FiguresState closure)
	{
		final IEnumerable__1<IList__1<Point>> s = segments;
		EnumeratorImpl__1<PathFigure> enumerator = new EnumeratorImpl__1<PathFigure>(new TypeInfo(PathFigure.class)) {
			public PathFigure current;
			// The states are: 0 starts, 1 opens the segment enumerator, 7 advances it, 2 reads the
			// current segment, 3 checks its length, 4 builds and yields a figure, 5 and 6 resume
			// after the yield, and 8 and -2 end. The loop keeps stepping while the state is
			// positive.
			public int state = 0;
			public Object getCurrentObject()
			{
				return (Object)current;
			}
			public PathFigure getCurrent()
			{
				return (PathFigure)current;
			}
			public boolean moveNext()
			{
				do {
					switch (state) {
					case -2:

						return false;
					case 0:

						state = 1;
						break;
					case 6:
						state = 7;
						break;
					case 5:
						state = 6;
						break;
					case 4:
						closure.figure = new PathFigure();
						closure.first = com.lorvotor.controls.Enumerable.first(new TypeInfo(Point.class), closure.segment);
						closure.figure.setStartPoint(closure.first);
						closure.seg = PathRenderer.this.createPolylineSegment(closure.segment, closure.resolution);
						closure.figure.getSegments().add(closure.seg);
						current = closure.figure;
						state = 5;
						return true;
					case 3:

						// Counting at most two items through take avoids walking the whole
						// segment; a segment with fewer than two points is skipped.
						if (com.lorvotor.controls.Enumerable.count(new TypeInfo(Point.class), com.lorvotor.controls.Enumerable.take(new TypeInfo(Point.class), closure.segment, 2)) >= 2)
						{
							state = 4;
							break;
						}
						state = 6;
						break;
					case 2:
						closure.segment = closure.en.getCurrent();
						state = 3;
						break;
					case 7:
						if (closure.en.moveNext())
						{
							state = 2;
							break;
						}
						state = 8;
						break;
					case 1:
						closure.en = s.getEnumerator();
						state = 7;
						break;
					case 8:
						state = -2;
						break;
					}
				} while (state > 0);
				return false;
			}
		};
		return enumerator;
	}

	private PolyLineSegment createPolylineSegment(IList__1<Point> segment, double resolution)
	{
		PolyLineSegment polySegment = new PolyLineSegment();
		if (getFlattener() == null)
		{
			// The first point is skipped because it is already the figure's start point; for
			// example, a segment of three points gives a polyline of two.
			IEnumerator__1<Point> pointEnumerator = com.lorvotor.controls.Enumerable.skip(new TypeInfo(Point.class), segment, 1).getEnumerator();
			while (pointEnumerator.moveNext())
			{
				Point point = pointEnumerator.getCurrent();
				polySegment.getPoints().add(point);
			}
		}
		else
		{

			// The first point of the flattened output is skipped in the same way.
			IEnumerator__1<Point> flattenedEnumerator = com.lorvotor.controls.Enumerable.skip(new TypeInfo(Point.class), getFlattener().flatten(segment, resolution), 1).getEnumerator();
			while (flattenedEnumerator.moveNext())
			{
				Point point = flattenedEnumerator.getCurrent();
				polySegment.getPoints().add(point);
			}
		}

		return polySegment;
	}
}

/*
 * Converts indexed samples, read through x and y delegates, into path figures for line, area and
 * column indicators. rasterizeLine and rasterizeArea walk the samples in order. When
 * colorByGradient is set, they cut a new run wherever the sign of the step between consecutive y
 * values changes, and route each run to a "positive" or "negative" path. Each run's index list
 * goes to output, which thins it through Flattener at the given resolution and turns the surviving
 * indices into line segments. rasterizeArea also closes each run down to worldZero as an area
 * outline, while rasterizeColumns positions pooled vertical lines instead of building figures.
 */
package com.lorvotor.controls;

/** 
 * @hidden 
 */
class IndicatorRenderer 
{
	/**
	 * Builds one figure from the sample indices in segments. Flattener receives the whole index
	 * range (0 to count-1) of the list, together with a fresh empty list, and returns the indices
	 * kept at this resolution. Each kept index becomes a line segment to (x0(index), y0(index)).
	 */
	private static PathFigure output(IntList segments, final Func__2<Integer, Double> x0, final Func__2<Integer, Double> y0, double resolution)
	{
		// The local class holds the delegates and the current index in one final object so the
		// anonymous segment builder below can read them; index is overwritten on each pass and
		// read straight away, because the builder's invoke runs at once.
		class OutputCapture
		{
			public int index;
			public Func__2<Integer, Double> x0;
			public Func__2<Integer, Double> y0;
		}
		
		final OutputCapture capture = new OutputCapture();
		capture.x0 = x0;
		capture.y0 = y0;
		
		PathFigure pathFigure = new PathFigure();
		// reduce the segment to the indices needed at the given resolution
		IList__1<Integer> flattenedIndices = Flattener.flatten(ListCaster.toIListInt(new IntList()), ListCaster.toIListInt(segments), capture.x0, capture.y0, 0, segments.getCount() - 1, resolution);

		for (int j = 0; j < flattenedIndices.getCount(); j++)
		{
			capture.index = flattenedIndices.getItem(j);
			pathFigure.getSegments().add(new Object()
			{
				public LineSegment invoke()
				{
					LineSegment segment = new LineSegment();
					segment.setPoint(new Point(capture.x0.invoke(capture.index), capture.y0.invoke(capture.index)));
					return segment;
				}
			}.invoke());
		}

		// The first kept point doubles as the figure's start point, so the path begins on the
		// run's first retained sample.
		pathFigure.setStartPoint(((LineSegment)((PathSegment[])pathFigure.getSegments().inner)[0]).getPoint());

		return pathFigure;
	}

//#region "rasterize"

	public static void rasterizeLine(int count, Func__2<Integer, Double> x0, Func__2<Integer, Double> y0, Func__2<Integer, Double> x1, Func__2<Integer, Double> y1, boolean colorByGradient, Rect windowRect, Rect viewportRect, Path positivePath0, Path positivePath01, Path positivePath1, Path negativePath0, Path negativePath01, Path negativePath1, double bucketSize, double resolution)
	{
		// Each run's figure is appended to the figure collection of positivePath0 or
		// negativePath0, so both paths must already hold a PathGeometry; existing figures are
		// kept.
		PathFigureCollection positiveFigures0 = ((PathGeometry)positivePath0.getData()).getFigures();
		PathFigureCollection negativeFigures0 = ((PathGeometry)negativePath0.getData()).getFigures();

		// Both branches split the series the same way. Trace y0 = [0, 1, 2, 1] with
		// colorByGradient: j=1 gives type 1, so the one-sample run [0] is flushed to the positive
		// figures and a new run starts at 0. Run [0, 1, 2] closes at j=3 (type -1) into the
		// negative figures, and the last run [2, 3] lands in the positive figures after the loop.
		if (bucketSize == 1d)
		{
			IntList currentSegment = new IntList();
			PathFigureCollection currentFigures0 = positiveFigures0;
			// Type 0 means no direction yet and starts on the positive figures; with
			// colorByGradient off it never changes, so the whole series becomes one positive
			// figure.
			int currentType = 0;
			currentSegment.add(0);
			int i = 0, type;
			for (int j = 1; j < count; j++)
			{
				type = currentType;
				double valueDelegateResult = y0.invoke(j) - y0.invoke(i);

				// A NaN step keeps the current type, and a flat step gives signum 0, which the
				// check below ignores, so gaps and plateaus extend the current run instead of
				// splitting it.
				if (colorByGradient && !Double.isNaN((valueDelegateResult)))
					type = (int)Math.signum(valueDelegateResult);

				if (type != 0 && type != currentType)
				{
					currentFigures0.add(output(currentSegment, x0, y0, resolution));
					currentType = type;
					// A rising y0 (type 1) goes to the negative figures and a falling one (type
					// -1) to the positive figures.
					currentFigures0 = type == 1 ? negativeFigures0 : positiveFigures0;
					currentSegment.clear();
					// The new run starts with the previous sample i, so neighbouring figures share
					// their boundary point and the drawn line stays continuous.
					currentSegment.add(i);
				}
				currentSegment.add(j);
				i = j;
			}
			// The loop only flushes on a change of type, so the last run is emitted here.
			currentFigures0.add(output(currentSegment, x0, y0, resolution));
		}
		else
		{
			IntList currentSegment = new IntList();
			PathFigureCollection currentFigures0 = positiveFigures0;
			int currentType = 0;
			currentSegment.add(0);
			int i = 0, type;
			for (int j = 1; j < count; j++)
			{
				type = currentType;
				double valueDelegateResult = y0.invoke(j) - y0.invoke(i);

				if (colorByGradient && !Double.isNaN((valueDelegateResult)))
					type = (int)Math.signum(valueDelegateResult);

				if (type != 0 && type != currentType)
				{
					if (currentSegment.getCount() > 0)
						currentFigures0.add(output(currentSegment, x0, y0, resolution));

					currentType = type;
					currentFigures0 = type == 1 ? negativeFigures0 : positiveFigures0;
					currentSegment.clear();
					currentSegment.add(i);
				}
				currentSegment.add(j);
				i = j;
			}
			if (currentSegment.getCount() > 0)
				currentFigures0.add(output(currentSegment, x0, y0, resolution));
		}
	}

	public static void rasterizeArea(int count, final Func__2<Integer, Double> x0, Func__2<Integer, Double> y0, Func__2<Integer, Double> x1, Func__2<Integer, Double> y1, boolean colorByGradient, Rect windowRect, Rect viewportRect, Path positivePath0, Path positivePath01, Path positivePath1, Path negativePath0, Path negativePath01, Path negativePath1, double worldZero, double bucketSize, double resolution)
	{
		class RasterizeAreaCapture
		{
			public PathFigure segmentFigure;
			public PathFigure finalFigure;
			public PathFigure segmentFigure1;
			public PathFigure finalFigure1;
			public double worldZero;
		}
		
		// The capture object carries the figures and worldZero into the anonymous segment builders
		// below; each builder is invoked immediately, so it reads the figure assigned just before
		// it.
		final RasterizeAreaCapture capture = new RasterizeAreaCapture();
		capture.worldZero = worldZero;
		
		PathFigureCollection positiveFigures0 = ((PathGeometry)positivePath0.getData()).getFigures();
		PathFigureCollection positiveFigures01 = ((PathGeometry)positivePath01.getData()).getFigures();
		PathFigureCollection negativeFigures0 = ((PathGeometry)negativePath0.getData()).getFigures();
		PathFigureCollection negativeFigures01 = ((PathGeometry)negativePath01.getData()).getFigures();

		// Runs are split exactly as in rasterizeLine; each line figure goes to the *0 collection
		// and a closed copy to the matching *01 collection.
		if (bucketSize == 1d)
		{
			IntList currentSegment = new IntList();
			PathFigureCollection currentFigures0 = positiveFigures0;
			PathFigureCollection currentFigures01 = positiveFigures01;
			int currentType = 0;
			currentSegment.add(0);
			int i = 0, type;
			for (int j = 1; j < count; j++)
			{
				type = currentType;
				double valueDelegateResult = y0.invoke(j) - y0.invoke(i);

				if (colorByGradient && !Double.isNaN((valueDelegateResult)))
					type = (int)Math.signum(valueDelegateResult);

				if (type != 0 && type != currentType)
				{
					if (currentSegment.getCount() > 0)
					{
						capture.segmentFigure = output(currentSegment, x0, y0, resolution);
						// The area copy is the run's line plus two drops to worldZero. For points
						// (10,5), (20,3), (30,4) and worldZero 8, it gains (30,8) and then (10,8),
						// outlining the region between the line and the baseline.
						PathFigure areaFigure = PathFigureUtil.duplicate(capture.segmentFigure);
						areaFigure.getSegments().add(new Object()
						{
							public LineSegment invoke()
							{
								LineSegment segment = new LineSegment();
								segment.setPoint(new Point(((LineSegment)((PathSegment[])capture.segmentFigure.getSegments().inner)[capture.segmentFigure.getSegments().getCount() - 1]).getPoint().getX(), capture.worldZero));
								return segment;
							}
						}.invoke());
						areaFigure.getSegments().add(new Object()
						{
							public LineSegment invoke()
							{
								LineSegment segment = new LineSegment();
								segment.setPoint(new Point(((LineSegment)((PathSegment[])capture.segmentFigure.getSegments().inner)[0]).getPoint().getX(), capture.worldZero));
								return segment;
							}
						}.invoke());
						currentFigures0.add(capture.segmentFigure);
						currentFigures01.add(areaFigure);
					}

					currentType = type;
					currentFigures0 = type == 1 ? negativeFigures0 : positiveFigures0;
					currentFigures01 = type == 1 ? negativeFigures01 : positiveFigures01;
					currentSegment.clear();
					currentSegment.add(i);
				}
				currentSegment.add(j);
				i = j;
			}
			// The last run is emitted after the loop as the same line-plus-area pair.
			capture.finalFigure = output(currentSegment, x0, y0, resolution);
			PathFigure finalAreaFigure = PathFigureUtil.duplicate(capture.finalFigure);
			finalAreaFigure.getSegments().add(new Object()
			{
				public LineSegment invoke()
				{
					LineSegment segment = new LineSegment();
					segment.setPoint(new Point(((LineSegment)((PathSegment[])capture.finalFigure.getSegments().inner)[capture.finalFigure.getSegments().getCount() - 1]).getPoint().getX(), capture.worldZero));
					return segment;
				}
			}.invoke());
			finalAreaFigure.getSegments().add(new Object()
			{
				public LineSegment invoke()
				{
					LineSegment segment = new LineSegment();
					segment.setPoint(new Point(((LineSegment)((PathSegment[])capture.finalFigure.getSegments().inner)[0]).getPoint().getX(), capture.worldZero));
					return segment;
				}
			}.invoke());
			currentFigures0.add(capture.finalFigure);
			currentFigures01.add(finalAreaFigure);
		}
		else
		{
			IntList currentSegment = new IntList();
			PathFigureCollection currentFigures0 = positiveFigures0;
			PathFigureCollection currentFigures01 = positiveFigures01;
			int currentType = 0;
			currentSegment.add(0);
			int i = 0, type;
			for (int j = 1; j < count; j++)
			{
				type = currentType;
				// In this branch the direction comes from the change in y0 + y1, not y0 alone.
				// From (y0, y1) = (2, 3) to (4, 0), the sum falls from 5 to 4, giving type -1 even
				// though y0 rose; the figures are still built from x0 and y0.
				double valueDelegateResult = (y0.invoke(j) + y1.invoke(j)) - (y0.invoke(i) + y1.invoke(i));

				if (colorByGradient && !Double.isNaN(valueDelegateResult))
					type = (int)Math.signum(valueDelegateResult);

				if (type != 0 && type != currentType)
				{
					if (currentSegment.getCount() > 0)
					{
						capture.segmentFigure1 = output(currentSegment, x0, y0, resolution);
						PathFigure areaFigure1 = PathFigureUtil.duplicate(capture.segmentFigure1);
						areaFigure1.getSegments().add(new Object()
						{
							public LineSegment invoke()
							{
								LineSegment segment = new LineSegment();
								segment.setPoint(new Point(((LineSegment)((PathSegment[])capture.segmentFigure1.getSegments().inner)[capture.segmentFigure1.getSegments().getCount() - 1]).getPoint().getX(), capture.worldZero));
								return segment;
							}
						}.invoke());
						areaFigure1.getSegments().add(new Object()
						{
							public LineSegment invoke()
							{
								LineSegment segment = new LineSegment();
								segment.setPoint(new Point(((LineSegment)((PathSegment[])capture.segmentFigure1.getSegments().inner)[0]).getPoint().getX(), capture.worldZero));
								return segment;
							}
						}.invoke());
						currentFigures0.add(capture.segmentFigure1);
						currentFigures01.add(areaFigure1);
					}

					currentType = type;
					currentFigures0 = type == 1 ? negativeFigures0 : positiveFigures0;
					currentFigures01 = type == 1 ? negativeFigures01 : positiveFigures01;
					currentSegment.clear();
					currentSegment.add(i);
				}
				currentSegment.add(j);
				i = j;
			}
			capture.finalFigure1 = output(currentSegment, x0, y0, resolution);
			PathFigure finalAreaFigure1 = PathFigureUtil.duplicate(capture.finalFigure1);
			finalAreaFigure1.getSegments().add(new Object()
			{
				public LineSegment invoke()
				{
					LineSegment segment = new LineSegment();
					segment.setPoint(new Point(((LineSegment)((PathSegment[])capture.finalFigure1.getSegments().inner)[capture.finalFigure1.getSegments().getCount() - 1]).getPoint().getX(), capture.worldZero));
					return segment;
				}
			}.invoke());
			finalAreaFigure1.getSegments().add(new Object()
			{
				public LineSegment invoke()
				{
					LineSegment segment = new LineSegment();
					segment.setPoint(new Point(((LineSegment)((PathSegment[])capture.finalFigure1.getSegments().inner)[0]).getPoint().getX(), capture.worldZero));
					return segment;
				}
			}.invoke());
			currentFigures0.add(capture.finalFigure1);
			currentFigures01.add(finalAreaFigure1);
		}
	}

//#endregion

//#region "rasterizeColumns"

	public static void rasterizeColumns(int count, final Func__2<Integer, Double> x0, final Func__2<Integer, Double> y0, Func__2<Integer, Double> x1, Func__2<Integer, Double> y1, boolean colorByGradient, final double worldZero, Pool__1<LineGeometry> Columns, Path positiveColumns, Path negativeColumns)
	{
		GeometryGroup positiveGeometryGroup = (GeometryGroup)Caster.dynamicCast(positiveColumns.getData(), GeometryGroup.class);
		GeometryGroup negativeGeometryGroup = (GeometryGroup)Caster.dynamicCast(negativeColumns.getData(), GeometryGroup.class);

		for (int i = 0; i < count; i++)
		{
			// Column i reuses the pool's i-th LineGeometry, running vertically at x0(i) from
			// worldZero up or down to y0(i).
			LineGeometry column = Columns.getItem(i);

			column.setStartPoint(new Point(x0.invoke(i), worldZero));
			column.setEndPoint(new Point(x0.invoke(i), y0.invoke(i)));

			final boolean pos;
			if (i > 0)
			{
				// A column counts as positive when its value does not exceed the previous one,
				// ties included: y0 = [5, 3, 3, 7] gives positive, positive, positive, negative.
				pos = y0.invoke(i) <= y0.invoke(i - 1);
			}
			else
			{
				// The first column has no predecessor, so it borrows the comparison between
				// samples 1 and 0; a lone column goes to the negative group.
				if (count > 1)
				{
					pos = y0.invoke(i + 1) <= y0.invoke(i);
				}
				else
				{
					pos = false;
				}
			}

			if (pos)
				positiveGeometryGroup.getChildren().add(column);
			else
				negativeGeometryGroup.getChildren().add(column);
		}

		// The pool's count is set to the number of columns used in this pass.
		Columns.setCount(count);
	}

//#endregion
}

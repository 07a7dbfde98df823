/*
 * Turns a list of per-category buckets into chart path geometry: one or two lines, plus the filled
 * band or area under them. Each bucket is a float array. Slots 0 and 1 give the first line's
 * point, and slots 2 and 3 (or slots 0 and 2 when useX0AsX1 is set) give the second line's point;
 * a NaN in slot 1 marks an unknown value. rasterizePolylinePaths and rasterizePolygonPaths split
 * the buckets into runs at those NaNs according to UnknownValuePlotting, and fill each run through
 * a range overload of rasterizePolyline or rasterizePolygon. Points can pass through a shared
 * Clipper by setting its target, feeding points, then resetting the target; each non-empty segment
 * finally becomes a PathFigure. The sorting-axis flag and the flattened-line collection are
 * instance state read and written by these calls.
 */
package com.lorvotor.controls;

/** 
 Rasterizes bucketed category line data into polyline and polygon path geometry.
*/

class CategoryLineRasterizer
{
	
	/** 
	 Whether the category axis is a sorting axis.
	*/
	private boolean _isSortingAxis;
	/**
	 * Read by both range rasterizers: when it is false and bucketSize is 1, they take the
	 * single-line branch, which leaves the second line empty.
	 */
	public boolean setIsSortingAxis(boolean value)
	{
		this._isSortingAxis = value;
		return value;
	}
	public boolean getIsSortingAxis()
	{
		return this._isSortingAxis;
	}

	/** 
	 The flattened line points.
	*/
	private PointCollection _flattenedLinePoints = new PointCollection();
	/**
	 * rasterizePolygon clears this collection at the start of every call and refills it only in
	 * its single-line branch. After a multi-run rasterizePolygonPaths it therefore holds only the
	 * last run's points, and it stays empty when the two-line branch ran.
	 */
	public PointCollection setFlattenedLinePoints(PointCollection value)
	{
		this._flattenedLinePoints = value;
		return value;
	}
	public PointCollection getFlattenedLinePoints()
	{
		return this._flattenedLinePoints;
	}

	public void rasterizePolylinePaths(Path polylines0, Path polygons01, Path polylines1, int count, List__1<float[]> buckets, boolean useX0AsX1, UnknownValuePlotting unknownValuePlotting, Clipper clipper, int bucketSize, double resolution)
	{
		PathGeometry polylineData0 = new PathGeometry();
		PathGeometry polygonData01 = new PathGeometry();
		PathGeometry polylineData1 = new PathGeometry();
		polylines0.setData(polylineData0);
		polygons01.setData(polygonData01);
		polylines1.setData(polylineData1);
		polylineData0.setFigures(new PathFigureCollection());
		polygonData01.setFigures(new PathFigureCollection());
		polylineData1.setFigures(new PathFigureCollection());
		List__1<PolyLineSegment> polylineSegments0 = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> polylineSegments1 = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> polygonSegments0 = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> polygonSegments1 = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		// Modes other than interpolation and skipping ignore NaNs here. The whole range 0..count-1
		// goes into a single segment per list, and clipper is applied inside rasterizePolyline.
		if (unknownValuePlotting != UnknownValuePlotting.LINEAR_INTERPOLATE && unknownValuePlotting != UnknownValuePlotting.DONT_PLOT)
		{
			polylineSegments0.add(new PolyLineSegment());
			polylineSegments1.add(new PolyLineSegment());
			polygonSegments0.add(new PolyLineSegment());
			polygonSegments1.add(new PolyLineSegment());
			rasterizePolyline(((PolyLineSegment[])((polylineSegments0.inner) instanceof PolyLineSegment[] ? (polylineSegments0.inner) : null))[0].getPoints(), ((PolyLineSegment[])((polylineSegments1.inner) instanceof PolyLineSegment[] ? (polylineSegments1.inner) : null))[0].getPoints(), ((PolyLineSegment[])((polygonSegments0.inner) instanceof PolyLineSegment[] ? (polygonSegments0.inner) : null))[0].getPoints(), ((PolyLineSegment[])((polygonSegments1.inner) instanceof PolyLineSegment[] ? (polygonSegments1.inner) : null))[0].getPoints(), count, buckets, useX0AsX1, clipper, bucketSize, resolution);
		}
		else
		{
			// Only the skipping mode clips each run as it is built; the interpolation mode builds
			// unclipped points and clips the joined result after the loop.
			Clipper incrementalClipper = unknownValuePlotting == UnknownValuePlotting.DONT_PLOT ? clipper : null;
			int currentLineStartIndex = 0;
			// Trace with count 6 and a NaN at index 2: at i=2 there are two points (0 and 1)
			// before it, so run 0..1 is rasterized and the next run starts at 3. The call after
			// the loop then covers 3..5.
			for (int i = 0; i < count; i++)
			{
				// Only the first line's y in slot 1 is tested; a NaN in the second line's slots
				// does not split a run.
				if (Double.isNaN(((float[][])((buckets.inner) instanceof float[][] ? (buckets.inner) : null))[i][1]))
				{
					// A NaN at index 0, or right after another NaN, gives zero points and is
					// passed over. Skipping mode also drops runs of a single point because it
					// needs more than one, while interpolation keeps any non-empty run.
					int pointsInCurrentLine = i - currentLineStartIndex;
					boolean interpolatedLine = unknownValuePlotting == UnknownValuePlotting.LINEAR_INTERPOLATE && pointsInCurrentLine > 0;
					boolean unplottedLine = (unknownValuePlotting == UnknownValuePlotting.DONT_PLOT && pointsInCurrentLine > 1);
					boolean addPoints = interpolatedLine || unplottedLine;
					if (addPoints)
					{
						// Skipping mode opens a fresh segment for each run, so gaps show as
						// breaks. Interpolation creates a segment only the first time and keeps
						// writing to it. The range rasterizer appends rather than replaces, so the
						// runs join straight across the gaps.
						if (unknownValuePlotting == UnknownValuePlotting.DONT_PLOT || polylineSegments0.getCount() == 0)
						{
							PolyLineSegment currentPolylineSegment0 = new PolyLineSegment();
							PolyLineSegment currentPolylineSegment1 = new PolyLineSegment();
							PolyLineSegment currentPolygonSegment0 = new PolyLineSegment();
							PolyLineSegment currentPolygonSegment1 = new PolyLineSegment();
							polylineSegments0.add(currentPolylineSegment0);
							polylineSegments1.add(currentPolylineSegment1);
							polygonSegments0.add(currentPolygonSegment0);
							polygonSegments1.add(currentPolygonSegment1);
						}
						// The run spans currentLineStartIndex to i - 1 inclusive, which leaves out
						// the NaN bucket itself.
						rasterizePolyline(((PolyLineSegment[])((polylineSegments0.inner) instanceof PolyLineSegment[] ? (polylineSegments0.inner) : null))[polylineSegments0.getCount() - 1].getPoints(), ((PolyLineSegment[])((polylineSegments1.inner) instanceof PolyLineSegment[] ? (polylineSegments1.inner) : null))[polylineSegments1.getCount() - 1].getPoints(), ((PolyLineSegment[])((polygonSegments0.inner) instanceof PolyLineSegment[] ? (polygonSegments0.inner) : null))[polygonSegments0.getCount() - 1].getPoints(), ((PolyLineSegment[])((polygonSegments1.inner) instanceof PolyLineSegment[] ? (polygonSegments1.inner) : null))[polygonSegments1.getCount() - 1].getPoints(), currentLineStartIndex, i - 1, buckets, useX0AsX1, incrementalClipper, bucketSize, resolution);
					}
					currentLineStartIndex = i + 1;
				}
			}
			// The trailing run after the last NaN is rasterized without the point-count test, so
			// in skipping mode a lone final point is still rasterized. When count is 0 the end
			// index is -1 and the range overload adds nothing.
			if (unknownValuePlotting == UnknownValuePlotting.DONT_PLOT || polylineSegments0.getCount() == 0)
			{
				PolyLineSegment lastPolylineSegment0 = new PolyLineSegment();
				PolyLineSegment lastPolygonSegment0 = new PolyLineSegment();
				PolyLineSegment lastPolygonSegment1 = new PolyLineSegment();
				PolyLineSegment lastPolylineSegment1 = new PolyLineSegment();
				polylineSegments0.add(lastPolylineSegment0);
				polylineSegments1.add(lastPolylineSegment1);
				polygonSegments0.add(lastPolygonSegment0);
				polygonSegments1.add(lastPolygonSegment1);
			}
			rasterizePolyline(((PolyLineSegment[])((polylineSegments0.inner) instanceof PolyLineSegment[] ? (polylineSegments0.inner) : null))[polylineSegments0.getCount() - 1].getPoints(), ((PolyLineSegment[])((polylineSegments1.inner) instanceof PolyLineSegment[] ? (polylineSegments1.inner) : null))[polylineSegments1.getCount() - 1].getPoints(), ((PolyLineSegment[])((polygonSegments0.inner) instanceof PolyLineSegment[] ? (polygonSegments0.inner) : null))[polygonSegments0.getCount() - 1].getPoints(), ((PolyLineSegment[])((polygonSegments1.inner) instanceof PolyLineSegment[] ? (polygonSegments1.inner) : null))[polygonSegments1.getCount() - 1].getPoints(), currentLineStartIndex, count - 1, buckets, useX0AsX1, incrementalClipper, bucketSize, resolution);
			// In interpolation mode with a clipper, the single joined segment of each line is
			// clipped here in one pass. The clipper therefore sees the points of all runs as one
			// continuous sequence rather than separate pieces.
			if (incrementalClipper == null && polylineSegments0.getCount() == 1 && clipper != null)
			{
				clipSegment(((PolyLineSegment[])((polylineSegments0.inner) instanceof PolyLineSegment[] ? (polylineSegments0.inner) : null))[0], clipper);
				if (polylineSegments1.getCount() == 1)
				{
					clipSegment(((PolyLineSegment[])((polylineSegments1.inner) instanceof PolyLineSegment[] ? (polylineSegments1.inner) : null))[0], clipper);
				}
			}
		}
		// All four lists are appended in lockstep, so one index selects the matching segments of a
		// run. Each figure starts at its segment's first point, and empty segments produce no
		// figure.
		for (int current = 0; current < polylineSegments0.getCount(); current++)
		{
			PolyLineSegment polylineSegment0 = ((PolyLineSegment[])((polylineSegments0.inner) instanceof PolyLineSegment[] ? (polylineSegments0.inner) : null))[current];
			PolyLineSegment polylineSegment1 = ((PolyLineSegment[])((polylineSegments1.inner) instanceof PolyLineSegment[] ? (polylineSegments1.inner) : null))[current];
			PolyLineSegment polygonSegment0 = ((PolyLineSegment[])((polygonSegments0.inner) instanceof PolyLineSegment[] ? (polygonSegments0.inner) : null))[current];
			PolyLineSegment polygonSegment1 = ((PolyLineSegment[])((polygonSegments1.inner) instanceof PolyLineSegment[] ? (polygonSegments1.inner) : null))[current];
			if (polylineSegment0.getPoints().getCount() > 0)
			{
				PathFigure polylineFigure0 = new PathFigure();
				// The start point is also the segment's first point, so the figure's first point
				// appears twice: once as the start point and once as the segment's first point.
				polylineFigure0.setStartPoint(((Point[])((polylineSegment0.getPoints().inner) instanceof Point[] ? (polylineSegment0.getPoints().inner) : null))[0]);
				polylineFigure0.getSegments().add(polylineSegment0);
				polylineData0.getFigures().add(polylineFigure0);
			}
			if (polylineSegment1.getPoints().getCount() > 0)
			{
				PathFigure polylineFigure1 = new PathFigure();
				polylineFigure1.setStartPoint(((Point[])((polylineSegment1.getPoints().inner) instanceof Point[] ? (polylineSegment1.getPoints().inner) : null))[0]);
				polylineFigure1.getSegments().add(polylineSegment1);
				polylineData1.getFigures().add(polylineFigure1);
			}
			// The band needs both edges. The single-line branch of rasterizePolyline writes no
			// polygon points, so that case yields no band figure.
			if (polygonSegment0.getPoints().getCount() > 0 && polygonSegment1.getPoints().getCount() > 0)
			{
				PolyLineSegment polygonSegment01 = new PolyLineSegment();
				if (clipper != null)
				{
					// The outline is clipped as a closed shape. Afterwards the clipper's own
					// closed setting is put back and its target reset to null, so later callers of
					// the shared clipper keep their configuration.
					boolean temp = clipper.getIsClosed();
					clipper.setIsClosed(true);
					clipper.setTarget(polygonSegment01.getPoints());
					IEnumerator__1<Point> en = polygonSegment0.getPoints().getEnumerator();
					while (en.moveNext())
					{
						Point p = (Point)en.getCurrent();
						clipper.add(p);
					}
					for (int i1 = polygonSegment1.getPoints().getCount() - 1; i1 >= 0; i1--)
					{
						clipper.add(((Point[])((polygonSegment1.getPoints().inner) instanceof Point[] ? (polygonSegment1.getPoints().inner) : null))[i1]);
					}
					clipper.setTarget(null);
					clipper.setIsClosed(temp);
				}
				else
				{
					IEnumerator__1<Point> en1 = polygonSegment0.getPoints().getEnumerator();
					while (en1.moveNext())
					{
						Point p1 = (Point)en1.getCurrent();
						polygonSegment01.getPoints().add(p1);
					}
					for (int i2 = polygonSegment1.getPoints().getCount() - 1; i2 >= 0; i2--)
					{
						polygonSegment01.getPoints().add(((Point[])((polygonSegment1.getPoints().inner) instanceof Point[] ? (polygonSegment1.getPoints().inner) : null))[i2]);
					}
				}
				if (polygonSegment01.getPoints().getCount() > 0)
				{
					PathFigure polygonFigure01 = new PathFigure();
					polygonFigure01.setStartPoint(((Point[])((polygonSegment01.getPoints().inner) instanceof Point[] ? (polygonSegment01.getPoints().inner) : null))[0]);
					polygonFigure01.getSegments().add(polygonSegment01);
					polygonData01.getFigures().add(polygonFigure01);
				}
			}
		}
	}

	/**
	 * Swaps in a new point collection on the segment, makes it the clipper's target, and streams
	 * the old points through the clipper into it. The target is reset to null afterwards so the
	 * clipper stops writing into this segment.
	 */
	private void clipSegment(PolyLineSegment segment, Clipper clipper)
	{
		PointCollection points = segment.getPoints();
		clipper.setTarget(segment.setPoints(new PointCollection()));
		IEnumerator__1<Point> en = points.getEnumerator();
		while (en.moveNext())
		{
			Point p = (Point)en.getCurrent();
			clipper.add(p);
		}
		clipper.setTarget(null);
	}

	/**
	 * For standalone Polyline shapes: clears all four point lists first, because the range
	 * overload only appends. Each shape is then made hit-testable only if it ended up with points.
	 */
	public void rasterizePolyline(Polyline polyline0, Polyline polyline1, Polyline polygon0, Polyline polygon1, int count, List__1<float[]> buckets, boolean useX0AsX1, Clipper clipper, int bucketSize, double resolution)
	{
		polyline0.getPoints().clear();
		polygon0.getPoints().clear();
		polygon1.getPoints().clear();
		polyline1.getPoints().clear();
		rasterizePolyline(polyline0.getPoints(), polyline1.getPoints(), polygon0.getPoints(), polygon1.getPoints(), count, buckets, useX0AsX1, clipper, bucketSize, resolution);
		polyline0.setIsHitTestVisible(polyline0.getPoints().getCount() > 0);
		polygon0.setIsHitTestVisible(polygon0.getPoints().getCount() > 0);
		polygon1.setIsHitTestVisible(polygon1.getPoints().getCount() > 0);
		polyline1.setIsHitTestVisible(polyline1.getPoints().getCount() > 0);
	}

	/**
	 * Covers every bucket from 0 to count - 1; with count 0 the end index is -1 and nothing is
	 * written.
	 */
	public void rasterizePolyline(PointCollection polylinePoints0, PointCollection polylinePoints1, PointCollection polygonPoints0, PointCollection polygonPoints1, int count, List__1<float[]> buckets, boolean useX0AsX1, Clipper clipper, int bucketSize, double resolution)
	{
		rasterizePolyline(polylinePoints0, polylinePoints1, polygonPoints0, polygonPoints1, 0, count - 1, buckets, useX0AsX1, clipper, bucketSize, resolution);
	}

	/**
	 * Turns the bucket indices returned by Flattener.chunkedFastFlatten for the inclusive range
	 * startIndex..endIndex into points appended to points. point0 selects the first line (slots 0
	 * and 1). Otherwise useX0AsX1 selects slots 0 and 2, reusing the first line's x, and the
	 * default selects slots 2 and 3.
	 */
	private void flattenPoints(PointCollection points, int startIndex, int endIndex, List__1<float[]> buckets, boolean point0, boolean useX0AsX1, double resolution)
	{
		IList__1<Integer> flattened = Flattener.chunkedFastFlatten(new IntList(), buckets, point0, useX0AsX1, startIndex, endIndex, resolution);
		int j = 0;
		int flattenedCount = flattened.getCount();
		if (point0)
		{
			for (int i = 0; i < flattenedCount; i++)
			{
				j = (Integer)flattened.getItem(i);
				float[] bucket = ((float[][])((buckets.inner) instanceof float[][] ? (buckets.inner) : null))[j];
				float x = bucket[0];
				float y = bucket[1];
				Point pointToAdd = new Point(x, y);
				points.add(pointToAdd);
			}
		}
		else if (useX0AsX1)
		{
			for (int i = 0; i < flattenedCount; i++)
			{
				j = (Integer)flattened.getItem(i);
				float[] bucket = ((float[][])((buckets.inner) instanceof float[][] ? (buckets.inner) : null))[j];
				float x = bucket[0];
				float y = bucket[2];
				Point pointToAdd = new Point(x, y);
				points.add(pointToAdd);
			}
		}
		else
		{
			for (int i = 0; i < flattenedCount; i++)
			{
				j = (Integer)flattened.getItem(i);
				float[] bucket = ((float[][])((buckets.inner) instanceof float[][] ? (buckets.inner) : null))[j];
				float x = bucket[2];
				float y = bucket[3];
				Point pointToAdd = new Point(x, y);
				points.add(pointToAdd);
			}
		}
	}

	/**
	 * Appends the clipper's output for pointsToClip to points and leaves the clipper with a null
	 * target; the clipper's current closed setting is used unchanged.
	 */
	private void clipPoints(PointCollection points, PointCollection pointsToClip, Clipper clipper, double resolution)
	{
		clipper.setTarget(points);
		for (int i = 0; i < pointsToClip.getCount(); i++)
		{
			clipper.add(((Point[])((pointsToClip.inner) instanceof Point[] ? (pointsToClip.inner) : null))[i]);
		}
		clipper.setTarget(null);
	}

	/**
	 * Runs the clip with the given closed flag, then restores the clipper's previous flag so the
	 * shared clipper keeps its configuration between calls.
	 */
	private void clipPoints(PointCollection points, PointCollection pointsToClip, Clipper clipper, double resolution, boolean closed)
	{
		boolean isClosedStored = clipper.getIsClosed();
		clipper.setIsClosed(closed);
		clipPoints(points, pointsToClip, clipper, resolution);
		clipper.setIsClosed(isClosedStored);
	}

	/**
	 * Appends to the four collections for the inclusive bucket range and never clears them. The
	 * polyline points are clipped when a clipper is given. The polygon edges always stay
	 * unclipped, so the caller can clip the assembled band as one closed shape.
	 */
	public void rasterizePolyline(PointCollection polylinePoints0, PointCollection polylinePoints1, PointCollection polygonPoints0, PointCollection polygonPoints1, int startIndex, int endIndex, List__1<float[]> buckets, boolean useX0AsX1, Clipper clipper, int bucketSize, double resolution)
	{
		// An end index of -1, as produced by count 0, means no buckets, so nothing is written.
		if (endIndex > -1)
		{
			if (bucketSize == 1 && !getIsSortingAxis())
			{
				PointCollection polylinePoints0_new = new PointCollection();
				flattenPoints(polylinePoints0_new, startIndex, endIndex, buckets, true, useX0AsX1, resolution);
				if (clipper != null)
				{
					clipPoints(polylinePoints0, polylinePoints0_new, clipper, resolution);
				}
				else
				{
					populatePointCollectionFrom(polylinePoints0, polylinePoints0_new);
				}
			}
			else
			{
				// Each edge is flattened with its own index selection, so the two lines may keep
				// different buckets.
				PointCollection polylinePoints0_new = new PointCollection();
				PointCollection polylinePoints1_new = new PointCollection();
				flattenPoints(polylinePoints0_new, startIndex, endIndex, buckets, true, useX0AsX1, resolution);
				flattenPoints(polylinePoints1_new, startIndex, endIndex, buckets, false, useX0AsX1, resolution);
				// The polygon edges receive unclipped copies before the polylines go through the
				// clipper.
				populatePointCollectionFrom(polygonPoints0, polylinePoints0_new);
				populatePointCollectionFrom(polygonPoints1, polylinePoints1_new);
				if (clipper != null)
				{
					clipPoints(polylinePoints0, polylinePoints0_new, clipper, resolution);
					clipPoints(polylinePoints1, polylinePoints1_new, clipper, resolution);
				}
				else
				{
					populatePointCollectionFrom(polylinePoints0, polylinePoints0_new);
					populatePointCollectionFrom(polylinePoints1, polylinePoints1_new);
				}
			}
		}
	}

	/**
	 * Same as the full overload, with no clipper.
	 */
	public void rasterizePolygonPaths(Path polygons0, Path polylines0, Path polygons01, Path polylines1, int count, List__1<float[]> buckets, boolean useX0AsX1, int bucketSize, double resolution, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> terminatePolygon, UnknownValuePlotting unknownValuePlotting)
	{
		rasterizePolygonPaths(polygons0, polylines0, polygons01, polylines1, count, buckets, useX0AsX1, bucketSize, resolution, terminatePolygon, unknownValuePlotting, null);
	}

	/**
	 * Gives the four paths fresh geometry on every call. After each run is rasterized, the
	 * terminatePolygon callback receives that run's four point lists; the final argument is true
	 * only for the run closing out the data. When a clipper is used, the callback acts on the
	 * points before clipping.
	 */
	public void rasterizePolygonPaths(Path polygons0, Path polylines0, Path polygons01, Path polylines1, int count, List__1<float[]> buckets, boolean useX0AsX1, int bucketSize, double resolution, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> terminatePolygon, UnknownValuePlotting unknownValuePlotting, Clipper clipper)
	{
		PathGeometry polygonData0 = new PathGeometry();
		PathGeometry polylineData0 = new PathGeometry();
		PathGeometry polygonData01 = new PathGeometry();
		PathGeometry polylineData1 = new PathGeometry();
		polygons0.setData(polygonData0);
		polylines0.setData(polylineData0);
		polygons01.setData(polygonData01);
		polylines1.setData(polylineData1);
		polygonData0.setFigures(new PathFigureCollection());
		polylineData0.setFigures(new PathFigureCollection());
		polygonData01.setFigures(new PathFigureCollection());
		polylineData1.setFigures(new PathFigureCollection());
		List__1<PolyLineSegment> polygonSegments0 = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> polylineSegments0 = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> polygonSegments01 = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> polylineSegments1 = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		// Modes other than interpolation and skipping ignore NaNs: the whole range 0..count-1 goes
		// into one segment per list and is terminated once as the final run.
		if (unknownValuePlotting != UnknownValuePlotting.LINEAR_INTERPOLATE && unknownValuePlotting != UnknownValuePlotting.DONT_PLOT)
		{
			polygonSegments0.add(new PolyLineSegment());
			polylineSegments0.add(new PolyLineSegment());
			polygonSegments01.add(new PolyLineSegment());
			polylineSegments1.add(new PolyLineSegment());
			rasterizePolygon(((PolyLineSegment[])((polygonSegments0.inner) instanceof PolyLineSegment[] ? (polygonSegments0.inner) : null))[0].getPoints(), ((PolyLineSegment[])((polylineSegments0.inner) instanceof PolyLineSegment[] ? (polylineSegments0.inner) : null))[0].getPoints(), ((PolyLineSegment[])((polygonSegments01.inner) instanceof PolyLineSegment[] ? (polygonSegments01.inner) : null))[0].getPoints(), ((PolyLineSegment[])((polylineSegments1.inner) instanceof PolyLineSegment[] ? (polylineSegments1.inner) : null))[0].getPoints(), 0, count - 1, buckets, useX0AsX1, bucketSize, resolution);
			terminatePolygon.invoke(((PolyLineSegment[])((polygonSegments0.inner) instanceof PolyLineSegment[] ? (polygonSegments0.inner) : null))[0].getPoints(), ((PolyLineSegment[])((polylineSegments0.inner) instanceof PolyLineSegment[] ? (polylineSegments0.inner) : null))[0].getPoints(), ((PolyLineSegment[])((polygonSegments01.inner) instanceof PolyLineSegment[] ? (polygonSegments01.inner) : null))[0].getPoints(), ((PolyLineSegment[])((polylineSegments1.inner) instanceof PolyLineSegment[] ? (polylineSegments1.inner) : null))[0].getPoints(), true);
		}
		else
		{
			// As in the polyline method, interpolation joins runs into one shared segment and
			// skipping opens a new segment per run.
			Clipper incrementalClipper = unknownValuePlotting == UnknownValuePlotting.DONT_PLOT ? clipper : null;
			int currentLineStartIndex = 0;
			for (int i = 0; i < count; i++)
			{
				if (Double.isNaN(((float[][])((buckets.inner) instanceof float[][] ? (buckets.inner) : null))[i][1]))
				{
					// Same run rules as the polyline method: skipping needs more than one point
					// before the NaN, interpolation needs at least one.
					int pointsInCurrentLine = i - currentLineStartIndex;
					boolean interpolatedLine = unknownValuePlotting == UnknownValuePlotting.LINEAR_INTERPOLATE && pointsInCurrentLine > 0;
					boolean unplottedLine = (unknownValuePlotting == UnknownValuePlotting.DONT_PLOT && pointsInCurrentLine > 1);
					boolean addPoints = interpolatedLine || unplottedLine;
					if (addPoints)
					{
						if (unknownValuePlotting == UnknownValuePlotting.DONT_PLOT || polylineSegments0.getCount() == 0)
						{
							PolyLineSegment currentPolygonSegment0 = new PolyLineSegment();
							PolyLineSegment currentPolylineSegment0 = new PolyLineSegment();
							PolyLineSegment currentPolygonSegment01 = new PolyLineSegment();
							PolyLineSegment currentPolylineSegment1 = new PolyLineSegment();
							polygonSegments0.add(currentPolygonSegment0);
							polylineSegments0.add(currentPolylineSegment0);
							polygonSegments01.add(currentPolygonSegment01);
							polylineSegments1.add(currentPolylineSegment1);
						}
						PointCollection polygonSegmentPoints0;
						PointCollection polylineSegmentPoints0;
						PointCollection polygonSegmentPoints01;
						PointCollection polylineSegmentPoints1;
						// With a clipper in skipping mode, the run is built and terminated in
						// scratch lists and only then clipped into the new segment, so the clipper
						// also sees the points the callback adds. Otherwise points go straight
						// into the last segment; in interpolation mode that is the shared segment,
						// so runs accumulate and are clipped together after the final run.
						if (clipper != null && unknownValuePlotting == UnknownValuePlotting.DONT_PLOT)
						{
							polygonSegmentPoints0 = new PointCollection();
							polylineSegmentPoints0 = new PointCollection();
							polygonSegmentPoints01 = new PointCollection();
							polylineSegmentPoints1 = new PointCollection();
						}
						else
						{
							polygonSegmentPoints0 = ((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polygonSegments0)).getPoints();
							polylineSegmentPoints0 = ((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polylineSegments0)).getPoints();
							polygonSegmentPoints01 = ((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polygonSegments01)).getPoints();
							polylineSegmentPoints1 = ((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polylineSegments1)).getPoints();
						}
						// The null clipper keeps rasterizePolygon from clipping here; clipping
						// happens only after termination.
						rasterizePolygon(polygonSegmentPoints0, polylineSegmentPoints0, polygonSegmentPoints01, polylineSegmentPoints1, currentLineStartIndex, i - 1, buckets, useX0AsX1, null, bucketSize, resolution);
						// Only skipping mode closes each run separately. In interpolation mode the
						// joined runs are closed once, after the final run.
						if (unknownValuePlotting == UnknownValuePlotting.DONT_PLOT)
						{
							terminatePolygon.invoke(polygonSegmentPoints0, polylineSegmentPoints0, polygonSegmentPoints01, polylineSegmentPoints1, false);
							if (clipper != null)
							{
								clipPoints(((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polygonSegments0)).getPoints(), polygonSegmentPoints0, clipper, resolution, true);
								clipPoints(((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polylineSegments0)).getPoints(), polylineSegmentPoints0, clipper, resolution, false);
								clipPoints(((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polygonSegments01)).getPoints(), polygonSegmentPoints01, clipper, resolution, true);
								clipPoints(((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polylineSegments1)).getPoints(), polylineSegmentPoints1, clipper, resolution, false);
							}
						}
					}
					currentLineStartIndex = i + 1;
				}
			}
			// The trailing run after the last NaN gets a new segment in skipping mode and reuses
			// the shared segment in interpolation mode when one exists.
			if (unknownValuePlotting == UnknownValuePlotting.DONT_PLOT || polylineSegments0.getCount() == 0)
			{
				PolyLineSegment lastPolygonSegment0 = new PolyLineSegment();
				PolyLineSegment lastPolylineSegment0 = new PolyLineSegment();
				PolyLineSegment lastPolygonSegment01 = new PolyLineSegment();
				PolyLineSegment lastPolylineSegment1 = new PolyLineSegment();
				polygonSegments0.add(lastPolygonSegment0);
				polylineSegments0.add(lastPolylineSegment0);
				polygonSegments01.add(lastPolygonSegment01);
				polylineSegments1.add(lastPolylineSegment1);
			}
			PointCollection lastPolygonSegmentPoints0;
			PointCollection lastPolylineSegmentPoints0;
			PointCollection lastPolygonSegmentPoints01;
			PointCollection lastPolylineSegmentPoints1;
			// With a clipper, the last segment's current points (in interpolation mode, all
			// earlier runs) are moved into scratch lists and the segment is emptied. The final run
			// is then appended after them, the whole is terminated once with true, and the result
			// is clipped back into the segment in a single pass.
			if (clipper != null)
			{
				lastPolygonSegmentPoints0 = new PointCollection();
				populatePointCollectionFrom(lastPolygonSegmentPoints0, ((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polygonSegments0)).getPoints());
				lastPolylineSegmentPoints0 = new PointCollection();
				populatePointCollectionFrom(lastPolylineSegmentPoints0, ((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polylineSegments0)).getPoints());
				lastPolygonSegmentPoints01 = new PointCollection();
				populatePointCollectionFrom(lastPolygonSegmentPoints01, ((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polygonSegments01)).getPoints());
				lastPolylineSegmentPoints1 = new PointCollection();
				populatePointCollectionFrom(lastPolylineSegmentPoints1, ((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polylineSegments1)).getPoints());
				((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polygonSegments0)).getPoints().clear();
				((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polylineSegments0)).getPoints().clear();
				((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polygonSegments01)).getPoints().clear();
				((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polylineSegments1)).getPoints().clear();
			}
			else
			{
				lastPolygonSegmentPoints0 = ((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polygonSegments0)).getPoints();
				lastPolylineSegmentPoints0 = ((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polylineSegments0)).getPoints();
				lastPolygonSegmentPoints01 = ((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polygonSegments01)).getPoints();
				lastPolylineSegmentPoints1 = ((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polylineSegments1)).getPoints();
			}
			rasterizePolygon(lastPolygonSegmentPoints0, lastPolylineSegmentPoints0, lastPolygonSegmentPoints01, lastPolylineSegmentPoints1, currentLineStartIndex, count - 1, buckets, useX0AsX1, null, bucketSize, resolution);
			terminatePolygon.invoke(lastPolygonSegmentPoints0, lastPolylineSegmentPoints0, lastPolygonSegmentPoints01, lastPolylineSegmentPoints1, true);
			if (clipper != null)
			{
				// Polygons are clipped as closed shapes and polylines as open ones, each appending
				// into the emptied last segment.
				clipPoints(((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polygonSegments0)).getPoints(), lastPolygonSegmentPoints0, clipper, resolution, true);
				clipPoints(((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polylineSegments0)).getPoints(), lastPolylineSegmentPoints0, clipper, resolution, false);
				clipPoints(((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polygonSegments01)).getPoints(), lastPolygonSegmentPoints01, clipper, resolution, true);
				clipPoints(((PolyLineSegment)Enumerable.last(new TypeInfo(PolyLineSegment.class), polylineSegments1)).getPoints(), lastPolylineSegmentPoints1, clipper, resolution, false);
			}
		}
		// The band figure comes directly from polygonSegments01, which rasterizePolygon already
		// built, so each of the four figures is added on its own whenever its segment is
		// non-empty.
		for (int current = 0; current < polylineSegments0.getCount(); current++)
		{
			PolyLineSegment polygonSegment0 = ((PolyLineSegment[])((polygonSegments0.inner) instanceof PolyLineSegment[] ? (polygonSegments0.inner) : null))[current];
			PolyLineSegment polylineSegment0 = ((PolyLineSegment[])((polylineSegments0.inner) instanceof PolyLineSegment[] ? (polylineSegments0.inner) : null))[current];
			PolyLineSegment polygonSegment01 = ((PolyLineSegment[])((polygonSegments01.inner) instanceof PolyLineSegment[] ? (polygonSegments01.inner) : null))[current];
			PolyLineSegment polylineSegment1 = ((PolyLineSegment[])((polylineSegments1.inner) instanceof PolyLineSegment[] ? (polylineSegments1.inner) : null))[current];
			if (polygonSegment0.getPoints().getCount() > 0)
			{
				PathFigure polygonFigure0 = new PathFigure();
				polygonFigure0.setStartPoint(((Point[])((polygonSegment0.getPoints().inner) instanceof Point[] ? (polygonSegment0.getPoints().inner) : null))[0]);
				polygonFigure0.getSegments().add(polygonSegment0);
				polygonData0.getFigures().add(polygonFigure0);
			}
			if (polylineSegment0.getPoints().getCount() > 0)
			{
				PathFigure polylineFigure0 = new PathFigure();
				polylineFigure0.setStartPoint(((Point[])((polylineSegment0.getPoints().inner) instanceof Point[] ? (polylineSegment0.getPoints().inner) : null))[0]);
				polylineFigure0.getSegments().add(polylineSegment0);
				polylineData0.getFigures().add(polylineFigure0);
			}
			if (polygonSegment01.getPoints().getCount() > 0)
			{
				PathFigure polygonFigure01 = new PathFigure();
				polygonFigure01.setStartPoint(((Point[])((polygonSegment01.getPoints().inner) instanceof Point[] ? (polygonSegment01.getPoints().inner) : null))[0]);
				polygonFigure01.getSegments().add(polygonSegment01);
				polygonData01.getFigures().add(polygonFigure01);
			}
			if (polylineSegment1.getPoints().getCount() > 0)
			{
				PathFigure polylineFigure1 = new PathFigure();
				polylineFigure1.setStartPoint(((Point[])((polylineSegment1.getPoints().inner) instanceof Point[] ? (polylineSegment1.getPoints().inner) : null))[0]);
				polylineFigure1.getSegments().add(polylineSegment1);
				polylineData1.getFigures().add(polylineFigure1);
			}
		}
	}

	/**
	 * Same as the full overload, with no clipper.
	 */
	public void rasterizePolygon(PointCollection polygonPoints0, PointCollection polylinePoints0, PointCollection polygonPoints01, PointCollection polylinePoints1, int startIndex, int endIndex, List__1<float[]> buckets, boolean useX0AsX1, int bucketSize, double resolution)
	{
		rasterizePolygon(polygonPoints0, polylinePoints0, polygonPoints01, polylinePoints1, startIndex, endIndex, buckets, useX0AsX1, null, bucketSize, resolution);
	}

	public void rasterizePolygon(PointCollection polygonPoints0, PointCollection polylinePoints0, PointCollection polygonPoints01, PointCollection polylinePoints1, int startIndex, int endIndex, List__1<float[]> buckets, boolean useX0AsX1, Clipper clipper, int bucketSize, double resolution)
	{
		getFlattenedLinePoints().clear();
		if (bucketSize == 1 && !getIsSortingAxis())
		{
			IList__1<Integer> indexes = Flattener.chunkedFastFlatten(new IntList(), buckets, true, useX0AsX1, startIndex, endIndex, resolution);
			int indexCount = indexes.getCount();
			int index = 0;
			PointCollection flattenedPoints = new PointCollection();
			for (int i = 0; i < indexCount; i++)
			{
				index = (Integer)indexes.getItem(i);
				float[] bucket = ((float[][])((buckets.inner) instanceof float[][] ? (buckets.inner) : null))[index];
				double x0 = bucket[0];
				double y0 = bucket[1];
				flattenedPoints.add(new Point(x0, y0));
			}
			if (clipper != null)
			{
				clipPoints(polygonPoints0, flattenedPoints, clipper, resolution, true);
				clipPoints(polylinePoints1, flattenedPoints, clipper, resolution, false);
				clipPoints(getFlattenedLinePoints(), flattenedPoints, clipper, resolution, false);
			}
			else
			{
				populatePointCollectionFrom(polygonPoints0, flattenedPoints);
				populatePointCollectionFrom(polylinePoints1, flattenedPoints);
				populatePointCollectionFrom(getFlattenedLinePoints(), flattenedPoints);
			}
		}
		else
		{
			IList__1<Integer> indexes1 = Flattener.chunkedFastFlatten(new IntList(), buckets, true, useX0AsX1, startIndex, endIndex, resolution);
			IList__1<Integer> indexes2 = Flattener.chunkedFastFlatten(new IntList(), buckets, false, useX0AsX1, startIndex, endIndex, resolution);
			int indexCount1 = indexes1.getCount();
			int index2Count = indexes2.getCount();
			int index1 = 0;
			PointCollection flattenedPoints0 = new PointCollection();
			PointCollection flattenedPoints01 = new PointCollection();
			for (int i = 0; i < indexCount1; i++)
			{
				index1 = (Integer)indexes1.getItem(i);
				float[] bucket1 = ((float[][])((buckets.inner) instanceof float[][] ? (buckets.inner) : null))[index1];
				double x01 = bucket1[0];
				double y01 = bucket1[1];
				flattenedPoints0.add(new Point(x01, y01));
				flattenedPoints01.add(new Point(x01, y01));
			}
			PointCollection flattenedPoints1 = new PointCollection();
			for (int i = index2Count - 1; i >= 0; i--)
			{
				index1 = (Integer)indexes2.getItem(i);
				float[] bucket1 = ((float[][])((buckets.inner) instanceof float[][] ? (buckets.inner) : null))[index1];
				double x1;
				double y1;
				if (useX0AsX1)
				{
					x1 = bucket1[0];
					y1 = bucket1[2];
				}
				else
				{
					x1 = bucket1[2];
					y1 = bucket1[3];
				}
				flattenedPoints1.add(new Point(x1, y1));
				flattenedPoints01.add(new Point(x1, y1));
			}
			// Polygons are clipped as closed shapes and polylines as open ones, and each clip
			// appends to its target list.
			if (clipper != null)
			{
				clipPoints(polygonPoints0, flattenedPoints0, clipper, resolution, true);
				clipPoints(polylinePoints0, flattenedPoints0, clipper, resolution, false);
				clipPoints(polylinePoints1, flattenedPoints1, clipper, resolution, false);
				clipPoints(polygonPoints01, flattenedPoints01, clipper, resolution, true);
			}
			else
			{
				populatePointCollectionFrom(polygonPoints0, flattenedPoints0);
				populatePointCollectionFrom(polylinePoints0, flattenedPoints0);
				populatePointCollectionFrom(polylinePoints1, flattenedPoints1);
				populatePointCollectionFrom(polygonPoints01, flattenedPoints01);
			}
		}
	}

	/**
	 * Appends every point of source to target in order, without clearing target first; callers
	 * that need replacement clear target themselves.
	 */
	private void populatePointCollectionFrom(PointCollection target, PointCollection source)
	{
		IEnumerator__1<Point> en = source.getEnumerator();
		while (en.moveNext())
		{
			Point pp = (Point)en.getCurrent();
			target.add(pp);
		}
	}
}

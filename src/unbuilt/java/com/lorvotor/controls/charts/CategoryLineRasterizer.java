package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.Flattener;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Polyline;

/** 
 * Rasterizes the collection of data points onto the polygon and polyline paths from the supplied paths.
 */
public class CategoryLineRasterizer 
{
	/** 
 * Gets or sets whether the category axis is a sorting axis.
 */
	private boolean _isSortingAxis;
	/**
	 * When set, the two-line output is produced even with a bucket size of 1.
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

	private PointCollection _flattenedLinePoints = new PointCollection();
	/** 
 * Gets or sets the flattened line points collected by the last polygon rasterization.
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

	/**
	 * Holds the segments of the current loop pass in rasterizePolylinePaths. The fields are
	 * overwritten on each pass and keep only the last set afterwards.
	 */
	class PolylinePathClosure {
		public PolyLineSegment polylineSegment0;
		public PolyLineSegment polylineSegment1;
		public PolyLineSegment polygonSegment01;
	}

	/** 
 * Rasterizes the collection of data points onto the polygon and polyline paths from the supplied paths.
 
 <param name="resolution"></param>
 <param name="bucketSize"></param>
 <param name="clipper"></param>
 <param name="unknownValuePlotting"></param>
 <param name="useX0AsX1"></param>
 <param name="buckets">The collection of buckets.</param>
 <param name="count">The number of buckets in the buckets collection.</param>
 <param name="polylines1">The polylines which are forming the second line.</param>
 <param name="polygons01">The path which shows the polygons connecting the first line with the second line.</param>
 <param name="polylines0">The polylines which are forming the first line.</param>
 */
	public void rasterizePolylinePaths(Path polylines0, Path polygons01, Path polylines1, int count, List__1<float[]> buckets, boolean useX0AsX1, UnknownValuePlotting unknownValuePlotting, Clipper clipper, int bucketSize, double resolution)
	{
		PolylinePathClosure closure = new PolylinePathClosure();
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

		// Only these two modes split the buckets at unknown values. Any other mode passes the
		// whole range 0..count-1 as one segment.
		if (unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE || unknownValuePlotting == UnknownValuePlotting.DONTPLOT)
		{
			// Only DONTPLOT clips run by run. With LINEARINTERPOLATE the runs share one segment,
			// so clipping is left to the single pass after the loop, and the clipper sees the
			// joined points as one line.
			Clipper incrementalClipper = unknownValuePlotting == UnknownValuePlotting.DONTPLOT ? clipper : null;
			int pointsInCurrentLine;
			boolean addPoints;
			int currentLineStartIndex = 0;

			for (int i = 0; i < count; i++)
			{
				// A bucket counts as unknown when the first line's Y, entry 1, is NaN; the second
				// line's Y is never checked.
				if (Double.isNaN((((float[][])buckets.inner)[i])[1]))
				{
					pointsInCurrentLine = i - currentLineStartIndex;
					// A run is the buckets between the previous unknown value and this one.
					// DONTPLOT drops a run of a single point. LINEARINTERPOLATE keeps any run that
					// has points, since that run is joined to its neighbours.
					addPoints = unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE && pointsInCurrentLine > 0 || unknownValuePlotting == UnknownValuePlotting.DONTPLOT && pointsInCurrentLine > 1;
					if (addPoints)
					{
						// With LINEARINTERPOLATE only one set of segments is ever created, so
						// every run is appended to it and the line goes straight past the skipped
						// buckets. DONTPLOT starts a new set for each run, which leaves a gap. For
						// example, six buckets with NaN at indexes 2 and 4 give the runs 0..1,
						// 3..3 and 5..5. DONTPLOT draws 0..1 and 5..5 as two segments.
						// LINEARINTERPOLATE draws buckets 0, 1, 3 and 5 as one segment.
						if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || polylineSegments0.getCount() == 0)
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

						rasterizePolyline((((PolyLineSegment[])polylineSegments0.inner)[polylineSegments0.getCount() - 1]).getPoints(), (((PolyLineSegment[])polylineSegments1.inner)[polylineSegments1.getCount() - 1]).getPoints(), (((PolyLineSegment[])polygonSegments0.inner)[polygonSegments0.getCount() - 1]).getPoints(), (((PolyLineSegment[])polygonSegments1.inner)[polygonSegments1.getCount() - 1]).getPoints(), currentLineStartIndex, i - 1, buckets, useX0AsX1, incrementalClipper, bucketSize, resolution);
					}
					currentLineStartIndex = i + 1;
				}
			}

			// The final run, from the last unknown value to the end, is always rasterized, and
			// unlike the runs above it has no minimum length. DONTPLOT always adds a new set for
			// it, even if that set ends up empty.
			if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || polylineSegments0.getCount() == 0)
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

			rasterizePolyline((((PolyLineSegment[])polylineSegments0.inner)[polylineSegments0.getCount() - 1]).getPoints(), (((PolyLineSegment[])polylineSegments1.inner)[polylineSegments1.getCount() - 1]).getPoints(), (((PolyLineSegment[])polygonSegments0.inner)[polygonSegments0.getCount() - 1]).getPoints(), (((PolyLineSegment[])polygonSegments1.inner)[polygonSegments1.getCount() - 1]).getPoints(), currentLineStartIndex, count - 1, buckets, useX0AsX1, incrementalClipper, bucketSize, resolution);

			// Reached only with LINEARINTERPOLATE, where the one shared segment was filled
			// unclipped. Its points now go through the clipper in a single pass. The polygon sides
			// are not clipped here; the area is clipped when it is assembled below.
			if (incrementalClipper == null && polylineSegments0.getCount() == 1 && clipper != null)
			{
				clipSegment((((PolyLineSegment[])polylineSegments0.inner)[0]), clipper);
				if (polylineSegments1.getCount() == 1)
				{
					clipSegment((((PolyLineSegment[])polylineSegments1.inner)[0]), clipper);
				}
			}
		}
		else
		{
			polylineSegments0.add(new PolyLineSegment());
			polylineSegments1.add(new PolyLineSegment());
			polygonSegments0.add(new PolyLineSegment());
			polygonSegments1.add(new PolyLineSegment());

			rasterizePolyline((((PolyLineSegment[])polylineSegments0.inner)[0]).getPoints(), (((PolyLineSegment[])polylineSegments1.inner)[0]).getPoints(), (((PolyLineSegment[])polygonSegments0.inner)[0]).getPoints(), (((PolyLineSegment[])polygonSegments1.inner)[0]).getPoints(), count, buckets, useX0AsX1, clipper, bucketSize, resolution);
		}

		PolyLineSegment polygonSegment0;
		PolyLineSegment polygonSegment1;

		for (int current = 0; current < polylineSegments0.getCount(); current++)
		{
			closure.polylineSegment0 = (((PolyLineSegment[])polylineSegments0.inner)[current]);
			closure.polylineSegment1 = (((PolyLineSegment[])polylineSegments1.inner)[current]);

			polygonSegment0 = (((PolyLineSegment[])polygonSegments0.inner)[current]);
			polygonSegment1 = (((PolyLineSegment[])polygonSegments1.inner)[current]);

			// Figures are built only for segments with points, since each figure starts at the
			// segment's first point.
			if (closure.polylineSegment0.getPoints().getCount() > 0)
			{
				PathFigure polylineFigure0 = new PathFigure();

				polylineFigure0.setStartPoint((((Point[])closure.polylineSegment0.getPoints().inner)[0]));
				polylineFigure0.getSegments().add(closure.polylineSegment0);
				polylineData0.getFigures().add(polylineFigure0);
			}

			if (closure.polylineSegment1.getPoints().getCount() > 0)
			{
				PathFigure polylineFigure1 = new PathFigure();

				polylineFigure1.setStartPoint((((Point[])closure.polylineSegment1.getPoints().inner)[0]));
				polylineFigure1.getSegments().add(closure.polylineSegment1);
				polylineData1.getFigures().add(polylineFigure1);
			}

			// An area needs points on both sides. With a bucket size of 1 on a non-sorting axis
			// only the first line is produced, so no area figure appears.
			if (polygonSegment0.getPoints().getCount() > 0 && polygonSegment1.getPoints().getCount() > 0)
			{

				closure.polygonSegment01 = new PolyLineSegment();

				// Only clip the area when a clipper is given, otherwise the points are copied as they are.
				if (clipper != null)
				{
					// The area is clipped as a closed shape. The clipper's earlier setting is put
					// back afterwards, so the caller's clipper is left in the mode it came in
					// with.
					boolean temp = clipper.getIsClosed();
					clipper.setIsClosed(true);

					// The first side is added forwards and the second side backwards, forming a closed polygon.
					clipper.setTarget((IList__1<Point>)closure.polygonSegment01.getPoints());

					 IEnumerator__1<Point> en = polygonSegment0.getPoints().getEnumerator();
					while(en.moveNext()){
						Point p = en.getCurrent();
						clipper.add(p);
					}

					//	Draw bottom path of the polygon right to left.
					for (int k = polygonSegment1.getPoints().getCount() - 1; k >= 0; k--)
					{
						clipper.add((((Point[])polygonSegment1.getPoints().inner)[k]));
					}

					// Cleared so the clipper is not left pointing at this segment's points.
					clipper.setTarget(null);

					clipper.setIsClosed(temp);
				}
				else
				{
					 IEnumerator__1<Point> polygonEnum0 = polygonSegment0.getPoints().getEnumerator();
					while(polygonEnum0.moveNext()){
						Point p = polygonEnum0.getCurrent();
						closure.polygonSegment01.getPoints().add(p);
					}

					//	Draw bottom path of the polygon right to left.
					for (int k = polygonSegment1.getPoints().getCount() - 1; k >= 0; k--)
					{
						closure.polygonSegment01.getPoints().add((((Point[])polygonSegment1.getPoints().inner)[k]));
					}
				}

				// Clipping may leave no points, and an empty figure is never added.
				if (closure.polygonSegment01.getPoints().getCount() > 0)
				{
					PathFigure polygonFigure01 = new PathFigure();

					polygonFigure01.setStartPoint((((Point[])closure.polygonSegment01.getPoints().inner)[0]));
					polygonFigure01.getSegments().add(closure.polygonSegment01);
					polygonData01.getFigures().add(polygonFigure01);
				}
			}
		}
	}

	//	Clips the points of a polyline segment with the given clipper.
	private void clipSegment(PolyLineSegment segment, Clipper clipper)
	{
		PointCollection points = segment.getPoints();
		// The segment gets a new empty collection, which the clipper fills from the old points
		// captured above. Swapping the collection first would lose the points.
		clipper.setTarget((IList__1<Point>)segment.setPoints(new PointCollection()));

		 IEnumerator__1<Point> en = points.getEnumerator();
		while(en.moveNext()){
			Point p = en.getCurrent();
			clipper.add(p);
		}

		clipper.setTarget(null);
	}


	/** 
 * Rasterizes the collection of buckets into a polyline forming the line series.
 
 <param name="count">The count of buckets.</param>
 <param name="clipper">The clipper</param>
 <param name="bucketSize">Size of each bucket.</param>
 <param name="resolution">The resolution.</param>
 <param name="useX0AsX1">if set to <c>true</c> [use X0 for X1]</param>
 <param name="buckets">The list of buckets.</param>
 <param name="polygon0">The first polygon side.</param>
 <param name="polygon1">The second polygon side.</param>
 <param name="polyline1">The second line.</param>
 <param name="polyline0">The first line.</param>
 */
	public void rasterizePolyline(Polyline polyline0, Polyline polyline1, Polyline polygon0, Polyline polygon1, int count, List__1<float[]> buckets, boolean useX0AsX1, Clipper clipper, int bucketSize, double resolution)
	{
		// Cleared first because the overload below only appends.
		polyline0.getPoints().clear();
		polygon0.getPoints().clear();
		polygon1.getPoints().clear();
		polyline1.getPoints().clear();

		rasterizePolyline(polyline0.getPoints(), polyline1.getPoints(), polygon0.getPoints(), polygon1.getPoints(), count, buckets, useX0AsX1, clipper, bucketSize, resolution);

		// A shape with no points is excluded from hit testing.
		polyline0.setIsHitTestVisible(polyline0.getPoints().getCount() > 0);
		polygon0.setIsHitTestVisible(polygon0.getPoints().getCount() > 0);
		polygon1.setIsHitTestVisible(polygon1.getPoints().getCount() > 0);
		polyline1.setIsHitTestVisible(polyline1.getPoints().getCount() > 0);
	}

	public void rasterizePolyline(PointCollection polylinePoints0, PointCollection polylinePoints1, PointCollection polygonPoints0, PointCollection polygonPoints1, int count, List__1<float[]> buckets, boolean useX0AsX1, Clipper clipper, int bucketSize, double resolution)
	{
		// Covers buckets 0 to count - 1.
		rasterizePolyline(polylinePoints0, polylinePoints1, polygonPoints0, polygonPoints1, 0, count - 1, buckets, useX0AsX1, clipper, bucketSize, resolution);
	}

	/**
	 * Flattens buckets startIndex..endIndex of one line and appends the result to points. Bucket
	 * layout: entries 0 and 1 are the first line's X and Y. With useX0AsX1, entry 2 is the second
	 * line's Y and X comes from entry 0, so a bucket needs three entries; otherwise entries 2 and
	 * 3 are its X and Y, and four are needed.
	 */
	private void flattenPoints(PointCollection points, int startIndex, int endIndex, List__1<float[]>
			buckets, boolean point0, boolean useX0AsX1, double resolution)
	{

		// The result holds bucket indexes in the order they are read; only those buckets become
		// points.
		IntList flattened = Flattener.fastFlatten(new IntList(), buckets, point0, useX0AsX1, startIndex, endIndex, resolution);

		int bucketIndex = 0;
		float[] bucket;
		float x,y;
		Point pointToAdd;
		int flattenedCount = flattened.getCount();

		if (point0)
		{
			for (int i = 0; i < flattenedCount; i++)
			{

				bucketIndex = flattened.inner[i];

				//	Line0 uses the first two entries of the bucket.
				bucket = (((float[][])buckets.inner)[bucketIndex]);

				x = bucket[0];
				y = bucket[1];

				pointToAdd = new Point(x, y);
				points.add(pointToAdd);
			}
		}
		else if(useX0AsX1){
			for (int i = 0; i < flattenedCount; i++)
			{

				bucketIndex = flattened.inner[i];

				//	Line1 reuses the X of line0 and takes its Y from the third entry of the bucket.
				bucket = ((float[][])buckets.inner)[bucketIndex];

				x = bucket[0];
				y = bucket[2];

				pointToAdd = new Point(x, y);
				points.add(pointToAdd);
			}
		}
		else {
			for (int i = 0; i < flattenedCount; i++)
			{

				bucketIndex = flattened.inner[i];

				//	Line1 uses the third and fourth entries of the bucket.
				bucket = ((float[][])buckets.inner)[bucketIndex];

				x = bucket[2];
				y = bucket[3];

				pointToAdd = new Point(x, y);
				points.add(pointToAdd);
			}
		}
	}

/**
 * Appends the clipper's output for pointsToClip to points; points is not cleared first.
 */
private void clipPoints(PointCollection points, PointCollection pointsToClip, Clipper clipper, double resolution)
	{
		clipper.setTarget((IList__1<Point>)points);
		for (int i = 0; i < pointsToClip.getCount(); i++)
		{
			clipper.add((((Point[])pointsToClip.inner)[i]));
		}
		clipper.setTarget(null);
	}

	/** 
 * Rasterizes the collection of buckets into a polyline forming the line series.
 
 <param name="startIndex">The first bucket index.</param>
 <param name="endIndex">The last bucket index.</param>
 <param name="polylinePoints0">The poly line points0.</param>
 <param name="polylinePoints1">The poly line points1.</param>
 <param name="polygonPoints0">The polygon points0.</param>
 <param name="polygonPoints1">The polygon points1.</param>
 <param name="buckets">The list of buckets.</param>
 <param name="bucketSize">Size of the bucket.</param>
 <param name="resolution">The resolution.</param>
 <param name="useX0AsX1">if set to true[use X0 for X1].</param>
 <param name="clipper">The clipper to apply.</param>
 */
	public void rasterizePolyline(PointCollection polylinePoints0, PointCollection polylinePoints1, PointCollection polygonPoints0, PointCollection polygonPoints1, int startIndex, int endIndex, List__1<float[]> buckets, boolean useX0AsX1, Clipper clipper, int bucketSize, double resolution)
	{
		// The point collections are only appended to, never cleared, so repeated calls with the
		// same targets build one continuous line. The LINEARINTERPOLATE mode relies on this to
		// join the runs on either side of an unknown value. An end index of -1, as from a count of
		// 0, adds nothing.
		if (endIndex > - 1)
		{
			// With a bucket size of 1 on a non-sorting axis only the first line is produced. The
			// polygon sides and the second line stay empty.
			if (bucketSize != 1 || this.getIsSortingAxis())
			{
				PointCollection flatPoints0 = new PointCollection();
				PointCollection flatPoints1 = new PointCollection();

				flattenPoints(flatPoints0, startIndex, endIndex, buckets, true, useX0AsX1, resolution);
				flattenPoints(flatPoints1, startIndex, endIndex, buckets, false, useX0AsX1, resolution);

				 // The polygon sides always get the flattened points unclipped; only the two lines
				 // go through the clipper.
				 IEnumerator__1<Point> flatEnum0 = flatPoints0.getEnumerator();
				while(flatEnum0.moveNext()){
					Point point = flatEnum0.getCurrent();
					polygonPoints0.add(point);
				}

				 IEnumerator__1<Point> flatEnum1 = flatPoints1.getEnumerator();
				while(flatEnum1.moveNext()){
					Point point = flatEnum1.getCurrent();
					polygonPoints1.add(point);
				}

				if (clipper != null)
				{
					clipPoints(polylinePoints0, flatPoints0, clipper, resolution);
					clipPoints(polylinePoints1, flatPoints1, clipper, resolution);
				}
				else
				{
					 IEnumerator__1<Point> flatEnum2 = flatPoints0.getEnumerator();
					while(flatEnum2.moveNext()){
						Point p = flatEnum2.getCurrent();
						polylinePoints0.add(p);
					}

					 IEnumerator__1<Point> flatEnum3 = flatPoints1.getEnumerator();
					while(flatEnum3.moveNext()){
						Point p = flatEnum3.getCurrent();
						polylinePoints1.add(p);
					}
				}
			}
			else
			{
				// Only a single line is produced here.
				PointCollection flatPoints = new PointCollection();
				flattenPoints(flatPoints, startIndex, endIndex, buckets, true, useX0AsX1, resolution);

				if (clipper == null)
				{

					 IEnumerator__1<Point> en = flatPoints.getEnumerator();
					while(en.moveNext()){
						Point p = en.getCurrent();
						polylinePoints0.add(p);
					}
				}
				else
				{
					clipPoints(polylinePoints0, flatPoints, clipper, resolution);
				}
			}
		}
	}

	/**
	 * Holds the segments of the current loop pass in rasterizePolygonPaths. The fields are
	 * overwritten on each pass.
	 */
	class PolygonPathClosure {
		public PolyLineSegment polygonSegment0;
		public PolyLineSegment polylineSegment0;
		public PolyLineSegment polygonSegment01;
		public PolyLineSegment polylineSegment1;
	}

	/** 
 * Rasterizes the collection of data points onto the polygon and polyline paths from the supplied paths.
 
 <param name="count">The number of buckets.</param>
 <param name="buckets">The collection of buckets.</param>
 <param name="useX0AsX1">if set to <c>true</c> [use X0 as X1].</param>
 <param name="bucketSize">Size of the buckets.</param>
 <param name="resolution">The resolution.</param>
 <param name="terminatePolygon">Called to close each rasterized polygon.</param>
 <param name="polylines1">The polylines forming the second side of the polygon.</param>
 <param name="polylines0">The polylines forming the first side of the polygon.</param>
 <param name="polygons01">The polygons forming the area between the two lines.</param>
 */
	public void rasterizePolygonPaths(Path polygons0, Path polylines0, Path polygons01, Path polylines1, int count, List__1<float[]> buckets, boolean useX0AsX1, int bucketSize, double resolution, Action__5<PointCollection,PointCollection,PointCollection,PointCollection,Boolean> terminatePolygon, UnknownValuePlotting unknownValuePlotting)
	{
		PolygonPathClosure closure = new PolygonPathClosure();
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

		if (unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE || unknownValuePlotting == UnknownValuePlotting.DONTPLOT)
		{

			int pointsInCurrentLine;
			boolean addPoints;
			int currentLineStartIndex = 0;

			for (int i = 0; i < count; i++)
			{
				if (Double.isNaN((((float[][])buckets.inner)[i])[1]))
				{
					pointsInCurrentLine = i - currentLineStartIndex;
					addPoints = unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE && pointsInCurrentLine > 0 || unknownValuePlotting == UnknownValuePlotting.DONTPLOT && pointsInCurrentLine > 1;
					if (addPoints)
					{
						// Same rule as for polylines: one shared set for LINEARINTERPOLATE, a new
						// set per run for DONTPLOT.
						if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || polylineSegments0.getCount() == 0)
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

						rasterizePolygon((((PolyLineSegment[])polygonSegments0.inner)[polygonSegments0.getCount() - 1]).getPoints(), (((PolyLineSegment[])polylineSegments0.inner)[polylineSegments0.getCount() - 1]).getPoints(), (((PolyLineSegment[])polygonSegments01.inner)[polygonSegments01.getCount() - 1]).getPoints(), (((PolyLineSegment[])polylineSegments1.inner)[polylineSegments1.getCount() - 1]).getPoints(), currentLineStartIndex, i - 1, buckets, useX0AsX1, bucketSize, resolution);
						// With DONTPLOT each run is handed to terminatePolygon, with false, as
						// soon as it is rasterized. With LINEARINTERPOLATE the callback runs only
						// once, after all runs have been appended to the one shared set.
						if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT)
						{
							terminatePolygon.invoke((((PolyLineSegment[])polygonSegments0.inner)[polygonSegments0.getCount() - 1]).getPoints(), (((PolyLineSegment[])polylineSegments0.inner)[polylineSegments0.getCount() - 1]).getPoints(), (((PolyLineSegment[])polygonSegments01.inner)[polygonSegments01.getCount() - 1]).getPoints(), (((PolyLineSegment[])polylineSegments1.inner)[polylineSegments1.getCount() - 1]).getPoints(), false);
						}
					}

					currentLineStartIndex = i + 1;
				}
			}

			if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || polylineSegments0.getCount() == 0)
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

			rasterizePolygon((((PolyLineSegment[])polygonSegments0.inner)[polygonSegments0.getCount() - 1]).getPoints(), (((PolyLineSegment[])polylineSegments0.inner)[polylineSegments0.getCount() - 1]).getPoints(), (((PolyLineSegment[])polygonSegments01.inner)[polygonSegments01.getCount() - 1]).getPoints(), (((PolyLineSegment[])polylineSegments1.inner)[polylineSegments1.getCount() - 1]).getPoints(), currentLineStartIndex, count - 1, buckets, useX0AsX1, bucketSize, resolution);
			// Always called for the last set, with true, whatever the outcome of the loop above.
			terminatePolygon.invoke((((PolyLineSegment[])polygonSegments0.inner)[polygonSegments0.getCount() - 1]).getPoints(), (((PolyLineSegment[])polylineSegments0.inner)[polylineSegments0.getCount() - 1]).getPoints(), (((PolyLineSegment[])polygonSegments01.inner)[polygonSegments01.getCount() - 1]).getPoints(), (((PolyLineSegment[])polylineSegments1.inner)[polylineSegments1.getCount() - 1]).getPoints(), true);
		}
		else
		{

			//	Unknown values don't split the series, so everything goes into a single segment.
			polygonSegments0.add(new PolyLineSegment());
			polylineSegments0.add(new PolyLineSegment());
			polygonSegments01.add(new PolyLineSegment());
			polylineSegments1.add(new PolyLineSegment());

			rasterizePolygon((((PolyLineSegment[])polygonSegments0.inner)[0]).getPoints(), (((PolyLineSegment[])polylineSegments0.inner)[0]).getPoints(), (((PolyLineSegment[])polygonSegments01.inner)[0]).getPoints(), (((PolyLineSegment[])polylineSegments1.inner)[0]).getPoints(), 0, count - 1, buckets, useX0AsX1, bucketSize, resolution);
			terminatePolygon.invoke((((PolyLineSegment[])polygonSegments0.inner)[0]).getPoints(), (((PolyLineSegment[])polylineSegments0.inner)[0]).getPoints(), (((PolyLineSegment[])polygonSegments01.inner)[0]).getPoints(), (((PolyLineSegment[])polylineSegments1.inner)[0]).getPoints(), true);
		}




		// Figures are built only for collections that have points.
		for (int current = 0; current < polylineSegments0.getCount(); current++)
		{
			closure.polygonSegment0 = (((PolyLineSegment[])polygonSegments0.inner)[current]);
			closure.polylineSegment0 = (((PolyLineSegment[])polylineSegments0.inner)[current]);
			closure.polygonSegment01 = (((PolyLineSegment[])polygonSegments01.inner)[current]);
			closure.polylineSegment1 = (((PolyLineSegment[])polylineSegments1.inner)[current]);

			if (closure.polygonSegment0.getPoints().getCount() > 0)
			{
				PathFigure polygonFigure0 = new PathFigure();

				polygonFigure0.setStartPoint((((Point[])closure.polygonSegment0.getPoints().inner)[0]));
				polygonFigure0.getSegments().add(closure.polygonSegment0);
				polygonData0.getFigures().add(polygonFigure0);
			}

			if (closure.polylineSegment0.getPoints().getCount() > 0)
			{
				PathFigure polylineFigure0 = new PathFigure();

				polylineFigure0.setStartPoint((((Point[])closure.polylineSegment0.getPoints().inner)[0]));
				polylineFigure0.getSegments().add(closure.polylineSegment0);
				polylineData0.getFigures().add(polylineFigure0);
			}

			if (closure.polygonSegment01.getPoints().getCount() > 0)
			{

				PathFigure polygonFigure01 = new PathFigure();

				polygonFigure01.setStartPoint((((Point[])closure.polygonSegment01.getPoints().inner)[0]));
				polygonFigure01.getSegments().add(closure.polygonSegment01);
				polygonData01.getFigures().add(polygonFigure01);
			}

			if (closure.polylineSegment1.getPoints().getCount() > 0)
			{
				PathFigure polylineFigure1 = new PathFigure();

				polylineFigure1.setStartPoint((((Point[])closure.polylineSegment1.getPoints().inner)[0]));
				polylineFigure1.getSegments().add(closure.polylineSegment1);
				polylineData1.getFigures().add(polylineFigure1);
			}
		}
	}

	/** 
 * Rasterizes the collection of data points onto the polygon and polyline point collections.
 
 <param name="startIndex">Index into the buckets collection at which the category series line dataset starts.</param>
 <param name="endIndex">Index into the buckets collection at which the category series line dataset ends.</param>
 <param name="polylinePoints1">The points forming the second side of the polygon.</param>
 <param name="polylinePoints0">The points forming the first side of the polygon.</param>
 */
	public void rasterizePolygon(PointCollection polygonPoints0, PointCollection polylinePoints0, PointCollection polygonPoints01, PointCollection polylinePoints1, int startIndex, int endIndex, List__1<float[]> buckets, boolean useX0AsX1, int bucketSize, double resolution)
	{
		// Cleared on every call, so after a split pass with several runs this holds only the
		// points of the last run, while the other collections keep everything appended to them.
		this.getFlattenedLinePoints().clear();
		if (bucketSize != 1 || this.getIsSortingAxis())
		{
			// Both lines are flattened independently, so the two sides can keep different numbers
			// of points.
			IntList point0Indexes = Flattener.fastFlatten(new IntList(), buckets, true, useX0AsX1, startIndex, endIndex, resolution);
			IntList point1Indexes = Flattener.fastFlatten(new IntList(), buckets, false, useX0AsX1, startIndex, endIndex, resolution);

			int point0Count = point0Indexes.getCount();
			int point1Count = point1Indexes.getCount();

			int index = 0;

			float[] bucket;
			double x0;
			double x1;

			double y0;
			double y1;
			for (int i = 0; i < point0Count; i++)
			{
				index = point0Indexes.inner[i];
				bucket = (((float[][])buckets.inner)[index]);

				x0 = bucket[0];
				y0 = bucket[1];

				polygonPoints0.add(new Point(x0, y0));
				polylinePoints0.add(new Point(x0, y0));
				polygonPoints01.add(new Point(x0, y0));
				this.getFlattenedLinePoints().add(new Point(x0, y0));
			}

			// The second side is walked backwards so the polygon closes.
			for (int i = point1Count - 1; i >= 0; i--)
			{
				index = point1Indexes.inner[i];
				bucket = (((float[][])buckets.inner)[index]);

				// With useX0AsX1 the second side reuses the X of the first side.
				if (useX0AsX1)
				{
					x1 = bucket[0];
					y1 = bucket[2];
				}
				else
				{
					x1 = bucket[2];
					y1 = bucket[3];
				}

				// polylinePoints1 therefore holds the second line in reverse bucket order.
				polylinePoints1.add(new Point(x1, y1));
				polygonPoints01.add(new Point(x1, y1));
			}
		}
		else
		{
			// Only a single line is produced here.
			IntList indexes = Flattener.fastFlatten(new IntList(), buckets, true, useX0AsX1, startIndex, endIndex, resolution);
			int indexCount = indexes.getCount();

			int index = 0;
			float[] bucket;
			double x0;
			double y0;

			for (int i = 0; i < indexCount; i++)
			{
				index = indexes.inner[i];
				bucket = (((float[][])buckets.inner)[index]);

				x0 = bucket[0];
				y0 = bucket[1];

				// In this branch the first line goes into polygonPoints0 and polylinePoints1,
				// while polylinePoints0 and polygonPoints01 stay empty.
				polygonPoints0.add(new Point(x0, y0));
				polylinePoints1.add(new Point(x0, y0));
				this.getFlattenedLinePoints().add(new Point(x0, y0));
			}
		}
	}

}

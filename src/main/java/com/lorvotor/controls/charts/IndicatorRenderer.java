/*
 * Turns indexed series values into chart geometry. Callers give x0 and y0 lookups by index, and
 * the methods fill figure collections or geometry groups that must already sit in the supplied
 * Path objects. rasterizeLine and rasterizeArea walk consecutive points and cut them into runs
 * wherever the sign of the step changes. Each run goes to output, which thins it through Flattener
 * and returns a polyline figure. rasterizeArea also closes a copy of each polyline down to a
 * baseline, while rasterizeColumns draws one pooled vertical line per point and sorts it by
 * comparing it with a neighbour.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Flattener;
import com.lorvotor.ListCaster;
import com.lorvotor.PathFigureUtil;
import com.lorvotor.Pool__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PathSegment;
import com.lorvotor.system.uicore.shapes.Path;

public class IndicatorRenderer
{
	/**
	 * Holds the lookups and current index used by output; index is overwritten on every loop pass,
	 * so only the last kept index remains afterwards.
	 */
	static class OutputClosure
	{
		public int index;
		public Func__2<Integer, Double> x0;
		public Func__2<Integer, Double> y0;
	}

	/**
	 * Builds one polyline from a run of point indices. Flattener.flatten gets an empty list, the
	 * run, the lookups, the range 0 to count - 1 and the resolution, and each index it returns
	 * becomes a LineSegment placed at (x0, y0) of that index.
	 */
	private static PathFigure output(IntList segments, final Func__2<Integer, Double> x0, final Func__2<Integer, Double> y0, double resolution) 
	{
		final OutputClosure closure = new OutputClosure();
		closure.x0 = x0;
		closure.y0 = y0;
		PathFigure pathFigure = new PathFigure();
		IList__1<Integer> flattenedIndices = Flattener.flatten(ListCaster.toIListInt(new IntList()), ListCaster.toIListInt(segments), closure.x0, closure.y0, 0, segments.getCount() - 1, resolution);
		for (int j = 0; j < flattenedIndices.getCount(); j++)
		{
			closure.index = flattenedIndices.getItem(j);
			LineSegment segment = new LineSegment();
			segment.setPoint(new Point(closure.x0.invoke(closure.index), closure.y0.invoke(closure.index)));
			pathFigure.getSegments().add(segment);
		}
		// The start point is copied from the first segment, so flattening must return at least one
		// index.
		pathFigure.setStartPoint(Caster.<LineSegment>dynamicCast(pathFigure.getSegments().inner[0], LineSegment.class).getPoint());
		return pathFigure;
	}

	/**
	 * Appends polylines for points 0 to count - 1 to the figures of positivePath0 or
	 * negativePath0, whose data must be PathGeometry. Of the other arguments, only x0, y0,
	 * colorByGradient, bucketSize and resolution are read.
	 */
	public static void rasterizeLine(int count, Func__2<Integer, Double> x0, Func__2<Integer, Double> y0, Func__2<Integer, Double> x1, Func__2<Integer, Double> y1, boolean colorByGradient, Rect windowRect, Rect viewportRect, Path positivePath0, Path positivePath01, Path positivePath1, Path negativePath0, Path negativePath01, Path negativePath1, double bucketSize, double resolution) 
	{
		PathFigureCollection positiveFigures0 = Caster.<PathGeometry>dynamicCast(positivePath0.getData(), PathGeometry.class).getFigures();
		PathFigureCollection negativeFigures0 = Caster.<PathGeometry>dynamicCast(negativePath0.getData(), PathGeometry.class).getFigures();
		if (bucketSize == 1.0)
		{
			IntList currentSegment = new IntList();
			PathFigureCollection currentFigures0 = positiveFigures0;
			// currentType starts at 0, which equals neither 1 nor -1, so the first rising or
			// falling step closes the opening run; with colorByGradient false, type never leaves 0
			// and every point lands in one figure in positiveFigures0.
			int currentType = 0;
			currentSegment.add(0);
			int i = 0;
			for (int j = 1; j < count; i = j++)
			{
				// The current sign is kept when the step is flat or NaN, or gradient colouring is
				// off, so such steps extend the running figure.
				int type = currentType;
				double valueDelegateResult = y0.invoke(j) - y0.invoke(i);
				if (colorByGradient && !Double.isNaN(valueDelegateResult))
				{
					type = (int)(Math.signum(valueDelegateResult));
				}
				if (type != 0 && type != currentType)
				{
					currentFigures0.add(IndicatorRenderer.output(currentSegment, x0, y0, resolution));
					currentType = type;
					// A signum of 1 (the value rose) sends the new run to the negative figures,
					// and -1 sends it to the positive ones.
					currentFigures0 = currentType == 1 ? negativeFigures0 : positiveFigures0;
					currentSegment.clear();
					// The new run restarts at i, the last point of the old run, so adjacent
					// figures share a vertex. Example y0 = 1, 2, 3, 2: index 0 alone goes to
					// positive, 0-1-2 goes to negative, and 2-3 goes to positive at the end.
					currentSegment.add(i);
				}
				currentSegment.add(j);
			}
			// Flushes the final run, which holds at least one index because each run starts with
			// one.
			currentFigures0.add(IndicatorRenderer.output(currentSegment, x0, y0, resolution));
		}
		else
		{
			// Same run splitting as the bucketSize 1.0 branch.
			IntList currentSegment = new IntList();
			PathFigureCollection currentFigures0 = positiveFigures0;
			int currentType = 0;
			currentSegment.add(0);
			int i = 0;
			for (int j = 1; j < count; i = j++)
			{
				int type = currentType;
				double valueDelegateResult = y0.invoke(j) - y0.invoke(i);
				if (colorByGradient && !Double.isNaN(valueDelegateResult))
				{
					type = (int)(Math.signum(valueDelegateResult));
				}
				if (type != 0 && type != currentType)
				{
					if (currentSegment.getCount() > 0)
					{
						currentFigures0.add(IndicatorRenderer.output(currentSegment, x0, y0, resolution));
					}
					currentType = type;
					currentFigures0 = currentType == 1 ? negativeFigures0 : positiveFigures0;
					currentSegment.clear();
					currentSegment.add(i);
				}
				currentSegment.add(j);
			}
			if (currentSegment.getCount() > 0)
			{
				currentFigures0.add(IndicatorRenderer.output(currentSegment, x0, y0, resolution));
			}
		}
	}

	/**
	 * Holds the baseline and the figure most recently built at each of the four output sites in
	 * rasterizeArea; each field is replaced per run.
	 */
	static class RasterizeAreaClosure
	{
		public double worldZero;
		public PathFigure figure;
		public PathFigure figure1;
		public PathFigure figure2;
		public PathFigure figure3;
	}

	/**
	 * Splits runs as rasterizeLine does, but each run yields the polyline in a *0 collection and a
	 * closed copy in the matching *01 collection. Only positivePath0, positivePath01,
	 * negativePath0 and negativePath01 are read, and their data must be PathGeometry.
	 */
	public static void rasterizeArea(int count, Func__2<Integer, Double> x0, Func__2<Integer, Double> y0, Func__2<Integer, Double> x1, Func__2<Integer, Double> y1, boolean colorByGradient, Rect windowRect, Rect viewportRect, Path positivePath0, Path positivePath01, Path positivePath1, Path negativePath0, Path negativePath01, Path negativePath1, double worldZero, double bucketSize, double resolution) 
	{
		final RasterizeAreaClosure closure = new RasterizeAreaClosure();
		closure.worldZero = worldZero;
		PathFigureCollection positiveFigures0 = Caster.<PathGeometry>dynamicCast(positivePath0.getData(), PathGeometry.class).getFigures();
		PathFigureCollection positiveFigures01 = Caster.<PathGeometry>dynamicCast(positivePath01.getData(), PathGeometry.class).getFigures();
		PathFigureCollection negativeFigures0 = Caster.<PathGeometry>dynamicCast(negativePath0.getData(), PathGeometry.class).getFigures();
		PathFigureCollection negativeFigures01 = Caster.<PathGeometry>dynamicCast(negativePath01.getData(), PathGeometry.class).getFigures();
		if (bucketSize == 1.0)
		{
			IntList currentSegment = new IntList();
			PathFigureCollection currentFigures0 = positiveFigures0;
			PathFigureCollection currentFigures01 = positiveFigures01;
			int currentType = 0;
			currentSegment.add(0);
			int i = 0;
			for (int j = 1; j < count; i = j++)
			{
				int type = currentType;
				double valueDelegateResult = y0.invoke(j) - y0.invoke(i);
				if (colorByGradient && !Double.isNaN(valueDelegateResult))
				{
					type = (int)(Math.signum(valueDelegateResult));
				}
				if (type != 0 && type != currentType)
				{
					if (currentSegment.getCount() > 0)
					{
						closure.figure = IndicatorRenderer.output(currentSegment, x0, y0, resolution);
						// The copy gets two more points, first below the last vertex and then
						// below the first, both at worldZero. Example: a run from (0, 5) to (4, 7)
						// with worldZero 0 adds (4, 0) then (0, 0).
						PathFigure figure01 = PathFigureUtil.duplicate(closure.figure);
						LineSegment endSegment = new LineSegment();
						endSegment.setPoint(new Point(Caster.<LineSegment>dynamicCast(closure.figure.getSegments().inner[closure.figure.getSegments().getCount() - 1], LineSegment.class).getPoint().getX(), closure.worldZero));
						figure01.getSegments().add(endSegment);
						LineSegment startSegment = new LineSegment();
						startSegment.setPoint(new Point(Caster.<LineSegment>dynamicCast(closure.figure.getSegments().inner[0], LineSegment.class).getPoint().getX(), closure.worldZero));
						figure01.getSegments().add(startSegment);
						// Both figures go to collections picked by the same currentType, so a
						// run's line and its fill always fall on the same sign side.
						currentFigures0.add(closure.figure);
						currentFigures01.add(figure01);
					}
					currentType = type;
					currentFigures0 = currentType == 1 ? negativeFigures0 : positiveFigures0;
					currentFigures01 = currentType == 1 ? negativeFigures01 : positiveFigures01;
					currentSegment.clear();
					currentSegment.add(i);
				}
				currentSegment.add(j);
			}
			// The final run is flushed the same way and always holds at least one index.
			closure.figure1 = IndicatorRenderer.output(currentSegment, x0, y0, resolution);
			PathFigure figure01 = PathFigureUtil.duplicate(closure.figure1);
			LineSegment endSegment = new LineSegment();
			endSegment.setPoint(new Point(Caster.<LineSegment>dynamicCast(closure.figure1.getSegments().inner[closure.figure1.getSegments().getCount() - 1], LineSegment.class).getPoint().getX(), closure.worldZero));
			figure01.getSegments().add(endSegment);
			LineSegment startSegment = new LineSegment();
			startSegment.setPoint(new Point(Caster.<LineSegment>dynamicCast(closure.figure1.getSegments().inner[0], LineSegment.class).getPoint().getX(), closure.worldZero));
			figure01.getSegments().add(startSegment);
			currentFigures0.add(closure.figure1);
			currentFigures01.add(figure01);
		}
		else
		{
			IntList currentSegment = new IntList();
			PathFigureCollection currentFigures0 = positiveFigures0;
			PathFigureCollection currentFigures01 = positiveFigures01;
			int currentType = 0;
			currentSegment.add(0);
			int i = 0;
			for (int j = 1; j < count; i = j++)
			{
				int type = currentType;
				// Here the step compares y0 + y1 at each point, so runs split on the sum of both
				// lookups while the polyline is still drawn from x0 and y0.
				double valueDelegateResult = (y0.invoke(j) + y1.invoke(j)) - (y0.invoke(i) + y1.invoke(i));
				if (colorByGradient && !Double.isNaN(valueDelegateResult))
				{
					type = (int)(Math.signum(valueDelegateResult));
				}
				if (type != 0 && type != currentType)
				{
					if (currentSegment.getCount() > 0)
					{
						closure.figure2 = IndicatorRenderer.output(currentSegment, x0, y0, resolution);
						PathFigure figure01 = PathFigureUtil.duplicate(closure.figure2);
						LineSegment endSegment = new LineSegment();
						endSegment.setPoint(new Point(Caster.<LineSegment>dynamicCast(closure.figure2.getSegments().inner[closure.figure2.getSegments().getCount() - 1], LineSegment.class).getPoint().getX(), closure.worldZero));
						figure01.getSegments().add(endSegment);
						LineSegment startSegment = new LineSegment();
						startSegment.setPoint(new Point(Caster.<LineSegment>dynamicCast(closure.figure2.getSegments().inner[0], LineSegment.class).getPoint().getX(), closure.worldZero));
						figure01.getSegments().add(startSegment);
						currentFigures0.add(closure.figure2);
						currentFigures01.add(figure01);
					}
					currentType = type;
					currentFigures0 = currentType == 1 ? negativeFigures0 : positiveFigures0;
					currentFigures01 = currentType == 1 ? negativeFigures01 : positiveFigures01;
					currentSegment.clear();
					currentSegment.add(i);
				}
				currentSegment.add(j);
			}
			closure.figure3 = IndicatorRenderer.output(currentSegment, x0, y0, resolution);
			PathFigure figure01 = PathFigureUtil.duplicate(closure.figure3);
			LineSegment endSegment = new LineSegment();
			endSegment.setPoint(new Point(Caster.<LineSegment>dynamicCast(closure.figure3.getSegments().inner[closure.figure3.getSegments().getCount() - 1], LineSegment.class).getPoint().getX(), closure.worldZero));
			figure01.getSegments().add(endSegment);
			LineSegment startSegment = new LineSegment();
			startSegment.setPoint(new Point(Caster.<LineSegment>dynamicCast(closure.figure3.getSegments().inner[0], LineSegment.class).getPoint().getX(), closure.worldZero));
			figure01.getSegments().add(startSegment);
			currentFigures0.add(closure.figure3);
			currentFigures01.add(figure01);
		}
	}

	/**
	 * Places one vertical LineGeometry per point, from (x0, worldZero) to (x0, y0), taking items
	 * from the Columns pool by index, and adds each to the GeometryGroup held by positiveColumns
	 * or negativeColumns; colorByGradient, x1 and y1 are not read.
	 */
	public static void rasterizeColumns(int count, final Func__2<Integer, Double> x0, final Func__2<Integer, Double> y0, final Func__2<Integer, Double> x1, final Func__2<Integer, Double> y1, boolean colorByGradient, double worldZero, Pool__1<LineGeometry> Columns, Path positiveColumns, Path negativeColumns) 
	{
		GeometryGroup positiveGeometryGroup = Caster.dynamicCast(positiveColumns.getData(), GeometryGroup.class);
		GeometryGroup negativeGeometryGroup = Caster.dynamicCast(negativeColumns.getData(), GeometryGroup.class);
		for (int i = 0; i < count; i++)
		{
			LineGeometry column = Columns.getItem(i);
			column.setStartPoint(new Point(x0.invoke(i), worldZero));
			column.setEndPoint(new Point(x0.invoke(i), y0.invoke(i)));
			// pos is true when the value did not rise from the previous point; index 0 compares
			// its successor with itself instead, and with count 1 it stays false. Example y0 = 5,
			// 3, 4: indices 0 and 1 go positive, index 2 negative.
			boolean pos = false;
			if (i > 0)
			{
				if (y0.invoke(i) <= y0.invoke(i - 1))
				{
					pos = true;
				}
			}
			else if (count > 1)
			{
				if (y0.invoke(i + 1) <= y0.invoke(i))
				{
					pos = true;
				}
			}
			if (pos)
			{
				positiveGeometryGroup.getChildren().add(column);
			}
			else
			{
				negativeGeometryGroup.getChildren().add(column);
			}
		}
		Columns.setCount(count);
	}
}

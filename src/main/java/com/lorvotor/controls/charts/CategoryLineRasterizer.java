/*
 * Turns rows of raw chart samples into polyline and polygon path geometries for category series.
 * Each row is a float array: columns 0 and 1 hold the upper point, and the lower point comes from
 * columns 2 and 3, or from 0 and 2 when a flag is set. Flattener.fastFlatten picks which row
 * indexes in a window are kept, and the helpers here turn those indexes back into Points. The two
 * *Paths entry points split the rows into runs at NaN values in column 1, rasterize each run into
 * point collections, and wrap each non-empty collection in a PathFigure on a fresh PathGeometry
 * attached to the given Path. A Clipper, when given, is used by setting its target, feeding points
 * through add, and resetting the target to null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.Flattener;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Polyline;

public class CategoryLineRasterizer
{
	/**
	 * Replaces the segment's points with their clipped form. A fresh empty collection is installed
	 * both as the segment's points and as the clipper's target, so the clipper writes straight
	 * into the segment. The target is reset to null afterwards, leaving the shared clipper
	 * detached as every other helper here leaves it.
	 */
	private void clipSegment(PolyLineSegment seg, Clipper clipper)
	{
		// The original points must be captured before setPoints below swaps in the empty
		// collection.
		List__1<Point> lst = (List__1<Point>)seg.getPoints();
		PointCollection points = new PointCollection();
		seg.setPoints(points);
		clipper.setTarget(points);
		IEnumerator__1<Point> pointEnumerator = lst.getEnumerator();
		while (pointEnumerator.moveNext())
		{
			Point p = pointEnumerator.getCurrent();
			clipper.add(p);
		}

		clipper.setTarget(null);
	}

	/**
	 * Appends to flattenedPoints the rows that fastFlatten keeps between startIndex and endIndex,
	 * in the returned index order, without clearing what is already there. The flags choose the
	 * columns: upperPoints reads 0 and 1; otherwise isCrosshair reads 0 and 2, and with neither
	 * set it reads 2 and 3. For example, with both flags false and a kept row {5, 7, 9, 11}, the
	 * point added is (9, 11).
	 */
	private void flattenPoints(PointCollection flattenedPoints, int startIndex, int endIndex, List__1<float[]> rawPoints, boolean upperPoints, boolean isCrosshair, double plotAreaRef)
	{
		IntList drawnPolyline = new IntList();
		// fastFlatten's return value is used as the index list rather than the list passed in.
		drawnPolyline = Flattener.fastFlatten(drawnPolyline, rawPoints, upperPoints, isCrosshair, startIndex, endIndex, plotAreaRef);
		int count = drawnPolyline.getCount();
		double x = 0;
		double y = 0;
		if (upperPoints)
		{
			for (int i = 0; i < count; i++)
			{
				int index = drawnPolyline.inner[i];
				x = rawPoints.inner[index][0];
				y = rawPoints.inner[index][1];
				flattenedPoints.add(new Point(x,y));
			}

		}
		else if (isCrosshair)
		{
			for (int i = 0; i < count; i++)
			{
				int index = drawnPolyline.inner[i];
				x = rawPoints.inner[index][0];
				y = rawPoints.inner[index][2];
				flattenedPoints.add(new Point(x,y));
			}

		}
		else
		{
			for (int i = 0; i < count; i++)
			{
				int index = drawnPolyline.inner[i];
				x = rawPoints.inner[index][2];
				y = rawPoints.inner[index][3];
				flattenedPoints.add(new Point(x,y));
			}

		}
	}

	/**
	 * Streams flattenedPoints through the clipper in order, with output as the clipper's target,
	 * so whatever the clipper emits is appended to output.
	 */
	private void clipPoints(PointCollection output, PointCollection flattenedPoints, Clipper clipper, double plotAreaRef)
	{
		clipper.setTarget(output);
		for (int i = 0; i < flattenedPoints.getCount(); i++)
		{
			Point p = flattenedPoints.inner[i];
			clipper.add(p);
		}

		clipper.setTarget(null);
	}

	/**
	 * When set, the single-category shortcuts in rasterizePolyline and rasterizePolygon are
	 * skipped and both upper and lower lines are always built.
	 */
	private boolean _isSortingAxis;
	public boolean setIsSortingAxis(boolean value)
	{
		return _isSortingAxis = value;
	}

	public boolean getIsSortingAxis()
	{
		return _isSortingAxis;
	}

	/**
	 * Holds the upper-line points of the most recent rasterizePolygon call. That method clears it
	 * first, so after a multi-run rasterizePolygonPaths it holds only the last run.
	 */
	private PointCollection _flattenedLinePoints = new PointCollection();
	public PointCollection setFlattenedLinePoints(PointCollection value)
	{
		return _flattenedLinePoints = value;
	}

	public PointCollection getFlattenedLinePoints()
	{
		return _flattenedLinePoints;
	}

	/**
	 * Builds three geometries: uiPath gets the upper line, reverseBottomLine gets the lower line,
	 * and bottomLineOnlyPath gets a closed outline made of the upper points forward and the lower
	 * points backward. The lists ui, bottom, final_ and accumulation are always grown together, so
	 * index i in each refers to the same run. For LINEARINTERPOLATE and DONTPLOT the rows are cut
	 * into runs at NaN values in column 1. Other modes rasterize all count rows as one run and
	 * apply the clipper directly.
	 */
	public void rasterizePolylinePaths(Path uiPath, Path bottomLineOnlyPath, Path reverseBottomLine, int count, List__1<float[]> rawPoints, boolean isVertical, UnknownValuePlotting unknownValuePlotting, Clipper clipper, int numCats, double plotAreaRef)
	{
		int endPoint = count - 1;
		int startIndex = 0;
		PathGeometry pgUi = new PathGeometry();
		PathGeometry pgBottom = new PathGeometry();
		PathGeometry pgFinal = new PathGeometry();
		uiPath.setData(pgUi);
		bottomLineOnlyPath.setData(pgBottom);
		reverseBottomLine.setData(pgFinal);
		pgUi.setFigures(new PathFigureCollection());
		pgBottom.setFigures(new PathFigureCollection());
		pgFinal.setFigures(new PathFigureCollection());
		List__1<PolyLineSegment> ui = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> bottom = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> final_ = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> accumulation = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		if (unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE || unknownValuePlotting == UnknownValuePlotting.DONTPLOT)
		{
			// DONTPLOT clips each run while rasterizing. LINEARINTERPOLATE passes no clipper here,
			// because its runs are joined into one polyline that is clipped once, as a whole,
			// after the loop.
			Clipper clip2 = unknownValuePlotting == UnknownValuePlotting.DONTPLOT ? clipper : null;
			// split the line into separate runs at unknown (NaN) values
			for (int e = 0; e < count; e++)
			{
				if (Double.isNaN(rawPoints.inner[e][1]))
				{
					// The run ending before this NaN row covers startIndex to e-1.
					// LINEARINTERPOLATE keeps runs of at least one row; DONTPLOT needs at least
					// two, so an isolated single point is dropped. Example, for column-1 values
					// [1, NaN, 3, 4, NaN, 6]: under DONTPLOT the run 0..0 is dropped and 2..3 is
					// drawn, while under LINEARINTERPOLATE both are drawn.
					boolean cutPathIntoComponents = unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE && e - startIndex > 0 || unknownValuePlotting == UnknownValuePlotting.DONTPLOT && e - startIndex > 1;
					if (cutPathIntoComponents)
					{
						// DONTPLOT gives each run its own segments, leaving a gap between runs.
						// LINEARINTERPOLATE creates segments only for the first run and appends
						// later runs to them, so the polyline connects straight across the skipped
						// NaN rows.
						if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || ui.getCount() == 0)
						{
							PolyLineSegment uiseg = new PolyLineSegment();
							PolyLineSegment bseg = new PolyLineSegment();
							PolyLineSegment fseg = new PolyLineSegment();
							PolyLineSegment accseg = new PolyLineSegment();
							ui.add(uiseg);
							bottom.add(bseg);
							final_.add(fseg);
							accumulation.add(accseg);
						}

						this.rasterizePolyline(ui.inner[ui.getCount() - 1].getPoints(), bottom.inner[bottom.getCount() - 1].getPoints(), final_.inner[final_.getCount() - 1].getPoints(), accumulation.inner[accumulation.getCount() - 1].getPoints(), startIndex, e - 1, rawPoints, isVertical, clip2, numCats, plotAreaRef);
					}

					// startIndex moves past the NaN row whether or not the run before it was
					// drawn.
					startIndex = e + 1;
				}

			}

			// The trailing run after the last NaN, or the whole series when there is no NaN, is
			// always rasterized without the minimum-length test used inside the loop. Under
			// DONTPLOT, the example above therefore also draws the single point 5..5.
			if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || ui.getCount() == 0)
			{
				PolyLineSegment uiseg = new PolyLineSegment();
				PolyLineSegment bseg = new PolyLineSegment();
				PolyLineSegment fseg = new PolyLineSegment();
				PolyLineSegment accseg = new PolyLineSegment();
				ui.add(uiseg);
				bottom.add(bseg);
				final_.add(fseg);
				accumulation.add(accseg);
			}

			this.rasterizePolyline(ui.inner[ui.getCount() - 1].getPoints(), bottom.inner[bottom.getCount() - 1].getPoints(), final_.inner[final_.getCount() - 1].getPoints(), accumulation.inner[accumulation.getCount() - 1].getPoints(), startIndex, endPoint, rawPoints, isVertical, clip2, numCats, plotAreaRef);
			// With a clipper present, only LINEARINTERPOLATE gets here with clip2 null, and its
			// joined upper and lower lines are clipped now. The final_ and accumulation points
			// stay unclipped and are clipped later as a closed outline.
			if (clip2 == null && ui.getCount() == 1 && clipper != null)
			{
				this.clipSegment(ui.inner[0], clipper);
				if (bottom.getCount() == 1)
				{
					this.clipSegment(bottom.inner[0], clipper);
				}

			}

		}
		else
		{
			ui.add(new PolyLineSegment());
			bottom.add(new PolyLineSegment());
			final_.add(new PolyLineSegment());
			accumulation.add(new PolyLineSegment());
			// Uses the count overload, which rasterizes rows 0 to count-1 without checking for NaN
			// values.
			this.rasterizePolyline(ui.inner[0].getPoints(), bottom.inner[0].getPoints(), final_.inner[0].getPoints(), accumulation.inner[0].getPoints(), count, rawPoints, isVertical, clipper, numCats, plotAreaRef);
		}

		// All four lists have the same length, so bottom's count bounds every lookup below. Runs
		// that produced no points add no figure.
		for (int i = 0; i < bottom.getCount(); i++)
		{
			PolyLineSegment uiPolyline = ui.inner[i];
			PolyLineSegment drawnPolyline = bottom.inner[i];
			PolyLineSegment finalPolyline = final_.inner[i];
			PolyLineSegment accumulationPolyline = accumulation.inner[i];
			if (uiPolyline.getPoints().getCount() > 0)
			{
				PathFigure pf = new PathFigure();
				pf.setStartPoint(uiPolyline.getPoints().inner[0]);
				pf.getSegments().add(uiPolyline);
				pgUi.getFigures().add(pf);
			}

			// The bottom list holds the lower-line (bottomLineOnly) collections, and these go to
			// reverseBottomLine's geometry, not to bottomLineOnlyPath.
			if (drawnPolyline.getPoints().getCount() > 0)
			{
				PathFigure pf = new PathFigure();
				pf.setStartPoint(drawnPolyline.getPoints().inner[0]);
				pf.getSegments().add(drawnPolyline);
				pgFinal.getFigures().add(pf);
			}

			// Both sides must be non-empty. In rasterizePolyline's single-category branch they
			// stay empty, so no outline figure is built.
			if (finalPolyline.getPoints().getCount() > 0 && accumulationPolyline.getPoints().getCount() > 0)
			{
				// closed outline: forward along the final points, back along the accumulation points
				PolyLineSegment mf = new PolyLineSegment();
				// The clipper is switched to closed mode for the outline. Its previous closed
				// state is restored afterwards, leaving the shared clipper as the caller
				// configured it.
				if (clipper != null)
				{
					boolean closedBefore = clipper.getIsClosed();
					clipper.setIsClosed(true);
					clipper.setTarget(mf.getPoints());
					IEnumerator__1<Point> finalPointEnumerator = finalPolyline.getPoints().getEnumerator();
					while (finalPointEnumerator.moveNext())
					{
						Point p = finalPointEnumerator.getCurrent();
						clipper.add(p);
					}

					// Walking the lower points backwards joins the end of the upper line to the
					// end of the lower line; for example, upper U0,U1,U2 and lower L0,L1,L2 give
					// U0,U1,U2,L2,L1,L0.
					int accind = accumulationPolyline.getPoints().getCount() - 1;
					for (int j = accind; j >= 0; j--)
					{
						Point p = accumulationPolyline.getPoints().inner[j];
						clipper.add(p);
					}

					clipper.setTarget(null);
					clipper.setIsClosed(closedBefore);
				}
				else
				{
					IEnumerator__1<Point> finalPointEnumerator = finalPolyline.getPoints().getEnumerator();
					while (finalPointEnumerator.moveNext())
					{
						Point p = finalPointEnumerator.getCurrent();
						mf.getPoints().add(p);
					}

					int accind = accumulationPolyline.getPoints().getCount() - 1;
					for (int j = accind; j >= 0; j--)
					{
						Point p = accumulationPolyline.getPoints().inner[j];
						mf.getPoints().add(p);
					}

				}

				// Clipping can leave no points, in which case no figure is added.
				if (mf.getPoints().getCount() > 0)
				{
					PathFigure pf = new PathFigure();
					pf.setStartPoint(mf.getPoints().inner[0]);
					pf.getSegments().add(mf);
					pgBottom.getFigures().add(pf);
				}

			}

		}

	}

	/**
	 * Resets all four polylines, fills them, then makes each one hit-test visible only when it
	 * received points. Arguments pass through in order, so bottompolyline receives the unclipped
	 * upper points and bottomLineOnly receives the lower line.
	 */
	public void rasterizePolyline(Polyline uiPolyline, Polyline bottomLineOnly, Polyline bottompolyline, Polyline cAccumulationPolyline, int count, List__1<float[]> rawPoints, boolean upperpoints, Clipper clipper, int numCats, double plotAreaRef)
	{
		uiPolyline.getPoints().clear();
		bottompolyline.getPoints().clear();
		cAccumulationPolyline.getPoints().clear();
		bottomLineOnly.getPoints().clear();
		this.rasterizePolyline(uiPolyline.getPoints(), bottomLineOnly.getPoints(), bottompolyline.getPoints(), cAccumulationPolyline.getPoints(), count, rawPoints, upperpoints, clipper, numCats, plotAreaRef);
		uiPolyline.setIsHitTestVisible(uiPolyline.getPoints().getCount() > 0);
		bottompolyline.setIsHitTestVisible(bottompolyline.getPoints().getCount() > 0);
		cAccumulationPolyline.setIsHitTestVisible(cAccumulationPolyline.getPoints().getCount() > 0);
		bottomLineOnly.setIsHitTestVisible(bottomLineOnly.getPoints().getCount() > 0);
	}

	/**
	 * Here count is used only as the window size, covering indices 0 to count-1, while
	 * numCats is passed on as the category count.
	 */
	public void rasterizePolyline(PointCollection uiPoints, PointCollection bottomLineOnly, PointCollection bottomPoints, PointCollection accumulationPoints, int count, List__1<float[]> rawPoints, boolean upperpoints, Clipper clipper, int numCats, double plotAreaRef)
	{
		// An empty series (count 0) gives windowRight -1, which the window overload treats as
		// nothing to draw.
		int windowRight = count - 1;
		int windowLeft = 0;
		this.rasterizePolyline(uiPoints, bottomLineOnly, bottomPoints, accumulationPoints, windowLeft, windowRight, rawPoints, upperpoints, clipper, numCats, plotAreaRef);
	}

	/**
	 * Appends to the four collections without clearing them, which rasterizePolylinePaths relies
	 * on to join LINEARINTERPOLATE runs. uiPoints gets the upper line and bottomLineOnly the lower
	 * line, both clipped when a clipper is given. bottomPoints and accumulationPoints get the same
	 * upper and lower lines unclipped, for the closed outline. The upperpoints argument is passed
	 * to flattenPoints as its column selector for the lower line.
	 */
	public void rasterizePolyline(PointCollection uiPoints, PointCollection bottomLineOnly, PointCollection bottomPoints, PointCollection accumulationPoints, int windowLeft, int windowRight, List__1<float[]> rawPoints, boolean upperpoints, Clipper clipper, int numCats, double plotAreaRef)
	{
		if (windowRight <= -1)
		{
			return;
		}

		// With one category and no sorting axis, only the upper line is produced and the other
		// three collections are left untouched.
		if (numCats == 1 && !this.getIsSortingAxis())
		{
			PointCollection flattenedPoints = new PointCollection();
			this.flattenPoints(flattenedPoints, windowLeft, windowRight, rawPoints, true, upperpoints, plotAreaRef);
			if (clipper == null)
			{
				IEnumerator__1<Point> flattenedPointEnumerator = flattenedPoints.getEnumerator();
				while (flattenedPointEnumerator.moveNext())
				{
					Point p = flattenedPointEnumerator.getCurrent();
					uiPoints.add(p);
				}

			}
			else
			{
				this.clipPoints(uiPoints, flattenedPoints, clipper, plotAreaRef);
			}

		}
		else
		{
			PointCollection uiTempPoints = new PointCollection();
			PointCollection bottomTempPoints = new PointCollection();
			this.flattenPoints(uiTempPoints, windowLeft, windowRight, rawPoints, true, upperpoints, plotAreaRef);
			this.flattenPoints(bottomTempPoints, windowLeft, windowRight, rawPoints, false, upperpoints, plotAreaRef);
			// These copies are made before clipping, so the outline data never passes through the
			// clipper in this method.
			IEnumerator__1<Point> uiTempEnumerator = uiTempPoints.getEnumerator();
			while (uiTempEnumerator.moveNext())
			{
				Point p = uiTempEnumerator.getCurrent();
				bottomPoints.add(p);
			}

			IEnumerator__1<Point> bottomTempEnumerator = bottomTempPoints.getEnumerator();
			while (bottomTempEnumerator.moveNext())
			{
				Point p = bottomTempEnumerator.getCurrent();
				accumulationPoints.add(p);
			}

			if (clipper != null)
			{
				this.clipPoints(uiPoints, uiTempPoints, clipper, plotAreaRef);
				this.clipPoints(bottomLineOnly, bottomTempPoints, clipper, plotAreaRef);
			}
			else
			{
				IEnumerator__1<Point> uiCopyEnumerator = uiTempPoints.getEnumerator();
				while (uiCopyEnumerator.moveNext())
				{
					Point p = uiCopyEnumerator.getCurrent();
					uiPoints.add(p);
				}

				IEnumerator__1<Point> bottomCopyEnumerator = bottomTempPoints.getEnumerator();
				while (bottomCopyEnumerator.moveNext())
				{
					Point p = bottomCopyEnumerator.getCurrent();
					bottomLineOnly.add(p);
				}

			}

		}

	}

	/**
	 * Builds four geometries from the same runs. Outside the single-category shortcut,
	 * fillablePath and topLineOnlyPath get the upper line, bottomLineOnlyPath gets the closed band
	 * of upper points forward and lower points back, and stackedPath gets the lower points in
	 * reverse. NaN splitting follows the rules of rasterizePolylinePaths, but no clipper is used.
	 * drawDebugPolygons2 is invoked unconditionally, so it must not be null. It receives each
	 * run's four collections, with false for runs drawn inside the DONTPLOT loop and true for the
	 * last group.
	 */
	public void rasterizePolygonPaths(Path fillablePath, Path topLineOnlyPath, Path bottomLineOnlyPath, Path stackedPath, int count, List__1<float[]> rawPoints, boolean isVertical, int targetZoneLeft, double plotAreaRef, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> drawDebugPolygons2, UnknownValuePlotting unknownValuePlotting)
	{
		PathGeometry pgFill = new PathGeometry();
		PathGeometry pgTop = new PathGeometry();
		PathGeometry pgBottom = new PathGeometry();
		PathGeometry pgStacked = new PathGeometry();
		fillablePath.setData(pgFill);
		topLineOnlyPath.setData(pgTop);
		bottomLineOnlyPath.setData(pgBottom);
		stackedPath.setData(pgStacked);
		pgFill.setFigures(new PathFigureCollection());
		pgTop.setFigures(new PathFigureCollection());
		pgBottom.setFigures(new PathFigureCollection());
		pgStacked.setFigures(new PathFigureCollection());
		List__1<PolyLineSegment> fillable = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> top = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> bottom = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		List__1<PolyLineSegment> stacked = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
		if (unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE || unknownValuePlotting == UnknownValuePlotting.DONTPLOT)
		{
			int startIndex = 0;
			// split the polygon into separate runs at unknown (NaN) values
			for (int e = 0; e < count; e++)
			{
				if (Double.isNaN(rawPoints.inner[e][1]))
				{
					// Same cut rule as for polylines: LINEARINTERPOLATE needs one row before the
					// NaN, DONTPLOT needs two.
					boolean cutPathIntoComponents = unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE && e - startIndex > 0 || unknownValuePlotting == UnknownValuePlotting.DONTPLOT && e - startIndex > 1;
					if (cutPathIntoComponents)
					{
						// LINEARINTERPOLATE keeps appending into the first group, so runs join
						// across NaN rows. DONTPLOT starts a new group for each run.
						if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || fillable.getCount() == 0)
						{
							PolyLineSegment filseg = new PolyLineSegment();
							PolyLineSegment topseg = new PolyLineSegment();
							PolyLineSegment botseg = new PolyLineSegment();
							PolyLineSegment stkseg = new PolyLineSegment();
							fillable.add(filseg);
							top.add(topseg);
							bottom.add(botseg);
							stacked.add(stkseg);
						}

						this.rasterizePolygon(fillable.inner[fillable.getCount() - 1].getPoints(), top.inner[top.getCount() - 1].getPoints(), bottom.inner[bottom.getCount() - 1].getPoints(), stacked.inner[stacked.getCount() - 1].getPoints(), startIndex, e - 1, rawPoints, isVertical, targetZoneLeft, plotAreaRef);
						if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT)
						{
							drawDebugPolygons2.invoke(fillable.inner[fillable.getCount() - 1].getPoints(), top.inner[top.getCount() - 1].getPoints(), bottom.inner[bottom.getCount() - 1].getPoints(), stacked.inner[stacked.getCount() - 1].getPoints(), false);
						}

					}

					startIndex = e + 1;
				}

			}

			// This tests top while the loop tested fillable; the lists grow together, so both
			// counts agree.
			if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || top.getCount() == 0)
			{
				PolyLineSegment filseg = new PolyLineSegment();
				PolyLineSegment topseg = new PolyLineSegment();
				PolyLineSegment botseg = new PolyLineSegment();
				PolyLineSegment stkseg = new PolyLineSegment();
				fillable.add(filseg);
				top.add(topseg);
				bottom.add(botseg);
				stacked.add(stkseg);
			}

			this.rasterizePolygon(fillable.inner[fillable.getCount() - 1].getPoints(), top.inner[top.getCount() - 1].getPoints(), bottom.inner[bottom.getCount() - 1].getPoints(), stacked.inner[stacked.getCount() - 1].getPoints(), startIndex, count - 1, rawPoints, isVertical, targetZoneLeft, plotAreaRef);
			// Under LINEARINTERPOLATE the last group is the only one and holds every run, so the
			// callback sees the joined result once.
			drawDebugPolygons2.invoke(fillable.inner[fillable.getCount() - 1].getPoints(), top.inner[top.getCount() - 1].getPoints(), bottom.inner[bottom.getCount() - 1].getPoints(), stacked.inner[stacked.getCount() - 1].getPoints(), true);
		}
		else
		{
			fillable.add(new PolyLineSegment());
			top.add(new PolyLineSegment());
			bottom.add(new PolyLineSegment());
			stacked.add(new PolyLineSegment());
			this.rasterizePolygon(fillable.inner[0].getPoints(), top.inner[0].getPoints(), bottom.inner[0].getPoints(), stacked.inner[0].getPoints(), 0, count - 1, rawPoints, isVertical, targetZoneLeft, plotAreaRef);
			drawDebugPolygons2.invoke(fillable.inner[0].getPoints(), top.inner[0].getPoints(), bottom.inner[0].getPoints(), stacked.inner[0].getPoints(), true);
		}

		for (int i = 0; i < fillable.getCount(); i++)
		{
			PolyLineSegment fillablePolyline = fillable.inner[i];
			PolyLineSegment topPolyline = top.inner[i];
			PolyLineSegment bottomPolyline = bottom.inner[i];
			PolyLineSegment stackedPolyline = stacked.inner[i];
			if (fillablePolyline.getPoints().getCount() > 0)
			{
				PathFigure pf = new PathFigure();
				pf.setStartPoint(fillablePolyline.getPoints().inner[0]);
				pf.getSegments().add(fillablePolyline);
				pgFill.getFigures().add(pf);
			}

			if (topPolyline.getPoints().getCount() > 0)
			{
				PathFigure pf = new PathFigure();
				pf.setStartPoint(topPolyline.getPoints().inner[0]);
				pf.getSegments().add(topPolyline);
				pgTop.getFigures().add(pf);
			}

			if (bottomPolyline.getPoints().getCount() > 0)
			{
				PathFigure pf = new PathFigure();
				pf.setStartPoint(bottomPolyline.getPoints().inner[0]);
				pf.getSegments().add(bottomPolyline);
				pgBottom.getFigures().add(pf);
			}

			if (stackedPolyline.getPoints().getCount() > 0)
			{
				PathFigure pf = new PathFigure();
				pf.setStartPoint(stackedPolyline.getPoints().inner[0]);
				pf.getSegments().add(stackedPolyline);
				pgStacked.getFigures().add(pf);
			}

		}

	}

	/**
	 * Appends the window's points to the four collections and rebuilds the flattened-line field.
	 * With targetZoneLeft 1 and no sorting axis, only the upper line is produced, and it goes to
	 * fillablePoints, stackedPoints and the field. Otherwise the upper line goes to
	 * fillablePoints, topPoints, bottomPoints and the field, and the lower line is appended in
	 * reverse to stackedPoints and bottomPoints. For example, upper rows [0,2,4] and lower rows
	 * [0,3,4] make bottomPoints U0,U2,U4,L4,L3,L0.
	 */
	public void rasterizePolygon(PointCollection fillablePoints, PointCollection topPoints, PointCollection bottomPoints, PointCollection stackedPoints, int windowLeft, int windowRight, List__1<float[]> rawPoints, boolean isVertical, int targetZoneLeft, double plotAreaRef)
	{
		// Cleared on every call, so the field reflects only this window.
		this.getFlattenedLinePoints().clear();
		if (targetZoneLeft == 1 && !this.getIsSortingAxis())
		{
			IntList drawnPolyline = new IntList();
			drawnPolyline = Flattener.fastFlatten(drawnPolyline, rawPoints, true, isVertical, windowLeft, windowRight, plotAreaRef);
			int drawnPolylineCount = drawnPolyline.getCount();
			for (int j = 0; j < drawnPolylineCount; j++)
			{
				int rawPolylineIndex = drawnPolyline.inner[j];
				double x = rawPoints.inner[rawPolylineIndex][0];
				double y = rawPoints.inner[rawPolylineIndex][1];
				fillablePoints.add(new Point(x,y));
				stackedPoints.add(new Point(x,y));
				this.getFlattenedLinePoints().add(new Point(x,y));
			}

			return;
		}

		IntList stackedPolyline = new IntList();
		IntList bottomPolyline = new IntList();
		// The upper and lower lines are flattened separately and may keep different rows, so their
		// point counts can differ.
		stackedPolyline = Flattener.fastFlatten(stackedPolyline, rawPoints, true, isVertical, windowLeft, windowRight, plotAreaRef);
		bottomPolyline = Flattener.fastFlatten(bottomPolyline, rawPoints, false, isVertical, windowLeft, windowRight, plotAreaRef);
		int numberOfStackedPoints = stackedPolyline.getCount();
		int numberOfBottomPoints = bottomPolyline.getCount();
		for (int j = 0; j < numberOfStackedPoints; j++)
		{
			int rawPolylineIndex = stackedPolyline.inner[j];
			double x = rawPoints.inner[rawPolylineIndex][0];
			double y = rawPoints.inner[rawPolylineIndex][1];
			fillablePoints.add(new Point(x,y));
			topPoints.add(new Point(x,y));
			bottomPoints.add(new Point(x,y));
			this.getFlattenedLinePoints().add(new Point(x,y));
		}

		for (int j = numberOfBottomPoints - 1; j >= 0; j--)
		{
			int rawPolylineIndex = bottomPolyline.inner[j];
			double x = 0;
			double y = 0;
			// Lower points use columns 0 and 2 when isVertical is set and columns 2 and 3
			// otherwise, matching flattenPoints' choice.
			if (isVertical)
			{
				x = rawPoints.inner[rawPolylineIndex][0];
				y = rawPoints.inner[rawPolylineIndex][2];
			}
			else
			{
				x = rawPoints.inner[rawPolylineIndex][2];
				y = rawPoints.inner[rawPolylineIndex][3];
			}

			stackedPoints.add(new Point(x,y));
			bottomPoints.add(new Point(x,y));
		}

	}
}

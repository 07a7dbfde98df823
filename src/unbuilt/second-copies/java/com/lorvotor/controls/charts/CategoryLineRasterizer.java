/*
 * Turns per-category screen coordinates into path geometry for a category line or area series.
 * Each float[] in the screen point list carries an x,y pair at [0],[1] plus further coordinates at
 * [2] and [3]. Flattener.fastFlatten reduces a run of entries to the indices worth drawing, and
 * those indices become Point collections. The two *Paths entry points split the series at NaN y
 * values according to UnknownValuePlotting, rasterize each run into PolyLineSegments, and wrap
 * each non-empty segment in a PathFigure on the matching PathGeometry. Clipping uses a shared
 * Clipper whose target is set before points are fed and reset to null afterwards.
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
     * When true, flatteningMode 1 is ignored, and both rasterizePolyline and rasterizePolygon
     * build upper and lower point sets instead of the single-line form.
     */
    private boolean _isSortingAxis;
    /**
     * Filled by rasterizePolygon with the upper-line points and cleared at the start of each call,
     * so after a split series it holds only the last run rasterized.
     */
    private PointCollection _flattenedLinePoints = new PointCollection();

    /**
     * Replaces the segment's points with their clipped form by streaming the old points through
     * the clipper into a new collection.
     */
    private void clipSegment(PolyLineSegment segment, Clipper clipper)
    {
        List__1<Point> points = segment.getPoints();
        PointCollection collection = new PointCollection();
        // The new empty collection is installed before feeding, so the clipper writes into it
        // while the local `points` still refers to the unclipped originals.
        segment.setPoints(collection);
        clipper.setTarget(collection);
        IEnumerator__1<Point> it = points.getEnumerator();
        while (it.moveNext())
        {
            Point point = it.getCurrent();
            clipper.add(point);
        }

        // Resetting the target keeps later clipper.add calls from writing into this segment.
        clipper.setTarget(null);
    }

    /**
     * Flattens indices startIndex..endIndex and appends one Point per kept index to `points`; the
     * two flags choose which coordinates of each float[] are read.
     */
    private void flattenPoints(PointCollection points, int startIndex, int endIndex, List__1<float[]> screenPoints, boolean top, boolean avg, double flatnessCriteria)
    {
        IntList indexList = new IntList();
        // The returned list holds indices into screenPoints, in the order the points are appended.
        indexList = Flattener.fastFlatten(indexList, screenPoints, top, avg, startIndex, endIndex, flatnessCriteria);
        int len = indexList.getCount();
        // First flag set: the primary pair, x from [0] and y from [1].
        if (top)
        {
            for (int i = 0; i < len; i++)
            {
                int indx = indexList.inner[i];
                float[] coords = screenPoints.inner[indx];
                float x = coords[0];
                float y = coords[1];
                points.add(new Point(x, y));
            }
        }
        else if (avg)
        {
            // First flag clear, second set: the lower value shares the primary x at [0] and takes
            // y from [2].
            for (int i = 0; i < len; i++)
            {
                int indx = indexList.inner[i];
                float[] coords = screenPoints.inner[indx];
                float x = coords[0];
                float y = coords[2];
                points.add(new Point(x, y));
            }
        }
        else
        {
            // Both flags clear: the lower point has its own x,y pair at [2],[3].
            for (int i = 0; i < len; i++)
            {
                int indx = indexList.inner[i];
                float[] coords = screenPoints.inner[indx];
                float x = coords[2];
                float y = coords[3];
                points.add(new Point(x, y));
            }
        }
    }

    /**
     * Despite the parameter names, `clippedPoints` is the source and `points` the destination;
     * each source point is fed through the clipper, which writes its output into `points`.
     */
    private void clipPoints(PointCollection points, PointCollection clippedPoints, Clipper clipper, double flatnessCriteria)
    {
        clipper.setTarget(points);
        for (int i = 0; i < clippedPoints.getCount(); i++)
            clipper.add(clippedPoints.inner[i]);

        clipper.setTarget(null);
    }

    /**
     * Returns the value just assigned, so the call can be used as an expression.
     */
    public boolean setIsSortingAxis(boolean value)
    {
        return _isSortingAxis = value;
    }

    public boolean getIsSortingAxis()
    {
        return _isSortingAxis;
    }

    public PointCollection setFlattenedLinePoints(PointCollection value)
    {
        return _flattenedLinePoints = value;
    }

    public PointCollection getFlattenedLinePoints()
    {
        return _flattenedLinePoints;
    }

    /**
     * Builds line-series geometry on three Paths: upper border points go to upperBorderPath, lower
     * border points to polylineFillPath, and a closed polygon made from the gap lines goes to
     * lowerBorderPath. Four parallel segment lists hold one entry per drawn run, and the same
     * index in each list always refers to the same run.
     */
    public void rasterizePolylinePaths(Path upperBorderPath, Path lowerBorderPath, Path polylineFillPath, int totalPoints, List__1<float[]> scrPoints, boolean top, UnknownValuePlotting unknownValuePlotting, Clipper clipper, int flatteningMode, double flatnessCriteria)
    {
        PathGeometry geometryLine = new PathGeometry();
        PathGeometry geometryLineBottom = new PathGeometry();
        PathGeometry geometryFill = new PathGeometry();
        // Alias of geometryFill, so figures added to gapFillGeometry below are drawn by
        // polylineFillPath.
        PathGeometry gapFillGeometry = geometryFill;
        upperBorderPath.setData(geometryLine);
        lowerBorderPath.setData(geometryLineBottom);
        polylineFillPath.setData(geometryFill);
        geometryLine.setFigures(new PathFigureCollection());
        geometryLineBottom.setFigures(new PathFigureCollection());
        geometryFill.setFigures(new PathFigureCollection());
        List__1<PolyLineSegment> upperSegment = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
        List__1<PolyLineSegment> lowerSegment = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
        List__1<PolyLineSegment> gapSegment = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
        List__1<PolyLineSegment> gapSegmentOnLowerAxis = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
        // Only these two modes split at NaN; every other mode rasterizes the whole range in one
        // pass.
        if (unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE || unknownValuePlotting == UnknownValuePlotting.DONTPLOT)
        {
            int pi = 0;
            // DONTPLOT clips each run as it is rasterized. LINEARINTERPOLATE passes no clipper
            // here and clips the joined segment once at the end.
            Clipper cl = unknownValuePlotting == UnknownValuePlotting.DONTPLOT ? clipper : null;
            // split the series at unknown (NaN) values
            for (int p = 0; p < totalPoints; p++)
            {
                // Only the primary y at [1] decides whether a category is unknown.
                if (!Double.isNaN(scrPoints.inner[p][1]))
                    continue;

                // pi is the first index of the current run, so span counts its valid points. For y
                // = [1, NaN, 2, 3, NaN, 4, 5], the NaN at p=1 gives span 1 and the NaN at p=4
                // gives span 2 (indices 2..3).
                int span = p - pi;
                // LINEARINTERPOLATE keeps even a one-point run. DONTPLOT drops runs under two
                // points, so the lone point at index 0 in the example above is not drawn.
                if ((unknownValuePlotting == UnknownValuePlotting.LINEARINTERPOLATE && span > 0) || (unknownValuePlotting == UnknownValuePlotting.DONTPLOT && span > 1))
                {
                    // LINEARINTERPOLATE creates segments only once, so later runs append to the
                    // same collections and are joined by a straight line across the NaN gap.
                    // DONTPLOT starts a separate figure for every run.
                    if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || upperSegment.getCount() == 0)
                    {
                        PolyLineSegment upperSegm = new PolyLineSegment();
                        PolyLineSegment lowerSegm = new PolyLineSegment();
                        PolyLineSegment gapSegm = new PolyLineSegment();
                        PolyLineSegment gapSegmLowerAxis = new PolyLineSegment();
                        upperSegment.add(upperSegm);
                        gapSegmentOnLowerAxis.add(gapSegmLowerAxis);
                        gapSegment.add(lowerSegm);
                        lowerSegment.add(gapSegm);
                    }

                    // The run ends just before the NaN at p, so endIndex is p - 1.
                    rasterizePolyline(upperSegment.inner[upperSegment.getCount() - 1].getPoints(), lowerSegment.inner[lowerSegment.getCount() - 1].getPoints(), gapSegment.inner[gapSegment.getCount() - 1].getPoints(), gapSegmentOnLowerAxis.inner[gapSegmentOnLowerAxis.getCount() - 1].getPoints(), pi, p - 1, scrPoints, top, cl, flatteningMode, flatnessCriteria);
                }

                // The next run starts after the NaN. Consecutive NaNs give span 0, which neither
                // mode draws.
                pi = p + 1;
            }

            // The trailing run after the last NaN (or the whole series when there is none) still
            // needs a segment under DONTPLOT, or a first one under LINEARINTERPOLATE if every
            // earlier run was empty.
            if (unknownValuePlotting == UnknownValuePlotting.DONTPLOT || (upperSegment.getCount() == 0))
            {
                PolyLineSegment upperSegm = new PolyLineSegment();
                PolyLineSegment lowerSegm = new PolyLineSegment();
                PolyLineSegment gapSegm = new PolyLineSegment();
                PolyLineSegment gapSegmLowerAxis = new PolyLineSegment();
                upperSegment.add(upperSegm);
                lowerSegment.add(lowerSegm);
                gapSegment.add(gapSegm);
                gapSegmentOnLowerAxis.add(gapSegmLowerAxis);
            }

            // The trailing run is rasterized without a span check; with totalPoints 0 the endIndex
            // is -1, and rasterizePolyline skips it.
            rasterizePolyline(upperSegment.inner[upperSegment.getCount() - 1].getPoints(), lowerSegment.inner[lowerSegment.getCount() - 1].getPoints(), gapSegment.inner[gapSegment.getCount() - 1].getPoints(), gapSegmentOnLowerAxis.inner[gapSegmentOnLowerAxis.getCount() - 1].getPoints(), pi, totalPoints - 1, scrPoints, top, cl, flatteningMode, flatnessCriteria);
            // Deferred LINEARINTERPOLATE clipping: when one joined segment exists, its upper and
            // lower borders are clipped as whole lines.
            if (cl == null && upperSegment.getCount() == 1 && clipper != null)
            {
                clipSegment(upperSegment.inner[0], clipper);
                if (lowerSegment.getCount() == 1)
                    clipSegment(lowerSegment.inner[0], clipper);
            }
        }
        else
        {
            PolyLineSegment upperSegm = new PolyLineSegment();
            PolyLineSegment lowerSegm = new PolyLineSegment();
            PolyLineSegment gapSegm = new PolyLineSegment();
            PolyLineSegment gapSegmLowerAxis = new PolyLineSegment();
            upperSegment.add(upperSegm);
            lowerSegment.add(lowerSegm);
            gapSegment.add(gapSegm);
            gapSegmentOnLowerAxis.add(gapSegmLowerAxis);
            // Here NaN entries are not split out and pass straight to the flattener with the
            // clipper applied directly.
            rasterizePolyline(upperSegment.inner[0].getPoints(), lowerSegment.inner[0].getPoints(), gapSegment.inner[0].getPoints(), gapSegmentOnLowerAxis.inner[0].getPoints(), totalPoints, scrPoints, top, clipper, flatteningMode, flatnessCriteria);
        }

        // Each run produces up to three figures, and empty collections produce none, so a run the
        // flattener reduced to nothing leaves no figure.
        for (int docIndex = 0; docIndex < upperSegment.getCount(); docIndex++)
        {
            final __closure_CategoryLineRasterizer_RasterizePolylinePaths __var_closure = new __closure_CategoryLineRasterizer_RasterizePolylinePaths();
            __var_closure.polylineSegment0 = upperSegment.inner[docIndex];
            __var_closure.polylineSegment1 = lowerSegment.inner[docIndex];
            PolyLineSegment gapSegm = gapSegment.inner[docIndex];
            PolyLineSegment gapSegmLowerAxis = gapSegmentOnLowerAxis.inner[docIndex];
            if (__var_closure.polylineSegment0.getPoints().getCount() > 0)
            {
                PathFigure figure = new PathFigure();
                figure.setStartPoint(__var_closure.polylineSegment0.getPoints().inner[0]);
                figure.getSegments().add(__var_closure.polylineSegment0);
                geometryLine.getFigures().add(figure);
            }

            if (__var_closure.polylineSegment1.getPoints().getCount() > 0)
            {
                PathFigure figure = new PathFigure();
                figure.setStartPoint(__var_closure.polylineSegment1.getPoints().inner[0]);
                figure.getSegments().add(__var_closure.polylineSegment1);
                // Goes into geometryFill through the alias, i.e. onto polylineFillPath.
                gapFillGeometry.getFigures().add(figure);
            }

            // Both gap lines must be non-empty; they are filled only when rasterizePolyline builds
            // both lines, not in its single-line flattening mode.
            if (gapSegm.getPoints().getCount() > 0 && gapSegmLowerAxis.getPoints().getCount() > 0)
            {
                // The gap polygon traces the upper gap line forward and the lower gap line
                // backward, making one closed outline. For upper U0..U2 and lower L0..L2, the
                // order is U0,U1,U2,L2,L1,L0.
                __var_closure.polygonSegment01 = new PolyLineSegment();
                if (clipper != null)
                {
                    // The clipper's closed flag is forced on for the polygon and restored
                    // afterwards, so the line clipping elsewhere keeps its original setting.
                    boolean isClosed = clipper.getIsClosed();
                    clipper.setIsClosed(true);
                    clipper.setTarget(__var_closure.polygonSegment01.getPoints());
                    IEnumerator__1<Point> it = gapSegm.getPoints().getEnumerator();
                    while (it.moveNext())
                    {
                        Point point = it.getCurrent();
                        clipper.add(point);
                    }

                    // Reverse order walks back along the lower line so the outline closes on its
                    // start.
                    for (int i = gapSegmLowerAxis.getPoints().getCount() - 1; i >= 0; i--)
                        clipper.add(gapSegmLowerAxis.getPoints().inner[i]);

                    clipper.setTarget(null);
                    clipper.setIsClosed(isClosed);
                }
                else
                {
                    // Without a clipper, the same forward-then-reverse outline is copied
                    // unchanged.
                    IEnumerator__1<Point> it = gapSegm.getPoints().getEnumerator();
                    while (it.moveNext())
                    {
                        Point point = it.getCurrent();
                        __var_closure.polygonSegment01.getPoints().add(point);
                    }

                    for (int i = gapSegmLowerAxis.getPoints().getCount() - 1; i >= 0; i--)
                        __var_closure.polygonSegment01.getPoints().add(gapSegmLowerAxis.getPoints().inner[i]);
                }

                // Clipping can remove every point; an empty result adds no figure.
                if (__var_closure.polygonSegment01.getPoints().getCount() > 0)
                {
                    PathFigure figure = new PathFigure();
                    figure.setStartPoint(__var_closure.polygonSegment01.getPoints().inner[0]);
                    figure.getSegments().add(__var_closure.polygonSegment01);
                    // The gap polygon is drawn by lowerBorderPath.
                    geometryLineBottom.getFigures().add(figure);
                }
            }
        }
    }

    /**
     * Holds the per-run segments while rasterizePolylinePaths builds their figures; a fresh
     * instance is made on each loop pass.
     */
    class __closure_CategoryLineRasterizer_RasterizePolylinePaths
    {
        public PolyLineSegment polylineSegment0;
        public PolyLineSegment polylineSegment1;
        public PolyLineSegment polygonSegment01;
    }

    /**
     * Fills four Polyline shapes from the point-collection overload. Their points are cleared
     * first because that overload only appends.
     */
    public void rasterizePolyline(Polyline upperBorderPolyline, Polyline lowerBorderPolyline, Polyline polylineFillUpperAxis, Polyline polylineFillLowerAxis, int totalPoints, List__1<float[]> scrPoints, boolean top, Clipper clipper, int flatteningMode, double flatnessCriteria)
    {
        upperBorderPolyline.getPoints().clear();
        polylineFillUpperAxis.getPoints().clear();
        polylineFillLowerAxis.getPoints().clear();
        lowerBorderPolyline.getPoints().clear();
        rasterizePolyline(upperBorderPolyline.getPoints(), lowerBorderPolyline.getPoints(), polylineFillUpperAxis.getPoints(), polylineFillLowerAxis.getPoints(), totalPoints, scrPoints, top, clipper, flatteningMode, flatnessCriteria);
        // A shape left with no points is excluded from hit testing.
        upperBorderPolyline.setIsHitTestVisible(upperBorderPolyline.getPoints().getCount() > 0);
        polylineFillUpperAxis.setIsHitTestVisible(polylineFillUpperAxis.getPoints().getCount() > 0);
        polylineFillLowerAxis.setIsHitTestVisible(polylineFillLowerAxis.getPoints().getCount() > 0);
        lowerBorderPolyline.setIsHitTestVisible(lowerBorderPolyline.getPoints().getCount() > 0);
    }

    /**
     * Rasterizes the whole series, indices 0..totalPoints-1; totalPoints 0 gives endIndex -1,
     * which produces nothing.
     */
    public void rasterizePolyline(PointCollection upperBorderPoints, PointCollection lowerBorderPoints, PointCollection polylineFillOnUpperAxis, PointCollection polylineFillOnLowerAxis, int totalPoints, List__1<float[]> scrPoints, boolean top, Clipper clipper, int flatteningMode, double flatnessCriteria)
    {
        rasterizePolyline(upperBorderPoints, lowerBorderPoints, polylineFillOnUpperAxis, polylineFillOnLowerAxis, 0, totalPoints - 1, scrPoints, top, clipper, flatteningMode, flatnessCriteria);
    }

    /**
     * Appends flattened points for indices startIndex..endIndex to the given collections without
     * clearing them. That is what lets LINEARINTERPOLATE join runs by calling it repeatedly on the
     * same collections.
     */
    public void rasterizePolyline(PointCollection upperBorderPoints, PointCollection lowerBorderPoints, PointCollection gapUpperLine, PointCollection gapLowerLine, int startIndex, int endIndex, List__1<float[]> scrPoints, boolean top, Clipper clipper, int flatteningMode, double flatnessCriteria)
    {
        // A negative endIndex means an empty range and leaves all four collections untouched.
        if (endIndex > -1)
            if (flatteningMode == 1 && !getIsSortingAxis())
            {
                // flatteningMode 1 on a non-sorting axis builds only the upper line; the lower and
                // both gap collections stay empty.
                PointCollection flatPoints = new PointCollection();
                flattenPoints(flatPoints, startIndex, endIndex, scrPoints, true, top, flatnessCriteria);
                if (clipper == null)
                {
                    IEnumerator__1<Point> it = flatPoints.getEnumerator();
                    while (it.moveNext())
                    {
                        Point point = it.getCurrent();
                        upperBorderPoints.add(point);
                    }

                }
                else
                {
                    // The clipper writes the clipped upper line into upperBorderPoints.
                    clipPoints(upperBorderPoints, flatPoints, clipper, flatnessCriteria);
                }
            }
            else
            {
                // Otherwise both lines are flattened independently, so the upper and lower lines
                // may keep different index sets.
                PointCollection flatPointsUpper = new PointCollection();
                PointCollection flatPointsLower = new PointCollection();
                flattenPoints(flatPointsUpper, startIndex, endIndex, scrPoints, true, top, flatnessCriteria);
                flattenPoints(flatPointsLower, startIndex, endIndex, scrPoints, false, top, flatnessCriteria);
                // The gap lines receive unclipped copies because rasterizePolylinePaths clips the
                // combined gap polygon later as a closed shape.
                IEnumerator__1<Point> it = flatPointsUpper.getEnumerator();
                while (it.moveNext())
                {
                    Point point = it.getCurrent();
                    gapUpperLine.add(point);
                }

                it = flatPointsLower.getEnumerator();
                while (it.moveNext())
                {
                    Point point = it.getCurrent();
                    gapLowerLine.add(point);
                }

                // Border lines are clipped as open lines here, unlike the closed gap polygon.
                if (clipper != null)
                {
                    clipPoints(upperBorderPoints, flatPointsUpper, clipper, flatnessCriteria);
                    clipPoints(lowerBorderPoints, flatPointsLower, clipper, flatnessCriteria);
                }
                else
                {
                    it = flatPointsUpper.getEnumerator();
                    while (it.moveNext())
                    {
                        Point point = it.getCurrent();
                        upperBorderPoints.add(point);
                    }

                    it = flatPointsLower.getEnumerator();
                    while (it.moveNext())
                    {
                        Point point = it.getCurrent();
                        lowerBorderPoints.add(point);
                    }

                }
            }
    }

    /**
     * Builds area-series geometry on four Paths: upper, lower, fill polygon and the fill line on
     * the lower axis. The NaN splitting follows rasterizePolylinePaths. After rasterizing, each
     * run's four collections are passed to rasterizeApplyClipping, whose Boolean is true only for
     * the trailing run or the unsplit series.
     */
    public void rasterizePolygonPaths(Path upperBorderPolygonPath, Path lowerBorderPolygonPath, Path fillPolygonPath, Path fillPolylinePathOnLowerAxis, int totalPoints, List__1<float[]> scrPoints, boolean top, int flatteningMode, double flatnessCriteria, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> rasterizeApplyClipping, UnknownValuePlotting plotting)
    {
        PathGeometry geometryLine = new PathGeometry();
        PathGeometry geometryLineBottom = new PathGeometry();
        PathGeometry geometryFill = new PathGeometry();
        PathGeometry geometryFillOnLowerAxis = new PathGeometry();
        // Alias of geometryFillOnLowerAxis, so gap figures are drawn by
        // fillPolylinePathOnLowerAxis.
        PathGeometry gapFillGeometry = geometryFillOnLowerAxis;
        upperBorderPolygonPath.setData(geometryLine);
        lowerBorderPolygonPath.setData(geometryLineBottom);
        fillPolygonPath.setData(geometryFill);
        fillPolylinePathOnLowerAxis.setData(geometryFillOnLowerAxis);
        geometryLine.setFigures(new PathFigureCollection());
        geometryLineBottom.setFigures(new PathFigureCollection());
        geometryFill.setFigures(new PathFigureCollection());
        geometryFillOnLowerAxis.setFigures(new PathFigureCollection());
        List__1<PolyLineSegment> upperSegment = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
        List__1<PolyLineSegment> lowerSegment = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
        List__1<PolyLineSegment> fillSegment = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
        List__1<PolyLineSegment> gapSegmentOnLowerAxis = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
        if (plotting == UnknownValuePlotting.LINEARINTERPOLATE || plotting == UnknownValuePlotting.DONTPLOT)
        {
            int pi = 0;
            for (int p = 0; p < totalPoints; p++)
            {
                if (!Double.isNaN(scrPoints.inner[p][1]))
                    continue;

                int span = p - pi;
                if ((plotting == UnknownValuePlotting.LINEARINTERPOLATE && span > 0) || (plotting == UnknownValuePlotting.DONTPLOT && span > 1))
                {
                    // Segment creation is keyed on lowerSegment here, with the same effect: one
                    // joined segment for LINEARINTERPOLATE and one per run for DONTPLOT.
                    if (plotting == UnknownValuePlotting.DONTPLOT || lowerSegment.getCount() == 0)
                    {
                        PolyLineSegment upperSegm = new PolyLineSegment();
                        PolyLineSegment lowerSegm = new PolyLineSegment();
                        PolyLineSegment gapSegm = new PolyLineSegment();
                        PolyLineSegment gapSegmLowerAxis = new PolyLineSegment();
                        upperSegment.add(upperSegm);
                        lowerSegment.add(lowerSegm);
                        fillSegment.add(gapSegm);
                        gapSegmentOnLowerAxis.add(gapSegmLowerAxis);
                    }

                    rasterizePolygon(upperSegment.inner[upperSegment.getCount() - 1].getPoints(), lowerSegment.inner[lowerSegment.getCount() - 1].getPoints(), fillSegment.inner[fillSegment.getCount() - 1].getPoints(), gapSegmentOnLowerAxis.inner[gapSegmentOnLowerAxis.getCount() - 1].getPoints(), pi, p - 1, scrPoints, top, flatteningMode, flatnessCriteria);
                    // Only DONTPLOT passes each intermediate run to the action, with false.
                    // LINEARINTERPOLATE runs are still accumulating, so the joined result is
                    // handed over once at the end.
                    if (plotting == UnknownValuePlotting.DONTPLOT)
                        rasterizeApplyClipping.invoke(upperSegment.inner[upperSegment.getCount() - 1].getPoints(), lowerSegment.inner[lowerSegment.getCount() - 1].getPoints(), fillSegment.inner[fillSegment.getCount() - 1].getPoints(), gapSegmentOnLowerAxis.inner[gapSegmentOnLowerAxis.getCount() - 1].getPoints(), false);
                }

                pi = p + 1;
            }

            if (plotting == UnknownValuePlotting.DONTPLOT || (lowerSegment.getCount() == 0))
            {
                PolyLineSegment upperSegm = new PolyLineSegment();
                PolyLineSegment lowerSegm = new PolyLineSegment();
                PolyLineSegment gapSegm = new PolyLineSegment();
                PolyLineSegment gapSegmLowerAxis = new PolyLineSegment();
                upperSegment.add(upperSegm);
                lowerSegment.add(lowerSegm);
                fillSegment.add(gapSegm);
                gapSegmentOnLowerAxis.add(gapSegmLowerAxis);
            }

            rasterizePolygon(upperSegment.inner[upperSegment.getCount() - 1].getPoints(), lowerSegment.inner[lowerSegment.getCount() - 1].getPoints(), fillSegment.inner[fillSegment.getCount() - 1].getPoints(), gapSegmentOnLowerAxis.inner[gapSegmentOnLowerAxis.getCount() - 1].getPoints(), pi, totalPoints - 1, scrPoints, top, flatteningMode, flatnessCriteria);
            // The trailing run, which under LINEARINTERPOLATE is the whole joined segment, is
            // passed with true.
            rasterizeApplyClipping.invoke(upperSegment.inner[upperSegment.getCount() - 1].getPoints(), lowerSegment.inner[lowerSegment.getCount() - 1].getPoints(), fillSegment.inner[fillSegment.getCount() - 1].getPoints(), gapSegmentOnLowerAxis.inner[gapSegmentOnLowerAxis.getCount() - 1].getPoints(), true);
        }
        else
        {
            PolyLineSegment upperSegm = new PolyLineSegment();
            PolyLineSegment lowerSegm = new PolyLineSegment();
            PolyLineSegment gapSegm = new PolyLineSegment();
            PolyLineSegment gapSegmLowerAxis = new PolyLineSegment();
            upperSegment.add(upperSegm);
            lowerSegment.add(lowerSegm);
            fillSegment.add(gapSegm);
            gapSegmentOnLowerAxis.add(gapSegmLowerAxis);
            rasterizePolygon(upperSegment.inner[0].getPoints(), lowerSegment.inner[0].getPoints(), fillSegment.inner[0].getPoints(), gapSegmentOnLowerAxis.inner[0].getPoints(), 0, totalPoints - 1, scrPoints, top, flatteningMode, flatnessCriteria);
            // Unsplit modes rasterize the full range once and pass it to the action with true.
            rasterizeApplyClipping.invoke(upperSegment.inner[0].getPoints(), lowerSegment.inner[0].getPoints(), fillSegment.inner[0].getPoints(), gapSegmentOnLowerAxis.inner[0].getPoints(), true);
        }

        // Each of the four collections maps to its own geometry; empty collections add no figure.
        for (int docIndex = 0; docIndex < lowerSegment.getCount(); docIndex++)
        {
            final __closure_CategoryLineRasterizer_RasterizePolygonPaths __var_closure = new __closure_CategoryLineRasterizer_RasterizePolygonPaths();
            __var_closure.polygonSegment0 = upperSegment.inner[docIndex];
            __var_closure.polylineSegment0 = lowerSegment.inner[docIndex];
            __var_closure.polygonSegment01 = fillSegment.inner[docIndex];
            __var_closure.polylineSegment1 = gapSegmentOnLowerAxis.inner[docIndex];
            if (__var_closure.polygonSegment0.getPoints().getCount() > 0)
            {
                PathFigure figure = new PathFigure();
                figure.setStartPoint(__var_closure.polygonSegment0.getPoints().inner[0]);
                figure.getSegments().add(__var_closure.polygonSegment0);
                geometryLine.getFigures().add(figure);
            }

            if (__var_closure.polylineSegment0.getPoints().getCount() > 0)
            {
                PathFigure figure = new PathFigure();
                figure.setStartPoint(__var_closure.polylineSegment0.getPoints().inner[0]);
                figure.getSegments().add(__var_closure.polylineSegment0);
                geometryLineBottom.getFigures().add(figure);
            }

            if (__var_closure.polygonSegment01.getPoints().getCount() > 0)
            {
                PathFigure figure = new PathFigure();
                figure.setStartPoint(__var_closure.polygonSegment01.getPoints().inner[0]);
                figure.getSegments().add(__var_closure.polygonSegment01);
                geometryFill.getFigures().add(figure);
            }

            if (__var_closure.polylineSegment1.getPoints().getCount() > 0)
            {
                PathFigure figure = new PathFigure();
                figure.setStartPoint(__var_closure.polylineSegment1.getPoints().inner[0]);
                figure.getSegments().add(__var_closure.polylineSegment1);
                gapFillGeometry.getFigures().add(figure);
            }
        }
    }

    class __closure_CategoryLineRasterizer_RasterizePolygonPaths
    {
        public PolyLineSegment polygonSegment0;
        public PolyLineSegment polylineSegment0;
        public PolyLineSegment polygonSegment01;
        public PolyLineSegment polylineSegment1;
    }

    /**
     * Appends one run's area outline: the upper line forward, then the lower line in reverse, into
     * borderFillPolygonPoints, so the polygon encloses the band between them. It also resets and
     * fills FlattenedLinePoints with the upper line.
     */
    public void rasterizePolygon(PointCollection upperBorderPoints, PointCollection lowerBorderPoints, PointCollection borderFillPolygonPoints, PointCollection gapPoints, int startIndex, int endIndex, List__1<float[]> scrPoints, boolean top, int flatteningMode, double flatnessCriteria)
    {
        // Cleared per call, so only the latest run's upper line is kept.
        getFlattenedLinePoints().clear();
        // Two-line mode, used unless flatteningMode is 1 on a non-sorting axis.
        if (flatteningMode != 1 || getIsSortingAxis())
        {
            IntList upperList = new IntList();
            IntList lowerList = new IntList();
            upperList = Flattener.fastFlatten(upperList, scrPoints, true, top, startIndex, endIndex, flatnessCriteria);
            lowerList = Flattener.fastFlatten(lowerList, scrPoints, false, top, startIndex, endIndex, flatnessCriteria);
            int lenUpper = upperList.getCount();
            int lowerLen = lowerList.getCount();
            // Each kept upper point goes to the upper border, the lower border, the fill polygon
            // and FlattenedLinePoints, so lowerBorderPoints ends up holding the upper line here.
            for (int i = 0; i < lenUpper; i++)
            {
                int indx = upperList.inner[i];
                float[] p = scrPoints.inner[indx];
                float x = p[0];
                float y = p[1];
                upperBorderPoints.add(new Point(x, y));
                lowerBorderPoints.add(new Point(x, y));
                borderFillPolygonPoints.add(new Point(x, y));
                getFlattenedLinePoints().add(new Point(x, y));
            }

            // Lower indices are walked backwards to close the polygon. For upper indices [0,2,4]
            // and lower [0,3,4], the fill is U0,U2,U4,L4,L3,L0, and gapPoints receives L4,L3,L0.
            for (int i = lowerLen - 1; i >= 0; i--)
            {
                int indx = lowerList.inner[i];
                float[] p = scrPoints.inner[indx];
                double x;
                double y;
                // As in flattenPoints, `top` decides whether the lower point reuses the primary x
                // at [0] or has its own pair at [2],[3].
                if (top)
                {
                    x = p[0];
                    y = p[2];
                }
                else
                {
                    x = p[2];
                    y = p[3];
                }

                borderFillPolygonPoints.add(new Point(x, y));
                gapPoints.add(new Point(x, y));
            }

        }
        else
        {
            // Single-line mode: only the upper line is flattened, and it goes to the upper border
            // and gapPoints; lowerBorderPoints and the fill polygon stay empty for this run.
            IntList list = new IntList();
            list = Flattener.fastFlatten(list, scrPoints, true, top, startIndex, endIndex, flatnessCriteria);
            int len = list.getCount();
            for (int i = 0; i < len; i++)
            {
                int indx = list.inner[i];
                float[] p = scrPoints.inner[indx];
                double x = p[0];
                double y = p[1];
                upperBorderPoints.add(new Point(x, y));
                gapPoints.add(new Point(x, y));
                getFlattenedLinePoints().add(new Point(x, y));
            }

        }
    }
}

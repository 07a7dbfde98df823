/*
 * Renders a list of points as path geometry on a Path element. render splits the points into runs
 * with NaNSegmenter, using the unknown-value setting. getFigures lazily turns each run that has at
 * least two points into a PathFigure that starts at the run's first point. createPolylineSegment
 * then adds the run's remaining points, first passing them through the flattener with the given
 * resolution when one is set. The figures are enumerated once into a fresh PathGeometry, which
 * replaces the target's data.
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
    /**
     * When null, each run's points go into the polyline as they are; otherwise they are flattened
     * first.
     */
    private IFlattener _flattener;

    /** 
     * Creates new instance of PathRenderer
     */
    public PathRenderer()
    {
        // This constructor sets no flattener, so points are drawn unflattened, and it selects
        // DONTPLOT for unknown values.
        this.setUnknownValuePlotting(UnknownValuePlotting.DONTPLOT);
    }

    /** 
     * Creates new instance of PathRenderer
     * @param flattener Represents an interface for polyline flattening.
     */
    public PathRenderer(IFlattener flattener)
    {
        this.setFlattener(flattener);
    }

    /** 
     * Flattener for this renderer.
     */
    public IFlattener setFlattener(IFlattener value)
    {
        _flattener = value;
        return value;
    }

    public IFlattener getFlattener()
    {
        return _flattener;
    }

    private UnknownValuePlotting _unknownValuePlotting;
    /** 
     * Controls what to do with undefined values.
     */
    public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
    {
        _unknownValuePlotting = value;
        return value;
    }

    public UnknownValuePlotting getUnknownValuePlotting()
    {
        return _unknownValuePlotting;
    }

    /**
     * Deferred: nothing is read from segments until moveNext is first called. Each getEnumerator
     * call makes a fresh closure, so separate enumerations keep separate progress.
     */
    private IEnumerable__1<PathFigure> getFigures(final IEnumerable__1<IList__1<Point>> segments, final double resolution)
    {
        class GetFiguresClosure
        {
            public IEnumerable__1<IList__1<Point>> segments;
            public double resolution;
            public IEnumerator__1<IList__1<Point>> en;
            public IList__1<Point> segment;
            public PolyLineSegment seg;
            public Point first;
            public PathFigure figure;
        };
        return new EnumerableImpl__1<PathFigure>(new TypeInfo(PathFigure.class)) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }
            public IEnumerator__1<PathFigure> getEnumerator() {
                final GetFiguresClosure closure = new GetFiguresClosure();
                closure.segments = segments;
                closure.resolution = resolution;
                return new EnumeratorImpl__1<PathFigure>(new TypeInfo(PathFigure.class)) {
                    @Override
                    public Object getCurrentObject() {
                        return this.current;
                    }
                    public PathFigure current;
                    public PathFigure getCurrent() {
                        return this.current;
                    }
                    // State map: 0 start, 1 open the source enumerator, 7 advance it, 2 read the
                    // current run, 3 check its length, 4 build and yield a figure, 5 and 6 resume
                    // after a yield, 8 finish, -2 done.
                    public int state = 0;
                    public boolean moveNext() {
                        do  {
                            switch (this.state)  {
                                case 0:
                                    this.state = 1;
                                    break;
                                case 1:
                                    closure.en = closure.segments.getEnumerator();
                                    this.state = 7;
                                    break;
                                case 7:
                                    if (closure.en.moveNext()) {
                                        this.state = 2;
                                    }
                                    else {
                                        this.state = 8;
                                    }
                                    break;
                                case 2:
                                    closure.segment = closure.en.getCurrent();
                                    this.state = 3;
                                    break;
                                case 3:
                                    // take(2) before count means at most two points are looked at,
                                    // however long the run. A run of zero or one point fails the
                                    // test and falls through into case 5. Example: a one-point run
                                    // gives count 1, then states 6 and 7 move on to the next run
                                    // without yielding.
                                    if (Enumerable.count(new TypeInfo(Point.class), com.lorvotor.system.iglinq.Enumerable.take(new TypeInfo(Point.class), closure.segment, 2)) >= 2) {
                                        this.state = 4;
                                        break;
                                    }
                                // Reached both after a yield and by fall-through from a short run;
                                // either way the loop continues to the next run.
                                case 5:
                                    this.state = 6;
                                    break;
                                case 4:
                                    closure.figure = new PathFigure();
                                    closure.first = Enumerable.first(new TypeInfo(Point.class), closure.segment);
                                    closure.figure.setStartPoint(closure.first);
                                    closure.seg = createPolylineSegment(closure.segment, closure.resolution);
                                    closure.figure.getSegments().add(closure.seg);
                                    this.current = closure.figure;
                                    // The state is stored before returning so that the next
                                    // moveNext resumes through 6 and 7 to the next run.
                                    this.state = 5;
                                    return true;
                                case 6:
                                    this.state = 7;
                                    break;
                                case 8:
                                    // Once the state is -2, no case matches and the loop condition
                                    // fails, so every later moveNext returns false.
                                    this.state = -2;
                                    return false;
                            }
                        } while (this.state > 0);
                        return false;
                    }
                };
            }
        };
    }

    /**
     * The first point is dropped because getFigures already uses it as the figure's start point.
     * Example: without a flattener, points A, B, C give a segment of B, C and a figure starting at
     * A. With a flattener, the first point of the flattened output is dropped instead.
     */
    private PolyLineSegment createPolylineSegment(IList__1<Point> points, double resolution)
    {
        PolyLineSegment segment = new PolyLineSegment();
        if (this.getFlattener() == null) {
            {
                IEnumerator__1<Point> __enum = Enumerable.skip(new TypeInfo(Point.class), points, 1).getEnumerator();
                while (__enum.moveNext())
                {
                    Point p = __enum.getCurrent();
                    segment.getPoints().add(p);
                }
            }
        }
        else {
            {
                // resolution is used only here and only reaches the flattener.
                IEnumerator__1<Point> __enum = Enumerable.skip(new TypeInfo(Point.class), this.getFlattener().flatten(points, resolution), 1).getEnumerator();
                while (__enum.moveNext())
                {
                    Point p = __enum.getCurrent();
                    segment.getPoints().add(p);
                }
            }
        }

        return segment;
    }

    /** 
     * Renders the path data. 
     * @param target Target Path element to render the geometry to.
     * @param points Collection of points to represent the polyline of the geometry.
     * @param resolution Represents the resolution used in line simplification.
     */
    public void render(Path target, IList__1<Point> points, double resolution)
    {
        // The figures are lazy; segmentation and figure building run while the loop below
        // enumerates them.
        IEnumerable__1<PathFigure> figures = this.getFigures(NaNSegmenter.segments(points, this.getUnknownValuePlotting()), resolution);
        PathGeometry geometry = new PathGeometry();
        {
            IEnumerator__1<PathFigure> __enum = figures.getEnumerator();
            while (__enum.moveNext())
            {
                PathFigure f = __enum.getCurrent();
                geometry.getFigures().add(f);
            }
        }

        // If no run has two or more points, the target still gets a new, empty geometry.
        target.setData(geometry);
    }
}

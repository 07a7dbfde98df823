/*
 * Splits a list of points into runs that leave out points whose X or Y is NaN or infinite, and
 * returns the runs lazily as read-only lists. Each getEnumerator call builds a fresh
 * SegmentsClosure, so separate enumerations share no state and read the points only as moveNext
 * advances. A numbered state machine walks the points once. Under DONTPLOT, a non-finite point
 * that follows finite ones closes the current run; under any other mode, non-finite points are
 * dropped and one run results. The run in progress is always returned last.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.objectmodel.ReadOnlyCollection__1;
import com.lorvotor.TypeInfo;

class NaNSegmenter
{
    /**
     * For points (1,1), (2,NaN), (3,3), (4,4) under DONTPLOT, the result is [(1,1)] then
     * [(3,3),(4,4)]; under another mode it is the single list [(1,1),(3,3),(4,4)]. An empty input
     * yields one empty list.
     */
    public static IEnumerable__1<IList__1<Point>> segments(IList__1<Point> points, UnknownValuePlotting mode)
    {
        final IList__1<Point> capturedPoints = points;
        final UnknownValuePlotting capturedMode = mode;
        EnumerableImpl__1<IList__1<Point>> enumerable = new EnumerableImpl__1<IList__1<Point>>(new TypeInfo(IList__1.class, new TypeInfo[] {}))
        { 
            public IEnumerator getEnumeratorObject()
            {
                return getEnumerator();
            }
            public IEnumerator__1<IList__1<Point>> getEnumerator()
            {
                
                SegmentsClosure closure = new SegmentsClosure();
                closure.points = capturedPoints;
                closure.mode = capturedMode;

                // state machine yielding runs of plottable points, split at NaN/infinite points when not plotting unknowns
                EnumeratorImpl__1<IList__1<Point>> enumerator = new EnumeratorImpl__1<IList__1<Point>>(new TypeInfo(IList__1.class, new TypeInfo[] {}))
                {
                    public IList__1<Point> current;
                    // 0 is the start state; any positive state keeps the loop in moveNext running,
                    // and -2 marks the sequence finished.
                    public int state = 0;

                    public Object getCurrentObject()
                    {
                        return current;
                    }
                    public IList__1<Point> getCurrent()
                    {
                        return current;
                    }
                    public boolean moveNext()
                    {
                        do
                        {
                            switch (state)
                            {
                                case -2:
                                   return false;
                                // Runs on the first moveNext only; header starts true, so
                                // non-finite points before the first finite one never produce an
                                // empty segment.
                                case 0:
                                   closure.pointEnumerator = closure.points.getEnumerator();
                                   closure.curr = new List__1<Point>(new TypeInfo(Point.class));
                                   closure.header = true;
                                   state = 1;
                                   break;
                                case 1:
                                   state = 11;
                                   break;
                                case 2:
                                   state = 3;
                                   break;
                                case 3:
                                   
                                   // A finite point goes to state 9 to be appended; a skipped
                                   // point goes through state 4 to the split test in state 5.
                                   if (shouldSkip(closure.pointEnumerator.getCurrent()) == false)
                                   {
                                       state = 9;
                                       break;
                                   }
                                   state = 4;
                                   break;
                                case 4:
                                   state = 5;
                                   break;
                                case 5:
                                   // No split happens while header is true, which covers leading
                                   // points and a second non-finite point in a row, since state 6
                                   // sets header again.
                                   if (closure.header || closure.mode != UnknownValuePlotting.DONTPLOT)
                                   {
                                       state = 8;
                                       break;
                                   }
                                   state = 6;
                                   break;
                                case 6:
                                   closure.header = true;
                                   // The finished run is handed out and curr gets a new list, so
                                   // points added later never reach the yielded list; state 7
                                   // resumes the scan.
                                   closure.toReturn = closure.curr;
                                   closure.curr = new List__1<Point>(new TypeInfo(Point.class));
                                   current = (new ReadOnlyCollection__1<Point>(new TypeInfo(Point.class), closure.toReturn));
                                   state = 7;
                                   return true;
                                case 7:
                                   state = 8;
                                   break;
                                case 8:
                                   state = 10;
                                   break;
                                case 9:
                                   // Clearing header marks that the current run holds a point, so
                                   // the next non-finite point will close it.
                                   closure.header = false;
                                   closure.curr.add(closure.pointEnumerator.getCurrent());
                                   state = 10;
                                   break;
                                case 10:
                                   state = 11;
                                   break;
                                case 11:
                                   if (closure.pointEnumerator.moveNext())
                                   {
                                       state = 2;
                                       break;
                                   }
                                   state = 12;
                                   break;
                                case 12:
                                   // The final run is yielded whatever it holds; under DONTPLOT,
                                   // input (1,1), (NaN,0) yields [(1,1)] and then an empty list.
                                   current = (new ReadOnlyCollection__1<Point>(new TypeInfo(Point.class), closure.curr));
                                   state = 13;
                                   return true;
                                // Moving to -2 ends the loop and returns false; state -2 keeps
                                // answering false on later calls.
                                case 13:
                                   state = -2;
                                   break;
                                default:
                                   break;
                            }
                        }
                        while (state > 0);
                        return false;
                    }
                };
                return enumerator;
        }};

        return enumerable;
    }
    /**
     * True when either coordinate is NaN or positive or negative infinity; such points are left
     * out of every segment.
     */
    public static boolean shouldSkip(Point p)
    {
        return Double.isNaN(p.getX()) || Double.isNaN(p.getY()) || Double.isInfinite(p.getX()) || Double.isInfinite(p.getY());
    }
    static class SegmentsClosure {
        public IEnumerator__1<Point> pointEnumerator;
        public IList__1<Point> curr;
        /**
         * True at the start and after each split until a finite point is added; it blocks splits
         * that would yield an empty run.
         */
        public boolean header;
        public IList__1<Point> toReturn;
        public IList__1<Point> points;
        public UnknownValuePlotting mode;
    }

    public static boolean shouldTake(Point p)
    {
        return !shouldSkip(p);
    }
}

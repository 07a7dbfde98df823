/*
 * Numerical helpers for chart curves: a tridiagonal solver, a Gauss-Jordan solver, cubic spline
 * second-derivative fitting, a tension-controlled Bezier path builder and a cubic spline
 * evaluator. Points come through index-to-value callbacks rather than arrays, and a NaN in either
 * coordinate marks a point as invalid. safeCubicSplineFit and the collection form of spline2D
 * split the series into runs of valid points and hand each run to their per-run overloads;
 * cubicSplineFit reaches its run through an index-shifting wrapper. cubicSplineEvaluate
 * interpolates within one interval from second derivatives such as those the fit returns.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.ArrayHelper;
import com.lorvotor.MathUtil;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PolyBezierSegment;

public class Numeric
{
    protected Numeric()
    {
    }

    // Solves a tridiagonal system given its lower, main and upper diagonals.
    public static boolean solve(DoubleList lower, DoubleList diagonal, DoubleList upper, DoubleList rhs, DoubleList result)
    {
        // The system size comes from the lower diagonal, and diagonal, upper, rhs and result must
        // each hold at least that many entries; lower.inner[0] and the last upper entry are never
        // read.
        int count = lower.getCount();
        // gamma[i] keeps the eliminated super-diagonal factor of row i so back substitution can
        // reuse it; gamma[0] stays zero.
        double[] gamma = new double[count];
        // A zero leading pivot cannot be eliminated without row exchanges, so the method returns
        // false before writing anything to result.
        if (diagonal.inner[0] == 0.0D)
        {
            return false;
        }

        // Forward sweep: beta is the current modified diagonal entry, and result temporarily holds
        // the eliminated right-hand side.
        double beta = diagonal.inner[0];
        result.inner[0] = rhs.inner[0] / beta;
        for (int i = 1; i < count; i++)
        {
            gamma[i] = upper.inner[i - 1] / beta;
            beta = diagonal.inner[i] - lower.inner[i] * gamma[i];
            // A zero modified pivot also returns false, but result may already hold partial values
            // for earlier rows.
            if (beta == 0.0D)
            {
                return false;
            }

            result.inner[i] = (rhs.inner[i] - lower.inner[i] * result.inner[i - 1]) / beta;
        }

        // Back substitution runs from the second-last row up, since the last row is final after
        // the forward sweep. Example: diagonal 2,2, lower 0,1, upper 1,0, rhs 3,3 gives
        // result[0]=1.5, gamma[1]=0.5, beta=1.5, result[1]=(3-1.5)/1.5=1, then
        // result[0]=1.5-0.5*1=1.
        for (int i = count - 2; i >= 0; i--)
        {
            result.inner[i] = result.inner[i] - gamma[i + 1] * result.inner[i + 1];
        }

        return true;
    }

    // Gauss-Jordan elimination with full pivoting; the matrix is replaced by its inverse and rhs by the solution.
    public static boolean solve(double[][] matrix, double[] rhs)
    {
        // n is the first dimension; the matrix is treated as square n by n and rhs must hold n
        // values.
        int n = ArrayHelper.getDimensionLength(matrix, 0);
        int[] rowIndices = new int[n];
        int[] columnIndices = new int[n];
        // pivots[c] counts how often column c has been chosen: 0 means still available, and a row
        // whose index was already used as a pivot column is left out of the search.
        int[] pivots = new int[n];
        for (int i = 0; i < n; i++)
        {
            pivots[i] = 0;
        }

        for (int i = 0; i < n; i++)
        {
            // Search every unused row and column for the largest absolute entry; because of the >=
            // comparison, ties go to the last entry found.
            double pivotValue = 0.0D;
            int pivotRow = 0;
            int pivotColumn = 0;
            for (int row = 0; row < n; row++)
            {
                if (pivots[row] != 1)
                {
                    for (int column = 0; column < n; column++)
                    {
                        if (pivots[column] == 0)
                        {
                            if (Math.abs(matrix[row][column]) >= pivotValue)
                            {
                                pivotValue = Math.abs(matrix[row][column]);
                                pivotColumn = column;
                                pivotRow = row;
                            }
                        }
                    }

                }
            }

            pivots[pivotColumn]++;
            // Swapping rows moves the pivot onto the diagonal at (pivotColumn, pivotColumn), and
            // the rhs rows are swapped too so each equation keeps its right-hand side.
            if (pivotRow != pivotColumn)
            {
                for (int column = 0; column < n; column++)
                {
                    double swap = matrix[pivotRow][column];
                    matrix[pivotRow][column] = matrix[pivotColumn][column];
                    matrix[pivotColumn][column] = swap;
                }

                double swap = rhs[pivotRow];
                rhs[pivotRow] = rhs[pivotColumn];
                rhs[pivotColumn] = swap;
            }

            // Each step's row and column are recorded so the implied column swaps can be undone at
            // the end.
            rowIndices[i] = pivotRow;
            columnIndices[i] = pivotColumn;
            // A zero pivot means the matrix is singular, and false is returned with matrix and rhs
            // partly transformed.
            if (matrix[pivotColumn][pivotColumn] == 0.0D)
            {
                return false;
            }

            // Setting the diagonal to 1 before scaling the row by the reciprocal leaves that
            // reciprocal in place, which is how the inverse is built inside the same array.
            pivotValue = 1.0D / matrix[pivotColumn][pivotColumn];
            matrix[pivotColumn][pivotColumn] = 1.0D;
            for (int column = 0; column < n; column++)
            {
                matrix[pivotColumn][column] = matrix[pivotColumn][column] * pivotValue;
            }

            rhs[pivotColumn] = rhs[pivotColumn] * pivotValue;
            // Every other row is cleared in the pivot column; the entry is zeroed first so the
            // subtraction leaves the inverse's entry there, and rhs gets the same row operation.
            for (int row = 0; row < n; row++)
            {
                if (row != pivotColumn)
                {
                    pivotValue = matrix[row][pivotColumn];
                    matrix[row][pivotColumn] = 0.0D;
                    for (int column = 0; column < n; column++)
                    {
                        matrix[row][column] = matrix[row][column] - matrix[pivotColumn][column] * pivotValue;
                    }

                    rhs[row] = rhs[row] - rhs[pivotColumn] * pivotValue;
                }
            }

        }

        // Undo the column permutation caused by pivoting.
        for (int i = n - 1; i >= 0; i--)
        {
            // The swaps are applied in reverse order of the pivot steps; a step whose pivot was
            // already on the diagonal needs none.
            if (rowIndices[i] != columnIndices[i])
            {
                for (int row = 0; row < n; row++)
                {
                    double swap = matrix[row][rowIndices[i]];
                    matrix[row][rowIndices[i]] = matrix[row][columnIndices[i]];
                    matrix[row][columnIndices[i]] = swap;
                }

            }
        }

        return true;
    }

    // Fits splines over each run of valid points; invalid points yield NaN.
    public static double[] safeCubicSplineFit(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double startDerivative, double endDerivative)
    {
        // The result gets one entry for each index from 0 to count-1: NaN for an invalid point or
        // a lone valid point, otherwise the second derivative from fitting that point's run.
        DoubleList values = new DoubleList();

        int index = 0;
        while (index < count)
        {
            // A point is invalid when either callback returns NaN; each such point is emitted as
            // NaN and passed over.
            while (index < count && (Double.isNaN(x.invoke(Integer.valueOf(index)).doubleValue()) || Double.isNaN(y.invoke(Integer.valueOf(index)).doubleValue())))
            {
                values.add(Double.NaN);
                index++;
            }

            // end stops at the first invalid point or at count, so index..end-1 is one maximal run
            // of valid points.
            int end = index;
            while (end < count && !Double.isNaN(x.invoke(Integer.valueOf(end)).doubleValue()) && !Double.isNaN(y.invoke(Integer.valueOf(end)).doubleValue()))
            {
                end++;
            }

            int last = end - 1;
            // A run of one point cannot be fitted and gives a single NaN; an empty run happens
            // only once index has reached count, and adds nothing.
            if (last - index <= 0)
            {
                for (int i = index; i <= last; i++)
                {
                    values.add(Double.NaN);
                }

            }
            else
            {
                // Each run is fitted on its own with the same end derivatives, through the
                // overload that maps index 0 to the run's first point.
                values.addRange(cubicSplineFit(index, last - index + 1, x, y, startDerivative, endDerivative));
            }
            // Resumes at end, which is either an invalid point or count.
            index = last + 1;
        }

        double[] result = new double[values.getCount()];
        for (int i = 0; i < values.getCount(); i++)
        {
            result[i] = values.inner[i];
        }

        return result;
    }

    /**
     * Holds the offset and the original callbacks captured by the shifting wrappers in the next
     * method.
     */
    static class CubicSplineFitClosure
    {
        public int start;
        public Func__2<Integer, Double> x;
        public Func__2<Integer, Double> y;
    }

    /**
     * Wraps x and y so that index i reads point i+start, then delegates to the unshifted overload;
     * for example, start 4 makes wrapped index 0 read point 4.
     */
    public static double[] cubicSplineFit(int start, int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double startDerivative, double endDerivative)
    {
        final CubicSplineFitClosure closure = new CubicSplineFitClosure();
        closure.start = start;
        closure.x = x;
        closure.y = y;
        Func__2<Integer, Double> shiftedX = new Object() {
            public Func__2<Integer, Double> invoke() {
                return new Func__2<Integer, Double>() {
                    public Double invoke(Integer integer) {
                        return closure.x.invoke(Integer.valueOf(integer.intValue() + closure.start));
                    }
                };
            }
        }.invoke();
        Func__2<Integer, Double> shiftedY = new Object() {
            public Func__2<Integer, Double> invoke() {
                return new Func__2<Integer, Double>() {
                    public Double invoke(Integer integer) {
                        return closure.y.invoke(Integer.valueOf(integer.intValue() + closure.start));
                    }
                };
            }
        }.invoke();
        return cubicSplineFit(count, shiftedX, shiftedY, startDerivative, endDerivative);
    }

    // Returns the second derivatives of the cubic spline; a NaN end derivative gives a natural end.
    public static double[] cubicSplineFit(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double startDerivative, double endDerivative)
    {
        // At least two points are needed, because u has count-1 entries and the end step reads
        // index count-2. secondDerivatives first holds the elimination factors of the spline
        // system and is then overwritten with the result during back substitution.
        int last = count - 1;
        double[] u = new double[last];
        double[] secondDerivatives = new double[count];
        // A NaN start derivative gives a natural end with zero second derivative; otherwise the
        // first equation forces the slope at point 0 to equal startDerivative.
        secondDerivatives[0] = Double.isNaN(startDerivative) ? 0.0D : -0.5D;
        u[0] = Double.isNaN(startDerivative) ? 0.0D : 3 / (x.invoke(Integer.valueOf(1)).doubleValue() - x.invoke(Integer.valueOf(0)).doubleValue()) * (((y.invoke(Integer.valueOf(1)).doubleValue() - y.invoke(Integer.valueOf(0)).doubleValue()) / (x.invoke(Integer.valueOf(1)).doubleValue() - x.invoke(Integer.valueOf(0)).doubleValue())) - startDerivative);
        for (int i = 1; i < last; i++)
        {
            // sigma is where point i lies between its neighbours, as a fraction of their x span; p
            // is the pivot left after eliminating the previous row.
            double sigma = (x.invoke(Integer.valueOf(i)).doubleValue() - x.invoke(Integer.valueOf(i - 1)).doubleValue()) / (x.invoke(Integer.valueOf(i + 1)).doubleValue() - x.invoke(Integer.valueOf(i - 1)).doubleValue());
            double p = sigma * secondDerivatives[i - 1] + 2;
            secondDerivatives[i] = (sigma - 1) / p;
            // u[i] first holds the change in slope across point i, then is scaled and eliminated
            // into the forward-swept right-hand side.
            u[i] = (y.invoke(Integer.valueOf(i + 1)).doubleValue() - y.invoke(Integer.valueOf(i)).doubleValue()) / (x.invoke(Integer.valueOf(i + 1)).doubleValue() - x.invoke(Integer.valueOf(i)).doubleValue()) - ((y.invoke(Integer.valueOf(i)).doubleValue() - y.invoke(Integer.valueOf(i - 1)).doubleValue()) / (x.invoke(Integer.valueOf(i)).doubleValue() - x.invoke(Integer.valueOf(i - 1)).doubleValue()));
            u[i] = (6 * u[i] / (x.invoke(Integer.valueOf(i + 1)).doubleValue() - x.invoke(Integer.valueOf(i - 1)).doubleValue()) - sigma * u[i - 1]) / p;
        }

        // qn and un build the last equation the same way as the first: zeros for a natural end, or
        // a slope clamped to endDerivative.
        double qn = Double.isNaN(endDerivative) ? 0.0D : 0.5D;
        double un = Double.isNaN(endDerivative) ? 0.0D : 3 / (x.invoke(Integer.valueOf(count - 1)).doubleValue() - x.invoke(Integer.valueOf(count - 2)).doubleValue()) * (endDerivative - (y.invoke(Integer.valueOf(count - 1)).doubleValue() - y.invoke(Integer.valueOf(count - 2)).doubleValue()) / (x.invoke(Integer.valueOf(count - 1)).doubleValue() - x.invoke(Integer.valueOf(count - 2)).doubleValue()));
        secondDerivatives[count - 1] = (un - qn * u[count - 2]) / (qn * secondDerivatives[count - 2] + 1);
        // Back substitution. Example with natural ends, x 0,1,2 and y 0,1,0: sigma 0.5, p 2,
        // factor -0.25, u[1]=(6*(-2)/2)/2=-3, last value 0, so the result is 0, -3, 0.
        for (int i = count - 2; i >= 0; i--)
        {
            secondDerivatives[i] = secondDerivatives[i] * secondDerivatives[i + 1] + u[i];
        }

        return secondDerivatives;
    }

    /**
     * Captured start index and callbacks; startIndex is advanced in place when leading duplicates
     * of the start point are skipped.
     */
    static class Spline2DClosure
    {
        public int startIndex;
        public Func__2<Integer, Double> x;
        public Func__2<Integer, Double> y;
    }

    // Builds one figure per run of valid points.
    public static PathFigureCollection spline2D(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double k)
    {
        PathFigureCollection figures = new PathFigureCollection();
        // runStart is the first index of the current run; runEnd becomes the last valid index
        // before an invalid point, or count-1 if the series ends on a valid point.
        int runStart = 0;
        int runEnd = -1;
        double currentX = Double.NaN;
        double currentY = Double.NaN;
        for (int i = 0; i < count; i++)
        {
            currentX = x.invoke(Integer.valueOf(i)).doubleValue();
            currentY = y.invoke(Integer.valueOf(i)).doubleValue();
            if (!Double.isNaN(currentX) && !Double.isNaN(currentY))
            {
                continue;
            }

            // An invalid point at i ends the run at i-1; a run needs at least two points to make a
            // figure, so a single valid point is dropped.
            runEnd = i - 1;
            if (runEnd - runStart > 0)
            {
                figures.add(spline2D(runStart, runEnd, x, y, k));
            }

            runStart = i + 1;
        }

        // currentX and currentY hold the last point read, so this tests whether the series ends
        // inside a run. If it ends on an invalid point, runStart is count and no figure is added;
        // with count 0 both stay NaN and the collection stays empty.
        if (!Double.isNaN(currentX) && !Double.isNaN(currentY))
        {
            runEnd = count - 1;
        }

        if (runEnd - runStart > 0)
        {
            figures.add(spline2D(runStart, runEnd, x, y, k));
        }

        return figures;
    }

    public static PathFigure spline2D(int startIndex, int endIndex, Func__2<Integer, Double> x, Func__2<Integer, Double> y, double k)
    {
        final Spline2DClosure closure = new Spline2DClosure();
        closure.startIndex = startIndex;
        closure.x = x;
        closure.y = y;
        // Tension defaults to 0.5 when k is NaN, is clamped to 0..1 and then halved, so a control
        // point lies at most half a chord from its endpoint; k NaN gives 0.25.
        double tension = Double.isNaN(k) ? 0.5D : k;
        tension = MathUtil.clamp(tension, 0.0D, 1.0D) * 0.5D;
        PathFigure figure = new PathFigure();
        // Fewer than two points gives a figure with no start point and no segments; exactly two
        // gives one straight line.
        if (endIndex - closure.startIndex + 1 < 2)
        {
            return figure;
        }

        if (endIndex - closure.startIndex + 1 == 2)
        {
            figure.setStartPoint(new Point(closure.x.invoke(Integer.valueOf(closure.startIndex)).doubleValue(), closure.y.invoke(Integer.valueOf(closure.startIndex)).doubleValue()));
            LineSegment line = new Object() {
                public LineSegment invoke() {
                    LineSegment segment = new LineSegment();
                    segment.setPoint(new Point(closure.x.invoke(Integer.valueOf(closure.startIndex + 1)).doubleValue(), closure.y.invoke(Integer.valueOf(closure.startIndex + 1)).doubleValue()));
                    return segment;
                }
            }.invoke();
            figure.getSegments().add(line);
            return figure;
        }

        // Otherwise a single PolyBezierSegment is built from three points per cubic piece: the
        // control point leaving the previous point, the control point entering the current point,
        // and the current point.
        PolyBezierSegment bezier = new PolyBezierSegment();
        double previousX = closure.x.invoke(Integer.valueOf(closure.startIndex)).doubleValue();
        double previousY = closure.y.invoke(Integer.valueOf(closure.startIndex)).doubleValue();
        double nextX = closure.x.invoke(Integer.valueOf(closure.startIndex + 1)).doubleValue();
        double nextY = closure.y.invoke(Integer.valueOf(closure.startIndex + 1)).doubleValue();
        // Skip leading points that coincide with the start point.
        for (; nextX == previousX && nextY == previousY && closure.startIndex + 1 < endIndex; nextY = closure.y.invoke(Integer.valueOf(closure.startIndex + 1)).doubleValue()) 
        {
            // startIndex never passes endIndex-1, so at least one point is left after the start.
            closure.startIndex++;
            nextX = closure.x.invoke(Integer.valueOf(closure.startIndex + 1)).doubleValue();
        }

        // The first outgoing tangent points from the start to the first distinct point; only its
        // direction matters, because it is later divided by its length.
        double tangentX = nextX - previousX;
        double tangentY = nextY - previousY;
        double tangentLength = Math.sqrt(tangentX * tangentX + tangentY * tangentY);
        // Walks the interior points up to endIndex-1; each accepted point gets a tangent parallel
        // to the line joining its two neighbours.
        for (int i = closure.startIndex + 1; i < endIndex; i++)
        {
            double currentX = closure.x.invoke(Integer.valueOf(i)).doubleValue();
            double currentY = closure.y.invoke(Integer.valueOf(i)).doubleValue();
            // A point equal to the last accepted point is skipped entirely.
            if (currentX != previousX || currentY != previousY)
            {
                double newTangentX = closure.x.invoke(Integer.valueOf(i + 1)).doubleValue() - closure.x.invoke(Integer.valueOf(i - 1)).doubleValue();
                double newTangentY = closure.y.invoke(Integer.valueOf(i + 1)).doubleValue() - closure.y.invoke(Integer.valueOf(i - 1)).doubleValue();
                if (newTangentX * newTangentX + newTangentY * newTangentY < 0.01D)
                {
                    // Neighbours nearly coincide: use the normal of the next segment instead.
                    newTangentX = -(closure.y.invoke(Integer.valueOf(i + 1)).doubleValue() - closure.y.invoke(Integer.valueOf(i)).doubleValue());
                    newTangentY = closure.x.invoke(Integer.valueOf(i + 1)).doubleValue() - closure.x.invoke(Integer.valueOf(i)).doubleValue();
                }

                double newTangentLength = Math.sqrt(newTangentX * newTangentX + newTangentY * newTangentY);
                // Both control points lie distance away along their tangents, where distance is
                // tension times the chord from the previous accepted point; tension 0.25 and chord
                // 4 give distance 1.
                double distance = tension * Math.sqrt((currentX - previousX) * (currentX - previousX) + (currentY - previousY) * (currentY - previousY));
                // If even the fallback tangent is no longer than 0.01, the point is skipped and
                // the next piece starts from the same previous point and tangent.
                if (newTangentLength > 0.01D)
                {
                    bezier.getPoints().add(new Point(previousX + tangentX * distance / tangentLength, previousY + tangentY * distance / tangentLength));
                    bezier.getPoints().add(new Point(currentX - newTangentX * distance / newTangentLength, currentY - newTangentY * distance / newTangentLength));
                    bezier.getPoints().add(new Point(currentX, currentY));
                    // The new tangent becomes the next piece's outgoing tangent, so adjacent
                    // pieces share a direction at their joint.
                    tangentLength = newTangentLength;
                    tangentX = newTangentX;
                    tangentY = newTangentY;
                    previousX = currentX;
                    previousY = currentY;
                }
            }
        }

        // The final piece always ends at endIndex and enters it along the direction from
        // endIndex-1.
        double endX = closure.x.invoke(Integer.valueOf(endIndex)).doubleValue();
        double endY = closure.y.invoke(Integer.valueOf(endIndex)).doubleValue();
        double endTangentX = closure.x.invoke(Integer.valueOf(endIndex)).doubleValue() - closure.x.invoke(Integer.valueOf(endIndex - 1)).doubleValue();
        double endTangentY = closure.y.invoke(Integer.valueOf(endIndex)).doubleValue() - closure.y.invoke(Integer.valueOf(endIndex - 1)).doubleValue();
        double endTangentLengthSquared = endTangentX * endTangentX + endTangentY * endTangentY;
        double chordX = endX - previousX;
        double chordY = endY - previousY;
        double endDistance = tension * Math.sqrt(chordX * chordX + chordY * chordY);
        bezier.getPoints().add(new Point(previousX + tangentX * endDistance / tangentLength, previousY + tangentY * endDistance / tangentLength));
        bezier.getPoints().add(new Point(endX - endTangentX * endDistance / Math.sqrt(endTangentLengthSquared), endY - endTangentY * endDistance / Math.sqrt(endTangentLengthSquared)));
        bezier.getPoints().add(new Point(endX, endY));
        // The start point comes from the possibly advanced startIndex; it has the original start's
        // coordinates, because only coincident points were skipped.
        figure.setStartPoint(new Point(closure.x.invoke(Integer.valueOf(closure.startIndex)).doubleValue(), closure.y.invoke(Integer.valueOf(closure.startIndex)).doubleValue()));
        figure.getSegments().add(bezier);
        return figure;
    }

    /**
     * Linear interpolation between (x0,y0) and (x1,y1), plus a correction from the end second
     * derivatives m0 and m1, weighted by t^3-t terms and width squared over 6. Example using the
     * fit above: x0 0, y0 0, x1 1, y1 1, m0 0, m1 -3 at x 0.5 give both weights -0.375, so the
     * result is 0.5+1.125/6=0.6875.
     */
    public double cubicSplineEvaluate(double x, double x0, double y0, double x1, double y1, double m0, double m1)
    {
        double width = x1 - x0;
        double fromStart = (x - x0) / width;
        double fromEnd = (x1 - x) / width;
        double endWeight = fromEnd * fromEnd * fromEnd - fromEnd;
        double startWeight = fromStart * fromStart * fromStart - fromStart;
        return fromEnd * y0 + fromStart * y1 + (endWeight * m0 + startWeight * m1) * (width * width) / 6;
    }
}

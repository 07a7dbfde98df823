/*
 * Builds the screen-space points of a scatter series' trend line and hands them to the base class,
 * which flattens them into the output line. prepareLine takes one of three paths based on the
 * trend type. With no trend, it clears the stored coefficients and trend column. With a fit type,
 * it computes coefficients from the paired X and Y columns. With an average type, it fills the
 * trend column with averaged data points and converts each one to screen coordinates. The
 * coefficients and trend column are base-class state that each non-empty call resets or replaces.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class ScatterTrendLineManager extends TrendLineManagerBase__1<Point> {
    public ScatterTrendLineManager() {
        super(new TypeInfo(Point.class));
    }
    public void prepareLine(List__1<Point> trendLine, TrendLineType prop, IList__1<Double> xValues, IList__1<Double> yValues, int averageWindow, Func__2<Double, Double> xConverter, Func__2<Double, Double> yConverter, TrendResolutionParams resolutionParams, Clipper clip, double xTransition, double yTransition) {
        // Holds both columns behind one final reference so the anonymous index getters below can
        // read them.
        final class PrepareLineState {
            public IList__1<Double> XColumn;
            public IList__1<Double> YColumn;
            
        }
        final PrepareLineState closure = new PrepareLineState();
        closure.XColumn = xValues;
        closure.YColumn = yValues;
    
        List__1<Point> slowData = new List__1<Point>(new TypeInfo(Point.class));
    
        // get minimum number of numeric points that are the same across all columns.
        int pointsCount = 0;
    
        ICollection__1 xColumn = closure.XColumn;
        // pointsCount is the smaller of the two column counts. A null X column gives zero, and a
        // null Y column leaves the X count unchanged. For example, 10 X values and 7 Y values give
        // 7, so index-based reads stay inside both columns.
        pointsCount = xColumn != null ? xColumn.getCount() : 0;
        ICollection__1 yColumn = closure.YColumn;
        pointsCount = yColumn != null ? Math.min(pointsCount, yColumn.getCount()) : pointsCount;
    
        // An empty window or viewport ends the call before any trend state is reset and before
        // anything is flattened, so trendLine stays as the caller passed it.
        if (resolutionParams.getWindow().getIsEmpty() || resolutionParams.getViewport().getIsEmpty()) {
            return;
        }
    
        Func__2<Integer, Double> xColumnGetter;
        Func__2<Integer, Double> yColumnGetter;
    
        // On this path slowData stays empty when it reaches flattenTrendLine.
        if (prop == TrendLineType.NONE) {
            super.setTrendCoefficients(null);
            super.getTrendColumn().clear();
        }
        else if (isFit(prop)) {
            super.getTrendColumn().clear();
    
            // The previous coefficients go in along with pointsCount and index getters over both
            // columns, and the returned coefficients replace them.
            super.setTrendCoefficients(TrendFitCalculator.calculateFit(slowData, prop, resolutionParams, super.getTrendCoefficients(), pointsCount, xColumnGetter = new Func__2<Integer, Double>() {
                public Double invoke(Integer i) {
                    return closure.XColumn.getItem(i);
                }
            }, yColumnGetter = new Func__2<Integer, Double>() {
                public Double invoke(Integer i) {
                    return closure.YColumn.getItem(i);
                }
            }, xConverter, yConverter, xTransition, yTransition));
        }
        else if (isAverage(prop)) {
            super.setTrendCoefficients(null);
            super.getTrendColumn().clear();
    
            TrendAverageCalculator.calculateXYAverage(prop, super.getTrendColumn(), closure.XColumn, closure.YColumn, averageWindow);
    
            // Convert data points into screen coordinates
            IEnumerator__1<Point> enumerator = super.getTrendColumn().getEnumerator();
            while (enumerator.moveNext()) {
                Point point = enumerator.getCurrent();
                double xs = xConverter.invoke(point.getX());
                double ys = yConverter.invoke(point.getY());
    
                // A point whose X or Y converts to NaN is dropped instead of being added to
                // slowData.
                if (!( Double.isNaN(xs) ) && !( Double.isNaN(ys) ))
                {
                    slowData.add(new Point(xs, ys));
                }
    
    
            }
        }
    
        // Flatten the trend line data into the output line
        super.flattenTrendLine(slowData, resolutionParams, trendLine, clip);
    }
    
    
}

/*
 * Builds trend line points for a series whose X values come from a lookup by unsorted index rather
 * than from the index itself. prepareLine first turns the bucket range into an X range, then
 * branches on the trend type. NONE clears the stored coefficients and trend column and returns.
 * Fit types pass the value column, a 1-based X and an interpolating position scaler to
 * TrendFitCalculator. Average types fill the trend column and sample it once per bucket. The
 * collected points are then passed with fullPoints to flattenTrendLine.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

public class SortingTrendLineManager extends CategoryTrendLineManagerBase {
  /**
   * Maps an index in the unsorted order to its unscaled X value; prepareLine calls it to
   * interpolate in the fit path and to read bucket starts in the average path.
   */
  private Func__2<Integer, Double> _getUnscaledValueFromUnsortedIndex;
  public Func__2<Integer, Double> setGetUnscaledValueFromUnsortedIndex(
      Func__2<Integer, Double> value) {
    _getUnscaledValueFromUnsortedIndex = value;
    return value;
  }

  public Func__2<Integer, Double> getGetUnscaledValueFromUnsortedIndex() {
    return _getUnscaledValueFromUnsortedIndex;
  }

  private Func__4<Double, Rect, Rect, Double> _getUnscaledXValue;
  public Func__4<Double, Rect, Rect, Double> setGetUnscaledXValue(
      Func__4<Double, Rect, Rect, Double> value) {
    _getUnscaledXValue = value;
    return value;
  }

  public Func__4<Double, Rect, Rect, Double> getGetUnscaledXValue() {
    return _getUnscaledXValue;
  }

  public SortingTrendLineManager(
      Func__2<Integer, Double> getUnscaledValueFromUnsortedIndex,
      Func__4<Double, Rect, Rect, Double> getUnscaledXValue) {
    // Both functions are stored through the setters, and prepareLine's fit and average paths call
    // the index lookup without a null check.
    this.setGetUnscaledValueFromUnsortedIndex(getUnscaledValueFromUnsortedIndex);
    this.setGetUnscaledXValue(getUnscaledXValue);
  }

  @Override
  public void prepareLine(List__1<Point> fullPoints, TrendLineType trendType, IList__1<Double> valueColumn, int unsortedIndex, 
      final Func__2<Double, Double> scaleX, 
      Func__2<Double, Double> scaleY, 
      TrendResolutionParams trendParams) {
    // A local class with mutable fields lets the anonymous callbacks below write shared scratch
    // values, which captured locals cannot hold because they must be effectively final.
    class PrepareLineState {
      public double xmax;
      public int floor;
      public int ceil;
      public double p;
      public double unscaled;
      public IList__1<Double> valueColumn;
      public Func__2<Double, Double> scaleX;
    }
    final PrepareLineState stateCopy = new PrepareLineState();
    stateCopy.valueColumn = valueColumn;
    stateCopy.scaleX = scaleX;
    
    // Bucket indices times bucket size give the X range; for example, buckets 2 to 6 of size 5
    // give xmin 10 and xmax 30.
    final double xmin = (double) trendParams.getFirstBucket() * trendParams.getBucketSize();
    stateCopy.xmax = (double) trendParams.getLastBucket() * trendParams.getBucketSize();
    
    List__1<Point> points = new List__1<Point>(new TypeInfo(Point.class));
    
    // Returning here skips flattenTrendLine, so fullPoints is left as passed in.
    if (trendType == TrendLineType.NONE) {
      this.setTrendCoefficients(null);
      this.getTrendColumn().clear();
      return;
    }
    
    if (isFit(trendType)) {
      this.getTrendColumn().clear();
      final Func__2<Double, Double> scaleYcopy = scaleY;
      
      this.setTrendCoefficients(TrendFitCalculator.calculateFit(points, 
          trendType, 
          trendParams, 
          this.getTrendCoefficients(), 
          stateCopy.valueColumn.getCount(), 
          new Func__2<Integer, Double>(){
            @Override
            public Double invoke(Integer i) {
              // The fit treats item i as X = i + 1, so the first value sits at 1, not 0.
              return (double)(i + 1);
            }}, 
            new Func__2<Integer, Double>() {
              @Override
              public Double invoke(Integer j) {
                return stateCopy.valueColumn.getItem(j);
              }
            }, 
            new Func__2<Double, Double>() {
              @Override
              public Double invoke(Double position) {
                // Interpolates unscaled X between the two neighbouring indices: position 2.25
                // gives floor 2, ceil 3 and p 0.25, so the value is u(2) + 0.25 × (u(3) − u(2)),
                // which is then passed through scaleX.
                stateCopy.floor = (int)(Math.floor(position));
                stateCopy.ceil = (int)(Math.ceil(position));
                stateCopy.p = position - stateCopy.floor;
                
                stateCopy.unscaled = 0;
                if (stateCopy.ceil <= stateCopy.xmax) {
                  stateCopy.unscaled = SortingTrendLineManager.this.getGetUnscaledValueFromUnsortedIndex().invoke(stateCopy.floor) + 
                      stateCopy.p * (SortingTrendLineManager.this.getGetUnscaledValueFromUnsortedIndex().invoke(stateCopy.ceil) - 
                          SortingTrendLineManager.this.getGetUnscaledValueFromUnsortedIndex().invoke(stateCopy.floor));
                }
                else {
                  // When ceil passes xmax, the upper neighbour is taken at index xmax instead;
                  // with xmax 3 and position 3.5, this gives u(3) + 0.5 × (u(3) − u(3)) = u(3).
                  stateCopy.unscaled = SortingTrendLineManager.this.getGetUnscaledValueFromUnsortedIndex().invoke(stateCopy.floor) + 
                      stateCopy.p * (SortingTrendLineManager.this.getGetUnscaledValueFromUnsortedIndex().invoke((int)stateCopy.xmax) - 
                          SortingTrendLineManager.this.getGetUnscaledValueFromUnsortedIndex().invoke(stateCopy.floor));
                }
                
                return stateCopy.scaleX.invoke(stateCopy.unscaled);
              }}, 
              scaleYcopy, 
              xmin, 
              stateCopy.xmax));
    }
    
    if (isAverage(trendType)) {
      // Averages keep no coefficients, so any left from an earlier fit are dropped before the
      // trend column is refilled.
      this.setTrendCoefficients(null);
      
      
      TrendAverageCalculator.calculateSingleValueAverage(trendType, 
          ListCaster.toIListDouble(this.getTrendColumn()), 
          stateCopy.valueColumn, 
          unsortedIndex);
      
      // One point per bucket, taken at the bucket's first index j; with bucket size 5 and buckets
      // 0 to 2, j is 0, 5 and 10, and any j outside the trend column adds no point.
      for (int i = trendParams.getFirstBucket(); i <= trendParams.getLastBucket(); i++) {
        int j = i * trendParams.getBucketSize();
        double xi = this.getGetUnscaledValueFromUnsortedIndex().invoke(j);
        if (j >= 0 && j < this.getTrendColumn().getCount()) {
          double sx = stateCopy.scaleX.invoke(xi);
          double sy = scaleY.invoke(this.getTrendColumn().inner[j]);
          // Only X gets the trend offset; Y is the averaged value at j scaled by scaleY.
          points.add(new Point(sx + trendParams.getOffset(), sy));
        }
      }
    }
      
    // Called for the fit and average paths alike; points holds whatever calculateFit or the bucket
    // loop added.
    flattenTrendLine(points, trendParams, fullPoints);
  }
}

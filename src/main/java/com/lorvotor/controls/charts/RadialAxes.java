/*
 * Maps between polar chart values and viewport positions around a fixed world center at (0.5,
 * 0.5). getXValue and getYValue place one angle and radius already given in world units.
 * getScaledPoints scales whole columns through the angle and radius axes and through cosine and
 * sine strategies that the caller supplies. getUnscaledValues and getAngleTo go the other way and
 * recover the angle from a point; getUnscaledValues also recovers the radius. The constructor
 * stores both axes, and getScaledPoints and getUnscaledValues read them.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

public class RadialAxes {
    public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
    {
      _radiusAxis = value;
      return value;
    }
    public NumericRadiusAxisImplementation getRadiusAxis()
    {
      return _radiusAxis;
    }
    private NumericRadiusAxisImplementation _radiusAxis;

    public CategoryAngleAxisImplementation setAngleAxis(CategoryAngleAxisImplementation value)
    {
      _angleAxis = value;
      return value;
    }
    public CategoryAngleAxisImplementation getAngleAxis()
    {
      return _angleAxis;
    }
    private CategoryAngleAxisImplementation _angleAxis;

    public RadialAxes(NumericRadiusAxisImplementation radiusAxis, CategoryAngleAxisImplementation angleAxis)
    {
      this.setRadiusAxis(radiusAxis);
      this.setAngleAxis(angleAxis);
    }

    private Point center = new Point(0.5, 0.5);

    /**
     * Example: angle 0 and radius 0.25 give a world X of 0.75; with a window at left 0 and width 1
     * and a 200-wide viewport at left 0, this returns 150.
     */
    public double getXValue(double angle, double radius, Rect windowRect, Rect viewportRect)
    {
      double X = center.getX() + radius * Math.cos(angle);

      return ViewportUtils.transformXToViewport(X, windowRect, viewportRect);
    }

    public void getScaledPoints(IList__1<Point> points, IList__1<Double> angleColumn, IList__1<Double> radiusColumn, Rect windowRect, Rect viewportRect, Func__3<Integer, Double, Double> cosStrategy, Func__3<Integer, Double, Double> sinStrategy)
    {
      boolean fillInPlace = false;

      // The count is the shorter of the two columns, or zero when either is null. If points
      // already holds exactly that many, they are overwritten in place; otherwise new points are
      // appended after any that exist.
      int count = Math.min((angleColumn != null) ? angleColumn.getCount() : 0, (radiusColumn != null) ? radiusColumn.getCount() : 0);
      if (points.getCount() == count)
        fillInPlace = true;

      double cX = center.getX();

      double cY = center.getY();

      for (int i = 0; i < count; i++)
      {
        double scaledAngle = getAngleAxis().getScaledAngle(angleColumn.getItem(i));

        double scaledRadius = getRadiusAxis().getScaledValue(radiusColumn.getItem(i));

        // Each strategy receives the index and the scaled angle, so a caller can return a
        // different value for each index.
        double X = cX + scaledRadius * cosStrategy.invoke(i, scaledAngle);
        double Y = cY + scaledRadius * sinStrategy.invoke(i, scaledAngle);

        // transformed to viewport
        X = viewportRect._left + viewportRect._width * (X - windowRect._left) / windowRect._width;
        Y = viewportRect._top + viewportRect._height * (Y - windowRect._top) / windowRect._height;

        if (!fillInPlace)
          points.add(new Point(X, Y));
        else
          points.setItem(i, new Point(X, Y));
      }
    }

    public double getYValue(double angle, double radius, Rect windowRect, Rect viewportRect)
    {
      double Y = center.getY() + radius * Math.sin(angle);

      return ViewportUtils.transformYToViewport(Y, windowRect, viewportRect);
    }

    public void getUnscaledValues(double scaledXValue, double scaledYValue, Rect windowRect, Rect viewportRect, ByRefParam<Double> unscaledAngle, ByRefParam<Double> unscaledRadius)
    {
      double X = ViewportUtils.transformXFromViewport(scaledXValue, windowRect, viewportRect);
      double Y = ViewportUtils.transformYFromViewport(scaledYValue, windowRect, viewportRect);

      double scaledRadius = Math.sqrt(Math.pow(X - center.getX(), 2) +
                                        Math.pow(Y - center.getY(), 2));

      // acos yields only 0 to π, so points with world Y below 0.5 get 2π minus it. Example: (0.5,
      // 0.25) gives radius 0.25 and acos(0) = π/2, which becomes 3π/2. At the center the radius is
      // 0, and the quotient and the angle are NaN.
      double scaledAngle = Math.acos((X - center.getX()) / scaledRadius);
      if ((Y - center.getY()) < 0)
        scaledAngle = Math.PI * 2 - scaledAngle;

      unscaledAngle.value = getAngleAxis().getUnscaledAngle(scaledAngle);
      unscaledRadius.value = getRadiusAxis().getUnscaledValue(scaledRadius);
    }

    /**
     * Uses the same angle reconstruction as getUnscaledValues but returns world radians without
     * going through the angle axis.
     */
    public double getAngleTo(Point world)
    {
      double radius = Math.sqrt(Math.pow(world.getX() - center.getX(), 2) +
                                  Math.pow(world.getY() - center.getY(), 2));

      double angle = Math.acos((world.getX() - center.getX()) / radius);
      if ((world.getY() - center.getY()) < 0)
        angle = Math.PI * 2 - angle;

      return angle;
    }
}

/*
 * Converts between polar data values and viewport coordinates for one angle axis and one radius
 * axis. A value is first scaled by the axes into an angle and a radius. That polar position is
 * placed around a fixed center at (0.5, 0.5) in window space, then mapped linearly from the window
 * rectangle onto the viewport rectangle. getUnscaledValues runs the same chain in reverse.
 * getScaledPoints does the forward conversion for whole columns and reads the axis ranges, log and
 * inversion flags and extent scales once, before its loop.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

public class PolarAxes {
	public PolarAxes(NumericRadiusAxisImplementation radiusAxis, NumericAngleAxisImplementation angleAxis)
    {
        this.setRadiusAxis(radiusAxis);
        this.setAngleAxis(angleAxis);

    }

    /**
     * Polar center in window coordinates; for example, a scaled radius of 0.5 at angle 0 lands at
     * window x = 1.
     */
    private Point center = new Point(0.5, 0.5);

	private NumericRadiusAxisImplementation _radiusAxis;
	public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
	{
		this._radiusAxis = value;
		return value;
	}
	public NumericRadiusAxisImplementation getRadiusAxis()
	{
		return this._radiusAxis;
	}

	private NumericAngleAxisImplementation _angleAxis;
	public NumericAngleAxisImplementation setAngleAxis(NumericAngleAxisImplementation value)
	{
		this._angleAxis = value;
		return value;
	}
	public NumericAngleAxisImplementation getAngleAxis()
	{
		return this._angleAxis;
	}
	
	public double getXValue(double angle, double radius, Rect windowRect, Rect viewportRect, 
			Func__2<Double, Double> cosStrategy)
    {
        // The caller supplies the cosine function, and the angle is passed to it unchanged, so it
        // must already be in the units that function expects.
        double X = this.center.getX() + radius * (double)cosStrategy.invoke(angle);

        return ViewportUtils.transformXToViewport(X, windowRect, viewportRect);
    }

	public double getYValue(double angle, double radius, Rect windowRect, Rect viewportRect, 
			Func__2<Double, Double> sinStrategy)
    {
        double Y = this.center.getY() + radius * (double)sinStrategy.invoke(angle);
        return ViewportUtils.transformYToViewport(Y, windowRect, viewportRect);
    }

	public Point getScaledPoint(
			double angleValue, double radiusValue, 
			Rect windowRect, Rect viewportRect,
            boolean angleLogarithmic, boolean angleInverted,
            boolean radiusLogarithmic, boolean radiusInverted,
            double radiusExtentScale, double innerRadiusExtentScale)
    {  
        // The axes turn raw values into the angle in radians and the radius used below. Inversion,
        // logarithmic scale and extent scales are all applied by the axes, not here.
        double scaledAngle = this.getAngleAxis().getScaledAngle(angleValue, angleLogarithmic, angleInverted);
        double scaledRadius = this.getRadiusAxis().getScaledValue(radiusValue, radiusLogarithmic, radiusInverted, radiusExtentScale, innerRadiusExtentScale);

        double cX = this.center.getX();
        double cY = this.center.getY();

		double x = cX + scaledRadius * Math.cos(scaledAngle);
		double y = cY + scaledRadius * Math.sin(scaledAngle);
		// Linear window-to-viewport map. For example, with window left 0 and width 1, and viewport
		// left 0 and width 400, x = 0.75 becomes 300.
		x = (viewportRect._left + viewportRect._width * ((x-windowRect._left) / windowRect._width));
		// Same map for y. For example, with window top 0 and height 1, and viewport top 10 and
		// height 200, y = 0.5 becomes 110.
		y = (viewportRect._top + viewportRect._height * (y - windowRect._top) / windowRect._height);
    	
        return new Point(x, y);
    }

    public void getScaledPoints(
        IList__1<Point> points, 
        IList__1<Double> angleColumn, 
        IList__1<Double> radiusColumn, 
        Rect windowRect,
        Rect viewportRect, 
        Func__3<Integer, Double, Double> cosStrategy,
        Func__3<Integer, Double, Double> sinStrategy, 
        boolean excludeOutOfRange)
    {

        // Only rows present in both columns are converted. A null column counts as empty, which
        // yields no points, but the output list is still cleared.
        int count = Math.min(angleColumn != null ? angleColumn.getCount() : 0, radiusColumn != null ? radiusColumn.getCount() : 0);

        // Each loop pass adds exactly one point, so after clearing, output index i always matches
        // input row i.
        points.clear();

        double cX = this.center.getX();
        double cY = this.center.getY();
        // Taking min and max lets the range test below work even when an axis's minimum exceeds
        // its maximum.
        double angleMin = Math.min(this.getAngleAxis().getActualMinimumValue(), this.getAngleAxis().getActualMaximumValue());
        double angleMax = Math.max(this.getAngleAxis().getActualMinimumValue(), this.getAngleAxis().getActualMaximumValue());

        double radiusMin = Math.min(this.getRadiusAxis().getActualMaximumValue(), this.getRadiusAxis().getActualMinimumValue());
        double radiusMax = Math.max(this.getRadiusAxis().getActualMaximumValue(), this.getRadiusAxis().getActualMinimumValue());

        boolean angleLogarithmic = this.getAngleAxis().getIsReallyLogarithmic();
        boolean angleInverted = this.getAngleAxis().getIsInverted();

        boolean radiusLogarithmic = this.getRadiusAxis().getIsReallyLogarithmic();
        boolean radiusInverted = this.getRadiusAxis().getIsInverted();

        double radiusExtentScale = this.getRadiusAxis().getActualRadiusExtentScale();
        double innerRadiusExtentScale = this.getRadiusAxis().getActualInnerRadiusExtentScale();

        for (int i = 0; i < count; i++)
        {
            // A row is scaled when both values lie inside their axis ranges, bounds included. It
            // is also scaled when either value is NaN. Any other row is outside the axes and gets
            // a NaN point instead.
            if (((double)angleColumn.getItem(i) <= angleMax && (double)angleColumn.getItem(i) >= angleMin && 
				(double)radiusColumn.getItem(i) <= radiusMax && (double)radiusColumn.getItem(i) >= radiusMin) || 
				Double.isNaN((double)angleColumn.getItem(i)) || Double.isNaN((double)radiusColumn.getItem(i)))
            {
                double scaledAngle = this.getAngleAxis().getScaledAngle((double)angleColumn.getItem(i), angleLogarithmic, angleInverted);
               
                double scaledRadius = this.getRadiusAxis().getScaledValue((double)radiusColumn.getItem(i), radiusLogarithmic, radiusInverted, radiusExtentScale, innerRadiusExtentScale);

                // Unlike getXValue, these strategies also receive the row index, so they can give
                // a different result for each row.
                double X = cX + scaledRadius * (double)cosStrategy.invoke(i, scaledAngle);
                double Y = cY + scaledRadius * (double)sinStrategy.invoke(i, scaledAngle);

                // Same window-to-viewport map as in getScaledPoint.
                X = viewportRect._left + viewportRect._width * ((X - windowRect._left) / windowRect._width);
                Y = viewportRect._top + viewportRect._height * ((Y - windowRect._top) / windowRect._height);

                points.add(new Point(X, Y));
            }
            else
            {
                // Add NaN to break lines
                points.add(new Point(Double.NaN, Double.NaN));
            }
        }
    }

    public void getUnscaledValues(
        double scaledXValue, 
        double scaledYValue, 
        Rect windowRect, 
        Rect viewportRect, 
        ByRefParam<Double> unscaledAngle, 
        ByRefParam<Double> unscaledRadius)
    {
        // First undo the viewport mapping to get back to window space, where the center is (0.5,
        // 0.5).
        double X = ViewportUtils.transformXFromViewport(scaledXValue, windowRect, viewportRect);
        double Y = ViewportUtils.transformYFromViewport(scaledYValue, windowRect, viewportRect);

        // The radius is the distance from the center. acos of the normalized x offset gives an
        // angle in [0, π]. At the center itself the radius is 0, and 0/0 makes the angle NaN.
        double scaledRadius = Math.sqrt(Math.pow(X - this.center.getX(), 2) + Math.pow(Y - this.center.getY(), 2));
        double scaledAngle = Math.acos((X - this.center.getX()) / scaledRadius);

        // acos cannot tell whether a point is above or below the center, so offsets with y below
        // the center's y are reflected. For example, the point (0.5, 0.25) gives acos(0) = π/2,
        // which becomes 3π/2.
        if ((Y - this.center.getY()) < 0)
        {
            scaledAngle = (2 * Math.PI) - (scaledAngle);
        }

        // The axes map the scaled angle and radius back to data values.
        unscaledAngle.value = this.getAngleAxis().getUnscaledAngle(scaledAngle);
        unscaledRadius.value = this.getRadiusAxis().getUnscaledValue(scaledRadius);
    }
}

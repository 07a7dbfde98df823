package com.lorvotor.controls.charts;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Computes trend lines for bar series. Bars place categories on the vertical axis, so trend points
 * are built with the value scaled on x and the category position scaled on y.
 */
public class BarTrendLineManager extends CategoryTrendLineManager
{
	/**
	 * Prepares a trend line to be computed.
	 * 
	 * @param output An output collection of points used to draw the trend line.
	 * @param lineType The trend line type.
	 * @param valueColumn A collection of values in the data column.
	 * @param period The trend period.
	 * @param scaleX The function to use to scale the x-axis values.
	 * @param scaledYValue The function to use to create a scaled y-axis value.
	 * @param trend The bucket range and offset of the trend.
	 */
	@Override
	public void prepareLine(List__1<Point> output, final TrendLineType lineType, final IList__1<Double> valueColumn, final int period, Func__2<Double, Double> scaleX, final Func__2<Double, Double> scaledYValue, TrendResolutionParams trend)
	{
		PrepareLineClosure l = new PrepareLineClosure();
		l.valueColumn = valueColumn;
		l.scaledYValue = scaledYValue;

		// The bucket range is converted to item indices. For example, buckets 2 to 5 with a bucket
		// size of 3 give indices 6 to 15.
		double startAt = (double) trend.getFirstBucket() * trend.getBucketSize();
		double endAt = (double) trend.getLastBucket() * trend.getBucketSize();

		List__1<Point> points = new List__1<Point>(new TypeInfo(Point.class));

		// For the none type, the cached coefficients and trend column are cleared so that no stale
		// line is drawn later.
		if (lineType == TrendLineType.NONE)
		{
			this.setTrendCoefficients(null);
			this.getTrendColumn().clear();
			return;
		}

		if (this.isFit(lineType))
		{
			this.getTrendColumn().clear();
			// Fit calculations use 1-based x positions, so item i maps to i + 1. The y scaler
			// subtracts 1 to undo that shift, and the range bounds are shifted by 1 to match.
			this.setTrendCoefficients(BarTrendFitCalculator.calculateFit(points, lineType, trend, this.getTrendCoefficients(), l.valueColumn.getCount(), new Func__2<Integer, Double>() {
				public Double invoke(Integer i) { return l.valueColumn.getItem(i); }
}, new Func__2<Integer, Double>() {

				public Double invoke(Integer i)
				{  return (double) i + 1;
}
}, scaleX, new Func__2<Double, Double>() {

				public Double invoke(Double x)
				{  return l.scaledYValue.invoke(x - 1);
}
}, startAt + 1, endAt + 1));
		}

		if (this.isAverage(lineType))
		{
			// Average lines keep no coefficients. Their values are written into the trend column
			// instead.
			this.setTrendCoefficients(null);

			TrendAverageCalculator.calculateSingleValueAverage(lineType, ListCaster.toIListDouble(this.getTrendColumn()), l.valueColumn, period);

			for (int i = trend.getFirstBucket(); i <= trend.getLastBucket(); i++)
			{
				int index = i * trend.getBucketSize();

				// Skips indices outside the computed trend column, which happens when the last
				// bucket passes the end of the data or the first bucket is negative.
				if (index >= 0 && index < this.getTrendColumn().getCount())
				{
					double x = scaleX.invoke( this.getTrendColumn().inner[index]);

					double y = l.scaledYValue.invoke( (double)index);
					// The trend offset shifts each point along the category axis, which is y for
					// bars.
					points.add(new Point(x, y + trend.getOffset()));
				}
			}
		}

		this.flattenTrendLine(points, trend, output);
	}

class PrepareLineClosure {
	public IList__1<Double> valueColumn;
	public Func__2<Double, Double> scaledYValue;
}

}

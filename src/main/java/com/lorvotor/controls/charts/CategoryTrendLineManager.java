/*
 * Builds the points of a trend line for a category series from its value column. For fit types, it
 * computes coefficients from 1-based x values over the visible bucket range. For average types, it
 * fills the trend column and takes one sample per visible bucket. Either way, flattenTrendLine
 * then writes the samples into output. TrendLineType.NONE clears the coefficients and trend column
 * and returns before output is touched.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class CategoryTrendLineManager extends CategoryTrendLineManagerBase
{
	@Override
	public void prepareLine(List__1<Point> output, TrendLineType type, IList__1<Double> valueColumn, int resolution, Func__2<Double, Double> getScaledXValue, Func__2<Double, Double> getScaledYValue, TrendResolutionParams p)
	{
		// Holds the value column and x scaler that the anonymous functions below read.
		class PrepareLineState
		{
			public IList__1<Double> valueColumn;
			public Func__2<Double, Double> GetScaledXValue;
		}
		PrepareLineState $ = new PrepareLineState();
		$.valueColumn = valueColumn;
		$.GetScaledXValue = getScaledXValue;

		// Bucket numbers are converted to item indexes, e.g. first bucket 2 with bucket size 5
		// gives start index 10.
		double startIndex = (double) p.getFirstBucket() * p.getBucketSize();
		double endIndex = (double) p.getLastBucket() * p.getBucketSize();
		List__1<Point> sampleBuffer = new List__1<Point>(new TypeInfo(Point.class));
		Func__2<Integer, Double> indexToX = null;
		Func__2<Integer, Double> indexToY = null;

		if (type == TrendLineType.NONE)
		{
			this.setTrendCoefficients(null);
			this.getTrendColumn().clear();
			return;
		}

		if (this.isFit(type))
		{
			this.getTrendColumn().clear();
			indexToX = new Func__2<Integer, Double>()
					{
						@Override
						public Double invoke(Integer index)
						{
							return (double) index + 1;
						}
					};
			indexToY = new Func__2<Integer, Double>()
					{
						@Override
						public Double invoke(Integer index)
						{
							return $.valueColumn.getItem(index);
						}
					};
			// fit x values are 1-based, so shift back before scaling
			Func__2<Double, Double> xScaleForIndex = new Func__2<Double, Double>()
					{
						@Override
						public Double invoke(Double index)
						{
							return $.GetScaledXValue.invoke(index - 1);
						}
					};

			// The index range is passed shifted by one to match the 1-based x values. With a start
			// index of 10, the fit begins at x = 11, which xScaleForIndex maps back to item 10 for
			// drawing.
			this.setTrendCoefficients(TrendFitCalculator.calculateFit(sampleBuffer, type, p, this.getTrendCoefficients(), $.valueColumn.getCount(), indexToX, indexToY, xScaleForIndex, getScaledYValue, startIndex + 1, endIndex + 1));
		}

		if (this.isAverage(type))
		{
			this.setTrendCoefficients(null);

			TrendAverageCalculator.calculateSingleValueAverage(type, ListCaster.toIListDouble(this.getTrendColumn()), $.valueColumn, resolution);

			// Samples the first item of each visible bucket. Indexes outside the trend column are
			// skipped, and each x is shifted by the resolution offset.
			for (int i = p.getFirstBucket(); i <= p.getLastBucket(); i++)
			{
				int idx = i * p.getBucketSize();

				if (idx >= 0 && idx < this.getTrendColumn().getCount())
				{
					double xVal = $.GetScaledXValue.invoke((double) idx);
					double yVal = getScaledYValue.invoke(this.getTrendColumn().inner[idx]);

					sampleBuffer.add(new Point(xVal + p.getOffset(), yVal));
				}
			}
		}
		this.flattenTrendLine(sampleBuffer, p, output);
	}
}

/*
 * Computes and draws Bollinger bands over a financial series. validateOverlay fills averageColumn
 * and deviationColumn from the moving average and standard deviation of the typical column, and
 * records the lowest lower band and highest upper band, which getRange reports for the Y axis.
 * prepareFrame recalculates when the overlay is invalid and builds buckets holding x, lower,
 * middle and upper band in pixels; renderFrame passes them to the BollingerBandsOverlayView and
 * then styles its three lines and fill polygon. Changes to Period, Multiplier or the typical-value
 * inputs mark the overlay invalid so the next frame recalculates.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.ListCaster;
import com.lorvotor.controls.charts.util.SafeEnumerable;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

public class BollingerBandsOverlayImplementation extends FinancialOverlayImplementation
{
	public BollingerBandsOverlayImplementation()
	{
		setDefaultStyleKey(BollingerBandsOverlayImplementation.class);
		// Each bucket in these frames holds four values: x, lower band, middle band and upper
		// band.
		previousFrame = new CategoryFrame(4);
		transitionFrame = new CategoryFrame(4);
		currentFrame = new CategoryFrame(4);
	}
//#region Period

	public static final String PeriodPropertyName = "Period";

	public int setPeriod(int value)
	{
		setValue(periodProperty, value);
		return value;
	}

	public int getPeriod()
	{
		return (Integer)getValue(periodProperty);
	}

	/**
	 * Default period is 14; the callback raises a Period change notification carrying the old and
	 * new values.
	 */
	public static DependencyProperty periodProperty = DependencyProperty.register("Period", Integer.class, BollingerBandsOverlayImplementation.class, new PropertyMetadata((int)14, new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((BollingerBandsOverlayImplementation)Caster.dynamicCast(sender, BollingerBandsOverlayImplementation.class)).raisePropertyChanged("Period", e.getOldValue(), e.getNewValue());
		}
	}));
//#endregion Period

//#region Multiplier

	public static final String MultiplierPropertyName = "Multiplier";

	public double setMultiplier(double value)
	{
		setValue(multiplierProperty, value);
		return value;
	}

	public double getMultiplier()
	{
		return (Double)getValue(multiplierProperty);
	}

	/**
	 * Default multiplier is 2.0, placing the bands two deviations either side of the average.
	 */
	public static DependencyProperty multiplierProperty = DependencyProperty.register("Multiplier", Double.class, BollingerBandsOverlayImplementation.class, new PropertyMetadata((double)2.0, new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((BollingerBandsOverlayImplementation)Caster.dynamicCast(sender, BollingerBandsOverlayImplementation.class)).raisePropertyChanged("Multiplier", e.getOldValue(), e.getNewValue());
		}
	}));
//#endregion Multiplier

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// A change to any property the typical value is based on invalidates the computed columns.
		if (fetchTypicalBasedOn().contains(propertyName))
		{
			setOverlayValid(false);
		}

		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (propertyName != null)
		{
			switch (propertyName)
			{
				// Period changes the columns, so they must be rebuilt. The columns hold raw
				// deviation, but the band extremes used for the axis range depend on Multiplier,
				// so a Multiplier change revalidates too.
				case "Period":
					setOverlayValid(false);
					renderSeries(false);
					break;
				case "Multiplier":
					setOverlayValid(false);
					renderSeries(false);
					break;
			}
		}
	}

	@Override
	protected boolean validateOverlay()
	{

		// Both columns are rebuilt from scratch on every validation.
		this.averageColumn.clear();
		this.deviationColumn.clear();
		// Two enumerators over the same typical column are stepped together, so index i of each
		// column refers to the same item.
		IEnumerator__1<Double> sma = com.lorvotor.controls.charts.SeriesImplementation.sMA(new SafeEnumerable(getTypicalColumn()), getPeriod()).getEnumerator();
		IEnumerator__1<Double> stdev = com.lorvotor.controls.charts.SeriesImplementation.sTDEV(new SafeEnumerable(getTypicalColumn()), getPeriod()).getEnumerator();
		// Extremes start at opposite limits so the first pair replaces both; if no pair is
		// produced they stay at these limits and getRange reports them as is.
		_minBandWidth = Double.MAX_VALUE;
		_maxBandWidth = -Double.MAX_VALUE;


		boolean moreSma = true, moreStdev = true;
		double multiplier = getMultiplier();

		// loop while there are more items in either enumerator
		while (moreSma || moreStdev)
		{
			if (sma.moveNext())
			{
				this.averageColumn.add(sma.getCurrent());
			}
			else
			{
				moreSma = false;
			}

			if (stdev.moveNext())
			{
				this.deviationColumn.add(stdev.getCurrent());
			}
			else
			{
				moreStdev = false;
			}


			// if both enumerators are still returning values continue
			if (moreSma && moreStdev)
			{
				// The extremes include the multiplier, so they depend on Multiplier as well as
				// Period; example: average 100, deviation 3, multiplier 2 give 94 and 106.
				_minBandWidth = Math.min(_minBandWidth, sma.getCurrent() - (stdev.getCurrent() * multiplier));
				_maxBandWidth = Math.max(_maxBandWidth, sma.getCurrent() + (stdev.getCurrent() * multiplier));
			}
		}
		return true;
	}
	private double _minBandWidth;
	private double _maxBandWidth;


	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		// Returns null until the columns, axis and items source exist, and for any axis other than
		// the Y axis.
		if ((averageColumn != null) && (deviationColumn != null) && (axis != null) && (getFastItemsSource() != null))
		{
			if (axis == getYAxis())
			{
				AxisRange range = new AxisRange(_minBandWidth, _maxBandWidth);
				return range;
			}
		}
		return null;
	}
	public DoubleList averageColumn = new DoubleList();

	public DoubleList deviationColumn = new DoubleList();

	private float convertToSingle(double value)
	{
		return (float)value;
	}

	@Override
	public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
	{
		super.prepareFrame(frame, view);


		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		CategoryAxisBaseImplementation xaxis = getXAxis();
		NumericYAxisImplementation yaxis = getYAxis();
		
		ScalerParams xParams = new ScalerParams(windowRect, viewportRect, xaxis.getIsInverted());
		ScalerParams yParams = new ScalerParams(windowRect, viewportRect, yaxis.getIsInverted());

		frame.buckets.clear();
		frame.markers.clear();
		frame.trend.clear();

		// With a sorting X axis, buckets come from its sorted index list, so nothing is prepared
		// while that list and the item count disagree.
		ISortingAxis sortingXAxis = (ISortingAxis)Caster.dynamicCast(getXAxis(), ISortingAxis.class);

		if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != getFastItemsSource().getCount())
		{
			return;
		}



		double offset = 0d;
		offset = getOffset(windowRect, viewportRect);

		// Recalculates only when a property change marked the overlay invalid, then asks the Y
		// axis to refresh its range, which reads getRange.
		if (!getOverlayValid())
		{
			setOverlayValid(validateOverlay());
			if (getYAxis() != null)
			{
				getYAxis().updateRange(true);
			}
		}

		// Width of one pixel in unscaled X units, found by unscaling pixel positions 1 and 2.
		float singlePixelSpan = convertToSingle(getXAxis().getUnscaledValue(2d, xParams) - getXAxis().getUnscaledValue(1d, xParams));
		for (int i = view.getBucketCalculator().getFirstBucket(); i <= view.getBucketCalculator().getLastBucket(); i++)
		{
			float[] bucket;
			if (sortingXAxis != null)
			{
				// average the following sorted points that lie within one pixel of this one
				int index = sortingXAxis.getSortedIndices().inner[i];
				// The x value is read through the sorted item index.
				double bucketX = sortingXAxis.getUnscaledValueAt(index);
				float bucketAverage = convertToSingle(averageColumn.inner[i]);
				float bucketDeviation = convertToSingle(deviationColumn.inner[i]);
				float currentAverage = bucketAverage;
				float currentDeviation = bucketDeviation;
				double currentX = bucketX;
				// Following sorted points whose x lies within one pixel span of bucketX are
				// merged: i advances past each, its average and deviation are summed, and the sums
				// are divided by counter; three points within one pixel give counter 3 and the
				// mean of their three values.
				int counter = 1;
				while (i < view.getBucketCalculator().getLastBucket())
				{
					index = sortingXAxis.getSortedIndices().inner[(i + 1)];
					currentX = sortingXAxis.getUnscaledValueAt(index);

					if (currentX - bucketX > singlePixelSpan)
					{
						break;
					}

					i++;
					currentAverage += convertToSingle(averageColumn.inner[i]);
					currentDeviation += convertToSingle(deviationColumn.inner[i]);
					counter++;
				}
				currentAverage = (currentAverage / counter);
				currentDeviation = (currentDeviation / counter);
				float lowerBand = convertToSingle(currentAverage - currentDeviation * getMultiplier());
				float middleBand = convertToSingle(currentAverage);
				float upperBand = convertToSingle(currentAverage + currentDeviation * getMultiplier());
				// A NaN x stays NaN so the bucket is skipped below.
				double xVal = Double.NaN;
				if (!Double.isNaN(bucketX))
				{
					xVal = getXAxis().getScaledValue(bucketX, xParams);
				}
				bucket = new float[] { convertToSingle(xVal), lowerBand, middleBand, upperBand };
			}
			else
			{
				// Without a sorting axis the bucket calculator averages a fixed-size range of
				// items.
				bucket = view.getBucketCalculator().getBucketizerBucket(i);
			}
			// A bucket is added only if its x is a number and i times this span, which is at least
			// 1, is not below getIgnoreFirst.
			double minSpan = (double)Math.max(1d, singlePixelSpan);

			if (!Float.isNaN(bucket[0]) && i * minSpan >= getIgnoreFirst())
			{
				// Sorting-axis buckets already carry a scaled x, so only the offset is added;
				// others are scaled first.
				if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null)
				{
					bucket[0] += offset;
				}
				else
				{
					bucket[0] = (float)(xaxis.getScaledValue(bucket[0], xParams) + offset);
				}
				// The three band values are converted from data values to pixel positions on the Y
				// axis.
				bucket[1] = (float)yaxis.getScaledValue(bucket[1], yParams);
				bucket[2] = (float)yaxis.getScaledValue(bucket[2], yParams);
				bucket[3] = (float)yaxis.getScaledValue(bucket[3], yParams);
				frame.buckets.add(bucket);
			}
		}
	}

	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		// A null view casts to null and skips the view-specific clearing.
		BollingerBandsOverlayView bollingerView = (BollingerBandsOverlayView)view;
		if (bollingerView != null)
		{
			bollingerView.clearRendering();
		}
	}

	@Override
	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		// Without an average column the base lookup is used; otherwise the lookup runs against
		// averageColumn, the middle band.
		if (averageColumn == null)
		{
			return super.getSeriesValue(world, useInterpolation, skipUnknowns);
		}

		double offset = getOffset(getView().getWindowRect(), getView().getViewport());
		ScalerParams xParams = new ScalerParams(getView().getWindowRect(), getView().getViewport(), getXAxis().getIsInverted());
		// The effective viewport comes from the series viewer rather than from this view.
		xParams.effectiveViewportRect = getSeriesViewer().getViewportRect();

		return getSeriesValueHelper(ListCaster.toIListDouble(averageColumn), world, getXAxis(), xParams, offset, new Func__2<Point, Double>() {
			@Override
			public Double invoke(Point arg1)
			{
				return getExactUnsortedItemIndex(arg1);
			}
		}, useInterpolation, skipUnknowns);
	}

	@Override
	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
	{
		// Falls back to the base lookup when there is no average column.
		if (averageColumn == null)
		{
			return super.getPreviousOrExactIndex(world, skipUnknowns);
		}

		return getPreviousOrExactIndexHelper(world, skipUnknowns, getXAxis(), new Func__2<Point, Double>() {
			@Override
			public Double invoke(Point arg1)
			{
				return getExactUnsortedItemIndex(arg1);
			}
		}, ListCaster.toIListDouble(averageColumn));
	}

	@Override
	public int getNextOrExactIndex(Point world, boolean skipUnknowns)
	{
		// Falls back to the base lookup when there is no average column.
		if (averageColumn == null)
		{
			return super.getNextOrExactIndex(world, skipUnknowns);
		}

		return getNextOrExactIndexHelper(world,skipUnknowns, getXAxis(), new Func__2<Point, Double>() {
			@Override
			public Double invoke(Point arg1)
			{
				return getExactUnsortedItemIndex(arg1);
			}
		}, ListCaster.toIListDouble(averageColumn));
	}

	@Override
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
	{
		boolean isValid = super.validateSeries(viewportRect, windowRect, view);
		// The series is also invalid when the properties behind the typical value fail validation.
		if (!(validateBasedOn(fetchTypicalBasedOn())))
		{
			isValid = false;
		}
		return isValid;
	}
	class RenderFrameClosure {
		public int count;
		public CategoryFrame frame = null;
	}

	// renders the bands when the frame is dirty, then applies the category appearance to the shapes
	@Override
	public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
	{
		// The holder object lets the anonymous accessors below read the frame and the bucket
		// count.
		RenderFrameClosure closure = new RenderFrameClosure();
		closure.frame = frame;
		super.renderFrame(closure.frame, view);
		BollingerBandsOverlayView bollingerBandsView = (BollingerBandsOverlayView)Caster.dynamicCast(view, BollingerBandsOverlayView.class);
		// Once drawn, updateFrameVersion records the frame so an unchanged frame is not redrawn.
		if (view.checkFrameDirty(closure.frame))
		{
			bollingerBandsView.clearRendering();
			closure.count = closure.frame.buckets.getCount();

			Func__2<Integer, Double> px = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i) { return (double)((float[][])closure.frame.buckets.inner)[i][0]; }
			};
			
			// nx and y2 read buckets in reverse order, at count - 1 - i, while px, y0 and y1 read
			// them forward.
			Func__2<Integer, Double> nx = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i) { return (double)((float[][])closure.frame.buckets.inner)[closure.count - 1 - i][0]; }
			};
			
			Func__2<Integer, Double> y0 = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i) { return (double)((float[][])closure.frame.buckets.inner)[i][1]; }
			};
			
			Func__2<Integer, Double> y1 = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i) { return (double)((float[][])closure.frame.buckets.inner)[i][2]; }
			};
			
			Func__2<Integer, Double> y2 = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i) { return (double)((float[][])closure.frame.buckets.inner)[closure.count - 1 - i][3]; }
			};

			bollingerBandsView.renderBands(closure.count, px, nx, y0, y1, y2);

			view.updateFrameVersion(closure.frame);
		}

		// Sets up category rendering for the visible buckets, with a callback supplying the data
		// items for an ordered index range.
		renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), getXAxis(),
				new GetCategoryItemsHandler() {
					@Override
					public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
					{
						return getCategoryItems(orderedStartIndex, orderedEndIndex);
					}
				}, 
				getBucketSize(view), getFirstBucket(view));
		boolean areStylesOverriden = false;

		AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
		List__1<float[]> buckets = closure.frame.buckets;
		int valueCount = getFastItemsSource().getCount();


		// A non-null override argument means category styles were assigned and must be applied
		// across the buckets.
		if (args != null)
		{
			areStylesOverriden = true;
		}

		if (areStylesOverriden)
		{
			ScalerParams xParams = new ScalerParams(view.getWindowRect(), view.getViewport(), getXAxis().getIsInverted());
			performCategoryStyleOverride(buckets, -1,
					valueCount,
					this.getXAxis(),
					xParams, 
					view.getIsThumbnailView()
				);
		}

		Polyline line0 = bollingerBandsView.getLine0();
		Polyline line1 = bollingerBandsView.getLine1();
		Polyline line2 = bollingerBandsView.getLine2();
		Polygon polygon = bollingerBandsView.getFillArea();

		// Order matters: line1 is styled before the dash arrays are cleared, so the outer lines
		// and the polygon get no dashes.
		renderManager.setCategoryShapeAppearance(line1, true, false, true, true);
		// only the middle line keeps the dash pattern
		renderManager.initialRenderDashArray = null;
		renderManager.actualRenderDashArray = null;
		
		renderManager.setCategoryShapeAppearance(line0, true, false, false, true);

		renderManager.setCategoryShapeAppearance(line2, true, false, false, true);

		renderManager.setCategoryShapeAppearance(polygon, false, true, false, false);
		// Fill opacity is the render opacity scaled by the area fill opacity setting.
		polygon.setOpacity(renderManager.actualRenderOpacity * getActualAreaFillOpacity());
	}

	@Override
	protected SeriesView createView()
	{
		return new BollingerBandsOverlayView(this);
	}
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Keeps a typed reference to the created view; a view of another type is stored as null.
		setBollingerBandsView((BollingerBandsOverlayView)Caster.dynamicCast(view, BollingerBandsOverlayView.class));
	}

	private BollingerBandsOverlayView _bollingerBandsView;
	private BollingerBandsOverlayView setBollingerBandsView(BollingerBandsOverlayView value)
	{
		_bollingerBandsView = value;
		return value;
	}

	private BollingerBandsOverlayView getBollingerBandsView()
	{
		return _bollingerBandsView;
	}
}

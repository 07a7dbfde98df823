package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.util.CollisionAvoider;
import com.lorvotor.controls.charts.util.Numeric;
import com.lorvotor.controls.charts.util.SafeSortedReadOnlyDoubleCollection;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;

/**
 * Non-public. Base for spline and spline area series.
*/
public abstract class SplineSeriesBaseImplementation extends HorizontalAnchoredCategorySeriesImplementation {
	//region Constants
	/**
	 * The name for the SplineType property.
	*/
	private static final String SplineTypePropertyName = "SplineType";
	//endregion

	//region Fields
	/**
	 * (Not public API) Identifies the SplineType dependency property.
	*/
	public static DependencyProperty splineTypeProperty;

	static {
		PropertyMetadata metadata = new PropertyMetadata(SplineType.NATURAL,
                new PropertyChangedCallback() {
                    @Override
                    public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args) {
                        // The callback is registered only for this class, so source is expected to
                        // be this type; the change is forwarded to the series' own property change
                        // handling.
                        SplineSeriesBaseImplementation this_ = Caster.dynamicCast(source, SplineSeriesBaseImplementation.class);
                        this_.raisePropertyChanged(SplineTypePropertyName, args.getOldValue(), args.getNewValue());
                    }
                }
        );
		splineTypeProperty = DependencyProperty.register(SplineTypePropertyName, SplineType.class, SplineSeriesBaseImplementation.class, metadata);
	}
	//endregion

	//region Members
	/**
	 * Holds the internal series view for this spline.
	*/
	private SplineSeriesBaseView _splineBaseView;


	/**
	 * The _u column.
	*/
	private double[] _uColumn;
	//endregion

	//region Constructor
	/**
	 * Initializes the SplineSeriesBaseImplementation instance.
	*/
	public SplineSeriesBaseImplementation()
	{
	}
	//endregion

	//region Overrides
	/**
	 * Creates the view this series is interested in.
	 * @return 
	*/
	protected SeriesView createView() {
		return new SplineSeriesBaseView(this);
	}

	/**
	 * Notifies the series that the view for the series has been created.
	 * <param name="view">The target view object.</param>
	*/
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		setSplineBaseView((SplineSeriesBaseView)view);
	}
	//endregion

	//region SplineBaseView
	/**
	 * (Not public API). Gets or sets the view for the series.
	*/
	public SplineSeriesBaseView setSplineBaseView(SplineSeriesBaseView value)
	{
		_splineBaseView = value;
		return value;
	}
	public SplineSeriesBaseView getSplineBaseView()
	{
		return _splineBaseView;
	}
	//endregion

	//region UColumn
	/**
	 * A vector that stores the second derivative of cached values, which is used to better calculate where the splines should be drawn between points.
	*/
	protected double[] setUColumn(double[] value)
	{
		_uColumn = value;
		return value;
	}
	protected double[] getUColumn()
	{
		return _uColumn;
	}
	//endregion

	//region Methods

	//region ConvertToSingle
	/**
	 * Converts a value of type Double to Single 
	 * @param value The value to convert.
	 * @return The result of the conversion.
	*/
	public float convertToSingle(double value)
	{
		return (float)value;
	}
	//endregion

	//region HandleDateTimeAxis

		class DateTimeFrameClosure
		{
			public ISortingAxis sortingXAxis;
		}

	public void prepareDateTimeFrame(CategoryFrame frame, Rect windowRect, Rect viewport, CategoryAxisBaseImplementation xAxis, NumericYAxisImplementation yAxis, CategorySeriesView view)
	{
		DateTimeFrameClosure closure = new DateTimeFrameClosure();
		closure.sortingXAxis = Caster.dynamicCast(xAxis, ISortingAxis.class);
		// This path only serves sorting axes; any other axis leaves the frame unchanged.
		if (closure.sortingXAxis == null)
			return;

		ScalerParams xScale = new ScalerParams(windowRect, viewport, xAxis.getIsInverted());
		ScalerParams yScale = new ScalerParams(windowRect, viewport, yAxis.getIsInverted());
		boolean hasMarkers = shouldDisplayMarkers();
		int markerBucketIndex = 0;
		double xOffset = getOffset(xAxis, windowRect, viewport);
		Func__2<Integer, Double> getValueX = new Func__2<Integer, Double>() {
			@Override
			public Double invoke(Integer v) {
				return (double)v.intValue();
			}
		};
		Func__2<Integer, Double> getValueY = new Func__2<Integer, Double>() {
			@Override
			public Double invoke(Integer v) {
				return getValueColumn().getItem(closure.sortingXAxis.getSortedIndices().inner[v.intValue()]);
			}
		};
		int lastBucket = getCategoryView().getBucketCalculator().lastBucket;
		int firstBucket = getCategoryView().getBucketCalculator().firstBucket;
		int numSegments = (int)Math.ceil(viewport._width / (lastBucket - firstBucket));
		int bucketSize;
		CollisionAvoider avoider = new CollisionAvoider();
		if ((bucketSize = getCategoryView().getBucketCalculator().bucketSize) > 0 &&
			(firstBucket > 0 || lastBucket > 0)) {
			int lastBucketIndex = 0;
			while (firstBucket < lastBucket + 1) {

				float[] bucket = null;
				// Item index for the marker's data context, translated through the sorted indices
				// when it is in range.
				int index = firstBucket * bucketSize;
				// Find actual index in the data source if any sorting is applied to the axis.
				if (closure.sortingXAxis != null && closure.sortingXAxis.getSortedIndices() != null && (index >= 0 && index < closure.sortingXAxis.getSortedIndices().getCount())) {
					index = closure.sortingXAxis.getSortedIndices().inner[index];
				}

				// Segments run in sorted order; the Y accessor reads the value column through the
				// sorted indices so that it matches the order the spline was fitted in.
				if (firstBucket < getValueColumn().getCount() - 1) {
					double xCurrentValue = getValueX.invoke(firstBucket);
					double yCurrentValue = getValueY.invoke(firstBucket);
					double xNextValue = getValueX.invoke(firstBucket + 1);
					double yNextValue = getValueY.invoke(firstBucket + 1);
					double xDiff = xNextValue - xCurrentValue;
					double uCurr = getUColumn()[firstBucket];
					double uNext = getUColumn()[firstBucket + 1];

					// spline segment, now create a fixed number of points so that we can interpolate the spline properly
					double rx = closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[firstBucket]);
					double ry = xAxis.getScaledValue(rx, xScale) + xOffset;
					double scaleY = yAxis.getScaledValue(yCurrentValue, yScale);
					float pointX = (float)ry;
					float pointY = (float)scaleY;
					frame.buckets.add(new float[] {pointX, pointY, pointY});
					lastBucketIndex++;
					int pointBucketIndex = lastBucketIndex - 1;
					for (int b = 1; b < numSegments; b++) {
						// t is the "amount" between two points (from 0 to 1)
						double t = (double)b / (double)numSegments;
						double x, y;
						x = xCurrentValue + xDiff * t;
						double fromEnd = (xNextValue - x) / xDiff;
						double fromStart = (x - xCurrentValue) / xDiff;
						// X is interpolated linearly between the two items' real axis values, so
						// uneven spacing on the axis shows up on screen, while the spline itself
						// is evaluated in index space.
						double scaledValue = closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[firstBucket]) + (closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[firstBucket + 1]) - closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[firstBucket])) * t;
						x = xAxis.getScaledValue(scaledValue, xScale) + xOffset;

						// cubic spline interpolation using the second derivatives from the u column
						y = (fromEnd * yCurrentValue) + (fromStart * yNextValue) + ((((fromEnd * fromEnd * fromEnd) - fromEnd) * uCurr) + (((fromStart * fromStart * fromStart) - fromStart) * uNext)) * (xDiff * xDiff) / 6;
						double scaledY = yAxis.getScaledValue(y, yScale);

						frame.buckets.add(new float[] {(float)x, (float)scaledY, (float)scaledY});
						lastBucketIndex++;
					}
					if (hasMarkers) {
						bucket = new float[] {pointX, pointY, pointY};
						if (prepareMarker(frame, bucket, avoider, Math.min(index, this.getFastItemsSource().getCount() - 1), markerBucketIndex, view, pointBucketIndex))
						{
							markerBucketIndex++;
						}
					}
				}
				else {
					if (hasMarkers) {
						// For the final point the marker goes on the last added bucket, and the
						// loop ends because there is no following segment.
						if (prepareMarker(frame, Enumerable.last(new TypeInfo(new float[0].getClass()), frame.buckets), avoider, Math.min(index, this.getFastItemsSource().getCount() - 1), markerBucketIndex, view, lastBucketIndex - 1))
						{
							markerBucketIndex++;
						}
					}
					break;
				}
				++firstBucket;
			}
			// The marker count is trimmed to those actually placed, so leftover markers from
			// earlier frames are dropped.
			getCategoryView().getMarkers().setCount(markerBucketIndex);
		}
		else {
			getCategoryView().getMarkers().setCount(0);
		}
	}
	//endregion

	//region PrepareMarker
	/**
	 * Prepares the marker visual.
	 * @param frame The frame.
	 * @param bucket The bucket.
	 * @param avoider The avoider.
	 * @param itemIndex Index of the item.
	 * @param markerIndex Index of the marker.
	 * @param renderOp The render OP.
	 * @param bucketIndex Index of the bucket the marker belongs to.
	 * @return True if marker is created; otherwise false.
	*/
	public boolean prepareMarker(CategoryFrame frame, float[] bucket, CollisionAvoider avoider, int itemIndex, int markerIndex, CategorySeriesView renderOp, int bucketIndex)
	{
		double pointX = bucket[0];
		double pointY = bucket[1];
		double radius = 5;
		// The collision rectangle is about 11 px square (2 * 5.5) around the point. A marker is
		// placed only when its position is a number and it does not overlap one already accepted.
		Rect markerRect = new Rect(pointX - radius, pointY - radius, 2 * (radius + 0.5), 2 * (radius + 0.5));
		if (!Double.isNaN(pointX) && !Double.isNaN(pointY) && avoider.tryAdd(markerRect)) {
			frame.markers.add(new Point(pointX, pointY));
			Marker marker = renderOp.getMarkers().getItem(markerIndex);
			DataContext dataContext = Caster.dynamicCast(marker.getContent(), DataContext.class);
			// Markers are reused by index; this rebinds the one at markerIndex to the current data
			// item.
			dataContext.setItem(this.getFastItemsSource().getItem(itemIndex));
			marker.setMarkerBucket(bucketIndex);

			return true;
		}
		else
			return false;
	}
	//endregion

	//region PrepareFrame
		class FrameClosure
		{
			public SafeSortedReadOnlyDoubleCollection sorted;
		}

	/**
	 * Prepares data to be drawn.
	 * @param frame The frame.
	 * @param renderOp The render OP.
	*/
	public void prepareFrame(CategoryFrame frame, CategorySeriesView renderOp)
	{
		FrameClosure closure = new FrameClosure();
		super.prepareFrame(frame, renderOp);
		// With one bucket or none there is no segment to interpolate, so the frame filled by the
		// base class is kept as it is.
		if (frame.buckets.getCount() <= 1)
		{
			return;
		}
		if (renderOp.getBucketCalculator().bucketSize == 0)
		{
			return;
		}

		Rect windowRect = renderOp.getWindowRect();
		Rect viewport = renderOp.getViewport();
		CategoryAxisBaseImplementation xAxis = getCachedXAxis();
		NumericYAxisImplementation yAxis = getCachedYAxis();
		ScalerParams xScale = new ScalerParams(windowRect, viewport, xAxis.getIsInverted());
		ScalerParams yScale = new ScalerParams(windowRect, viewport, yAxis.getIsInverted());
		// The base class already filled buckets and markers; both are cleared here because the
		// spline points replace them.
		frame.buckets.clear();
		frame.markers.clear();
		boolean hasMarkers = shouldDisplayMarkers();
		int markerBucketIndex = 0;

		ISortingAxis sortingXAxis;
		if ((sortingXAxis = Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class)) != null)
		{
			// A sorted index list that does not cover every item is out of step with the data, so
			// nothing is drawn this pass.
			if (sortingXAxis.getSortedIndices().getCount() != getFastItemsSource().getCount())
				return;
		}

		double xOffset = getOffset(xAxis, windowRect, viewport);
		Func__2<Integer, Double> getValueX = new Func__2<Integer, Double>() {
			@Override
			public Double invoke(Integer v) {
				return (double)v.intValue();
			}
		};
		Func__2<Integer, Double> getValueY = new Func__2<Integer, Double>() {
			@Override
			public Double invoke(Integer v) {
				return getValueColumn().getItem(v);
			}
		};
		int bucketSize = renderOp.getBucketCalculator().bucketSize;
		// The second-derivative column is rebuilt only when it is missing or its length no longer
		// matches the value column, and only at bucket size 1; other bucket sizes draw the raw
		// buckets and never read it.
		if ((getUColumn() == null || getUColumn().length != getValueColumn().getCount()) && bucketSize == 1)
		{
			double first = 0.0;
			double last = 0.0;
			// Natural splines pass NaN end conditions to the fit; any other spline type passes 0.0
			// for both ends.
			if (getSplineType() == SplineType.NATURAL)
			{
				first = Double.NaN;
				last = Double.NaN;
			}
			// On a sorting axis the fit must run over values in sorted order, so the Y accessor is
			// swapped for a view through the sorted indices; otherwise the derivatives would not
			// line up with the drawn order.
			if (this.getCachedXAxis() != null && Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class) != null&&
							Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class).getSortedIndices() != null)
			{
				closure.sorted = new SafeSortedReadOnlyDoubleCollection(getValueColumn(), ListCaster.toIListInt(Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class).getSortedIndices()));
				getValueY = new Func__2<Integer, Double>() {
					@Override
					public Double invoke(Integer v) {
						return closure.sorted.getItem(v);
					}
				};
			}
			setUColumn(Numeric.safeCubicSplineFit(getValueColumn().getCount(), getValueX, getValueY, first, last));
		}

		int numSegments;
		int lastBucket = renderOp.getBucketCalculator().lastBucket;
		int firstBucket = renderOp.getBucketCalculator().firstBucket;
		// Each segment between two buckets is split into this many interpolated points, roughly
		// one per pixel of viewport width. Example: a 600 wide viewport over buckets 10 to 40
		// gives ceil(600 / 30) = 20 segments. Equal first and last buckets divide by zero, which
		// gives Infinity or NaN before the cast to int.
		numSegments = (int)Math.ceil(viewport._width / (lastBucket - firstBucket));
		CollisionAvoider avoider = new CollisionAvoider();
		// Sorting axes take a separate path because X positions come from each item's unscaled
		// axis value, not from its category index.
		if (sortingXAxis != null)
		{
			prepareDateTimeFrame(frame, windowRect, viewport, xAxis, yAxis, renderOp);
			return;
		}
		AnchoredCategorySeriesView seriesRenderOp = (AnchoredCategorySeriesView)renderOp;
		// Cached values must be released by unCacheValues below, but the early break and the
		// sorting-axis return never reach that call.
		seriesRenderOp.cacheValues();
		int lastBucketIndex = 0;
		// bucket count right after the start point of the most recent spline segment, or after the
		// most recent aggregated bucket
		int markerBucket = 0;
		for (int i = firstBucket; i <= lastBucket; i++)
		{
			float[] bucket = null;
			if (bucketSize == 1)
			{
				// The last value has no next point, so the segment loop ends here. Its marker
				// reuses the last added bucket, which is assumed to exist.
				if (i >= getValueColumn().getCount() - 1)
				{
					if (hasMarkers)
					{
						if (prepareMarker(frame, frame.buckets.inner[frame.buckets.getCount() - 1], avoider, Math.min(i * bucketSize, getFastItemsSource().getCount() - 1), markerBucketIndex, renderOp, lastBucketIndex - 1))
						{
							markerBucketIndex++;
						}
					}

					break;
				}
				double xCurrentValue = getValueX.invoke(i);
				double yCurrentValue = getValueY.invoke(i);
				double xNextValue = getValueX.invoke(i + 1);
				double yNextValue = getValueY.invoke(i + 1);
				double xDiff = xNextValue - xCurrentValue;
				double uCurr = getUColumn()[i];
				double uNext = getUColumn()[i + 1];

				// spline segment, now create a fixed number of points so that we can interpolate the spline properly
				double ry = xAxis.getScaledValue(xCurrentValue, xScale) + xOffset;
				double scaleY = yAxis.getScaledValue(yCurrentValue, yScale);
				float pointX = (float)ry;
				float pointY = (float)scaleY;
				frame.buckets.add(new float[] {pointX, pointY, pointY});
				lastBucketIndex++;
				// Remembers the bucket count just after this segment's start point, so the marker
				// is tied to the start point and not to the interpolated points after it.
				markerBucket = lastBucketIndex;
				for (int b = 1; b < numSegments; b++)
				{
					// t is the "amount" between two points (from 0 to 1)
					double t = (double)b / (double)numSegments;
					double x, y;
					x = xCurrentValue + xDiff * t;
					// fromEnd and fromStart weight the start and end points linearly; they always sum
					// to 1 and move from (1,0) toward (0,1) as t grows.
					double fromEnd = (xNextValue - x) / xDiff;
					double fromStart = (x - xCurrentValue) / xDiff;
					x = xAxis.getScaledValue(x, xScale) + xOffset;

					// cubic spline interpolation using the second derivatives from the u column
					y = (fromEnd * yCurrentValue) + (fromStart * yNextValue) + ((((fromEnd * fromEnd * fromEnd) - fromEnd) * uCurr) + (((fromStart * fromStart * fromStart) - fromStart) * uNext)) * (xDiff * xDiff) / 6;
					double scaledY = yAxis.getScaledValue(y, yScale);

					frame.buckets.add(new float[] {(float)x, (float)scaledY, (float)scaledY});
					lastBucketIndex++;
				}
				if (hasMarkers)
				{
					// The marker is placed at the bucket calculator's point for this index,
					// converted to pixels, not at an interpolated spline point.
					bucket = renderOp.getBucketCalculator().getBucket(i);
					bucket[0] = (float)(xAxis.getScaledValue(bucket[0], xScale) + xOffset);
					bucket[1] = (float)yAxis.getScaledValue(bucket[1], yScale);
					bucket[2] = (float)yAxis.getScaledValue(bucket[2], yScale);
				}
			}
			else
			{
				bucket = renderOp.getBucketCalculator().getBucket(i);
				// Buckets with a NaN X are skipped for the line, but they still reach
				// prepareMarker below, which rejects NaN positions.
				if (!Float.isNaN(bucket[0]))
				{
					bucket[0] = (float)(xAxis.getScaledValue(bucket[0], xScale) + xOffset);
					bucket[1] = (float)yAxis.getScaledValue(bucket[1], yScale);
					bucket[2] = (float)yAxis.getScaledValue(bucket[2], yScale);
					frame.buckets.add(bucket);
					lastBucketIndex++;
					markerBucket = lastBucketIndex;
				}
			}
			if (hasMarkers)
			{
				// The item index is clamped so that buckets past the data still map to the last
				// item.
				if (prepareMarker(frame, bucket, avoider, Math.min(i * bucketSize, getFastItemsSource().getCount() - 1), markerBucketIndex, renderOp, markerBucket - 1))
				{
					markerBucketIndex++;
				}
			}
		}
		seriesRenderOp.unCacheValues();
		renderOp.getMarkers().setCount(markerBucketIndex);
	}
	//endregion

	//region GetInterpolatedSeriesValue
	/**
	 * Returns a value for a point/midpoint on a series line/area represented by the specified proportionality argument.
	 * @param proportion A value between 0 an 1 representing how far between the startIndex and endIndex the point for which the value should be returned lies.
	 * @param values Source set of value.
	 * @param startValueIndex Index of start value.
	 * @param endValueIndex Index of end value.
	 * @param startIndex Actual index of the start value (param can be from startValueIndex to endValueIndex). Used when splines should be calculated. Since they depend on surrounding values it is necessary to give this value to also still know where in the neighboring values we are.
	 * @param endIndex Actual index of the end value (param can be from startValueIndex to endValueIndex). Used when splines should be calculated. Since they depend on surrounding values it is necessary to give this value to also still know where in the neighboring values we are.
	 * @param thickness Thickness of series line.
	 * @param markerVisible Whether an interpolated marker is drawn.
	 * @return Value for the point lying on the line designated by the proportionality argument.
	*/
	protected double getInterpolatedSeriesValue(double proportion, IList__1<Double> values, int startValueIndex, int endValueIndex, int startIndex, int endIndex, double thickness, boolean markerVisible)
	{
		double startValue = Double.NaN;
		if (startValueIndex >= 0 && startValueIndex < values.getCount())
		{
			startValue = values.getItem(startValueIndex);
		}
		double endValue = Double.NaN;
		if (endValueIndex >= 0 && endValueIndex < values.getCount())
		{
			endValue = values.getItem(endValueIndex);
		}

		// No spline interpolation at the first or the last value.
		if (endIndex == 0)
		{
			return endValue;
		}
		if (startIndex == values.getCount() - 1)
		{
			return startValue;
		}

		// When one of the values is missing, fall back to the other one.
		if (Double.isNaN(endValue) && thickness != 0 && proportion <= 0.5 && !markerVisible) {
			return startValue;
		}
		if (Double.isNaN(startValue) && thickness != 0 && proportion >= 0.5 && !markerVisible) {
			return endValue;
		}

		double startUValue = Double.NaN;
		double endUValue = Double.NaN;

		// Missing or out-of-range second derivatives stay NaN, which makes the spline result NaN.
		if (getUColumn() != null && (startIndex >= 0 && startIndex < getUColumn().length))
		{
			startUValue = getUColumn()[startIndex];
		}

		if (getUColumn() != null && (endIndex >= 0 && endIndex < getUColumn().length))
		{
			endUValue = getUColumn()[endIndex];
		}

		// get the interpolated value
		return calculateSplineValue(proportion, startIndex, startValue, endIndex, endValue, startUValue, endUValue);
	}
	//endregion

	//region CalculateSplineValue
	/**
	 * Gets the interpolated value.
	 * @param proportion The proportion. A real number from 0 to 1 that represents how far between the startIndex and endIndex the point for which the value should be returned lies. 0 means the start index and 1 the end index.
	 * @param startIndex Zero-based index of the start.
	 * @param startValue The start value.
	 * @param endIndex Zero-based index of the end.
	 * @param endValue The end value.
	 * @param uStartValue The start value of the u variable.
	 * @param uEndValue The end value of the u variable.
	 * @return The interpolated value.
	*/
	private double calculateSplineValue(double proportion, double startIndex, double startValue, double endIndex, double endValue, double uStartValue, double uEndValue)
	{
		double indexDiff = endIndex - startIndex;
		double indexToCalculate = startIndex + indexDiff * (proportion);
		// Example: start 2, end 3, proportion 0.25 gives fromEnd = 0.75 and fromStart = 0.25. Equal indices
		// divide by zero and give NaN.
		double fromEnd = (endIndex - indexToCalculate) / indexDiff;
		double fromStart = (indexToCalculate - startIndex) / indexDiff;

		// final "y" value of what we'll return
		return (fromEnd * startValue) + (fromStart * endValue) + ((((fromEnd * fromEnd * fromEnd) - fromEnd) * uStartValue) + (((fromStart * fromStart * fromStart) - fromStart) * uEndValue)) * (indexDiff * indexDiff) / 6;
	}
	//endregion

	//region GetBucketPosition

	/**
	 * Returns the offset of the point relative to its bucket when calculating the spline approximation.
	 * @param xAxis The x axis.
	 * @param windowRect The window rectangle.
	 * @param viewport The viewport.
	*/
	public double getOffset(CategoryAxisBaseImplementation xAxis, Rect windowRect, Rect viewport)
	{
		CategoryMode catMode = this.preferredCategoryMode(xAxis);
		// The preferred mode is used unless it asks for MODE0 while the axis is not in MODE0; then
		// it is moved to MODE1, centring points in their categories.
		if (catMode == CategoryMode.MODE0 && xAxis.getCategoryMode() != CategoryMode.MODE0)
		{
			catMode = CategoryMode.MODE1;
		}

		double offset = 0;
		switch (catMode)
		{
			case MODE0:
				offset = 0;

				break;
			case MODE1:
				// Half a category width moves each point to the centre of its category.
				offset = xAxis.getCategorySize(windowRect, viewport) * 0.5;
				break;

			case MODE2:
				offset = xAxis.getGroupCenter(getIndex(), windowRect, viewport);
				break;
		}

		// The offset is negated on an inverted axis so it moves toward the category centre in
		// screen space.
		if (xAxis.getIsInverted())
		{
			offset = -offset;
		}

		return offset;
	}
	//endregion

	//region SplineType
	/**
	 * Specifies the SplineType type. 
	*/
	public SplineType setSplineType(SplineType value)
	{
		this.setValue(SplineSeriesBaseImplementation.splineTypeProperty, value);
		return value;
	}
	public SplineType getSplineType()
	{
		return (SplineType)this.getValue(SplineSeriesBaseImplementation.splineTypeProperty);
	}
	//endregion

	//region SplineFitMustBeRecalculated
	/**
	 * Invoked when data from the series has changed.
	*/
	protected void splineFitMustBeRecalculated()
	{
		// A null column forces a refit on the next prepareFrame at bucket size 1.
		setUColumn(null);
	}
	//endregion

	//region PropertyUpdatedOverride
	/**
	 * Handles when a property on the series object is changed.
	 * @param sender The source of the event.
	 * @param propertyName The name of the property that was changed.
	 * @param oldValue The old value .
	 * @param newValue The new value .
	*/
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// Changes to the data source or value column make the fitted derivatives stale, so they
		// are dropped before the base class handles the change.
		if ("ValueColumn".equals(propertyName) || "FastItemsSource".equals(propertyName))
		{
			splineFitMustBeRecalculated();
		}
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (SplineTypePropertyName.equals(propertyName))
		{
			// A new spline type changes the end conditions, so the fit is dropped and the series
			// and its thumbnail are redrawn.
			splineFitMustBeRecalculated();
			renderSeries(false);
			notifyThumbnailAppearanceChanged();
		}
	}
	//endregion

	//region DataUpdatedOverride
	/**
	 * Provides handling for changes to the series underlying data.
	 * @param action The action.
	 * @param startPosition The start position.
	 * @param itemsAffected Items affected.
	 * @param propertyName Name of the property.
	*/
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int startPosition, int itemsAffected, String propertyName)
	{
		// Any data change makes the fit stale; it is cleared before base handling, which may start
		// a redraw that refits.
		splineFitMustBeRecalculated();
		super.dataUpdatedOverride(action, startPosition, itemsAffected, propertyName);
	}
	//endregion

	//endregion
}

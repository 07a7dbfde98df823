/*
 * Turns open/high/low/close columns into OHLC bars or candlesticks, with an optional trend line
 * drawn over them. When data changes, the view's bucket calculator regroups items and the trend
 * line manager is told. prepareFrame then fills a CategoryFrame with pixel buckets laid out as {x,
 * open, high, low, close} and trend points. renderFrame draws those buckets in one of two ways. If
 * a category style override supplies arguments, each bucket gets its own Path; otherwise bars go
 * into two shared geometry groups, chosen per bar by comparing its open and close. The frames, the
 * view field and the render manager's fill settings are shared state across these calls.
 */
package com.lorvotor.controls;

class FinancialPriceSeriesImplementation extends FinancialSeriesImplementation {

/**
 * Set from onViewCreated; every method that calls getFinancialPriceView() depends on that call
 * having already happened.
 */
private FinancialPriceSeriesView _financialPriceView;

@Override
protected SeriesView createView(){

	// The base class passes this view back to onViewCreated, which stores it in the typed field.
	return new FinancialPriceSeriesView(this);
}
@Override
public void onViewCreated(SeriesView view)
{
	super.onViewCreated(view);
	// The cast assumes the view came from createView above, which always builds a
	// FinancialPriceSeriesView.
	setFinancialPriceView((FinancialPriceSeriesView)view);
}
public FinancialPriceSeriesView setFinancialPriceView(FinancialPriceSeriesView value)
{

	// Returns the argument it was given rather than reading the field back.
	this._financialPriceView = value;
	return value;
}
public FinancialPriceSeriesView getFinancialPriceView()
{

	return this._financialPriceView;
}

/**
 * Initializes a new instance of the **FinancialPriceSeries** class.
 */
public FinancialPriceSeriesImplementation()
{
	// Each instance gets its own previous, transition and current frames, so frames are never
	// shared between series.
	this.setDefaultStyleKey(FinancialPriceSeriesImplementation.class);
	previousFrame = new CategoryFrame(5);
	transitionFrame = new CategoryFrame(5);
	currentFrame = new CategoryFrame(5);
}

public TrendLineType setTrendLineType(TrendLineType value)
{
	// Like the other setters here, this returns the value passed in, not the stored value read
	// back through getValue.
	this.setValue(FinancialPriceSeriesImplementation.trendLineTypeProperty,  value);
	return value;
}

public TrendLineType getTrendLineType()
{
	return (TrendLineType)this.getValue(FinancialPriceSeriesImplementation.trendLineTypeProperty);
}

/**
 *  Gets/sets which trend line should be displayed for the series. Default is None.
 */
public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(TrendLineType.NONE,
	 new  PropertyChangedCallback() 
	 {
		 // Each registered property has a change callback that forwards the old and new values
		 // under the property's name. The names match the cases handled in
		 // propertyUpdatedOverride.
		 public void invoke(DependencyObject sender,  DependencyPropertyChangedEventArgs e)
		 {
			 ((FinancialPriceSeriesImplementation)sender).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue());
		 } 
	}));			public Brush setTrendLineBrush(Brush value)
{
	this.setValue(FinancialPriceSeriesImplementation.trendLineBrushProperty,  value);
	return value;
}

public Brush getTrendLineBrush()
{
	return (Brush)this.getValue(FinancialPriceSeriesImplementation.trendLineBrushProperty);
}

/**
 *  Gets/sets the color of the trend line.
 */
public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(null,
	 new  PropertyChangedCallback() 
	 {
		 public void invoke(DependencyObject sender,  DependencyPropertyChangedEventArgs e)
		 {
			 ((FinancialPriceSeriesImplementation)sender).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue());
		 } 
	}));			public Brush setActualTrendLineBrush(Brush value)
{
	this.setValue(FinancialPriceSeriesImplementation.actualTrendLineBrushProperty,  value);
	return value;
}

public Brush getActualTrendLineBrush()
{
	return (Brush)this.getValue(FinancialPriceSeriesImplementation.actualTrendLineBrushProperty);
}

/**
 *  Gets/sets the effective color of the trend line.
 */
public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(null,
	 new  PropertyChangedCallback() 
	 {
		 public void invoke(DependencyObject sender,  DependencyPropertyChangedEventArgs e)
		 {
			 ((FinancialPriceSeriesImplementation)sender).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue());
		 } 
	}));			public double setTrendLineThickness(double value)
{
	this.setValue(FinancialPriceSeriesImplementation.trendLineThicknessProperty,  value);
	return value;
}

public double getTrendLineThickness()
{
	// The cast unboxes the stored Double, so a null value here would throw.
	return (double)this.getValue(FinancialPriceSeriesImplementation.trendLineThicknessProperty);
}

/**
 *  Gets/sets the thickness of the trend line.
 */
public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.5),
	 new  PropertyChangedCallback() 
	 {
		 // The default thickness is 1.5 converted by DeviceUtils.toPixelUnits when the class
		 // loads, so it scales with the device rather than being a fixed pixel count.
		 public void invoke(DependencyObject sender,  DependencyPropertyChangedEventArgs e)
		 {
			 ((FinancialPriceSeriesImplementation)sender).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue());
		 } 
	}));			public LineCapType setTrendLineDashCap(LineCapType value)
{
	this.setValue(FinancialPriceSeriesImplementation.trendLineDashCapProperty,  value);
	return value;
}

public LineCapType getTrendLineDashCap()
{
	return (LineCapType)this.getValue(FinancialPriceSeriesImplementation.trendLineDashCapProperty);
}

/**
 *  Gets/sets the TrendLineDashCap for the description line shape.
 */
public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", LineCapType.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(LineCapType.FLAT,
	 new  PropertyChangedCallback() 
	 {
		 public void invoke(DependencyObject sender,  DependencyPropertyChangedEventArgs e)
		 {
			 ((FinancialPriceSeriesImplementation)sender).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue());
		 } 
	}));			public DoubleCollection setTrendLineDashArray(DoubleCollection value)
{
	this.setValue(FinancialPriceSeriesImplementation.trendLineDashArrayProperty,  value);
	return value;
}

public DoubleCollection getTrendLineDashArray()
{
	return (DoubleCollection)this.getValue(FinancialPriceSeriesImplementation.trendLineDashArrayProperty);
}

/**
 *  Gets/sets the TrendLineDashArray for the description line shape.
 */
public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(new  PropertyChangedCallback() 
	 {
		 // Unlike the other properties, this metadata is built only from the callback, with no
		 // default value argument.
		 public void invoke(DependencyObject sender,  DependencyPropertyChangedEventArgs e)
		 {
			 ((FinancialPriceSeriesImplementation)sender).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue());
		 } 
	}));			public int setTrendLinePeriod(int value)
{
	this.setValue(FinancialPriceSeriesImplementation.trendLinePeriodProperty,  value);
	return value;
}

public int getTrendLinePeriod()
{
	return (int)this.getValue(FinancialPriceSeriesImplementation.trendLinePeriodProperty);
}

/**
 *  Gets/sets the period used in the calculation of the trend line.
 */
public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(7,
	 new  PropertyChangedCallback() 
	 {
		 // The default period is 7. It is passed straight to TrendLineManager.prepareLine in
		 // prepareFrame.
		 public void invoke(DependencyObject sender,  DependencyPropertyChangedEventArgs e)
		 {
			 ((FinancialPriceSeriesImplementation)sender).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue());
		 } 
	}));			public int setTrendLineZIndex(int value)
{
	this.setValue(FinancialPriceSeriesImplementation.trendLineZIndexProperty,  value);
	return value;
}

public int getTrendLineZIndex()
{
	return (int)this.getValue(FinancialPriceSeriesImplementation.trendLineZIndexProperty);
}

/**
 *  Gets/sets the position of the trend line in ZOrder.
 */
public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(1001,
	 new  PropertyChangedCallback() 
	 {
		 // The default z-index is 1001.
		 public void invoke(DependencyObject sender,  DependencyPropertyChangedEventArgs e)
		 {
			 ((FinancialPriceSeriesImplementation)sender).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue());
		 } 
	}));

/**
 * Equals the name handled by the "DisplayType" case in propertyUpdatedOverride.
 */
public static final String DisplayTypePropertyName = "DisplayType";

/**
 * Smallest half-width, in pixels, used for a bar. Every bar is therefore at least 6 pixels wide
 * from left to right.
 */
private static final double MIN_WIDTH = 3.0;

@Override
protected void dataUpdatedOverride(FastItemsSourceEventAction action,  int position,  int count,  String propertyName)
{
	// The sorting axis is notified before the buckets are recalculated, so the later steps work
	// from the axis's updated state.
	if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
	{
		((ISortingAxis)this.getXAxis()).notifyDataChanged();
	}
	// Buckets are recalculated before the trend line manager sees the change. prepareFrame later
	// reads the first bucket, the last bucket and the bucket size from this calculator.
	getFinancialPriceView().getBucketCalculator().calculateBuckets(getResolution());
	getFinancialPriceView().getTrendLineManager().dataUpdated(action, position, count, propertyName);

	//flag the yAxis to recalculate its range next time range is requested.
	if (this.getYAxis() != null)
	this.getYAxis().updateRange();
	// Passing true asks for a full re-render after the data change, whereas trend line property
	// changes pass false.
	this.renderSeries(true);
}

public PriceDisplayType setDisplayType(PriceDisplayType value)
{
	this.setValue(FinancialPriceSeriesImplementation.displayTypeProperty,  value);
	return value;
}

public PriceDisplayType getDisplayType()
{
	return (PriceDisplayType)this.getValue(FinancialPriceSeriesImplementation.displayTypeProperty);
}

/**
 *  Gets/sets the display type for this series object.
 */
public static DependencyProperty displayTypeProperty = DependencyProperty.register("DisplayType", PriceDisplayType.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(PriceDisplayType.CANDLESTICK,
	 new  PropertyChangedCallback() 
	 {
		 // DisplayType switches between OHLC and CANDLESTICK drawing in both render paths. The
		 // default is CANDLESTICK.
		 public void invoke(DependencyObject sender,  DependencyPropertyChangedEventArgs e)
		 {
			 ((FinancialPriceSeriesImplementation)sender).raisePropertyChanged("DisplayType", e.getOldValue(), e.getNewValue());
		 } 
	}));			@Override
protected void propertyUpdatedOverride(Object sender,  String propertyName,  Object oldValue,  Object newValue)
{
	switch (propertyName != null ? propertyName : "")
	{
	case "XAxis":
		// Handled before calling super so the trend line manager matches the new x axis before the
		// later propertyUpdated call checks it.
		getFinancialPriceView().selectTrendlineManager();
		break;
	}
	super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	// Only when the manager reports that it used the property does the series re-render and
	// refresh its thumbnail.
	if (getFinancialPriceView().getTrendLineManager() != null && getFinancialPriceView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
	{
		renderSeries(false);
		notifyThumbnailAppearanceChanged();
	}
	switch (propertyName != null ? propertyName : "")
	{
	case "TrendLineType":
		// A trend type change only refreshes the thumbnail here. The trend points themselves are
		// rebuilt in the next prepareFrame, which reads getTrendLineType().
		notifyThumbnailAppearanceChanged();
		break;
	case "TrendLineBrush":
		// Reapplies indexed brushes, which ends in updateTrendlineBrush when the series has a
		// non-negative index.
		updateIndexedProperties();
		break;
	case "DisplayType":
		//If we have already been rendered, we must refresh ItemBrush and ItemOutline
		if (this.getRootCanvas() != null)
		{
			updatePathBrushes();

			//the coordinates stored in the current frame are now stale, so bump its version and re-render it.
			currentFrame.incrementFrameVersion();
			// In separate mode, renderFrame rebuilds path geometry only when checkFrameDirty
			// reports the frame as changed, so the version bump is what forces the new shape.
			renderFrame(currentFrame, getFinancialPriceView());
		}
		notifyThumbnailAppearanceChanged();
		break;
	}
}
private void updatePathBrushes()
{
	getFinancialPriceView().updatePathBrushes();

	// The thumbnail is optional; when it exists it must swap brushes too, or it would keep the old
	// display type's look.
	if (getThumbnailView() != null)
	{
		((FinancialPriceSeriesView)getThumbnailView()).updatePathBrushes();
	}
}
@Override
public AxisRange getRange(AxisImplementation axis)
{
	// A range is given only for this series' own y axis, and only when both the lowest low and the
	// highest high are real numbers. In every other case null is returned.
	if (null != axis && axis == getYAxis() && null != getLowColumn() && !Double.isNaN((double)getLowColumn().getMinimum()) && null != getHighColumn() && !Double.isNaN((double)getHighColumn().getMaximum()))
	{
		return new AxisRange((double)getLowColumn().getMinimum(), (double)getHighColumn().getMaximum());
	}
	return null;
}
@Override
public boolean scrollIntoView(Object item)
{
		// An item that is not in the source, or a missing source, gives -1. The window is then
		// left alone and the method returns false.
		int index = this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;

		Rect window = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();
		// Scaling against a 0..1 viewport and window puts the item's position in the same
		// fractional space as the window rect.
		Rect unitViewport = new Rect(0, 0, 1, 1);
		Rect effectiveViewport = getEffectiveViewportForUnitViewport(this.getView());
		if (index >= 0 && window != null && viewport != null)
		{
			ScalerParamsImplementation xParams;
			ScalerParamsImplementation yParams;

			if (this.getXAxis() != null)
			{
				xParams = new ScalerParamsImplementation(unitViewport, unitViewport, this.getXAxis().getIsInverted(), effectiveViewport);

				double cx = this.getXAxis().getScaledValue(index, xParams);

				// The window is nudged only when the item falls in the outer 10% at either side.
				// For example, with left 0.2 and width 0.5, cx = 0.22 is below 0.25, so it becomes
				// 0.42 and the window's x is set to 0.42 - 0.25 = 0.17.
				if (cx < window._left + 0.1 * window._width)
				{
					cx += 0.4 * window._width;
				}

				if (cx > window._right - 0.1 * window._width)
				{
					cx -= 0.4 * window._width;
				}

				// Without a nudge, this centres the window on cx; for example, cx = 0.5 and width
				// 0.4 give x = 0.3.
				window.setX(cx - 0.5 * window._width);

			}

			// The index is checked against both column counts, because the item's position in the
			// source may not exist in a shorter column.
			if (this.getYAxis() != null && this.getLowColumn() != null && this.getHighColumn() != null && index < this.getLowColumn().getCount() && index < this.getHighColumn().getCount())
			{
				yParams = new ScalerParamsImplementation(unitViewport, unitViewport, this.getYAxis().getIsInverted(), effectiveViewport);

				double y1 = this.getYAxis().getScaledValue((double)this.getLowColumn().getItem(index), yParams);
				double y2 = this.getYAxis().getScaledValue((double)this.getHighColumn().getItem(index), yParams);

				if (!Double.isNaN(y1) && !Double.isNaN(y2))
				{
					double dy = Math.abs(y1 - y2);

					// If the bar's low-to-high span is taller than the window, the window grows to
					// that span and starts at the smaller of the two scaled values. Otherwise the
					// window keeps its height and is positioned using the low value only, the same
					// way x is.
					if (window._height < dy)
					{
						window.setHeight(dy);
						window.setY(Math.min(y1, y2));
					}
					else
					{
						if (y1 < window._top + 0.1 * window._height)
						{
							y1 += 0.4 * window._height;
						}

						if (y1 > window._bottom - 0.1 * window._height)
						{
							y1 -= 0.4 * window._height;
						}

						window.setY(y1 - 0.5 * window._height);
					}
				}
			}

			// The new window goes through the sync link rather than being set directly, so linked
			// viewers receive it as well.
			this.getSyncLink().windowNotify(this.getSeriesViewer(),window);
		}

		// Returns true whenever the item was found, even if a null window or viewport meant
		// nothing was moved.
		return index >= 0;
}
@Override
public boolean validateSeries(Rect viewport, Rect window, SeriesView view)
{
	boolean isValid = super.validateSeries(viewport, window, view);

	// All four price columns are required; missing any one of them marks the series invalid,
	// whatever the base class decided.
	if (this.getOpenColumn() == null || this.getCloseColumn() == null || this.getHighColumn() == null || this.getLowColumn() == null)
	{
		isValid = false;
	}

	return isValid;
}

private float convertToSingle(double d)
{
	// This narrowing cast loses precision; prices are stored in buckets as floats.
	return (float)d;
}
class PrepareFrameCapture
{
/**
 * Anonymous classes can only read effectively final locals, so the values the scaling callbacks
 * need are kept in this mutable holder instead.
 */
public Rect viewportRect;
public ScalerParamsImplementation xParams;
public ScalerParamsImplementation yParams;
public double offset;
public FinancialSeriesView view;
}
@Override
public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
{
	// The view goes into the holder before super.prepareFrame so the trend callbacks and the
	// resolution parameters read this same view.
	PrepareFrameCapture captured = new PrepareFrameCapture();
		captured.view = view;
	super.prepareFrame(frame, captured.view);

	Rect window = captured.view.getWindowRect();
	captured.viewportRect = captured.view.getViewport();
	Rect effectiveViewport = getEffectiveViewport(captured.view);

	CategoryAxisBaseImplementation xaxis = this.getXAxis();
	NumericYAxisImplementation yaxis = this.getYAxis();

	// Both scalers use the real window and viewport, unlike scrollIntoView's unit rects, so the
	// values they produce are pixel positions.
	captured.xParams = new ScalerParamsImplementation(window, captured.viewportRect, xaxis.getIsInverted(), effectiveViewport);
	captured.yParams = new ScalerParamsImplementation(window, captured.viewportRect, yaxis.getIsInverted(), effectiveViewport);

	// Buckets, markers and trend points are cleared before the early return below, so an
	// out-of-sync sorting axis leaves an empty frame and nothing stale.
	frame.buckets.clear();
	frame.markers.clear();

	frame.trend.clear();

	captured.offset = 0;
	ISortingAxis sortingXAxis = (ISortingAxis)Caster.dynamicCast(this.getXAxis(),ISortingAxis.class);
	// If the sorting axis's index list does not match the item count, it has not caught up with
	// the data, and the frame is left empty with an offset of 0.
	if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
	{
		return;
	}

	// The offset is added to each bucket's pixel x below, and it is also handed to the trend line
	// through TrendResolutionParams.
	captured.offset = getOffset(window, captured.viewportRect, effectiveViewport);
	FinancialPriceSeriesView priceSeriesView = (FinancialPriceSeriesView)Caster.dynamicCast(captured.view, FinancialPriceSeriesView.class);

//TODO separate trend line prepare from bucket prepare
	if (this.getTrendLineType() != TrendLineType.NONE)
	{
		// The array is sized by the item count and filled in the typical column's enumeration
		// order.
		double[] typical = new double[this.getFastItemsSource().getCount()];
		int theTypicalIndex = 0;
		IEnumerator__1<Double> en = this.getTypicalColumn().getEnumerator();
		while (en.moveNext())
		{
			double theTypical = en.getCurrent();
			typical[theTypicalIndex] = theTypical;
			theTypicalIndex++;
		}

		// The trend line manager receives raw typical values and uses these two callbacks to turn
		// each x and y into pixels with the same scalers as the buckets.
		getFinancialPriceView().getTrendLineManager().prepareLine(frame.trend, this.getTrendLineType(), ArrayCaster.toIListDouble(typical), this.getTrendLinePeriod()


			,new Func__2<Double, Double>() 
			{
				@Override
				public Double invoke(Double arg1) {
						
						return FinancialPriceSeriesImplementation.this.getXAxis().getScaledValue(arg1.doubleValue(), captured.xParams);}
			}

			,new Func__2<Double, Double>() 
				{
					@Override
					public Double invoke(Double arg1) {
						return FinancialPriceSeriesImplementation.this.getYAxis().getScaledValue(arg1.doubleValue(), captured.yParams);}
				}

			, (new Object()
				{
				public TrendResolutionParams invoke()
				{
					// This anonymous object is invoked right away, so the parameters capture the
					// bucket range, offset and resolution as they are when prepareLine is called.
					TrendResolutionParams ret = new TrendResolutionParams();
					ret.setBucketSize(captured.view.getBucketCalculator().getBucketSize());
					ret.setFirstBucket(captured.view.getBucketCalculator().getFirstBucket());

					ret.setLastBucket(captured.view.getBucketCalculator().getLastBucket());
					ret.setOffset(captured.offset);
					ret.setResolution(
						FinancialPriceSeriesImplementation.this.getResolution());
					ret.setViewport(captured.viewportRect);
					return ret;
				}
				}.invoke()));

	}

	// The unscaled distance between pixels 1 and 2 is how much x one pixel covers. For example, if
	// pixel 1 maps to 10.0 and pixel 2 to 10.5, the span is 0.5.
	float singlePixelSpan = convertToSingle(this.getXAxis().getUnscaledValue(2, captured.xParams) - this.getXAxis().getUnscaledValue(1, captured.xParams));

	// The bucket range is inclusive of the last bucket. On a sorting axis, the merge loop below
	// also advances i, so merged items are not visited twice.
	for (int i = captured.view.getBucketCalculator().getFirstBucket(); i <= captured.view.getBucketCalculator().getLastBucket(); i++)
	{

		float[] bucket;
		if (sortingXAxis != null)
		{
			// On a sorting axis, a bucket number is a position in sorted order, and it is mapped
			// through the sorted indices to the item's source index.
			int index = sortingXAxis.getSortedIndices().inner[i];

			double bucketX = sortingXAxis.getUnscaledValueAt(index);

			float open = convertToSingle((double)this.getOpenColumn().getItem(index));
			float high = convertToSingle((double)this.getHighColumn().getItem(index));
			float low = convertToSingle((double)this.getLowColumn().getItem(index));
			float close = convertToSingle((double)this.getCloseColumn().getItem(index));

			float currentOpen = open;
			float currentHigh = high;
			float currentLow = low;
			float currentClose = close;

			double currentX = bucketX;

			// merge the following items that fall within one pixel of this one
			while (i < captured.view.getBucketCalculator().getLastBucket())
			{
				// Looks ahead to the next item in sorted order. With bucketX 10.0 and a span of
				// 0.5, an item at 10.3 is merged, but one at 10.6 stops the loop and starts its
				// own bucket.
				index = sortingXAxis.getSortedIndices().inner[i + 1];
				currentX = sortingXAxis.getUnscaledValueAt(index);
				if (currentX - bucketX > singlePixelSpan)
				{
					break;
				}

				// i is advanced only for items that are merged, so the outer loop resumes at the
				// first item that was not merged.
				i++;

				// The merged bucket keeps the first item's open, the largest high, the smallest
				// low and the last merged item's close.
				currentHigh = Math.max(currentHigh, convertToSingle((double)this.getHighColumn().getItem(index)));
				currentLow = Math.min(currentLow, convertToSingle((double)this.getLowColumn().getItem(index)));
				currentClose = convertToSingle((double)this.getCloseColumn().getItem(index));
			}

			// A NaN x stays NaN, and the bucket is then dropped by the isNaN check below.
			double xVal = Double.NaN;
			if (!Double.isNaN(bucketX))
			{
				xVal = this.getXAxis().getScaledValue(bucketX, captured.xParams);
			}

			// In this branch x is already in pixels, but the four prices are still raw values
			// until the y scaling below.
			bucket = new float[] {convertToSingle(xVal), currentOpen, currentHigh, currentLow, currentClose};
		}
		else
		{
			// Without a sorting axis, the calculator supplies the bucket, and its x is still
			// unscaled.
			bucket = captured.view.getBucketCalculator().getBucketizerBucket(i);
		}
		// Buckets with a NaN x are skipped entirely, so frame.buckets may hold fewer entries than
		// the bucket range covers.
		if (!Float.isNaN(bucket[0]))
		{
			// The sorting-axis branch above already scaled x, so it only needs the offset; scaling
			// it again here would double-convert.
			if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
			{
				bucket[0] = (float)(bucket[0] + captured.offset);
			}
			else
			{
				// Other axes scale the calculator's raw x here and then add the offset.
				bucket[0] = (float)(xaxis.getScaledValue(bucket[0], captured.xParams) + captured.offset);
			}

			// Slots 1 to 4 are open, high, low and close. All four are converted to pixel y in
			// place, so the render methods only work with pixel values.
			bucket[1] = (float)yaxis.getScaledValue(bucket[1], captured.yParams);

			bucket[2] = (float)yaxis.getScaledValue(bucket[2], captured.yParams);

			bucket[3] = (float)yaxis.getScaledValue(bucket[3], captured.yParams);

			bucket[4] = (float)yaxis.getScaledValue(bucket[4], captured.yParams);
			// The stored array is the one built or returned above, now holding pixel values.
			frame.buckets.add(bucket);
		}
	}
}

@Override
public void clearRendering(boolean wipeClean, SeriesView view)
{
	super.clearRendering(wipeClean, view);
	FinancialPriceSeriesView financialPriceView = (FinancialPriceSeriesView)Caster.dynamicCast(view, FinancialPriceSeriesView.class);
	// The cast result is used without a null check, so the view passed in must be a
	// FinancialPriceSeriesView.
	financialPriceView.clearPriceSymbols();

	if (wipeClean)
	{
		// Price symbols are cleared on every call, but reusable shapes are dropped only for a full
		// wipe.
		financialPriceView.getShapes().setCount(0);
	}

	if (financialPriceView.getTrendLineManager() != null)
	{
		// The trend line manager can be null, so it is checked before its points are cleared.
		financialPriceView.getTrendLineManager().clearPoints();
	}
}

@Override
protected boolean getHasIndividualElements()
{
	// Returning true marks each bar as an individual element.
	return true;
}
@Override
public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
{
	super.renderFrame(frame, view);
	if (this.getXAxis() != null && this.getYAxis() != null)
	{
		boolean theIsDirty = false;

		// The frame version is recorded as soon as it is found dirty, so the same frame counts as
		// dirty only once.
		if (view.checkFrameDirty(frame))
		{
			theIsDirty = true;
			view.updateFrameVersion(frame);
		}
		// The bucket size and first bucket are given so category style overrides can map rendered
		// buckets back to source items.
		renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.FinancialSeries.GetCategoryItems")
			{
				@Override
				public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
				{
					return FinancialPriceSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
				}
			}, getBucketSize(view), getFirstBucket(view));
		// A non-null override argument object is the only thing that selects one Path per bar over
		// the grouped geometry.
		boolean areStylesOverriden = false;
		AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
		if (null != args)
		{
			areStylesOverriden = true;
		}
		FinancialPriceSeriesView priceSeriesView = (FinancialPriceSeriesView)Caster.dynamicCast(view,FinancialPriceSeriesView.class);
		// Separate mode is reset to false on every frame; renderSeparate turns it back on when it
		// runs.
		priceSeriesView.clearGroupedPriceSymbols();
		priceSeriesView.setSeparateMode(false);
		if (priceSeriesView.getTrendLineManager() != null)
		{
			priceSeriesView.getTrendLineManager().clearPoints();
		}

		//TODO separate trend line render from bucket render
		if (getTrendLineType() != TrendLineType.NONE)
		{
			// The trend line is drawn from frame.trend, which prepareFrame fills only when the
			// trend type is not NONE.
			priceSeriesView.getTrendLineManager().rasterizeTrendLine(frame.trend);
		}
		// Only the separate path is told whether the frame is dirty; the grouped path rebuilds its
		// geometry every time.
		if (areStylesOverriden)
		{
			renderSeparate(frame, view, theIsDirty);
		}
		else
		{
			// Per-bar shapes are dropped first so a previous separate-mode render leaves no paths
			// behind.
			priceSeriesView.getShapes().setCount(0);
			renderCombinedGrouping(frame, view);
		}
	}
}

@Override
public double getItemSpan()
{
	// Uses the same half group width and MIN_WIDTH floor as both render methods, so the reported
	// span matches the drawn bars.
	double width = this.getXAxis().getGroupSize(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView())) / 2;
	width = Math.max(width, MIN_WIDTH);

	return width;
}
class RenderSeparateCapture
{
/**
 * Filled again for each bucket and read by the LineSegment factories. Low is a plain local because
 * no factory in renderSeparate reads it.
 */
public double left;
public double center;
public double right;
public double open;
public double high;
public double close;
}
private void renderSeparate(CategoryFrame frame, FinancialSeriesView view, boolean dirty)
{
	// Each bucket that passes the NaN check takes the next shape from the view's collection, which
	// keeps Paths aligned across frames.
	RenderSeparateCapture captured = new RenderSeparateCapture();
	PriceDisplayType displayType = getDisplayType();
	Rect final_ = getEffectiveViewport(view);
	// The group size is halved into a half-width, so left = x - width and right = x + width. A
	// group size of 4 gives 2, which MIN_WIDTH then raises to 3.
	double width = this.getXAxis().getGroupSize(view.getWindowRect(), view.getViewport(), final_) / 2;
	width = Math.max(width, MIN_WIDTH);
	FinancialPriceSeriesView priceView = (FinancialPriceSeriesView)Caster.dynamicCast(view, FinancialPriceSeriesView.class);
	priceView.setSeparateMode(true);
	List__1<float[]> buckets = frame.buckets;

	int count = 0;
	int valueCount = this.getFastItemsSource().getCount();
	CategoryAxisBaseImplementation xAxis = this.getXAxis();
	ScalerParamsImplementation xParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), xAxis.getIsInverted(), final_);

	Brush brush = this.getActualBrush();
	Brush negativebrush = this.getNegativeBrush();
	// With no negative brush set, negative bars use the same brush as positive ones.
	if (negativebrush == null)
	{
		negativebrush = brush;
	}

	// Walks frame.buckets, which already holds only entries with a real x and prices in pixels.
	for (int i = 0; i < buckets.getCount(); i++)
	{
		captured.left = ((float[][])buckets.inner)[i][0] - width;
		captured.center = ((float[][])buckets.inner)[i][0];
		captured.right = ((float[][])buckets.inner)[i][0] + width;
		captured.open = ((float[][])buckets.inner)[i][1];
		captured.high = ((float[][])buckets.inner)[i][2];
		double low = ((float[][])buckets.inner)[i][3];
		captured.close = ((float[][])buckets.inner)[i][4];
		// A bar with any NaN price is skipped without taking a shape, so count is the number of
		// bars actually drawn.
		if (Double.isNaN(captured.open) || Double.isNaN(captured.high) || Double.isNaN(low) || Double.isNaN(captured.close))
		{
			continue;
		}
		// Shapes are taken by the running count, not by i, so skipped buckets leave no gaps in the
		// shape collection.
		Path p = (Path)priceView.getShapes().getItem(count);

		count++;
		// The comparison uses scaled pixel y, not raw prices, because prepareFrame already
		// converted them.
		boolean negative = captured.open < captured.close;
		PathGeometry pg = new PathGeometry();
		//only re-render when the frame is dirty.
		if (dirty)
		{
			// Path geometry is built only for dirty frames; when the frame is clean the existing
			// Path keeps its data.
			switch (displayType)
			{
				// An OHLC bar is three figures: an open tick from left to centre, a vertical
				// low-to-high line at the centre, and a close tick from centre to right.
				case OHLC:
				{
					PathFigure pf1 = new PathFigure();

					pf1.setStartPoint(new Point(captured.left, captured.open));
					pf1.getSegments().add((new Object()
						{
						public LineSegment invoke()
						{
							LineSegment ret = new LineSegment();
							ret.setPoint(new Point(captured.center, captured.open));
							return ret;
						}
						}.invoke()));

					PathFigure pf2 = new PathFigure();
					pf2.setStartPoint(new Point(captured.center, low));
					pf2.getSegments().add((new Object()
						{
						public LineSegment invoke()
						{
							LineSegment ret = new LineSegment();
							ret.setPoint(new Point(captured.center, captured.high));
							return ret;
						}
						}.invoke()));

					PathFigure pf3 = new PathFigure();
					pf3.setStartPoint(new Point(captured.center, captured.close));
					pf3.getSegments().add((new Object()
						{
						public LineSegment invoke()
						{
							LineSegment ret = new LineSegment();
							ret.setPoint(new Point(captured.right, captured.close));
							return ret;
						}
						}.invoke()));

					pg.getFigures().add(pf1);
					pg.getFigures().add(pf2);
					pg.getFigures().add(pf3);

					break;
				}
				// A candlestick is a lower wick, a closed rectangle for the body, and an upper
				// wick.
				case CANDLESTICK:
				{
					// The swap makes open the larger pixel y of the two. The lower wick then runs
					// from low to that edge and the body spans close to open. For example, open 80
					// and close 120 become open 120 and close 80.
					if (negative)
					{
						double temp = captured.open;
						captured.open = captured.close;
						captured.close = temp;
					}

					PathFigure pf1 = new PathFigure();

					pf1.setStartPoint(new Point(captured.center, low));
					pf1.getSegments().add((new Object()
						{
						public LineSegment invoke()
						{
							LineSegment ret = new LineSegment();
							ret.setPoint(new Point(captured.center, captured.open));
							return ret;
						}
						}.invoke()));

					PathFigure pf2 = new PathFigure();
					// Starts and ends at (left, close), which closes the four-sided body outline.
					pf2.setStartPoint(new Point(captured.left, captured.close));

					pf2.getSegments().add((new Object()
						{
						public LineSegment invoke()
						{
							LineSegment ret = new LineSegment();
							ret.setPoint(new Point(captured.right, captured.close));
							return ret;
						}
						}.invoke()));

					pf2.getSegments().add((new Object()
						{
						public LineSegment invoke()
						{
							LineSegment ret = new LineSegment();
							ret.setPoint(new Point(captured.right, captured.open));
							return ret;
						}
						}.invoke()));

					pf2.getSegments().add((new Object()
						{
						public LineSegment invoke()
						{
							LineSegment ret = new LineSegment();
							ret.setPoint(new Point(captured.left, captured.open));
							return ret;
						}
						}.invoke()));
					pf2.getSegments().add((new Object()
						{
						public LineSegment invoke()
						{
							LineSegment ret = new LineSegment();
							ret.setPoint(new Point(captured.left, captured.close));
							return ret;
						}
						}.invoke()));

					PathFigure pf3 = new PathFigure();
					pf3.setStartPoint(new Point(captured.center, captured.close));
					pf3.getSegments().add((new Object()
						{
						public LineSegment invoke()
						{
							LineSegment ret = new LineSegment();
							ret.setPoint(new Point(captured.center, captured.high));
							return ret;
						}
						}.invoke()));

					pg.getFigures().add(pf1);
					pg.getFigures().add(pf2);
					pg.getFigures().add(pf3);
					break;
				}
			}
		}
		if (negative)
		{
			// The fill is set on the render manager before the style override runs, so the
			// override starts from the default brush for this bar's direction.
			this.renderManager.initialRenderFill = negativebrush;
			this.renderManager.actualRenderFill = negativebrush;
			this.renderManager.actualNegativeShape = true;
		}
		else
		{
			this.renderManager.initialRenderFill = brush;
			this.renderManager.actualRenderFill = brush;
			this.renderManager.actualNegativeShape = false;

		}

		// Passes i, the bucket's position in frame.buckets, so the override can identify which bar
		// it is styling.
		performCategoryStyleOverride(buckets, i, valueCount, xAxis, xParams, view.getIsThumbnailView());

		// Appearance is applied on every pass, even when the geometry is not rebuilt, so style and
		// brush changes still show on clean frames.
		if (displayType == PriceDisplayType.OHLC)
		{
			renderManager.setCategoryShapeAppearance(p, true, false, false, false);
		}
		else
		{
			renderManager.setCategoryShapeAppearance(p, false, false, false, false);
		}
		//only re-render when the frame is dirty.
		if (dirty)
		{
			// Data is replaced only for dirty frames, and always with the geometry built in this
			// same pass.
			p.setData(pg);
		}
	}

	// Trims the collection to the bars drawn in this frame, so shapes left over from a longer
	// previous frame are removed.
	priceView.getShapes().setCount(count);
	//will let the collection cleanup remove the stale shapes.

	priceView.frameRendered();

}
class RenderCombinedGroupingCapture
{
public double left;
public double center;
public double right;
public double open;
public double high;
public double low;
public double close;
}
private void renderCombinedGrouping(CategoryFrame frame, FinancialSeriesView view)
{
	// Unlike the separate path, low is kept in the holder because a LineGeometry factory reads it.
	RenderCombinedGroupingCapture captured = new RenderCombinedGroupingCapture();
	PriceDisplayType displayType = getDisplayType();
	Rect final_ = getEffectiveViewport(view);
	double width = this.getXAxis().getGroupSize(view.getWindowRect(), view.getViewport(), final_) / 2;
	width = Math.max(width, MIN_WIDTH);
	FinancialPriceSeriesView priceView = (FinancialPriceSeriesView)Caster.dynamicCast(view, FinancialPriceSeriesView.class);
	// Each bar goes into exactly one of two shared groups, so every bar in a group shares that
	// group's styling.
	GeometryGroup posGroup = priceView.getPositiveGroup();
	GeometryGroup negGroup = priceView.getNegativeGroup();
	List__1<float[]> buckets = frame.buckets;

	// Every bucket is turned into fresh geometry on every frame here; the dirty flag is not
	// consulted.
	for (int i = 0; i < buckets.getCount(); i++)
	{
		captured.left = ((float[][])buckets.inner)[i][0] - width;
		captured.center = ((float[][])buckets.inner)[i][0];
		captured.right = ((float[][])buckets.inner)[i][0] + width;
		captured.open = ((float[][])buckets.inner)[i][1];
		captured.high = ((float[][])buckets.inner)[i][2];
		captured.low = ((float[][])buckets.inner)[i][3];
		captured.close = ((float[][])buckets.inner)[i][4];

		if (Double.isNaN(captured.open) || Double.isNaN(captured.high) || Double.isNaN(captured.low) || Double.isNaN(captured.close))
		{
			continue;
		}

		// The comparison uses scaled pixel y; when it is true the bar goes to the negative group.
		boolean negative = captured.open < captured.close;
		GeometryGroup g = negative ? negGroup : posGroup;

		switch (displayType)
		{
			// Uses the same three strokes as the separate OHLC path, but as separate LineGeometry
			// children instead of figures of one path.
			case OHLC:
			{
				g.getChildren().add((new Object()
					{
					public LineGeometry invoke()
					{
						LineGeometry ret = new LineGeometry();
						ret.setStartPoint(new Point(captured.left, captured.open));
						ret.setEndPoint(new Point(captured.center, captured.open));
						return ret;
					}
					}.invoke()));

				g.getChildren().add((new Object()
					{
					public LineGeometry invoke()
					{
						LineGeometry ret = new LineGeometry();
						ret.setStartPoint(new Point(captured.center, captured.low));
						ret.setEndPoint(new Point(captured.center, captured.high));
						return ret;
					}
					}.invoke()));

				g.getChildren().add((new Object()
					{
					public LineGeometry invoke()
					{
						LineGeometry ret = new LineGeometry();
						ret.setStartPoint(new Point(captured.center, captured.close));
						ret.setEndPoint(new Point(captured.right, captured.close));
						return ret;
					}
					}.invoke()));
				break;
			}
			// The swap guarantees open >= close, so the body height open - close is never
			// negative. For example, open 120 and close 80 give a rectangle at y 80 with a height
			// of 40.
			case CANDLESTICK:
			{
				if (negative)
				{
					double temp = captured.open;
					captured.open = captured.close;
					captured.close = temp;
				}

				g.getChildren().add((new Object()
					{
					public LineGeometry invoke()
					{
						LineGeometry ret = new LineGeometry();
						ret.setStartPoint(new Point(captured.center, captured.low));
						ret.setEndPoint(new Point(captured.center, captured.open));
						return ret;
					}
					}.invoke()));

				g.getChildren().add((new Object()
					{
					public RectangleGeometry invoke()
					{
						RectangleGeometry ret = new RectangleGeometry();
						// The width is right - left, which is twice the half-width and at least 2
						// * MIN_WIDTH = 6 pixels.
						ret.setRect(new Rect(captured.left, captured.close, captured.right - captured.left, captured.open - captured.close));
						return ret;
					}
					}.invoke()));

				g.getChildren().add((new Object()
					{
					public LineGeometry invoke()
					{
						LineGeometry ret = new LineGeometry();
						ret.setStartPoint(new Point(captured.center, captured.close));
						ret.setEndPoint(new Point(captured.center, captured.high));
						return ret;
					}
					}.invoke()));
				break;
			}
		}
	}
}
@Override
public Object item(Object sender, Point point)
{
	// A hit on the trend polyline gives null, so the trend line is never reported as a data item.
	if (sender == this.getFinancialPriceView().getTrendLineManager().getTrendPolyline())
	{
		return null;
	}

	return super.item(sender, point);
}
@Override
protected void updateIndexedProperties()
{
	super.updateIndexedProperties();
	// A negative index stops the trend brush update, while the base class update above still runs.
	if (this.getIndex() < 0)
	{
		return;
	}

	this.getFinancialPriceView().updateTrendlineBrush();
}
@Override
protected void exportVisualDataOverride(SeriesVisualData visualData)
{
	super.exportVisualDataOverride(visualData);

	// Exports the trend polyline as its own shape tagged "Trend", alongside the shapes exported by
	// the base class.
	PolyLineVisualData trendShape = new PolyLineVisualData("trendLine", this.getFinancialPriceView().getTrendLineManager().getTrendPolyline());
	trendShape.getTags().add("Trend");

	visualData.getShapes().add(trendShape);
}
}

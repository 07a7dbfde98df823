/*
 * Computes and draws Bollinger bands over a financial series. validateOverlay fills averageColumn
 * and deviationColumn with the moving average and standard deviation of the typical column over
 * Period, and records the band extremes that getRange reports for the y axis. prepareFrame
 * revalidates when needed, then builds buckets of x, lower, middle and upper. It builds them
 * either by merging sorted-axis items that share a pixel or from the view's bucket calculator, and
 * scales them to pixels. renderFrame hands those buckets to the view's renderBands and styles the
 * three lines and the fill. Changes to Period, Multiplier or a typical-based-on property mark the
 * overlay invalid so the next frame recomputes it.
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

public  class BollingerBandsOverlayImplementation
		extends FinancialOverlayImplementation {
	public static final String PeriodPropertyName = "Period";
	/**
	 * Middle band values, one per item, filled by validateOverlay; also the value list the
	 * hit-testing methods below search.
	 */
	public DoubleList averageColumn = new DoubleList();

	/**
	 * Standard deviation per item, not yet scaled by Multiplier; the band offset is this value
	 * times Multiplier.
	 */
	public DoubleList deviationColumn = new DoubleList();

	/**
	 * Lowest lower-band and highest upper-band values from the last validation, which getRange
	 * returns as the y-axis range.
	 */
	private double _minBandWidth;

	private double _maxBandWidth;

	private BollingerBandsOverlayView _bollingerBandsView;

	/**
	 * Period defaults to 14; its change callback goes through raisePropertyChanged, so
	 * propertyUpdatedOverride invalidates the overlay and redraws.
	 */
	public static DependencyProperty periodProperty = DependencyProperty.register(PeriodPropertyName, Integer.class, BollingerBandsOverlayImplementation.class, new PropertyMetadata(14, new PropertyChangedCallback() { @Override public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(o, BollingerBandsOverlayImplementation.class).raisePropertyChanged(PeriodPropertyName, e.getOldValue(), e.getNewValue()); } }));
	private BollingerBandsOverlayView getBollingerBandsView() {
		return _bollingerBandsView;
	}

	private BollingerBandsOverlayView setBollingerBandsView(
			BollingerBandsOverlayView value) {
		_bollingerBandsView = value;
		return value;
	}

	public int setPeriod(int value) {
		setValue(periodProperty, value);
		return value;
	}

	public int getPeriod() {
		return ((Integer) (getValue(periodProperty))).intValue();
	}

	public static final String MultiplierPropertyName = "Multiplier";

	/**
	 * Multiplier defaults to 2.0, so an average of 100 with deviation 5 gives bands at 90 and 110.
	 */
	public static DependencyProperty multiplierProperty = DependencyProperty.register(MultiplierPropertyName, Double.class, BollingerBandsOverlayImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback() { @Override public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(o, BollingerBandsOverlayImplementation.class).raisePropertyChanged(MultiplierPropertyName, e.getOldValue(), e.getNewValue()); } }));
	public BollingerBandsOverlayImplementation() {
		setDefaultStyleKey(BollingerBandsOverlayImplementation.class);
		// The frames are built with 4, matching the four values each bucket here carries: x,
		// lower, middle and upper.
		this.previousFrame = new CategoryFrame(4);
		this.transitionFrame = new CategoryFrame(4);
		this.currentFrame = new CategoryFrame(4);

	}

	private float convertToSingle(double d) {
		return (float) d;
	}

	public double setMultiplier(double value) {
		setValue(multiplierProperty, value);
		return value;
	}

	public double getMultiplier() {
		return ((Double) getValue(multiplierProperty)).doubleValue();
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName,
			Object oldValue, Object newValue) {
		// A change to any property the typical column is based on leaves the stored columns stale.
		if (fetchTypicalBasedOn().contains(propertyName))
			setOverlayValid(false);

		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (propertyName != null) {
			switch (propertyName) {
			case PeriodPropertyName:
				setOverlayValid(false);
				renderSeries(false);
				break;
			// Multiplier is applied at draw time, but the band extremes used for the axis range
			// depend on it, so the overlay is revalidated before redrawing.
			case MultiplierPropertyName:
				setOverlayValid(false);
				renderSeries(false);
				break;
			}
		}
	}

	@Override
	protected boolean validateOverlay() {
		// Both columns are rebuilt from scratch, so their length follows the current typical
		// column.
		this.averageColumn.clear();
		this.deviationColumn.clear();

		IEnumerator__1<Double> average = SeriesImplementation.sMA(
				new SafeEnumerable(getTypicalColumn()), getPeriod())
				.getEnumerator();
		IEnumerator__1<Double> deviation = SeriesImplementation.sTDEV(
				new SafeEnumerable(getTypicalColumn()), getPeriod())
				.getEnumerator();

		// Extremes start inverted so the first complete pair sets them; if no pair arrives they
		// keep these start values.
		_minBandWidth = Double.MAX_VALUE;
		_maxBandWidth = -Double.MAX_VALUE;

		boolean averageEnd = true;
		boolean deviationEnd = true;

		double multiplier = this.getMultiplier();

		// Runs until both enumerators are exhausted, so a longer sequence still has all its values
		// stored.
		while (averageEnd || deviationEnd) {
			if (average.moveNext()) {
				this.averageColumn.add(average.getCurrent());
			} else {
				averageEnd = false;
			}

			if (deviation.moveNext()) {
				this.deviationColumn.add(deviation.getCurrent());
			} else {
				deviationEnd = false;
			}

			// Once either flag turns false it stays false, so extremes are only taken while both
			// sequences still yield a current value.
			if (averageEnd && deviationEnd) {
				_minBandWidth = Math.min(_minBandWidth, average.getCurrent()
						- deviation.getCurrent() * multiplier);
				_maxBandWidth = Math.max(_maxBandWidth, average.getCurrent()
						+ deviation.getCurrent() * multiplier);
			}
		}

		return true;
	}

	@Override
	public AxisRange getRange(AxisImplementation axisImpl) {
		if (this.averageColumn != null && this.deviationColumn != null
				&& axisImpl != null && this.getFastItemsSource() != null) {
			// Only the y axis gets a range; every other axis, or missing columns or items, returns
			// null.
			if (axisImpl == this.getYAxis()) {
				return new AxisRange(_minBandWidth, _maxBandWidth);
			}
		}

		return null;
	}

	@Override
	public void prepareFrame(CategoryFrame frame, FinancialSeriesView view) {
		super.prepareFrame(frame, view);
		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();
		AxisImplementation xAxis = getXAxis();
		NumericYAxisImplementation yAxis = getYAxis();
		ScalerParams xAxisScalerParams = new ScalerParams(windowRect, viewport,
				xAxis.getIsInverted());
		ScalerParams yAxisScalerParams = new ScalerParams(windowRect, viewport,
				yAxis.getIsInverted());

		frame.buckets.clear();
		frame.markers.clear();
		frame.trend.clear();

		ISortingAxis sortingAxis = Caster.dynamicCast(this.getXAxis(),
				ISortingAxis.class);

		// If the sorted indices do not yet cover every item, the frame is left empty for this
		// pass.
		if (sortingAxis != null
				&& !(sortingAxis.getSortedIndices().getCount() == this
						.getFastItemsSource().getCount()))
			return;

		double offset = this.getOffset(windowRect, viewport);

		// Columns are recomputed before they are read below, and the y-axis range is refreshed
		// because the band extremes may have moved.
		if (!this.getOverlayValid()) {
			this.setOverlayValid(this.validateOverlay());
			if (this.getYAxis() != null) {
				this.getYAxis().updateRange(true);
			}
		}

		// Width of one pixel in unscaled x units, used to decide which sorted items share a
		// category.
		float singlePixelSpan = this.convertToSingle(this.getXAxis()
				.getUnscaledValue(2.0, xAxisScalerParams)
				- this.getXAxis().getUnscaledValue(1.0, xAxisScalerParams));

		// Bucket indices come from the view's bucket calculator; on a sorting axis each index is
		// used as a position in the sorted order.
		for (int i = view.getBucketCalculator().getFirstBucket(); i <= view
				.getBucketCalculator().getLastBucket(); i++) {

			float[] bucketToDraw = null;

			if (sortingAxis != null) {
				double value = sortingAxis.getUnscaledValueAt(sortingAxis
						.getSortedIndices().inner[i]);

				// Average and deviation are read at position i itself, while x comes from the
				// sorted index stored at i.
				float categoryAverage = this
						.convertToSingle(this.averageColumn.inner[i]);

				float categoryDeviation = this
						.convertToSingle(this.deviationColumn.inner[i]);

				// Count of items merged into this category, starting with item i.
				int finalIndex = 1;

				// merge neighbouring items that fall within one pixel width
				while (i < view.getBucketCalculator().getLastBucket()
						&& !(sortingAxis.getUnscaledValueAt(sortingAxis
								.getSortedIndices().inner[i + 1])
								- value > singlePixelSpan)) {
					categoryAverage += this
							.convertToSingle(this.averageColumn.inner[i + 1]);

					categoryDeviation += this
							.convertToSingle(this.deviationColumn.inner[i + 1]);

					// Advancing i here makes the outer loop resume after the last merged item:
					// three items inside one pixel give finalIndex 3, sums divided by 3, and i
					// moved on by 2.
					finalIndex++;
					i++;
				}

				categoryAverage /= finalIndex;

				categoryDeviation /= finalIndex;

				double xLocation = Double.NaN;

				double average = categoryAverage;
				double band = categoryDeviation;

				float y1 = this.convertToSingle(average - band
						* this.getMultiplier());

				float y2 = this.convertToSingle(average);

				float y3 = this.convertToSingle(average + band
						* this.getMultiplier());

				// A NaN x leaves xLocation NaN, so the bucket is dropped by the check below.
				if (!Double.isNaN(value)) {
					xLocation = this.getXAxis().getScaledValue(value,
							xAxisScalerParams);
				}

				// On a sorting axis x is already in pixels here, unlike buckets from the
				// calculator.
				bucketToDraw = new float[] { this.convertToSingle(xLocation),
						y1, y2, y3 };
			} else {
				// The calculator returns x as an unscaled item position, which is scaled below.
				bucketToDraw = view.getBucketCalculator().getBucketizerBucket(
						i);
			}

			// At least 1, so the skip check against getIgnoreFirst still advances with i when
			// a pixel spans less than a unit.
			double minSpan = Math.max(1, singlePixelSpan);

			// Buckets with NaN x, and those that fall before getIgnoreFirst, are not added to the
			// frame.
			if (!Float.isNaN(bucketToDraw[0])
					&& i * minSpan >= this.getIgnoreFirst()) {
				// Sorted-axis x is already scaled, so only the offset is added; otherwise x is
				// scaled first and then offset.
				if (this.getXAxis() != null
						&& Caster.dynamicCast(this.getXAxis(),
								ISortingAxis.class) != null)
					bucketToDraw[0] += offset;
				else
					bucketToDraw[0] = (float) (xAxis.getScaledValue(
							bucketToDraw[0], xAxisScalerParams) + offset);

				// The three band values are mapped from data units to y pixels.
				bucketToDraw[1] = (float) yAxis.getScaledValue(
						bucketToDraw[1], yAxisScalerParams);

				bucketToDraw[2] = (float) yAxis.getScaledValue(
						bucketToDraw[2], yAxisScalerParams);

				bucketToDraw[3] = (float) yAxis.getScaledValue(
						bucketToDraw[3], yAxisScalerParams);

				frame.buckets.add(bucketToDraw);
			}
		}
	}

	@Override
	public void clearRendering(boolean wipeClean, SeriesView view) {
		super.clearRendering(wipeClean, view);

		// The view's own clearRendering clears the band shapes after the base clear.
		BollingerBandsOverlayView bbxVO = (BollingerBandsOverlayView) view;

		if (bbxVO != null)
			bbxVO.clearRendering();

		return;

	}

	@Override
	public double getSeriesValue(Point point, boolean useInterpolation, boolean skipUnknownValues) {
		if (this.averageColumn == null)
			return super.getSeriesValue(point, useInterpolation, skipUnknownValues);

		// Values are looked up in averageColumn, so this reports the middle band at a point, with
		// getExactUnsortedItemIndex mapping the point to an item index.
		double offset = this
				.getOffset(getView().getWindowRect(), getView().getViewport());

		ScalerParams xParams = new ScalerParams(getView().getWindowRect(),
				getView().getViewport(), getXAxis().getIsInverted());
		xParams.effectiveViewportRect = getSeriesViewer().getViewportRect();

		final BollingerBandsOverlayImplementation _this = this;

		return getSeriesValueHelper(
				ListCaster.toIListDouble(this.averageColumn), point,
				getXAxis(), xParams, offset, new Func__2<Point, Double>() {
					@Override
					public Double invoke(Point p) {
						return _this.getExactUnsortedItemIndex(p);
					}
				}, useInterpolation, skipUnknownValues);
	}

	@Override
	public int getPreviousOrExactIndex(Point point, boolean skipUnknownValues) {
		if (this.averageColumn == null)
			return super.getPreviousOrExactIndex(point, skipUnknownValues);

		final BollingerBandsOverlayImplementation _this = this;

		// Uses averageColumn and the same point-to-index mapping as getSeriesValue.
		return getPreviousOrExactIndexHelper(point, skipUnknownValues, getXAxis(),
				new Func__2<Point, Double>() {
					@Override
					public Double invoke(Point p) {
						return _this.getExactUnsortedItemIndex(p);
					}
				}, ListCaster.toIListDouble(this.averageColumn));
	}

	@Override
	public int getNextOrExactIndex(Point point, boolean skipUnknownValues) {
		if (this.averageColumn == null)
			return super.getNextOrExactIndex(point, skipUnknownValues);

		final BollingerBandsOverlayImplementation _this = this;

		// Uses averageColumn and the same point-to-index mapping as getSeriesValue.
		return getNextOrExactIndexHelper(point, skipUnknownValues, getXAxis(),
				new Func__2<Point, Double>() {
					@Override
					public Double invoke(Point p) {
						return _this.getExactUnsortedItemIndex(p);
					}
				}, ListCaster.toIListDouble(this.averageColumn));
	}

	// special handling for boolean return value and basedOn
	@Override
	public boolean validateSeries(Rect viewport, Rect windowRect,
			SeriesView view) {

		boolean validateOverlayStatus = super.validateSeries(viewport,
				windowRect, view);

		// A failed check of the typical-based-on columns makes the result false even when the base
		// validation passed.
		if (!validateBasedOn(this.fetchTypicalBasedOn()))
			validateOverlayStatus = false;

		return validateOverlayStatus;
	}

	@Override
	public void renderFrame(CategoryFrame frame, FinancialSeriesView view) {

		// Holds the frame and count so the anonymous accessors below can read them.
		final RenderFrameState value = new RenderFrameState();

		value.frame = frame;

		super.renderFrame(value.frame, view);

		BollingerBandsOverlayView bbxView = Caster
				.dynamicCast(view, BollingerBandsOverlayView.class);

		// Shapes are rebuilt only when the frame has changed since it was last drawn;
		// updateFrameVersion then records it as drawn.
		if (view.checkFrameDirty(value.frame)) {
			bbxView.clearRendering();

			value.count = value.frame.buckets.getCount();

			// x, lower and middle are read first to last, while the second x accessor and the
			// upper band read bucket count-1-i; with 5 buckets, i 0 reads bucket 4.
			bbxView.renderBands(
					value.count,
					new Func__2<Integer, Double>() {
						@Override
						public Double invoke(Integer i) {
							return (double) value.frame.buckets.inner[i][0];
						}
					}, new Func__2<Integer, Double>() {
						@Override
						public Double invoke(Integer i) {
							return (double) value.frame.buckets.inner[value.count
									- 1 - i][0];
						}
					}, new Func__2<Integer, Double>() {
						@Override
						public Double invoke(Integer i) {
							return (double) value.frame.buckets.inner[i][1];
						}
					}, new Func__2<Integer, Double>() {
						@Override
						public Double invoke(Integer i) {
							return (double) value.frame.buckets.inner[i][2];
						}
					}, new Func__2<Integer, Double>() {
						@Override
						public Double invoke(Integer i) {
							return (double) value.frame.buckets.inner[value.count
									- 1 - i][3];
						}
					});

			view.updateFrameVersion(value.frame);
		}

		// Category render settings are set from this view's bucket size and first bucket before
		// any style override is checked.
		this.renderManager.initCategoryRenderSettings(this,
				this.shouldOverrideCategoryStyle(), this.getXAxis(),
				new GetCategoryItemsHandler() {
					@Override
					public Object[] invoke(int orderedStartIndex, int orderedEndIndex) {
						return BollingerBandsOverlayImplementation.this
								.getCategoryItems(orderedStartIndex, orderedEndIndex);
					}
				}, getBucketSize(view), getFirstBucket(view));

		// Check for special case if there be an override to the category
		// style, and if so create the args (otherwise, args will be null)
		boolean shouldHandleAssigningCategoryStyle = (this.renderManager
				.getCategoryOverrideArgs() != null);

		List__1<float[]> visibleRegions = value.frame.buckets;
		int valueCount = this.getFastItemsSource().getCount();

		// Perform the category style override
		if (shouldHandleAssigningCategoryStyle) {
			boolean isThumbnail = view.getIsThumbnailView();
			ScalerParams params = new ScalerParams(view.getWindowRect(),
					view.getViewport(), this.getXAxis().getIsInverted());
			performCategoryStyleOverride(visibleRegions, -1, valueCount,
					getXAxis(), params, isThumbnail);
		}

		Polyline line1 = bbxView.getLine0();
		Polyline line2 = bbxView.getLine1();
		Polyline line3 = bbxView.getLine2();

		Polygon fillArea = bbxView.getFillArea();

		this.renderManager.setCategoryShapeAppearance(line2, true, false, true,
				true);

		// The dash arrays are cleared after the middle line is styled, so the outer lines and the
		// fill are styled without them.
		this.renderManager.initialRenderDashArray = null;
		this.renderManager.actualRenderDashArray = null;
		this.renderManager.setCategoryShapeAppearance(line1, true, false,
				false, true);

		this.renderManager.setCategoryShapeAppearance(line3, true, false,
				false, true);

		this.renderManager.setCategoryShapeAppearance(fillArea, false, true,
				false, false);

		// Fill opacity is the render opacity times the area fill opacity, so 0.8 and 0.5 give 0.4.
		fillArea.setOpacity(this.renderManager.actualRenderOpacity
				* this.getActualAreaFillOpacity());
	}

	/**
	 * Mutable fields let the accessors see a count that is set after the holder is created.
	 */
	class RenderFrameState {
		public CategoryFrame frame;
		public int count;
	}

	@Override
	protected SeriesView createView() {
		return new BollingerBandsOverlayView(this);
	}

	@Override
	public void onViewCreated(SeriesView view) {
		super.onViewCreated(view);
		// Caches the view so getBollingerBandsView returns it.
		this.setBollingerBandsView(Caster
				.dynamicCast(view, BollingerBandsOverlayView.class));
	}
}

/*
 * Backs a range series drawn against a horizontal category axis and a numeric Y axis, both held as
 * dependency properties. Value and index queries convert the world point into a fractional item
 * index through getExactUnsortedItemIndex. They pass that index, together with the X axis and the
 * current range-frame offset, to inherited helpers, which search the high and low columns together
 * or one of them alone. Changing either axis re-registers the series with its axes, recomputes
 * buckets and redraws.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

public abstract class HorizontalRangeCategorySeriesImplementation extends
		RangeCategorySeriesImplementation {
	@Override
	public AxisImplementation fetchXAxis() {
		return getXAxis();
	}

	@Override
	public AxisImplementation fetchYAxis() {
		return getYAxis();
	}

	/**
	 * Returns true unconditionally, whatever axes or data are set.
	 */
	@Override
	public boolean getIsRange() {
		return true;
	}

	@Override
	public double getOffsetValue() {
		// The offset is recomputed on each call from the range frame preparer, the X axis and the
		// view's current window and viewport.
		return getRangeFramePreparer().getOffset(getXAxis(),
				getView().getWindowRect(), getView().getViewport());
	}

	@Override
	public double getCategoryWidth() {
		// Returns the size of one category as the X axis computes it for the current window and
		// viewport.
		return getXAxis().getCategorySize(getView().getWindowRect(),
				getView().getViewport());
	}

	@Override
	public int getNextOrExactIndex(Point world, boolean skipUnknowns) {
		// Searches a RangeValueList built over both the high and low columns, using the fractional
		// index from getExactUnsortedItemIndex for the world point.
		return getNextOrExactIndexHelper(world, skipUnknowns, getXAxis(),
				new Func__2<Point, Double>() {
					public Double invoke(Point arg1) {
						return getExactUnsortedItemIndex(arg1);
					}
				}, new RangeValueList(getHighColumn(), getLowColumn()));
	}

	@Override
	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns) {
		// Takes the same inputs as getNextOrExactIndex; only the helper differs.
		return getPreviousOrExactIndexHelper(world, skipUnknowns, getXAxis(),
				new Func__2<Point, Double>() {
					public Double invoke(Point arg1) {
						return getExactUnsortedItemIndex(arg1);
					}
				}, new RangeValueList(getHighColumn(), getLowColumn()));
	}

	@Override
	protected double getDistanceToIndex(Point world, int index,
			AxisImplementation axis, ScalerParams p, double offset) {
		// A null axis yields positive infinity, so any finite distance compares as closer.
		if (axis == null) {
			return Double.POSITIVE_INFINITY;
		}

		// The item count is read from the X axis cache rather than from the data columns.
		int count = getXAxis().cachedItemsCount;

		return getDistanceToIndexHelper(world, index, getXAxis(), p, offset,
				count, new Func__2<Point, Double>() {
					public Double invoke(Point arg1) {
						return getExactUnsortedItemIndex(arg1);
					}
				});
	}

	@Override
	public double getSeriesValue(Point world, boolean useInterpolation,
			boolean skipUnknowns) {
		// Without a series viewer there is no actual window rect to scale against, so NaN is
		// returned.
		if (getSeriesViewer() == null) {
			return Double.NaN;
		}

		// This uses the viewer's actual window rect, whereas getOffsetValue and the position
		// methods use the view's window rect.
		ScalerParams xParams = new ScalerParams(getSeriesViewer()
				.getActualWindowRect(), getView().getViewport(), getXAxis()
				.getIsInverted());

		double offset = getRangeFramePreparer().getOffset(getXAxis(),
				getSeriesViewer().getActualWindowRect(), getView().getViewport());

		// Looks up both columns through a RangeValueList; the low and high variants below pass a
		// single column instead.
		return getSeriesValueHelper(new RangeValueList(getHighColumn(),
				getLowColumn()), world, getXAxis(), xParams, offset,
				new Func__2<Point, Double>() {
					public Double invoke(Point arg1) {
						return getExactUnsortedItemIndex(arg1);
					}
				}, useInterpolation, skipUnknowns);
	}

	@Override
	public double getSeriesLowValue(Point world, boolean useInterpolation,
			boolean skipUnknowns) {
		if (getSeriesViewer() == null) {
			return Double.NaN;
		}

		ScalerParams xParams = new ScalerParams(getSeriesViewer()
				.getActualWindowRect(), getView().getViewport(), getXAxis()
				.getIsInverted());

		double offset = getRangeFramePreparer().getOffset(getXAxis(),
				getSeriesViewer().getActualWindowRect(), getView().getViewport());

		return getSeriesValueHelper(getLowColumn(), world, getXAxis(), xParams,
				offset, new Func__2<Point, Double>() {
					public Double invoke(Point arg1) {
						return getExactUnsortedItemIndex(arg1);
					}
				}, useInterpolation, skipUnknowns);
	}

	@Override
	public double getSeriesHighValue(Point world, boolean useInterpolation,
			boolean skipUnknowns) {
		if (getSeriesViewer() == null) {
			return Double.NaN;
		}

		ScalerParams xParams = new ScalerParams(getSeriesViewer()
				.getActualWindowRect(), getView().getViewport(), getXAxis()
				.getIsInverted());

		double offset = getRangeFramePreparer().getOffset(getXAxis(),
				getSeriesViewer().getActualWindowRect(), getView().getViewport());

		return getSeriesValueHelper(getHighColumn(), world, getXAxis(),
				xParams, offset, new Func__2<Point, Double>() {
					public Double invoke(Point arg1) {
						return getExactUnsortedItemIndex(arg1);
					}
				}, useInterpolation, skipUnknowns);
	}

	@Override
	public Point getSeriesHighValuePosition(Point world,
			boolean useInterpolation, boolean skipUnknowns) {
		// The value function reads only high values, and both index lookups search only
		// getHighColumn, so every lookup the helper receives works on the high edge alone.
		return getSeriesValuePositionHelper(world, useInterpolation,
				skipUnknowns, getRangeFramePreparer().getOffset(getXAxis(),
						getView().getWindowRect(), getView().getViewport()),
				getYAxis(), getXAxis(), new Func__4<Point, Boolean, Boolean, Double>() {
					public Double invoke(Point arg1, Boolean arg2, Boolean arg3) {
						return getSeriesHighValue(arg1, arg2, arg3);
					}
				}, new Func__3<Point, Boolean, Integer>() {
					public Integer invoke(Point w, Boolean skip) {
						return getPreviousOrExactIndexHelper(w, skip, getXAxis(),
								new Func__2<Point, Double>() {
									public Double invoke(Point arg1) {
										return getExactUnsortedItemIndex(arg1);
									}
								}, getHighColumn());
					}
				}, new Func__3<Point, Boolean, Integer>() {
					public Integer invoke(Point w, Boolean skip) {
						return getNextOrExactIndexHelper(w, skip, getXAxis(),
								new Func__2<Point, Double>() {
									public Double invoke(Point arg1) {
										return getExactUnsortedItemIndex(arg1);
									}
								}, getHighColumn());
					}
				});
	}

	@Override
	public Point getSeriesLowValuePosition(Point world,
			boolean useInterpolation, boolean skipUnknowns) {
		// Built the same way as the high variant, with the low column used throughout.
		return getSeriesValuePositionHelper(world, useInterpolation,
				skipUnknowns, getRangeFramePreparer().getOffset(getXAxis(),
						getView().getWindowRect(), getView().getViewport()),
				getYAxis(), getXAxis(), new Func__4<Point, Boolean, Boolean, Double>() {
					public Double invoke(Point arg1, Boolean arg2, Boolean arg3) {
						return getSeriesLowValue(arg1, arg2, arg3);
					}
				}, new Func__3<Point, Boolean, Integer>() {
					public Integer invoke(Point w, Boolean skip) {
						return getPreviousOrExactIndexHelper(w, skip, getXAxis(),
								new Func__2<Point, Double>() {
									public Double invoke(Point arg1) {
										return getExactUnsortedItemIndex(arg1);
									}
								}, getLowColumn());
					}
				}, new Func__3<Point, Boolean, Integer>() {
					public Integer invoke(Point w, Boolean skip) {
						return getNextOrExactIndexHelper(w, skip, getXAxis(),
								new Func__2<Point, Double>() {
									public Double invoke(Point arg1) {
										return getExactUnsortedItemIndex(arg1);
									}
								}, getLowColumn());
					}
				});
	}

	@Override
	public Point getSeriesValuePosition(Point world, boolean useInterpolation,
			boolean skipUnknowns) {
		// Passes null for the value function and for both index lookups, so the helper receives
		// only the offset and the two axes.
		return getSeriesValuePositionHelper(world, useInterpolation,
				skipUnknowns, getRangeFramePreparer().getOffset(getXAxis(),
						getView().getWindowRect(), getView().getViewport()),
				getYAxis(), getXAxis(), null, null, null);
	}

	/**
	 * This name is used both to register xAxisProperty and as a switch label in
	 * propertyUpdatedOverride, so it must stay a compile-time constant.
	 */
	public static final String XAxisPropertyName = "XAxis";

	/**
	 * Stores the value through the dependency property system and returns the argument itself.
	 */
	public CategoryAxisBaseImplementation setXAxis(
			CategoryAxisBaseImplementation value) {
		setValue(xAxisProperty, value);
		return value;
	}

	public CategoryAxisBaseImplementation getXAxis() {
		return (CategoryAxisBaseImplementation) getValue(xAxisProperty);
	}

	/**
	 * Registered with a null default; on change, the callback casts the sender back to this type
	 * and raises a property change that carries the name and the old and new axes.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty
			.register(XAxisPropertyName, CategoryAxisBaseImplementation.class,
					HorizontalRangeCategorySeriesImplementation.class,
					new PropertyMetadata(null, new PropertyChangedCallback() {
						@Override
						public void invoke(DependencyObject sender,
								DependencyPropertyChangedEventArgs e) {
							((HorizontalRangeCategorySeriesImplementation) Caster
									.dynamicCast(sender,
											HorizontalRangeCategorySeriesImplementation.class))
									.raisePropertyChanged(XAxisPropertyName,
											e.getOldValue(), e.getNewValue());
						}
					}));

	public static final String YAxisPropertyName = "YAxis";

	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value) {
		setValue(yAxisProperty, value);
		return value;
	}

	public NumericYAxisImplementation getYAxis() {
		return (NumericYAxisImplementation) getValue(yAxisProperty);
	}

	public static DependencyProperty yAxisProperty = DependencyProperty
			.register(YAxisPropertyName, NumericYAxisImplementation.class,
					HorizontalRangeCategorySeriesImplementation.class,
					new PropertyMetadata(null, new PropertyChangedCallback() {
						@Override
						public void invoke(DependencyObject sender,
								DependencyPropertyChangedEventArgs e) {
							((HorizontalRangeCategorySeriesImplementation) Caster
									.dynamicCast(sender,
											HorizontalRangeCategorySeriesImplementation.class))
									.raisePropertyChanged(YAxisPropertyName,
											e.getOldValue(), e.getNewValue());
						}
					}));

	/**
	 * Returns true only when a Y axis is set and its updateRange call returns true; with no Y axis
	 * it returns false without doing anything.
	 */
	@Override
	public boolean updateNumericAxisRange() {
		if (getYAxis() != null && getYAxis().updateRange()) {
			return true;
		}

		return false;
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName,
			Object oldValue, Object newValue) {
		// Base handling runs before the axis cases below.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// Switching on a null String throws NullPointerException, so updates without a name stop
		// here.
		if (propertyName == null) {
			return;
		}

		switch (propertyName)
		{
			case XAxisPropertyName:
				// Moves the registration from the previous axis to the new one before anything is
				// recomputed.
				deregisterForAxis((AxisImplementation) Caster.dynamicCast(
						oldValue, AxisImplementation.class));
				registerForAxis((AxisImplementation) Caster.dynamicCast(newValue,
						AxisImplementation.class));
	
				// Buckets are recomputed at the current resolution before rendering, so the redraw
				// uses the new axis.
				getCategoryView().getBucketCalculator().calculateBuckets(
						getResolution());
	
				renderSeries(false);
	
				notifyThumbnailAppearanceChanged();
				break;
			case YAxisPropertyName:
				deregisterForAxis((AxisImplementation) Caster.dynamicCast(
						oldValue, AxisImplementation.class));
				registerForAxis((AxisImplementation) Caster.dynamicCast(newValue,
						AxisImplementation.class));
	
				getCategoryView().getBucketCalculator().calculateBuckets(
						getResolution());
	
				// Only the Y axis case refreshes the numeric range, and it does so before
				// rendering so the redraw scales against the updated range.
				updateNumericAxisRange();
	
				renderSeries(false);
	
				notifyThumbnailAppearanceChanged();
				break;
		}
	}

}

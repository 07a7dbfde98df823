/*
 * Abstract base for category series that plot one numeric value per data item. It keeps a double
 * column registered on the items source under ValueMemberPath, swaps it whenever the source or the
 * path changes, and reports that column's index span and min/max to the axes. Rendering runs
 * through a CategoryFramePreparer built in the constructor, for which the series itself supplies
 * the scalers, bucketizer and trendline preparer; renderFrame then draws the trend line, markers
 * and error bars from the prepared frame. Trend line settings live in dependency properties, while
 * trend line state sits in the view's trend line manager, which is told of every property and data
 * update.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.util.CollisionAvoider;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.PenLineCap;

/**
  An abstract class for category series.
*/
public abstract class AnchoredCategorySeriesImplementation extends CategorySeriesImplementation implements IIsCategoryBased, IHasSingleValueCategory, IHasCategoryTrendline
{
	/**
	 * Typed reference to the view created by createView; onViewCreated fills it, and most trend
	 * line, bucket and error bar calls below go through it, so it must be set before any property
	 * or data update arrives.
	 */
	private AnchoredCategorySeriesView _anchoredView;
	public AnchoredCategorySeriesView setAnchoredView(AnchoredCategorySeriesView value)
	{
		this._anchoredView = value;
		return value;
	}
	public AnchoredCategorySeriesView getAnchoredView()
	{
		return this._anchoredView;
	}
	@Override
	protected SeriesView createView()
	{
		return new AnchoredCategorySeriesView(this);
	}
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Caching the downcast view here lets later code skip re-casting; the cast holds because
		// createView always builds an AnchoredCategorySeriesView.
		this.setAnchoredView((AnchoredCategorySeriesView)view);
	}
	/**
	 * When true, setValueColumn stores the new column without raising a ValueColumn change, so no
	 * trend line reset or range update follows from that swap.
	 */
	private boolean _shouldSuspendChangedNotification;
	public boolean setShouldSuspendChangedNotification(boolean value)
	{
		this._shouldSuspendChangedNotification = value;
		return value;
	}
	public boolean getShouldSuspendChangedNotification()
	{
		return this._shouldSuspendChangedNotification;
	}
	public AnchoredCategorySeriesImplementation()
	{
		this.setLineRasterizer(new CategoryLineRasterizer());
		// The series is passed three times because it supplies several provider roles to the
		// preparer itself (through the overrides near the end of the class). getCategoryView() is
		// dereferenced here, so the category view must already exist when this constructor runs.
		this.setFramePreparer(new CategoryFramePreparer(this, this.getCategoryView(), this, this, this.getCategoryView().getBucketCalculator()));
	}
	private CategoryLineRasterizer _lineRasterizer;
	public CategoryLineRasterizer setLineRasterizer(CategoryLineRasterizer value)
	{
		this._lineRasterizer = value;
		return value;
	}
	public CategoryLineRasterizer getLineRasterizer()
	{
		return this._lineRasterizer;
	}
	public static final String ValueMemberPathPropertyName = "ValueMemberPath";
	/**
	 * Default is null, so no column is registered until a path is set; the callback only forwards
	 * the change as a property notification.
	 */
	public static DependencyProperty valueMemberPathProperty = DependencyProperty.register(ValueMemberPathPropertyName, String.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(((String)null), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredCategorySeriesImplementation>dynamicCast(sender, AnchoredCategorySeriesImplementation.class).raisePropertyChanged(AnchoredCategorySeriesImplementation.ValueMemberPathPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * The path to the value of each data item.
	*/
	public String setValueMemberPath(String value)
	{
		this.setValue(AnchoredCategorySeriesImplementation.valueMemberPathProperty, value);
		return value;
	}
	
	/**
	 * The path to the value of each data item.
	*/
	public String getValueMemberPath()
	{
		return (String)this.getValue(AnchoredCategorySeriesImplementation.valueMemberPathProperty);
	}
	private IFastItemColumn__1<Double> valueColumn;
	public static final String ValueColumnPropertyName = "ValueColumn";
	public IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
	{
		// Compared by reference, so setting the same column object again raises nothing; a
		// different column, or null, raises a change with the old and new column unless
		// notifications are suspended.
		if (this.valueColumn != value)
		{
			IFastItemColumn__1<Double> oldValueColumn = this.valueColumn;
			this.valueColumn = value;
			if (!this.getShouldSuspendChangedNotification())
			{
				this.raisePropertyChanged(ValueColumnPropertyName, oldValueColumn, this.valueColumn);
			}
			
		}
		return value;
	}
	public IFastItemColumn__1<Double> getValueColumn()
	{
		return this.valueColumn;
	}
	public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredCategorySeriesImplementation>dynamicCast(sender, AnchoredCategorySeriesImplementation.class).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * The type of trendline for the series.
	*/
	public com.lorvotor.controls.charts.TrendLineType setTrendLineType(com.lorvotor.controls.charts.TrendLineType value)
	{
		this.setValue(AnchoredCategorySeriesImplementation.trendLineTypeProperty, value);
		return value;
	}
	
	/**
	 * The type of trendline for the series.
	*/
	public com.lorvotor.controls.charts.TrendLineType getTrendLineType()
	{
		return (com.lorvotor.controls.charts.TrendLineType)this.getValue(AnchoredCategorySeriesImplementation.trendLineTypeProperty);
	}
	public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(((Brush)null), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredCategorySeriesImplementation>dynamicCast(sender, AnchoredCategorySeriesImplementation.class).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Gets or sets the Brush for the trendline.
	*/
	public com.lorvotor.system.uicore.media.Brush setTrendLineBrush(com.lorvotor.system.uicore.media.Brush value)
	{
		this.setValue(AnchoredCategorySeriesImplementation.trendLineBrushProperty, value);
		return value;
	}
	
	/**
	 * Gets or sets the Brush for the trendline.
	*/
	public com.lorvotor.system.uicore.media.Brush getTrendLineBrush()
	{
		return (com.lorvotor.system.uicore.media.Brush)this.getValue(AnchoredCategorySeriesImplementation.trendLineBrushProperty);
	}
	public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(((Brush)null), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredCategorySeriesImplementation>dynamicCast(sender, AnchoredCategorySeriesImplementation.class).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Gets or sets the Brush for the trendline.
	*/
	public com.lorvotor.system.uicore.media.Brush setActualTrendLineBrush(com.lorvotor.system.uicore.media.Brush value)
	{
		this.setValue(AnchoredCategorySeriesImplementation.actualTrendLineBrushProperty, value);
		return value;
	}
	
	/**
	 * Gets or sets the Brush for the trendline.
	*/
	public com.lorvotor.system.uicore.media.Brush getActualTrendLineBrush()
	{
		return (com.lorvotor.system.uicore.media.Brush)this.getValue(AnchoredCategorySeriesImplementation.actualTrendLineBrushProperty);
	}
	/**
	 * Default thickness is 1.5 converted by DeviceUtils.toPixelUnits, so it scales with device
	 * density instead of being a fixed pixel count.
	 */
	public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(Double.valueOf(DeviceUtils.toPixelUnits(1.5)), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredCategorySeriesImplementation>dynamicCast(sender, AnchoredCategorySeriesImplementation.class).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Gets or sets the line thickness for the trendline.
	*/
	public double setTrendLineThickness(double value)
	{
		this.setValue(AnchoredCategorySeriesImplementation.trendLineThicknessProperty, value);
		return value;
	}
	
	/**
	 * Gets or sets the line thickness for the trendline.
	*/
	public double getTrendLineThickness()
	{
		return ((Double)this.getValue(AnchoredCategorySeriesImplementation.trendLineThicknessProperty)).doubleValue();
	}
	public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", PenLineCap.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(PenLineCap.FLAT, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredCategorySeriesImplementation>dynamicCast(sender, AnchoredCategorySeriesImplementation.class).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Gets or sets the dash cap of the trendline.
	*/
	public com.lorvotor.system.uicore.media.PenLineCap setTrendLineDashCap(com.lorvotor.system.uicore.media.PenLineCap value)
	{
		this.setValue(AnchoredCategorySeriesImplementation.trendLineDashCapProperty, value);
		return value;
	}
	
	/**
	 * Gets or sets the dash cap of the trendline.
	*/
	public com.lorvotor.system.uicore.media.PenLineCap getTrendLineDashCap()
	{
		return (com.lorvotor.system.uicore.media.PenLineCap)this.getValue(AnchoredCategorySeriesImplementation.trendLineDashCapProperty);
	}
	/**
	 * Metadata carries only the callback, with no default value, unlike the other trend line
	 * properties.
	 */
	public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredCategorySeriesImplementation>dynamicCast(sender, AnchoredCategorySeriesImplementation.class).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * Gets or sets the dash array of the trendline.
	*/
	public com.lorvotor.system.uicore.media.DoubleCollection setTrendLineDashArray(com.lorvotor.system.uicore.media.DoubleCollection value)
	{
		this.setValue(AnchoredCategorySeriesImplementation.trendLineDashArrayProperty, value);
		return value;
	}
	
	/**
	 * Gets or sets the dash array of the trendline.
	*/
	public com.lorvotor.system.uicore.media.DoubleCollection getTrendLineDashArray()
	{
		return (com.lorvotor.system.uicore.media.DoubleCollection)this.getValue(AnchoredCategorySeriesImplementation.trendLineDashArrayProperty);
	}
	/**
	 * Default period of 7, read by the trend line calculations through getTrendLinePeriod.
	 */
	public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(Integer.valueOf(7), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredCategorySeriesImplementation>dynamicCast(sender, AnchoredCategorySeriesImplementation.class).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * The period used in the trendline calculations.
	*/
	public int setTrendLinePeriod(int value)
	{
		this.setValue(AnchoredCategorySeriesImplementation.trendLinePeriodProperty, Integer.valueOf(value));
		return value;
	}
	
	/**
	 * The period used in the trendline calculations.
	*/
	public int getTrendLinePeriod()
	{
		return ((Integer)this.getValue(AnchoredCategorySeriesImplementation.trendLinePeriodProperty)).intValue();
	}
	/**
	 * Default z-index 1001.
	 */
	public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(Integer.valueOf(1001), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredCategorySeriesImplementation>dynamicCast(sender, AnchoredCategorySeriesImplementation.class).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue());
		}
	}));
	
	/**
	 * The z-index to use.
	*/
	public int setTrendLineZIndex(int value)
	{
		this.setValue(AnchoredCategorySeriesImplementation.trendLineZIndexProperty, Integer.valueOf(value));
		return value;
	}
	
	/**
	 * The z-index to use.
	*/
	public int getTrendLineZIndex()
	{
		return ((Integer)this.getValue(AnchoredCategorySeriesImplementation.trendLineZIndexProperty)).intValue();
	}
	
	/**
	 * Scrolls the chart to bring the given item into the operating view(s).
	 * 
	 * @param item
	 * The item to scroll to.
	*/
	@Override
	public boolean scrollIntoView(Object item)
	{
		// The window is in unit coordinates (0 to 1 across the full data range); it is adjusted
		// below and then handed to the sync link.
		Rect windowRect = this.getView().getWindowRect();
		Rect viewportRect = this.getView().getViewport();
		Rect unitRect = new Rect(0, 0, 1, 1);
		// Index is -1 when either rectangle is empty or there is no items source, and also when
		// indexOf does not find the item; a -1 still flows into the scaling below.
		int index = !windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;
		AxisImplementation xAxis = this.fetchXAxis();
		AxisImplementation yAxis = this.fetchYAxis();
		// Both axes are scaled against a unit rect for window and viewport, so cx and cy come out
		// in the same 0 to 1 space as windowRect.
		ScalerParams xParams = new ScalerParams(unitRect, unitRect, xAxis != null && xAxis.getIsInverted());
		ScalerParams yParams = new ScalerParams(unitRect, unitRect, yAxis != null && yAxis.getIsInverted());
		double cx = xAxis != null ? xAxis.getScaledValue(index, xParams) : Double.NaN;
		// The frame preparer's offset for this scaler is added so cx lines up with where the
		// category is actually drawn, not just its raw index position.
		double offset = xAxis != null ? this.getFramePreparer().getOffset(Caster.<ICategoryScaler>dynamicCast(xAxis, ICategoryScaler.class), xParams.windowRect, xParams.viewportRect) : 0;
		cx += offset;
		// cy is NaN unless a y axis and value column exist and the index is inside the column, so
		// a missing item never moves the window vertically.
		double cy = yAxis != null && this.getValueColumn() != null && index >= 0 && index < this.getValueColumn().getCount() ? yAxis.getScaledValue(this.getValueColumn().getItem(index), yParams) : Double.NaN;
		if (!Double.isNaN(cx))
		{
			// Items within 10% of an edge are recentred so they end up 10% in from that edge: the
			// net move is X = cx - 0.1w. Example: left 0.2, width 0.4, cx 0.1; 0.1 < 0.24, so cx
			// becomes 0.26 and X = 0.06, giving a window of 0.06 to 0.46 with the item 10% from
			// its left edge.
			if (cx < windowRect.getLeft() + 0.1 * windowRect.getWidth())
			{
				cx = cx + 0.4 * windowRect.getWidth();
				windowRect.setX(cx - 0.5 * windowRect.getWidth());
			}
			// This test uses the already adjusted cx and window, so after the left branch fires
			// this one cannot also fire; the right case sets X = cx - 0.9w, leaving the item 10%
			// in from the right edge.
			if (cx > windowRect.getRight() - 0.1 * windowRect.getWidth())
			{
				cx = cx - 0.4 * windowRect.getWidth();
				windowRect.setX(cx - 0.5 * windowRect.getWidth());
			}
		}
		if (!Double.isNaN(cy))
		{
			// Same 10% rule vertically: a hit near the top sets Y = cy - 0.1h, and one near the
			// bottom sets Y = cy - 0.9h.
			if (cy < windowRect.getTop() + 0.1 * windowRect.getHeight())
			{
				cy = cy + 0.4 * windowRect.getHeight();
				windowRect.setY(cy - 0.5 * windowRect.getHeight());
			}
			if (cy > windowRect.getBottom() - 0.1 * windowRect.getHeight())
			{
				cy = cy - 0.4 * windowRect.getHeight();
				windowRect.setY(cy - 0.5 * windowRect.getHeight());
			}
		}
		// The sync link is notified even when the item was not found, so it always receives the
		// possibly unchanged window rect.
		if (this.getSyncLink() != null)
		{
			this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
		}
		// The result only reports whether the item was found in the source, not whether the window
		// moved.
		if (index >= 0)
		{
			return true;
		}
		return false;
	}
	/**
	 * Extracts the category items beginning at start index and continuing to end index.
	 * 
	 * @param orderedStartIndex
	 * 
	 * @param orderedEndIndex
	 * 
	 * @param axis
	 * @return The items in the given range, or null if the range is invalid.
	*/
	protected Object[] getCategoryItemsHelper(int orderedStartIndex, int orderedEndIndex, AxisImplementation axis)
	{
		// Indices are accepted below the column count, so the range never reads past the last
		// value.
		if (orderedEndIndex < orderedStartIndex || orderedStartIndex < 0 || orderedStartIndex > this.getValueColumn().getCount() || orderedEndIndex < 0 || orderedEndIndex >= this.getValueColumn().getCount() || axis == null)
		{
			return null;
		}
		// The result holds end - start + 1 items; for example start 2 and end 4 give 3 slots.
		Object[] ret = new Object[orderedEndIndex - orderedStartIndex + 1];
		boolean isSorting = axis.getIsSorting();
		IntList sortedIndices = null;
		if (isSorting)
		{
			// With a sorting axis, ordered positions are mapped through the sorted index list to
			// raw source indices, so the items come back in axis order, not source order.
			sortedIndices = ((ISortingAxis)axis).getSortedIndices();
		}
		for (int i = orderedStartIndex; i <= orderedEndIndex; i++)
		{
			int ind = i;
			if (isSorting)
			{
				ind = sortedIndices.inner[ind];
			}
			ret[i - orderedStartIndex] = this.getFastItemsSource().getItem(ind);
		}
		return ret;
	}
	
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// The trend line manager sees every property change first; when it reports that the change
		// affects it, the series re-renders and tells the thumbnail its look has changed, before
		// the name-specific handling below.
		if (this.getAnchoredView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
		{
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
		// A null name gets only the trend line check above; the switch below needs a name.
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			case "FastItemsSource" :
				// The column is deregistered from the old source, which is the one it was
				// registered on, before it is dropped; setValueColumn(null) raises a ValueColumn
				// change unless notifications are suspended.
				if (Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class) != null)
					{
						Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class).deregisterColumn(this.getValueColumn());
	
						this.setValueColumn(null);
					}
	
				if (Caster.<IFastItemsSource>dynamicCast(newValue, IFastItemsSource.class) != null)
					{
						// A fresh column is registered on the new source using the current
						// ValueMemberPath.
						this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
					}
	
				NumericAxisBaseImplementation yaxis = Caster.<NumericAxisBaseImplementation>dynamicCast(this.fetchYAxis(), NumericAxisBaseImplementation.class);
				// Buckets are recomputed and the series redrawn directly only when updateRange
				// returns false, and also not at all when the y axis is not numeric.
				if (yaxis != null && !yaxis.updateRange())
				{
					this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
				}
	
	
				break;
			case "ValueMemberPath" :
				// The old column is deregistered and a new one registered only while a source is
				// present; without a source the path is just remembered and used when a source
				// arrives.
				if (this.getFastItemsSource() != null)
					{
						this.getFastItemsSource().deregisterColumn(this.getValueColumn());
						this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
					}
	
				// The cached path is updated even without a source.
				this.setCachedValueMemberPath(this.getValueMemberPath());
				break;
			case "ValueColumn" :
				// A new column invalidates any computed trend line, so the manager is reset before
				// the range and bucket handling, which matches the FastItemsSource case.
				this.getAnchoredView().getTrendLineManager().reset();
				NumericAxisBaseImplementation yaxis2 = Caster.<NumericAxisBaseImplementation>dynamicCast(this.fetchYAxis(), NumericAxisBaseImplementation.class);
				if (yaxis2 != null && !yaxis2.updateRange())
				{
					this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
				}
	
				break;
	
			case "TrendLineBrush" :
				// Rebinding happens in updateIndexedProperties, which chooses between the explicit
				// trend brush and the series brush.
				this.updateIndexedProperties();
				break;
	
			case "ErrorBarSettings" :
				this.renderSeries(false);
				break;
			case "TrendLineType" :
				this.notifyThumbnailAppearanceChanged();
				break;
		}
	}
	
	/**
	  Returns the dataspace range of this series in the specified dimension.
	  
	  @param  axis
	  The axis that serves as the frame of reference when getting the range.
	*/
	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		if (this.getValueColumn() != null && this.getValueColumn().getCount() != 0)
		{
			if (axis == this.fetchXAxis())
			{
				// The x range spans item indices: a column of 10 values gives 0 to 9, and a single
				// value gives 0 to 0.
				return new AxisRange(0, this.getValueColumn().getCount() - 1.0);
			}
			else if (axis == this.fetchYAxis())
			{
				// The y range is the column's own minimum and maximum, with no padding added here.
				return new AxisRange(this.getValueColumn().getMinimum(), this.getValueColumn().getMaximum());
			}
			
		}
		// Null when there are no values or when the axis is neither of this series' axes.
		return null;
	}
	
	/**
	  Handles the data changing event of the data.
	  
	  @param  action
	  The type of action that occurred.
	  
	  @param  position
	  The position the action occurred at.
	  
	  @param  count
	  The number of items added or removed.
	  
	  @param  propertyName
	  The name of the property that was updated.
	*/
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		switch (action)
		{
			// Only structural changes (remove, insert, reset) recompute buckets, since they change
			// the item count; other actions skip straight to the trend line notification.
			case REMOVE :
			case INSERT :
			case RESET :
				this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
				break;
		}
		
		
		// The trend line manager is told of every data action, including those that do not
		// rebucket.
		this.getAnchoredView().getTrendLineManager().dataUpdated(action, position, count, propertyName);
	}
	
	@Override
	protected double getTransitionFromZeroValue()
	{
		return this.getWorldZeroValue(this.getCategoryView());
	}
	/**
	  Calculates the world value for the Y value of zero (for the x-axis)     in the view.
	  
	  @param  view
	  The view in which the rendering occurs.
	  
	  @return A double for the Y value of zero.
	*/
	public double getWorldZeroValue(CategorySeriesView view)
	{
		// Falls back to 0 when either rectangle is empty or the y axis is not a
		// NumericYAxisImplementation.
		double value = 0;
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		NumericYAxisImplementation yAxis = Caster.<NumericYAxisImplementation>dynamicCast(this.fetchYAxis(), NumericYAxisImplementation.class);
		if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && yAxis != null)
		{
			ScalerParams p = new ScalerParams(windowRect, viewportRect, yAxis.getIsInverted());
			// The axis reference value, not a literal zero, is scaled into view coordinates, so
			// area fills and transitions anchor at that baseline.
			value = yAxis.getScaledValue(yAxis.getReferenceValue(), p);
		}
		return value;
	}
	
	/**
	  Terminates the provided polygon.
	  
	  @param  polygon
	  The polygon to finalize.
	  
	  @param  count
	  The # of items in the polygon.
	  
	  @param  view
	  The view this category series will be rendered into.
	*/
	public void terminatePolygon(PointCollection polygon, int count, CategorySeriesView view)
	{
		double worldZeroValue = this.getWorldZeroValue(view);
		// An empty polygon is left unchanged. Otherwise two baseline points are appended, under
		// the last point and then under the first, which closes the outline back along the zero
		// line; the count argument is not read.
		if (polygon.getCount() > 0)
		{
			polygon.add(new Point(((Point)Enumerable.last(new TypeInfo(Point.class), (IEnumerable__1)polygon)).getX(), worldZeroValue));
			polygon.add(new Point(((Point)Enumerable.first(new TypeInfo(Point.class), (IEnumerable__1)polygon)).getX(), worldZeroValue));
		}
	}
	
	/**
	  Generates a clipper that will clip out all the points which lie beyond the viewport edges.
	  
	  @param  buckets
	  The buckets which determine what points are rendered.
	  
	  @param  endIndex
	  The index of the last used bucket.
	  
	  @param  viewportRect
	  The viewport rectangle.
	  
	  @param  windowRect
	  The window rectangle.
	  
	  @return The clipper, or null if there is nothing to clip.
	*/
	public Clipper getLineClipper(List__1<float[]> buckets, int endIndex, Rect viewportRect, Rect windowRect)
	{
		Clipper clipper = null;
		// An endIndex of -1 means no buckets are in use, and null is returned.
		if (endIndex > -1)
		{
			if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty())
			{
				// The left edge is clipped only when the first bucket's x lies more than 2000
				// units left of the viewport, in which case the clip is set 10 units outside;
				// otherwise NaN is passed for that side. For example, viewport left 0 and first x
				// -2500 give left = -10.
				double left = buckets.get(0)[0] < viewportRect.getLeft() - 2000 ? viewportRect.getLeft() - 10 : Double.NaN;
				// Top and bottom are always set 10 units outside the viewport, whatever the bucket
				// positions.
				double bottom = viewportRect.getBottom() + 10;
				// Mirrors the left rule using the bucket at endIndex against the viewport's right
				// edge.
				double right = buckets.get(endIndex)[0] > viewportRect.getRight() + 2000 ? viewportRect.getRight() + 10 : Double.NaN;
				double top = viewportRect.getTop() - 10;
				clipper = new Clipper(left, bottom, right, top, false);
			}
			
		}
		return clipper;
	}
	
	/**
	  Checks whether the series is valid.
	  
	  @param  viewportRect
	  The viewport to render into.
	  
	  @param  windowRect
	  The window rect we will render into.
	  
	  @param  view
	  The series view we will render into.
	  
	  @return True if valid, false otherwise.
	*/
	@Override
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
	{
		boolean isValid = super.validateSeries(viewportRect, windowRect, view);
	
		AnchoredCategorySeriesView anchoredView = (AnchoredCategorySeriesView)view;
	
		// The base result is kept, but the series is also rejected when it has no values or the
		// bucket calculator's bucket size is below 1, so nothing is prepared or drawn in those
		// cases.
		if (this.getValueColumn() == null || this.getValueColumn().getCount() == 0 || anchoredView.getBucketCalculator().bucketSize < 1)
		{
			isValid = false;
		}
	
		return isValid;
	}
	
	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
	
		AnchoredCategorySeriesView catView = (AnchoredCategorySeriesView)view;
	
		// Error bars and trend line points are cleared after the base clear, so they do not linger
		// when markers and lines are wiped.
		catView.hideErrorBars();
		catView.getTrendLineManager().clearPoints();
	}
	@Override
	public void prepareFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.prepareFrame(frame, view);
		// Base preparation runs first, then the frame preparer for this view fills in the
		// category, marker and trend data.
		this.getFramePreparer(view).prepareFrame(frame, view);
	}
	
	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
	
		AnchoredCategorySeriesView anchoredView = Caster.<AnchoredCategorySeriesView>dynamicCast(view, AnchoredCategorySeriesView.class);
		// Marker appearance is flagged as handled before markers are rasterized, since
		// colorizeMarkers below applies it.
		anchoredView.setMarkerAppearanceHandled(true);
	
		// The trend line is drawn from frame.trend on every render, whether or not markers are
		// shown.
		anchoredView.getTrendLineManager().rasterizeTrendLine(frame.trend);
	
		if (this.shouldDisplayMarkers())
		{
			// Markers are rasterized, coloured and rendered only when shouldDisplayMarkers is
			// true.
			CategoryMarkerManager.rasterizeMarkers(this, frame.markers, view.getMarkers(), this.getUseLightweightMarkers());
			this.colorizeMarkers(view, frame);
			view.renderMarkers();
		}
	
		this.renderErrorBars(frame, view);
	}
	
	/**
	 * Does nothing here; it is the last step of renderFrame, so anything drawn here sits on top of
	 * the prepared frame.
	 */
	public void renderErrorBars(CategoryFrame frame, CategorySeriesView view)
	{
	}
	
	@Override
	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();
	
		// A negative index skips trend brush binding.
		if (this.getIndex() < 0)
		{
			return;
		}
	
		// The old binding is reset first so the brush does not stay bound to both sources. An
		// explicit TrendLineBrush binds the trend line to ActualTrendLineBrush; with no
		// TrendLineBrush it follows the series' actual brush.
		this.getAnchoredView().resetTrendlineBrush();
		if (this.getTrendLineBrush() != null)
		{
			this.getAnchoredView().bindTrendlineBrushToActualTrendlineBrush();
		}
		else
		{
			this.getAnchoredView().bindTrendlineBrushToActualBrush();
		}
	}
	
	@Override
	public Object item(Object sender, Point point)
	{
		// Hits on the trend polyline return no data item, so hover and tooltips do not resolve
		// points on the trend line.
		if (sender == this.getAnchoredView().getTrendLineManager().getTrendPolyline())
		{
			return null;
		}
	
		return super.item(sender, point);
	}
	
	@Override
	public IList__1<Double> getCategoryValueColumn()
	{
		// Exposes the value column to the frame preparer as its category values; it is null until
		// a source and path are both set.
		return this.getValueColumn();
	}
	
	@Override
	public CategoryMode getCurrentCategoryMode()
	{
		// The category mode is taken from the x axis as a category axis; the cast result is passed
		// on even when the x axis is not one.
		return this.preferredCategoryMode(Caster.<CategoryAxisBaseImplementation>dynamicCast(this.fetchXAxis(), CategoryAxisBaseImplementation.class));
	}
	
	@Override
	public ICategoryScaler getScaler()
	{
		// The x axis doubles as the category scaler for the preparer and for scrollIntoView's
		// offset.
		return Caster.<ICategoryScaler>dynamicCast(this.fetchXAxis(), ICategoryScaler.class);
	}
	
	@Override
	public IScaler getYScaler()
	{
		return Caster.<IScaler>dynamicCast(this.fetchYAxis(), IScaler.class);
	}
	
	@Override
	public IBucketizer getBucketizer()
	{
		// The bucketizer is the view's bucket calculator, the same one rebucketed on data and
		// range changes above.
		return this.getAnchoredView().getBucketCalculator();
	}
	
	@Override
	public int getCurrentMode2Index()
	{
		return this.getMode2Index();
	}
	
	@Override
	public IDetectsCollisions provideCollisionDetector()
	{
		// A new CollisionAvoider is returned on each call.
		return new CollisionAvoider();
	}
	
	@Override
	public IPreparesCategoryTrendline getTrendlinePreparer()
	{
		// Trend line preparation uses the same manager that rasterizeTrendLine and clearPoints
		// use, so preparing and drawing share its state.
		return this.getAnchoredView().getTrendLineManager();
	}
	
	/**
	  Sets the axis for the horizontal dimension.
	*/
	public abstract void setXAxis(AxisImplementation axis);

	
	/**
	  Sets the axis for the vertical dimension.
	*/
	public abstract void setYAxis(AxisImplementation axis);

	/**
	 * Updated in the ValueMemberPath case of propertyUpdatedOverride, even when no items source is
	 * present.
	 */
	private String _cachedValueMemberPath;
	protected String setCachedValueMemberPath(String value)
	{
		this._cachedValueMemberPath = value;
		return value;
	}
	protected String getCachedValueMemberPath()
	{
		return this._cachedValueMemberPath;
	}
	
	@Override
	protected void exportVisualDataOverride(SeriesVisualData svd)
	{
		super.exportVisualDataOverride(svd);
	
		// The trend polyline is exported as a shape named "trendLine" with the tag "Trend", added
		// after the base export's shapes.
		PolyLineVisualData trendShape = new PolyLineVisualData("trendLine", this.getAnchoredView().getTrendLineManager().getTrendPolyline());
		trendShape.getTags().add("Trend");
		svd.getShapes().add(trendShape);
	}
}

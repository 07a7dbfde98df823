package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.controls.charts.util.CollisionAvoider;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

import java.util.Objects;

/**
 * The base class for range category series.
 */
public abstract class RangeCategorySeriesImplementation extends CategorySeriesImplementation
			implements IIsCategoryBased, IHasHighLowValueCategory
{
	/**
	 * The view used to contain and display the data.
	 */
	private RangeCategorySeriesView _rangeView;
	

	@Override
	protected SeriesView createView()
	{
		return new RangeCategorySeriesView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		
		// The cast holds because createView in this class always returns a
		// RangeCategorySeriesView; an override returning another view type would fail here.
		setRangeView((RangeCategorySeriesView)view);
	}
	
	/**
	 * Sets the view used to contain and display the data.
	 * <p>For more information, refer to {@link #getRangeView()}.</p> 
	 * 
	 * @param value The value to set.
	 * @return The value.
	 */
	public RangeCategorySeriesView setRangeView(RangeCategorySeriesView value)
	{
		_rangeView = value;
		return value;
	}
	
	/**
	 * Returns the view used to contain and display the data.
	 * 
	 * @return The value.
	 */
	public RangeCategorySeriesView getRangeView()
	{
		return _rangeView;
	}
	
	/**
	 * The object used to prepare the coordinates of each frame.
	 */
	private RangeCategoryFramePreparer _rangeFramePreparer;

	/**
	 * Initializes a new instance of the RangeCategorySeries class.
	 */
	public RangeCategorySeriesImplementation()
	{
		// getRangeView() is read here, so the view must already exist by this point; the preparer
		// keeps this view and its bucket calculator, so a later setRangeView call leaves the
		// preparer on the old view.
		setRangeFramePreparer(new RangeCategoryFramePreparer(this, getRangeView(), this, this, getRangeView().getBucketCalculator()));
	}

	/**
	 * Sets the object used to prepare the coordinates of each frame.
	 * 
	 * @param value   The value to set.
	 * @return The value.
	 */
	public RangeCategoryFramePreparer setRangeFramePreparer(RangeCategoryFramePreparer value)
	{
		_rangeFramePreparer = value;
		return value;
	}
	/**
	 * Gets the object used to prepare the coordinates of each frame.
	 * 
	 * @return The value.
	 */
	public RangeCategoryFramePreparer getRangeFramePreparer()
	{
		return _rangeFramePreparer;
	}

	
	public static final String LowMemberPathPropertyName = "LowMemberPath";
	/**
	 * Only a property-changed notice is raised here; the column is swapped in
	 * propertyUpdatedOverride under the "LowMemberPath" case, which matches
	 * LowMemberPathPropertyName.
	 */
	public static DependencyProperty lowMemberPathProperty = DependencyProperty.register(LowMemberPathPropertyName, String.class, RangeCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
				((RangeCategorySeriesImplementation)Caster.<RangeCategorySeriesImplementation>dynamicCast(sender, RangeCategorySeriesImplementation.class)).raisePropertyChanged(LowMemberPathPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	/**
	 * Sets the data, contained in the associated FastItemsSource, from which to get low values for the Range category series.
	 * <p>The low data values should represent the lower bound of the interval
	 * within each category.  These values can be mapped to either the
	 * Y-axis (in a vertical range chart) or the X-axis (in a horizontal
	 * range chart). The high values should always be greater than or
	 * equal to the low values.</p>
	 * 
	 * @param value   The value to set.
	 */
	public String setLowMemberPath(String value)
	{
		setValue(lowMemberPathProperty, value);
		return value;
	}
	/**
	 * Gets the data, contained in the associated FastItemsSource, from which to get low values for the Range category series.
	 * <p>The low data values should represent the lower bound of the interval
	 * within each category.  These values can be mapped to either the
	 * Y-axis (in a vertical range chart) or the X-axis (in a horizontal
	 * range chart). The high values should always be greater than or
	 * equal to the low values.</p>
	 */
	public String getLowMemberPath()
	{
		return (String)getValue(lowMemberPathProperty);
	}

	private IFastItemColumn__1<Double> lowColumn;
	public static final String LowColumnPropertyName = "LowColumn";
	private IFastItemColumn__1<Double> setLowColumn(IFastItemColumn__1<Double> value)
	{
		// The change notice is raised only on a real reference change, so setting the same column
		// twice does not trigger the "LowColumn" rebuild and re-render.
		if (this.lowColumn != value)
		{
			IFastItemColumn__1<Double> oldLowColumn = this.lowColumn;
			this.lowColumn = value;
			raisePropertyChanged(LowColumnPropertyName, (IFastItemColumn__1<Double>)(oldLowColumn), (IFastItemColumn__1<Double>)(this.lowColumn));
		}
		return value;
	}

	public IFastItemColumn__1<Double> getLowColumn()
	{
		return this.lowColumn;
	}

	public static final String HighMemberPathPropertyName = "HighMemberPath";
	public static DependencyProperty highMemberPathProperty = DependencyProperty.register(HighMemberPathPropertyName, String.class, RangeCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
				((RangeCategorySeriesImplementation)Caster.<RangeCategorySeriesImplementation>dynamicCast(sender, RangeCategorySeriesImplementation.class)).raisePropertyChanged(HighMemberPathPropertyName, e.getOldValue(), e.getNewValue());
			}
		}));

	/**
	 * Sets the data, contained in the associated FastItemsSource, from which to get high values for the Range category series.
	 * <p>The high data values should represent the upper bound of the interval
	 * within each category.  These values can be mapped to either the
	 * Y-axis (in a vertical range chart) or the X-axis (in a horizontal
	 * range chart). The high values should always be greater than or
	 * equal to the low values.</p>
	 * 
	 * @param value   The value to set.
	 */
	public String setHighMemberPath(String value)
	{
		setValue(highMemberPathProperty, value);
		return value;
	}
	/**
	 * Gets the data, contained in the associated FastItemsSource, from which to get high values for the Range category series.
	 * <p>The high data values should represent the upper bound of the interval
	 * within each category.  These values can be mapped to either the
	 * Y-axis (in a vertical range chart) or the X-axis (in a horizontal
	 * range chart). The high values should always be greater than or
	 * equal to the low values.</p>
	 */
	public String getHighMemberPath()
	{
		return (String)getValue(highMemberPathProperty);
	}

	private IFastItemColumn__1<Double> highColumn;
	public static final String HighColumnPropertyName = "HighColumn";
	private IFastItemColumn__1<Double> setHighColumn(IFastItemColumn__1<Double> value)
	{
		// The change notice is raised only on a real reference change, so setting the same column
		// twice does not trigger the "HighColumn" rebuild and re-render.
		if (this.highColumn != value)
		{
			IFastItemColumn__1<Double> oldHighColumn = this.highColumn;
			this.highColumn = value;
			raisePropertyChanged(HighColumnPropertyName, (IFastItemColumn__1<Double>)(oldHighColumn), (IFastItemColumn__1<Double>)(this.highColumn));
		}
		return value;
	}

	public IFastItemColumn__1<Double> getHighColumn()
	{
		return this.highColumn;
	}
	
	/**
	 * Returns the transition-in mode that the series prefers by default.
	 * 
	 * @return The default in transition mode.
	 */
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.EXPAND;
	}

	/**
	 * Renders the specified frame of the category series into the provided view.
	 * 
	 * @param frame The frame to render.
	 * @param view The view object to render into.
	 */
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		CategoryMarkerManager.rasterizeMarkers(this, frame.markers, view.getMarkers(), this.getUseLightweightMarkers());
		colorizeMarkers(view, frame);
	}

	/**
	 * Rasterizes the provided polygon into the given set of buckets.
	 * 
	 * @param firstPolyline A polyline object representing the boundary of the polygon with the highest Y or X values.
	 * @param polygon The polygon to measure.
	 * @param secondPolyline A polyline object representing the boundary of the polygon with the lowest Y or X values.
	 * @param buckets An array in which each item represents the area in the polygon belonging to the xth bucket (where x is the array index).
	 */
	protected void rasterizePolygon(Polyline firstPolyline, Polygon polygon, Polyline secondPolyline, int bucketAxis, List__1<float[]> buckets, boolean isVertical)
	{
		getRangeView().rasterizePolygon(firstPolyline, polygon, secondPolyline, bucketAxis, buckets, isVertical);
	}

	/**
	 * Scrolls the series to bring the item into view.
	 * 
	 * @param item The item that is to be brought into view.
	 * @return True if scroll was successful, false otherwise.
	 */
	public boolean scrollIntoView(Object item)
	{
		// A unit rectangle serves as both window and viewport, so scaled positions come out in the
		// 0..1 window space that the window rect uses.
		Rect scaleRect = new Rect(0, 0, 1, 1);
		Rect newWindow = getView() != null ? getView().getWindowRect() : Rect.getEmpty();
		Rect viewport = getView() != null ? getView().getViewport() : Rect.getEmpty();
		int index = -1;
		if (!newWindow.getIsEmpty() && !viewport.getIsEmpty() && getFastItemsSource() != null)
		{
			// The index stays -1 when the view, window, viewport or items source is missing, and
			// the method then returns false without moving the window.
			index = getFastItemsSource().indexOf(item);
		}
		AxisImplementation xAxis = fetchXAxis();
		AxisImplementation yAxis = fetchYAxis();
		
		double x = 0;
		if (xAxis != null)
		{
			ScalerParams xParams = new ScalerParams(scaleRect, scaleRect, xAxis.getIsInverted());
			x = xAxis.getScaledValue(index, xParams);
		}
		else
		{
			x = Double.NaN;
		}
		
		double x2 = 0;
		if (xAxis != null)
		{
			// The category offset moves x from the category start to the point where the item is
			// drawn inside its slot.
			x2 = getRangeFramePreparer().getOffset(Caster.<ICategoryScaler>dynamicCast(xAxis, ICategoryScaler.class), new Rect(0, 0, 1, 1), new Rect(0, 0, 1, 1));
		}
		
		x += x2;
		
		if (index >= 0 && newWindow != null && viewport != null)
		{
			if (!Double.isNaN(x))
			{
				// When the item falls within 10% of either window edge it is pulled 40% of the
				// width inward before centering; for a width of 0.2 and x = 0.01, x becomes 0.09
				// and the left edge is set to -0.01.
				if (x < newWindow.getLeft() + 0.1 * newWindow.getWidth())
				{
					x += 0.4 * newWindow.getWidth();
				}
				if (x > newWindow.getRight() - 0.1 * newWindow.getWidth())
				{
					x -= 0.4 * newWindow.getWidth();
				}
				newWindow.setX(x - 0.5 * newWindow.getWidth());
			}
			
			// The index is checked only against the high column; the low column is read at the
			// same index, so both columns are taken to have the same length.
			if (yAxis != null && getHighColumn() != null && index < getHighColumn().getCount())
			{
				ScalerParams yParams = new ScalerParams(scaleRect, scaleRect, yAxis.getIsInverted());
				double y1 = yAxis.getScaledValue(getHighColumn().getItem(index), yParams);
				double y2 = yAxis.getScaledValue(getLowColumn().getItem(index), yParams);
				if (!Double.isNaN(y1) && !Double.isNaN(y2))
				{
					// extend window
					double diffHeight = Math.abs(y2 - y1);
					// A window shorter than the high-low span grows to cover the whole span; for
					// y1 = 0.3 and y2 = 0.7 the height becomes 0.4 and the top 0.3.
					if (newWindow.getHeight() < diffHeight)
					{
						newWindow.setHeight(diffHeight);
						newWindow.setY(Math.min(y2, y1));
					}
					else
					{
						// Otherwise the same 10%/40% edge nudge used for x centers the window on
						// the low value y2.
						if (y2 < newWindow.getTop() + 0.1 * newWindow.getHeight())
						{
							y2 += 0.4 * newWindow.getHeight();
						}
						if (y2 > newWindow.getBottom() - 0.1 * newWindow.getHeight())
						{
							y2 -= 0.4 * newWindow.getHeight();
						}
						newWindow.setY(y2 - 0.5 * newWindow.getHeight());
					}
				}
			}
			if (this.getSyncLink() != null)
			{
				// The new window is applied only through the sync link; with no link the item is
				// still found and true is returned, but nothing scrolls.
				this.getSyncLink().windowNotify(getSeriesViewer(), newWindow);
			}
		}
		return index >= 0;	
	}

	/**
	 * Method called when a property of the object has changed.
	 * 
	 * @param sender The object which sent the notification.
	 * @param propertyName The name of the property which has changed.
	 * @param oldValue The old value of the property.
	 * @param newValue The new value of the property.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		switch (propertyName != null ? propertyName : "")
		{
			case "FastItemsSource":
				// Both columns are deregistered from the old source before new ones are registered
				// on the new source, so no source keeps a column of this series.
				if (Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class) != null)
				{
					Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class).deregisterColumn(getLowColumn());
					Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class).deregisterColumn(getHighColumn());
					setLowColumn(null);
					setHighColumn(null);
				}
				if (Caster.<IFastItemsSource>dynamicCast(newValue, IFastItemsSource.class) != null)
				{
					setLowColumn(registerDoubleColumn(getLowMemberPath()));
					setHighColumn(registerDoubleColumn(getHighMemberPath()));
				}
				// When updateNumericAxisRange returns false, buckets are recalculated and the
				// series is redrawn here; a true result is taken to mean the axis change brings
				// its own redraw.
				if (!updateNumericAxisRange())
				{
					getCategoryView().getBucketCalculator().calculateBuckets(getResolution());
					renderSeries(false);
				}
				break;
			case "LowMemberPath":
				if (getFastItemsSource() != null)
				{
					// Replacing the column raises "LowColumn", which handles the axis update and
					// redraw; with no source, nothing is registered until a source is set.
					getFastItemsSource().deregisterColumn(getLowColumn());
					setLowColumn(registerDoubleColumn(getLowMemberPath()));
				}
				break;
				
			case "LowColumn":
				if (!updateNumericAxisRange())
				{
					getCategoryView().getBucketCalculator().calculateBuckets(getResolution());
					renderSeries(false);
				}
				break;
			case "HighMemberPath":
				if (getFastItemsSource() != null)
				{
					// Replacing the column raises "HighColumn", which handles the axis update and
					// redraw.
					getFastItemsSource().deregisterColumn(getHighColumn());
					setHighColumn(registerDoubleColumn(getHighMemberPath()));
				}
				break;
				
			case "HighColumn":
				if (!updateNumericAxisRange())
				{
					getCategoryView().getBucketCalculator().calculateBuckets(getResolution());
					renderSeries(false);
				}
				break;
				
		}
	}

	/**
	 * Gets the range for this series along the given axis.
	 * 
	 * @param axis The axis for which to get the range.
	 * @return The range for this series along the given axis.
	 */
	public AxisRange getRange(AxisImplementation axis)
	{
		// With either column missing or empty the series has no range, and null is returned for
		// every axis.
		if (getLowColumn() == null || getLowColumn().getCount() == 0 || getHighColumn() == null || getHighColumn().getCount() == 0)
		{
			return null;
		}
		if (axis == fetchXAxis())
		{
			// The x range covers only the indices present in both columns; counts of 10 and 8 give
			// 0..7.
			int max = Math.min(getLowColumn().getCount(), getHighColumn().getCount());
			return new AxisRange(0, max - 1);
		}
		else if (axis == fetchYAxis())
		{
			// The y range covers both columns, so it still spans all values when some lows exceed
			// highs.
			double min = Math.min((double)getLowColumn().getMinimum(), (double)getHighColumn().getMinimum());
			double max = Math.max((double)getLowColumn().getMaximum(), (double)getHighColumn().getMaximum());
			return new AxisRange(Math.min(min, max), Math.max(min, max));
		}
		return null;
	}

	/**
	 * Action that occurs when the associated data source has been updated.
	 * 
	 * @param action The action used on the data source.
	 * @param position The index at which items in the data source where added or removed.
	 * @param count The number of items added or removed.
	 * @param propertyName The name of the property that was added or removed.
	 */
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		// A sorting x axis is told about the change first, so it can re-sort before buckets and
		// ranges are recomputed.
		if (fetchXAxis() != null && Caster.<ISortingAxis>dynamicCast(fetchXAxis(), ISortingAxis.class) != null)
		{
			Caster.<ISortingAxis>dynamicCast(fetchXAxis(), ISortingAxis.class).notifyDataChanged();
		}
		
		switch (action)
		{
			case REMOVE:
				getCategoryView().getBucketCalculator().calculateBuckets(getResolution());
				if (!updateNumericAxisRange())
				{
					renderSeries(true);
				}
				break;
			case INSERT:
				getCategoryView().getBucketCalculator().calculateBuckets(getResolution());
				if (!updateNumericAxisRange())
				{
					renderSeries(true);
				}
				break;
			case REPLACE:
				// A replace keeps the item count, so buckets are not recalculated; redraw happens
				// only once both paths are set and buckets exist.
				if (getLowMemberPath() != null && getHighMemberPath() != null)
				{
						if (getCategoryView().getBucketCalculator().bucketSize > 0)
						{
							if (!updateNumericAxisRange())
							{
								renderSeries(true);
							}
						}
				}
				break;
			case CHANGE:
				// Changes to properties other than the low or high member do not affect this
				// series and are ignored.
				if (Objects.equals(propertyName, getLowMemberPath()) || Objects.equals(propertyName, getHighMemberPath()))
				{
					if (!updateNumericAxisRange())
					{
						renderSeries(true);
					}
				}
				break;
			case RESET:
				getCategoryView().getBucketCalculator().calculateBuckets(getResolution());
				if (!updateNumericAxisRange())
				{
					renderSeries(true);
				}
				break;
		}
	}

	/**
	 * Verifies whether the series is valid and ready to be rendered.
	 * 
	 * @param viewportRect The viewport rectangle.
	 * @param windowRect The window rectangle.
	 * @param vw The view in which to render.
	 * @return True if the series is valid and ready for rendering, false otherwise.
	 */
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView vw)
	{
		boolean result = super.validateSeries(viewportRect, windowRect, vw);
		// Rendering is skipped when either column is missing or empty, whatever the base check
		// returns.
		if (getLowColumn() == null || getLowColumn().getCount() == 0 || getHighColumn() == null || getHighColumn().getCount() == 0)
		{
			result = false;
		}
		return result;
	}

	/**
	 * Prepares the layout for the given series frame.
	 * 
	 * @param frame The frame to prep.
	 * @param view The chart.
	 */
	public void prepareFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.prepareFrame(frame, view);
		
		// The base preparation runs first; the range preparer then fills in the high and low
		// coordinates of the frame.
		getRangeFramePreparer().prepareFrame(frame, view);
	}

	/**
	 * Gets the category mode by honoring the global setting for the axis, unless the axis
	 * does not support the mode - in which case the format is automatically selected according to the axis.
	 * 
	 * @return A category mode.
	 */
	public CategoryMode getCurrentCategoryMode()
	{
		return preferredCategoryMode(Caster.<CategoryAxisBaseImplementation>dynamicCast(fetchXAxis(), CategoryAxisBaseImplementation.class));
	}

	/**
	 * Gets the scaler associated with the category axis.
	 * 
	 * @return A scaler for this series.
	 */
	public ICategoryScaler getScaler()
	{
		return Caster.<ICategoryScaler>dynamicCast(fetchXAxis(), ICategoryScaler.class);
	}

	/**
	 * Gets the scaler associated with the numeric axis.
	 * 
	 * @return A scaler for this series.
	 */
	public IScaler getYScaler()
	{
		return Caster.<IScaler>dynamicCast(fetchYAxis(), IScaler.class);
	}

	/**
	 * Gets the properties needed for preparing each frame.
	 * 
	 * @return The properties needed for preparing each frame.
	 */
	public IBucketizer getBucketizer()
	{
		return getCategoryView().getBucketCalculator();
	}

	/**
	 * Gets the index into the current category data for the current category mode.
	 * 
	 * @return A category mode index.
	 */
	public int getCurrentMode2Index()
	{
		return getMode2Index();
	}

	/**
	 * The to values for the series data members used for range style series.
	 * 
	 * @return The to values.
	 */
	public IList__1<Double> getCategoryHighColumn()
	{
		return getHighColumn();
	}

	/**
	 * The from values for the series data members used for range style series.
	 * 
	 * @return The from values.
	 */
	public IList__1<Double> getCategoryLowColumn()
	{
		return getLowColumn();
	}

	/**
	 * Gets the object used to push away overlapping stationary items.
	 * 
	 * @return The collision detector for stationary items.
	 */
	public IDetectsCollisions provideCollisionDetector()
	{
		return new CollisionAvoider();
	}
	
	@Override
	public void renderThumbnail(Rect scaleRect, RenderSurface rs)
	{
		// getThumbnailDirty is called only for its side effects; its result is not used.
		getThumbnailDirty();
		super.renderThumbnail(scaleRect, rs);
	}
}

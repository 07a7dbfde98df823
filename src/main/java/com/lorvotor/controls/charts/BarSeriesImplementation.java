package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.diagnostics.Debug;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Rectangle;

/**
* Represents the bar series.
*/
public class BarSeriesImplementation extends VerticalAnchoredCategorySeriesImplementation implements IIsCategoryBased, IBarSeries
{
	@Override
	protected SeriesView createView()
	{
		return new BarSeriesView(this);
	}
	
	@Override
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.FROMZERO;
	}
	
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		this.setBarView((BarSeriesView)view);
	}
	
	private BarSeriesView _barView;
	public BarSeriesView setBarView(BarSeriesView value)
	{
	    _barView = value;
	
		return value;
	}
	public BarSeriesView getBarView()
	{
	    return _barView;
	}
	
	
	@Override
	protected boolean getHasIndividualElements()
	{
		return true;
	}

	public BarSeriesImplementation()
	{
		super();
		this.setDefaultStyleKey(BarSeriesImplementation.class);
		// getBarView() is still null here unless the base constructor created the view and
		// onViewCreated stored it, because onViewCreated is what assigns it.
		this.setFramePreparer(new BarFramePreparer(this, this.getBarView(), this, this, this.getBarView().getBucketCalculator()));
	}
	
	@Override
	public CategoryFramePreparer getFramePreparer(CategorySeriesView view)
	{
		// The same preparer is returned for every view, including thumbnails.
		return this.getFramePreparer();
	}

	/**
	* Invoked whenever application code or internal processes call applyTemplate(); in WPF, this is usually called from the layout system.
	* Specific implementations (i.e. XamDataChart) will usually override this to snapshot sub-controls.
	*/
	@Override
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
	}

	//#endregion Constructor

	//#region Properties

	/**
	* RadiusX on the columns
	*/
	public static final String RadiusXPropertyName = "RadiusX";
	/**
	 * A change is re-raised through raisePropertyChanged so that listeners receive the old and new
	 * radius.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class, BarSeriesImplementation.class, new PropertyMetadata(2.0d, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.dynamicCast(sender, BarSeriesImplementation.class).raisePropertyChanged(BarSeriesImplementation.RadiusXPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public double setRadiusX(double value)
	{
	    setValue(radiusXProperty, value);
	
		return value;
	}
	public double getRadiusX()
	{
	    return (double)getValue(radiusXProperty);
	}
	
	
	/**
	* RadiusY on the columns
	*/
	public static final String RadiusYPropertyName = "RadiusY";
	public static DependencyProperty radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class, BarSeriesImplementation.class, new PropertyMetadata(2.0d, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.dynamicCast(sender, BarSeriesImplementation.class).raisePropertyChanged(BarSeriesImplementation.RadiusYPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	public double setRadiusY(double value)
	{
	    setValue(radiusYProperty, value);
	
		return value;
	}
	public double getRadiusY()
	{
	    return (double)getValue(radiusYProperty);
	}
	
	//#endregion Properties

	//#region Interface

	/**
	* Gets the preferred category mode of this category series.
	
	* @param axis
	* @return 
	*/
	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		// Bars are placed in category mode 2, which means they are laid out between category ticks
		// and grouped with other mode 2 series.
		return CategoryMode.MODE2;
	}

	/**
	* Clean up the rendered objects in this series.
	* @param wipeClean If true, clean up all rendered objects in the series.
	* @param view
	*/
	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		BarSeriesView barView = Caster.dynamicCast(view, BarSeriesView.class);
		if (wipeClean && barView != null)
		{
			if (barView.getColumns() != null)
			{
				barView.getColumns().setCount(0);
			}
		}
	}

	/**
	* Gets the index of this category series within the "Mode2" category series.
	
	* @return 
	*/
	@Override
	public int getMode2Index()
	{
		int result = 0;

		// This counts the bar series earlier in the viewer that share this Y axis and also use
		// mode 2, and the count becomes this series' slot in the group.
		IEnumerator__1<SeriesImplementation> en = this.getSeriesViewer().getSeries().getEnumerator();

		while (en.moveNext())
		{
			SeriesImplementation currentSeries = en.getCurrent();
			if (currentSeries == this)
			{
				return result;
			}
			IBarSeries currentCategorySeries = Caster.dynamicCast(currentSeries, IBarSeries.class);
			if (currentCategorySeries != null && currentCategorySeries.getYAxis() == this.getYAxis() && currentCategorySeries.getPreferredCategoryMode() == CategoryMode.MODE2)
			{
				result++;
			}
		}

		// This is reached only when the series is not in its viewer's series list, and it returns
		// -1.
		Debug.doAssert(false, "CategorySeries.GetMode2Index failed to find series");
		return -1;
	}

	/**
	* Returns the scaled coordinate of the X axis reference value, which bar series use
	* as the origin of their bars.
	* @param view The view for which the zero value is requested.
	* @return The scaled zero value, or 0 if the view or axis is not available.
	*/
	@Override
	public double getWorldZeroValue(CategorySeriesView view)
	{
		double value = 0d;
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();

		ScalerParams xParams = new ScalerParams(windowRect, viewportRect, this.getXAxis() != null && this.getXAxis().getIsInverted());
		
		// The value stays at 0 when the window or viewport is empty.
		if (!(windowRect.getIsEmpty()) && !(viewportRect.getIsEmpty()) && this.getXAxis() != null)
		{
			value = this.getXAxis().getScaledValue(this.getXAxis().getReferenceValue(), xParams);
		}
		
		return value;
	}

	/**
	* Gets the range for this category series.
	* @param axis
	* @return 
	*/
	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		if (this.getValueColumn() == null || this.getValueColumn().getCount() == 0)
		{
			return null;
		}

		if (axis == this.getYAxis())
		{
			// The category axis range covers the item indices, so 5 items give the range 0 to 4.
			return new AxisRange(0, this.getValueColumn().getCount() - 1);
		}
		else if (axis == this.getXAxis())
		{
			// The numeric X axis spans the minimum and maximum of the values.
			return new AxisRange(this.getValueColumn().getMinimum(), this.getValueColumn().getMaximum());
		}
		
		return null;
	}

	/**
	* Scrolls the axes to bring a data item into view of the chart.
	* @param item The item to scroll into view.
	
	* @return True if the item is found in the data source and the view can be scrolled to the item.  False if the item does not exist in the current data context.
	*/
	@Override
	public boolean scrollIntoView(Object item)
	{
		final Rect windowRect = this.getView().getWindowRect();
		final Rect viewportRect = this.getView().getViewport();
		// Positions are computed in a unit space from 0 to 1, so they can be compared directly
		// with the window rect, which is in the same normalized space.
		final Rect unitRect = new Rect(0, 0, 1, 1);
		// The index is -1 when the view is empty or there is no items source, and the method then
		// returns false.
		final int index = !(windowRect.getIsEmpty()) && !(viewportRect.getIsEmpty()) && this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;
		ScalerParams xParams = new ScalerParams(unitRect, unitRect, this.getXAxis() != null && this.getXAxis().getIsInverted());
		ScalerParams yParams = new ScalerParams(unitRect, unitRect, this.getYAxis() != null && this.getYAxis().getIsInverted());
		
		double cy = this.getYAxis() != null ? this.getYAxis().getScaledValue(index, yParams) : Double.NaN;
		double offset = this.getYAxis() != null ? this.getFramePreparer().getOffset(this.getYAxis(), unitRect, unitRect) : 0.0d;
		cy += offset;
		// cx stays NaN when the index is beyond the value column, so no horizontal scroll takes
		// place.
		double cx = this.getXAxis() != null && this.getValueColumn() != null && index >= 0 && index < this.getValueColumn().getCount() ? this.getXAxis().getScaledValue(this.getValueColumn().getItem(index), xParams) : Double.NaN;
		if (!(Double.isNaN(cx)))
		{
			// When the item lies within 10% of an edge, the window is re-centred on a point
			// shifted 40% toward the inside. For example, with left 0, width 0.5 and cx 0.02, the
			// point becomes 0.22 and the new left is -0.03.
			if (cx < windowRect._left + 0.1 * windowRect._width)
			{
				cx += 0.4 * windowRect._width;
				windowRect.setX(cx - 0.5 * windowRect._width);
			}
			if (cx > windowRect._right - 0.1 * windowRect._width)
			{
				cx -= 0.4 * windowRect._width;
				windowRect.setX(cx - 0.5 * windowRect._width);
			}
		}
		if (!(Double.isNaN(cy)))
		{
			if (cy < windowRect._top + 0.1 * windowRect._height)
			{
				cy += 0.4 * windowRect._height;
				windowRect.setY( cy - 0.5 * windowRect._height);
			}
			if (cy > windowRect._bottom - 0.1 * windowRect._height)
			{
				cy -= 0.4 * windowRect._height;
				windowRect.setY( cy - 0.5 * windowRect._height);
			}
		}

		// Without a sync link the window is computed but never applied.
		if (this.getSyncLink() != null)
		{
			this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
		}

		return (index >= 0);
	}

	//#endregion Interface

	//#region Rendering

	/**
	* Renders the frame on the view.
	* @param frame
	* @param view
	*/
	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);

		List__1<float[]> buckets = frame.buckets;
		if (!(view.hasSurface()))
		{
			return;
		}

		final Rect windowRect = view.getWindowRect();
		final Rect viewportRect = view.getViewport();

		ScalerParams xParams = new ScalerParams(windowRect, viewportRect, this.getXAxis().getIsInverted());
		final CategoryYAxisImplementation yAxis = this.getYAxis();
		ScalerParams yParams = new ScalerParams(windowRect, viewportRect, this.getYAxis().getIsInverted());
		final NumericXAxisImplementation xscale = this.getXAxis();
		final double zero = xscale.getScaledValue(xscale.getReferenceValue(), xParams);
	
		double groupWidth = this.getYAxis().getGroupSize(windowRect, viewportRect);
		final BarSeriesView barView = Caster.dynamicCast(view, BarSeriesView.class);
	
		// Don't display anything if we don't have valid viewport etc.
		if (Double.isNaN(groupWidth) || Double.isInfinite(groupWidth) || Double.isNaN(zero))
		{
			barView.getColumns().setCount(0);
			return;
		}
	
		// initialize the render manager
		renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getYAxis(), 
				new GetCategoryItemsHandler() {
						@Override
						public Object[] invoke(int orderedStartIndex, int orderedEndIndex) { 
							return BarSeriesImplementation.this.getCategoryItems(orderedStartIndex, orderedEndIndex);
						} }, 
						this.getBucketSize(view), this.getFirstBucket(view));
		// The actual radii start equal to the initial ones, so a style override can change them
		// for each bar.
		renderManager.initialRenderRadiusX = this.getRadiusX();
		renderManager.initialRenderRadiusY = this.getRadiusY();
		renderManager.actualRenderRadiusX = this.getRadiusX();
		renderManager.actualRenderRadiusY = this.getRadiusY();
	
		boolean areStylesOverriden = false;
		AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
		if (args != null)
		{
			areStylesOverriden = true;
		}

		this.getXAxis().getIsSorting();
		int valueCount = this.getValueColumn().getCount();
	
		// now loop and set the columns
		for (int i = 0; i < buckets.getCount(); i++)
		{
			// The category coordinate marks the bar's centre, so the top edge sits half a group
			// height above it.
			final double top = buckets.inner[i][0] - 0.5 * groupWidth;
			double right = buckets.inner[i][1];
			double left = zero;
	
			// allow for 100 pixel overflow on each side
			left = Math.max(left, -100);
			right = Math.min(right, viewportRect._right + 100);
	
			final Rectangle column = barView.getColumns().getItem(i);
			column.setHeight(groupWidth);
			column.setWidth(Math.abs(right - left));

			if (areStylesOverriden)
			{
				this.performCategoryStyleOverride(buckets, i, valueCount, yAxis, yParams, view.getIsThumbnailView());
			}

			renderManager.setCategoryShapeAppearance(column, false, false, false, false);
			column.setRadiusX(renderManager.actualRenderRadiusX);
			column.setRadiusY(renderManager.actualRenderRadiusY);
			// Using the smaller of left and right lets bars below the reference value extend
			// leftward from zero.
			barView.setColumnPosition(column, Math.min(right, left), top);
		}
		// Setting the count after the loop trims any pooled rectangles left from an earlier frame
		// that had more buckets.
		barView.getColumns().setCount(buckets.getCount());
		view.updateFrameVersion(frame);
	}

	//#endregion Rendering

	//#region Data

	/**
	* Called when the data is updated.
	* @param action     The action taken on the data source.
	* @param position   The position within the data summary.
	* @param count      The count of the data updated.
	* @param propertyName   The property that was updated.
	*/
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		switch (action)
		{
			case REMOVE:
			case INSERT:
			case RESET:
				// Only structural changes force the buckets to be recalculated, and this happens
				// before the trendline manager sees the change.
				this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
				break;
		}

		this.getAnchoredView().getTrendLineManager().dataUpdated(action, position, count, propertyName);

		switch (action)
		{
			case REMOVE:
				// A render is forced only when updateRange reports no range change, because a
				// changed range is assumed to trigger its own render.
				if (this.getXAxis() != null && !(this.getXAxis().updateRange()))
				{
					this.renderSeries(true);
				}
				break;
			case INSERT:
				if (this.getXAxis() != null && !(this.getXAxis().updateRange()))
				{
					this.renderSeries(true);
				}
				break;
			case REPLACE:
				// A replace re-renders only after the buckets exist, which means a bucket size
				// above 0.
				if (this.getValueMemberPath() != null && this.getAnchoredView().getBucketCalculator().bucketSize > 0)
				{
					this.renderSeries(true);
				}
				break;
			case CHANGE:
				// This compares string contents, so it matches when the notified name equals the
				// value member path.
				if (propertyName != null && propertyName.equals(this.getValueMemberPath()) && this.getXAxis() != null && !(this.getXAxis().updateRange()))
				{
					this.renderSeries(true);
				}
				break;
			case RESET:
				if (this.getXAxis() != null && !(this.getXAxis().updateRange()))
				{
					this.renderSeries(true);
				}
				break;
		}
	}

	//#endregion Data
	
	//#region PropertyChanged
	/**
	* Property has been updated.
	* @param sender     The object the property changed occurred on.
	* @param propertyName   The property that was updated.
	* @param oldValue   The old value of the property.
	* @param newValue   The new value of the property.
	*/
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if ("XAxis".equals(propertyName))
		{
			if (oldValue != null)
			{
				Caster.dynamicCast(oldValue, AxisImplementation.class).deregisterSeries(this);
			}
			if (newValue != null)
			{
				Caster.dynamicCast(newValue, AxisImplementation.class).registerSeries(this);
			}

			this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());

			if (this.getXAxis() != null && !(this.getXAxis().updateRange()))
			{
				this.renderSeries(false);
			}
		}
		else if ("YAxis".equals(propertyName))
		{
			if (oldValue != null)
			{
				Caster.dynamicCast(oldValue, AxisImplementation.class).deregisterSeries(this);
			}
			if (newValue != null)
			{
				Caster.dynamicCast(newValue, AxisImplementation.class).registerSeries(this);
			}

			// The trendline manager is chosen again because its kind depends on the new category
			// axis.
			this.getAnchoredView().setTrendLineManager(CategoryTrendLineManagerBase.selectManager(this.getAnchoredView().getTrendLineManager(), this.getYAxis(), this.getRootCanvas(), this));

			this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
			this.renderSeries(false);
		}
		else if ("FastItemsSource".equals(propertyName))
		{
			if (this.getXAxis() != null && !(this.getXAxis().updateRange()))
			{
				this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
			}
		}
		else if ("ValueColumn".equals(propertyName))
		{
			if (this.getXAxis() != null && !(this.getXAxis().updateRange()))
			{
				this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
				this.renderSeries(false);
			}
		}
		else if ("SeriesViewer".equals(propertyName))
		{
			// Axis links are removed only when the series leaves a viewer, and added only when it
			// joins one from none.
			if (oldValue != null && newValue == null)
			{
				// remove links to this series on the axes
				deregisterForAxis(this.getXAxis());
				deregisterForAxis(this.getYAxis());
			}
			if (oldValue == null && newValue != null)
			{
				registerForAxis(this.getXAxis());
				registerForAxis(this.getYAxis());
			}

			this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
			this.renderSeries(false);
		}
	}

	//#endregion Property Changed

	//#region IBarSeries Members

	@Override
	public CategoryMode getPreferredCategoryMode()
	{
		return this.preferredCategoryMode(this.getYAxis());
	}

	//#endregion

	//#region ICategorySeries Members


	@Override
	public CategoryMode getCurrentCategoryMode()
	{
		return this.preferredCategoryMode(this.getYAxis());
	}

	//#endregion

	//#region ICategoryScaledSeries Members

	@Override
	public ICategoryScaler getScaler()
	{
		// The category scaler is the Y axis and the value scaler is the X axis, which is the
		// reverse of column series.
		return this.getYAxis();
	}

	//#endregion

	//#region ISortableSelectedItemsSeries Members


	@Override
	public IScaler getYScaler()
	{
		return this.getXAxis();
	}
	//#endregion

}

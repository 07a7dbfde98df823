/*
 * Base behavior for financial overlay series. It keeps an overlay-valid flag that certain property
 * changes clear and that subclasses rebuild through validateOverlay. It also reports a Y range
 * from the low and high columns and can pan the synced view to a given item. On data updates it
 * notifies a sorting X axis, rebuckets, revalidates, refreshes the Y range and renders, in that
 * order.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;

public abstract class FinancialOverlayImplementation extends FinancialSeriesImplementation {

	protected FinancialOverlayImplementation() {
		this.setOverlayValid(false);
	}
	public static final String IgnoreFirstPropertyName = "IgnoreFirst";

	/**
	 * A sorting X axis is notified first so its order matches the changed items. Buckets and the
	 * overlay are then rebuilt before the Y range is refreshed and the series rendered, so both
	 * act on the new data.
	 */
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int oldStartIndex, int affectedItemsCount, String propertyName)
	{
		if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
			Caster.dynamicCast(this.getXAxis(), ISortingAxis.class).notifyDataChanged();

		// force a bucket recalculation
		this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());

		
		this.validateOverlay();
		if (this.getYAxis() != null)
			this.getYAxis().updateRange();

		this.renderSeries(true);
		

	}

	/**
	 * Gets or sets the number of indicators to ignore at the beginning of the Series.
	 */
	public int setIgnoreFirst(int value)
	{
		this.setValue(ignoreFirstProperty, value);
		return value;
	}

	public int getIgnoreFirst()
	{
		return (Integer)this.getValue(ignoreFirstProperty);
	}
	public static DependencyProperty ignoreFirstProperty;
	static
	{
		// Default is 0, so no indicators are skipped unless the property is set. Changes are
		// forwarded as an IgnoreFirst property-changed notification carrying the old and new
		// values.
		PropertyMetadata metadata = new PropertyMetadata(0, new PropertyChangedCallback() {
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
				 Caster.dynamicCast(sender, FinancialOverlayImplementation.class).raisePropertyChanged(IgnoreFirstPropertyName, e.getOldValue(), e.getNewValue());
			}
		});

		ignoreFirstProperty = DependencyProperty.register(IgnoreFirstPropertyName, Integer.class, FinancialOverlayImplementation.class, metadata);   
	}
	 
	protected boolean getUsesPresortedValueColumn()
	{
		return true;
	}

	/**
	 * FastItemsSource, IgnoreFirst and XAxis changes each mark the overlay invalid, and only
	 * IgnoreFirst also re-renders and refreshes the thumbnail here. The base class still sees
	 * every property afterwards.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		if (propertyName != null)
		{
			switch (propertyName)
			{

			case "FastItemsSource":
				this.setOverlayValid(false);
				break;
			case IgnoreFirstPropertyName:
				this.setOverlayValid(false);
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			case "XAxis":
				this.setOverlayValid(false);
				break;
			}
		}
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	}

	public void onApplyTemplate()
	{
		super.onApplyTemplate();
		this.renderSeries(false);
	}
	protected boolean setOverlayValid(boolean value) {
		this._overlayValid = value;
		return value;
	}
	protected boolean getOverlayValid() {
		return this._overlayValid;
	}
	private boolean _overlayValid;
	/**
	 * Returns true whenever the item is found in the items source, even if the view is not moved
	 * because the window or viewport rect is missing.
	 */
	public boolean scrollIntoView(Object item)
	{
		int index = -1;
		if (this.getFastItemsSource() != null)
			index = this.getFastItemsSource().indexOf(item);

		Rect viewportInfo = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();
		// The unit rect serves as both window and viewport, so scaled positions can be compared
		// directly with the window rect's own coordinates.
		Rect he = new Rect(0.0, 0.0, 1.0, 1.0);
		ScalerParams xParams = this.getXAxis() != null ? new ScalerParams(he, he, this.getXAxis().getIsInverted()) : null;
		ScalerParams yParams = this.getYAxis() != null ? new ScalerParams(he, he, this.getYAxis().getIsInverted()) : null;
		
		if (index >= 0 && viewportInfo != null && viewport != null)
		{
			double padding = 0.1;
			double loc;
			if (this.getXAxis() != null)
			{
				loc = this.getXAxis().getScaledValue((double)index, xParams);

				// Items within 10% of an edge are pushed inward by 40% of the width before the
				// window is centered on them. With left 0.2 and width 0.5, loc 0.22 is under 0.25,
				// becomes 0.42, and the new left is 0.17.
				if (loc < viewportInfo.getLeft() + padding * viewportInfo.getWidth())
					loc += 0.4 * viewportInfo.getWidth();
				if (loc > viewportInfo.getRight() - 0.1 * viewportInfo.getWidth())
					loc -= 0.4 * viewportInfo.getWidth();

				viewportInfo.setX(loc - viewportInfo.getWidth() * 0.5);
			}
			// If the item's low-to-high span is taller than the window, the window grows to fit it
			// and its top moves to the smaller end. Otherwise the window is centered on the low
			// value with the same 10%/40% edge nudge.
			if (this.getYAxis() != null && this.getLowColumn() != null && this.getHighColumn() != null)
			{
				if (index < this.getLowColumn().getCount() && index < this.getHighColumn().getCount())
				{
					double low = this.getYAxis().getScaledValue(this.getLowColumn().getItem(index).doubleValue(), yParams);
					double high = this.getYAxis().getScaledValue(this.getHighColumn().getItem(index).doubleValue(),yParams);
					if (!Double.isNaN(low) && !Double.isNaN(high))
					{
						double delta = Math.abs(low - high);
						if (viewportInfo.getHeight() < delta)
						{
							viewportInfo.setHeight(delta);
							viewportInfo.setY(Math.min(low, high));
						}
						else
						{
							if (low < viewportInfo.getTop() + viewportInfo.getHeight() * 0.1)
								low += viewportInfo.getHeight() * 0.4;
							if (low > viewportInfo.getBottom()-viewportInfo.getHeight() * 0.1)
								low -= viewportInfo.getHeight() * 0.4;

							viewportInfo.setY(low - viewportInfo.getHeight() * 0.5);
						}
					}
				}
			}

			// The new window is handed to the sync link along with the series viewer instead of
			// being applied directly.
			this.getSyncLink().windowNotify(this.getSeriesViewer(), viewportInfo);
		}

		if (index >= 0)
			return true;

		return false;
	}
	protected abstract boolean validateOverlay();
	/**
	 * Only the Y axis gets a range, running from the low column's minimum to the high column's
	 * maximum; any other axis, a null axis or a missing column yields null.
	 */
	public AxisRange getRange(AxisImplementation axis)
	{
		if (axis != null)
		{
			if (axis == this.getYAxis() && this.getLowColumn() != null && this.getHighColumn() != null)
				return new AxisRange(this.getLowColumn().getMinimum(), this.getHighColumn().getMaximum());
		}

		return null;
	}
}

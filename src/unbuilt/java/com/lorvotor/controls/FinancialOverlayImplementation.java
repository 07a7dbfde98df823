/*
 * Base for financial overlays. When data changes, it re-sorts the x axis if that axis sorts,
 * recomputes buckets, revalidates the overlay through the subclass's validateOverlay, refreshes
 * the y range and renders. An overlay-valid flag starts false and is cleared whenever the items
 * source, the x axis or IgnoreFirst changes. It also moves the shared window to bring an item into
 * view, and reports the y range from the low and high columns.
 */
package com.lorvotor.controls;

abstract class FinancialOverlayImplementation extends FinancialSeriesImplementation
{
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
		{
			((ISortingAxis)this.getXAxis()).notifyDataChanged();
		}

		// Buckets are recalculated before validateOverlay and the y range update, so both run
		// after the buckets match the current resolution.
		this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());

		this.validateOverlay();

		if (this.getYAxis() != null)
		{
			this.getYAxis().updateRange();
		}

		this.renderSeries(true);
	}
	public static final String IgnoreFirstPropertyName = "IgnoreFirst";
	public int setIgnoreFirst(int value)
	{
		this.setValue(FinancialOverlayImplementation.ignoreFirstProperty, value);
		return value;
	}
	public int getIgnoreFirst()
	{
		return (Integer) this.getValue(FinancialOverlayImplementation.ignoreFirstProperty);
	}
	/**
	 * Defaults to 0. Each change raises a property change named IgnoreFirst, which is the case in
	 * propertyUpdatedOverride that clears the overlay flag and re-renders.
	 */
	public static DependencyProperty ignoreFirstProperty = com.lorvotor.controls.DependencyProperty.register(IgnoreFirstPropertyName, Integer.class, FinancialOverlayImplementation.class, new PropertyMetadata(0, new PropertyChangedCallback() {
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((FinancialOverlayImplementation)sender).raisePropertyChanged(IgnoreFirstPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	protected FinancialOverlayImplementation()
	{
		// The flag starts false, the same state left by any items source, x axis or IgnoreFirst
		// change.
		this.setOverlayValid(false);
	}

	/**
	 * Gets whether the series uses value column data in pre-sorted form.
	 */
	@Override
	protected boolean getUsesPresortedValueColumn()
	{
		return true;
	}
	private boolean _overlayValid;
	protected boolean setOverlayValid(boolean value)
	{
		_overlayValid = value;
		return value;
	}
	protected boolean getOverlayValid()
	{
		return _overlayValid;
	}
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// a null property name matches no case
		switch (propertyName == null ? "" : propertyName)
		{
			case "FastItemsSource":
				this.setOverlayValid(false);

				break;
			case IgnoreFirstPropertyName:
				this.setOverlayValid(false);

				// call this to trigger the series to re-render.
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();

				break;
			case "XAxis":
				this.setOverlayValid(false);

				break;
		}

		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	}

	@Override
	public void onApplyTemplate()
	{
		super.onApplyTemplate();

		// kick-off the rendering of the rest of series elements.
		this.renderSeries(false);
	}

	@Override
	public boolean scrollIntoView(Object item)
	{
		// The index is -1 when there is no items source or the item is absent. In that case the
		// window is left alone and the method returns false.
		int index = this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;

		Rect windowRect = this.getView().getWindowRect();
		Rect viewportRect = this.getView().getViewport();

		// Scaling against the unit rect, with itself as the window, gives positions in 0..1 window
		// space, the same space as windowRect.
		Rect unitRect = new Rect(0, 0, 1.0, 1.0);

		Rect effectiveViewportRect = this.getEffectiveViewportForUnitViewport(this.getView());

		ScalerParamsImplementation xParams = new ScalerParamsImplementation(unitRect, unitRect, this.getXAxis() != null && this.getXAxis().getIsInverted(), effectiveViewportRect);
		ScalerParamsImplementation yParams = new ScalerParamsImplementation(unitRect, unitRect, this.getYAxis() != null && this.getYAxis().getIsInverted(), effectiveViewportRect);

		if (index >= 0 && windowRect != null && viewportRect != null)
		{
			if (this.getXAxis() != null)
			{
				double cx = this.getXAxis().getScaledValue(index, xParams);

				// With left 0.2 and width 0.5, a cx of 0.22 falls inside the first tenth (below
				// 0.25). It moves to 0.42, and the window's x becomes 0.42 - 0.25 = 0.17.
				if (cx < windowRect._left + (0.1 * windowRect._width))
				{
					cx += 0.4 * windowRect._width;
				}

				if (cx > windowRect._right - (0.1 * windowRect._width))
				{
					cx -= 0.4 * windowRect._width;
				}

				windowRect.setX(cx - 0.5 * windowRect._width);
			}

			if (this.getYAxis() != null)
			{
				if (this.getLowColumn() != null && this.getHighColumn() != null && index < this.getLowColumn().getCount() && index < this.getHighColumn().getCount())
				{
					double low = this.getYAxis().getScaledValue((Double)this.getLowColumn().getItem(index), yParams);
					double high = this.getYAxis().getScaledValue((Double)this.getHighColumn().getItem(index), yParams);

					if (!Double.isNaN(low) && !Double.isNaN(high))
					{
						double height = Math.abs(low - high);

						// If the item's high-low span is taller than the window, the window grows
						// to that span and its top is set to the smaller scaled value. Otherwise
						// low is nudged the same way as cx and the window is centered on it.
						if (windowRect._height < height)
						{
							// expand the window to fit the entire item
							windowRect.setHeight(height);
							windowRect.setY(Math.min(low, high));
						}
						else
						{
							if (low < windowRect._top + (0.1 * windowRect._height))
							{
								low += 0.4 * windowRect._height;
							}

							if (low > windowRect._bottom - (0.1 * windowRect._height))
							{
								low -= 0.4 * windowRect._height;
							}

							windowRect.setY(low - 0.5 * windowRect._height);
						}
					}
				}
			}

			// The adjusted window is passed to the sync link rather than set on the view directly.
			this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
		}

		return index >= 0;
	}

	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		if (axis != null && axis == this.getYAxis())
		{
			if (this.getLowColumn() != null && this.getHighColumn() != null)
			{
				// Only the y axis gets a range, running from the lowest low to the highest high.
				// Any other axis, or missing columns, yields null.
				return new AxisRange((Double)this.getLowColumn().getMinimum(), (Double)this.getHighColumn().getMaximum());
			}
		}

		return null;
	}

	/**
	 * Validates the overlay.
	 */
	protected abstract boolean validateOverlay();
}

package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.HorizontalAlignment;

public class TitleSettings extends AxisLabelSettings {
	public static final String AxisTitlePositionPropertyName = "AxisTitlePosition";

	AxisTitlePosition _titlePosition = AxisTitlePosition.AUTO;

	/**
	 * NaN margins mark them as unset.
	 */
	public TitleSettings() {
		// Initialize alignment properties
		setHorizontalAlignment(com.lorvotor.system.uicore.HorizontalAlignment.CENTER);
		setLeftMargin(Double.NaN);
		setRightMargin(Double.NaN);
		setTopMargin(Double.NaN);
		setBottomMargin(Double.NaN);
	}

	/**
	 * Raises a change notification even when the value is unchanged.
	 */
	public AxisTitlePosition setPosition(AxisTitlePosition value) {

		AxisTitlePosition oldValue = _titlePosition;
		_titlePosition = value;
		raisePropertyChanged(AxisTitlePositionPropertyName, oldValue, value);
		return value;
	}

	/**
	 * Gets the position of this axis title.
	*/
	public AxisTitlePosition getPosition() {

		return _titlePosition;
	}

	/**
	 * This method is called from the base class so that classes derived from this class (like TitleSettings) can do extra handling after a property in this object has changed.
	*/
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (getAxis() == null || getAxis().getSeriesViewer() == null)
			return;

		if (AxisTitlePositionPropertyName.equals(propertyName)) {
			// Labels are invalidated first so the render lays them out again for the new title
			// position.
			getAxis().setMustInvalidateLabels(true);
			getAxis().renderAxis();
		} else
			return;
	}
}

/*
 * Axis title settings that default to centered alignment, NaN margins and AUTO position; changing
 * the position raises a property change that, once the title belongs to an axis with a series
 * viewer, marks the axis labels invalid and re-renders the axis.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.HorizontalAlignment;

public class TitleSettings extends AxisLabelSettings {
    AxisTitlePosition _titlePosition = AxisTitlePosition.AUTO;
    public static final String AxisTitlePositionPropertyName = "AxisTitlePosition";

    public TitleSettings() {
        setHorizontalAlignment(HorizontalAlignment.CENTER);
        setLeftMargin(Double.NaN);
        setRightMargin(Double.NaN);
        setTopMargin(Double.NaN);
        setBottomMargin(Double.NaN);
    }

    public AxisTitlePosition setPosition(AxisTitlePosition value) {
        AxisTitlePosition oldValue = this._titlePosition;
        this._titlePosition = value;
        // The change is raised even when the new value equals the old one.
        raisePropertyChanged(AxisTitlePositionPropertyName, oldValue, value);
        return value;
    }

    public AxisTitlePosition getPosition() {
        return this._titlePosition;
    }

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        if (getAxis() != null && getAxis().getSeriesViewer() != null) {
            if (AxisTitlePositionPropertyName.equals(propertyName)) {
                // The labels are flagged before renderAxis so that render sees the flag.
                getAxis().setMustInvalidateLabels(true);
                getAxis().renderAxis();
            }
        }
    }
}

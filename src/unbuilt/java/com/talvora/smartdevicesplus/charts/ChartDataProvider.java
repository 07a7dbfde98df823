package com.talvora.smartdevicesplus.charts;

import com.artech.base.model.Entity;
import com.artech.base.services.Services;
import com.artech.controllers.ViewData;

import java.util.ArrayList;

/**
 * Turns ViewData entities into ChartDataItems, one per entity with one value per series, and
 * derives the axis range from them.
 */
abstract class ChartDataProvider {

    /**
     * Items representing the chart's data.
     */
    protected final ArrayList<ChartDataItem> items = new ArrayList<>();
    private ViewData lastViewData;

    /**
     * The number of values being displayed by the chart.
     */
    protected int itemCount;

    /**
     * The number of serial ranges displayed by the chart.
     */
    protected int seriesCount;

    /**
     * Returns the minimum scale value to be displayed in the chart.
     */
    double axisMin;

    /**
     * Returns the maximum scale value to be displayed in the chart.
     */
    double axisMax;

    double margin;

    /**
     * Returns the maximum data value in the set being displayed
     */
    double dataMax;

    /**
     * Returns the minimum data value in the set being displayed
     */
    double dataMin;

    /**
     * Returns whether the data has fractional points or not
     */
    boolean hasFractions;

    boolean valuesChanged;

    UpdateMode updateMode;

    protected ChartDataProvider() {
    }

    public ArrayList<ChartDataItem> getItems() {
        return items;
    }

    protected abstract void setItemLabel(String value, ChartDataItem item);

    protected abstract void prepareSeries();

    protected abstract void computeRange();

    /**
     * Reload items from a ViewData.
     */
    private void loadItems(ViewData data, ChartConfig config) {
        // Stacked stores running sums, so row values 2, 3, 5 become 2, 5, 10. Stacked100 stores
        // running percentages of the row total, so the same row becomes 20, 50, 100.
        boolean isTypeStacked = config.getDataMode() == ChartDataMode.Stacked;
        boolean isTypeStacked100 = config.getDataMode() == ChartDataMode.Stacked100;

        String[] serieNames = config.getSeriesNames();
        seriesCount = serieNames.length;

        // Determine fraction availablity
        hasFractions = false;
        int currentItemIndex = 0;

        for (Entity entity : data.getEntities()) {
            ChartDataItem item = new ChartDataItem();
            item.setEntity(entity);
            item.setIndex(currentItemIndex++);
            items.add(item);
            item.mValues = new Double[seriesCount];

            // Read the item label
            String label = entity.optStringProperty(config.getLabelAttribute());
            setItemLabel(label, item);

            double totalLineWidth = 0;

            for (int i = 0; i < serieNames.length; i++) {
                // Read value value
                String rawValue = entity.optStringProperty(serieNames[i]);
                // An unparsable value counts as 0 and is logged; it does not affect hasFractions.
                double val = 0;
                try {
                    val = Double.parseDouble(rawValue);
                    // Any value with a non-zero remainder mod 1, such as 2.5, marks the data as
                    // fractional.
                    hasFractions = hasFractions || val % 1 != 0;
                } catch (NumberFormatException e) {
                    Services.Log.Error("Could not parse chart value " + rawValue, e);
                }

                totalLineWidth += val;

                if (isTypeStacked)
                    item.mValues[i] = totalLineWidth;
                else
                    item.mValues[i] = val;
            }

            // Starts from the raw values. Stacked and Stacked100 are different modes, so mValues
            // are not running sums here.
            if (isTypeStacked100) {
                // stacked 100% chart: accumulate percentages of the row total
                double fTotalLineWidth = totalLineWidth;
                double fPercentMax = 0;
                for (int i = 0; i < serieNames.length; i++) {
                    double val = item.mValues[i];
                    fPercentMax += (fTotalLineWidth == 0) ? 0 : (val * 100.0) / fTotalLineWidth;
                    item.mValues[i] = fPercentMax;
                }
            }
        }
    }

    /**
     * Reload items from a ViewData and compute the axis range.
     */
    public final void updateData(ViewData data, ChartConfig config) {
        updateMode = UpdateMode.FullUpdate;

        // Same item count as the last view data means no changes
        if (lastViewData != null && lastViewData.getCount() == data.getCount())
            updateMode = UpdateMode.NoChanges;

        lastViewData = data;

        // loadItems appends, so the list is cleared first.
        items.clear();
        loadItems(data, config);
        prepareSeries();

        this.itemCount = data.getCount();

        // With no items, the range fields keep their values from the previous update.
        if (items.size() == 0)
            return;

        computeRange();

        // Compute range axis
        Double fixedBottomValue = config.getBottomValue();
        Double fixedTopValue = config.getTopValue();

        // Start values that any real data replaces. With no series, both become 0.
        dataMin = Integer.MAX_VALUE;
        dataMax = Integer.MIN_VALUE;

        if (seriesCount == 0) {
            dataMin = 0;
            dataMax = 0;
        } else {
            for (ChartDataItem item : items) {
                for (int i = 0; i < seriesCount; i++) {
                    if (item.mValues[i] > dataMax)
                        dataMax = item.mValues[i];
                    if (item.mValues[i] < dataMin)
                        dataMin = item.mValues[i];
                }
            }
        }

        // The margin is 5% of the data span, truncated to a whole number. A span of 0 to 90 gives
        // 4, and any span under 20 gives 0.
        int exptValue = (int) ((dataMax - dataMin) / 20);
        margin = exptValue;

        // if the user provides values for top and bottom they will be used as-is
        if (fixedTopValue == null || fixedBottomValue == null) {
            if (fixedBottomValue == null) {
                // do not shift the Y-axis for values that are already >= 0
                if (dataMin < 0)
                    fixedBottomValue = dataMin - margin;
                else
                    fixedBottomValue = dataMin;
            }
            if (fixedTopValue == null) {
                // do not shift the Y-axis for values that are already <= 0
                if (dataMax > 0)
                    fixedTopValue = dataMax + margin;
                else
                    fixedTopValue = dataMax;
            }
        }

        axisMin = fixedBottomValue;
        axisMax = fixedTopValue;
    }

    public final void applyDataLimits(ViewData data, ChartConfig config) {
        if (config.hasTopValueAttribute()) {
            String topValueAssociatedSdt = config.getTopValueAttribute();
            // Limits are read from the single entity of the view data. A missing value or a parse
            // failure keeps the previously set limit.
            Object assocValue = data.getSingleEntity().getProperty(topValueAssociatedSdt);

            if (assocValue != null) {
                try {
                    config.setTopValue(Double.parseDouble(assocValue.toString()));
                } catch (Exception ignored) {
                }
            }
        }
        if (config.hasBottomValueAttribute()) {
            String bottomValueAssociatedSdt = config.getBottomValueAttribute();
            Object assocValue = data.getSingleEntity().getProperty(bottomValueAssociatedSdt);

            if (assocValue != null) {
                try {
                    config.setBottomValue(Double.parseDouble(assocValue.toString()));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The y value at x = independent on the line through (x1, y1) and (x2, y2). For example,
     * points (0, 0) and (2, 4) at x = 1 give 2.
     */
    protected double lineValueAt(double independent, double x1, double y1, double x2, double y2) {
        double slope = (y1 - y2) / (x1 - x2);
        return slope * independent + y1 - slope * x1;
    }

    protected void swapItems(int i1, int i2) {
        ChartDataItem old = items.get(i1);
        items.set(i1, items.get(i2));
        items.set(i2, old);
    }

    protected void logMessage(String message) {
        Services.Log.debug("TalvoRaCharts", message);
    }

}

package com.talvora.smartdevicesplus.charts;

/**
 * Handles simple text categories, just adding and displaying Y values.
 */
final class DefaultChartData extends ChartDataSource {

    /**
     * Text categories are kept in input order and never get filled points.
     */
    public DefaultChartData() {}

    @Override
    protected void setCategory(String label, ChartDataItem item) {
        // The label is stored exactly as given; text categories are never parsed into numbers or
        // dates.
        item.mLabel = label;
    }

    /**
     * Left empty so that categories keep the order they were added in.
     */
    @Override
    protected void buildSeries() {
        // No sorting.
    }

    @Override
    protected void prepareLayout() {
        // Nothing to do here.
    }
}

package com.priritix.charts;

/**
 * Handles simple text categories, just adding and displaying Y values.
 */
final class TextCategoryData extends CategoryData {

    /**
     * Text categories are kept in input order and never get filled points.
     */
    public TextCategoryData() {}

    @Override
    protected void setCategory(String label, ChartDataItem item) {
        item.mLabel = label;
    }

    @Override
    protected void sortByCategory() {
        // No sorting.
    }

    @Override
    protected void fillMissingSteps() {
        // Nothing to do here.
    }
}

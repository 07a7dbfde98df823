package com.talvora.smartdevicesplus.charts;

import com.artech.base.services.Services;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles mostly numeric categories, provides functionality to use numbers for X axis.
 */
final class NumericCategoryData extends ChartDataSource {

    /**
     * Category labels are parsed as integers so that missing integer steps can be filled with
     * interpolated points.
     */
    public NumericCategoryData() {}

    @Override
    protected void setCategory(String label, ChartDataItem item) {
        item.mLabel = label;

        // Try to convert the category to number.
        try {
            // Labels that are not integers map to 0, which can make them collide with a real
            // category 0 when sorting and filling.
            item.mNumericCategory = Integer.parseInt(label);
        } catch (NumberFormatException e) {
            item.mNumericCategory = 0;
            Services.Log.debug(String.format("Could not parse category '%s'", label));
        }
    }

    private boolean isSorted(){
        boolean isSorted = true;

        // Requires at least one item. Equal neighbours count as unsorted, so duplicates always
        // trigger the sort.
        int last = items.get(0).mNumericCategory;
        for (int i = 1; i < items.size() && isSorted; i++) {
            int category = items.get(i).mNumericCategory;
            isSorted = category > last;
            last = category;
        }

        return isSorted;
    }

    private int indexOfMinFrom(int start) {
        int min = items.get(start).mNumericCategory;
        int minIndex = start;

        for (int i = start + 1; i < items.size(); i++) {
            int category = items.get(i).mNumericCategory;
            if (category < min) {
                min = category;
                minIndex = i;
            }
        }

        return minIndex;
    }

    @Override
    protected void buildSeries() {
        // A selection sort is used, which is O(N^2) but keeps to the swapItems hook of the base
        // class.
        if (items.size() > 0 && !isSorted()) {
            // Ordering O(N^2).
            for (int i = 0; i < items.size(); i++) {
                int minIndex = indexOfMinFrom(i);
                if (minIndex != i) swapItems(i, minIndex);
            }
        }
    }

    @Override
    protected void prepareLayout() {
        // Keep the original items and add interpolated items for the missing categories in between.
        List<ChartDataItem> filledItems = new ArrayList<>();

        // Add the first item.
        filledItems.add(items.get(0));

        // Needs at least one item, because items.get(0) above throws on an empty list.
        for (int i = 0; i < items.size() - 1; i++) {
            // Get hold of the 2 known values.
            ChartDataItem minor = items.get(i);
            ChartDataItem greater = items.get(i + 1);

            // Generate m for each value of Y, and b for each value of Y.
            double[] m = new double[seriesCount];
            double[] b = new double[seriesCount];

            // Equal neighbouring categories make dX zero; m becomes infinite or NaN, but no points
            // are generated because the x loop range is empty.
            double dX = greater.mNumericCategory - minor.mNumericCategory;

            for (int j = 0; j < seriesCount; j++) {
                // The values are unboxed here, so a null value throws a NullPointerException.
                double dY = greater.mValues[j] - minor.mValues[j];

                m[j] = dY / dX;
                b[j] = minor.mValues[j] - (m[j] * minor.mNumericCategory);
            }

            // Every missing integer gets a point on the line through its neighbours. Example: (2,
            // 10) and (5, 40) give m = 10 and b = -10, so x = 3 gets 20 and x = 4 gets 30.
            for (int x = minor.mNumericCategory + 1; x < greater.mNumericCategory; x++) {
                ChartDataItem newItem = new ChartDataItem();
                filledItems.add(newItem);

                // Set the X value.
                newItem.mNumericCategory = x;
                // Generated points are labelled with the bare integer, without any original
                // formatting.
                newItem.mLabel = "" + x;

                // Generate as many values for Y as the original values.
                newItem.mValues = new Double[seriesCount];

                for (int k = 0; k < seriesCount; k++) {
                    newItem.mValues[k] = (m[k] * x) + b[k];
                }
            }

            // Add the last item.
            filledItems.add(greater);
        }

        items.clear();
        items.addAll(filledItems);
    }
}

package com.talvora.smartdevicesplus.charts;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles date categories, filling in the missing date steps.
 */
final class DateCategoryData extends ChartDataSource {
    /**
     * Dates are parsed from "yyyy-MM-dd" and shown with displayFormat. SimpleDateFormat is not
     * thread-safe, so each instance keeps its own formatters.
     */
    private SimpleDateFormat displayFormat;
    private SimpleDateFormat parseFormat;

    @SuppressLint("SimpleDateFormat")
    public DateCategoryData(String categoryDateFormat) {
        // Try to get the date format to show:
        // - User provided, or;
        // - Simply (dd/MM/yyyy).
        if (categoryDateFormat != null && categoryDateFormat.length() > 0) {
            try {
                // A pattern the SimpleDateFormat constructor rejects leaves displayFormat null, so
                // the default below applies.
                displayFormat = new SimpleDateFormat(categoryDateFormat);
                isInteger(String.format("Using selected date format for categories: %s", categoryDateFormat));
            } catch (Exception ignored) { }
        }
        if (displayFormat == null) {
            displayFormat = new SimpleDateFormat("dd/MM/yyyy");
        }

        // Use this format to parse the category.
        parseFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Do not use date axis.
        usesDateAxis = false;
    }

    private boolean isDateSorted(){
        boolean isSorted = true;

        // A null date is skipped, but last can still start as null, and after(null) would then
        // throw.
        Date last = items.get(0).mDateCategory;
        for (int i = 1; i < items.size() && isSorted; i++) {
            Date category = items.get(i).mDateCategory;
            if (category != null) {
                isSorted = category.after(last);
                last = category;
            }
        }

        return isSorted;
    }

    private int indexOfEarliestFrom(int start) {
        Date earliest = items.get(start).mDateCategory;
        int earliestIndex = start;

        for (int i = start + 1; i < items.size(); i++) {
            Date date = items.get(i).mDateCategory;
            // A null date is never picked as earliest, so items whose date is null stay behind the
            // dated ones.
            if (date != null && (earliest == null || date.before(earliest))) {
                earliest = date;
                earliestIndex = i;
            }
        }

        return earliestIndex;
    }

    @Override
    protected void buildSeries() {
        if (items.size() > 0 && !isDateSorted()) {
            // Ordering O(N^2).
            for (int i = 0; i < items.size(); i++) {
                int earliestIndex = indexOfEarliestFrom(i);
                if (earliestIndex != i) swapItems(i, earliestIndex);
            }
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void setCategory(String label, ChartDataItem item) {
        // Parse the label as "yyyy-MM-dd" and show it with the display format.
        item.mLabel = label;

        try {
            item.mDateCategory = parseFormat.parse(label);
            item.mLabel = displayFormat.format(item.mDateCategory);
        } catch (ParseException e) {
            // A label that cannot be parsed gets the current date as its category but keeps its
            // raw text as the label, so the item sorts near today.
            item.mDateCategory = new Date();
            isInteger(String.format("Could not parse date '%s'", label));
        }
    }

    private boolean interpolateItem(ChartDataItem item, int[] categories,
                                    int minor, int greater, int target, int stepSize) {
        boolean copiedGreater = false;

        // The greater item's values are copied when the two categories coincide, when the target
        // hits it exactly, or when the target is within half a step of it, unless the greater item
        // is the last one. The caller uses the returned flag to advance its position.
        if ( categories[minor] == categories[greater] ||
                target == categories[greater] ||
                ((target + (stepSize / 2) >= categories[greater]) &&
                        (greater < categories.length - 1))) {
            // Not interpolate: Just copy the greater values
            for (int k = 0; k < seriesCount; k++) {
                item.mValues[k] = items.get(greater).mValues[k];
            }

            copiedGreater = true;

        } else {
            // Interpolate values.
            for (int k = 0; k < seriesCount; k++) {
                double amin = items.get(minor).mValues[k];
                double amax = items.get(greater).mValues[k];

                try {
                    // Interpolate target step.
                    item.mValues[k] = linearInterpolate(target, categories[minor], amin, categories[greater], amax);
                } catch (Exception ignored) {
                    // Use the greater value when cannot interpolate.
                    item.mValues[k] = amax;
                }
            }
        }

        return copiedGreater;
    }

    /**
     * @return The number of days between the 2 dates
     */
    private int daysBetween(Date earlier, Date later) {
        Calendar ca1 = Calendar.getInstance();
        ca1.setTime(earlier);
        ca1.set(Calendar.HOUR_OF_DAY, 0);

        Calendar ca2 = Calendar.getInstance();
        ca2.setTime(later);
        ca2.set(Calendar.HOUR_OF_DAY, 0);

        // Hours are reset but not minutes or seconds, and a DST shift can leave 23 hours, so the
        // value is rounded to the nearest day; for example 0.96 of a day becomes 1.
        float daysBetween = (float) (ca2.getTimeInMillis() - ca1.getTimeInMillis()) / (1000 * 60 * 60 * 24);

        if (daysBetween < 0) {
            daysBetween = -daysBetween;
        }

        return Math.round(daysBetween);
    }

    private Date addDays(Date date, int days) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        ca.add(Calendar.DATE, days);
        return ca.getTime();
    }

    @Override
    protected void prepareLayout() {
        // Nothing to fill when using the date axis or with fewer than 2 items.
        if (usesDateAxis || items.size() < 2) return;

        // Get the first date, and the number of days from the first to the last.
        Date firstDate = items.get(0).mDateCategory;
        // Dates are assumed sorted, so the range runs from the first item to the last.
        int daysRange = daysBetween(firstDate, items.get(items.size() - 1).mDateCategory);

        // Find the shortest step in days between consecutive categories.
        int stepDifferenceDays = daysRange;
        // Only the distance between consecutive items is measured, so the shortest gap found gives
        // the step size.
        Date lastStep = firstDate;

        for (int i = 1; i < items.size(); i++) {
            // Get the difference between the last step and current step
            int currentDifference = daysBetween(lastStep, items.get(i).mDateCategory);
            if (currentDifference < stepDifferenceDays) {
                stepDifferenceDays = currentDifference;

                // We cannot have steps any shorter than a day.
                if (currentDifference==1)
                    break;
                // Make sure we did not choose lower than 1 as a step.
                if (currentDifference==0) {
                    stepDifferenceDays = 1;
                    break;
                }
            }

            lastStep = items.get(i).mDateCategory;
        }
        isInteger(String.format("Dates steps: '%s'", stepDifferenceDays));

        // Limit the chart to about 400 steps over the whole range.
        int minimumStep = daysRange / 400;
        if (stepDifferenceDays < minimumStep) {
            // If the step is too low, just use as minimum step a 400th of the range.
            stepDifferenceDays = minimumStep;
        }
        if (stepDifferenceDays < 1) {
            stepDifferenceDays = 1;
        }

        // Keep the original first item and add the items for each step.
        List<ChartDataItem> filledItems = new ArrayList<>();

        // Day offsets of each item from the first date.
        int[] categories = new int[items.size()];
        for (int x = 0; x < items.size(); x++)
            categories[x] = daysBetween(firstDate, items.get(x).mDateCategory);

        // The first item should be used anyway. Not interpolate.
        int minorIndex = 0;
        // From here on the output holds only the first item plus synthetic points at each step, so
        // original points that fall between steps are dropped.
        filledItems.add(items.get(minorIndex));

        // For each new step category, find the matching available date to
        // draw at that point, interpolate the missing dates in between the steps.
        for (int day = stepDifferenceDays; day <= daysRange; day += stepDifferenceDays) {
            Date targetDate = addDays(firstDate, day);

            ChartDataItem newItem = new ChartDataItem();
            filledItems.add(newItem);

            // Set the X value.
            newItem.mValues = new Double[seriesCount];
            newItem.mDateCategory = targetDate;

            try {
                newItem.mLabel = displayFormat.format(targetDate);
            } catch (Exception exception) {
                isInteger("Error parsing category date");
                newItem.mLabel = "";
            }

            // minorIndex + 1 always exists, because the loop below never moves minorIndex past
            // length - 1 and day is no greater than the last category.
            if (interpolateItem(newItem, categories, minorIndex, minorIndex + 1, day, stepDifferenceDays)) {
                // The greater values were copied: move forward to the last item
                // at or before the middle of the next step.
                for (int j = minorIndex + 1; j < categories.length && categories[j] <= (day + (stepDifferenceDays / 2)); j++) {
                    // minorIndex advances to the last item lying at or before the middle of the
                    // next step, so the next target is measured from the nearest earlier original
                    // item.
                    minorIndex = j;
                }
            }
        }

        items.clear();
        items.addAll(filledItems);
    }
}

/*
 * Handles chart categories that are dates. Each category string is parsed as yyyy-MM-dd and given
 * a display label in a configurable pattern. Items are put in date order with a selection sort.
 * The series is then resampled onto an evenly spaced day grid, where each grid point either copies
 * a nearby source value or interpolates between two. The methods share the base class's items
 * list, valueCount and resampleDisabled flag. resampleByDate takes the first and last items as the
 * earliest and latest dates, so it relies on the order that sortByDate leaves behind.
 */
package com.talvora.smartdevicesplus.charts;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class DateCategories extends ChartDataBase
{

    private SimpleDateFormat displayFormat;
    private SimpleDateFormat isoFormat;

    @SuppressLint("SimpleDateFormat")
    public DateCategories(String pCategoryDateFormat) {

        // A null or empty pattern falls back to dd/MM/yyyy, and so does one that the
        // SimpleDateFormat constructor rejects; that rejection is swallowed silently.
        if (pCategoryDateFormat != null && pCategoryDateFormat.length() > 0)
        {
            try
            {
                displayFormat = new SimpleDateFormat(pCategoryDateFormat);
                log(String.format("Using selected date format for categories: %s", pCategoryDateFormat));
            }
            catch (Exception e)
            {
            }
        }

        if (displayFormat == null)
            displayFormat = new SimpleDateFormat("dd/MM/yyyy");

        // Category strings are always parsed with this fixed pattern, whatever display pattern is
        // chosen.
        isoFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Resampling is on by default for date categories.
        resampleDisabled = false;

    }

    @Override
    protected void sortByDate() {

        // Selection sort: for each position i, the earliest date found from i onward is moved into
        // place with moveItem. The isSortedByDate check skips the pass when the list is already
        // ordered.
        if (items.size() > 0 && !isSortedByDate())
        {
            for (int i = 0; i < items.size(); i++)
            {
                int minIndex =findEarliestIndex(i);
                if (minIndex != i)
                    moveItem(i, minIndex);
            }
        }

    }

    private boolean isSortedByDate()
    {
        // Order must be strictly ascending, so two equal dates count as unsorted and cause a sort
        // pass. Items with a null date are skipped in the comparison. The caller guarantees that
        // the list is not empty.
        boolean isSorted = true;
        Date previousDate = items.get(0).mDateCategory;

        for(int i = 1; i < items.size() && isSorted; i++)
        {
            Date curDate = items.get(i).mDateCategory;
            if (curDate != null)
            {
                isSorted = (curDate.after(previousDate));
                previousDate = curDate;
            }
        }

        return isSorted;
    }

    private int findEarliestIndex(int fromPos)
    {
        // A null date at the starting position loses to any dated item, and a null is never picked
        // over a date.
        Date minValue = items.get(fromPos).mDateCategory;
        int minIndex = fromPos;

        for (int i = fromPos + 1; i < items.size(); i++)
        {
            Date ithValue = items.get(i).mDateCategory;
            if (ithValue != null && (minValue == null || ithValue.before(minValue)))
            {
                minValue = ithValue;
                minIndex = i;
            }
        }

        return minIndex;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void applyDateLabel(String curCategory, ChartDataItem item)
    {
        // The raw string is set first so that it remains the label when parsing fails.
        item.mLabel= curCategory;

        try
        {
            // With the default display pattern, an ISO string is relabelled as day/month/year.
            item.mDateCategory = isoFormat.parse(curCategory);
            item.mLabel = displayFormat.format(item.mDateCategory);
        }
        catch (ParseException e)
        {
            // An unparseable category gets the current time as its date, so it sorts among today's
            // dates.
            item.mDateCategory = new Date();
            log(String.format("Could not parse date '%s'", curCategory));
        }
    }

    @Override
    protected void resampleByDate()
    {

        if (!resampleDisabled && items.size() >= 2)
        {
            Date minDate = items.get(0).mDateCategory;
            Date maxDate = items.get(items.size()-1).mDateCategory;

            // check date difference

            int diffDays = daysBetween(minDate, maxDate);

            // If min date = max date, no resampling needed
            if (diffDays == 0)
                return;

            // The smallest gap between neighbouring items becomes the grid step. The search stops
            // early at 1 because no gap can be smaller except 0, and a 0 from duplicate dates is
            // raised to 1.
            int minStep = diffDays;
            Date prevStep = minDate;

            for (int i= 1; i< items.size(); i++)
            {
                Date curDate = items.get(i).mDateCategory;
                int step = daysBetween(prevStep, curDate);
                prevStep = curDate;
                if (step < minStep)
                {
                    minStep = step;
                    if (minStep == 1)
                        break;
                    if (minStep == 0)
                    {
                        minStep = 1;
                        break;
                    }
                }
            }

            // Example: items at day offsets 0, 2 and 6 give diffDays 6 and a minStep of 2, since
            // the gaps are 2 and 4.
            log(String.format("Dates steps: '%s'", minStep));

            //don't allow more than 400 items per series
            if (minStep< diffDays/400)
                minStep = diffDays / 400;


            // allocate space for resampled values
            List<ChartDataItem> resampled = new ArrayList<ChartDataItem>();

            // Precalculate dates into days from start

            int[] precalcDate = new int[items.size()];
            // Each item's date is converted to whole days from the first date, so later
            // comparisons use plain integers; the example gives [0, 2, 6].
            for(int i=0; i < items.size(); i++)
                precalcDate[i] = daysBetween(minDate, items.get(i).mDateCategory);


            int precalcDateIndex = 0;
            // The first source item is kept unchanged, and grid points begin one step after it.
            resampled.add(items.get(0));

            // Grid points fall at minStep, 2*minStep and so on, up to diffDays. Example: days 2, 4
            // and 6 are added after day 0. The step of 2 is kept because 6/400 is 0. For a
            // 2000-day span with daily data, the step is raised to 5, giving 400 grid points plus
            // the first item.
            for (int curDateIndex = minStep; curDateIndex <= diffDays; curDateIndex += minStep)
            {
                Date catDate = addDays(minDate, curDateIndex);

                ChartDataItem newItem = new ChartDataItem();
                // The values array is sized to valueCount, and interpolateItem fills every slot.
                newItem.mValues = new Double[valueCount];
                newItem.mDateCategory = catDate;

                try
                {
                    newItem.mLabel = displayFormat.format(catDate);
                }
                catch (Exception e)
                {
                    // If formatting fails, the grid point keeps its date but gets an empty label.
                    log("Error parsing category date");
                    newItem.mLabel = "";
                }

                resampled.add(newItem);
                // The neighbours passed in are always the current lower source index and the one
                // after it. Example: at day 2, the next source date is exactly 2, so its values
                // are copied and the index moves to 1. At day 4, the values are interpolated
                // between days 2 and 6. At day 6, they are copied from the last item.
                boolean updateNextPreIndex = interpolateItem(newItem, precalcDate, precalcDateIndex, precalcDateIndex + 1, curDateIndex, minStep);

                if (updateNextPreIndex)
                {
                    // Search for next pre date in precalcDate list (only when update next is true)
                    int halfstep = minStep/2;

                    // Moves the lower source index forward past every source date at or before the
                    // point half a step ahead.
                    while (precalcDateIndex + 1 < precalcDate.length &&
                            precalcDate[precalcDateIndex + 1] <= curDateIndex + halfstep)
                        precalcDateIndex++;
                }
            }

            // The list is replaced in place, so items now holds the evenly spaced series,
            // including the original first item.
            items.clear();
            items.addAll(resampled);

        }

    }


    private boolean interpolateItem(ChartDataItem interItem, int[] precalcDate, int preDateIndex, int postDateIndex, int curDateIndex, int minStep)
    {
        boolean updatePreDateIndex = false;

        // Values are copied from the next source item in three cases. The first is when both
        // neighbours share a date, which avoids interpolating over a zero span. The second is when
        // the grid point hits that item's date exactly. The third is when the grid point lies
        // within half a step of that item and the item is not the last one. A true return tells
        // the caller to advance the lower index.
        if (precalcDate[preDateIndex] == precalcDate[postDateIndex] ||
                curDateIndex == precalcDate[postDateIndex] ||
                (curDateIndex + minStep/2 >= precalcDate[postDateIndex] && postDateIndex  < precalcDate.length - 1))
        {

            // no interpolation necessary
            updatePreDateIndex = true;

            for (int i=0; i< valueCount; i++)
                interItem.mValues[i] = items.get(postDateIndex).mValues[i];
        }
        else
        {
            // interpolate values
            for (int i=0; i< valueCount; i++)
            {
                double prevItem = items.get(preDateIndex).mValues[i];
                double nextItem = items.get(postDateIndex).mValues[i];

                try
                {
                    // interpolate receives the grid day and the two neighbours as (day, value)
                    // pairs. If it throws, the value of the next neighbour is used instead.
                    interItem.mValues[i] = interpolate(curDateIndex, precalcDate[preDateIndex], prevItem, precalcDate[postDateIndex], nextItem);
                }
                catch (Exception e)
                {
                    interItem.mValues[i] = nextItem;
                }

            }
        }

        return updatePreDateIndex;
    }



    /**
     * Absolute whole days between the dates once both are set to hour 0, rounded to the nearest
     * day, so a 23-hour day at a DST change still counts as one.
     */
    private int daysBetween(Date d1, Date d2){
        // Only the hour is reset; minutes and seconds remain, and the rounding to the nearest day
        // absorbs any difference under half a day.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        c1.set(Calendar.HOUR_OF_DAY, 0);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        c2.set(Calendar.HOUR_OF_DAY, 0);

        float interval = (float)(c2.getTimeInMillis() - c1.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        if (interval < 0)
            interval = -interval;

        return Math.round(interval);
    }

    private Date addDays(Date initDate, int days)
    {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(initDate);
        // Calendar.add on DAY_OF_MONTH rolls over into later months and years, and the time of day
        // from initDate is kept.
        c1.add(Calendar.DAY_OF_MONTH, days);
        return c1.getTime();
    }

}

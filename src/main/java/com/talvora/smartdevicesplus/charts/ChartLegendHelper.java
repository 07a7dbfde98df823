package com.talvora.smartdevicesplus.charts;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.controls.GxLinearLayout;
import com.talvora.smartdevicesplus.charts.DVChartEngine.ChartItemViews;
import com.talvora.smartdevicesplus.common.DVFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and refreshes the chart legend; each entry in legendEntries pairs a marker with a label,
 * and index i of the list always matches series color i.
 */
final class ChartLegendHelper {

    /**
     * Updates the legend when needed.
     */
    protected static final void updateLegendProperty(
            String propertyName,
            GxLinearLayout legend,
            List<ChartItemViews> legendEntries, ChartConfig chartSettings,
            ChartDataSource categoryData, Context appContext) {
        // Do only if necessary.
        if (legend != null &&
                (propertyName.equalsIgnoreCase(ChartConfig.collectionKeys[0]) || propertyName.equalsIgnoreCase(ChartConfig.collectionKeys[1]))) {
            // Texts are compared by count only; a change of count rebuilds everything, while the
            // same count only relabels the existing views.
            String[] legendTexts = chartSettings.getSeriesLabels();

            // For pie charts populateLegend builds one entry per slice, not per series legend, so
            // this count can differ even when the texts did not change, which forces a full
            // rebuild.
            if (legendTexts.length != legendEntries.size()) {
                // Modified number of legend texts.
                // Full recreation of legend.
                legend.removeAllViews();
                // The list must be emptied before populating, because createEntries appends to it
                // and the later index-to-row mapping assumes entries start at zero.
                legendEntries.clear();
                // populateLegend appends new entries and also resets the legend's layout params,
                // orientation and child rows.
                populateLegend(legend, legendEntries, chartSettings, categoryData, appContext);
                // New views have no colors yet, so colors are applied again after every rebuild.
                applyLegendStyle(legend, legendEntries, chartSettings);
            } else {
                // Same number of legend texts.
                for (int i = 0; i < legendEntries.size(); i++) {
                    // The existing views are kept and only their text changes, so colors and
                    // layout stay as they were.
                    ChartItemViews entry = legendEntries.get(i);

                    // Clear, and update only if new text is given.
                    entry.label.setText("");

                    // Always true here since both sizes are equal; an empty text array would have
                    // taken the rebuild path above.
                    if (legendTexts.length > i)
                        entry.label.setText(legendTexts[i]);
                }
            }
        }
    }

    /**
     * Applies colors to the legend (and all of its entries).
     */
    protected static final void applyLegendStyle(GxLinearLayout legend,
            List<ChartItemViews> legendEntries, ChartConfig chartSettings) {
        // A null legend makes this a no-op, matching updateLegendProperty.
        if (legend != null) {
            // Without a theme class only the background is set; markers and labels still take
            // series colors by their index in the list.
            ChartThemeStyle colorPalette = chartSettings.getThemeStyle();
            // getThemeStyle must not return null here; its result is used without a check.
            ThemeClassDefinition legendTheme = colorPalette.getSeriesThemeClass();

            if (legendTheme == null) {
                // Set the background color.
                Integer legendColor = colorPalette.getLegendColor();
                // A null legend color leaves the current background unchanged.
                if (legendColor != null)
                    legend.setBackgroundColor(legendColor);
            } else {
                // Set the theme class for the legend.
                legend.setThemeClass(legendTheme);
            }

            // Set the colors for each legend entry.
            for (int i = 0; i < legendEntries.size(); i++) {
                // Markers and labels take their colors from two different palette lookups, both
                // keyed by the same index i.
                ChartItemViews entry = legendEntries.get(i);

                // Set background color for each entry marker.
                entry.icon.setBackgroundColor(colorPalette.getDefaultColor(i));

                // Set text color for each entry label.
                entry.label.setTextColor(colorPalette.getSeriesClassColor(i));
            }
        }
    }

    /**
     * Builds the texts that should be shown in the legend.
     */
    private static final String[] buildLegendLabels(ChartConfig chartSettings, ChartDataSource categoryData) {
        // For non-pie charts these configured labels are kept unless the array is empty.
        String[] legends = chartSettings.getSeriesLabels();

        // Pie legends list one label per slice: every item not grouped under "Others", plus one
        // "Others" entry standing in for all grouped items.
        if (chartSettings.getChartType() == ChartType.Pie) {
            ArrayList<ChartDataItem> allItems = categoryData.getItems();
            ArrayList<ChartDataItem> others = categoryData.getDisplayItems();
            int itemsCount = allItems.size();

            // Example: 10 items, 3 grouped, with Others: 10 - (3 - 1) = 8 slots, that is 7 regular
            // labels plus 1 "Others". The arithmetic assumes every grouped item is also in
            // allItems.
            if (chartSettings.hasPieOthersCategory() && others.size() > 0) {
                // Minus {the grouped items, less the "Others" category}.
                itemsCount -= (others.size() - 1);
            } else {
                // Minus the grouped items, which get no label of their own.
                itemsCount -= others.size();
            }

            legends = new String[itemsCount];

            // When the loop ends, i equals the number of regular labels, which is exactly the slot
            // left for the "Others" entry.
            int i = 0;
            for (ChartDataItem item : allItems) {
                if (!others.contains(item)) {
                    // Grouped items are skipped here; the array is sized without them.
                    legends[i++] = item.getLabel();
                }
            }

            if (chartSettings.hasPieOthersCategory() && others.size() > 0) {
                // Add "Others" category.
                legends[i] = chartSettings.getPieOthersCategoryText();
            }
        }

        // Non-pie charts with no configured legends fall back to series names.
        if (legends.length == 0) {
            // Use the name of the series if not providing any legend text.
            legends = chartSettings.getSeriesNames();
        }

        // Give some room to the labels.
        String[] labels = new String[legends.length];

        // Example: "Sales" becomes " Sales  ", padded length 8.
        for (int i = 0; i < labels.length; i++) {
            // One leading space and two trailing spaces pad the label away from its marker and
            // from the next entry; the grid layout measures these padded lengths.
            labels[i] = " " + legends[i] + "  ";
        }

        return labels;
    }

    /**
     * Sets up legend entries (two-views --markers, and labels--).
     */
    private static void createEntries(String[] labels,
                                      List<ChartItemViews> legendEntries,
                                      Context appContext,
                                      LegendOptions textAlign) {

        // Fill a legend entry for each text.
        for (int i = 0; i < labels.length; i++) {
            // The entry is a two-views: marker and label.
            ChartItemViews entry = new ChartItemViews();
            // Entries are added in label order, so list index i is both the label index and the
            // color index in applyLegendStyle.
            legendEntries.add(entry);

            // Setup the image of the marker.
            entry.icon = new ImageView(appContext);

            // The marker is a square 15dp box; its color comes from applyLegendStyle.
            int entryHeight = Services.Device.dipsToPixels(15);

            entry.icon.setLayoutParams(
                    new ViewGroup.LayoutParams(entryHeight, entryHeight));
            entry.icon.setAdjustViewBounds(true);

            // Setup the text of the label.
            entry.label = new TextView(appContext);
            entry.label.setText(labels[i]);
            // Padding is given in raw pixels, not dips.
            entry.label.setPadding(5, 0, 16, 0);
            // Horizontal alignment comes from the legend options and is always combined with
            // vertical centering.
            entry.label.setGravity(textAlign.getGravityWithCenterVertical());

            // Only one line.
            entry.label.setSingleLine();
        }
    }

    /**
     * Add all legend entries to the legend layout.
     */
    protected static final void populateLegend(GxLinearLayout legend,
                                               List<ChartItemViews> legendEntries,
                                               ChartConfig chartSettings,
                                               ChartDataSource categoryData,
                                               Context appContext) {
        // Get all text labels for the legend.
        String[] labels = buildLegendLabels(chartSettings, categoryData);
        // These options decide between flow, grid and scroll layouts and also set the label
        // gravity.
        LegendOptions textAlign = chartSettings.getLegend();

        // Set up the markers and labels for each entry.
        createEntries(labels, legendEntries, appContext, textAlign);

        // Wrap mode lets the flow layout place entries; otherwise a fixed-height grid or a scroll
        // row is used.
        if (textAlign.isWrap()) {
            // Let Android to fit the legend labels in the available space.
            layoutFlow(legend, legendEntries, appContext, textAlign);
        } else {
            // Lay out the labels in rows.
            layoutGrid(legend, labels, legendEntries, appContext, textAlign);
        }
    }

    /**
     * Layout labels in a grid layout, either as a table or scrollable.
     */
    private static void layoutGrid(GxLinearLayout legend,
                                   String[] labels,
                                   List<ChartItemViews> legendEntries,
                                   Context appContext,
                                   LegendOptions textAlign) {

        // Define the number of columns and rows.
        int entries = labels.length;
        // In scroll mode every entry goes into one row inside a HorizontalScrollView, so the row
        // count stays 1.
        boolean scroll = textAlign.isScroll();

        // Maximum number of labels (columns) per row.
        int labelsPerRow = 3;

        // Number of rows (at least, 1).
        int numberOfRows = 1;

        // Alignment of the labels inside each row.
        int labelsAlign = textAlign.getGravityWithCenterVertical();

        // Column count is chosen from the longest padded label, so 3 padding characters count
        // toward the thresholds.
        if (!scroll) {
            // Get the maximum length of labels.
            int longestLabel = 0;
            // Example: if the longest label is "Revenue", its padded length is 10, which gives 2
            // columns, so 5 entries take (5 - 1) / 2 + 1 = 3 rows and 120dp. With no labels, -1 /
            // 3 truncates to 0 in Java, so there is still 1 row.
            for (String label : labels) {
                if (label.length() > longestLabel) {
                    longestLabel = label.length();
                }
            }

            // Fewer columns for longer labels.
            if (longestLabel >= 15) {
                // A padded length of 15 or more is a label of 12 or more characters.
                labelsPerRow = 1;
            } else if (longestLabel >= 10) {
                // A padded length from 10 to 14 is a label of 7 to 11 characters.
                labelsPerRow = 2;
            }

            // If, for example, we have 3 columns, then we will have
            //   2 entries: one row [ n / m + 1 ].
            //   3 entries: one row [ n / m + 1 ].
            //   4 entries: 2 rows  [ n / m + 1 ].
            // Assuming "n / m" is integer division (not float-precision).
            numberOfRows = ((entries - 1) / labelsPerRow) + 1;
        } else {
            // A single scrollable row holds all entries.
            labelsPerRow = entries;
        }

        // Setup the total height of the legend (one row of 40dp for each {numberOfRows}).
        int legendHeight = Services.Device.dipsToPixels(40) * numberOfRows;

        // Setup the layout parameters for the legend view.
        // The legend will expand and have a weight=1 inside the parent.
        LinearLayout.LayoutParams legendParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, legendHeight, 1);
        // The bottom margin is given in raw pixels.
        legendParams.setMargins(0, 0, 0, 5);

        // Set the legend layout parameters.
        legend.setLayoutParams(legendParams);
        // Each row below also gets this gravity, so entries line up the same way both in the
        // legend and within each row.
        legend.setGravity(labelsAlign);
        legend.setOrientation(LinearLayout.VERTICAL);

        // Stays null unless scroll is set; the row loop dereferences it only in scroll mode.
        HorizontalScrollView scroller = null;
        if (scroll) {
            // When using scroll, create a horizontal scroller.
            scroller = new HorizontalScrollView(appContext);

            // Here, the scrollview has the height of each row.
            int rowHeight = Services.Device.dipsToPixels(40);
            // FrameLayout params are used because the scroller's parent is a LinearLayout that
            // accepts any LayoutParams; the gravity argument is ignored there.
            scroller.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight, labelsAlign));

            // Add the scroller inside the parent legend.
            legend.addView(scroller);
        }

        // For each row, create a horizontal layout.
        ViewGroup[] rows = new ViewGroup[numberOfRows];
        // In scroll mode only one row is created, because a HorizontalScrollView can hold just one
        // child.
        for (int i = 0; i < numberOfRows; i++) {
            // Each row is a fixed 40dp high with weight 1, matching the 40dp per row that was
            // counted in legendHeight.
            LinearLayout row = new LinearLayout(appContext);

            // The layout must have the height of a row (each row a 1/nRow of
            //   the available height provided by legendHeight in the parent)
            //   and width - fill the parent.
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Services.Device.dipsToPixels(40), 1);

            row.setLayoutParams(rowLayoutParams);

            // Setup the gravity of the row (the gravity of the labels in it).
            row.setGravity(labelsAlign);

            row.setOrientation(LinearLayout.HORIZONTAL);

            // Setup padding for this row.
            row.setPadding(5, 0, 5, 0);

            // Add the row to the container.
            if (scroll) {
                // -> Add the row to the scroller.
                scroller.addView(row);
            } else {
                // -> Otherwise, directly to the parent.
                legend.addView(row);
            }

            rows[i] = row;
        }

        // Do the assignment between entries and rows.
        for (int i = 0; i < entries; i++) {
            // In scroll mode labelsPerRow equals entries, so i / labelsPerRow is always 0. Index i
            // assumes legendEntries was empty before createEntries filled it.
            ChartItemViews entry = legendEntries.get(i);

            // Add {entry frame} to each row, considering that {i} increases with each entry
            //   and row[] index increases every time {i} moves in {labelsPerRow} ticks.
            int rowFrame = i / labelsPerRow;
            // Rows are filled in order: with 3 per row, entries 0-2 go to row 0 and entries 3-4 to
            // row 1. With zero labels this loop never runs.
            rows[rowFrame].addView(entry.icon);
            rows[rowFrame].addView(entry.label);
        }
    }

    /**
     * Lays out the entries in a flow layout that wraps them, with the legend height following its
     * content instead of a fixed row height.
     */
    private static void layoutFlow(GxLinearLayout legend, List<ChartItemViews> legendEntries, Context appContext, LegendOptions textAlign) {
        // The height wraps the content here, unlike the fixed per-row height used by layoutGrid.
        LinearLayout.LayoutParams legendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        legend.setLayoutParams(legendParams);
        legend.setOrientation(LinearLayout.VERTICAL);

        DVFlowLayout.LayoutParams flowParams = new DVFlowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        // The numeric arguments are passed to DVFlowLayout as they stand; their meaning is defined
        // by that class.
        DVFlowLayout flow = new DVFlowLayout(appContext, 12, 1.5);
        flow.setPadding(Services.Device.dipsToPixels(8), Services.Device.dipsToPixels(8), Services.Device.dipsToPixels(8), Services.Device.dipsToPixels(8));
        flow.setLayoutParams(flowParams);
        legend.addView(flow);

        // Entries are added in list order, so the order in the flow follows the color index.
        for (ChartItemViews entry : legendEntries) {
            LinearLayout row = new LinearLayout(appContext);
            // Marker and label share one row, so the flow wraps them as a unit and never separates
            // a marker from its text.
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.addView(entry.icon);
            row.addView(entry.label);

            flow.addView(row);
        }

        // Add a thin filler layout at the bottom of the flow.
        LinearLayout expander = new LinearLayout(appContext);
        // The expander is 2 pixels high and spans the full width, so it sits on a line of its own
        // below the entries.
        expander.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2, 1));

        // Added last, so the expander always follows every entry.
        flow.addView(expander);
    }
}

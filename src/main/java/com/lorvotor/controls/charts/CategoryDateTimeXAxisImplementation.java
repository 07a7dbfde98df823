/*
 * Places items on a horizontal axis by the dates in one date-time column of the items source,
 * either one separator per item (discrete) or at evenly spaced rounded times (continuous).
 * propertyUpdatedOverride registers that column on the items source and subscribes to the source's
 * events, and each event clears the cached sorted-index list. renderAxisOverride first recomputes
 * the actual date range in initializeActualMinimumAndMaximum, then draws the axis line, strips,
 * major and minor lines and labels through getScaledValue. getScaledValue and getUnscaledValue
 * convert between epoch milliseconds and pixels using the actual range and the window and viewport
 * rectangles. The lookup methods binary-search a date-ordered view that the cached sorted indices
 * build, so that cache must be rebuilt after data changes.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ArrayUtil;
import com.lorvotor.Caster;
import com.lorvotor.DateHelpers;
import com.lorvotor.Delegate;
import com.lorvotor.FastItemDateTimeColumn;
import com.lorvotor.FastItemsSourceEventArgs;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.ListCaster;
import com.lorvotor.MathUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.util.SortedListView__1;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

import java.util.Calendar;

public class CategoryDateTimeXAxisImplementation extends CategoryAxisBaseImplementation implements ISortingAxis {
    /**
     * Typed reference to the view, stored by onViewCreated so callers need no cast.
     */
    private CategoryDateTimeXAxisView _dateTimeView;
    
    /**
     * Seeds the actual range with the current time so the getters return a non-null value before
     * the first range computation.
     */
    public CategoryDateTimeXAxisImplementation() {
        this.setDefaultStyleKey(com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.class);
        this._actualMinimumValue = Calendar.getInstance();
        this._actualMaximumValue = Calendar.getInstance();
    }
    
    public AxisView createView() {
        return new com.lorvotor.controls.charts.CategoryDateTimeXAxisView(this);
    }
    
    /**
     * The base class handles the view first, and then the typed copy is kept; the cast assumes the
     * view came from createView.
     */
    public void onViewCreated(AxisView view) {
        super.onViewCreated(view);
        this.setDateTimeView((com.lorvotor.controls.charts.CategoryDateTimeXAxisView)view);
    }
    
    public CategoryDateTimeXAxisView setDateTimeView(CategoryDateTimeXAxisView value) {
        this._dateTimeView = value;
        return value;
    }
    
    public CategoryDateTimeXAxisView getDateTimeView() {
        return this._dateTimeView;
    }
    
    /**
     * Both flags are constant: this axis always orders items by date and always works in time
     * values.
     */
    public boolean getIsSorting() {
        return true;
    }
    
    public boolean getIsDateTime() {
        return true;
    }
    
    /**
     * Cache of item indices in ascending date order: inner[i] is the item index of the i-th
     * earliest date. Null means not yet computed, or the column is not a FastItemDateTimeColumn.
     * Source events, source or member-path changes and notifyDataChanged reset it, and
     * getSortedIndices or initializeActualMinimumAndMaximum rebuild it.
     */
    private IntList _sortedDateTimeIndices;
    private IntList setSortedDateTimeIndices(IntList value) {
        this._sortedDateTimeIndices = value;
        return value;
    }
    private IntList getSortedDateTimeIndices() {
        return this._sortedDateTimeIndices;
    }
    
    /**
     * Default CONTINUOUS. A change is raised under DisplayTypePropertyName, the key that
     * propertyUpdatedOverride switches on.
     */
    public static final String DisplayTypePropertyName = "DisplayType";
    public static DependencyProperty displayTypeProperty = DependencyProperty
        .register(
            DisplayTypePropertyName,
            TimeAxisDisplayType.class,
            CategoryDateTimeXAxisImplementation.class,
            new PropertyMetadata(
                TimeAxisDisplayType.CONTINUOUS,
                new PropertyChangedCallback() {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                        Caster.dynamicCast(d, com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.class)
                            .raisePropertyChanged(DisplayTypePropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));
    public TimeAxisDisplayType setDisplayType(TimeAxisDisplayType value) {
        this.setValue(com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.displayTypeProperty, value);
        return value;
    }
    public TimeAxisDisplayType getDisplayType() {
        return (TimeAxisDisplayType)this.getValue(com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.displayTypeProperty);
    }
    
    /**
     * Null means no explicit minimum, so initializeActualMinimumAndMaximum uses the data range. A
     * non-null value replaces the computed minimum, including any MODE2 padding.
     */
    public static final String MinimumValuePropertyName = "MinimumValue";
    public static DependencyProperty minimumValueProperty = DependencyProperty
        .register(
            MinimumValuePropertyName,
            Calendar.class,
            CategoryDateTimeXAxisImplementation.class,
            new PropertyMetadata(
                (Calendar)null,
                new PropertyChangedCallback() {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                        Caster.dynamicCast(d, com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.class)
                            .raisePropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));
    public Calendar setMinimumValue(Calendar value) {
        this.setValue(com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.minimumValueProperty, value);
        return value;
    }
    public Calendar getMinimumValue() {
        return (Calendar)this.getValue(com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.minimumValueProperty);
    }
    
    /**
     * Null means no explicit maximum. A set value replaces the computed maximum in the same way as
     * MinimumValue.
     */
    public static final String MaximumValuePropertyName = "MaximumValue";
    public static DependencyProperty maximumValueProperty = DependencyProperty
        .register(
            MaximumValuePropertyName,
            Calendar.class,
            CategoryDateTimeXAxisImplementation.class,
            new PropertyMetadata(
                (Calendar)null,
                new PropertyChangedCallback() {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                        Caster.dynamicCast(d, com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.class)
                            .raisePropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));
    public Calendar setMaximumValue(Calendar value) {
        this.setValue(com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.maximumValueProperty, value);
        return value;
    }
    public Calendar getMaximumValue() {
        return (Calendar)this.getValue(com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.maximumValueProperty);
    }
    
    /**
     * Zero means no user interval. A non-zero value is added to epoch milliseconds when spacing
     * ticks, so it is in milliseconds.
     */
    public static final String IntervalPropertyName = "Interval";
    public static DependencyProperty intervalProperty = DependencyProperty
        .register(
            IntervalPropertyName,
            Long.class,
            CategoryDateTimeXAxisImplementation.class,
            new PropertyMetadata(
                Long.valueOf(0),
                new PropertyChangedCallback() {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                        Caster.dynamicCast(d, com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.class)
                            .raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));
    public long setInterval(long value) {
        this.setValue(com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.intervalProperty, value);
        return value;
    }
    public long getInterval() {
        return (Long)this.getValue(com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.intervalProperty);
    }
    
    /**
     * Returns the stored actual interval as a double, used as the tick step when
     * getHasUserInterval is true.
     */
    private double getUserIntervalTicks() {
        return this.getActualInterval();
    }
    
    /**
     * Only zero counts as unset, so a negative interval counts as set here.
     */
    private boolean intervalIsSet() {
        if (this.getInterval() != 0) {
            return true;
        }
        
        
        return false;
    }
    
    private boolean actualIntervalIsEmpty() {
        if (this.getActualInterval() == 0) {
            return true;
        }
        
        
        return false;
    }
    
    /**
     * Besides the base checks, a range whose minimum equals its maximum fails, because there is no
     * span to map dates across.
     */
    public boolean validateAxis(Rect viewportRect, Rect windowRect, AxisView view) {
        if (!super.validateAxis(viewportRect, windowRect, view)) {
            return false;
        }
        return DateHelpers.areNotEqual(this.getActualMinimumValue(), this.getActualMaximumValue());
    }
    
    public AxisLabelPanelBase createLabelPanel() {
        return new HorizontalAxisLabelPanel();
    }
    
    private boolean minimumValueIsSet() {
        return this.getMinimumValue() != null;
    }
    
    private boolean maximumValueIsSet() {
        return this.getMaximumValue() != null;
    }
    
    /**
     * Pixel width of one category: the viewport width divided by the item count times the window
     * width. Example: an 800 px viewport, 10 items and a window width of 1 give 80 px. Zooming to
     * a window width of 0.5 gives 160 px.
     */
    public double getCategorySize(Rect windowRect, Rect viewportRect) {
        return viewportRect._width / ((double)cachedItemsCount * windowRect._width);
    }
    
    /**
     * The index is ignored. Every group centre is half a category, for example 40 px for an 80 px
     * category.
     */
    public double getGroupCenter(int index, Rect windowRect, Rect viewportRect) {
        return this.getCategorySize(windowRect, viewportRect) * 0.5;
    }
    
    /**
     * NaN gap counts as 0, and other gaps are clamped to [0, 1]. The group then takes category ×
     * (1 − gap/2): with an 80 px category and a gap of 1 that is 40 px.
     */
    public double getGroupSize(Rect windowRect, Rect viewportRect) {
        double gapRatio = !Double.isNaN(getGap()) == true ? MathUtil.clamp(getGap(), 0, 1) : 0;
        return this.getCategorySize(windowRect, viewportRect) * (1 - gapRatio * 0.5);
    }
    
    /**
     * Clears last frame's marks and labels, recomputes the actual range, draws the axis line at
     * the crossing position, then draws either per-item separators or interval ticks and strips,
     * and finally hands the collected labels to the panel.
     */
    protected void renderAxisOverride(boolean isInteractive) {
        super.renderAxisOverride(isInteractive);
        
        // Without a series viewer the window is empty. The viewport is only read when the window
        // is not empty, and either empty rectangle suppresses all drawing below.
        Rect windowRect;
        if (this.getSeriesViewer() != null) {
            windowRect = this.getSeriesViewer().getActualWindowRect();
        } else {
            windowRect = Rect.getEmpty();
        }
        
        Rect viewportRect;
        if (!windowRect.getIsEmpty()) {
            viewportRect = this.getViewportRect();
        } else {
            viewportRect = Rect.getEmpty();
        }
        
        ScalerParams scaler = new ScalerParams(windowRect, viewportRect, this.getIsInverted());
        
        GeometryCollection axisLines = this.getView().getAxisLinesGeometry();
        GeometryCollection strips = this.getView().getStripsGeometry();
        GeometryCollection majorLines = this.getView().getMajorLinesGeometry();
        GeometryCollection minorLines = this.getView().getMinorLinesGeometry();
        
        PathRenderingInfo pathInfoAxis = this.getView().getAxisLinesPathInfo();
        PathRenderingInfo pathInfoMajor = this.getView().getMajorLinesPathInfo();
        PathRenderingInfo pathInfoMinor = this.getView().getMinorLinesPathInfo();
        
        this.updateLineVisibility();
        
        // Geometry and label lists are cleared before each pass; otherwise marks and labels from
        // earlier renders would pile up.
        this.clearMarks(axisLines);
        this.clearMarks(strips);
        this.clearMarks(majorLines);
        this.clearMarks(minorLines);
        this.getLabelDataContext().clear();
        this.getLabelPositions().clear();
        this.getMajorLinePositions().clear();
        this.getLabelPanel().setAxis(this);
        this.getLabelPanel().setWindowRect(windowRect);
        this.getLabelPanel().setViewportRect(viewportRect);
        
        // With nothing to draw, the text-block count drops to zero so the next step removes every
        // label element from the panel.
        if (windowRect.getIsEmpty() || viewportRect.getIsEmpty()) {
            this.getTextBlocks().setCount(0);
        }
        
        // Remove/recycle excess labels
        if (this.getTextBlocks().getCount() == 0) {
            this.getLabelPanel().getChildren().clear();
        }
        
        if (this.getLabelSettings() != null)
            this.getLabelSettings().registerAxis(this);
            
        // Must run before any scaling below, since getScaledValue and getUnscaledValue read the
        // actual minimum and maximum it sets.
        this.initializeActualMinimumAndMaximum();
        
        // Discrete mode needs the column to list the items. Returning here also skips handing
        // labels to the panel, which leaves the panel with the label lists that were just emptied.
        if (windowRect.getIsEmpty() || viewportRect.getIsEmpty() || this.getDisplayType() == TimeAxisDisplayType.DISCRETE && this.getDateTimeColumn() == null) {
            return;
        } else {
            // Render axis line
            double crossingValue, renderCrossing;
            // Without a numeric crossing axis, the line sits on the viewport bottom and the label
            // offset equals the full height.
            final double bottom = viewportRect._bottom;
            final double height = bottom - viewportRect._top;
            NumericYAxisImplementation crossingAxis;
            if (this.getCrossingAxis() != null && (crossingAxis = Caster.dynamicCast(this.getCrossingAxis(), NumericYAxisImplementation.class)) != null) {
                ScalerParams crossingScaler = new ScalerParams(windowRect, viewportRect, crossingAxis.getIsInverted());
                
                // For plot area geometry, make sure scaled value is inside its viewport
                double crossingScaled = crossingAxis.getScaledValue((double)this.getCrossingValue(), crossingScaler);
                renderCrossing = crossingScaled;
                crossingValue = crossingScaled - viewportRect._top;
                if (renderCrossing < viewportRect._top
                    || renderCrossing > viewportRect._bottom) {
                    renderCrossing = Math.min(viewportRect._bottom, Math.max(viewportRect._top, renderCrossing));
                }
                
                // Make sure label position is inside plot area
                if (crossingValue < 0.0) {
                    crossingValue = 0.0;
                } else if (crossingValue > viewportRect._height) {
                    crossingValue = viewportRect._height;
                }
            } else {
                renderCrossing = bottom;
                crossingValue = height;
            }
            
            // A NaN crossing, for example from a degenerate crossing scale, is drawn at pixel 0.
            if (Double.isNaN(renderCrossing))
                renderCrossing = 0.0;
            this.horizontalLine(axisLines, renderCrossing, viewportRect, pathInfoAxis);
            this.getLabelPanel().setCrossingValue(crossingValue);
            
            // Render major lines
            if (this.getDisplayType() == TimeAxisDisplayType.DISCRETE) {
                // Both bounds are positions in date order and include one item beyond each visible
                // edge.
                int startIndex = this.getFirstVisibleIndex(windowRect, viewportRect);
                int endIndex = this.getLastVisibleIndex(windowRect, viewportRect);
                
                // Render category separators for discrete axis
                if (startIndex >= 0 && endIndex >= 0) {
                    double lastLeft = Double.NaN;
                    for (int i = startIndex; i <= endIndex; i++) {
                        final int actualIndex;
                        // Maps the sorted position to the item index when sorting information
                        // exists; otherwise items are taken as already ordered.
                        if (this.getSortedDateTimeIndices() == null) {
                            actualIndex = i;
                        } else {
                            actualIndex = this.getSortedDateTimeIndices().inner[i];
                        }
                        
                        double unleft = this.getDateTimeColumn().getItem(actualIndex).getTime().getTime();
                        double left = this.getScaledValue(unleft, scaler);
                        
                        // skip positions that were already rendered
                        if (left == lastLeft) {
                            continue;
                        } else {
                            lastLeft = left;
                        }
                        
                        double lineX;
                        // In MODE2, getScaledValue subtracted a signed half-category. Adding the
                        // same signed amount back puts the separator at the date's unshifted
                        // position.
                        if (this.getCategoryMode() == CategoryMode.MODE2) {
                            double group = this.getIsInverted() == true ? -this.getGroupCenter(i, windowRect, viewportRect) : this.getGroupCenter(i, windowRect, viewportRect);
                            lineX = left + group;
                        } else {
                            lineX = left;
                        }
                        
                        // Prevent rendering lines outside the view
                        if (lineX < viewportRect._left
                            || lineX > viewportRect._right) {
                            continue;
                        }
                        
                        this.verticalLine(majorLines, lineX, viewportRect, pathInfoMajor);
                        this.getMajorLinePositions().add(lineX);
                        
                        // The line is already drawn at this point. A label is added only when an
                        // items source exists, and the label is read from the item at the mapped
                        // index.
                        if (this.getFastItemsSource() != null
                            && i < this.getFastItemsSource().getCount()) {
                            Object labelvalue = super.getLabel(this.getFastItemsSource().getItem(actualIndex));
                            
                            // A non-finite position, a null label or an empty string label adds no
                            // label. The label lists stay index-aligned because both receive an
                            // entry together.
                            if (Double.isNaN(lineX) || Double.isInfinite(lineX)
                                || labelvalue == null
                                || (labelvalue instanceof String
                                && ((String)labelvalue).equals(""))) {
                                continue;
                            }
                            
                            this.getLabelDataContext().add(labelvalue);
                            this.getLabelPositions().add(new LabelPosition(lineX));
                        }
                    }
                } else {
                    return;
                }
            } else {
                // Render major lines adjusted to rounded time values in case of continuous mode
                double windowMinLeft = this.getUnscaledValue(viewportRect._left, scaler);
                double windowMaxLeft = this.getUnscaledValue(viewportRect._right, scaler);
                double minLeft = Math.min(windowMinLeft, windowMaxLeft);
                double maxLeft = Math.max(windowMinLeft, windowMaxLeft);
                LinearNumericSnapper snapper = new LinearNumericSnapper(minLeft, maxLeft, viewportRect._width);
                // A user interval is used only if initializeActualMinimumAndMaximum judged it not
                // too dense. Otherwise the snapper's interval for this span and width applies.
                double interval = this.getHasUserInterval() ? this.getUserIntervalTicks() : snapper.getInterval();
                // Floor and ceil widen the tick range to cover partial intervals at both edges.
                // Example: minimum 0, visible 2500..7500 ms and an interval of 1000 give ticks 2
                // through 8.
                int startInterval = (int)Math.floor((minLeft - this.getActualMinimumValue().getTime().getTime()) / interval);
                int endInterval = (int)Math.ceil((maxLeft - this.getActualMinimumValue().getTime().getTime()) / interval);
                // The same signed half-category that getScaledValue subtracts is added back, so in
                // MODE2 the ticks fall on the unshifted times.
                double group = 0.0;
                if (this.getCategoryMode() == CategoryMode.MODE2) {
                    group = this.getGroupCenter(0, windowRect, viewportRect);
                    if (this.getIsInverted()) {
                        group = -group;
                    }
                }
                
                // Whole-pixel edges that the rounded tick positions are compared against.
                final int maxX = (int)Math.ceil(viewportRect._right);
                final int minX = (int)Math.floor(viewportRect._left);
                
                // The first tick is scaled ahead of the loop. At the end of each iteration the
                // next position is carried over as the current one, so each boundary is scaled
                // once.
                double currentIntervalPosition = this.getScaledValue(this.getActualMinimumValue().getTime().getTime() + startInterval * interval, scaler) + group;
                for (int j = startInterval; j <= endInterval; j++) {
                    double nextIntervalPosition = this.getScaledValue(this.getActualMinimumValue().getTime().getTime() + (j + 1) * interval, scaler) + group;
                    
                    // A non-finite position draws nothing for this tick.
                    if (!Double.isNaN(currentIntervalPosition) && !Double.isInfinite(currentIntervalPosition)) {
                        int leftRound = (int)Math.round(currentIntervalPosition);
                        // Lines only test the right edge, so ticks left of the viewport are still
                        // drawn. Labels below need both edges.
                        if (leftRound <= maxX) {
                            // Strips go on even interval numbers and span to the next tick.
                            // Because the numbers are counted from the actual minimum, the stripe
                            // pattern stays fixed to the same times when panning.
                            if (j % 2 == 0) {
                                this.verticalStrip(strips, currentIntervalPosition, nextIntervalPosition, viewportRect);
                            }
                            this.verticalLine(majorLines, currentIntervalPosition, viewportRect, pathInfoMajor);
                            this.getMajorLinePositions().add(currentIntervalPosition);
                            if (this.getShouldRenderMinorLines()) {
                                // Draws minorCount − 1 lines evenly inside the interval. Example:
                                // a minor count of 4 and an interval of 1000 ms put lines at +250,
                                // +500 and +750 ms.
                                for (int k = 1; k < snapper.getMinorCount(); k++) {
                                    this.verticalLine(
                                        minorLines,
                                        this.getScaledValue(this.getActualMinimumValue().getTime().getTime() + j * interval + (k * interval / snapper.getMinorCount()), scaler) + group,
                                        viewportRect,
                                        pathInfoMinor);
                                }
                            }
                        }
                        if (leftRound >= minX && leftRound <= maxX) {
                            // The label comes from the tick's time, floored to whole milliseconds
                            // and turned into a Calendar for getLabel.
                            double unleft = this.getActualMinimumValue().getTime().getTime() + j * interval;
                            
                            Object labelvalue = this.getLabel(DateHelpers.getDate((long)Math.floor(unleft)));
                            
                            // A null or empty label skips the label for this tick.
                            if (labelvalue == null || "".equals(labelvalue)) {
                                continue;
                            }
                            
                            this.getLabelDataContext().add(labelvalue);
                            this.getLabelPositions().add(new LabelPosition(currentIntervalPosition));
                        }
                    }
                    
                    currentIntervalPosition = nextIntervalPosition;
                }
            }
        }
        
        // When labels are shown inside the top or bottom of the plot and a crossing axis exists,
        // the series viewer is asked to invalidate its panels.
        if (this.getLabelSettings() == null || this.getLabelSettings().getVisibility() == Visibility.VISIBLE) {
            if (this.getCrossingAxis() != null) {
                if (this.getLabelSettings() != null && (this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDETOP
                    || this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDEBOTTOM)) {
                    this.getSeriesViewer().invalidatePanels();
                }
            }
        }
        
        // Label values and positions were added in pairs, so the panel receives two lists of
        // matching order and length.
        this.getLabelPanel().setLabelDataContext(this.getLabelDataContext());
        this.getLabelPanel().setLabelPositions(this.getLabelPositions());
        this.renderLabels();
    }
    
    /**
     * Binary-searches the date-ordered list for target. A negative result is complemented into the
     * insertion point, and then the index walks back over equal neighbours to the first duplicate.
     * Example: for dates [1,2,2,2,5] and target 2 the result is 1. A target past the last date
     * returns list.getCount(). Without a column or sorted indices the result is −1.
     */
    private int getSearchResult(double unscaledValue, Calendar target, SortedListView__1<Calendar> list) {
        class closure {
            Calendar target;
        }
        final closure __c = new closure();
        __c.target = target;
        if (this.getDateTimeColumn() == null || this.getSortedIndices() == null) {
            return -1;
        }
        
        int index = ArrayUtil.binarySearch(new TypeInfo(Calendar.class), list, new Func__2<Calendar, Integer>() {
            public Integer invoke(Calendar value) {
                if (DateHelpers.lessThan(__c.target, value)) {
                    return -1;
                } else if (DateHelpers.greaterThan(__c.target, value)) {
                    return 1;
                } else
                    return 0;
            }
        });
        
        if (index < 0) {
            index = ~index;
        }
        
        // Select the first matching date if we have duplicates
        while (index >= 0 && index < list.getCount()) {
            if (index - 1 >= 0 && DateHelpers.areEqual(list.getItem(index), list.getItem(index - 1))) {
                index--;
            } else {
                break;
            }
        }
        
        return index;
    }
    
    /**
     * Any event from the items source drops the sorted cache, so the next lookup or render
     * rebuilds it from the column.
     */
    private void fastItemsSource_Event(Object sender, FastItemsSourceEventArgs e) {
        this.setSortedDateTimeIndices(null);
    }
    
    /**
     * The axis renders first so the actual range is current before each direct series draws
     * against it. Series are skipped without an items source.
     */
    private void renderAxisAndSeries(boolean isInteractive) {
        this.renderAxisOverride(isInteractive);
        
        if (this.getFastItemsSource() == null) {
            return;
        }
        
        IEnumerator__1 directSeries = this.directSeries().getEnumerator();
        while (directSeries.moveNext()) {
            SeriesImplementation directCs = (SeriesImplementation)directSeries.getCurrent();
            directCs.renderSeries(isInteractive);
        }
    }
    
    /**
     * Starts from the DateHelpers minimum and maximum values. With both rectangles non-empty and a
     * column attached, it takes the earliest and latest dates from the sorted indices, or the
     * first and last items when none exist. Explicit MinimumValue or MaximumValue then override
     * them, and the user interval is checked for density.
     */
    public void initializeActualMinimumAndMaximum() {
        Rect windowRect;
        if (this.getSeriesViewer() != null) {
            windowRect = this.getSeriesViewer().getActualWindowRect();
        } else {
            windowRect = Rect.getEmpty();
        }
        
        Rect viewportRect;
        if (!windowRect.getIsEmpty()) {
            viewportRect = this.getViewportRect();
        } else {
            viewportRect = Rect.getEmpty();
        }
        
        Calendar minDate = DateHelpers.getMinValue();
        Calendar maxDate = DateHelpers.getMaxValue();
        
        if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getDateTimeColumn() != null) {
            FastItemDateTimeColumn column = Caster.dynamicCast(this.getDateTimeColumn(), FastItemDateTimeColumn.class);
            // Only a FastItemDateTimeColumn supplies sorted indices. Any other column clears the
            // cache, and its items are treated as already in date order.
            if (column != null) {
                if (this.getSortedDateTimeIndices() == null) {
                    this.setSortedDateTimeIndices(column.getSortedIndices());
                }
            } else {
                this.setSortedDateTimeIndices(null);
            }
            
            if (this.getDateTimeColumn().getCount() > 0) {
                final int minIndex, maxIndex;
                if (this.getSortedDateTimeIndices() == null) {
                    minIndex = 0;
                } else {
                    minIndex = this.getSortedDateTimeIndices().inner[0];
                }
                
                if (this.getSortedDateTimeIndices() == null) {
                    maxIndex = this.getDateTimeColumn().getCount() - 1;
                } else {
                    maxIndex = this.getSortedDateTimeIndices().inner[this.getDateTimeColumn().getCount() - 1];
                }
                
                minDate = this.getDateTimeColumn().getItem(minIndex);
                maxDate = this.getDateTimeColumn().getItem(maxIndex);
                this.setHasUserInterval(false);
                if (this.getCategoryMode() == CategoryMode.MODE2) {
                    // MODE2 pads each side by 1.25 × span / itemCount / 2, rounded, with a minimum
                    // of 1 ms. Example: a 10000 ms span over 10 items gives 625 ms on each side.
                    long max = Math.round((double)(maxDate.getTime().getTime() - minDate.getTime().getTime()) * 1.25 / (double)this.cachedItemsCount / 2.0);
                    if (max == 0) {
                        max = 1;
                    }
                    minDate = DateHelpers.getDate(minDate.getTime().getTime() - max);
                    maxDate = DateHelpers.getDate(maxDate.getTime().getTime() + max);
                }
            }
        }
        
        if (this.minimumValueIsSet()) {
            minDate = this.getMinimumValue();
        }
        
        if (this.maximumValueIsSet()) {
            maxDate = this.getMaximumValue();
        }
        
        // The interval is always copied to the actual interval, but it is honoured only if
        // non-zero, not in discrete mode, and the range holds no more intervals than viewport
        // width ÷ window width. Example: an 800 px viewport, window width 1, a 1,000,000 ms range
        // and 1000 ms steps give 1000 > 800, so the snapper's interval is used instead.
        if (this.intervalIsSet()) {
            this.setActualInterval(this.getInterval());
            long mainInterval = Math.abs(maxDate.getTime().getTime() - minDate.getTime().getTime());
            this.setHasUserInterval(!this.actualIntervalIsEmpty() && this.getDisplayType() != TimeAxisDisplayType.DISCRETE && !((mainInterval * 1.0) / this.getUserIntervalTicks() > viewportRect._width / windowRect._width));
        } else {
            this.setHasUserInterval(false);
        }
        
        // The setters raise change notifications only when the date actually differs.
        this.setActualMinimumValue(minDate);
        this.setActualMaximumValue(maxDate);
    }
    
    private Calendar _actualMinimumValue;
    /**
     * Stores the value and raises "ActualMinimumValue" with the old and new value, but only when
     * DateHelpers reports them different.
     */
    public Calendar setActualMinimumValue(Calendar value) {
        if (DateHelpers.areNotEqual(this._actualMinimumValue, value)) {
            Calendar oldValue = this._actualMinimumValue;
            this._actualMinimumValue = value;
            this.raisePropertyChanged(
                "ActualMinimumValue",
                oldValue,
                value);
        }
        
        return value;
    }
    public Calendar getActualMinimumValue() {
        return this._actualMinimumValue;
    }
    
    private Calendar _actualMaximumValue;
    /**
     * Same change-only notification as the minimum, raised under "ActualMaximumValue".
     */
    public Calendar setActualMaximumValue(Calendar value) {
        if (DateHelpers.areNotEqual(this._actualMaximumValue, value)) {
            Calendar oldValue = this._actualMaximumValue;
            this._actualMaximumValue = value;
            this.raisePropertyChanged(
                "ActualMaximumValue",
                oldValue,
                value);
        }
        return value;
    }
    public Calendar getActualMaximumValue() {
        return this._actualMaximumValue;
    }
    
    /**
     * Set in initializeActualMinimumAndMaximum. When true, continuous rendering steps by the
     * actual interval instead of the snapper's.
     */
    private boolean _hasUserInterval;
    public boolean setHasUserInterval(boolean value) {
        _hasUserInterval = value;
        return value;
    }
    public boolean getHasUserInterval() {
        return _hasUserInterval;
    }
    
    /**
     * Copy of Interval made during range initialization. It is kept even when the user interval is
     * not honoured.
     */
    private long _actualInterval;
    public long setActualInterval(long value) {
        _actualInterval = value;
        return value;
    }
    public long getActualInterval() {
        return _actualInterval;
    }
    
    /**
     * Normalises the milliseconds into the actual range, flips for inversion, maps the window onto
     * the viewport, then subtracts the signed MODE2 half-category. Example: range 0..1000, value
     * 250, window left 0 and width 1, viewport left 100 and width 800 give 300, or 260 with a 40
     * px group. A zero-width range uses unit −1, placing points left of the window.
     */
    public double getScaledValue(double unscaledValue, ScalerParams scaler) {
        double unit = 0.0;
        
        if (DateHelpers.areEqual(this.getActualMaximumValue(), this.getActualMinimumValue())) {
            unit = -1;
        } else {
            unit = (unscaledValue - this.getActualMinimumValue().getTime().getTime()) / ((double)(this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime()));
        }
        
        double group = 0.0;
        
        if (this.getCategoryMode() == CategoryMode.MODE2) {
            group = this.getGroupCenter(0, scaler.windowRect, scaler.viewportRect);
        }
        
        if (this.getIsInverted()) {
            unit = 1 - unit;
            group = -group;
        }
        
        return scaler.viewportRect._left + scaler.viewportRect._width * (unit - scaler.windowRect._left) / scaler.windowRect._width - group;
    }
    
    /**
     * Passes the current category mode with the scaler's rectangles to the full overload.
     */
    public double getUnscaledValue(double scaledValue, ScalerParams scaler) {
        return this.getUnscaledValue(scaledValue, scaler.windowRect, scaler.viewportRect, this.getCategoryMode());
    }
    
    /**
     * Reverses the viewport-to-window mapping and the inversion, then interpolates across the
     * actual range, flooring to whole milliseconds. No group offset is applied. Example: with the
     * previous setup, 300 px gives 250 ms.
     */
    public double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, CategoryMode categoryMode) {
        double unit = windowRect._left + windowRect._width * (scaledValue - viewportRect._left) / viewportRect._width;
        if (this.getIsInverted()) {
            unit = 1 - unit;
        }
        
        return (double)(long)Math.floor(this.getActualMinimumValue().getTime().getTime() + unit * (this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime()));
    }
    
    /**
     * The member path named here is registered as the date column whenever an items source is
     * present.
     */
    private static final String DateTimeMemberPathPropertyName = "DateTimeMemberPath";
    public static DependencyProperty dateTimeMemberPathProperty = DependencyProperty
        .register(
            DateTimeMemberPathPropertyName,
            String.class,
            CategoryDateTimeXAxisImplementation.class,
            new PropertyMetadata(
                (String)null,
                new PropertyChangedCallback() {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                        Caster.dynamicCast(d, com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.class)
                            .raisePropertyChanged(DateTimeMemberPathPropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));
    public String setDateTimeMemberPath(String value) {
        this.setValue(com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.dateTimeMemberPathProperty, value);
        return value;
    }
    public String getDateTimeMemberPath() {
        return (String)this.getValue(com.lorvotor.controls.charts.CategoryDateTimeXAxisImplementation.dateTimeMemberPathProperty);
    }
    
    public static final String DateTimeColumnPropertyName = "DateTimeColumn";
    /**
     * Replaced only through setDateTimeColumn, which raises DateTimeColumn when the reference
     * changes.
     */
    private IFastItemColumn__1<Calendar> dateTimeColumn;
    
    private IFastItemColumn__1<Calendar> setDateTimeColumn(IFastItemColumn__1<Calendar> value) {
        IFastItemColumn__1<Calendar> oldValue;
        if ((oldValue = this.dateTimeColumn) != value) {
            this.dateTimeColumn = value;
            this.raisePropertyChanged(DateTimeColumnPropertyName, oldValue, value);
        }
        return value;
    }
    
    /**
     * Gets the DateTime column attached to chart.
     */
    public IFastItemColumn__1<Calendar> getDateTimeColumn() {
        return this.dateTimeColumn;
    }
    
    /**
     * Dereferences the items source, so callers only invoke it after confirming one is present.
     */
    protected IFastItemColumn__1<Calendar> registerDateTimeColumn(String memberPath) {
        return this.getFastItemsSource().registerColumnDateTime(memberPath);
    }
    
    /**
     * Keeps the column registration, the event subscription and the sorted cache consistent with
     * the source, member path and display settings, then re-renders as much as each change
     * affects.
     */
    @Override
    protected void propertyUpdatedOverride(final Object sender, final String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        
        if (propertyName == null) {
            return;
        }
        
        switch (propertyName) {
            // Releases the column from the old source and unsubscribes the sorted-cache reset
            // handler there before wiring up the new source.
            case "FastItemsSource":
                IFastItemsSource oldFastItemsSource = Caster.dynamicCast(oldValue, IFastItemsSource.class);
                if (oldFastItemsSource != null) {
                    oldFastItemsSource.deregisterColumn(this.getDateTimeColumn());
                    this.setDateTimeColumn(null);
                    oldFastItemsSource.setEvent(Delegate.remove(oldFastItemsSource.getEvent(),new EventHandler__1<FastItemsSourceEventArgs>() {
                        public void invoke(Object sender, FastItemsSourceEventArgs e) {
                            CategoryDateTimeXAxisImplementation.this.fastItemsSource_Event(sender, e);
                        }
                    }));
                }
                
                IFastItemsSource newFastItemsSource = Caster.dynamicCast(newValue, IFastItemsSource.class);
                if (newFastItemsSource != null) {
                    // Clears the stale cache, registers a column for the current member path and
                    // subscribes so later data events reset the cache. Axis and series are then
                    // re-rendered even if both sources are null.
                    this.setSortedDateTimeIndices(null);
                    this.setDateTimeColumn(this.registerDateTimeColumn(this.getDateTimeMemberPath()));
                    newFastItemsSource.setEvent(Delegate.combine(newFastItemsSource.getEvent(),new EventHandler__1<FastItemsSourceEventArgs>() {
                        public void invoke(Object sender, FastItemsSourceEventArgs e) {
                            CategoryDateTimeXAxisImplementation.this.fastItemsSource_Event(sender, e);
                        }
                    }));
                }
                
                this.renderAxisAndSeries(false);
                break;
            case "DateTimeMemberPath":
                // Without an items source nothing is registered here. The column is created when a
                // source arrives.
                if (this.getFastItemsSource() != null) {
                    this.getFastItemsSource().deregisterColumn(this.getDateTimeColumn());
                    this.setDateTimeColumn(this.registerDateTimeColumn(this.getDateTimeMemberPath()));
                    this.setSortedDateTimeIndices(null);
                }
                break;
            case "DisplayType":
                // Discrete labels follow item dates, so the panel is told their spacing is uneven.
                this.setMustInvalidateLabels(true);
                this.getLabelPanel().setAreLabelsUnevenlySpaced(this.getDisplayType() == TimeAxisDisplayType.DISCRETE);
                this.renderAxis(false);
                break;
            case "MinimumValue":
            case "MaximumValue":
                // Raises a range-changed event first, then re-renders series as well, because
                // every scaled position depends on the range.
                this.updateRange();
                this.renderAxisAndSeries(false);
                break;
            case "Interval":
                this.setMustInvalidateLabels(true);
                this.renderAxis(false);
                break;
        }
    }
    
    /**
     * Reports the previous actual bounds and the requested bounds in milliseconds. A requested
     * bound is the explicit value when set, otherwise the current actual one. Always returns true.
     */
    public boolean updateRangeOverride() {
        long previousMinimum = this.getActualMinimumValue().getTime().getTime();
        long previousMaximum = this.getActualMaximumValue().getTime().getTime();
        long requestedMinimum = !this.minimumValueIsSet() ? this.getActualMinimumValue().getTime().getTime() : this.getMinimumValue().getTime().getTime();
        long requestedMaximum = !this.maximumValueIsSet() ? this.getActualMaximumValue().getTime().getTime() : this.getMaximumValue().getTime().getTime();
        AxisRangeChangedEventArgs args = new AxisRangeChangedEventArgs(previousMinimum, requestedMinimum, previousMaximum, requestedMaximum);
        this.raiseRangeChanged(args);
        return true;
    }
    
    /**
     * Builds the sorted cache on demand from a FastItemDateTimeColumn. Other columns leave it
     * null.
     */
    public IntList getSortedIndices() {
        if (this.getSortedDateTimeIndices() == null) {
            FastItemDateTimeColumn column = Caster.dynamicCast(this.getDateTimeColumn(), FastItemDateTimeColumn.class);
            if (column != null) {
                this.setSortedDateTimeIndices(column.getSortedIndices());
            } else {
                this.setSortedDateTimeIndices(null);
            }
        }
        
        return this.getSortedDateTimeIndices();
    }
    
    /**
     * Scans dates in sorted order and keeps the last position whose date is before the viewport
     * start, so one off-screen item is included. Example: dates [0,100,200,300] with a viewport
     * start of 150 give 1. If the first date is visible the result is 0. On inversion the edges
     * swap so min is the earlier time.
     */
    public int getFirstVisibleIndex(Rect windowRect, Rect viewportRect) {
        ScalerParams scaler = new ScalerParams(windowRect, viewportRect, this.getIsInverted());
        double viewportMin;
        double viewportMax;
        if (this.getIsInverted()) {
            viewportMax = this.getUnscaledValue(viewportRect._left, scaler);
            viewportMin = this.getUnscaledValue(viewportRect._right, scaler);
        } else {
            viewportMin = this.getUnscaledValue(viewportRect._left, scaler);
            viewportMax = this.getUnscaledValue(viewportRect._right, scaler);
        }
        
        int result = 0;
        
        for (int i = 0; i < this.getSortedDateTimeIndices().getCount() && this.getDateTimeColumn() != null; i++) {
            double dt = this.getDateTimeColumn().getItem(this.getSortedDateTimeIndices().inner[i]).getTime().getTime();
            if (dt >= viewportMin) {
                break;
            }
            result = i;
        }
        return result;
    }
    
    /**
     * Scans from the end and keeps the position just after the first date found below the viewport
     * end, capped at the last position. Example: dates [0,100,200,300] with a viewport end of 250
     * give 3. An empty list gives −1. The scan also stops at any sorted entry outside the column.
     */
    public int getLastVisibleIndex(Rect windowRect, Rect viewportRect) {
        ScalerParams scaler = new ScalerParams(windowRect, viewportRect, this.getIsInverted());
        double viewportMin;
        double viewportMax;
        if (this.getIsInverted()) {
            viewportMax = this.getUnscaledValue(viewportRect._left, scaler);
            viewportMin = this.getUnscaledValue(viewportRect._right, scaler);
        } else {
            viewportMin = this.getUnscaledValue(viewportRect._left, scaler);
            viewportMax = this.getUnscaledValue(viewportRect._right, scaler);
        }
        
        int result = this.getSortedDateTimeIndices().getCount() - 1;
        
        for (int i = this.getSortedDateTimeIndices().getCount() - 1; i >= 0 &&
            this.getDateTimeColumn() != null &&
            this.getSortedDateTimeIndices().getCount() > i &&
            this.getSortedDateTimeIndices().inner[i] < this.getDateTimeColumn().getCount(); i--) {
            double dt = this.getDateTimeColumn().getItem(this.getSortedDateTimeIndices().inner[i]).getTime().getTime();
            if (dt < viewportMax) {
                break;
            }
            result = Math.min(i + 1, this.getSortedDateTimeIndices().getCount() - 1);
        }
        return result;
    }
    
    /**
     * Takes an item index, not a sorted position. The result is that item's epoch milliseconds, or
     * NaN without a column.
     */
    public double getUnscaledValueAt(int index) {
        if (this.getDateTimeColumn() == null)
            return Double.NaN;
            
        return this.dateTimeColumn.getItem(index).getTime().getTime();
    }
    
    /**
     * Returns a fractional position in date order, not mapped through the sorted indices. Between
     * neighbours it interpolates: for dates [0,100,200] and value 150 the search gives 2, and 1 +
     * 50/100 = 1.5. An exact match at position 0 returns 0, and values past the last date return
     * −1.
     */
    public double getExactUnsortedIndexClosestToUnscaledValue(double unscaledValue) {
        SortedListView__1<Calendar> sorted = new SortedListView__1<Calendar>(new TypeInfo(Calendar.class), this.getDateTimeColumn(), ListCaster.toIListInt(this.getSortedIndices()));
        Calendar dt = DateHelpers.getDate((long)unscaledValue);
        int result = this.getSearchResult(unscaledValue, dt, sorted);
        if (result >= 0 && result < this.getSortedIndices().getCount() && result - 1 >= 0 && result - 1 < this.getSortedIndices().getCount()) {
            long before = dt.getTime().getTime() - sorted.getItem(result - 1).getTime().getTime();
            long after = sorted.getItem(result).getTime().getTime() - dt.getTime().getTime();
            if (result - 1 < 0 && result >= 0) {
                return result;
            } else if (result > this.getSortedIndices().getCount() - 1 && result - 1 < this.getSortedIndices().getCount()) {
                return result - 1;
            } else if (result - 1 < 0 && result < 0) {
                return -1;
            } else if (result - 1 > this.getSortedIndices().getCount() - 1 && result > this.getSortedIndices().getCount() - 1) {
                return -1;
            }
            
            // A NaN ratio from a zero total gap falls back to the earlier neighbour.
            double delta = (double)before / (double)(before + after);
            if (Double.isNaN(delta))
                delta = 0.0;
                
            return (result - 1) + delta;
        } else if (result >= 0 && result < this.getSortedIndices().getCount()) {
            return result;
        } else
            return -1;
    }
    
    /**
     * Picks the nearer of the two neighbouring dates, with ties going to the later one, and maps
     * it to an item index. Example: dates [0,100,200] and value 140 give distances 40 and 60, so
     * position 1 is chosen. Past the last date within 2 px of the right edge it returns count − 1.
     * A −1 search within 2 px of the left edge returns 0.
     */
    public int getIndexClosestToUnscaledValue(double unscaledValue) {
        SortedListView__1<Calendar> sorted = new SortedListView__1<Calendar>(new TypeInfo(Calendar.class), this.getDateTimeColumn(), ListCaster.toIListInt(this.getSortedIndices()));
        Calendar dt = DateHelpers.getDate((long)unscaledValue);
        int result = this.getSearchResult(unscaledValue, dt, sorted);
        if (result >= 0 && result < this.getSortedIndices().getCount() && result - 1 >= 0 && result - 1 < this.getSortedIndices().getCount()) {
            if (DateHelpers.subtract(dt, sorted.getItem(result - 1)) < DateHelpers.subtract(sorted.getItem(result), dt)) {
                result--;
            }
        }
        
        if (result >= 0 && result < this.getSortedIndices().getCount()) {
            return this.getSortedIndices().inner[result];
        } else if (result == this.getSortedIndices().getCount() && this.getSeriesViewer() != null &&
            Math.abs(this.getScaledValue(unscaledValue, new ScalerParams(this.getSeriesViewer().getActualWindowRect(), this.getViewportRect(), this.getIsInverted())) - this.getViewportRect()._right) < 2.0) {
            return result - 1;
        } else if (result == -1 && this.getSeriesViewer() != null &&
            Math.abs(this.getScaledValue(unscaledValue, new ScalerParams(this.getSeriesViewer().getActualWindowRect(), this.getViewportRect(), this.getIsInverted())) - this.getViewportRect()._left) < 2.0) {
            return 0;
        }
        
        return -1;
    }
    
    /**
     * Drops the sorted cache before re-rendering so the render rebuilds it from the changed
     * column.
     */
    public void notifyDataChanged() {
        this.setSortedDateTimeIndices(null);
        this.renderAxis();
    }
    
    public AxisOrientation getOrientation() {
        return AxisOrientation.HORIZONTAL;
    }
}

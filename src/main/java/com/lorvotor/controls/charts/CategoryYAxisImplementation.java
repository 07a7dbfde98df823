package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.MathUtil;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.GeometryCollection;

/** 
 * Represents a vertical axis used to display categorical (named) values.
 */
public class CategoryYAxisImplementation extends CategoryAxisBaseImplementation
{
    private static final String IntervalPropertyName = "Interval";

    /**
     * Creates the view.
     */
    @Override
    public AxisView createView()
    {
        return new CategoryYAxisView(this);
    }

    /**
     * Called on the existing model after its view is created.
     * 
     * @param view The view.
     */
    @Override
    public void onViewCreated(AxisView view)
    {
        super.onViewCreated(view);
        this.setYView((CategoryYAxisView)view);
    }

    private CategoryYAxisView _yView;

    public CategoryYAxisView setYView(CategoryYAxisView value)
    {
        this._yView = value;
        return value;
    }

    /**
     * Gets the view that is related to the model.
     */
    public CategoryYAxisView getYView()
    {
        return this._yView;
    }

    @Override
    public boolean getIsVertical()
    {
        return true;
    }

    @Override
    public Rect getCategoryBoundingBox(Point point, boolean useInterpolation, double singularWidth)
    {
        return this.getCategoryBoundingBoxHelper(point, useInterpolation, singularWidth, true);
    }

    /**
     * Initializes a new instance of the {@link CategoryYAxisImplementation} class.
     */
    public CategoryYAxisImplementation()
    {
        this.setMajorLinePositions(new DoubleList());
        this.setDefaultStyleKey(CategoryYAxisImplementation.class);
    }

    /**
     * Gets/sets the desired distance between categories.
     * 
     * <p>
     * The distance between each adjacent pair of labels and gridlines depends on
     * several factors including available space and range of values.
     *             When using a category axis, a group of markers is drawn for each category.
     *             Each category is separated by the number of logical units and is set by this property.
     * </p>
     */
    public static DependencyProperty intervalProperty = DependencyProperty.register("Interval", Double.class, CategoryYAxisImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback() {
        public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args) {
        Caster.dynamicCast(source, CategoryYAxisImplementation.class).raisePropertyChanged("Interval", args.getOldValue(), args.getNewValue());
        Caster.dynamicCast(source, CategoryYAxisImplementation.class).renderAxis(false);}}));

    /**
     * Gets/sets the desired distance between categories.
     * 
     * <p>
     * The distance between each adjacent pair of labels and gridlines depends on
     * several factors including available space and range of values.
     *             When using a category axis, a group of markers is drawn for each category.
     *             Each category is separated by the number of logical units and is set by this property.
     * </p>
     */
    public double setInterval(double value)
    {
        this.setValue(intervalProperty, Double.valueOf(value));
        return value;
    }

    /**
     * Gets/sets the desired distance between categories.
     * 
     * <p>
     * The distance between each adjacent pair of labels and gridlines depends on
     * several factors including available space and range of values.
     *             When using a category axis, a group of markers is drawn for each category.
     *             Each category is separated by the number of logical units and is set by this property.
     * </p>
     */
    public double getInterval()
    {
        return (Double)this.getValue(intervalProperty);
    }

    private int _actualMinimum = 1;

    public int setActualMinimum(int value)
    {
        this._actualMinimum = value;
        return value;
    }

    public int getActualMinimum()
    {
        return this._actualMinimum;
    }

    private int _actualMaximum = 1;

    public int setActualMaximum(int value)
    {
        this._actualMaximum = value;
        return value;
    }

    /**
     * Gets the actual maximum value.
     */
    public int getActualMaximum()
    {
        return this._actualMaximum;
    }

    /**
     * Converts a unscaled value to scaled value.
     * 
     * @param unscaledValue The value to convert.
     * @param scalerParams An object representing the scaler parameters.
     * @return The converted value.
     */
    @Override
    public double getScaledValue(double unscaledValue, ScalerParams scalerParams)
    {
        // MODE0 places items on the boundaries between slots, so n items span n - 1 units; other
        // modes give each item a full slot of n units. A count that would go below zero is clamped
        // to zero.
        int itemsCount = this.getCategoryMode() == CategoryMode.MODE0 ? this.cachedItemsCount - 1 : this.cachedItemsCount;

        if (itemsCount < 0)
            itemsCount = 0;

        // Unscaled value is divided by the item count to get a 0..1 fraction, so with 5 slots item
        // 2 maps to 0.4. Zero slots centre everything at 0.5; the NaN branch cannot be reached
        // after the clamp.
        double scaledValue = itemsCount >= 1 ? (unscaledValue / itemsCount) : itemsCount == 0 ? 0.5 : Double.NaN;
        // Screen Y grows downward, so a non-inverted axis flips the fraction to put the first item
        // at the bottom.
        if (!this.getIsInvertedCached())
            scaledValue = 1.0 - scaledValue;

        // Maps the window fraction onto the viewport in pixels. With top 0, height 200, window top
        // 0 and height 0.5, a fraction of 0.25 lands at 100.
        return scalerParams.viewportRect.getTop() + (scalerParams.viewportRect.getHeight() * (scaledValue - scalerParams.windowRect.getTop())) / scalerParams.windowRect.getHeight();
    }

    /**
     * Converts a scaled value to unscaled value.
     * 
     * @param scaledValue The value to convert.
     * @param scalerParams An object representing the scaler parameters.
     * @return The converted value.
     */
    @Override
    public double getUnscaledValue(double scaledValue, ScalerParams scalerParams)
    {
        return this.getUnscaledValue(scaledValue, scalerParams.windowRect, scalerParams.viewportRect, this.getCategoryMode());
    }

    /**
     * Converts a scaled value to unscaled value. This method is used for axes with variable scales.
     * 
     * @param scaledValue The value to convert.
     * @param windowRect The rectangular window that defines the range of data.
     * @param viewportRect The rectangular viewport that defines the range for the screen coordinates.
     * @param categoryMode The category mode.
     * @return The converted value.
     */
    @Override
    public double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, CategoryMode categoryMode)
    {
        // This is the inverse of getScaledValue. It maps pixels back to a window fraction, undoes
        // the flip, then multiplies by the same item count. Both methods must keep the MODE0 count
        // rule identical or round trips drift.
        double unscaledValue = windowRect.getTop() + (scaledValue - viewportRect.getTop()) * windowRect.getHeight() / viewportRect.getHeight();
        if (!this.getIsInvertedCached())
            unscaledValue = 1.0 - unscaledValue;

        int itemsCount = categoryMode == CategoryMode.MODE0 ? this.cachedItemsCount - 1 : this.cachedItemsCount;
        if (itemsCount < 0)
            itemsCount = 0;

        return unscaledValue * itemsCount;
    }

    /**
     * Creates a label panel.
     * 
     * @return The created label panel.
     */
    @Override
    public AxisLabelPanelBase createLabelPanel()
    {
        return new VerticalAxisLabelPanel();
    }

    /**
     * Gets the slot size of single category.
     */
    @Override
    public double getCategorySize(Rect windowRect, Rect viewportRect)
    {
        // Pixel height of one category slot, which grows as the window is zoomed in. Zero cached
        // items, or a zero window height, divides by zero.
        return viewportRect.getHeight() / (this.cachedItemsCount * windowRect.getHeight());
    }

    /**
     * Gets the size of a group inside a category slot.
     */
    @Override
    public double getGroupSize(Rect windowRect, Rect viewportRect)
    {
        // A NaN gap or overlap means unset and is treated as 0. Gap is clamped to 0..1; overlap is
        // only capped at 1, so negative values spread groups apart.
        double gap = 0.0;
        if (!Double.isNaN(this.getGap()))
        {
            gap = MathUtil.clamp(this.getGap(), 0.0, 1.0);
        }

        double overlap = 0.0;
        if (!Double.isNaN(this.getOverlap()))
        {
            overlap = Math.min(this.getOverlap(), 1.0);
        }

        // Half the gap is taken out of the slot, a quarter on each side. That is why
        // getGroupCenter starts at 0.25 * gap.
        double categorySpace = 1.0 - 0.5 * gap;
        // With n groups overlapping by o, the used space holds n - (n - 1) * o group widths. For
        // example, with n = 3 and o = 0.5, 2 widths fit.
        return this.getCategorySize(windowRect, viewportRect) * categorySpace / (this.getMode2GroupCount() - (this.getMode2GroupCount() - 1) * overlap);
    }

    /**
     * Gets the center position of a group inside a category slot.
     * 
     * @param groupIndex The index of the group inside a category slot.
     */
    @Override
    public double getGroupCenter(int groupIndex, Rect windowRect, Rect viewportRect)
    {
        double groupCenter = 0.5;
        // A single group is always centred in its slot, which also avoids dividing by n - 1 = 0.
        if (this.getMode2GroupCount() > 1)
        {
            double gap = 0.0;
            if (!Double.isNaN(this.getGap()))
            {
                gap = MathUtil.clamp(this.getGap(), 0.0, 1.0);
            }

            double overlap = 0.0;
            if (!Double.isNaN(this.getOverlap()))
            {
                overlap = Math.min(this.getOverlap(), 1.0);
            }

            double categorySpace = 1.0 - 0.5 * gap;
            double groupWidth = categorySpace / (this.getMode2GroupCount() - (this.getMode2GroupCount() - 1) * overlap);
            double groupSep = (categorySpace - groupWidth) / (this.getMode2GroupCount() - 1);
            // Offset from the slot start: the leading quarter gap, plus half a group, plus one
            // separation per preceding group.
            groupCenter = 0.25 * gap + 0.5 * groupWidth + groupIndex * groupSep;
        }

        return this.getCategorySize(windowRect, viewportRect) * groupCenter;
    }

    /**
     * Adjusts the window to ensure the specified item is visible.
     */
    public void scrollIntoView(Object item)
    {
        Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();

        // Viewport rect.
        Rect viewportRect = this.getViewportRect();

        // Scaling against the unit window and unit viewport yields the item's position as a 0..1
        // window fraction, comparable with windowRect.
        Rect unitRect = new Rect(0.0, 0.0, 1.0, 1.0);
        ScalerParams yParams = new ScalerParams(unitRect, unitRect, this.getIsInverted());

        int index = !windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;

        // Position of the item, scaled to the unit window.
        double cy = index > -1 ? this.getScaledValue(index, yParams) : Double.NaN;
        // The viewer is dereferenced here without a null check. When it is null, the window is
        // empty, index is -1 and cy is NaN, so the check returns first.
        if (Double.isNaN(cy) || !(this.getSeriesViewer().getIsSyncReady()))
            return;

        if (!Double.isNaN(cy))
        {
            // An item within the top or bottom 10% of the window triggers a re-centre, which moves
            // the window by 0.4 of its height past the item. Items already well inside the window
            // leave it untouched.
            if (cy < windowRect.getTop() + 0.1 * windowRect.getHeight())
            {
                cy += 0.4 * windowRect.getHeight();
                windowRect.setY(cy - 0.5 * windowRect.getHeight());
            }

            if (cy > windowRect.getBottom() - 0.1 * windowRect.getHeight())
            {
                cy -= 0.4 * windowRect.getHeight();
                windowRect.setY(cy - 0.5 * windowRect.getHeight());
            }
        }

        // Adjusts the window.
        this.getSeriesViewer().windowNotify(windowRect);
    }

    /**
     * Updates the axis range.
     * 
     * @return Returns true if the range has been updated.
     */
    @Override
    public boolean updateRangeOverride()
    {
        // Range is the item count, updated only when the count changes. The minimum always stays 1
        // in the event raised.
        if (this.getFastItemsSource() == null)
            return false;

        int max = this.getFastItemsSource().getCount();
        if (max != this.getActualMaximum())
        {
            // The event is built before the setter runs so that it captures the old maximum.
            AxisRangeChangedEventArgs ea = new AxisRangeChangedEventArgs(1.0, 1.0, this.getActualMaximum(), max);
            this.setActualMaximum(max);
            this.raiseRangeChanged(ea);
            return true;
        }

        return false;
    }

    /**
     * Determines whether the mode of the category axis should be shared with other charts.
     * 
     * @param chart The chart.
     * @return True, if the category axis mode should be shared with other charts; other, false.
     */
    @Override
    public boolean shouldShareMode(SeriesViewerImplementation chart)
    {
        // Mode is shared only when vertical synchronisation is enabled; a missing chart or missing
        // sync settings means no sharing.
        if (chart == null)
            return false;

        SyncSettings syncSettings = this.getSyncSettings();
        if (syncSettings == null)
            return false;

        return syncSettings.getSynchronizeVertically();
    }

    /**
     * Does actual axis rendering.
     */
    @Override
    protected void renderAxisOverride(boolean animate)
    {
        super.renderAxisOverride(animate);

        Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewportRect = this.getViewportRect();

        ScalerParams yParams = new ScalerParams(windowRect, viewportRect, this.getIsInverted());

        GeometryCollection axisGeometry = this.getView().getAxisLinesGeometry();
        GeometryCollection stripsGeometry = this.getView().getStripsGeometry();
        GeometryCollection majorGeometry = this.getView().getMajorLinesGeometry();
        GeometryCollection minorGeometry = this.getView().getMinorLinesGeometry();

        PathRenderingInfo axisLinesPathInfo = this.getView().getAxisLinesPathInfo();
        PathRenderingInfo majorLinesPathInfo = this.getView().getMajorLinesPathInfo();
        PathRenderingInfo minorLinesPathInfo = this.getView().getMinorLinesPathInfo();

        this.updateLineVisibility();

        // All geometry and label lists are cleared first, so an early return below leaves an empty
        // axis rather than stale marks.
        this.clearMarks(axisGeometry);
        this.clearMarks(stripsGeometry);
        this.clearMarks(majorGeometry);
        this.clearMarks(minorGeometry);

        this.getLabelDataContext().clear();
        this.getLabelPositions().clear();
        this.getMajorLinePositions().clear();

        this.getView().updateLabelPanel(this, windowRect, viewportRect);
        // With no window or viewport there is nowhere to place labels, so the text block count is
        // forced to zero and the panel is cleared.
        if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
        {
            this.getTextBlocks().setCount(0);
        }

        if (this.getTextBlocks().getCount() == 0)
            this.getView().clearLabelPanel();

        if (this.getLabelSettings() != null)
        {
            this.getLabelSettings().registerAxis(this);
        }

        if (this.getItemsSource() == null || this.getFastItemsSource() == null || this.getFastItemsSource().getCount() == 0)
            return;

        if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
            return;

        // Range of values on the axis that are currently visible.
        double visibleMinimum = this.getUnscaledValue(viewportRect.getTop(), yParams);
        double visibleMaximum = this.getUnscaledValue(viewportRect.getBottom(), yParams);

        // Rounding inward keeps only whole category indices that lie fully in view. The direction
        // of rounding depends on which end is the minimum.
        if (!this.getIsInverted())
        {
            visibleMinimum = Math.ceil(visibleMinimum);
            visibleMaximum = Math.floor(visibleMaximum);
        }
        else
        {
            visibleMinimum = Math.floor(visibleMinimum);
            visibleMaximum = Math.ceil(visibleMaximum);
        }

        double crossingValue = viewportRect.getLeft();
        double relativeCrossingValue = 0.0;

        // A numeric X crossing axis moves the axis line to the crossing value, clamped to the
        // viewport. Other crossing axis types keep the left edge.
        if (this.getCrossingAxis() != null)
        {
            NumericXAxisImplementation xAxis = Caster.dynamicCast(this.getCrossingAxis(), NumericXAxisImplementation.class);
            if (xAxis != null)
            {
                ScalerParams xParams = new ScalerParams(windowRect, viewportRect, xAxis.getIsInverted());

                // The cast assumes the crossing value is a Double, so a null or non-Double value
                // throws here.
                crossingValue = (Double)this.getCrossingValue();

                crossingValue = xAxis.getScaledValue(crossingValue, xParams);
                relativeCrossingValue = crossingValue - viewportRect.getLeft();

                if (crossingValue < viewportRect.getLeft())
                {
                    crossingValue = viewportRect.getLeft();
                }
                else if (crossingValue > viewportRect.getRight())
                {
                    crossingValue = viewportRect.getRight();
                }

                if (relativeCrossingValue < 0.0)
                {
                    relativeCrossingValue = 0.0;
                }
                else if (relativeCrossingValue > viewportRect.getWidth())
                {
                    relativeCrossingValue = viewportRect.getWidth();
                }
            }
        }

        this.verticalLine(axisGeometry, crossingValue, viewportRect, axisLinesPathInfo);
        this.getView().setLabelPanelCrossingValue(relativeCrossingValue);

        double trueVisibleMinimum = Math.min(visibleMinimum, visibleMaximum);
        double trueVisibleMaximum = Math.max(visibleMinimum, visibleMaximum);

        // The snapper decides the actual step from the visible range, the pixel height and the
        // requested Interval; a NaN Interval lets it choose.
        LinearCategorySnapper snapper = new LinearCategorySnapper(trueVisibleMinimum, trueVisibleMaximum, viewportRect.getHeight(), this.getInterval(), this.getCategoryMode());

        double firstValue = Math.floor((trueVisibleMinimum - 0.0) / snapper.getInterval());
        double lastValue = Math.ceil((trueVisibleMaximum - 0.0) / snapper.getInterval());

        // NaN appears when the visible range or the interval is NaN, for example when no items are
        // cached. Nothing is drawn in that case.
        if (Double.isNaN(firstValue) || Double.isNaN(lastValue))
            return;

        int first = (int)firstValue;
        int last = (int)lastValue;

        // Each pass reuses the previous "next" value, so each boundary is scaled only once.
        double majorValue, nextMajorValue = getScaledValue(0.0 + first * snapper.getInterval(), yParams);

        this.getLabelPanel().setInterval(this.getScaledValue(snapper.getInterval(), yParams));

        for (int i = first; i <= last; i++)
        {
            majorValue = nextMajorValue;
            nextMajorValue = this.getScaledValue(0.0 + (i + 1) * snapper.getInterval(), yParams);

            if (majorValue <= viewportRect.getBottom())
            {
                // Strips alternate on even interval indices to give banding.
                if (i % 2 == 0)
                {
                    this.horizontalStrip(stripsGeometry, majorValue, nextMajorValue, viewportRect);
                }

                this.horizontalLine(majorGeometry, majorValue, viewportRect, majorLinesPathInfo);

                this.getMajorLinePositions().add(majorValue);

                if (this.getCategoryMode() != CategoryMode.MODE0 && this.getMode2GroupCount() != 0 && this.getShouldRenderMinorLines())
                {
                    // Minor lines go at each group centre of every category in the interval.
                    // Centres are negated on a non-inverted axis because the fraction is flipped.
                    for (int categoryNumber = 0; categoryNumber < (int)snapper.getInterval(); categoryNumber++)
                    {
                        for (int groupNumber = 0; groupNumber < this.getMode2GroupCount(); groupNumber++)
                        {
                            double center = this.getGroupCenter(groupNumber, windowRect, viewportRect);
                            if (!this.getIsInverted())
                            {
                                center = -center;
                            }

                            double minorValue = this.getScaledValue(categoryNumber + i * snapper.getInterval(), yParams) + center;
                            this.horizontalLine(minorGeometry, minorValue, viewportRect, minorLinesPathInfo);

                        }
                    }
                }
            }

            // MODE0 labels sit on the boundary itself. Other modes label the midpoint of the first
            // slot in the interval.
            double categoryValue = majorValue;
            if (this.getCategoryMode() != CategoryMode.MODE0)
            {
                double nextCategoryValue = this.getScaledValue(i * snapper.getInterval() + 1.0, yParams);
                categoryValue = (majorValue + nextCategoryValue) / 2.0;
            }

            if (categoryValue <= viewportRect.getBottom() && categoryValue >= viewportRect.getTop())
            {
                int itemIndex = 0;

                // Intervals below 1 only label positions that land on a
                // whole item; the other positions get no label.
                if (snapper.getInterval() >= 1.0)
                {
                    itemIndex = i * (int)Math.floor(snapper.getInterval());
                }
                else
                {
                    // A label is placed only when i * interval is a whole number; otherwise
                    // itemIndex is -1 and is skipped below. For example, with interval 0.5, i = 2
                    // gives item 1 and i = 3 gives no label.
                    if ((i * snapper.getInterval() * 2.0) % 2.0 == 0.0)
                    {
                        itemIndex = (int)Math.floor(i * snapper.getInterval());
                    }
                    else
                    {
                        itemIndex = -1;
                    }
                }

                if (this.getFastItemsSource() != null && itemIndex < this.getFastItemsSource().getCount() && itemIndex >= 0)
                {
                    Object dataItem = this.getFastItemsSource().getItem(itemIndex);
                    Object labelText = this.getLabel(dataItem);
                    if (!Double.isNaN(categoryValue) && !Double.isInfinite(categoryValue))
                    {
                        ((List__1)this.getLabelDataContext()).add(labelText);
                        this.getLabelPositions().add(new LabelPosition(categoryValue));
                    }
                }
            }
        }

        // Labels placed inside the plot area depend on the crossing position, so the viewer's
        // panels must be re-laid out.
        if ((this.getLabelSettings() == null || this.getLabelSettings().getVisibility() == Visibility.VISIBLE) && this.getCrossingAxis() != null && this.getLabelSettings() != null && (this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDELEFT || this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDERIGHT))
        {
            this.getSeriesViewer().invalidatePanels();
        }

        this.getView().updateLabelPanelContent(this.getLabelDataContext(), this.getLabelPositions());
        this.renderLabels();
    }

    @Override
    public AxisOrientation getOrientation()
    {
        return AxisOrientation.VERTICAL;
    }
}

/*
 * Computes tick positions and labels for category axes on top of AxisRendererBase.
 * getSnapperInfoInternal derives the interval, minor count and first and last tick indices from
 * the visible range. getLabel maps a tick index to a category item's label, and renderMinorLines
 * draws group lines between major ticks. Category settings come from
 * CategoryAxisRenderingParameters; with parameters of any other type, snapping falls back to MODE0
 * and getLabel returns null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;

/**
 * AxisRenderer class designed for use with CategoryXAxis/CategoryYAxis/CategoryAngleAxis.
 */
public class CategoryAxisRenderer extends AxisRendererBase {
    /**
     * Create a new instance.
     */
    public CategoryAxisRenderer(AxisLabelManager labelManager) {
        super(labelManager);
    }

    public void getSnapperInfoInternal(final AxisRenderingParametersBase renderingParams, final ByRefParam<Double> interval, final ByRefParam<Integer> minorCount, final ByRefParam<Integer> first, final ByRefParam<Integer> last) {
        CategoryAxisRenderingParameters catParams = Caster.dynamicCast(renderingParams, CategoryAxisRenderingParameters.class);
        CategoryMode mode = CategoryMode.MODE0;
        if (catParams != null) {
            mode = catParams.getCategoryMode();
        }
        LinearCategorySnapper snapper = new LinearCategorySnapper(renderingParams.getCurrentRangeInfo().getVisibleMinimum(), renderingParams.getCurrentRangeInfo().getVisibleMaximum(), renderingParams.getCurrentRangeInfo().getResolution(), renderingParams.getInterval(), mode);
        interval.value = snapper.getInterval();
        // -1.0 means no override; any other interval override replaces the snapper's interval. The
        // minor count follows the same -1 convention below.
        if (renderingParams.getCurrentRangeInfo().getIntervalOverride() != -1.0) {
            interval.value = renderingParams.getCurrentRangeInfo().getIntervalOverride();
        }
        // Tick indices count from the actual minimum. With a visible range of 3 to 10, an actual
        // minimum of 0 and an interval of 2, first is floor(1.5)=1 and last is ceil(5)=5.
        double firstValue = Math.floor((renderingParams.getCurrentRangeInfo().getVisibleMinimum() - renderingParams.getActualMinimumValue()) / interval.value);
        double lastValue = Math.ceil((renderingParams.getCurrentRangeInfo().getVisibleMaximum() - renderingParams.getActualMinimumValue()) / interval.value);
        first.value = (int) firstValue;
        last.value = (int) lastValue;
        minorCount.value = (int) snapper.getMinorCount();
        if (renderingParams.getCurrentRangeInfo().getMinorCountOverride() != -1) {
            minorCount.value = renderingParams.getCurrentRangeInfo().getMinorCountOverride();
        }
    }

    @Override
    protected Object getLabel(final AxisRenderingParametersBase renderingParams, double unscaledValue, int index, double interval) {
        CategoryAxisRenderingParameters catParams = Caster.dynamicCast(renderingParams, CategoryAxisRenderingParameters.class);
        if (catParams == null) {
            return null;
        }

        int itemIndex = 0;
        // Intervals of 1 or more step through whole categories; with an interval of 2.7, tick 3
        // maps to item 3*2=6.
        if (interval >= 1) {
            itemIndex = index * (int) Math.floor(interval);
        } else {
            // For fractional intervals, only ticks where index times interval is a whole number
            // get an item, and the rest get -1 and no label. With an interval of 0.5, tick 4 maps
            // to item 2 and tick 3 is skipped.
            if (index * interval * 2 % 2 == 0) {
                itemIndex = (int) Math.floor(index * interval);
            } else {
                itemIndex = -1;
            }
        }

        Object label = null;
        // A label needs a non-empty item set and a non-negative index. Indices past the end are
        // allowed only with wrap-around, which subtracts the count until the index is in range;
        // with a count of 5, index 12 becomes 2.
        if (catParams.getCount() > 0 && itemIndex >= 0 && (itemIndex < catParams.getCount() || catParams.getWrapAround())) {
            while (itemIndex >= catParams.getCount() && catParams.getWrapAround()) {
                itemIndex -= catParams.getCount();
            }
            label = this.getGetLabelForItem().invoke(itemIndex);
        }
        return label;
    }

    private void renderMinorLines(final AxisRenderingParametersBase renderingParams, double interval, int minorCount, double majorValue, int i, double nextMajorValue) {
        CategoryAxisRenderingParameters catParams = Caster.dynamicCast(renderingParams, CategoryAxisRenderingParameters.class);
        // Group lines are drawn only outside MODE0 and when the group count is nonzero.
        if(catParams.getCategoryMode() == CategoryMode.MODE0 || catParams.getMode2GroupCount() == 0)
        {
            return;
        }

        int mode2GroupNumberPerTick = catParams.getMode2GroupCount();

        // Draws one line per group for each whole category in the interval. The group's center
        // offset is negated on inverted axes and added to the scaled position of categoryNumber +
        // i*interval.
        for(int categoryNumber = 0; categoryNumber < Math.floor(interval); categoryNumber++)
        {
            for(int groupNumber = 0; groupNumber < mode2GroupNumberPerTick; groupNumber++)
            {
                double center = this.getGetGroupCenter().invoke(groupNumber, renderingParams.getWindowRect(), renderingParams.getViewportRect());
                if (catParams.getIsInverted())
                {
                    center = -center;
                }
                double minorValue = this.getScaling().invoke(renderingParams, categoryNumber + i* interval) + center;
                // The minor rendering info is active only for this single line call and is reset
                // to null right after it.
                renderingParams.setCurrentRenderingInfo(renderingParams.getMinorRenderingInfo());
                this.getLine().invoke(renderingParams, renderingParams.getMinor(), minorValue);
                renderingParams.setCurrentRenderingInfo(null);
            }
        }
    }
}

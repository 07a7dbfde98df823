/*
 * Computes tick layout, labels and minor lines for category axes. getSnapperInfoInternal derives
 * the interval, minor count and first and last major indices from a LinearCategorySnapper over the
 * visible range, and lets range overrides replace the snapped interval and minor count. getLabel
 * maps a major index to an item index and asks the label callback for that item. renderMinorLines
 * draws one minor line per group within each category when grouping is active.
 */
package com.lorvotor.controls;

/**
* A renderer for axes snapping only on values from the data collection.
*/
class CategoryAxisRenderer extends AxisRendererBase
{
	public CategoryAxisRenderer(AxisLabelManager labelManager)
	{
		super(labelManager);
	}

	public void getSnapperInfoInternal(AxisRenderingParametersBase renderingParams, ByRefParam<Double> interval, ByRefParam<Integer> minorCount, ByRefParam<Integer> first, ByRefParam<Integer> last)
	{
		CategoryAxisRenderingParameters catParams = (CategoryAxisRenderingParameters)Caster.dynamicCast(renderingParams, CategoryAxisRenderingParameters.class);
		// Parameters that are not category parameters fall back to MODE0.
		CategoryMode mode = CategoryMode.MODE0;
		if (catParams != null)
		{
			mode = catParams.getCategoryMode();
		}

		LinearCategorySnapper snapper = new LinearCategorySnapper(
			renderingParams.getCurrentRangeInfo().getVisibleMinimum(),
			renderingParams.getCurrentRangeInfo().getVisibleMaximum(),
			renderingParams.getCurrentRangeInfo().getResolution(),
			renderingParams.getInterval(),
			mode);
		interval.value = snapper.getInterval();
		// An override of -1 keeps the snapped value.
		if (renderingParams.getCurrentRangeInfo().getIntervalOverride() != -1)
		{
			interval.value = renderingParams.getCurrentRangeInfo().getIntervalOverride();
		}

		// First and last count whole intervals from the actual minimum, floored and ceiled so both
		// visible ends are covered; for example, visible 2.5 to 7.5, minimum 0 and interval 2 give
		// first 1 and last 4.
		double firstValue = Math.floor((renderingParams.getCurrentRangeInfo().getVisibleMinimum() - renderingParams.getActualMinimumValue()) / interval.value);
		double lastValue = Math.ceil((renderingParams.getCurrentRangeInfo().getVisibleMaximum() - renderingParams.getActualMinimumValue()) / interval.value);

		first.value = (int)firstValue;
		last.value = (int)lastValue;
		minorCount.value = (int)snapper.getMinorCount();
		if (renderingParams.getCurrentRangeInfo().getMinorCountOverride() != -1)
		{
			minorCount.value = renderingParams.getCurrentRangeInfo().getMinorCountOverride();
		}

	}

	protected Object getLabel(AxisRenderingParametersBase renderingParams, double unscaledValue, int index, double interval)
	{
		Object label;
		CategoryAxisRenderingParameters catParams = (CategoryAxisRenderingParameters)Caster.dynamicCast(renderingParams, CategoryAxisRenderingParameters.class);

		if (catParams == null)
		{
			return null;
		}

		int itemIndex = 0;
		// With an interval of 1 or more, major index n maps to item n times the floored interval;
		// for example, interval 2.7 and index 3 give item 6.
		if (interval >= 1)
		{
			itemIndex = index * (int)Math.floor(interval);
		}
		else if (((index * interval) * (2)) % 2 == 0)
		{
			// Below 1, only indices whose product with the interval is a whole number get an item;
			// with interval 0.5, index 2 maps to item 1 and index 3 to -1.
			itemIndex = (int)Math.floor(index * interval);
		}
		else
		{
			// A negative index makes the range check below return no label.
			itemIndex = -1;
		}

		label = null;
		// An index past the last item gets no label unless wrap-around is on; a negative index or
		// an empty axis never gets one. Wrap-around subtracts
		// the count until the index is back in range.
		if (catParams.getCount() > 0 && itemIndex >= 0 && (itemIndex < catParams.getCount() || catParams.getWrapAround()))
		{
			// For example, with 5 items and wrap-around on, item 12 becomes 7 and then 2.
			while (itemIndex >= catParams.getCount() && catParams.getWrapAround())
			{
				itemIndex -= catParams.getCount();
			}
			label = getGetLabelForItem().invoke(itemIndex);
		}

		return label;
	}


	private void renderMinorLines(AxisRenderingParametersBase renderingParams, double interval, int minorCount, double majorValue, int i, double nextMajorValue)
	{
		CategoryAxisRenderingParameters catParams = (CategoryAxisRenderingParameters)Caster.dynamicCast(renderingParams, CategoryAxisRenderingParameters.class);
		if (catParams.getCategoryMode() != CategoryMode.MODE0 && catParams.getMode2GroupCount() != 0)
		{

			double center;
			// Each of the (int)interval categories in major step i gets one line per group, placed
			// at the scaled category position plus the group center, negated on inverted axes;
			// interval 3 with 2 groups draws 6 lines.
			for (int categoryNumber = 0; categoryNumber < (int)interval; categoryNumber++)
			{
				for (int groupNumber = 0; groupNumber < catParams.getMode2GroupCount(); groupNumber++)
				{
					center = getGetGroupCenter().invoke(groupNumber, renderingParams.getWindowRect(), renderingParams.getViewportRect(), renderingParams.getEffectiveViewportRect());

					if (catParams.getIsInverted())
					{
						center = -center;
					}

					double minorValue = getScaling().invoke(renderingParams, categoryNumber + (i * interval)) + center;
					// The minor rendering info is set only for the line call and cleared right
					// after it.
					renderingParams.setCurrentRenderingInfo(renderingParams.getMinorRenderingInfo());
					getLine().invoke(renderingParams, renderingParams.getMinor(), minorValue);
					renderingParams.setCurrentRenderingInfo(null);
				}
			}
		}
	}

}

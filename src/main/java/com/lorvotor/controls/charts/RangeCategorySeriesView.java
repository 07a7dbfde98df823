/*
 * Supplies the view side of a range category series: it fills two polylines and a shaded polygon
 * from bucket data, supplies a range-specific bucket calculator, and builds a default HTML tooltip
 * template. rasterizePolygon clears all three shapes and refills them. The polygon receives the
 * first line's points followed by the second's, so its outline runs along one edge and then the
 * other. The model given to the constructor goes to the base class and is also kept in the
 * range-typed field, which the tooltip code reads for axes, title and member paths.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Flattener;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;
import com.lorvotor.util.StringHelper;

class RangeCategorySeriesView extends CategorySeriesView
{
	/**
	 * Range-typed reference to the same model the base class holds, set once by the constructor.
	 */
	private RangeCategorySeriesImplementation _rangeModel;
	public RangeCategorySeriesImplementation setRangeModel(RangeCategorySeriesImplementation value)
	{
		_rangeModel = value;
		return value;
	}
	public RangeCategorySeriesImplementation getRangeModel()
	{
		return _rangeModel;
	}

	public RangeCategorySeriesView(RangeCategorySeriesImplementation model)
	{
		super(model);

		setRangeModel(model);
	}

	public void rasterizePolygon(Polyline firstPolyline, Polygon polygon, Polyline secondPolyline, int offset, List__1<float[]> buckets, boolean highIsAfter)
	{
		PointCollection points1 = firstPolyline.getPoints();
		PointCollection shadePoints = polygon.getPoints();
		PointCollection points2 = secondPolyline.getPoints();

		// Clearing first means points from an earlier call are never carried into the new shapes.
		points1.clear();
		shadePoints.clear();
		points2.clear();

		// Both index lists come from the same buckets, offset, ordering flag and model resolution;
		// only the boolean differs, selecting which of the two edges the indices are taken for.
		IList__1<Integer> pointsList1 = Flattener.chunkedFastFlatten(offset, buckets, true, highIsAfter, getModel().getResolution());
		IList__1<Integer> pointsList2 = Flattener.chunkedFastFlatten(offset, buckets, false, highIsAfter, getModel().getResolution());

		int l1 = pointsList1.getCount();
		int l2 = pointsList2.getCount();
     
		for (int i = 0; i < l1; i++)
		{
			int index = pointsList1.getItem(i);
			double x = buckets.inner[index][0];
			double y = buckets.inner[index][1];
			points1.add(new Point(x,y));
			// The polygon gets the first edge's points in the same order, so the second loop's
			// points are appended after them.
			shadePoints.add(new Point(x,y));
		}

		for (int i = 0; i < l2; i++)
		{
			int index = pointsList2.getItem(i);
			double x;
			double y;
			// highIsAfter picks the bucket columns: true reads x from column 0 and y from column
			// 2; false reads x from column 2 and y from column 3.
			if (highIsAfter)
			{
				x = buckets.inner[index][0];
				y = buckets.inner[index][2];
			}
			else
			{
				x = buckets.inner[index][2];
				y = buckets.inner[index][3];
			}

			points2.add(new Point(x,y));
			shadePoints.add(new Point(x,y));
		}

		// A shape with no points is made invisible to hit testing, so empty edges or an empty fill
		// cannot be picked.
		firstPolyline.setIsHitTestVisible(firstPolyline.getPoints().getCount() > 0);
		polygon.setIsHitTestVisible(polygon.getPoints().getCount() > 0);
		secondPolyline.setIsHitTestVisible(secondPolyline.getPoints().getCount() > 0);
	}

	@Override
	public CategoryBucketCalculator createBucketCalculator()
	{
		return new RangeCategoryBucketCalculator(this);
	}

	@Override
	public String getDefaultTooltipTemplate()
	{
		String tooltipTemplate = "<div class='ui-chart-default-tooltip-content'>";

		AxisImplementation categoryAxis = null;

		// The X axis is checked first, so if both axes are category axes the X axis wins; if
		// neither is, categoryAxis stays null and no category line is written.
		if (getRangeModel().fetchXAxis().getIsCategory())
		{
			categoryAxis = getRangeModel().fetchXAxis();
		}
		else if (getRangeModel().fetchYAxis().getIsCategory())
		{
			categoryAxis = getRangeModel().fetchYAxis();
		}

		// When the category axis is a date-time category axis, its date-time member path is used
		// instead of the axis label.
		CategoryDateTimeXAxisImplementation dtAxis = Caster.dynamicCast(categoryAxis, CategoryDateTimeXAxisImplementation.class);
		if (dtAxis != null)
		{
			tooltipTemplate += StringHelper.add(StringHelper.add("<span>${item.", dtAxis.getDateTimeMemberPath()), "}</span><br/>");
		}
		else if (categoryAxis != null && categoryAxis.getLabel() != null)
		{
			tooltipTemplate += StringHelper.add(StringHelper.add("<span>${item.", categoryAxis.getLabel()), "}</span><br/>");
		}

		tooltipTemplate += "<span";

		// The outline colour only counts when outline and colour are both present and alpha is
		// above zero; otherwise the title span gets no style.
		boolean nonTransparentOutline = getModel().getActualOutline() != null && 
										getModel().getActualOutline().getColor() != null &&
										getModel().getActualOutline().getColor().getA() > 0;

		if (nonTransparentOutline)
			tooltipTemplate += StringHelper.add(StringHelper.add(" style='color:", getModel().getActualOutline().getFill()), "'");

		// For title "Temp", low path "Min" and high path "Max" this appends ">Temp: </span><span
		// class='ui-priority-primary'>${item.Min} - ${item.Max}</span></div>".
		tooltipTemplate  += StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(">", 
			getRangeModel().getTitle()), ": </span><span class='ui-priority-primary'>${item."), 
			getRangeModel().getLowMemberPath()), "} - ${item."), getRangeModel().getHighMemberPath()), "}</span></div>");

		return tooltipTemplate;
	}
}

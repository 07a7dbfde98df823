/*
 * Label panel for an angle axis that positions its text labels and sizes its own extent. The base
 * class calls createView and then onViewCreated, which caches the AngleAxisLabelPanelView that
 * createBoundsRectangles relies on. createBoundsRectangles gets label rectangles from that view,
 * records collisions among them, and sets the extent. It then centres each rectangle on the point
 * that the getPoint function returns for the label's value. With automatic extent,
 * otherExtentValues adds spacing that depends on this axis's place among the other qualifying
 * angle axes of the same chart.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Extensions;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;

public class AngleAxisLabelPanel extends AxisLabelPanelBase
{
	private AngleAxisLabelPanelView _angleView;
	private boolean _clipLabelsToBounds;
	private Func__2<Double, Point> _getPoint;

	@Override
	public AxisLabelPanelBaseView createView()
	{
		return new AngleAxisLabelPanelView(this);
	}

	@Override
	public void onViewCreated(AxisLabelPanelBaseView view)
	{
		super.onViewCreated(view);
		// The cast assumes the view came from createView, which only ever builds an
		// AngleAxisLabelPanelView.
		setAngleView((AngleAxisLabelPanelView)view);
	}

	public AngleAxisLabelPanelView setAngleView(AngleAxisLabelPanelView value)
	{
		_angleView = value;
		return value;
	}
	public AngleAxisLabelPanelView getAngleView()
	{
		return _angleView;
	}

	/** Controls if the axis labels should be clipped to the bounds of the panel. */
	public boolean setClipLabelsToBounds(boolean value)
	{
		_clipLabelsToBounds = value;
		return value;
	}
	/** Controls if the axis labels should be clipped to the bounds of the panel. */
	public boolean getClipLabelsToBounds()
	{
		return _clipLabelsToBounds;
	}

	/** A function that can convert a double to a point. */
	public Func__2<Double, Point> setGetPoint(Func__2<Double, Point> value)
	{
		_getPoint = value;
		return value;
	}
	/** A function that can convert a double to a point. */
	public Func__2<Double, Point> getGetPoint()
	{
		return _getPoint;
	}

	/**
	 *  Labels are displayed whenever the axis has a non-empty viewport rect;
	 *  otherwise the base class decides.
	 */
	@Override
	public boolean shouldDisplay(int labelSetIndex, Rect labelsZoneRect)
	{
		// A zone rect that is not plottable hides the labels even when the axis viewport is
		// non-empty.
		if (!Extensions.isPlottable(labelsZoneRect))
		{
			return false;
		}


		if (getAxis() != null && !getAxis().getViewportRect().getIsEmpty())
		{
			return true;
		}
		return super.shouldDisplay(labelSetIndex, labelsZoneRect);
	}


	/**
	 * These sizes are read by other code rather than measured here; only the largest width feeds
	 * the automatic extent below.
	 */
	private double _largestWidth, _largestHeight, _largestRenderWidth, _largestRenderHeight;
	public double setLargestWidth(double value)

	{
		_largestWidth = value;
		return value;
	}
	public double getLargestWidth()
	{
		return _largestWidth;
	}

	public double setLargestHeight(double value)
	{
		_largestHeight = value;
		return value;
	}
	public double getLargestHeight()
	{
		return _largestHeight;
	}

	public double setLargestRenderWidth(double value)
	{
		_largestRenderWidth = value;
		return value;
	}
	public double getLargestRenderWidth()
	{
		return _largestRenderWidth;
	}

	public double setLargestRenderHeight(double value)
	{
		_largestRenderHeight = value;
		return value;
	}
	public double getLargestRenderHeight()
	{
		return _largestRenderHeight;
	}

	/**
	 *  Creates the label bounds rectangles used for collision detection,
	 *  then moves them to the actual positions of the labels.
	 */
	@Override
	public List__1<Rect> createBoundsRectangles()
	{
		List__1<Rect> collisionRects = new List__1<Rect>(new TypeInfo(Rect.class));
		// Text blocks, label positions and rectangles are indexed in parallel by the loop below,
		// so mismatched counts give an empty list instead of a misaligned layout.
		if (getTextBlocks().getCount() != getLabelPositions().getCount())
		{
			return collisionRects;
		}
		getAngleView().determineLargestLabels(collisionRects);
		setFoundCollisions(detectCollisions(collisionRects));
		// With automatic extent and a largest width of 40, the extent first becomes 20; for the
		// first qualifying axis otherExtentValues adds 5, giving 25.
		if (!getAxis().hasUserExtent())
		{
			this.setExtent(getLargestWidth() / 2);
			// otherExtentValues runs after the first setExtent, so any call it makes to this
			// panel's getExtent sees half the largest width.
			this.setExtent(this.getExtent() + this.otherExtentValues());
		}
		else
		{

		    getAngleView().bindExtentToSettings();

		}

		//now replacing back to the correct points
		for (int i = 0; i < collisionRects.getCount(); i++)
		{
			FrameworkElement textBlock = ((FrameworkElement[])getTextBlocks().inner)[i];
			LabelPosition lPosition = ((LabelPosition[])getLabelPositions().inner)[i];
			Rect rect = ((Rect[])collisionRects.inner)[i];

			// getPoint must be set before layout, since it is invoked here for every label. If it
			// returns (100, 50) for a block of desired size 40 by 20, the rectangle moves to (80,
			// 40), centred on that point.
			Point copyLocation = getGetPoint().invoke(lPosition.getValue());
			rect.setX(copyLocation.getX() - (this.getDesiredWidth(textBlock) / 2));
			rect.setY(copyLocation.getY() - (this.getDesiredHeight(textBlock) / 2));
			((Rect[])collisionRects.inner)[i] = rect;
		}

		return collisionRects;
	}

	/**
	 *  Extra extent for this axis' labels, based on its position among the
	 *  angle axes of the same chart that take part in automatic extent.
	 */
	private double otherExtentValues()
	{
		// The local holder keeps axis and chart in fields, so the anonymous predicate below can
		// read them after they are reassigned.
		class OtherExtentValues
		{
			public XamDataChartImplementation owningChart;
			public AxisImplementation axis;

	    }
		OtherExtentValues tmp;
		{
			tmp = new OtherExtentValues();
			tmp.owningChart = null;
			tmp.axis = null;
		}

		tmp.axis = getAxis();
		tmp.owningChart = null;
		if (tmp.axis != null)
		{
			// A series viewer that is not a XamDataChartImplementation yields null here, and the
			// method then returns 0.
			tmp.owningChart = (XamDataChartImplementation)Caster.dynamicCast(tmp.axis.getSeriesViewer(), XamDataChartImplementation.class);
		}

		if (tmp.owningChart == null || tmp.axis == null)
		{
			return 0;
		}
		List__1<AxisImplementation> axes = Enumerable.toList(new TypeInfo(AxisImplementation.class), Enumerable.where(new TypeInfo(AxisImplementation.class), tmp.owningChart.getAxes(), new Func__2<AxisImplementation, Boolean>() 
		{ public Boolean invoke(AxisImplementation a) { 
			// An axis is kept only if it is a numeric or category angle axis and has an
			// AngleAxisLabelPanel with at least one text block. It also needs no user extent and
			// no crossing value, and its radius extent scale may not differ from this axis's when
			// both have crossing axes.
			if ((!(Caster.dynamicCast(a, NumericAngleAxisImplementation.class) != null) && !(Caster.dynamicCast(a, CategoryAngleAxisImplementation.class) != null)) || !(Caster.dynamicCast(a.getLabelPanel(), AngleAxisLabelPanel.class) != null) || ((AngleAxisLabelPanel)Caster.dynamicCast(a.getLabelPanel(), AngleAxisLabelPanel.class)).getTextBlocks().getCount() <= 0 || a.hasUserExtent() || a.hasCrossingValue() || a.getCrossingAxis() != null && AngleAxisLabelPanel.this.getAxis().getCrossingAxis() != null && ((NumericRadiusAxisImplementation)Caster.dynamicCast(a.getCrossingAxis(), NumericRadiusAxisImplementation.class)).getActualRadiusExtentScale() != ((NumericRadiusAxisImplementation)Caster.dynamicCast(tmp.axis.getCrossingAxis(), NumericRadiusAxisImplementation.class)).getActualRadiusExtentScale())
			{
				return false;
			}
			return true;
	}}));
		// This axis is missing from the list when it fails the filter itself, and then it gets no
		// extra extent.
		int axisIndex = axes.indexOf(tmp.axis);
		if (axisIndex == -1)
		{
			return 0;
		}
		double labelsExtent = 0;

		if (axisIndex == 0)
		{
			return 5;
		}
		else
		{
			// This sums the previous axis's label extent, twice this axis's extent and 5; with
			// extents 30 and 20 the result is 30 + 40 + 5 = 75.
			labelsExtent += ((AxisImplementation[])axes.inner)[axisIndex - 1].getLabelPanel().getExtent() + 0 + (((AxisImplementation[])axes.inner)[axisIndex].getLabelPanel().getExtent() * 2 + 5);
			return labelsExtent;
		}
	}

	@Override
	public AxisLabelsLocation getDefaultLabelsLocation() {
		return AxisLabelsLocation.INSIDETOP;
	}

	@Override
	public boolean validLocation(AxisLabelsLocation location) {
		// Only the two inside locations are accepted, and INSIDETOP is the default.
		if (location == AxisLabelsLocation.INSIDETOP ||
			location == AxisLabelsLocation.INSIDEBOTTOM) {
			return true;
		}
		
		return false;
	}
}

/*
 * Lays out the labels of an angle axis. It creates an AngleAxisLabelPanelView and keeps it as its
 * angle view. Bounds are computed in two steps: the view sizes every label and records the largest
 * sizes, then each rectangle is re-centred on the point that getPoint gives for the label's
 * position value. Without a user extent, the panel extent is half the largest label width plus an
 * offset that stacks it with other angle axes on the same chart; with a user extent, the view
 * binds the extent to settings. Only inside-top and inside-bottom label locations are accepted.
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
	@Override
	public AxisLabelPanelBaseView createView()
	{
		return new AngleAxisLabelPanelView(this);
	}
	@Override
	public void onViewCreated(AxisLabelPanelBaseView view)
	{
		super.onViewCreated(view);
		// The cast needs the view to be an AngleAxisLabelPanelView, as createView produces.
		// createBoundsRectangles relies on getAngleView, so this must run first.
		this.setAngleView((AngleAxisLabelPanelView)view);
	}
	private AngleAxisLabelPanelView _angleView;
	public AngleAxisLabelPanelView setAngleView(AngleAxisLabelPanelView value)
	{
		this._angleView = value;
		return value;
	}
	public AngleAxisLabelPanelView getAngleView()
	{
		return this._angleView;
	}
	private boolean _clipLabelsToBounds;
	public boolean setClipLabelsToBounds(boolean value)
	{
		this._clipLabelsToBounds = value;
		return value;
	}
	public boolean getClipLabelsToBounds()
	{
		return this._clipLabelsToBounds;
	}

	/**
	 * Maps a label's position value to the point the label is centred on. It must be set before
	 * bounds are computed, since this panel and its view both invoke it for every label.
	 */
	private Func__2<Double, Point> _getPoint;
	public Func__2<Double, Point> setGetPoint(Func__2<Double, Point> value)
	{
		this._getPoint = value;
		return value;
	}
	public Func__2<Double, Point> getGetPoint()
	{
		return this._getPoint;
	}
	@Override
	public boolean shouldDisplay(int index, Rect predictedLabelFootprint)
	{
		// Unplottable footprints are always hidden. Otherwise labels show whenever the axis has a
		// non-empty viewport, and the base rule decides only when it does not.
		if (!Extensions.isPlottable(predictedLabelFootprint))
		{
			return false;
		}

		if ((this.getAxis() != null) && !this.getAxis().getViewportRect().getIsEmpty())
		{
			return true;
		}
		return super.shouldDisplay(index, predictedLabelFootprint);
	}
	/**
	 * The four largest sizes are written by the view's determineLargestLabels. The plain width and
	 * height include label margins, while the render variants do not.
	 */
	private double _largestWidth;
	public double setLargestWidth(double value)
	{
		this._largestWidth = value;
		return value;
	}
	public double getLargestWidth()
	{
		return this._largestWidth;
	}
	private double _largestHeight;
	public double setLargestHeight(double value)
	{
		this._largestHeight = value;
		return value;
	}
	public double getLargestHeight()
	{
		return this._largestHeight;
	}
	private double _largestRenderWidth;
	public double setLargestRenderWidth(double value)
	{
		this._largestRenderWidth = value;
		return value;
	}
	public double getLargestRenderWidth()
	{
		return this._largestRenderWidth;
	}
	private double _largestRenderHeight;
	public double setLargestRenderHeight(double value)
	{
		this._largestRenderHeight = value;
		return value;
	}
	public double getLargestRenderHeight()
	{
		return this._largestRenderHeight;
	}

	@Override
	public List__1<Rect> createBoundsRectangles()
	{
		List__1<Rect> rectangles = new List__1<Rect>(new TypeInfo(Rect.class));

		// If the label and position counts differ, the list comes back empty, so no label gets
		// bounds until the two agree.
		if (this.getTextBlocks().getCount() != this.getLabelPositions().getCount())
		{
			return rectangles;
		}

		this.getAngleView().determineLargestLabels(rectangles);
		boolean extentChanged = false;

		// Collisions are found on the rectangles as the view laid them out, before they are
		// re-centred below.
		this.setFoundCollisions( this.detectCollisions(rectangles) );
		if (!this.getAxis().hasUserExtent())
		{
			extentChanged = true;
			// Example: a largest width of 80 on the first stacked axis gives 40 + 5 = 45.
			this.setExtent(this.getLargestWidth() / 2);
			this.setExtent(this.getExtent() + this.otherExtentValues());
		}
		else
		{
			extentChanged = true;
			this.getAngleView().bindExtentToSettings();
		}

		if (extentChanged)
		{
			// Re-centres each rectangle on its label point using the desired size without margins.
			// For example, point (100,50) and a 40×20 label give x 80 and y 40. The Rect is
			// changed in place and stored back at the same index.
			for (int i = 0; i < rectangles.getCount(); i++)
			{
				FrameworkElement currentTextBlock = this.getTextBlocks().getItem(i);
				LabelPosition position = this.getLabelPositions().getItem(i);
				Rect currentRect = rectangles.getItem(i);
				Point point = this.getGetPoint().invoke(position.getValue());

				double x = (point.getX() - this.getDesiredWidth(currentTextBlock) / 2);
				double y = (point.getY() - this.getDesiredHeight(currentTextBlock) / 2);
				currentRect.setX(x);
				currentRect.setY(y);

				rectangles.setItem(i, currentRect);
			}

			return rectangles;
		}

		return rectangles;
	}
	/**
	 * Carries the chart and axis so the anonymous filter below can read them.
	 */
	class OtherExtentValuesState
	{
		public XamDataChartImplementation owningChart;
		public AxisImplementation axis;
		
	}
	private double otherExtentValues()
	{
		final OtherExtentValuesState otherExtentState = new OtherExtentValuesState();
		
		otherExtentState.owningChart = null;
		otherExtentState.axis = null;
		otherExtentState.axis = this.getAxis();
		otherExtentState.owningChart = (XamDataChartImplementation)Caster.dynamicCast(otherExtentState.axis == null ? null : otherExtentState.axis.getSeriesViewer(), XamDataChartImplementation.class);

		// The filter keeps, in the chart's axis order, numeric or category angle axes that meet
		// all of these: an AngleAxisLabelPanel with at least one label, no user extent, no
		// crossing value, and the same actual radius extent scale as this axis when both have a
		// crossing radius axis.
		if (otherExtentState.owningChart != null && otherExtentState.axis != null)
		{
			// angle axes whose label extent stacks with this one
			List__1<AxisImplementation> angleAxes = Enumerable.toList(new TypeInfo(AxisImplementation.class), Enumerable.where(new TypeInfo(AxisImplementation.class), otherExtentState.owningChart.getAxes(), new Func__2<AxisImplementation, Boolean>() {
																
				@Override
				public Boolean invoke(AxisImplementation a) {
					return (
						(Caster.dynamicCast(a, NumericAngleAxisImplementation.class) != null) ||
						(Caster.dynamicCast(a, CategoryAngleAxisImplementation.class) != null)
					)
					&& (Caster.dynamicCast(a.getLabelPanel(), AngleAxisLabelPanel.class) != null) && (((AngleAxisLabelPanel)(Caster.dynamicCast(a.getLabelPanel(), AngleAxisLabelPanel.class) instanceof AngleAxisLabelPanel ? (AngleAxisLabelPanel)Caster.dynamicCast(a.getLabelPanel(), AngleAxisLabelPanel.class) : null)).getTextBlocks().getCount() > 0) && !a.hasUserExtent() && !a.hasCrossingValue() && (a.getCrossingAxis() == null || (otherExtentState.axis.getCrossingAxis() == null || ((NumericRadiusAxisImplementation)Caster.dynamicCast(a.getCrossingAxis(), NumericRadiusAxisImplementation.class)).getActualRadiusExtentScale() == ((NumericRadiusAxisImplementation)Caster.dynamicCast(otherExtentState.axis.getCrossingAxis(), NumericRadiusAxisImplementation.class)).getActualRadiusExtentScale()));
				}
			}));

			int index = angleAxes.indexOf(otherExtentState.axis);

			// An axis that fails the filter gets no stacking offset.
			if (index == -1)
			{
				return 0;
			}

			double extentOffset = 5;
			double totalExtent = 0;

			// The first stacked axis gets only the 5 offset. A later one gets the previous axis's
			// extent plus twice this axis's extent plus 5; with 30 and 40 that is 30 + 80 + 5 =
			// 115.
			if (index == 0)
			{
				totalExtent += extentOffset;
			}
			else
			{
				AxisImplementation curAxis = angleAxes.getItem(index - 1);
				totalExtent += curAxis.getLabelPanel().getExtent();
				curAxis = angleAxes.getItem(index);
				totalExtent += curAxis.getLabelPanel().getExtent() * 2 + extentOffset;
			}

			return totalExtent;
		}
		return 0;
	}
	@Override
	public AxisLabelsLocation getDefaultLabelsLocation()
	{
		return AxisLabelsLocation.INSIDETOP;
	}
	@Override
	public boolean validLocation(AxisLabelsLocation location)
	{
		// Only inside-top and inside-bottom locations are valid for angle labels.
		if (location != AxisLabelsLocation.INSIDETOP && location != AxisLabelsLocation.INSIDEBOTTOM)
		{
			return false;
		}

		return true;
	}
}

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

/** 
 * Concrete class that manages labels positioned on the radial axis of angle axes.
 */
public class AngleAxisLabelPanel extends AxisLabelPanelBase
{

	/** 
	 * Returns the other extent value widths/height needed for adjustments.
	 */
	private double otherExtentValues()
	{
		class OtherExtentValues
		{
			public XamDataChartImplementation owningChart;
			public AxisImplementation axis;
		}
		final OtherExtentValues closure = new OtherExtentValues();
		closure.owningChart = null;
		closure.axis = null;
		closure.axis = this.getAxis();
		closure.owningChart = null;
		if (closure.axis != null)
		{
			closure.owningChart = Caster.dynamicCast(closure.axis.getSeriesViewer(), XamDataChartImplementation.class);
		}
		if (closure.owningChart != null && closure.axis != null)
		{
			// Only angle axes with shown labels, no user extent and no crossing value are counted.
			// Axes whose crossing radius axes differ in radius extent scale from this axis's
			// crossing axis are also left out. The stacking below applies only among these axes.
			List__1<AxisImplementation> axisList = Enumerable.toList(new TypeInfo(AxisImplementation.class), Enumerable.where(new TypeInfo(AxisImplementation.class), closure.owningChart.getAxes(), new Func__2<AxisImplementation, Boolean>() {
					@Override
					public Boolean invoke(AxisImplementation implementation)
					{
						if ((Caster.dynamicCast(implementation, NumericAngleAxisImplementation.class) != null || Caster.dynamicCast(implementation, CategoryAngleAxisImplementation.class) != null) && Caster.dynamicCast(implementation.getLabelPanel(), AngleAxisLabelPanel.class) != null && Caster.dynamicCast(implementation.getLabelPanel(), AngleAxisLabelPanel.class).getTextBlocks().getCount() > 0 && !implementation.hasUserExtent() && !implementation.hasCrossingValue() && !((implementation.getCrossingAxis() != null && getAxis().getCrossingAxis() != null) && Caster.dynamicCast(implementation.getCrossingAxis(), NumericRadiusAxisImplementation.class).getActualRadiusExtentScale() != Caster.dynamicCast(closure.axis.getCrossingAxis(), NumericRadiusAxisImplementation.class).getActualRadiusExtentScale()))
						{
							return true;
						}
						else
						{
							return false;
						}
					}
				}));
			double result = 0;
			int thisAxisIndex = axisList.indexOf(closure.axis);
			// An axis excluded by the filter adds no extra extent.
			if (thisAxisIndex == -1)
			{
				return 0;
			}
			int padding = 5;
			// The first matching axis only gets the padding. Each later one adds the previous
			// axis's extent plus twice its own, plus padding. Example: a previous extent of 20 and
			// an own extent of 10 give 20 + 20 + 5 = 45.
			if (thisAxisIndex != 0)
			{
				result += axisList.inner[thisAxisIndex - 1].getLabelPanel().getExtent() + axisList.inner[thisAxisIndex].getLabelPanel().getExtent() * 2 + padding;
			}
			else
			{
				result += padding;
			}
			return result;
		}
		return 0;
	}

	/** 
	 * Used to create the concrete AxisLabelPanelBaseView for this AxisPanel.
	 * @return An AxisLabelPanelBaseView.
	 * @remarks
	 * This override is for creating the rendered objects for a concrete AngleAxisLabelPanel.
	 */
	@Override
	public AxisLabelPanelBaseView createView()
	{
		return new AngleAxisLabelPanelView(this);
	}

	/** 
	 * Called when an AxisLabelPanelBaseView is created.
	 * @param view The view to which the panel is linked.
	 */
	@Override
	public void onViewCreated(AxisLabelPanelBaseView view)
	{
		// The view must be an AngleAxisLabelPanelView, or the cast fails. createView always
		// supplies one.
		super.onViewCreated(view);
		setAngleView((AngleAxisLabelPanelView)view);
		return;
	}

	public AngleAxisLabelPanelView setAngleView(AngleAxisLabelPanelView value)
	{
		this._angleView = value;
		return value;
	}
	private AngleAxisLabelPanelView _angleView;
	/** 
	 * Provides access to the view as an AngleAxisLabelPanelView.
	 */
	public AngleAxisLabelPanelView getAngleView()
	{
		return this._angleView;
	}

	public boolean setClipLabelsToBounds(boolean value)
	{
		this._clipLabelsToBounds = value;
		return value;
	}
	private boolean _clipLabelsToBounds;
	/** 
	 * Gets whether to clip labels to the viewport
	 */
	public boolean getClipLabelsToBounds()
	{
		return this._clipLabelsToBounds;
	}

	public Func__2<Double, Point> setGetPoint(Func__2<Double, Point> value)
	{
		this._getPoint = value;
		return value;
	}
	private Func__2<Double, Point> _getPoint;
	/** 
	 * Gets the function that maps a label value to the point where the label is centered.
	 */
	public Func__2<Double, Point> getGetPoint()
	{
		return this._getPoint;
	}

	/** 
	 * Gets whether the label should be displayed
	 */
	@Override
	public boolean shouldDisplay(int index, Rect viewport)
	{
		// A viewport that cannot be plotted hides every label.
		if (!Extensions.isPlottable(viewport))
		{
			return false;
		}
		// When the axis has a non-empty viewport, every label is shown and the base rule is
		// skipped.
		if (this.getAxis() != null && !this.getAxis().getViewportRect().getIsEmpty())
		{
			return true;
		}
		return super.shouldDisplay(index, viewport);
	}

	public double setLargestWidth(double value)
	{
		this._largestWidth = value;
		return value;
	}
	private double _largestWidth;
	/** 
	 * Gets the largest width of a label box, including margins.
	 * @remarks
	 * This is needed for axis sizing, since we need to know how much space is needed for the axis labels.
	 */
	public double getLargestWidth()
	{
		return this._largestWidth;
	}

	public double setLargestHeight(double value)
	{
		this._largestHeight = value;
		return value;
	}
	private double _largestHeight;
	/** 
	 * Gets the largest height of a label box, including margins.
	 */
	public double getLargestHeight()
	{
		return this._largestHeight;
	}

	public double setLargestRenderWidth(double value)
	{
		this._largestRenderWidth = value;
		return value;
	}
	private double _largestRenderWidth;
	/** 
	 * Gets the largest width of a label box without margins.
	 */
	public double getLargestRenderWidth()
	{
		return this._largestRenderWidth;
	}

	public double setLargestRenderHeight(double value)
	{
		this._largestRenderHeight = value;
		return value;
	}
	private double _largestRenderHeight;
	/** 
	 * Gets the largest height of a label box without margins.
	 */
	public double getLargestRenderHeight()
	{
		return this._largestRenderHeight;
	}

	/** 
	 * Provides the set of rectangles that will be used for collision detection.
	 * @return Returns the set of Rects for collision detection.
	 * @remarks
	 * TextBlocks and positions are used to calculate desired positions, and then collisions are detected for the resulting Rects.
	 */
	@Override
	public List__1<Rect> createBoundsRectangles()
	{
		List__1<Rect> rectangles = new List__1<Rect>(new TypeInfo(Rect.class));
		// Text blocks and label positions are matched by index. If their counts differ, no
		// rectangles are built and collisions and extent stay unchanged.
		if (this.getTextBlocks().getCount() != this.getLabelPositions().getCount())
		{
			return rectangles;
		}
		// This must run first, because it sets the largest label sizes that the extent is derived
		// from.
		this.getAngleView().determineLargestLabels(rectangles);
		this.setFoundCollisions(this.detectCollisions(rectangles));
		if (!this.getAxis().hasUserExtent())
		{
			// The extent is set to half the widest label before otherExtentValues runs. That
			// method reads this panel's extent back when this axis is not the first one, so these
			// two steps must stay in this order.
			this.setExtent(this.getLargestWidth() / 2.0);
			this.setExtent(this.getExtent() + this.otherExtentValues());
		}
		else
		{
			this.getAngleView().bindExtentToSettings();
		}
		for (int i = 0; i < rectangles.getCount(); i++)
		{
			FrameworkElement textBlock = this.getTextBlocks().inner[i];
			LabelPosition position = this.getLabelPositions().inner[i];
			Rect rect = rectangles.inner[i];
			// Rectangles are re-centered on the mapped point using the desired label size.
			// getGetPoint must be set before bounds are created.
			Point point = this.getGetPoint().invoke(position.getValue());
			double x = point.getX() - this.getDesiredWidth(textBlock) / 2.0;
			double y = point.getY() - this.getDesiredHeight(textBlock) / 2.0;
			rect.setX(x);
			rect.setY(y);
			rectangles.inner[i] = rect;
		}
		return rectangles;
	}

	/** 
	 * The default location for labels in the AngleAxisLabelsPanel
	 */
	@Override
	public AxisLabelsLocation getDefaultLabelsLocation()
	{
		// Set default location
		return AxisLabelsLocation.INSIDETOP;
	}

	/** 
	 * Validates the given location for use in the AngleAxisLabelsPanel
	 */
	@Override
	public boolean validLocation(AxisLabelsLocation location)
	{
		// only allow inside labels for angle axis
		if (location != AxisLabelsLocation.INSIDETOP && location != AxisLabelsLocation.INSIDEBOTTOM)
		{
			// make sure we are only inside
			return false;
		}
		return true;
	}

}

/*
 * Lays out the text labels of an angle axis. createBoundsRectangles asks the angle view to fill
 * one rectangle per label with the largest label sizes and records collisions. It then sets the
 * extent, either as half the largest label width plus an offset past the other auto-sized angle
 * axes, or by binding it to settings through the view. Finally it centres each rectangle on the
 * point GetPoint returns for that label's position value. onViewCreated must store the view before
 * createBoundsRectangles runs, since it calls getAngleView without a null check.
 */
package com.lorvotor.controls;

class AngleAxisLabelPanel extends AxisLabelPanelBase
{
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

	public AngleAxisLabelPanel()
	{
	}

	@Override
	public AxisLabelPanelBaseView createView()
	{
		return new AngleAxisLabelPanelView(this);
	}






	@Override
	public void onViewCreated(AxisLabelPanelBaseView view)
	{
		super.onViewCreated(view);
		// The cast assumes the incoming view is the one createView builds; any other view type
		// throws ClassCastException.
		this.setAngleView((AngleAxisLabelPanelView)view);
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
	 * Maps a label's position value to the point on which that label is centred;
	 * createBoundsRectangles invokes it unchecked, so it must be set first.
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
	public boolean shouldDisplay(int index, Rect bounds)
	{
		// Unplottable bounds always hide the label; with an axis whose viewport is non-empty every
		// label shows, and only otherwise does the base class decide.
		if (!Extensions.isPlottable(bounds))
		{
			return false;
		}

		if (this.getAxis() != null && !this.getAxis().getViewportRect().getIsEmpty())
		{
			return true;
		}

		return super.shouldDisplay(index, bounds);
	}









	/**
	 * Half of LargestWidth, read after determineLargestLabels, seeds the auto extent.
	 */
	private double _largestWidth;
	public double setLargestWidth(double value){ this._largestWidth = value; return value; }
	public double getLargestWidth(){ return this._largestWidth; }

	private double _largestHeight;
	public double setLargestHeight(double value){ this._largestHeight = value; return value; }
	public double getLargestHeight(){ return this._largestHeight; }

	private double _largestRenderWidth;
	public double setLargestRenderWidth(double value){ this._largestRenderWidth = value; return value; }
	public double getLargestRenderWidth(){ return this._largestRenderWidth; }

	private double _largestRenderHeight;
	public double setLargestRenderHeight(double value){ this._largestRenderHeight = value; return value; }
	public double getLargestRenderHeight(){ return this._largestRenderHeight; }











	@Override
	public List__1<Rect> createBoundsRectangles()
	{
		List__1<Rect> rectangles = new List__1<Rect>(new TypeInfo(Rect.class));
		// The loop below indexes text blocks, positions and rectangles by one index, so a count
		// mismatch yields an empty list.
		if (this.getTextBlocks().getCount() != this.getLabelPositions().getCount())
			return rectangles;
		this.getAngleView().determineLargestLabels(rectangles);
		boolean extentChanged = false;
		// Collisions are checked on the rectangles as determineLargestLabels left them, before
		// they are re-centred.
		this.setFoundCollisions(this.detectCollisions(rectangles));
		if (!this.getAxis().hasUserExtent())
		{
			extentChanged = true;
			// For example, a largest width of 80 gives 40, plus 5 for the first angle axis, so the
			// extent is 45.
			this.setExtent(this.getLargestWidth() / 2.0);
			this.setExtent(this.getExtent() + this.otherExtentValues());
		}
		else
		{
			extentChanged = true;
			this.getAngleView().bindExtentToSettings();
		}
		// Both branches set the flag, so labels are re-centred on every call that passes the count
		// check.
		if (extentChanged)
		{
			// re-position the tblocks
			for (int i = 0; i < rectangles.getCount(); i++)
			{
				FrameworkElement currentTextBlock = ((FrameworkElement[])this.getTextBlocks().inner)[i];
				LabelPosition position = ((LabelPosition[])this.getLabelPositions().inner)[i];
				Rect currentRect = ((Rect[])rectangles.inner)[i];
				Point point = this.getGetPoint().invoke(position.getValue());
				// Centring: point (100, 50) with a desired size of 40 by 20 puts the rectangle at
				// (80, 40).
				double x = point.getX() - (this.getDesiredWidth(currentTextBlock) / 2.0);
				double y = point.getY() - (this.getDesiredHeight(currentTextBlock) / 2.0);
				currentRect.setX(x);
				currentRect.setY(y);
				((Rect[])rectangles.inner)[i] = currentRect;
			}
		}
		return rectangles;
	}
	// Extra extent that moves this axis' labels past those of the other auto-sized angle axes in the chart.
	private double otherExtentValues()
	{
		AxisImplementation axis = this.getAxis();
		XamDataChartImplementation owningChart = null;
		if (axis != null)
		{
			owningChart = (XamDataChartImplementation)Caster.dynamicCast(axis.getSeriesViewer(), XamDataChartImplementation.class);
		}
		if (owningChart != null && axis != null)
		{
			// Keeps numeric or category angle axes in chart order that have labels, an auto extent
			// and no crossing value. Where both this and the other axis have crossing axes, their
			// radius extent scales must also match.
			List__1<AxisImplementation> angleAxes = Enumerable.toList(new TypeInfo(AxisImplementation.class), Enumerable.where(new TypeInfo(AxisImplementation.class), owningChart.getAxes(), new Func__2<AxisImplementation, Boolean>() {
                @Override
                public Boolean invoke(AxisImplementation each)
                {
                    return (Caster.dynamicCast(each, NumericAngleAxisImplementation.class) != null || Caster.dynamicCast(each, CategoryAngleAxisImplementation.class) != null) && 
						Caster.dynamicCast(each.getLabelPanel(), AngleAxisLabelPanel.class) != null && ((AngleAxisLabelPanel)each.getLabelPanel()).getTextBlocks().getCount() > 0 && !each.hasUserExtent() && !each.hasCrossingValue() && (each.getCrossingAxis() == null || 
						AngleAxisLabelPanel.this.getAxis().getCrossingAxis() == null || ((NumericRadiusAxisImplementation)each.getCrossingAxis()).getActualRadiusExtentScale() == ((NumericRadiusAxisImplementation)axis.getCrossingAxis()).getActualRadiusExtentScale());
                }

			}));
			int index = angleAxes.indexOf(axis);
			// An axis excluded by the filter, such as one with a user extent, gets no extra
			// offset.
			if (index == -1)
			{
				return 0.0;
			}
			double extent = 0.0;
			double extentOffset = 5.0;
			// Example: a second axis whose predecessor has extent 45 and whose own extent is
			// already 40 gets 45 + 40 * 2 + 5 = 130.
			if (index == 0)
			{
				extent += extentOffset;
			}
			else
			{
				extent += ((AxisImplementation[])angleAxes.inner)[index - 1].getLabelPanel().getExtent();
				extent += ((AxisImplementation[])angleAxes.inner)[index].getLabelPanel().getExtent() * 2 + extentOffset;
			}
			return extent;
		}
		return 0.0;
	}










	@Override
	public AxisLabelsLocation getDefaultLabelsLocation()
	{
		return AxisLabelsLocation.INSIDE_TOP;
	}







	@Override
	public boolean validLocation(AxisLabelsLocation location)
	{
		// Only the two inside locations are accepted for angle labels.
		return location == AxisLabelsLocation.INSIDE_TOP || location == AxisLabelsLocation.INSIDE_BOTTOM;
	}
}

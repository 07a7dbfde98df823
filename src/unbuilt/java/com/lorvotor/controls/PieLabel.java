/*
 * Holds one pie slice's outside label: its slice, bounds, angle, label content, a straight leader
 * line and a curved leader path. createContent fits the label text within the viewport's width and
 * swaps in a fresh TextBlock. updateLeaderLine and updateLeaderLinePath both start on the slice
 * edge along the label angle. They end at the vertical middle of the label bounds, on the left
 * side or the right side depending on the angle, pulled back by the owner's leader-line margin.
 * Both read the bounds, angle and slice stored here, so those must be set before either update
 * runs.
 */
package com.lorvotor.controls;

class PieLabel
	extends Control
{
	public PieLabel()
	{
	}

	private Slice __Slice;
	public Slice setSlice(Slice value)
	{
		__Slice = value;
		return value;
	}

	public Slice getSlice()
	{
		return this.__Slice;
	}

	private Rect __Bounds;
	public Rect setBounds(Rect value)
	{
		__Bounds = value;
		return value;
	}

	public Rect getBounds()
	{
		return this.__Bounds;
	}

	private double __Angle;
	public double setAngle(double value)
	{
		__Angle = value;
		return value;
	}

	public double getAngle()
	{
		return this.__Angle;
	}

	private Object __Label;
	public Object setLabel(Object value)
	{
		__Label = value;
		return value;
	}

	public Object getLabel()
	{
		return this.__Label;
	}

	private Line __LeaderLine;
	public Line setLeaderLine(Line value)
	{
		__LeaderLine = value;
		return value;
	}

	public Line getLeaderLine()
	{
		return this.__LeaderLine;
	}

	private Path __LeaderLinePath;
	public Path setLeaderLinePath(Path value)
	{
		__LeaderLinePath = value;
		return value;
	}

	public Path getLeaderLinePath()
	{
		return this.__LeaderLinePath;
	}

	/**
	 * Does nothing unless the model places labels at the outside end; in that case it also
	 * overwrites the stored bounds with the view's label bounds.
	 */
	public void createContent(PieChartBaseView view)
	{
		if (view.getModel().getLabelsPosition() == LabelsPosition.OUTSIDE_END)
		{
			this.setBounds(view.getLabelBounds(this));
			
			// The current label must be castable to a TextBlock, because its text is measured and
			// shortened in place below.
			TextBlock textBlock = (TextBlock)Caster.dynamicCast(this.getLabel(), TextBlock.class);
			String sampleText = textBlock.getText();
			
			// Slices are rendered before the slice origin and radius are read below.
			view.getModel().renderSlices();
			
			Point origin = this.getSlice().getIsExploded()
				? this.getSlice().getExplodedOrigin() 
				: this.getSlice().getOrigin();
			
			// Anchor point for the label: along the label angle, at the slice radius plus the
			// model's label extent, from the exploded origin when the slice is exploded.
			Point bounds = GeometryUtil.findRadialPoint(origin, 
														this.getAngle(), 
														this.getSlice().getRadius() + view.getModel().getLabelExtent());
			
			double containerWidth = view.getViewport()._width;
			// Trimming only happens when the text would run past the viewport's right edge while
			// its anchor still lies inside the viewport; otherwise the original text is kept
			// unchanged.
			if (view.getDesiredWidth(textBlock) + bounds.getX() > containerWidth &&
				bounds.getX() < containerWidth
			)
			{
				// Drops one trailing character per pass and writes it back to the TextBlock, so
				// getDesiredWidth measures the shortened text; the loop also stops at the empty
				// string.
				while (sampleText.length() > 0 && view.getDesiredWidth(textBlock) + bounds.getX() > containerWidth)
				{
					sampleText = StringHelper.substring(sampleText, 0, sampleText.length() - 1);
					textBlock.setText(sampleText);
				}
			
				// Swaps the last three kept characters for the ellipsis, so the length stays the
				// same: "Revenue" becomes "Reve...". Texts of three or fewer characters become
				// "..." alone if it fits the bounds width, else empty.
				if (sampleText.length() > 3)
				{
					sampleText = StringHelper.substring(sampleText, 0, sampleText.length() - 3);
					sampleText = StringHelper.add(sampleText, "...");
				}
				else if (view.getDesiredWidth("...") < this.getBounds()._width)
				{
					sampleText = "...";
				}
				else
				{
					sampleText = "";
				}
			}
			
			TextBlock newLabel = new TextBlock();
			newLabel.setText(sampleText);
			
			this.setLabel(newLabel);
		}
	}

	public void updateCascadingLeaderLineStroke()
	{
	}

	public void updateLeaderLine()
	{
		// A non-VISIBLE leader-line visibility on the owner wins; when the owner says VISIBLE, the
		// line follows the slice label's visibility.
		this.getLeaderLine().setVisibility(this.getSlice().getOwner().getLeaderLineVisibility() != Visibility.VISIBLE 
											   ? this.getSlice().getOwner().getLeaderLineVisibility() 
											   : this.getSlice().getLabel().getVisibility());		

		double margin = this.getSlice().getOwner().getLeaderLineMargin();

		Point startPoint = GeometryUtil.findRadialPoint(this.getSlice().getSliceOrigin(), 
														this.getAngle(), 
														this.getSlice().getRadius());
		this.getLeaderLine().setX1(startPoint.getX());
		this.getLeaderLine().setY1(startPoint.getY());

		Point endPoint;

		// Angles below 90 or from 270 end at the label's left edge, all others at its right edge;
		// the y is the midpoint, e.g. top 40 and bottom 60 give 50.
		if (this.getAngle() < 90 || this.getAngle() >= 270)
		{
			endPoint = new Point(this.getBounds()._left, (this.getBounds()._top + this.getBounds()._bottom) / 2);
		}
		else
		{
			endPoint = new Point(this.getBounds()._right, (this.getBounds()._top + this.getBounds()._bottom) / 2);
		}

		// A margin at least as long as the line moves the end onto the start, leaving a
		// zero-length line; a shorter margin moves the end point by that margin using
		// pointAtDistance.
		if (margin > 0)
		{
			double lineLength = GeometryUtil.getSegmentLength(startPoint, endPoint);
			if (margin < lineLength)
			{
				endPoint = GeometryUtil.pointAtDistance(endPoint, startPoint, margin);
			}
			else
			{
				endPoint = startPoint;
			}
		}

		this.getLeaderLine().setX2(endPoint.getX());
		this.getLeaderLine().setY2(endPoint.getY());
	}

	public void updateLeaderLinePath()
	{
		// Same visibility rule as the straight leader line; a margin too long for the path can
		// later collapse it.
		this.getLeaderLinePath().setVisibility(this.getSlice().getOwner().getLeaderLineVisibility() != Visibility.VISIBLE 
											   ? this.getSlice().getOwner().getLeaderLineVisibility() 
											   : this.getSlice().getLabel().getVisibility());			

		Point sliceOrigin = this.getSlice().getSliceOrigin();
		// The path data must be a PathGeometry whose first figure starts with a BezierSegment; the
		// points computed here are written into those existing objects.
		PathFigure figure = ((PathFigure[])((PathGeometry)this.getLeaderLinePath().getData()).getFigures().inner)[0];
		BezierSegment segment = (BezierSegment)((PathSegment[])figure.getSegments().inner)[0];
		double margin = this.getSlice().getOwner().getLeaderLineMargin();
		double endPointY = (this.getBounds()._top + this.getBounds()._bottom) / 2;

		Point startPoint = GeometryUtil.findRadialPoint(sliceOrigin, 
														this.getAngle(), 
														this.getSlice().getRadius());
		// The first control point lies along the label angle, halfway through the owner's label
		// extent beyond the slice edge.
		Point cp1 = GeometryUtil.findRadialPoint(sliceOrigin, 
												 this.getAngle(), 
												 this.getSlice().getRadius() + this.getSlice().getOwner().getLabelExtent() / 2);
		Point cp2;
		Point endPoint;

		// Each quadrant puts the second control point 30 units outside the near label side, at
		// mid-height, so the curve meets the label horizontally; angles below 0 fall to the last
		// branch.
		if (this.getAngle() < 90 && this.getAngle() >= 0)
		{
			cp2 = new Point(this.getBounds()._left - 30, endPointY);
			endPoint = new Point(this.getBounds()._left, endPointY);
		}
		else if (this.getAngle() < 180 && this.getAngle() >= 90)
		{
			cp2 = new Point(this.getBounds()._right + 30, endPointY);
			endPoint = new Point(this.getBounds()._right, endPointY);
		}
		else if (this.getAngle() < 270 && this.getAngle() >= 180)
		{
			cp2 = new Point(this.getBounds()._right + 30, endPointY);
			endPoint = new Point(this.getBounds()._right, endPointY);
		}
		else
		{
			cp2 = new Point(this.getBounds()._left - 30, endPointY);
			endPoint = new Point(this.getBounds()._left, endPointY);
		}

		Point actualEndPoint;

		if (margin > 0)
		{
			double lineLength = GeometryUtil.getSegmentLength(startPoint, endPoint);
			if (margin < lineLength)
			{
				actualEndPoint = GeometryUtil.pointAtDistance(endPoint, startPoint, margin);
			}
			else
			{
				// Instead of a degenerate curve, the whole path is collapsed and the segment's
				// points are left untouched.
				this.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);
				return;
			}

			// The first control point's direction from the start is recorded before it is moved by
			// the margin, so a reversal can be detected afterwards.
			double deltaX1 = cp1.getX() - startPoint.getX();
			double deltaY1 = cp1.getY() - startPoint.getY();

			cp1 = GeometryUtil.pointAtDistance(cp1, startPoint, margin);

			double deltaX2 = cp1.getX() - startPoint.getX();
			double deltaY2 = cp1.getY() - startPoint.getY();

			// If moving it flipped its sign on either axis, the control point is pinned to the
			// start point.
			if ((deltaX1 > 0  && deltaX2 < 0) ||
				(deltaX1 < 0  && deltaX2 > 0) ||
				(deltaY1 > 0  && deltaY2 < 0) ||
				(deltaY1 < 0  && deltaY2 > 0))
			{
				cp1 = startPoint;
			}

			cp2 = GeometryUtil.pointAtDistance(cp2, startPoint, margin);
			// Ratio of the shortened length to the full length, e.g. 40 / 50 = 0.8; the second
			// control point is pulled toward the start by that ratio.
			double scaleFactor = GeometryUtil.getSegmentLength(startPoint, actualEndPoint) / GeometryUtil.getSegmentLength(startPoint, endPoint);
			cp2.setX(startPoint.getX() + (cp2.getX() - startPoint.getX()) * scaleFactor);
			cp2.setY(startPoint.getY() + (cp2.getY() - startPoint.getY()) * scaleFactor);
		}
		else
		{
			actualEndPoint = endPoint;
		}

		// For angles in [0, 180) the first control point may not lie below the second in y, and
		// for other angles not above it; when it does, its y is reset to the start's y.
		if (this.getAngle() < 180 && this.getAngle() >= 0)
		{
			if (cp1.getY() > cp2.getY())
			{
				cp1.setY(startPoint.getY());
			}
		}
		else
		{
			if (cp1.getY() < cp2.getY())
			{
				cp1.setY(startPoint.getY());
			}
		}

		figure.setStartPoint(startPoint);

		// With the ARC leader-line type the first control point is the start point itself; other
		// types use the computed first control point.
		if (this.getSlice().getOwner().getLeaderLineType() == LeaderLineType.ARC)
		{
			segment.setPoint1(startPoint);
		}
		else
		{
			segment.setPoint1(cp1);
		}

		segment.setPoint2(cp2);
		segment.setPoint3(actualEndPoint);
	}

}

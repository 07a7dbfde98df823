/*
 * Holds a pie slice's label state (slice, bounds, angle, label content and leader line shapes) and
 * computes label text fitting and leader line geometry from it. createContent shortens the text so
 * an outside-end label fits the viewport width. updateLeaderLine draws a straight line from the
 * slice edge to the middle of one side of the label bounds, and updateLeaderLinePath shapes a
 * Bezier curve to the same end point. Slice, bounds and angle must be set before the update
 * methods run, since they read them directly. Angles are in degrees, and the label side is chosen
 * from the quadrant.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.GeometryUtil;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Control;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.BezierSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PathSegment;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.util.StringHelper;

public  class PieLabel extends Control
{
	private Slice _slice;
	public  Slice setSlice(Slice value)
	{
		_slice = value;
		return value;
	}
	public  Slice getSlice()
	{
		return _slice;
	}

	private Rect _bounds;
	public  Rect setBounds(Rect value)
	{
		_bounds = value;
		return value;
	}
	public  Rect getBounds()
	{
		return _bounds;
	}

	private double _angle;
	public  double setAngle(double value)
	{
		_angle = value;
		return value;
	}
	public  double getAngle()
	{
		return _angle;
	}

	private Object _label;
	public  Object setLabel(Object value)
	{
		_label = value;
		return value;
	}
	public  Object getLabel()
	{
		return _label;
	}

	private Line _leaderLine;
	public  Line setLeaderLine(Line value)
	{
		_leaderLine = value;
		return value;
	}
	public  Line getLeaderLine()
	{
		return _leaderLine;
	}

	private Path _leaderLinePath;
	public  Path setLeaderLinePath(Path value)
	{
		_leaderLinePath = value;
		return value;
	}
	public  Path getLeaderLinePath()
	{
		return _leaderLinePath;
	}

	public  void createContent(PieChartBaseView view)
	{
		// Only outside-end labels are refitted; labels in other positions keep their content
		// unchanged.
		if (view.getModel().getLabelsPosition() == LabelsPosition.OUTSIDEEND)
		{
			this.setBounds(view.getLabelBounds(this));

			// The label is read as a TextBlock so its measured width can be tested while it is
			// trimmed.
			TextBlock textBlock = Caster.dynamicCast(this.getLabel(), TextBlock.class);
			String sampleText = textBlock.getText();

			view.getModel().renderSlices();
			// The anchor starts from the exploded origin when the slice is exploded, otherwise
			// from its normal origin.
			Point origin = this.getSlice().getIsExploded() ? this.getSlice().getExplodedOrigin() : this.getSlice().getOrigin();
			// The anchor lies on the label angle at radius plus label extent; for example, radius
			// 100 and extent 20 put it 120 units from the origin.
			Point bounds = GeometryUtil.findRadialPoint(origin, this.getAngle(), this.getSlice().getRadius() + view.getModel().getLabelExtent());

			double containerWidth = view.getViewport()._width;

			// Trimming runs only when the text overflows the right edge while its start is still
			// inside the viewport; a label that starts past the edge is left as is.
			if (view.getDesiredWidth(textBlock) + bounds.getX() > containerWidth && bounds.getX() < containerWidth)
			{
				// One character is dropped per pass until the text fits; the text block is updated
				// each pass, so getDesiredWidth measures the shortened string.
				while (view.getDesiredWidth(textBlock) + bounds.getX() > containerWidth)
				{
					sampleText = StringHelper.substring(sampleText, 0, sampleText.length() - 1);
					textBlock.setText(sampleText);
				}

				// Three more characters are cut to make room for the ellipsis; for example, text
				// trimmed to "Reven" becomes "Re...".
				if (sampleText.length() - 3 > 0)
				{
					sampleText = StringHelper.substring(sampleText, 0, sampleText.length() - 3);
					sampleText = sampleText + "...";
				}
				else
				{
					// With three or fewer characters left, the label becomes a bare ellipsis if
					// that fits the label bounds width, and empty text otherwise.
					if (view.getDesiredWidth("...") < this.getBounds()._width)
					{
						sampleText = "...";
					}
					else
					{
						sampleText = "";
					}
				}
			}

			// A new TextBlock carrying the final text replaces the stored label; the block
			// measured above keeps its last trimmed text, without the ellipsis.
			TextBlock newLabel = new TextBlock();
			newLabel.setText(sampleText);
			this.setLabel(newLabel);
		}
	}

	public  void updateCascadingLeaderLineStroke()
	{
	}

	public  void updateLeaderLine()
	{
		// The line follows the owner's visibility unless that is VISIBLE, in which case it mirrors
		// the slice label, so a hidden label hides its line.
		this.getLeaderLine().setVisibility(this.getSlice().getOwner().getLeaderLineVisibility() != Visibility.VISIBLE ? this.getSlice().getOwner().getLeaderLineVisibility() : this.getSlice().getLabel().getVisibility());

		double margin = this.getSlice().getOwner().getLeaderLineMargin();
		// The start point is on the slice edge: the slice origin moved out by the radius along the
		// label angle.
		Point startPoint = GeometryUtil.findRadialPoint(this.getSlice().getSliceOrigin(), this.getAngle(), this.getSlice().getRadius());
		this.getLeaderLine().setX1(startPoint.getX());
		this.getLeaderLine().setY1(startPoint.getY());
		Point endPoint;
		// For angles in [90, 270) the line ends at the middle of the label's right edge; for all
		// other angles it ends at the middle of the left edge.
		if (!(this.getAngle() < 90 || this.getAngle() >= 270))
		{
			endPoint = new Point(this.getBounds()._right, (this.getBounds()._top + this.getBounds()._bottom) / 2);
		}
		else
		{
			endPoint = new Point(this.getBounds()._left, (this.getBounds()._top + this.getBounds()._bottom) / 2);
		}

		// A positive margin moves the end point using pointAtDistance from the end toward the
		// start; when the margin is not less than the line length, the end collapses onto the
		// start, giving a zero-length line.
		if (margin > 0)
		{
			double lineLength = GeometryUtil.getSegmentLength(startPoint, endPoint);
			if (margin < lineLength)
				endPoint = GeometryUtil.pointAtDistance(endPoint, startPoint, margin);
			else
			{
				endPoint = startPoint;
			}
		}

		this.getLeaderLine().setX2(endPoint.getX());
		this.getLeaderLine().setY2(endPoint.getY());
	}

	public  void updateLeaderLinePath()
	{
		// Uses the same visibility rule as the straight leader line.
		this.getLeaderLinePath().setVisibility(this.getSlice().getOwner().getLeaderLineVisibility() != Visibility.VISIBLE ? this.getSlice().getOwner().getLeaderLineVisibility() : this.getSlice().getLabel().getVisibility());

		Point sliceOrigin = this.getSlice().getSliceOrigin();

		// Assumes the path data is a PathGeometry whose first figure starts with a BezierSegment;
		// only these existing objects are updated in place.
		PathFigure figure = ((PathGeometry)this.getLeaderLinePath().getData()).getFigures().inner[0];
		BezierSegment segment = (BezierSegment)figure.getSegments().inner[0];
		double margin = this.getSlice().getOwner().getLeaderLineMargin();
		double endPointY = (this.getBounds()._top + this.getBounds()._bottom) / 2;
		Point startPoint = GeometryUtil.findRadialPoint(sliceOrigin, this.getAngle(), this.getSlice().getRadius());
		// The first control point lies halfway out along the label extent; for example, radius 100
		// and extent 20 put it 110 units from the origin.
		Point cp1 = GeometryUtil.findRadialPoint(sliceOrigin, this.getAngle(), this.getSlice().getRadius() + this.getSlice().getOwner().getLabelExtent() / 2);
		Point cp2;
		Point endPoint;
		// Angles in [0, 90) and from 270 up use the label's left edge, and [90, 270) uses the
		// right edge. cp2 sits LeaderLinePathControlPointOffset beyond that edge at the same
		// height, so the curve meets the label horizontally.
		if (this.getAngle() < 90 && this.getAngle() >= 0)
		{
			cp2 = new Point(this.getBounds()._left - PieChartBaseImplementation.LeaderLinePathControlPointOffset, endPointY);
			endPoint = new Point(this.getBounds()._left, endPointY);
		}
		else if (this.getAngle() < 180 && this.getAngle() >= 90)
		{
			cp2 = new Point(this.getBounds()._right + PieChartBaseImplementation.LeaderLinePathControlPointOffset, endPointY);
			endPoint = new Point(this.getBounds()._right, endPointY);
		}
		else if (this.getAngle() < 270 && this.getAngle() >= 180)
		{
			cp2 = new Point(this.getBounds()._right + PieChartBaseImplementation.LeaderLinePathControlPointOffset, endPointY);
			endPoint = new Point(this.getBounds()._right, endPointY);
		}
		else
		{
			cp2 = new Point(this.getBounds()._left - PieChartBaseImplementation.LeaderLinePathControlPointOffset, endPointY);
			endPoint = new Point(this.getBounds()._left, endPointY);
		}

		Point actualEndPoint;

		// With a margin, the end point moves as it does for the straight line; if the margin
		// reaches the line length, the path is collapsed instead.
		if (margin > 0)
		{
			double lineLength = GeometryUtil.getSegmentLength(startPoint, endPoint);

			if (margin < lineLength)
			{
				actualEndPoint = GeometryUtil.pointAtDistance(endPoint, startPoint, margin);
			}
			else
			{
				// Returning here leaves the figure and segment holding their previous points.
				this.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);
				return;
			}
			//determine the delta between the control point and the start point
			double deltaX1 = cp1.getX() - startPoint.getX();
			double deltaY1 = cp1.getY() - startPoint.getY();

			//adjust the distance from the control point and start point 
			//by the same distance as the start and end points.
			cp1 = GeometryUtil.pointAtDistance(cp1, startPoint, margin);

			//determine the new delta between the control point and the start point
			double deltaX2 = cp1.getX() - startPoint.getX();
			double deltaY2 = cp1.getY() - startPoint.getY();

			//If the old delta is above or to the right of the start point, but the new delta is below or to the left, 
			//then the control point was moved past the mid-point at the same time the leader line was cut off.
			//To account for this, bring the control point back out to the start point.
			if (deltaX1 > 0 && deltaX2 < 0 || deltaX1 < 0 && deltaX2 > 0 || deltaY1 > 0 && deltaY2 < 0 || deltaY1 < 0 && deltaY2 > 0)
			{
				cp1 = startPoint;
			}

			//adjust the distance from the control point and the start point
			//by the same percentage as the start and end points.

			cp2 = GeometryUtil.pointAtDistance(cp2, startPoint, margin);
			// The scale factor is the shortened length over the full length, for example 30 / 40 =
			// 0.75, and cp2's offset from the start is scaled by it so the curve shrinks in step
			// with the line.
			double scaleFactor = GeometryUtil.getSegmentLength(startPoint, actualEndPoint) / GeometryUtil.getSegmentLength(startPoint, endPoint);
			cp2.setX(startPoint.getX() + (cp2.getX() - startPoint.getX()) * scaleFactor);
			cp2.setY(startPoint.getY() + (cp2.getY() - startPoint.getY()) * scaleFactor);
		}
		else
		{
			actualEndPoint = endPoint;
		}

		// For angles in [0, 180), a cp1 with a larger y than cp2 is flattened to the start point's
		// y; for other angles this happens when cp1's y is smaller.
		if (this.getAngle() < 180 && this.getAngle() >= 0)
		{
			if (cp1.getY() > cp2.getY())
				cp1.setY(startPoint.getY());
		}
		else
		{
			if (cp1.getY() < cp2.getY())
				cp1.setY(startPoint.getY());
		}

		figure.setStartPoint(startPoint);
		// The ARC type uses the start point itself as the first control point; every other type
		// uses cp1.
		if (this.getSlice().getOwner().getLeaderLineType() == LeaderLineType.ARC)
			segment.setPoint1(startPoint);
		else
		{
			segment.setPoint1(cp1);
		}
		segment.setPoint2(cp2);
		segment.setPoint3(actualEndPoint);
	}
}

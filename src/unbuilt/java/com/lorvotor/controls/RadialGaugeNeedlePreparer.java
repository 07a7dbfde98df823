package com.lorvotor.controls;

/** 
 Internal class for verifying radial gauge needle parameters are complete and building needle frames.
 
*/
class RadialGaugeNeedlePreparer
{
	/** 
	 The needle parameters.
	 
	*/
	private RadialGaugeNeedleParameters _parameters;
	public RadialGaugeNeedleParameters getParameters()
	{
		return this._parameters;
	}
	public RadialGaugeNeedleParameters setParameters(RadialGaugeNeedleParameters value)
	{
		this._parameters = value;
		return value;
	}
	/** 
	 Prepares a gauge needle.
	 
	 @param frame The frame to fill with the needle and cap geometry.
	*/
	public void prepareNeedle(RadialGaugeNeedleFrame frame)
	{
		//Cache parameters to minimize self references
		RadialGaugeNeedleParameters p = this.getParameters();

		//Set the needle brush
		frame.setNeedleBrush(p.needleBrush);

		//Set the needle outline
		frame.setNeedleOutline(p.needleOutline);

		//Set the cap fill
		frame.setCapBrush(p.capFill);

		//Set the cap outline
		frame.setCapOutline(p.capOutline);

		//Set the thickness
		frame.setNeedleStrokeThickness(p.needleStrokeThickness);
		frame.setCapStrokeThickness(p.capStrokeThickness);


		//Prepare the needle shape
		switch (p.needleShape)
		{

			case NEEDLE:
				this.prepareNeedleNeedle(frame);
				break;


			case NEEDLE_WITH_BULB:
				this.prepareNeedleWithBulbNeedle(frame);
				break;


			case NONE:
				this.prepareNoneNeedle(frame);
				break;


			case RECTANGLE:
				this.prepareRectangleNeedle(frame);
				break;


			case RECTANGLE_WITH_BULB:
				this.prepareRectangleWithBulbNeedle(frame);
				break;


			case TRAPEZOID:
				this.prepareTrapezoidNeedle(frame);
				break;


			case TRAPEZOID_WITH_BULB:
				this.prepareTrapezoidWithbulbNeedle(frame);
				break;


			case TRIANGLE:
				this.prepareTriangleNeedle(frame);
				break;


			case TRIANGLE_WITH_BULB:
				this.prepareTriangleWithBulbNeedle(frame);
				break;

		}

		//Prepare the cap shape
		switch (p.capShape)
		{

			case CIRCLE_OVERLAY:
				// This cap switch has to run after the needle switch. The needle preparers call
				// resetFrame, which also clears the circle overlay and underlay segments, so
				// running the cap step first would wipe the cap points it had just added.
				this.prepareCircle(frame, true, false);
				break;


			case CIRCLE_OVERLAY_WITH_HOLE:
				this.prepareCircle(frame, true, true);
				break;


			case CIRCLE_UNDERLAY:
				this.prepareCircle(frame, false, false);
				break;


			case CIRCLE_UNDERLAY_WITH_HOLE:
				this.prepareCircle(frame, false, true);
				break;

		}
	}

	/**
	 * Builds a full circle centred on the origin from two arc segments, an upper and a lower half,
	 * each running between (+r, 0) and (-r, 0). It adds points without resetting, so it relies on
	 * the needle step in prepareNeedle having already called resetFrame on every circle segment.
	 */
	private void prepareCircle(RadialGaugeNeedleFrame frame, boolean isOverlay, boolean hasCutout)
	{
		MorphSegment currSeg;
		List__1<Point> currPoints;

		// The parameters come back with defaults filled in and widths already halved. For example,
		// the default cap width of 0.2 becomes an arc radius of 0.1.
		RadialGaugeNeedleParameters p = this.getNeedleParameters();
		double capWidth = p.capWidth;
		double capPos = p.capPos;
		double capInnerWidth = p.capInnerWidth;

		//NOTE: Obvious gotcha duplicate implementation here

		//Set the spine from Edge to center
		currSeg = frame.getCircleUnderlay();
		if (isOverlay)
		{
			currSeg = frame.getCircleOverlay();
		}
		currPoints = currSeg.segmentPoints;
		currSeg.isArcPhase = true;
		currSeg.isClockwise = true;
		currSeg.isLargeArc = false;
		currSeg.arcRadius = capWidth;
		currPoints.add(new Point(0 + capWidth, 0));
		currPoints.add(new Point(0 - capWidth, 0));

		//Set the spine underside from center to edge
		currSeg = frame.getCircleUnderlayUnderside();
		if (isOverlay)
		{
			currSeg = frame.getCircleOverlayUnderside();
		}
		currPoints = currSeg.segmentPoints;
		currSeg.isArcPhase = true;
		currSeg.isClockwise = true;
		currSeg.isLargeArc = true;
		currSeg.arcRadius = capWidth;
		currPoints.add(new Point(0 - capWidth, 0));
		currPoints.add(new Point(0 + capWidth, 0));

		//If we have a hole then set it as well
		if (hasCutout)
		{
			currSeg = frame.getCircleUnderlayCutout();
			if (isOverlay)
			{
				currSeg = frame.getCircleOverlayCutout();
			}
			currPoints = currSeg.segmentPoints;
			currSeg.isArcPhase = true;
			// The hole arcs run counter-clockwise, the opposite direction to the outer circle
			// arcs, and use the inner radius.
			currSeg.isClockwise = false;
			currSeg.isLargeArc = false;
			currSeg.arcRadius = capInnerWidth;
			currPoints.add(new Point(0 + capInnerWidth, 0));
			currPoints.add(new Point(0 - capInnerWidth, 0));

			//Set the spine underside from center to edge
			currSeg = frame.getCircleUnderlayCutoutUnderside();
			if (isOverlay)
			{
				currSeg = frame.getCircleOverlayCutoutUnderside();
			}
			currPoints = currSeg.segmentPoints;
			currSeg.isArcPhase = true;
			currSeg.isClockwise = false;
			currSeg.isLargeArc = true;
			currSeg.arcRadius = capInnerWidth;
			currPoints.add(new Point(0 - capInnerWidth, 0));
			currPoints.add(new Point(0 + capInnerWidth, 0));
		}
	}

	private void prepareTriangleWithBulbNeedle(RadialGaugeNeedleFrame frame)
	{
		this.prepareNeedleHelper(frame, false, true, false, true);

	}

	private void prepareTrapezoidWithbulbNeedle(RadialGaugeNeedleFrame frame)
	{
		this.prepareNeedleHelper(frame, false, false, true, true);

	}

	private void prepareTrapezoidNeedle(RadialGaugeNeedleFrame frame)
	{
		this.prepareNeedleHelper(frame, false, false, true, false);

	}

	private void prepareTriangleNeedle(RadialGaugeNeedleFrame frame)
	{
		this.prepareNeedleHelper(frame, false, true, false, false);
	}

	private void prepareNeedleWithBulbNeedle(RadialGaugeNeedleFrame frame)
	{
		this.prepareNeedleHelper(frame, false, false, false, true);

	}

	//Returns y for line startPoint - endPoint at value x
	private double getYValue(double startX, double startY, double endX, double endY, double currX)
	{
		double p = 0;
		if (endX == startX)
		{
			//0/0 would result in NaN
			p = 0;
		}
		else
		{
			p = (currX - startX) / (endX - startX);
		}
		double ret = startY + (endY - startY) * p;
		return ret;
	}

	/**
	 * Fills the 18 needle segments in path order: top edge from base to point, then the underside
	 * from point back to base, then the hole. Each segment starts at the previous segment's end
	 * point so the outline stays continuous. Underside points use the same x values with negated
	 * y. The flags choose which defaults to force; the bulb is used only when it meets the needle
	 * edge.
	 */
	private void prepareNeedleHelper(RadialGaugeNeedleFrame frame, boolean isRectangle, boolean isTriangle, boolean isTrapezoid, boolean withBulb)
	{
		//TODO:
		//Break into a 10 side, 5 side, 6 side, bulb-10 side and draw from scratch

		MorphSegment currSeg;
		List__1<Point> currPoints;
		double currX;
		double currWidth;
		double max;

		//Reset all Points
		//They should all be there already
		//Morph Segment does not yet support Remove operations
		this.resetFrame(frame);

		//Cache parameters to minimize self references
		RadialGaugeNeedleParameters p = this.getNeedleParameters();

		//Set basic parameters
		frame.setNeedleStartExtent(p.minExtent);
		frame.setNeedleEndExtent(p.maxExtent);
		// The reported width is the largest of the half-widths that are set. Any NaN value is
		// skipped, and the result stays at 0 if all are NaN.
		frame.setNeedleWidth(0);
		if (!Double.isNaN(p.maxWidth))
		{
			frame.setNeedleWidth(Math.max(frame.getNeedleWidth(), p.maxWidth));
		}
		if (!Double.isNaN(p.capWidth))
		{
			frame.setNeedleWidth(Math.max(frame.getNeedleWidth(), p.capWidth));
		}
		if (!Double.isNaN(p.pointFeatureWidth))
		{
			frame.setNeedleWidth(Math.max(frame.getNeedleWidth(), p.pointFeatureWidth));
		}
		if (!Double.isNaN(p.baseFeatureWidth))
		{
			frame.setNeedleWidth(Math.max(frame.getNeedleWidth(), p.baseFeatureWidth));
		}

		//Process the shortcut parameter to force into conic-tapered, triangle, trapezoid or rectangle
		if (isTriangle)
		{
			//point feature is overwritten
			p.pointFeatureExtent = p.maxExtent;
			// For a triangle, the point feature is placed at the tip with zero width, so the edge
			// tapers to a point.
			p.pointFeatureWidth = 0;
		}

		if (isTrapezoid)
		{
			//point (and potentially bulb)  feature is overwritten to include maxEdge
			p.pointFeatureExtent = p.maxExtent;
			p.pointFeatureWidth = p.maxWidth;
		}

		if (isRectangle)
		{
			//feature point is overwritten to include maxEdge
			//Max is defined as the larger of min/max width
			max = Math.max(p.minWidth, p.maxWidth);
			p.minWidth = max;
			p.maxWidth = max;
			p.pointFeatureExtent = p.maxExtent;
			p.pointFeatureWidth = p.maxWidth;
		}

		//Fill in missing parameters
		//CapExtent = 0 shouldn't go through this whole lengthly process
		//However via default it's the center of the circle (if there is one) or the origin
		//It just collapses to a point mostly anyway if capWidth = 0
		if (Double.isNaN(p.pointFeatureExtent))
		{
			p.pointFeatureExtent = p.maxExtent;
		}
		//hasInlineCap will deternine if we should add the inline cap to our needle
		boolean hasInlineCap = p.capShape == RadialGaugePivotShape.CIRCLE || p.capShape == RadialGaugePivotShape.CIRCLE_WITH_HOLE;
		//Ideally if maxWidth is not set then currently it's the max as well
		//else just set it regardless
		//this requires setting the Width first then the Max/Min width
		
		//Assume Width is 0 to make the later default code much simplier
		double minWidth = p.minWidth;
		double maxWidth = p.maxWidth;
		if (!isTrapezoid && !isRectangle)
		{
			// Every shape except trapezoid and rectangle tapers to zero width at maxExtent.
			maxWidth = 0;
		}
		double pointFeatureWidth = p.pointFeatureWidth;
		double capWidth = p.capWidth;
		double minExtent = p.minExtent;
		double maxExtent = p.maxExtent;
		double baseFeaturePos = p.baseFeatureExtent;
		double pointFeaturePos = p.pointFeatureExtent;
		double baseFeatureWidth = p.baseFeatureWidth;
		boolean hasPointFeature = true;
		boolean hasBaseFeature = true;
		if (Double.isNaN(pointFeaturePos))
		{
			hasPointFeature = false;
			pointFeaturePos = maxExtent;
		}
		if (Double.isNaN(baseFeaturePos))
		{
			hasBaseFeature = false;
			baseFeaturePos = minExtent;
		}
		double capInnerWidth = p.capInnerWidth;
		double capPos = p.capPos;

		//Get intersections of needle edge with cap from outside
		//Default to x-intercept in case miss occurs halves the calculations
		double intersectAngle = 0;
		double capStartXPos = capPos;
		double capEndXPos = capPos;
		// This is the fallback when the edge does not meet the cap circle: both cap ends collapse
		// onto capPos, at the height the edge has there.
		double capStartYPos = this.getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, capPos);
		double capEndYPos = capStartYPos;

		//hasCapHole will deternine if we should add the cap hole to our needle
		boolean hasCapHole = p.capShape == RadialGaugePivotShape.CIRCLE_WITH_HOLE;

		if (hasInlineCap)
		{
			//Get needle top-edge
			Tuple__2<Point, Point> res = GeometryUtil.getCircleIntersection(new Point(minExtent, minWidth), new Point(pointFeaturePos, pointFeatureWidth), new Point(0, 0), capWidth);
			if (!Double.isNaN(res.getItem1().getX()) && !Double.isNaN(res.getItem1().getY()) && !Double.isNaN(res.getItem2().getX()) && !Double.isNaN(res.getItem2().getY()))
			{
				//We have a solution
				Point interPoint1 = res.getItem1();
				Point interPoint2 = res.getItem2();
				capStartXPos = interPoint1.getX();
				capEndXPos = interPoint2.getX();
				capStartYPos = interPoint1.getY();
				capEndYPos = interPoint2.getY();
				//Ensure proper direction
				if (capStartXPos > capEndXPos)
				{
					double swap = capStartXPos;
					capStartXPos = capEndXPos;
					capEndXPos = swap;
					swap = capStartYPos;
					capStartYPos = capEndYPos;
					capEndYPos = swap;
				}

			}
			else
			{
				//No cap
				hasInlineCap = false;
			}
		}

		//Get intersection of needle edge with cap from inside
		if (hasCapHole)
		{
			//Get needle top-edge
			Tuple__2<Point, Point> res = GeometryUtil.getCircleIntersection(new Point(minExtent, minWidth), new Point(pointFeaturePos, pointFeatureWidth), new Point(0, 0), capInnerWidth);
			// The hole is switched off only when it meets the needle edge and there is no inline
			// cap. In every other case it stays on.
			if (!Double.isNaN(res.getItem1().getX()) && !Double.isNaN(res.getItem1().getY()) && !Double.isNaN(res.getItem2().getX()) && !Double.isNaN(res.getItem2().getY()) && !hasInlineCap)
			{
				//The hole meets the needle edge but there is no inline cap
				hasCapHole = false;
			}
			else
			{
				hasCapHole = true;
			}
		}

		//Starting position not between cap discard hasInlineCap
		if (minExtent > capEndXPos || maxExtent < capStartXPos)
		{
			hasInlineCap = false;
			capStartXPos = minExtent;
			capEndXPos = minExtent;
		}

		//Set the hasFrontCap
		//Hit the needle base
		boolean hasStartCap = false;
		boolean hasEndCap = false;
		// A cap that covers the needle base turns the base into an arc; a cap that covers the tip
		// turns the tip into an arc.
		if (hasInlineCap && minExtent >= capStartXPos)
		{
			hasStartCap = true;
		}

		//Hit the needle point
		if (hasInlineCap && maxExtent <= capEndXPos)
		{
			hasEndCap = true;
		}

		//Value add logic
		//Weights for bulb and cap are the same we can assume if the bulb and cap intersect
		//	we can remove the bulb
		if (Double.isNaN(baseFeaturePos) || baseFeaturePos > capStartXPos)
		{
			baseFeaturePos = capStartXPos;
		}

		//Keep the point feature past the cap
		if (pointFeaturePos < capEndXPos)
		{
			pointFeaturePos = capEndXPos;
		}

		//Bulb default width assignment
		boolean hasBulb = withBulb;
		double startCapWidth = capWidth;
		double endCapWidth = capWidth;
		// When the bulb would reach into the cap, it is dropped.
		if (baseFeaturePos + baseFeatureWidth > capStartXPos)
		{
			hasBulb = false;
		}

		double baseCapStartX = baseFeaturePos;
		double baseCapStartY = minWidth;
		double baseCapEndX = baseFeaturePos;
		double baseCapEndY = minWidth;

		double startCapStartX = capStartXPos;
		double startCapEndX = capEndXPos;
		double startCapStartY = capStartYPos;
		double startCapEndY = capEndYPos;
		double endCapStartX = capStartXPos;
		double endCapEndX = capEndXPos;
		double endCapStartY = capStartYPos;
		double endCapEndY = capEndYPos;

		if (hasBulb)
		{
			//Get intersection of needle edge with bulb
			Tuple__2<Point, Point> res = GeometryUtil.getCircleIntersection(new Point(minExtent, minWidth), new Point(pointFeaturePos, pointFeatureWidth), new Point(baseFeaturePos, 0), baseFeatureWidth);
			if (!Double.isNaN(res.getItem1().getX()) && !Double.isNaN(res.getItem1().getY()) && !Double.isNaN(res.getItem2().getX()) && !Double.isNaN(res.getItem2().getY()))
			{
				//We have a solution
				hasBulb = true;
				baseCapStartX = res.getItem1().getX();
				baseCapStartY = res.getItem1().getY();
				baseCapEndX = res.getItem2().getX();
				baseCapEndY = res.getItem2().getY();
				if (baseCapStartX > baseCapEndX)
				{
					double swap = baseCapStartX;
					baseCapStartX = baseCapEndX;
					baseCapEndX = swap;
					swap = baseCapStartY;
					baseCapStartY = baseCapEndY;
					baseCapEndY = swap;
				}
			}
			else
			{
				hasBulb = false;
			}
		}

		//We have the candidates for both.
		//Choose the one that is better.

		//The cap takes precedence over the bulb
		if (hasStartCap)
		{
			hasBulb = false;
		}
		//Front bulb
		if (hasBulb && minExtent >= baseCapStartX)
		{
			hasStartCap = true;
			startCapWidth = baseFeatureWidth;
			startCapStartX = baseCapStartX;
			startCapStartY = baseCapStartY;
			startCapEndX = baseCapEndX;
			startCapEndY = baseCapEndY;
		}
		//End bulb
		if (hasBulb && maxExtent <= baseCapEndX)
		{
			hasEndCap = true;
			endCapWidth = baseFeatureWidth;
			endCapWidth = baseFeatureWidth;
			endCapStartX = baseCapStartX;
			endCapStartY = baseCapStartY;
			endCapEndX = baseCapEndX;
			endCapEndY = baseCapEndY;
		}

		//Start Base
		currX = minExtent;
		currSeg = frame.getBase();
		currPoints = currSeg.segmentPoints;
		currWidth = minWidth;
		if (hasStartCap)
		{
			//Modify the Start Base points
			currX = startCapStartX;
			currSeg.isArcPhase = true;
			currSeg.isLargeArc = false;
			currSeg.isClockwise = false;
			currSeg.arcRadius = startCapWidth;
			baseFeaturePos = startCapStartX;
			// Once the base becomes an arc, the base start moves onto the intersection point. All
			// later edge heights are then interpolated from that point.
			minExtent = startCapStartX;
			currWidth = startCapStartY;
			minWidth = startCapStartY;
			hasInlineCap = false;
		}
		if (hasEndCap)
		{
			//Modify the needle top
			pointFeaturePos = endCapEndX;
			maxExtent = endCapEndX;
			hasInlineCap = false;
		}
		boolean hasCap = hasStartCap || hasEndCap || hasInlineCap;

		currPoints.add(new Point(currX, -1 * currWidth));
		currPoints.add(new Point(currX, currWidth));

		//Top Base To Feature
		currSeg = frame.getBaseToFeature();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(currX, currWidth));

		currX = baseCapStartX;
		currWidth = this.getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
		currPoints.add(new Point(currX, currWidth));

		//Top Base Feature
		currSeg = frame.getBaseFeature();
		currPoints = currSeg.segmentPoints;
		if (hasBulb)
		{
			//Modify the base feature to be bulbous
			currSeg.isArcPhase = true;
			currSeg.isLargeArc = false;
			currSeg.isClockwise = false;
			currSeg.arcRadius = baseFeatureWidth;
		}

		currPoints.add(new Point(currX, currWidth));
		currX = baseCapEndX;
		currWidth = this.getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
		currPoints.add(new Point(currX, currWidth));

		//Top Feature To Cap
		currSeg = frame.getFeatureToCap();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(currX, currWidth));

		currX = capStartXPos;
		currWidth = this.getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
		currPoints.add(new Point(currX, currWidth));

		//Top Cap
		currSeg = frame.getCap();
		currPoints = currSeg.segmentPoints;
		if (hasCap)
		{
			//Modify the spine to be full diameter (currX, currWidth)
			currSeg.isArcPhase = true;
			currSeg.isLargeArc = false;
			currSeg.isClockwise = false;
			currSeg.arcRadius = capWidth;
		}

		currPoints.add(new Point(currX, currWidth));
		currX = capEndXPos;
		currWidth = this.getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
		currPoints.add(new Point(currX, currWidth));

		//Top Cap To Feature
		currSeg = frame.getCapToFeature();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(currX, currWidth));
		currX = pointFeaturePos;
		currWidth = this.getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
		currPoints.add(new Point(currX, currWidth));

		//Top Point Feature
		currSeg = frame.getPointFeature();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(currX, currWidth));
		currPoints.add(new Point(currX, currWidth));

		//Top Feature To Point
		currSeg = frame.getFeatureToPoint();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(currX, currWidth));
		currX = maxExtent;
		// Past the point feature, the edge is interpolated toward maxWidth. For non-trapezoid
		// shapes maxWidth is 0, so this narrows to the tip.
		currWidth = this.getYValue(pointFeaturePos, pointFeatureWidth, maxExtent, maxWidth, currX);
		currPoints.add(new Point(currX, currWidth));

		//Top Point
		currSeg = frame.getPoint();
		currPoints = currSeg.segmentPoints;
		if (hasEndCap)
		{
			//Modify the end cap to be at (currX, currWidth)
			currX = endCapEndX;
			currSeg.isArcPhase = true;
			currSeg.isLargeArc = false;
			currSeg.isClockwise = false;
			currSeg.arcRadius = endCapWidth;
		}

		currPoints.add(new Point(currX, currWidth));
		currPoints.add(new Point(currX, -1 * currWidth));

		//Bottom Feature To Point
		currSeg = frame.getPointToFeatureUnderside();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(currX, -1 * currWidth));
		currX = pointFeaturePos;
		currWidth = this.getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
		currPoints.add(new Point(currX, -1 * currWidth));

		//Bottom Point Feature
		currSeg = frame.getPointFeatureUnderside();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(currX, -1 * currWidth));
		currPoints.add(new Point(currX, -1 * currWidth));

		//Bottom Feature To Cap
		currSeg = frame.getFeatureToCapUnderside();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(currX, -1 * currWidth));
		currX = capEndXPos;
		currWidth = this.getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
		currPoints.add(new Point(currX, -1 * currWidth));

		//Bottom Cap
		currSeg = frame.getCapUnderside();
		currPoints = currSeg.segmentPoints;
		if (hasCap)
		{
			//Modify the spine to be full diameter (currX, currWidth)
			currSeg.isArcPhase = true;
			currSeg.isLargeArc = false;
			currSeg.isClockwise = false;
			currSeg.arcRadius = capWidth;
		}

		currPoints.add(new Point(currX, -1 * currWidth));
		currX = capStartXPos;
		currWidth = this.getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
		currPoints.add(new Point(currX, -1 * currWidth));

		//Bottom Cap To Feature
		currSeg = frame.getCapToFeatureUnderside();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(currX, -1 * currWidth));
		currX = baseCapEndX;
		currWidth = this.getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
		currPoints.add(new Point(currX, -1 * currWidth));

		//Bottom Base Feature
		currSeg = frame.getBaseFeatureUnderside();
		currPoints = currSeg.segmentPoints;
		if (hasBulb)
		{
			//Modify the base feature to be bulbous
			currSeg.isArcPhase = true;
			currSeg.isLargeArc = false;
			currSeg.isClockwise = false;
			currSeg.arcRadius = baseFeatureWidth;
		}

		currPoints.add(new Point(currX, -1 * currWidth));
		currX = baseCapStartX;
		currWidth = this.getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
		currPoints.add(new Point(currX, -1 * currWidth));

		//Bottom Feature To Base
		currSeg = frame.getFeatureToBaseUnderside();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(currX, -1 * currWidth));
		currX = minExtent;
		currWidth = this.getYValue(minExtent, minWidth, pointFeaturePos, pointFeatureWidth, currX);
		currPoints.add(new Point(currX, -1 * currWidth));

		//Cutout
		currSeg = frame.getCutout();
		currPoints = currSeg.segmentPoints;
		// The hole is added only when some cap is drawn; otherwise these two segments stay empty.
		if (hasCapHole && hasCap)
		{
			//Modify the spine to be full diameter (currX, currWidth)
			currSeg.isArcPhase = true;
			currSeg.isClockwise = true;
			currSeg.isLargeArc = false;
			currSeg.arcRadius = capInnerWidth;
			currPoints.add(new Point(0 + capInnerWidth, 0));
			currPoints.add(new Point(0 - capInnerWidth, 0));
		}
		//Cutout underside
		currSeg = frame.getCutoutUnderside();
		currPoints = currSeg.segmentPoints;
		if (hasCapHole && hasCap)
		{
			//Modify the spine to be full diameter (currX, currWidth)
			currSeg.isArcPhase = true;
			currSeg.isClockwise = true;
			currSeg.isLargeArc = true;
			currSeg.arcRadius = capInnerWidth;
			currPoints.add(new Point(0 - capInnerWidth, 0));
			currPoints.add(new Point(0 + capInnerWidth, 0));
		}
	}

	private void prepareNeedleNeedle(RadialGaugeNeedleFrame frame)
	{
		this.prepareNeedleHelper(frame, false, false, false, false);

	}

	private void prepareRectangleWithBulbNeedle(RadialGaugeNeedleFrame frame)
	{
		this.prepareNeedleHelper(frame, true, false, false, true);

	}

	/**
	 * Returns a clone of the stored parameters with NaN fields replaced by shape-specific
	 * defaults. Extents are ordered so that min <= max, and cap widths so that inner <= outer.
	 * Every width is halved into a half-width measured from the needle spine. Callers then modify
	 * this returned object, not _parameters directly.
	 */
	private RadialGaugeNeedleParameters getNeedleParameters()
	{
		RadialGaugeNeedleParameters p = this.getParameters();
		RadialGaugeNeedleParameters o = this.getParameters().clone();
		double defaultMinExtent = 0;
		double defaultMaxExtent = 0.48;
		double defaultBaseFeaturePos = Double.NaN;
		double defaultPointFeaturePos = Double.NaN;
		double defaultCapWidth = 0.2;
		double defaultMinWidth = 0.1;
		double defaultMaxWidth = 0.1;
		double defaultCapInnerWidth = 0.1;
		double defaultBaseFeatureWidth = 0.14;
		double defaultPointFeatureWidth = 0.06;

		//NOTE: minWidth and maxWidth totally scale linearly min and max
		//Override defaults based on other shape
		//basically all shapes should look the same for the same default parameters minus the stuff it should absolutely be
		switch (p.needleShape)
		{

			case NEEDLE://straight line to edge
				defaultPointFeaturePos = 0.4;
				break;


			case NEEDLE_WITH_BULB:
				defaultPointFeaturePos = 0.4;
				defaultMinExtent = - 0.3;
				defaultBaseFeaturePos = - 0.2;
				defaultBaseFeatureWidth = 0.14;
				break;


			case NONE:
				break;


			case RECTANGLE:
				break;


			case RECTANGLE_WITH_BULB:
				defaultMinExtent = - 0.3;
				defaultBaseFeaturePos = - 0.2;
				defaultBaseFeatureWidth = 0.14;
				break;


			case TRAPEZOID:
				defaultMaxWidth = 0.06;
				break;


			case TRAPEZOID_WITH_BULB:
				defaultMaxWidth = 0.06;
				defaultMinExtent = - 0.3;
				defaultBaseFeaturePos = - 0.2;
				defaultBaseFeatureWidth = 0.14;
				break;


			case TRIANGLE:
				break;


			case TRIANGLE_WITH_BULB:
				defaultMinExtent = - 0.3;
				defaultBaseFeaturePos = - 0.2;
				defaultBaseFeatureWidth = 0.14;
				break;

		}

		//Set intermediates
		double minExtent = p.minExtent;
		double maxExtent = p.maxExtent;
		boolean hasInlineCap = p.capShape == RadialGaugePivotShape.CIRCLE || p.capShape == RadialGaugePivotShape.CIRCLE_WITH_HOLE;

		//Swap min and max extent if necessary
		//Check for NaN and set to default
		if (Double.isNaN(minExtent))
		{
			minExtent = defaultMinExtent;
		}
		if (Double.isNaN(maxExtent))
		{
			maxExtent = defaultMaxExtent;
		}

		//Set
		double tmpMin = Math.min(minExtent, maxExtent);
		double tmpMax = Math.max(minExtent, maxExtent);
		minExtent = tmpMin;
		maxExtent = tmpMax;

		//Check widths for NaN and set to default
		double minWidth = p.minWidth;
		double maxWidth = p.maxWidth;
		if (Double.isNaN(minWidth))
		{
			minWidth = defaultMinWidth;
		}
		if (Double.isNaN(maxWidth))
		{
			maxWidth = defaultMaxWidth;
		}

		//Swap capWidth and capInnerWidth if necessary
		//Check for NaN and set to default
		double capWidth = p.capWidth;
		double capInnerWidth = p.capInnerWidth;
		if (Double.isNaN(capWidth))
		{
			capWidth = defaultCapWidth;
		}
		if (Double.isNaN(capInnerWidth))
		{
			capInnerWidth = defaultCapInnerWidth;
		}

		//Set
		double tmpCapWidth = Math.max(capWidth, capInnerWidth);
		double tmpCapInnerWidth = Math.min(capWidth, capInnerWidth);
		capWidth = tmpCapWidth;
		capInnerWidth = tmpCapInnerWidth;

		double baseFeaturePos = p.baseFeatureExtent;
		if (Double.isNaN(baseFeaturePos))
		{
			baseFeaturePos = defaultBaseFeaturePos;
		}
		if (!Double.isNaN(baseFeaturePos))
		{
			// A base feature is dropped (set to NaN) when it lies before the needle start, or when
			// it lies past the origin while the needle starts at or before the origin. If it lies
			// beyond the tip, it is clamped to maxExtent.
			if (baseFeaturePos < minExtent)
			{
				baseFeaturePos = Double.NaN;
			}
			if (baseFeaturePos > 0 && minExtent <= 0)
			{
				baseFeaturePos = Double.NaN;
			}
			if (baseFeaturePos > maxExtent)
			{
				baseFeaturePos = maxExtent;
			}
		}

		double pointFeaturePos = p.pointFeatureExtent;
		if (Double.isNaN(pointFeaturePos))
		{
			pointFeaturePos = defaultPointFeaturePos;
		}
		if (!Double.isNaN(pointFeaturePos))
		{
			// This mirrors the base feature rules. A point feature is dropped when it lies past
			// the tip, or when it lies before the origin while the tip is at or past the origin.
			// If it lies before the start, it is clamped to minExtent.
			if (pointFeaturePos > maxExtent)
			{
				pointFeaturePos = Double.NaN;
			}
			if (pointFeaturePos < 0 && maxExtent >= 0)
			{
				pointFeaturePos = Double.NaN;
			}
			if (pointFeaturePos < minExtent)
			{
				pointFeaturePos = minExtent;
			}
		}

		//Cap position defaults to the origin unless the needle lies entirely on one side of it
		double capPos = 0;
		// The cap sits at the origin unless the whole needle lies on one side of it. In that case
		// the cap moves to minExtent.
		if (minExtent > 0)
		{
			capPos = minExtent;
		}
		if (maxExtent < 0)
		{
			capPos = minExtent;
		}

		//Disable 0 width cap
		if (capWidth <= 0)
		{
			capWidth = 0;
		}

		//Deal with baseFeatureWidth
		double baseFeatureWidth = p.baseFeatureWidth;
		double pointFeatureWidth = p.pointFeatureWidth;
		if (Double.isNaN(baseFeatureWidth))
		{
			baseFeatureWidth = defaultBaseFeatureWidth;
		}
		if (Double.isNaN(pointFeatureWidth))
		{
			pointFeatureWidth = defaultPointFeatureWidth;
		}

		//Set the width to half of fullwidth (for now)
		o.capWidth = capWidth / 2;
		o.capInnerWidth = capInnerWidth / 2;
		o.baseFeatureExtent = baseFeaturePos;
		o.pointFeatureExtent = pointFeaturePos;
		o.minExtent = minExtent;
		o.maxExtent = maxExtent;
		o.capPos = capPos;
		o.minWidth = minWidth / 2;
		o.maxWidth = maxWidth / 2;
		o.pointFeatureWidth = pointFeatureWidth / 2;
		o.baseFeatureWidth = baseFeatureWidth / 2;
		return o;
	}

	private void prepareRectangleNeedle(RadialGaugeNeedleFrame frame)
	{
		this.prepareNeedleHelper(frame, true, false, false, false);

	}

	/**
	 * Clears every segment in the frame, including the circle overlay and underlay segments that
	 * prepareCircle fills.
	 */
	private void resetFrame(RadialGaugeNeedleFrame frame)
	{
		frame.getBase().reset();
		frame.getBaseToFeature().reset();
		frame.getBaseFeature().reset();
		frame.getFeatureToCap().reset();
		frame.getCap().reset();
		frame.getCapToFeature().reset();
		frame.getPointFeature().reset();
		frame.getFeatureToPoint().reset();
		frame.getPoint().reset();
		frame.getPointToFeatureUnderside().reset();
		frame.getPointFeatureUnderside().reset();
		frame.getFeatureToCapUnderside().reset();
		frame.getCapUnderside().reset();
		frame.getCapToFeatureUnderside().reset();
		frame.getBaseFeatureUnderside().reset();
		frame.getFeatureToBaseUnderside().reset();
		frame.getCutout().reset();
		frame.getCutoutUnderside().reset();
		frame.getCircleOverlay().reset();
		frame.getCircleOverlayUnderside().reset();
		frame.getCircleUnderlay().reset();
		frame.getCircleUnderlayUnderside().reset();
		frame.getCircleOverlayCutout().reset();
		frame.getCircleOverlayCutoutUnderside().reset();
		frame.getCircleUnderlayCutout().reset();
		frame.getCircleUnderlayCutoutUnderside().reset();
	}

	/**
	 * Each segment still receives its usual two points, but all of them sit at the origin, so the
	 * needle collapses to a single point.
	 */
	private void prepareNoneNeedle(RadialGaugeNeedleFrame frame)
	{
		MorphSegment currSeg;
		List__1<Point> currPoints;

		//Reset all Points
		//They should all be there already
		//Morph Segment does not yet support Remove operations
		this.resetFrame(frame);

		int minExtent = 0;
		int maxExtent = 0;
		int baseFeaturePos = 0;
		int pointFeaturePos = 0;
		int capPos = 0;
		double width = 0.0;
		int underWidth = 0;

		//Top Start Base
		currSeg = frame.getBase();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(minExtent, underWidth));
		currPoints.add(new Point(minExtent, width));

		//Top Base To Feature
		currSeg = frame.getBaseToFeature();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(minExtent, width));
		currPoints.add(new Point(baseFeaturePos, width));

		//Top Base Feature
		currSeg = frame.getBaseFeature();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(baseFeaturePos, width));
		currPoints.add(new Point(baseFeaturePos, width));

		//Top Feature To Cap
		double capStartXPos = capPos;
		double capEndXPos = capPos;
		currSeg = frame.getFeatureToCap();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(baseFeaturePos, width));
		currPoints.add(new Point(capStartXPos, width));

		//Top Cap
		currSeg = frame.getCap();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(capStartXPos, width));
		currPoints.add(new Point(capEndXPos, width));

		//Top Cap To Feature
		currSeg = frame.getCapToFeature();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(capEndXPos, width));
		currPoints.add(new Point(pointFeaturePos, width));

		//Top Point Feature
		currSeg = frame.getPointFeature();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(pointFeaturePos, width));
		currPoints.add(new Point(pointFeaturePos, width));

		//Top Feature To Point
		currSeg = frame.getFeatureToPoint();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(pointFeaturePos, width));

		currPoints.add(new Point(maxExtent, width));
		//Top Point
		currSeg = frame.getPoint();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(maxExtent, width));

		currPoints.add(new Point(maxExtent, underWidth));
		//Bottom Feature To Point
		currSeg = frame.getPointToFeatureUnderside();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(maxExtent, underWidth));

		currPoints.add(new Point(pointFeaturePos, underWidth));
		//Bottom Point Feature
		currSeg = frame.getPointFeatureUnderside();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(pointFeaturePos, underWidth));
		currPoints.add(new Point(pointFeaturePos, underWidth));

		//Bottom Feature To Cap
		currSeg = frame.getFeatureToCapUnderside();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(pointFeaturePos, underWidth));

		currPoints.add(new Point(capEndXPos, underWidth));
		//Bottom Cap
		currSeg = frame.getCapUnderside();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(capEndXPos, underWidth));
		currPoints.add(new Point(capStartXPos, underWidth));

		//Bottom Cap To Feature
		currSeg = frame.getCapToFeatureUnderside();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(capStartXPos, underWidth));

		currPoints.add(new Point(baseFeaturePos, underWidth));
		//Bottom Base Feature
		currSeg = frame.getBaseFeatureUnderside();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(baseFeaturePos, underWidth));
		currPoints.add(new Point(baseFeaturePos, underWidth));

		//Bottom Feature To Base
		currSeg = frame.getFeatureToBaseUnderside();
		currPoints = currSeg.segmentPoints;
		currPoints.add(new Point(baseFeaturePos, underWidth));
		currPoints.add(new Point(minExtent, underWidth));

	}
}

/*
 * Turns a set of needle parameters into the outline of a linear-graph needle held in a frame.
 * prepareNeedle clears the frame's morph segments and fills unset (NaN) parameters with defaults
 * and shape-specific values. It then records the needle's extents and width on the frame, builds
 * eight outline points and gives each of eight segments the two points it spans. setParameters
 * must be called before prepareNeedle, because the resolved values are written into that same
 * parameters object.
 */
package com.lorvotor.controls;

class LinearGraphNeedlePreparer
{
	/**
	 * The preparer holds a reference to the caller's object, and getNeedleParameters overwrites
	 * its fields, so a later call sees the filled values instead of NaN.
	 */
	private LinearGraphNeedleParameters _parameters;
	public LinearGraphNeedleParameters setParameters(LinearGraphNeedleParameters value)
	{
		this._parameters = value;
		return value;
	}
	public LinearGraphNeedleParameters getParameters()
	{
		return this._parameters;
	}
	public LinearGraphNeedlePreparer()
	{
	}
	
	public void prepareNeedle(LinearGraphNeedleFrame frame)
	{
		prepareNeedleHelper(frame);
	}

	/**
	 * Parameters are resolved before any extent or width is copied to the frame, because only the
	 * resolved values have their NaNs replaced.
	 */
	private void prepareNeedleHelper(LinearGraphNeedleFrame frame)
	{
		// Reset all the morph segments.
		resetFrame(frame);

		LinearGraphNeedleParameters parameters = getNeedleParameters();

		frame.setNeedleStartExtent(parameters.getOuterExtent());
		frame.setNeedleEndExtent(parameters.getInnerExtent());
		// The width is the larger base width, skipping NaN ones; NaN can remain only when the
		// default width is NaN, and if both are NaN the width stays 0.
		frame.setNeedleWidth(0);
		if (!Double.isNaN(parameters.getOuterBaseWidth()))
			frame.setNeedleWidth(Math.max(frame.getNeedleWidth(), parameters.getOuterBaseWidth()));
		if (!Double.isNaN(parameters.getInnerBaseWidth()))
			frame.setNeedleWidth(Math.max(frame.getNeedleWidth(), parameters.getInnerBaseWidth()));

		// Eight segments close eight points: segment i runs from points[i] to points[(i + 1) % 8].
		int segmentsCount = 8;
		// Both arrays are filled in the same order, so points[i] is where segments[i] starts.
		MorphSegment[] segments = new MorphSegment[segmentsCount];
		Point[] points = new Point[segmentsCount];

		prepareSegmentsAndPoints(frame, segments, points, parameters);

		// The modulo makes the last segment join points[7] back to points[0], closing the outline.
		for (int i = 0; i < segmentsCount; i++)
		{
			List__1<Point> currPoints = segments[i].segmentPoints;
			currPoints.add(points[i]);
			currPoints.add(points[(i + 1) % segmentsCount]);
		}
	}

	/**
	 * On vertical scales the extent is x and the signed width is y, with points 1-4 on the
	 * positive side and 5-7 on the negative. On horizontal scales the axes are swapped and each
	 * extent is mirrored as 1 - extent, so 0.85 becomes 0.15.
	 */
	private void prepareSegmentsAndPoints(LinearGraphNeedleFrame frame, MorphSegment[] segments, Point[] segmentPoints, LinearGraphNeedleParameters parameters)
	{
		double innerExtent = parameters.getInnerExtent(), 
			outerExtent = parameters.getOuterExtent(), 
			innerPointExtent = parameters.getInnerPointExtent(), 
			outerPointExtent = parameters.getOuterPointExtent();

		if (parameters.getScaleOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			innerExtent = 1 - innerExtent;
			outerExtent = 1 - outerExtent;
			innerPointExtent = 1 - innerPointExtent;
			outerPointExtent = 1 - outerPointExtent;

			segments[0] = frame.getOuterBase();
			segments[1] = frame.getOuterPoint();
			segments[2] = frame.getFeature();
			segments[3] = frame.getInnerPoint();
			segments[4] = frame.getInnerBase();
			segments[5] = frame.getInnerPointUnderside();
			segments[6] = frame.getFeatureUnderside();
			segments[7] = frame.getOuterPointUnderside();

			segmentPoints[0] = new Point(-1 * parameters.getOuterBaseWidth(), outerExtent);
			segmentPoints[1] = new Point(parameters.getOuterBaseWidth(), outerExtent);
			segmentPoints[2] = new Point(parameters.getOuterPointWidth(), outerPointExtent);
			segmentPoints[3] = new Point(parameters.getInnerPointWidth(), innerPointExtent);
			segmentPoints[4] = new Point(parameters.getInnerBaseWidth(), innerExtent);
			segmentPoints[5] = new Point(-1 * parameters.getInnerBaseWidth(), innerExtent);
			segmentPoints[6] = new Point(-1 * parameters.getInnerPointWidth(), innerPointExtent);
			segmentPoints[7] = new Point(-1 * parameters.getOuterPointWidth(), outerPointExtent);
		}
		else
		{
			segments[0] = frame.getOuterBase();
			segments[1] = frame.getOuterPoint();
			segments[2] = frame.getFeature();
			segments[3] = frame.getInnerPoint();
			segments[4] = frame.getInnerBase();
			segments[5] = frame.getInnerPointUnderside();
			segments[6] = frame.getFeatureUnderside();
			segments[7] = frame.getOuterPointUnderside();

			segmentPoints[0] = new Point(outerExtent, -1 * parameters.getOuterBaseWidth());
			segmentPoints[1] = new Point(outerExtent, parameters.getOuterBaseWidth());
			segmentPoints[2] = new Point(outerPointExtent, parameters.getOuterPointWidth());
			segmentPoints[3] = new Point(innerPointExtent, parameters.getInnerPointWidth());
			segmentPoints[4] = new Point(innerExtent, parameters.getInnerBaseWidth());
			segmentPoints[5] = new Point(innerExtent, -1 * parameters.getInnerBaseWidth());
			segmentPoints[6] = new Point(innerPointExtent, -1 * parameters.getInnerPointWidth());
			segmentPoints[7] = new Point(outerPointExtent, -1 * parameters.getOuterPointWidth());
		}
	}

	/**
	 * NaN fields get defaults first, and then the needle shape overrides fields so that the
	 * outline takes that shape.
	 */
	private LinearGraphNeedleParameters getNeedleParameters()
	{
		LinearGraphNeedleParameters parameters = getParameters();

		final double defaultOuterExtent = .85;
		final double defaultInnerExtent = .25;
		final double defaultNeedleInnerPointExtent = .45;
		// The default width has no fallback, so if it is NaN every defaulted width stays NaN.
		double defaultWidth = parameters.getDefaultWidth();
		final double defaultTrapezoidInnerBaseWidthRatio = .5;
		double innerExtent = parameters.getInnerExtent();
		double outerExtent = parameters.getOuterExtent();
		double innerPointExtent = parameters.getInnerPointExtent();
		double outerPointExtent = parameters.getOuterPointExtent();
		double innerBaseWidth = parameters.getInnerBaseWidth();
		double outerBaseWidth = parameters.getOuterBaseWidth();
		double innerPointWidth = parameters.getInnerPointWidth();
		double outerPointWidth = parameters.getOuterPointWidth();

		if (Double.isNaN(innerExtent))
			innerExtent = defaultInnerExtent;

		if (Double.isNaN(outerExtent))
			outerExtent = defaultOuterExtent;

		if (Double.isNaN(innerPointExtent))
		{
			// RECTANGLE, TRIANGLE and TRAPEZOID later replace this value with innerExtent.
			innerPointExtent = parameters.getNeedleShape() == LinearGraphNeedleShape.NEEDLE ? defaultNeedleInnerPointExtent : defaultInnerExtent;
		}

		if (Double.isNaN(outerPointExtent))
			outerPointExtent = defaultOuterExtent;

		if (Double.isNaN(outerBaseWidth))
			outerBaseWidth = defaultWidth;

		if (Double.isNaN(innerBaseWidth))
		{
			// A trapezoid narrows to half its outer base, so an outer width of 10 gives 5. This
			// reads the already-defaulted outerBaseWidth, so that value must be resolved first.
			innerBaseWidth = parameters.getNeedleShape() == LinearGraphNeedleShape.TRAPEZOID? outerBaseWidth * defaultTrapezoidInnerBaseWidthRatio : defaultWidth;
		}

		if (Double.isNaN(innerPointWidth))
			innerPointWidth = defaultWidth;

		if (Double.isNaN(outerPointWidth))
			outerPointWidth = defaultWidth;

		// For these shapes the point vertices share the base extents.
		switch (parameters.getNeedleShape())
		{
			case RECTANGLE:
			case TRIANGLE:
			case TRAPEZOID:
				outerPointExtent = outerExtent;
				innerPointExtent = innerExtent;
				break;
		}

		// Example with every field NaN and default width w: the points become (0.85, ±w), (0.45,
		// ±w) and (0.25, 0). That is a band of half-width w narrowing to a tip at 0.25.
		if (parameters.getNeedleShape() == LinearGraphNeedleShape.NEEDLE)
		{
			innerBaseWidth = 0;
			innerPointWidth = outerBaseWidth;
			outerPointWidth = outerBaseWidth;
			outerPointExtent = outerExtent;
		}

		if (parameters.getNeedleShape() == LinearGraphNeedleShape.TRIANGLE)
		{
			innerBaseWidth = 0;
			innerPointWidth = 0;
			outerPointWidth = outerBaseWidth;
		}

		if (parameters.getNeedleShape() == LinearGraphNeedleShape.TRAPEZOID)
		{
			innerPointWidth = innerBaseWidth;
			outerPointWidth = outerBaseWidth;
		}

		// Every width becomes the wider base, so inner 5 and outer 10 give 10 throughout.
		if (parameters.getNeedleShape() == LinearGraphNeedleShape.RECTANGLE)
		{
			innerBaseWidth = outerBaseWidth = innerPointWidth = outerPointWidth = Math.max(innerBaseWidth, outerBaseWidth);
		}

		// The resolved values are written into the shared object, and that same object is
		// returned.
		parameters.setInnerExtent(innerExtent);
		parameters.setOuterExtent(outerExtent);
		parameters.setInnerPointExtent(innerPointExtent);
		parameters.setOuterPointExtent(outerPointExtent);
		parameters.setInnerBaseWidth(innerBaseWidth);
		parameters.setOuterBaseWidth(outerBaseWidth);
		parameters.setInnerPointWidth(innerPointWidth);
		parameters.setOuterPointWidth(outerPointWidth);

		return parameters;
	}

	/**
	 * The cutout segments are reset here as well, although this class assigns them no points.
	 */
	private void resetFrame(LinearGraphNeedleFrame frame)
	{
		frame.getInnerBase().reset();
		frame.getInnerPoint().reset();
		frame.getFeature().reset();
		frame.getOuterPoint().reset();
		frame.getOuterBase().reset();
		frame.getOuterPointUnderside().reset();
		frame.getFeatureUnderside().reset();
		frame.getInnerPointUnderside().reset();
		frame.getCutout().reset();
		frame.getCutoutUnderside().reset();
	}
}

/*
 * Builds a linear gauge needle as eight two-point segments on a frame. prepareNeedle resets the
 * frame's segments and resolves the parameters: NaN values get defaults and each predefined shape
 * forces its own widths and extents, which are written back onto the parameter object. It then
 * lays out nine outline points and joins each consecutive pair into one segment. setParameters
 * must be called before prepareNeedle, and after a run the shared parameter object holds resolved
 * numbers instead of NaN.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Prepares the segments needed to render an linear needle.
 */
public class LinearGraphNeedlePreparer {
	
	/**
	 * Shared with getNeedleParameters, which overwrites its fields with the resolved values, so a
	 * later prepare sees no NaN and applies no defaults again.
	 */
	private LinearGraphNeedleParameters _parameters;
	
	/**
	 * Sets the parameters used to generate a linear needle.
	 * @param value The needle's layout parameters.
	 */
	public LinearGraphNeedleParameters setParameters(LinearGraphNeedleParameters value)
	{
		this._parameters = value;
		return value;
	}
	
	public LinearGraphNeedleParameters getParameters()
	{
		return this._parameters;
	}
	
	/**
	 * Prepares the segments that represent a linear gauge needle and sets them on the provided frame.
	 * @param frame The frame being prepared.
	 */
	public void prepareNeedle(LinearGraphNeedleFrame frame)
	{
		this.prepareNeedleHelper(frame);
	}

	private void prepareNeedleHelper(LinearGraphNeedleFrame frame)
	{
		// Resets all ten segments of the frame, including the two cutout segments that this method
		// never fills, before points are appended below.
		resetFrame(frame);
		LinearGraphNeedleParameters p = this.getNeedleParameters();

		// Extents are read after resolution, so they hold the unflipped values even for a
		// horizontal scale.
		frame.setNeedleStartExtent(p.getOuterExtent());
		frame.setNeedleEndExtent(p.getInnerExtent());
		// Needle width is the larger base width, starting from 0; for example, outer 4 and inner 2
		// give 4, and two negative widths leave 0.
		frame.setNeedleWidth(0);
		if (!Double.isNaN(p.getOuterBaseWidth())) frame.setNeedleWidth(Math.max(frame.getNeedleWidth(), p.getOuterBaseWidth()));
		if (!Double.isNaN(p.getInnerBaseWidth())) frame.setNeedleWidth(Math.max(frame.getNeedleWidth(), p.getInnerBaseWidth()));

		// Nine points close eight segments: segment i joins points i and i+1, and point 8 repeats
		// point 0 so the last segment returns to the start.
		int segmentsCount = 8;
		MorphSegment[] segments = new MorphSegment[segmentsCount];
		Point[] points = new Point[segmentsCount + 1];
		prepareSegmentsAndPoints(frame, segments, points, p);
		for (int i = 0; i < segmentsCount; i++)
		{
			List__1<Point> currPoints = segments[i].segmentPoints;
			currPoints.add(points[i]);
			currPoints.add(points[i + 1]);
		}
	}
	
	private void prepareSegmentsAndPoints(LinearGraphNeedleFrame frame, MorphSegment[] segments, Point[] segmentPoints, LinearGraphNeedleParameters p)
	{
		// Local copies let the horizontal flip below change extents without altering the parameter
		// object.
		double innerExtent = p.getInnerExtent(), outerExtent = p.getOuterExtent(), innerPointExtent = p.getInnerPointExtent(), outerPointExtent = p.getOuterPointExtent();

		// Horizontal scales put the extent on y as 1 - extent (0.85 becomes 0.15) and the width on
		// x; vertical scales put the extent on x and the width on y.
		if (p.getScaleOrientation() == LinearScaleOrientation.HORIZONTAL)
		{
			//flip the values of all relevant properties
			innerExtent = 1 - innerExtent;
			outerExtent = 1 - outerExtent;
			innerPointExtent = 1 - innerPointExtent;
			outerPointExtent = 1 - outerPointExtent;

			// Segment order must match the point order below; segment 0, the outer base, spans
			// points 0 and 1, from minus to plus the outer base width.
			segments[0] = frame.getOuterBase();
			segments[1] = frame.getOuterPoint();
			segments[2] = frame.getFeature();
			segments[3] = frame.getInnerPoint();
			segments[4] = frame.getInnerBase();
			segments[5] = frame.getInnerPointUnderside();
			segments[6] = frame.getFeatureUnderside();
			segments[7] = frame.getOuterPointUnderside();

			// Points run up one side from the outer base through the outer and inner points to the
			// inner base, then back down the mirrored side using negated widths.
			segmentPoints[0] = new Point(-1 * p.getOuterBaseWidth(), outerExtent);
			segmentPoints[1] = new Point(p.getOuterBaseWidth(), outerExtent);
			segmentPoints[2] = new Point(p.getOuterPointWidth(), outerPointExtent);
			segmentPoints[3] = new Point(p.getInnerPointWidth(), innerPointExtent);
			segmentPoints[4] = new Point(p.getInnerBaseWidth(), innerExtent);
			segmentPoints[5] = new Point(-1 * p.getInnerBaseWidth(), innerExtent);
			segmentPoints[6] = new Point(-1 * p.getInnerPointWidth(), innerPointExtent);
			segmentPoints[7] = new Point(-1 * p.getOuterPointWidth(), outerPointExtent);
			segmentPoints[8] = new Point(-1 * p.getOuterBaseWidth(), outerExtent);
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

			segmentPoints[0] = new Point(outerExtent, -1 * p.getOuterBaseWidth());
			segmentPoints[1] = new Point(outerExtent, p.getOuterBaseWidth());
			segmentPoints[2] = new Point(outerPointExtent, p.getOuterPointWidth());
			segmentPoints[3] = new Point(innerPointExtent, p.getInnerPointWidth());
			segmentPoints[4] = new Point(innerExtent, p.getInnerBaseWidth());
			segmentPoints[5] = new Point(innerExtent, -1 * p.getInnerBaseWidth());
			segmentPoints[6] = new Point(innerPointExtent, -1 * p.getInnerPointWidth());
			segmentPoints[7] = new Point(outerPointExtent, -1 * p.getOuterPointWidth());
			segmentPoints[8] = new Point(outerExtent, -1 * p.getOuterBaseWidth());
		}
	}

	@SuppressWarnings("incomplete-switch")
	private LinearGraphNeedleParameters getNeedleParameters()
	{
		LinearGraphNeedleParameters p = this.getParameters();

		//needle defaults
		final double defaultOuterExtent = 0.85;
		final double defaultInnerExtent = 0.25;
		final double defaultNeedleInnerPointExtent = 0.45;
		// Every width without a value falls back to this value from the parameters.
		final double defaultWidth = p.getDefaultWidth();
		final double defaultTrapezoidInnerBaseWidthRatio = 0.5;

		double innerExtent = p.getInnerExtent(), outerExtent = p.getOuterExtent(), innerPointExtent = p.getInnerPointExtent(), outerPointExtent = p.getOuterPointExtent(), innerBaseWidth = p.getInnerBaseWidth(), outerBaseWidth = p.getOuterBaseWidth(), innerPointWidth = p.getInnerPointWidth(), outerPointWidth = p.getOuterPointWidth();

		if (Double.isNaN(innerExtent)) innerExtent = defaultInnerExtent;
		if (Double.isNaN(outerExtent)) outerExtent = defaultOuterExtent;
		// Only NEEDLE defaults its inner point extent to 0.45; other shapes use the inner extent,
		// 0.25.
		if (Double.isNaN(innerPointExtent)) innerPointExtent = p.getNeedleShape() == LinearGraphNeedleShape.NEEDLE ? defaultNeedleInnerPointExtent : defaultInnerExtent;
		if (Double.isNaN(outerPointExtent)) outerPointExtent = defaultOuterExtent;
		if (Double.isNaN(outerBaseWidth)) outerBaseWidth = defaultWidth;
		// Relies on outerBaseWidth already being resolved on the line above; for example, a
		// TRAPEZOID with outer base 10 gets an inner base of 5.
		if (Double.isNaN(innerBaseWidth)) innerBaseWidth = p.getNeedleShape() == LinearGraphNeedleShape.TRAPEZOID ? outerBaseWidth * defaultTrapezoidInnerBaseWidthRatio : defaultWidth;
		if (Double.isNaN(innerPointWidth)) innerPointWidth = defaultWidth;
		if (Double.isNaN(outerPointWidth)) outerPointWidth = defaultWidth;

		// Pins the point rows onto the base rows for these three shapes; CUSTOM and NEEDLE keep
		// their point extents here.
		switch (p.getNeedleShape()) //enforce that the point extents match the base extents for these needle types.
		{
			case RECTANGLE:
			case TRIANGLE:
			case TRAPEZOID:
				outerPointExtent = outerExtent;
				innerPointExtent = innerExtent;
				break;
		}

		//apply the widths dictated by each predefined shape.
		if (p.getNeedleShape() == LinearGraphNeedleShape.NEEDLE)
		{
			// Zero inner base width ends the needle in a tip at the inner extent, while the inner
			// point extent is kept, so the taper runs from the inner point to that tip.
			innerBaseWidth = 0;
			innerPointWidth = outerBaseWidth;
			outerPointWidth = outerBaseWidth;
			outerPointExtent = outerExtent;
		}
		if (p.getNeedleShape() == LinearGraphNeedleShape.TRIANGLE)
		{
			// The triangle narrows from the full outer base width to zero at the inner extent.
			innerBaseWidth = 0;
			innerPointWidth = 0;
			outerPointWidth = outerBaseWidth;
		}
		if (p.getNeedleShape() == LinearGraphNeedleShape.TRAPEZOID)
		{
			// Sides stay straight because each point width equals the base width at the same
			// extent.
			innerPointWidth = innerBaseWidth;
			outerPointWidth = outerBaseWidth;
		}
		if (p.getNeedleShape() == LinearGraphNeedleShape.RECTANGLE)
		{
			// All four widths become the larger base width; for example, inner 3 and outer 5 give
			// 5 everywhere.
			innerBaseWidth = outerBaseWidth = innerPointWidth = outerPointWidth = Math.max(innerBaseWidth, outerBaseWidth);
		}
		// Writes the resolved values back so the caller reads the defaulted, shape-adjusted
		// numbers from the same object.
		p.setInnerExtent(innerExtent);
		p.setOuterExtent(outerExtent);
		p.setInnerPointExtent(innerPointExtent);
		p.setOuterPointExtent(outerPointExtent);
		p.setInnerBaseWidth(innerBaseWidth);
		p.setOuterBaseWidth(outerBaseWidth);
		p.setInnerPointWidth(innerPointWidth);
		p.setOuterPointWidth(outerPointWidth);
		return p;
	}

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

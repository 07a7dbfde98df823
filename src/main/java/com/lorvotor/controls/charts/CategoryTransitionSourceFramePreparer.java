/*
 * Builds the starting state of a category chart's transition-in animation by filling one
 * CategoryFrame from another, then attaching per-item speed modifiers. prepareSourceFrame is the
 * entry point. It resets the target frame's clip and lists and resolves AUTO mode and speed type
 * against the caller's fallbacks. It then dispatches to a preparer that copies the frame and sets
 * a clip (sweeps), pins one coordinate to a plot edge or the zero line (accordions, from-zero), or
 * collapses each bucket to its midpoint (expand). Finally it clears both frames' speed modifiers
 * and gives each item one modifier, written identically into parallel lists of both frames. Every
 * helper appends, so the clears must come first.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Random;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

/**
 * Stateless apart from the shared random generator, so one instance can prepare frames repeatedly;
 * results depend only on the arguments and the random draws.
 */
public class CategoryTransitionSourceFramePreparer
{
	public CategoryTransitionSourceFramePreparer()
	{
	}

	/**
	 * One generator per preparer, reused by every RANDOM preparation, so successive transitions
	 * get different draws.
	 */
	private Random _rand = new Random();
	/**
	 * Appends exactly count values to each list; with a count of zero both lists are left
	 * untouched.
	 */
	private void applyRandomSpeedModifiers(int count, CategoryTransitionInMode mode, DoubleList speedModifiers, DoubleList sourceSpeedModifiers)
	{
		if (0 == count)
			return;
		for (int i = 0; i < count; i++)
		{
			// Each modifier is drawn once in [1, 2) and added to both the frame and the source
			// frame, so an item keeps one speed through the transition.
			double modifier = _rand.nextDouble() + 1;
			speedModifiers.add(modifier);
			sourceSpeedModifiers.add(modifier);
		}
	}
	/**
	 * Gives each bucket a modifier of 2 minus a ratio in [0, 1], so buckets whose values sit near
	 * the origin get values near 2 and the farthest get 1. The ratio is the mean of the bucket's
	 * farthest and nearest finite distance from origin, divided by the largest distance g over all
	 * buckets. Example: origin 100, bucket A values 60 and 80 (distances 40 and 20, mean 30),
	 * bucket B value 40 (distance 60, so g is 60). A gets 2 - 30/60 = 1.5 and B gets 2 - 60/60 =
	 * 1.0.
	 */
	private void applyValueScaledSpeedModifiersFromBuckets(int count, double origin, CategoryTransitionInMode mode, List__1<float[]> targetBuckets, List__1<float[]> sourceBuckets, DoubleList speedModifiers, DoubleList sourceSpeedModifiers, AxisImplementation primaryAxis, AxisImplementation secondaryAxis, boolean horizontal, Rect plotArea)
	{
		if (0 == count)
			return;
		boolean valueAxisIsInverted = false;
		// Horizontal charts lay the value axis along x, so the inversion flag is taken from the
		// primary axis, which prepareSourceFrame passes as the value axis.
		if (horizontal)
			secondaryAxis = primaryAxis;
		if (secondaryAxis != null)
			valueAxisIsInverted = secondaryAxis.getIsInverted();
		double valueAxisMaxPixel = plotArea._bottom;
		double valueAxisMinPixel = plotArea._top;
		if (horizontal)
		{
			valueAxisMaxPixel = plotArea._right;
			valueAxisMinPixel = plotArea._left;
		}
		// The clamp below takes the min and max of the two ends, so the order chosen here decides
		// labels only, not the clamped range.
		if (valueAxisIsInverted)
		{
			valueAxisMaxPixel = plotArea._top;
			valueAxisMinPixel = plotArea._bottom;
			if (horizontal)
			{
				valueAxisMaxPixel = plotArea._left;
				valueAxisMinPixel = plotArea._right;
			}
		}
		// keep the origin inside the plot area's value range
		origin = Math.min(Math.max(origin, Math.min(valueAxisMinPixel, valueAxisMaxPixel)), Math.max(valueAxisMinPixel, valueAxisMaxPixel));
		// Largest finite distance from the origin over every value slot. It stays 0 when all slots
		// are non-finite or on the origin, and then every modifier becomes 1.
		double g = 0;
		for (int i = 0; i < count; i++)
		{
			// count comes from the frame that was built from these source buckets, so the indexes
			// line up.
			float[] f = sourceBuckets.inner[i];
			// Slot 0 is skipped; only slots from index 1 on hold values measured against the
			// origin.
			for (int j = 1; j < f.length; j++)
			{
				if (Double.isNaN(f[j]) || Double.isInfinite(f[j]))
					continue;
				g = Math.max(g, Math.abs(origin - f[j]));
			}
		}
		for (int i = 0; i < count; i++)
		{
			float[] f = sourceBuckets.inner[i];
			// Both extremes start from slot 1, so a bucket must have at least two slots. A
			// non-finite slot 1 makes d NaN through Math.max, which the check below turns into a
			// modifier of 1.
			double d = Math.abs(f[1] - origin);
			double e = Math.abs(f[1] - origin);
			for (int j = 1; j < f.length; j++)
			{
				if (Double.isNaN(f[j]) || Double.isInfinite(f[j]))
					continue;
				d = Math.max(Math.abs(f[j] - origin), d);
				e = Math.min(Math.abs(origin - f[j]), e);
			}
			// Midpoint between the nearest and farthest distance, so a bar spanning far from the
			// origin still counts as partly near.
			d += e;
			d /= 2;
			if (Double.isNaN(d) || g == 0)
				d = 1.0;
			else
				d /= g;
			speedModifiers.add(2 - d);
			sourceSpeedModifiers.add(2 - d);
		}
	}
	/**
	 * Same scheme as the bucket version, measuring each point's x (horizontal) or y distance from
	 * the origin against the largest such distance. Example: origin 200 with points at y 150 and y
	 * 100 gives g = 100 and modifiers 1.5 and 1.0.
	 */
	private void applyValueScaledSpeedModifiersFromPoints(int count, double origin, CategoryTransitionInMode mode, List__1<Point> targetPoints, List__1<Point> sourcePoints, DoubleList speedModifiers, DoubleList sourceSpeedModifiers, AxisImplementation primaryAxis, AxisImplementation secondaryAxis, boolean horizontal, Rect plotArea)
	{
		if (0 == count)
			return;
		boolean valueAxisIsInverted = false;
		if (horizontal)
			secondaryAxis = primaryAxis;
		if (secondaryAxis != null)
			valueAxisIsInverted = secondaryAxis.getIsInverted();
		double valueAxisMaxPixel = plotArea._bottom;
		double valueAxisMinPixel = plotArea._top;
		if (horizontal)
		{
			valueAxisMaxPixel = plotArea._right;
			valueAxisMinPixel = plotArea._left;
		}
		if (valueAxisIsInverted)
		{
			valueAxisMaxPixel = plotArea._top;
			valueAxisMinPixel = plotArea._bottom;
			if (horizontal)
			{
				valueAxisMaxPixel = plotArea._left;
				valueAxisMinPixel = plotArea._right;
			}
		}
		// keep the origin inside the plot area's value range
		origin = Math.min(Math.max(origin, Math.min(valueAxisMinPixel, valueAxisMaxPixel)), Math.max(valueAxisMinPixel, valueAxisMaxPixel));
		double g = 0;
		for (int i = 0; i < count; i++)
		{
			Point d = sourcePoints.inner[i];
			if (horizontal)
			{
				if (Double.isNaN(d.getX()) || Double.isInfinite(d.getX()))
					continue;
				g = Math.max(g, Math.abs(d.getX() - origin));
			}
			else
			{
				if (Double.isNaN(d.getY()) || Double.isInfinite(d.getY()))
					continue;
				g = Math.max(g, Math.abs(d.getY() - origin));
			}
		}
		for (int i = 0; i < count; i++)
		{
			Point d = sourcePoints.inner[i];
			double w = 0;
			double prop;
			if (horizontal)
			{
				// Non-finite coordinates, or all points at the origin, fall back to a ratio of 1
				// and so to a modifier of 1.
				if (Double.isNaN(d.getX()) || Double.isInfinite(d.getX()) || g == 0)
					prop = 1.0;
				else
				{
					w = Math.abs(d.getX() - origin);
					prop = (w / g);
				}
			}
			else
			{
				if (Double.isNaN(d.getY()) || Double.isInfinite(d.getY()) || g == 0)
					prop = 1.0;
				else
				{
					w = Math.abs(d.getY() - origin);
					prop = (w / g);
				}
			}
			prop = 2 - prop;
			speedModifiers.add(prop);
			sourceSpeedModifiers.add(prop);
		}
	}
	/**
	 * Same scheme applied to plain values, here the error bar sizes. Each value is measured
	 * against the clamped origin pixel in the same way as a coordinate.
	 */
	private void applyValueScaledSpeedModifiersFromDoubles(int count, double origin, CategoryTransitionInMode mode, DoubleList targetDoubles, DoubleList sourceDoubles, DoubleList speedModifiers, DoubleList sourceSpeedModifiers, AxisImplementation primaryAxis, AxisImplementation secondaryAxis, boolean horizontal, Rect plotArea)
	{
		if (0 == count)
			return;
		boolean valueAxisIsInverted = false;
		if (horizontal)
			secondaryAxis = primaryAxis;
		if (secondaryAxis != null)
			valueAxisIsInverted = secondaryAxis.getIsInverted();
		double valueAxisMaxPixel = plotArea._bottom;
		double valueAxisMinPixel = plotArea._top;
		if (horizontal)
		{
			valueAxisMaxPixel = plotArea._right;
			valueAxisMinPixel = plotArea._left;
		}
		if (valueAxisIsInverted)
		{
			valueAxisMaxPixel = plotArea._top;
			valueAxisMinPixel = plotArea._bottom;
			if (horizontal)
			{
				valueAxisMaxPixel = plotArea._left;
				valueAxisMinPixel = plotArea._right;
			}
		}
		// keep the origin inside the plot area's value range
		origin = Math.min(Math.max(origin, Math.min(valueAxisMinPixel, valueAxisMaxPixel)), Math.max(valueAxisMinPixel, valueAxisMaxPixel));
		double g = 0;
		for (int i = 0; i < count; i++)
		{
			double d = sourceDoubles.inner[i];
			if (Double.isNaN(d) || Double.isInfinite(d))
				continue;
			g = Math.max(g, Math.abs(d - origin));
		}
		for (int i = 0; i < count; i++)
		{
			double d = sourceDoubles.inner[i];
			double temp = 1;
			if (g != 0 && !Double.isNaN(d) && !Double.isInfinite(d))
				temp = (Math.abs(d - origin) / g);
			temp = 2 - temp;
			speedModifiers.add(temp);
			sourceSpeedModifiers.add(temp);
		}
	}
	/**
	 * Assigns modifiers that fall linearly with index, from 2 for the first item to 1 for the
	 * last. Example: count 3 gives proportions 0, 0.5 and 1, and so modifiers 2, 1.5 and 1.
	 */
	private void applyIndexScaledSpeedModifiers(int count, CategoryTransitionInMode mode, DoubleList speedModifiers, DoubleList sourceSpeedModifiers, AxisImplementation primaryAxis, AxisImplementation secondaryAxis, boolean horizontal, Rect plotArea)
	{
		if (0 == count)
			return;
		if (!horizontal)
			secondaryAxis = primaryAxis;
		if (secondaryAxis != null)
			secondaryAxis.getIsInverted();
		for (int i = 0; i < count; i++)
		{
			double prop = 1;
			// A single item would divide by count - 1 = 0, so it takes proportion 1 and a modifier
			// of 1.
			if (count == 1)
				prop = 1;
			else
				prop = (double)i / (double)(count - 1);
			double index = (1 - prop) + 1;
			speedModifiers.add(index);
			sourceSpeedModifiers.add(index);
		}
	}
	/**
	 * Copies everything, then flattens each bucket so that all its value slots sit at the midpoint
	 * of their own range, letting bars grow outward from their middles. Example: [c, 20, 80]
	 * becomes [c, 50, 50], keeping slot 0.
	 */
	private void prepareSourceFrameExpand(CategoryFrame frame, CategoryFrame sourceFrame)
	{
		frame.buckets.clear();
		frame.errorBuckets.clear();
		frame.markers.clear();
		frame.trend.clear();
		frame.errorBars.clear();
		frame.errorBarSizes.clear();
		// The copies are fresh arrays, so the in-place midpoint writes below never touch
		// sourceFrame's buckets.
		this.copyBucketList(frame.buckets, sourceFrame.buckets);
		this.copyFloatList(frame.errorBuckets, sourceFrame.errorBuckets);
		this.copyPointList(frame.markers, sourceFrame.markers);
		this.copyPointList(frame.trend, sourceFrame.trend);
		this.copyPointList(frame.errorBars, sourceFrame.errorBars);
		this.copyDoubleList(frame.errorBarSizes, sourceFrame.errorBarSizes);
		int bucketCount = frame.buckets.getCount();
		List__1<float[]> buckets = frame.buckets;
		for (int i = 0; i < bucketCount; i++)
		{
			float[] bucket = buckets.inner[i];
			float min = bucket[1];
			float max = bucket[1];
			// Range starts at slot 1 and covers every later slot; a bucket needs at least two
			// slots.
			for (int j = 2; j < bucket.length; j++)
			{
				min = Math.min(min, bucket[j]);
				max = Math.max(max, bucket[j]);
			}
			float mid = (min + max) / 2;
			for (int j = 1; j < bucket.length; j++)
			{
				bucket[j] = mid;
			}
		}
		int errorBarSizesCount = frame.errorBarSizes.getCount();
		DoubleList errorBarSizes = frame.errorBarSizes;
		// Error bars start at zero size and grow with the transition.
		for (int i = 0; i < errorBarSizesCount; i++)
			errorBarSizes.inner[i] = 0;
	}
	/**
	 * Data is copied unchanged; only the starting clip rectangle differs by direction, and the
	 * clip animation performs the reveal.
	 */
	private void prepareSourceFrameSweepFromLeftOrRight(CategoryFrame frame, CategoryFrame sourceFrame, boolean fromRight)
	{
		if (fromRight)
		{
			this.copyFrame(frame, sourceFrame);
			frame.setCustomClip(new Rect(1, 0, 0, 1));
		}
		else
		{
			this.copyFrame(frame, sourceFrame);
			frame.setCustomClip(new Rect(0, 0, 0, 1));
		}
	}
	/**
	 * Vertical counterpart of the left/right sweep: the data is a full copy and the direction
	 * lives only in the clip rectangle.
	 */
	private void prepareSourceFrameSweepFromTopOrBottom(CategoryFrame frame, CategoryFrame sourceFrame, boolean fromTop)
	{
		if (fromTop)
		{
			this.copyFrame(frame, sourceFrame);
			frame.setCustomClip(new Rect(0, 0, 1, 0));
		}
		else
		{
			this.copyFrame(frame, sourceFrame);
			frame.setCustomClip(new Rect(0, 1, 1, 0));
		}
	}
	/**
	 * Appends to the frame's lists after clearing them, so calling it twice does not duplicate
	 * entries.
	 */
	private void copyFrame(CategoryFrame frame, CategoryFrame sourceFrame)
	{
		frame.buckets.clear();
		frame.errorBuckets.clear();
		frame.markers.clear();
		frame.trend.clear();
		frame.errorBars.clear();
		frame.errorBarSizes.clear();
		this.copyBucketList(frame.buckets, sourceFrame.buckets);
		this.copyFloatList(frame.errorBuckets, sourceFrame.errorBuckets);
		this.copyPointList(frame.markers, sourceFrame.markers);
		this.copyPointList(frame.trend, sourceFrame.trend);
		this.copyPointList(frame.errorBars, sourceFrame.errorBars);
		this.copyDoubleList(frame.errorBarSizes, sourceFrame.errorBarSizes);
	}
	/**
	 * Replaces one coordinate of each point with value. isInverted with useXValue replaces x, and
	 * neither flag set also replaces x; the mixed cases replace y. The callers therefore always
	 * replace x for left/right and y for top/bottom, whatever the orientation.
	 */
	private void preparePointListFromValue(List__1<Point> sourceData, List__1<Point> originalData, boolean useXValue, double value, boolean isInverted)
	{
		int count = originalData.getCount();
		for (int i = 0; i < count; i++)
		{
			Point d = originalData.inner[i];
			if (isInverted)
				d = useXValue ? new Point(value, d.getY()) : new Point(d.getX(), value);
			else
				d = useXValue ? new Point(d.getX(), value) : new Point(value, d.getY());
			sourceData.add(d);
		}
	}
	private void copyPointList(List__1<Point> sourceList, List__1<Point> originalList)
	{
		int count = originalList.getCount();
		for (int i = 0; i < count; i++)
		{
			Point d = originalList.inner[i];
			// A new Point per entry keeps the two frames' marker lists independent.
			d = new Point(d.getX(), d.getY());
			sourceList.add(d);
		}
	}
	private void copyBucketList(List__1<float[]> sourceData, List__1<float[]> originalData)
	{
		int count = originalData.getCount();
		for (int i = 0; i < count; i++)
		{
			float[] bucket = originalData.inner[i];
			float[] copy = new float[bucket.length];
			for (int j = 0; j < copy.length; j++)
				copy[j] = bucket[j];
			sourceData.add(copy);
		}
	}
	/**
	 * isInverted keeps slot 0 and sets every value slot to value; otherwise only slot 0 is set and
	 * the value slots are kept. Left/right passes isHorizontal, so a horizontal chart pins its
	 * values to the edge while a vertical chart moves its category slot instead.
	 */
	private void prepareBucketListFromValue(List__1<float[]> sourceData, List__1<float[]> originalData, boolean isHorizontal, float value, boolean isInverted)
	{
		int count = originalData.getCount();
		for (int i = 0; i < count; i++)
		{
			float[] bucket = originalData.inner[i];
			float[] target = new float[bucket.length];
			if (isInverted)
			{
				target[0] = bucket[0];
				for (int j = 1; j < target.length; j++)
					target[j] = value;
			}
			else
			{
				target[0] = value;
				for (int j = 1; j < target.length; j++)
					target[j] = bucket[j];
			}
			sourceData.add(target);
		}
	}
	/**
	 * Error buckets keep their values unchanged in every positional mode.
	 */
	private void prepareFloatListFromValue(List__1<Float> sourceData, List__1<Float> originalData)
	{
		int count = originalData.getCount();
		for (int i = 0; i < count; i++)
		{
			float temp = originalData.inner[i];
			sourceData.add(temp);
		}
	}
	private void copyFloatList(List__1<Float> sourceData, List__1<Float> originalData)
	{
		int count = originalData.getCount();
		for (int i = 0; i < count; i++)
		{
			float temp = originalData.inner[i];
			sourceData.add(temp);
		}
	}
	private void copyDoubleList(DoubleList sourceData, DoubleList originalData)
	{
		int count = originalData.getCount();
		for (int i = 0; i < count; i++)
		{
			sourceData.add(originalData.inner[i]);
		}
	}
	/**
	 * Error bar sizes are copied unchanged, so they keep their full size in the accordion and
	 * from-zero modes.
	 */
	private void prepareDoubleListFromValue(DoubleList sourceData, DoubleList originalData, boolean isHorizontal, float value, boolean isInverted)
	{
		int count = originalData.getCount();
		for (int i = 0; i < count; i++)
		{
			sourceData.add(originalData.inner[i]);
		}
	}
	/**
	 * Pins the x-direction to the plot's right edge when fromRight, else to its left edge. The
	 * float casts match the bucket storage.
	 */
	private void prepareSourceFrameFromLeftOrRight(CategoryFrame frame, CategoryFrame sourceFrame, boolean fromRight, boolean isHorizontal, Rect plotArea)
	{
		double value = plotArea._right;
		if (!fromRight)
			value = plotArea._left;
		this.prepareBucketListFromValue(frame.buckets, sourceFrame.buckets, isHorizontal, (float)value, isHorizontal);
		this.prepareFloatListFromValue(frame.errorBuckets, sourceFrame.errorBuckets);
		this.preparePointListFromValue(frame.markers, sourceFrame.markers, isHorizontal, value, isHorizontal);
		this.preparePointListFromValue(frame.trend, sourceFrame.trend, isHorizontal, value, isHorizontal);
		this.preparePointListFromValue(frame.errorBars, sourceFrame.errorBars, isHorizontal, value, isHorizontal);
		this.prepareDoubleListFromValue(frame.errorBarSizes, sourceFrame.errorBarSizes, isHorizontal, (float)value, isHorizontal);
	}
	/**
	 * Mirrors left/right on the y-direction. The flipped flag makes vertical charts pin their
	 * value slots, while horizontal charts move their category slot.
	 */
	private void prepareSourceFrameFromTopOrBottom(CategoryFrame frame, CategoryFrame sourceFrame, boolean fromTop, boolean isHorizontal, Rect plotArea)
	{
		double value = plotArea._bottom;
		if (fromTop)
			value = plotArea._top;
		this.prepareBucketListFromValue(frame.buckets, sourceFrame.buckets, isHorizontal, (float)value, !isHorizontal);
		this.prepareFloatListFromValue(frame.errorBuckets, sourceFrame.errorBuckets);
		this.preparePointListFromValue(frame.markers, sourceFrame.markers, isHorizontal, value, !isHorizontal);
		this.preparePointListFromValue(frame.trend, sourceFrame.trend, isHorizontal, value, !isHorizontal);
		this.preparePointListFromValue(frame.errorBars, sourceFrame.errorBars, isHorizontal, value, !isHorizontal);
		this.prepareDoubleListFromValue(frame.errorBarSizes, sourceFrame.errorBarSizes, isHorizontal, (float)value, !isHorizontal);
	}
	/**
	 * Passes true as the inversion flag, so buckets keep slot 0 and all value slots start at the
	 * zero line. Points move only along the value direction: x when horizontal, y otherwise.
	 */
	private void prepareSourceFrameFromZero(CategoryFrame frame, CategoryFrame sourceFrame, float zero, boolean isHorizontal)
	{
		this.prepareBucketListFromValue(frame.buckets, sourceFrame.buckets, isHorizontal, zero, true);
		this.prepareFloatListFromValue(frame.errorBuckets, sourceFrame.errorBuckets);
		this.preparePointListFromValue(frame.markers, sourceFrame.markers, isHorizontal, zero, true);
		this.preparePointListFromValue(frame.trend, sourceFrame.trend, isHorizontal, zero, true);
		this.preparePointListFromValue(frame.errorBars, sourceFrame.errorBars, isHorizontal, zero, true);
		this.prepareDoubleListFromValue(frame.errorBarSizes, sourceFrame.errorBarSizes, isHorizontal, zero, true);
	}
	/**
	 * Fills frame from sourceFrame. zero yields the pixel position of the value zero line and is
	 * read only for FROMZERO and VALUESCALED. Any mode not listed below leaves frame's lists
	 * empty.
	 */
	public void prepareSourceFrame(CategoryFrame frame, CategoryFrame sourceFrame, boolean horizontal, AxisImplementation valueAxis, AxisImplementation categoryAxis, CategoryTransitionInMode transitionInMode, CategoryTransitionInMode transitionInModeActual, TransitionInSpeedType transitionInSpeedType, TransitionInSpeedType transitionInSpeedTypeActual, Func__1<Double> zero, Rect plotArea)
	{
		// Resets the clip so that a sweep clip from a previous call does not persist into
		// non-sweep modes.
		frame.setCustomClip(new Rect(0, 0, 1, 1));
		frame.buckets.clear();
		frame.errorBuckets.clear();
		frame.markers.clear();
		frame.trend.clear();
		frame.errorBars.clear();
		frame.errorBarSizes.clear();
		boolean valueAxisIsInverted = false;
		boolean categoryAxisIsInverted = false;
		if (categoryAxis != null)
			categoryAxisIsInverted = categoryAxis.getIsInverted();
		if (valueAxis != null)
			valueAxisIsInverted = valueAxis.getIsInverted();
		// An explicit mode always wins; AUTO defers to the caller-resolved transitionInModeActual.
		if (transitionInMode != CategoryTransitionInMode.AUTO)
			transitionInModeActual = transitionInMode;
		switch (transitionInModeActual)
		{
			case FROMZERO:
				this.prepareSourceFrameFromZero(frame, sourceFrame, (float)zero.invoke().doubleValue(), horizontal);
				break;
			case SWEEPFROMLEFT:
				this.prepareSourceFrameSweepFromLeftOrRight(frame, sourceFrame, false);
				break;
			case SWEEPFROMRIGHT:
				this.prepareSourceFrameSweepFromLeftOrRight(frame, sourceFrame, true);
				break;
			case SWEEPFROMTOP:
				this.prepareSourceFrameSweepFromTopOrBottom(frame, sourceFrame, true);
				break;
			case SWEEPFROMBOTTOM:
				this.prepareSourceFrameSweepFromTopOrBottom(frame, sourceFrame, false);
				break;
			case SWEEPFROMCENTER:
				this.copyFrame(frame, sourceFrame);
				frame.setCustomClip(new Rect(0.5, 0.5, 0, 0));
				break;
			case ACCORDIONFROMLEFT:
				this.prepareSourceFrameFromLeftOrRight(frame, sourceFrame, false, horizontal, plotArea);
				break;
			case ACCORDIONFROMRIGHT:
				this.prepareSourceFrameFromLeftOrRight(frame, sourceFrame, true, horizontal, plotArea);
				break;
			case ACCORDIONFROMTOP:
				this.prepareSourceFrameFromTopOrBottom(frame, sourceFrame, true, horizontal, plotArea);
				break;
			case ACCORDIONFROMBOTTOM:
				this.prepareSourceFrameFromTopOrBottom(frame, sourceFrame, false, horizontal, plotArea);
				break;
			case EXPAND:
				this.prepareSourceFrameExpand(frame, sourceFrame);
				break;
			// Axis-relative modes pick an edge by orientation. When horizontal, category-axis
			// modes work on top/bottom and value-axis modes on left/right, and otherwise the
			// reverse. The inversion flag passed chooses the edge, and each MAXIMUM case passes
			// its negation.
			case SWEEPFROMCATEGORYAXISMINIMUM:
				if (horizontal)
					this.prepareSourceFrameSweepFromTopOrBottom(frame, sourceFrame, categoryAxisIsInverted);
				else
					this.prepareSourceFrameSweepFromLeftOrRight(frame, sourceFrame, valueAxisIsInverted);
				break;
			case SWEEPFROMCATEGORYAXISMAXIMUM:
				if (horizontal)
					this.prepareSourceFrameSweepFromTopOrBottom(frame, sourceFrame, !categoryAxisIsInverted);
				else
					this.prepareSourceFrameSweepFromLeftOrRight(frame, sourceFrame, !valueAxisIsInverted);
				break;
			case SWEEPFROMVALUEAXISMINIMUM:
				if (horizontal)
					this.prepareSourceFrameSweepFromLeftOrRight(frame, sourceFrame, valueAxisIsInverted);
				else
					this.prepareSourceFrameSweepFromTopOrBottom(frame, sourceFrame, categoryAxisIsInverted);
				break;
			case SWEEPFROMVALUEAXISMAXIMUM:
				if (horizontal)
					this.prepareSourceFrameSweepFromLeftOrRight(frame, sourceFrame, !valueAxisIsInverted);
				else
					this.prepareSourceFrameSweepFromTopOrBottom(frame, sourceFrame, !categoryAxisIsInverted);
				break;
			case ACCORDIONFROMCATEGORYAXISMINIMUM:
				if (horizontal)
					this.prepareSourceFrameFromTopOrBottom(frame, sourceFrame, categoryAxisIsInverted, horizontal, plotArea);
				else
					this.prepareSourceFrameFromLeftOrRight(frame, sourceFrame, valueAxisIsInverted, horizontal, plotArea);
				break;
			case ACCORDIONFROMCATEGORYAXISMAXIMUM:
				if (horizontal)
					this.prepareSourceFrameFromTopOrBottom(frame, sourceFrame, !categoryAxisIsInverted, horizontal, plotArea);
				else
					this.prepareSourceFrameFromLeftOrRight(frame, sourceFrame, !valueAxisIsInverted, horizontal, plotArea);
				break;
			case ACCORDIONFROMVALUEAXISMINIMUM:
				if (horizontal)
					this.prepareSourceFrameFromLeftOrRight(frame, sourceFrame, valueAxisIsInverted, horizontal, plotArea);
				else
					this.prepareSourceFrameFromTopOrBottom(frame, sourceFrame, categoryAxisIsInverted, horizontal, plotArea);
				break;
			case ACCORDIONFROMVALUEAXISMAXIMUM:
				if (horizontal)
					this.prepareSourceFrameFromLeftOrRight(frame, sourceFrame, !valueAxisIsInverted, horizontal, plotArea);
				else
					this.prepareSourceFrameFromTopOrBottom(frame, sourceFrame, !categoryAxisIsInverted, horizontal, plotArea);
				break;
			default:
				break;
		}
		// Same resolution rule as the mode: explicit beats AUTO.
		if (transitionInSpeedType != TransitionInSpeedType.AUTO)
			transitionInSpeedTypeActual = transitionInSpeedType;
		// The apply helpers append to both frames, so both must be emptied first to keep each
		// modifier list exactly as long as its item list.
		frame.clearSpeedModifiers();
		sourceFrame.clearSpeedModifiers();
		switch (transitionInSpeedTypeActual)
		{
			case VALUESCALED:
				// The origin for value scaling is the same zero-line pixel used by FROMZERO.
				double d = zero.invoke().doubleValue();
				// Counts come from frame, which the mode switch built, and distances from
				// sourceFrame. The value axis goes in as primary and the category axis as
				// secondary.
				this.applyValueScaledSpeedModifiersFromBuckets(frame.buckets.getCount(), d, transitionInModeActual, frame.buckets, sourceFrame.buckets, frame.speedModifiers, sourceFrame.speedModifiers, valueAxis, categoryAxis, horizontal, plotArea);
				this.applyValueScaledSpeedModifiersFromPoints(frame.markers.getCount(), d, transitionInModeActual, frame.markers, sourceFrame.markers, frame.markerSpeedModifiers, sourceFrame.markerSpeedModifiers, valueAxis, categoryAxis, horizontal, plotArea);
				this.applyValueScaledSpeedModifiersFromPoints(frame.trend.getCount(), d, transitionInModeActual, frame.trend, sourceFrame.trend, frame.trendSpeedModifiers, sourceFrame.trendSpeedModifiers, valueAxis, categoryAxis, horizontal, plotArea);
				this.applyValueScaledSpeedModifiersFromPoints(frame.errorBars.getCount(), d, transitionInModeActual, frame.errorBars, sourceFrame.errorBars, frame.errorSpeedModifiers, sourceFrame.errorSpeedModifiers, valueAxis, categoryAxis, horizontal, plotArea);
				this.applyValueScaledSpeedModifiersFromDoubles(frame.errorBarSizes.getCount(), d, transitionInModeActual, frame.errorBarSizes, sourceFrame.errorBarSizes, frame.errorBarsSpeedModifiers, sourceFrame.errorBarsSpeedModifiers, valueAxis, categoryAxis, horizontal, plotArea);
				break;
			case INDEXSCALED:
				// Each list is indexed on its own, so markers, trend and error items each run from
				// 2 down to 1 independently.
				this.applyIndexScaledSpeedModifiers(frame.buckets.getCount(), transitionInModeActual, frame.speedModifiers, sourceFrame.speedModifiers, valueAxis, categoryAxis, horizontal, plotArea);
				this.applyIndexScaledSpeedModifiers(frame.markers.getCount(), transitionInModeActual, frame.markerSpeedModifiers, sourceFrame.markerSpeedModifiers, valueAxis, categoryAxis, horizontal, plotArea);
				this.applyIndexScaledSpeedModifiers(frame.trend.getCount(), transitionInModeActual, frame.trendSpeedModifiers, sourceFrame.trendSpeedModifiers, valueAxis, categoryAxis, horizontal, plotArea);
				this.applyIndexScaledSpeedModifiers(frame.errorBars.getCount(), transitionInModeActual, frame.errorSpeedModifiers, sourceFrame.errorSpeedModifiers, valueAxis, categoryAxis, horizontal, plotArea);
				this.applyIndexScaledSpeedModifiers(frame.errorBarSizes.getCount(), transitionInModeActual, frame.errorBarsSpeedModifiers, sourceFrame.errorBarsSpeedModifiers, valueAxis, categoryAxis, horizontal, plotArea);
				break;
			// Each list gets fresh, independent draws.
			case RANDOM:
				this.applyRandomSpeedModifiers(frame.buckets.getCount(), transitionInModeActual, frame.speedModifiers, sourceFrame.speedModifiers);
				this.applyRandomSpeedModifiers(frame.markers.getCount(), transitionInModeActual, frame.markerSpeedModifiers, sourceFrame.markerSpeedModifiers);
				this.applyRandomSpeedModifiers(frame.trend.getCount(), transitionInModeActual, frame.trendSpeedModifiers, sourceFrame.trendSpeedModifiers);
				this.applyRandomSpeedModifiers(frame.errorBars.getCount(), transitionInModeActual, frame.errorSpeedModifiers, sourceFrame.errorSpeedModifiers);
				this.applyRandomSpeedModifiers(frame.errorBarSizes.getCount(), transitionInModeActual, frame.errorBarsSpeedModifiers, sourceFrame.errorBarsSpeedModifiers);
				break;
			default:
				break;
		}
	}
}

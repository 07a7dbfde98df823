/*
 * Builds the starting frame for a category series' entry animation from its target frame, then
 * assigns per-item speed multipliers to both frames. prepareSourceFrame clears the previous
 * frame's lists and resolves AUTO mode and speed type to their defaults. It then calls a helper
 * that appends to the previous frame one entry per entry of the current frame: plain copies,
 * copies moved onto a viewport edge or a zero value, or copies paired with a collapsed clip. The
 * speed step then appends one modifier per item to matching previous and current lists, chosen by
 * index, by distance from zero, or at random. Every helper appends rather than replaces, so the
 * clears at the start and before the speed step must run first.
 */
package com.lorvotor.controls;

import java.util.Random;

class CategoryTransitionSourceFramePreparer
{
	public void prepareSourceFrame(
		CategoryFrame previousFrame, 
		CategoryFrame currentFrame, 
		boolean isVertical, 
		AxisImplementation xAxis, 
		AxisImplementation yAxis, 
		CategoryTransitionInMode mode, 
		CategoryTransitionInMode defaultMode, 
		TransitionInSpeedType speedType, 
		TransitionInSpeedType defaultSpeedType, 
		Func__1<Double> getZeroValue,
		Rect viewport)
	{
		// The clip is reset to Rect(0,0,1,1) before any case runs. Only the sweep cases replace
		// it, so accordion, zero and expand transitions keep this clip.
		previousFrame.setCustomClip(new Rect(0,0,1,1));
		// Every helper below appends to these lists, so they are emptied first. Without this,
		// entries from an earlier transition would remain and the counts would no longer match the
		// current frame. If the resolved mode matches no case, the previous frame keeps these
		// lists empty.
		previousFrame.buckets.clear();
		previousFrame.errorBuckets.clear();
		previousFrame.markers.clear();
		previousFrame.trend.clear();
		previousFrame.errorBars.clear();
		previousFrame.errorBarPositiveSizes.clear();
		previousFrame.errorBarNegativeSizes.clear();
		
		
		// A missing axis is treated as not inverted.
		boolean yAxisIsInverted = false;
		boolean xAxisIsInverted = false;

		if (yAxis != null)
			yAxisIsInverted = yAxis.getIsInverted();
		if (xAxis != null)
			xAxisIsInverted = xAxis.getIsInverted();

		// AUTO falls back to defaultMode; if that is also AUTO, no case below matches. A null mode
		// makes the enum switch throw NullPointerException.
		CategoryTransitionInMode transitionMode = mode;
		if (transitionMode == CategoryTransitionInMode.AUTO)
		{
			transitionMode = defaultMode;
		}

		switch (transitionMode)
		{
			case FROM_ZERO:
				// The zero value is narrowed to float for this mode; the value-scaled speed step
				// invokes getZeroValue again on its own.
				double zeroValue = getZeroValue.invoke();
				this.prepareSourceFrameFromZero(previousFrame, currentFrame, (float)zeroValue, isVertical);
				break;
			case ACCORDION_FROM_LEFT:
				this.prepareSourceFrameFromLeftOrRight(previousFrame, currentFrame, false, isVertical, viewport);
				break;
			case ACCORDION_FROM_TOP:
				this.prepareSourceFrameFromTopOrBottom(previousFrame, currentFrame, true, isVertical, viewport);
				break;
			case ACCORDION_FROM_BOTTOM:
				this.prepareSourceFrameFromTopOrBottom(previousFrame, currentFrame, false, isVertical, viewport);
				break;
			case ACCORDION_FROM_RIGHT:
				this.prepareSourceFrameFromLeftOrRight(previousFrame, currentFrame, true, isVertical, viewport);
				break;
			case SWEEP_FROM_LEFT:
				this.prepareSourceFrameSweepFromLeftOrRight(previousFrame, currentFrame, false);
				break;
			case SWEEP_FROM_RIGHT:
				this.prepareSourceFrameSweepFromLeftOrRight(previousFrame, currentFrame, true);
				break;
			case SWEEP_FROM_TOP:
				this.prepareSourceFrameSweepFromTopOrBottom(previousFrame, currentFrame, true);
				break;
			case SWEEP_FROM_BOTTOM:
				this.prepareSourceFrameSweepFromTopOrBottom(previousFrame, currentFrame, false);
				break;
			// The frame is copied unchanged and the clip shrinks to a zero-size rectangle at (.5,
			// .5).
			case SWEEP_FROM_CENTER:
				copyFrame(previousFrame, currentFrame);
				previousFrame.setCustomClip(new Rect(.5, .5, 0, 0));
				break;
			// The inversion flag is passed as isTop or isRight. An uninverted category axis
			// therefore starts from the bottom edge on vertical charts and from the left edge
			// otherwise; inversion flips the side.
			case ACCORDION_FROM_CATEGORY_AXIS_MINIMUM:
				if (isVertical)
				{
					this.prepareSourceFrameFromTopOrBottom(previousFrame, currentFrame, yAxisIsInverted, isVertical, viewport);
				}
				else
				{
					this.prepareSourceFrameFromLeftOrRight(previousFrame, currentFrame, xAxisIsInverted, isVertical, viewport);
				}
				break;
			// Each maximum case passes the negated flag, so it starts from the edge opposite its
			// matching minimum case.
			case ACCORDION_FROM_CATEGORY_AXIS_MAXIMUM:
				if (isVertical)
				{
					this.prepareSourceFrameFromTopOrBottom(previousFrame, currentFrame, !yAxisIsInverted, isVertical, viewport);
				}
				else
				{
					this.prepareSourceFrameFromLeftOrRight(previousFrame, currentFrame, !xAxisIsInverted, isVertical, viewport);
				}
				break;
			// Value-axis cases use the other direction: left/right with the x-axis flag for
			// vertical charts, and top/bottom with the y-axis flag otherwise.
			case ACCORDION_FROM_VALUE_AXIS_MINIMUM:
				if (isVertical)
				{
					this.prepareSourceFrameFromLeftOrRight(previousFrame, currentFrame, xAxisIsInverted, isVertical, viewport);
				}
				else
				{
					this.prepareSourceFrameFromTopOrBottom(previousFrame, currentFrame, yAxisIsInverted, isVertical, viewport);
				}
				break;
			case ACCORDION_FROM_VALUE_AXIS_MAXIMUM:
				if (isVertical)
				{
					this.prepareSourceFrameFromLeftOrRight(previousFrame, currentFrame, !xAxisIsInverted, isVertical, viewport);
				}
				else
				{
					this.prepareSourceFrameFromTopOrBottom(previousFrame, currentFrame, !yAxisIsInverted, isVertical, viewport);
				}
				break;
			// Sweep cases follow the same axis-to-edge mapping as the accordion cases. They copy
			// the frame and collapse its clip instead of moving values.
			case SWEEP_FROM_CATEGORY_AXIS_MINIMUM:
				if (isVertical)
				{
					this.prepareSourceFrameSweepFromTopOrBottom(previousFrame, currentFrame, yAxisIsInverted);
				}
				else
				{
					this.prepareSourceFrameSweepFromLeftOrRight(previousFrame, currentFrame, xAxisIsInverted);
				}
				break;
			case SWEEP_FROM_CATEGORY_AXIS_MAXIMUM:
				if (isVertical)
				{
					this.prepareSourceFrameSweepFromTopOrBottom(previousFrame, currentFrame, !yAxisIsInverted);
				}
				else
				{
					this.prepareSourceFrameSweepFromLeftOrRight(previousFrame, currentFrame, !xAxisIsInverted);
				}
				break;
			case SWEEP_FROM_VALUE_AXIS_MINIMUM:
				if (isVertical)
				{
					this.prepareSourceFrameSweepFromLeftOrRight(previousFrame, currentFrame, xAxisIsInverted);
				}
				else
				{
					this.prepareSourceFrameSweepFromTopOrBottom(previousFrame, currentFrame, yAxisIsInverted);
				}
				break;
			case SWEEP_FROM_VALUE_AXIS_MAXIMUM:
				if (isVertical)
				{
					this.prepareSourceFrameSweepFromLeftOrRight(previousFrame, currentFrame, !xAxisIsInverted);
				}
				else
				{
					this.prepareSourceFrameSweepFromTopOrBottom(previousFrame, currentFrame, !yAxisIsInverted);
				}
				break;
			case EXPAND:
				// Expand rebuilds the lists itself, starting from a copy of the current frame.
				this.prepareSourceFrameExpand(previousFrame, currentFrame);
				break;
		}

		// The speed type resolves AUTO the same way. A speed type that matches no case leaves both
		// frames with empty modifier lists.
		if (speedType == TransitionInSpeedType.AUTO)
		{
			speedType = defaultSpeedType;
		}

		// The apply methods append, so both frames' modifier lists are emptied first to keep
		// exactly one modifier per item.
		previousFrame.clearSpeedModifiers();
		currentFrame.clearSpeedModifiers();

		switch (speedType)
		{
			case INDEX_SCALED:
				// Counts come from the previous frame, which after the mode step holds one entry
				// per current entry. Error-bar size modifiers are sized by the positive sizes list
				// alone.
				this.applyIndexScaledSpeedModifiers(previousFrame.buckets.getCount(), transitionMode, previousFrame.speedModifiers, currentFrame.speedModifiers, xAxis, yAxis, isVertical, viewport);
				this.applyIndexScaledSpeedModifiers(previousFrame.markers.getCount(), transitionMode, previousFrame.markerSpeedModifiers, currentFrame.markerSpeedModifiers, xAxis, yAxis, isVertical, viewport);
				this.applyIndexScaledSpeedModifiers(previousFrame.trend.getCount(), transitionMode, previousFrame.trendSpeedModifiers, currentFrame.trendSpeedModifiers, xAxis, yAxis, isVertical, viewport);
				this.applyIndexScaledSpeedModifiers(previousFrame.errorBars.getCount(), transitionMode, previousFrame.errorSpeedModifiers, currentFrame.errorSpeedModifiers, xAxis, yAxis, isVertical, viewport);
				this.applyIndexScaledSpeedModifiers(previousFrame.errorBarPositiveSizes.getCount(), transitionMode, previousFrame.errorBarsSpeedModifiers, currentFrame.errorBarsSpeedModifiers, xAxis, yAxis, isVertical, viewport);
				break;
			case VALUE_SCALED: {
					// Each value-scaled call reads the current frame's values, so the modifiers
					// depend on where items end up, not where they start.
					double zeroVAlue = getZeroValue.invoke();
					this.applyValueScaledSpeedModifiersFromBuckets(previousFrame.buckets.getCount(), zeroVAlue, transitionMode, previousFrame.buckets, currentFrame.buckets, previousFrame.speedModifiers, currentFrame.speedModifiers, xAxis, yAxis, isVertical, viewport);
					this.applyValueScaledSpeedModifiersFromPoints(previousFrame.markers.getCount(), zeroVAlue, transitionMode, previousFrame.markers, currentFrame.markers, previousFrame.markerSpeedModifiers, currentFrame.markerSpeedModifiers, xAxis, yAxis, isVertical, viewport);
					this.applyValueScaledSpeedModifiersFromPoints(previousFrame.trend.getCount(), zeroVAlue, transitionMode, previousFrame.trend, currentFrame.trend, previousFrame.trendSpeedModifiers, currentFrame.trendSpeedModifiers, xAxis, yAxis, isVertical, viewport);
					this.applyValueScaledSpeedModifiersFromPoints(previousFrame.errorBars.getCount(), zeroVAlue, transitionMode, previousFrame.errorBars, currentFrame.errorBars, previousFrame.errorSpeedModifiers, currentFrame.errorSpeedModifiers, xAxis, yAxis, isVertical, viewport);
					this.applyValueScaledSpeedModifiersFromDoubles(previousFrame.errorBarPositiveSizes.getCount(), zeroVAlue, transitionMode, previousFrame.errorBarPositiveSizes, currentFrame.errorBarPositiveSizes, previousFrame.errorBarsSpeedModifiers, currentFrame.errorBarsSpeedModifiers, xAxis, yAxis, isVertical, viewport);
				}
				break;
			case RANDOM:
				// Each item gets a multiplier in [1, 2), shared by both frames.
				this.applyRandomSpeedModifiers(previousFrame.buckets.getCount(), transitionMode, previousFrame.speedModifiers, currentFrame.speedModifiers);
				this.applyRandomSpeedModifiers(previousFrame.markers.getCount(), transitionMode, previousFrame.markerSpeedModifiers, currentFrame.markerSpeedModifiers);
				this.applyRandomSpeedModifiers(previousFrame.trend.getCount(), transitionMode, previousFrame.trendSpeedModifiers, currentFrame.trendSpeedModifiers);
				this.applyRandomSpeedModifiers(previousFrame.errorBars.getCount(), transitionMode, previousFrame.errorSpeedModifiers, currentFrame.errorSpeedModifiers);
				this.applyRandomSpeedModifiers(previousFrame.errorBarPositiveSizes.getCount(), transitionMode, previousFrame.errorBarsSpeedModifiers, currentFrame.errorBarsSpeedModifiers);
				break;
		}
	}

	/**
	 * One generator is reused by every random-speed call on this preparer.
	 */
	private Random _rand = new Random();

	/**
	 * Each modifier is drawn once and added to both the previous and the current modifiers, so an
	 * item's start and end speeds match. An empty list returns at once and draws nothing from the
	 * shared Random.
	 */
	private void applyRandomSpeedModifiers(
		int count, 
		CategoryTransitionInMode transitionMode, 
		DoubleList previousModifiers, 
		DoubleList currentModifiers)
	{
		if (count == 0)
			return;
		for (int i = 0; i < count; i++)
		{
			double modifier = 1 + this._rand.nextDouble();
			previousModifiers.add(modifier);
			currentModifiers.add(modifier);
		}
	}

	private void applyValueScaledSpeedModifiersFromBuckets(
		int count, 
		double zeroValue, 
		CategoryTransitionInMode transitionMode, 
		List__1<float[]> previousBuckets, 
		List__1<float[]> currentBuckets, 
		DoubleList previousModifiers, 
		DoubleList currentModifiers, 
		AxisImplementation xAxis, 
		AxisImplementation yAxis, 
		boolean isVertical,
		Rect viewport)
	{
		// For an empty series both modifier lists are left untouched.
		if (count == 0)
			return;

		// The value axis is y unless the chart is vertical, in which case it is x.
		boolean isInverted = false;
		AxisImplementation valueAxis = yAxis;
		if (isVertical)
			valueAxis = xAxis;

		if (valueAxis != null)
			isInverted = valueAxis.getIsInverted();

		// The bounds are the viewport edges along the value direction: top and bottom normally,
		// left and right when vertical, swapped when the axis is inverted.
		double bound = viewport._bottom;
		double maxBound = viewport._bottom;
		double minBound = viewport._top;
		if (isVertical)
		{
			maxBound = viewport._right;
			minBound = viewport._left;
		}
		if (isInverted)
		{
			maxBound = viewport._top;
			minBound = viewport._bottom;
			if (isVertical)
			{
				maxBound = viewport._left;
				minBound = viewport._right;
			}
		}

		// zeroValue is clamped into the viewport span. Because the smaller and larger of the two
		// bounds are taken, inversion does not change the result. Example: top 0, bottom 100 and
		// zero 120 give 100.
		zeroValue = Math.max(zeroValue, Math.min(minBound, maxBound));
		zeroValue = Math.min(zeroValue, Math.max(minBound, maxBound));
		
		// bound becomes the largest distance from zero of any finite entry at index 1 or above
		// across all buckets; entry 0 is never scanned.
		bound = 0;

		for (int i = 0; i < count; i++)
		{
			float[] currentBucket = currentBuckets.inner[i];
			for (int j = 1; j < currentBucket.length; j++)
			{
				if (!Double.isNaN(currentBucket[j]) && !Double.isInfinite(currentBucket[j]))
				{
					bound = Math.max(bound, Math.abs(zeroValue - currentBucket[j]));
				}
			}
		}

		// For each bucket, mid is the average of the nearest and farthest entry distances from
		// zero, and p = mid / bound. Example: zero 50, entries 40 and 80, and bound 60 give
		// distances 10 and 30, mid 20, p 1/3, and a modifier of about 1.67.
		for (int i = 0; i < count; i++)
		{
			float[] currentBucket = currentBuckets.inner[i];
			double max = Math.abs(currentBucket[1] - zeroValue);
			double min = Math.abs(currentBucket[1] - zeroValue);
			for (int j = 1; j < currentBucket.length; j++)
			{
				if (!Double.isNaN(currentBucket[j]) && !Double.isInfinite(currentBucket[j]))
				{
					max = Math.max(Math.abs(currentBucket[j] - zeroValue), max);
					min = Math.min(Math.abs(currentBucket[j] - zeroValue), min);
				}
			}

			double mid = (max + min) / 2;
			double p;
			// A NaN mid or a zero bound gives p = 1, which means modifier 1.
			if (!Double.isNaN(mid) && bound != 0)
				p = mid / bound;
			else
				p = 1;

			// With 2 - p, items near zero get close to 2 and the farthest get 1. The same value
			// goes to both frames.
			previousModifiers.add(2 - p);
			currentModifiers.add(2 - p);
		}
	}


	private void applyValueScaledSpeedModifiersFromPoints(
			int count, 
			double zeroValue, 
			CategoryTransitionInMode transitionMode, 
			List__1<Point> previousPoints, 
			List__1<Point> currentPoints, 
			DoubleList previousModifiers, 
			DoubleList currentModifiers, 
			AxisImplementation xAxis, 
			AxisImplementation yAxis, 
			boolean isVertical,
			Rect viewport)
	{
		if (count == 0)
			return;
		
		boolean isInverted = false;
		AxisImplementation valueAxis = yAxis;
		if (isVertical)
			valueAxis = xAxis;

		if (valueAxis != null)
			isInverted = valueAxis.getIsInverted();

		double bound = viewport._bottom;
		double maxBound = viewport._bottom;
		double minBound = viewport._top;
		if (isVertical)
		{
			maxBound = viewport._right;
			minBound = viewport._left;
		}
		if (isInverted)
		{
			maxBound = viewport._top;
			minBound = viewport._bottom;
			if (isVertical)
			{
				maxBound = viewport._left;
				minBound = viewport._right;
			}
		}

		zeroValue = Math.max(zeroValue, Math.min(minBound, maxBound));
		zeroValue = Math.min(zeroValue, Math.max(minBound, maxBound));
		
		// bound is the largest finite distance from zero along the value coordinate, which is X
		// for vertical charts and Y otherwise.
		bound = 0;

		for (int i = 0; i < count; i++)
		{
			Point currentPoint = currentPoints.inner[i];
			if (isVertical)
			{
				if (!Double.isNaN(currentPoint.getX()) && !Double.isInfinite(currentPoint.getX()))
				{
					bound = Math.max(bound, Math.abs(currentPoint.getX() - zeroValue));
				}
			}
			else
			{
				if (!Double.isNaN(currentPoint.getY()) && !Double.isInfinite(currentPoint.getY()))
				{
					bound = Math.max(bound, Math.abs(currentPoint.getY() - zeroValue));
				}
			}
		}

		for (int i = 0; i < count; i++)
		{
			Point currentPoint = currentPoints.inner[i];
			double mid;
			if (isVertical)
				mid = currentPoint.getX();
			else
				mid = currentPoint.getY();

			double p;
			// Each point's p is its own distance divided by bound. NaN or infinite coordinates and
			// a zero bound give p = 1. Example: zero 0, bound 40 and Y 10 give p 0.25 and modifier
			// 1.75.
			if (!Double.isNaN(mid) && !Double.isInfinite(mid) && bound != 0)
				p = Math.abs(mid - zeroValue) / bound;
			else
				p = 1;

			previousModifiers.add(2 - p);
			currentModifiers.add(2 - p);
		}
	}


	private void applyValueScaledSpeedModifiersFromDoubles(
			int count, 
			double zeroValue, 
			CategoryTransitionInMode transitionMode, 
			DoubleList previousDoubles, 
			DoubleList currentDoubles, 
			DoubleList previousModifiers, 
			DoubleList currentModifiers, 
			AxisImplementation xAxis, 
			AxisImplementation yAxis, 
			boolean isVertical,
			Rect viewport)
	{
		if (count == 0)
			return;

		boolean isInverted = false;
		AxisImplementation valueAxis = yAxis;
		if (isVertical)
			valueAxis = xAxis;

		if (valueAxis != null)
			isInverted = valueAxis.getIsInverted();

		double bound = viewport._bottom;
		double maxBound = viewport._bottom;
		double minBound = viewport._top;
		if (isVertical)
		{
			maxBound = viewport._right;
			minBound = viewport._left;
		}
		if (isInverted)
		{
			maxBound = viewport._top;
			minBound = viewport._bottom;
			if (isVertical)
			{
				maxBound = viewport._left;
				minBound = viewport._right;
			}
		}

		zeroValue = Math.max(zeroValue, Math.min(minBound, maxBound));
		zeroValue = Math.min(zeroValue, Math.max(minBound, maxBound));
		
		bound = 0;

		// The same scheme runs on the raw size values, measuring each value's distance from the
		// clamped zero.
		for (int i = 0; i < count; i++)
		{
			double currentDouble = currentDoubles.inner[i];
			if (!Double.isNaN(currentDouble) && !Double.isInfinite(currentDouble))
			{
				bound = Math.max(bound, Math.abs(currentDouble - zeroValue));
			}
		}

		for (int i = 0; i < count; i++)
		{
			double currentDouble = currentDoubles.inner[i];
			double mid = currentDouble;

			double p;
			// If bound is 0, every modifier is 1.
			if (bound != 0 && !Double.isNaN(mid) && !Double.isInfinite(mid))
				p = Math.abs(mid - zeroValue) / bound;
			else
				p = 1;

			previousModifiers.add(2 - p);
			currentModifiers.add(2 - p);
		}
	}

	private void applyIndexScaledSpeedModifiers(
			int count, 
			CategoryTransitionInMode transitionMode, 
			DoubleList previousModifiers, 
			DoubleList currentModifiers, 
			AxisImplementation xAxis, 
			AxisImplementation yAxis, 
			boolean isVertical,
			Rect viewport)
	{
		if (count == 0)
			return;

		AxisImplementation indexAxis = xAxis;
		if (isVertical)
			indexAxis = yAxis;

		boolean isInverted = false;
		if (indexAxis != null)
			isInverted = indexAxis.getIsInverted();

		// Modifiers fall linearly from 2 for the first item to 1 for the last, whatever the
		// values. Example: count 5 gives 2, 1.75, 1.5, 1.25, 1. A single item gets p = 1, which
		// becomes 0, so its modifier is 1.
		for (int i = 0; i < count; i++)
		{
			double p;
			if (count == 1)
				p = 1;
			else
				p = (double)i / (count - 1);

			p = 1 - p;
			previousModifiers.add(1 + p);
			currentModifiers.add(1 + p);
		}
	}

	/**
	 * Copies the current frame, then collapses each bucket's entries from index 1 on to their
	 * midpoint and zeroes the error-bar sizes. Markers, trend and error bars stay at their copied
	 * positions.
	 */
	private void prepareSourceFrameExpand(CategoryFrame previousFrame, CategoryFrame currentFrame)
	{
		previousFrame.buckets.clear();
		previousFrame.errorBuckets.clear();
		previousFrame.markers.clear();
		previousFrame.trend.clear();
		previousFrame.errorBars.clear();
		previousFrame.errorBarPositiveSizes.clear();
		previousFrame.errorBarNegativeSizes.clear();

		this.copyBucketList(previousFrame.buckets, currentFrame.buckets);
		this.copyFloatList(previousFrame.errorBuckets, currentFrame.errorBuckets);
		this.copyPointList(previousFrame.markers, currentFrame.markers);
		this.copyPointList(previousFrame.trend, currentFrame.trend);
		this.copyPointList(previousFrame.errorBars, currentFrame.errorBars);
		this.copyDoubleList(previousFrame.errorBarPositiveSizes, currentFrame.errorBarPositiveSizes);
		this.copyDoubleList(previousFrame.errorBarNegativeSizes, currentFrame.errorBarNegativeSizes);

		int bucketsCount = previousFrame.buckets.getCount();
		List__1<float[]> buckets = previousFrame.buckets;
		for (int i = 0; i < bucketsCount; i++)
		{
			float[] currentBucket = buckets.inner[i];
			// min and max start at index 1, and entry 0 is kept. Example: {c, 10, 30} becomes {c,
			// 20, 20}. The edit is in place, which leaves the current frame alone because
			// copyBucketList gave the previous frame its own arrays.
			float min = currentBucket[1];
			float max = currentBucket[1];
			for (int j = 2; j < currentBucket.length; j++)
			{
				min = Math.min(min, currentBucket[j]);
				max = Math.max(max, currentBucket[j]);
			}

			float mid = (min + max) / 2F;
			for (int j = 1; j < currentBucket.length; j++)
			{
				currentBucket[j] = mid;
			}
		}


		// Both size lists are indexed by the positive list's count. They were both copied from the
		// current frame just above.
		int errorBarSizesCount = previousFrame.errorBarPositiveSizes.getCount();
		DoubleList errorBarPositiveSizes = previousFrame.errorBarPositiveSizes;
		DoubleList errorBarNegativeSizes = previousFrame.errorBarNegativeSizes;
		for (int i = 0; i < errorBarSizesCount; i++)
		{
			errorBarPositiveSizes.inner[i] = 0;
			errorBarNegativeSizes.inner[i] = 0;
		}

	}

	/**
	 * Values are copied unchanged, so only the clip tells the start from the end. Left and right
	 * differ only in the clip's first value, 0 or 1.
	 */
	private void prepareSourceFrameSweepFromLeftOrRight(CategoryFrame previousFrame, CategoryFrame currentFrame, boolean isRight)
	{
		if (isRight)
		{
			this.copyFrame(previousFrame, currentFrame);
			previousFrame.setCustomClip(new Rect(1, 0, 0, 1));
		}
		else
		{
			this.copyFrame(previousFrame, currentFrame);
			previousFrame.setCustomClip(new Rect(0, 0, 0, 1));
		}

	}

	/**
	 * Same as the left/right sweep, with the zero extent on the other axis. Top and bottom differ
	 * only in the clip's second value.
	 */
	private void prepareSourceFrameSweepFromTopOrBottom(CategoryFrame previousFrame, CategoryFrame currentFrame, boolean isTop)
	{
		if (isTop)
		{
			this.copyFrame(previousFrame, currentFrame);
			previousFrame.setCustomClip(new Rect(0, 0, 1, 0));
		}
		else
		{
			this.copyFrame(previousFrame, currentFrame);
			previousFrame.setCustomClip(new Rect(0, 1, 1, 0));
		}
	}

	/**
	 * Replaces every list of the previous frame with copies of the current frame's entries. The
	 * clip and the speed modifiers are left as they are.
	 */
	private void copyFrame(CategoryFrame previousFrame, CategoryFrame currentFrame)
	{
		previousFrame.buckets.clear();
		previousFrame.errorBuckets.clear();
		previousFrame.markers.clear();
		previousFrame.trend.clear();
		previousFrame.errorBars.clear();
		previousFrame.errorBarPositiveSizes.clear();
		previousFrame.errorBarNegativeSizes.clear();

		this.copyBucketList(previousFrame.buckets, currentFrame.buckets);
		this.copyFloatList(previousFrame.errorBuckets, currentFrame.errorBuckets);
		this.copyPointList(previousFrame.markers, currentFrame.markers);
		this.copyPointList(previousFrame.trend, currentFrame.trend);
		this.copyPointList(previousFrame.errorBars, currentFrame.errorBars);
		this.copyDoubleList(previousFrame.errorBarPositiveSizes, currentFrame.errorBarPositiveSizes);
		this.copyDoubleList(previousFrame.errorBarNegativeSizes, currentFrame.errorBarNegativeSizes);

	}

	/**
	 * Appends one new point per target point with one coordinate replaced by value. When
	 * isValueAxis is set, the value-axis coordinate is replaced (X when vertical, Y otherwise);
	 * when it is not, the other coordinate is. The left/right helper thus replaces X, and the
	 * top/bottom helper replaces Y.
	 */
	private void preparePointListFromValue(List__1<Point> sourceItems, List__1<Point> targetItems, boolean isVertical, double value, boolean isValueAxis)
	{
		int targetCount = targetItems.getCount();
		for (int i = 0; i < targetCount; i++)
		{
			Point currentPoint = targetItems.inner[i];
			Point sourcePoint;

			if (isValueAxis)
			{
				if (isVertical)
					sourcePoint = new Point(value, currentPoint.getY());
				else
					sourcePoint = new Point(currentPoint.getX(), value);
			}
			else
			{
				if (isVertical)
					sourcePoint = new Point(currentPoint.getX(), value);
				else
					sourcePoint = new Point(value, currentPoint.getY());
			}

			sourceItems.add(sourcePoint);
		}
	}

	/**
	 * Entries are read from targetItems and appended to sourceItems as new Point instances, so
	 * neither frame shares Point instances with the other.
	 */
	private void copyPointList(List__1<Point> sourceItems, List__1<Point> targetItems)
	{
		int targetCount = targetItems.getCount();
		for (int i = 0; i < targetCount; i++)
		{
			Point currentPoint = targetItems.inner[i];
			Point sourcePoint = new Point(currentPoint.getX(), currentPoint.getY());
			sourceItems.add(sourcePoint);
		}
	}

	/**
	 * Each bucket is copied element by element into a new array, so the in-place edits in expand
	 * stay in the previous frame.
	 */
	private void copyBucketList(List__1<float[]> sourceItems, List__1<float[]> targetItems)
	{
		int bucketsCount = targetItems.getCount();
		List__1<float[]> buckets = targetItems;
		List__1<float[]> sourceBuckets = sourceItems;
		for (int i = 0; i < bucketsCount; i++)
		{
			float[] currentBucket = buckets.inner[i];
			float[] sourceBucket = new float[currentBucket.length];
			for (int j = 0; j < sourceBucket.length; j++)
			{
				sourceBucket[j] = currentBucket[j];
			}

			sourceBuckets.add(sourceBucket);
		}
	}

	/**
	 * Entry 0 of each bucket is handled apart from the rest. With isValueAxis, entry 0 is kept and
	 * every later entry becomes value; otherwise entry 0 becomes value and the rest are kept.
	 * Example: {5, 10, 30} with value 0 gives {5, 0, 0} or {0, 10, 30}.
	 */
	private void prepareBucketListFromValue(List__1<float[]> sourceItems, List__1<float[]> targetItems, boolean isVertical, float value, boolean isValueAxis)
	{
		int bucketsCount = targetItems.getCount();
		List__1<float[]> buckets = targetItems;
		List__1<float[]> sourceBuckets = sourceItems;
		for (int i = 0; i < bucketsCount; i++)
		{
			float[] currentBucket = buckets.inner[i];
			float[] sourceBucket = new float[currentBucket.length];
			if (isValueAxis)
			{
				sourceBucket[0] = currentBucket[0];
				for (int j = 1; j < sourceBucket.length; j++)
				{
					sourceBucket[j] = value;
				}
			}
			else
			{
				sourceBucket[0] = value;
				for (int j = 1; j < sourceBucket.length; j++)
				{
					sourceBucket[j] = currentBucket[j];
				}
			}

			sourceBuckets.add(sourceBucket);
		}
	}

	/**
	 * Each entry is copied unchanged, so no mode moves the error buckets.
	 */
	private void prepareFloatListFromValue(List__1<Float> sourceItems, List__1<Float> targetItems)
	{
		int targetCount = targetItems.getCount();
		for (int i = 0; i < targetCount; i++)
		{
			float currentItem = targetItems.inner[i];
			sourceItems.add(currentItem);
		}
	}

	private void copyFloatList(List__1<Float> sourceItems, List__1<Float> targetItems)
	{
		int targetCount = targetItems.getCount();
		for (int i = 0; i < targetCount; i++)
		{
			float currentItem = targetItems.inner[i];
			sourceItems.add(currentItem);
		}
	}

	private void copyDoubleList(DoubleList sourceItems, DoubleList targetItems)
	{
		int targetCount = targetItems.getCount();
		for (int i = 0; i < targetCount; i++)
		{
			double currentItem = targetItems.inner[i];
			sourceItems.add(currentItem);
		}
	}


	/**
	 * Each size is appended unchanged, so accordion and zero transitions start error-bar sizes at
	 * their final values.
	 */
	private void prepareDoubleListFromValue(DoubleList sourceItems, DoubleList targetItems, boolean isVertical, float value, boolean isValueAxis)
	{
		int targetCount = targetItems.getCount();
		for (int i = 0; i < targetCount; i++)
		{
			double currentItem = targetItems.inner[i];
			sourceItems.add(currentItem);
		}
	}

	/**
	 * fromValue is the viewport's left or right edge. isValueAxis equals isVertical, so movement
	 * is always along X: for vertical charts the bucket entries from index 1 and the points' X
	 * move, and otherwise bucket entry 0 and the points' X move.
	 */
	private void prepareSourceFrameFromLeftOrRight(CategoryFrame previousFrame, CategoryFrame currentFrame, boolean isRight, boolean isVertical, Rect viewport)
	{
		double fromValue = viewport._right;
		if (!isRight)
			fromValue = viewport._left;

		boolean isValueAxis = false;
		if (isVertical)
			isValueAxis = true;

		this.prepareBucketListFromValue(previousFrame.buckets, currentFrame.buckets, isVertical, (float)fromValue, isValueAxis);
		this.prepareFloatListFromValue(previousFrame.errorBuckets, currentFrame.errorBuckets);
		this.preparePointListFromValue(previousFrame.markers, currentFrame.markers, isVertical, fromValue, isValueAxis);
		this.preparePointListFromValue(previousFrame.trend, currentFrame.trend, isVertical, fromValue, isValueAxis);
		this.preparePointListFromValue(previousFrame.errorBars, currentFrame.errorBars, isVertical, fromValue, isValueAxis);
		this.prepareDoubleListFromValue(previousFrame.errorBarPositiveSizes, currentFrame.errorBarPositiveSizes, isVertical, (float)fromValue, isValueAxis);
		this.prepareDoubleListFromValue(previousFrame.errorBarNegativeSizes, currentFrame.errorBarNegativeSizes, isVertical, (float)fromValue, isValueAxis);
	}

	/**
	 * fromValue is the top or bottom edge. isValueAxis is the opposite of isVertical, so movement
	 * is along Y: for horizontal charts the bucket entries from index 1 move, and for vertical
	 * charts entry 0 moves.
	 */
	private void prepareSourceFrameFromTopOrBottom(CategoryFrame previousFrame, CategoryFrame currentFrame, boolean isTop, boolean isVertical, Rect viewport)
	{
		double fromValue = viewport._bottom;
		if (isTop)
			fromValue = viewport._top;

		boolean isValueAxis = true;
		if (isVertical)
			isValueAxis = false;

		this.prepareBucketListFromValue(previousFrame.buckets, currentFrame.buckets, isVertical, (float)fromValue, isValueAxis);
		this.prepareFloatListFromValue(previousFrame.errorBuckets, currentFrame.errorBuckets);
		this.preparePointListFromValue(previousFrame.markers, currentFrame.markers, isVertical, fromValue, isValueAxis);
		this.preparePointListFromValue(previousFrame.trend, currentFrame.trend, isVertical, fromValue, isValueAxis);
		this.preparePointListFromValue(previousFrame.errorBars, currentFrame.errorBars, isVertical, fromValue, isValueAxis);
		this.prepareDoubleListFromValue(previousFrame.errorBarPositiveSizes, currentFrame.errorBarPositiveSizes, isVertical, (float)fromValue, isValueAxis);
		this.prepareDoubleListFromValue(previousFrame.errorBarNegativeSizes, currentFrame.errorBarNegativeSizes, isVertical, (float)fromValue, isValueAxis);
	}

	/**
	 * Moves every bucket entry from index 1 and every point's value coordinate to zeroValue. Entry
	 * 0 and the other coordinate are kept, so items start on the zero line.
	 */
	private void prepareSourceFrameFromZero(CategoryFrame previousFrame, CategoryFrame currentFrame, float zeroValue, boolean isVertical)
	{
		this.prepareBucketListFromValue(previousFrame.buckets, currentFrame.buckets, isVertical, zeroValue, true);
		this.prepareFloatListFromValue(previousFrame.errorBuckets, currentFrame.errorBuckets);
		this.preparePointListFromValue(previousFrame.markers, currentFrame.markers, isVertical, zeroValue, true);
		this.preparePointListFromValue(previousFrame.trend, currentFrame.trend, isVertical, zeroValue, true);
		this.preparePointListFromValue(previousFrame.errorBars, currentFrame.errorBars, isVertical, zeroValue, true);
		this.prepareDoubleListFromValue(previousFrame.errorBarPositiveSizes, currentFrame.errorBarPositiveSizes, isVertical, zeroValue, true);
		this.prepareDoubleListFromValue(previousFrame.errorBarNegativeSizes, currentFrame.errorBarNegativeSizes, isVertical, zeroValue, true);
	}
}

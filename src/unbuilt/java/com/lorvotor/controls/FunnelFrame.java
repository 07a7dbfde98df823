/*
 * Holds one animation frame of a funnel chart: label flags, the outer label width and a list of
 * slice infos. interpolate builds an in-between frame by writing into a frame the caller supplies.
 * It resizes that frame's slice list to the larger of the two input counts and blends slices
 * pairwise. Extra slices fade from or toward the last slice of the shorter frame.
 */
package com.lorvotor.controls;

class FunnelFrame 
{
	private boolean _innerLabelsShown;
	public boolean setInnerLabelsShown( boolean value)
	{
		return _innerLabelsShown = value;
	}
	public boolean getInnerLabelsShown()
	{
		return _innerLabelsShown;
	}
	
	private boolean _outerLabelsShown;
	public boolean setOuterLabelsShown( boolean value)
	{
		return _outerLabelsShown = value;
	}
	public boolean getOuterLabelsShown()
	{
		return _outerLabelsShown;
	}
	
	private boolean _outerAlignedLeft;
	public boolean setOuterAlignedLeft( boolean value)
	{
		return _outerAlignedLeft = value;
	}
	public boolean getOuterAlignedLeft()
	{
		return _outerAlignedLeft;
	}
	
	private SliceInfoList _slices;
	public SliceInfoList setSlices( SliceInfoList value)
	{
		return _slices = value;
	}
	public SliceInfoList getSlices()
	{
		return _slices;
	}
	
	private double _outerLabelWidth;
	public double setOuterLabelWidth( double value)
	{
		return _outerLabelWidth = value;
	}
	public double getOuterLabelWidth()
	{
		return _outerLabelWidth;
	}
	
	public FunnelFrame()
	{
		setSlices(new SliceInfoList());
	}
	
	public static void interpolate( FunnelFrame interpolatedFrame, FunnelFrame previousFrame, FunnelFrame nextFrame, double progress)
	{
		// Progress 0 yields the previous frame and 1 the next. For example, outer widths 100 and
		// 200 at progress 0.25 give 100*0.75 + 200*0.25 = 125.
		double complement = 1 - progress;
	
		// The boolean flags cannot be blended, so they take the next frame's values for the whole
		// transition.
		interpolatedFrame.setInnerLabelsShown(nextFrame.getInnerLabelsShown());
		interpolatedFrame.setOuterAlignedLeft(nextFrame.getOuterAlignedLeft());
		interpolatedFrame.setOuterLabelsShown(nextFrame.getOuterLabelsShown());
		interpolatedFrame.setOuterLabelWidth(previousFrame.getOuterLabelWidth() * complement + nextFrame.getOuterLabelWidth() * progress);
	
		// minCount is the previous frame's count and maxCount the next frame's; either one may be
		// the larger.
		int minCount = previousFrame.getSlices().getCount();
		int maxCount = nextFrame.getSlices().getCount();
	
		//ensure outputframe has enough slice infos. If it's been fading out, it can have more slices than we need for the next frame
		int count = (int)Math.max(minCount, maxCount);
	
		// After this check and the next one, the output list has exactly count entries. Any
		// entries appended here start as null, and the loops below overwrite every index from 0 to
		// count-1.
		if (interpolatedFrame.getSlices().getCount() < count)
		{
			SliceInfo[] newSlices = new SliceInfo[count - interpolatedFrame.getSlices().getCount()];
			interpolatedFrame.getSlices().insertRange(interpolatedFrame.getSlices().getCount(), newSlices);
		}
		if (interpolatedFrame.getSlices().getCount() > count)
		{
			//remove extra, previously faded out
			interpolatedFrame.getSlices().removeRange(count, interpolatedFrame.getSlices().getCount() - count);
		}
	
		// Indices present in both frames are blended directly, and each result is stored back at
		// the same index.
		for (int i = 0; i < Math.min(minCount, maxCount); i++)
		{
			interpolatedFrame.getSlices().set(i, SliceInfo.interpolate(
							interpolatedFrame.getSlices().get(i),
							previousFrame.getSlices().get(i),
							nextFrame.getSlices().get(i),
							progress, complement));
		}
	
		//fade in
		if (minCount < maxCount)
		{
			// New slices grow out of the previous frame's last slice, or out of a default
			// SliceInfo if the previous frame was empty. For example, going from 2 to 4 slices,
			// slices 2 and 3 start from previous slice 1.
			SliceInfo previousLast = minCount > 0 ? previousFrame.getSlices().get(minCount - 1) : new SliceInfo();
			for (int i = minCount; i < maxCount; i++)
			{
				interpolatedFrame.getSlices().set(i, SliceInfo.interpolate(
							interpolatedFrame.getSlices().get(i),
							previousLast,
							nextFrame.getSlices().get(i),
							progress, complement));
			}
		}
	
		//fade out
		if (minCount > maxCount)
		{
			// Vanishing slices shrink toward the next frame's last slice, or toward a default
			// SliceInfo if the next frame is empty. For example, going from 5 to 3 slices, slices
			// 3 and 4 move toward next slice 2.
			SliceInfo nextLast = maxCount > 0 ? nextFrame.getSlices().get(maxCount - 1) : new SliceInfo();
			for (int i = maxCount; i < minCount; i++)
			{
				interpolatedFrame.getSlices().set(i, SliceInfo.interpolate(
							interpolatedFrame.getSlices().get(i),
							previousFrame.getSlices().get(i),
							nextLast,
							progress, complement));
			}
		}
	}
}

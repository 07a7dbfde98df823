/*
 * List of slice records that finds which slice covers a vertical position. getByYValue reorders
 * the list by slice offset Y, binary-searches it and then sorts it back by index, so the list is
 * in index order only between calls.
 */
package com.lorvotor.controls;

class SliceInfoList extends List__1<SliceInfo>
{
	public SliceInfoList()
	{
		super(new TypeInfo(SliceInfo.class));
	}

	public void indexSort()
	{
		sort(new Func__3<SliceInfo,SliceInfo,Integer>()
		{
			@Override
			public Integer invoke(SliceInfo s1, SliceInfo s2)
			{
				if (s1.getIndex() < s2.getIndex())
					return -1;
				if (s1.getIndex() > s2.getIndex())
					return 1;
				return 0;
			}
		});
	}

	public void sortByY()
	{
		sort(new Func__3<SliceInfo,SliceInfo,Integer>()
		{
			@Override
			public Integer invoke(SliceInfo s1, SliceInfo s2)
			{
				if (s1.getSlice().getOffset().getY() < s2.getSlice().getOffset().getY())
					return -1;
				if (s1.getSlice().getOffset().getY() > s2.getSlice().getOffset().getY())
					return 1;
				return 0;
			}
		});
	}

	class YValueHolder {
		public double yValue;
	};

	/**
	 * Returns the index stored in the matching record, not its list position, or -1 when no slice
	 * span holds yValue. The search needs spans that do not overlap and that rise with offset Y.
	 */
	public int getByYValue(double yValue)
	{
		YValueHolder holder = new YValueHolder();
		holder.yValue = yValue;

		sortByY();

		int index = this.binarySearch(new SliceInfoUnaryComparison()
		{
			@Override
			public int invoke(SliceInfo si)
			{
				// A slice spans from its upper-left Y to its lower-left Y, both shifted by its
				// offset Y; a value on either edge counts as inside.
				if (holder.yValue < si.getSlice().getUpperLeft().getY() + si.getSlice().getOffset().getY())
					return -1;
				if (holder.yValue > si.getSlice().getLowerLeft().getY() + si.getSlice().getOffset().getY())
					return 1;
				return 0;
			}
		});

		if (index >= 0)
			index = ((SliceInfo)inner[index]).getIndex();
		else
			index = -1;

		// restore the order by index
		indexSort();

		return index >= 0 ? index : -1;
	}

	private int binarySearch(SliceInfoUnaryComparison comparisonFunction)
	{
		int currMin = 0;
		int currMax = this.getCount() - 1;
	
		while (currMin <= currMax)
		{
			int currMid = currMin + ((currMax - currMin) >> 1);
	
			int compResult = comparisonFunction.invoke((SliceInfo)inner[currMid]);
			if (compResult < 0)
			{
				currMax = currMid - 1;
			}
			else if (compResult > 0)
			{
				currMin = currMid + 1;
			}
			else
			{
				return currMid;
			}
		}
	
		// On a miss, returns the bitwise complement of the insertion point, which is always
		// negative: insertion point 2 gives -3.
		return ~currMin;
	}
}

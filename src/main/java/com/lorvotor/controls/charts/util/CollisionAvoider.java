package com.lorvotor.controls.charts.util;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

/** 
 * Class used for detecting collisions among rectangles. 
 */
public class CollisionAvoider  implements IDetectsCollisions 
{
	/**
	 * Rects accepted so far, ordered by ascending right edge.
	 */
	private List__1<Rect> rects;

	public CollisionAvoider()
	{
		this.rects = new List__1<Rect>(new TypeInfo(Rect.class));
	}

	/** 
	 * Try to add the specified rect if it does not collide with any of the rects added so far. 
	 * @param rect The rect to try and add. 
	 * @return True if the rect was added; false if it collides with an existing rect. 
	 */
	public boolean tryAdd(Rect rect)
	{
		// Scans from the rect with the largest right edge downward; the list is kept sorted by
		// right edge, so once the new rect starts past an existing right edge no earlier rect can
		// overlap it and the scan stops.
		for (int i = rects.getCount() - 1;i >= 0;i--)
		{
			if (rect._left > rects.inner[i]._right)
				break;


			if (rects.inner[i].intersectsWith(rect))
				return false;
		}

		// Appending keeps the list sorted only when the new right edge is at least the current
		// maximum; otherwise the list is re-sorted after the add.
		if (rects.getCount() != 0 && !(rect._right >= rects.inner[rects.getCount() - 1]._right))
		{
			rects.add(rect);
			final Func__3<Rect, Rect, Integer> compareByRight = new Func__3<Rect, Rect, Integer>()
			{
				public Integer invoke(Rect rect1, Rect rect2)
				{
					// Comparator by right edge; signum turns the double difference into -1, 0 or 1
					// without the truncation a plain int cast would cause for gaps under 1.
					return (int)Math.signum(rect1._right - rect2._right);
				}
			};
			rects.sort(compareByRight);
		}
		else
		{
			rects.add(rect);
		}

		return true;
	}

	public void clear()
	{
		rects.clear();
	}

}

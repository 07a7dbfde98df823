/*
 * Admits a rectangle only if it overlaps none already admitted; admitted rectangles stay sorted by
 * right edge so tryAdd can stop scanning early.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

public class CollisionAvoider implements IDetectsCollisions
{
	public boolean tryAdd(Rect rc)
	{
		// Walks from the largest right edge down; once rc starts past a rect's right edge, all
		// earlier rects end further left and cannot overlap.
		for (int i = rects.getCount() - 1; i >= 0; i--)
			if (rc._left > rects.getItem(i)._right)
				break;
			else if (rects.getItem(i).intersectsWith(rc))
				return false;
		
		if (rects.getCount() == 0 || rc._right >= rects.getItem(rects.getCount() - 1)._right)
			rects.add(rc);
		else
		{
			rects.add(rc);
			// keep the rects ordered by their right edge
			rects.sort(new Func__3<Rect, Rect, Integer>() {
	public Integer invoke(Rect lhs, Rect rhs)
	{
		return (int)Math.signum(lhs._right - rhs._right);
	}
});
		}
		
		return true;
	}
	public void clear()
	{
		rects.clear();
	}
	
	private List__1<Rect> rects = new List__1<Rect>(new TypeInfo(Rect.class));
}

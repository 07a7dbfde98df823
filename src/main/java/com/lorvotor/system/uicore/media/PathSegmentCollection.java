/*
 * Observable list of PathSegment items; the TypeInfo passed to the base constructor records that
 * element type.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

public class PathSegmentCollection extends ObservableCollection__1<PathSegment>
{
	public PathSegmentCollection()
	{
		super(new TypeInfo(PathSegment.class));
	}
}

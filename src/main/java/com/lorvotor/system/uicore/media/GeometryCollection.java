/*
 * Observable list of Geometry, registering Geometry's TypeInfo with the base as the element type.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

public class GeometryCollection extends ObservableCollection__1<Geometry>
{
	public GeometryCollection()
	{
		super(new TypeInfo(Geometry.class));
	}
}

/*
 * Observable list of Double, passing Double's TypeInfo to the base as the element type.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

public class DoubleCollection extends ObservableCollection__1<Double>
{
	public DoubleCollection()
	{
		super(new TypeInfo(Double.class));
	}
}

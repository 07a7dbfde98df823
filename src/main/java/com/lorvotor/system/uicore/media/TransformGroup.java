package com.lorvotor.system.uicore.media;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

/**
 * Transforms applied one after the other, in list order.
 */
public class TransformGroup extends Transform
{
	/**
	 * Created once and only exposed through the getter; callers edit this list in place, and list
	 * order is application order.
	 */
	private ObservableCollection__1<Transform> _children = new ObservableCollection__1<Transform>(new TypeInfo(Transform.class));
	public ObservableCollection__1<Transform> getChildren()
	{
		return _children;
	}
}

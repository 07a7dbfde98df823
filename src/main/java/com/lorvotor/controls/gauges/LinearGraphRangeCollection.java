package com.lorvotor.controls.gauges;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

/**
 * A collection of XamLinearGraphRange objects describing the valued ranges within a linear graph.
 */
public class LinearGraphRangeCollection extends ObservableCollection__1<XamLinearGraphRangeImplementation>
{
	// Methods
	/**
	 * Initializes a new instance of the LinearGraphRangeCollection class.
	 */
	public LinearGraphRangeCollection()
	{
		// The element type is passed explicitly because Java generics are erased at runtime.
		// Elements are implementation objects, not LinearGraphRange wrappers.
		super(new TypeInfo(XamLinearGraphRangeImplementation.class));
	}

}

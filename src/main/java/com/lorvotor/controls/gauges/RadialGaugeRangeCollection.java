/*
 * An observable collection of range implementation objects that hands their runtime class to the
 * base class through a TypeInfo.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

public class RadialGaugeRangeCollection extends ObservableCollection__1<XamRadialGaugeRangeImplementation> {

	public RadialGaugeRangeCollection() {
		super(new TypeInfo(XamRadialGaugeRangeImplementation.class)); }

}

/*
 * Column-series supporting calculation that hands a SupportingCalculationStrategy target, with its
 * type info, to the generic base; the second constructor also forwards the supported argument
 * names.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IList__1;

public class ColumnSupportingCalculation extends SupportingCalculation__1<SupportingCalculationStrategy>
{
	public ColumnSupportingCalculation(SupportingCalculationStrategy __target)
	{
			super(new TypeInfo(SupportingCalculationStrategy.class), __target);

	}

	public ColumnSupportingCalculation(SupportingCalculationStrategy _target, IList__1<String> supportedArgumentNames)
	{
			super(new TypeInfo(SupportingCalculationStrategy.class), _target, supportedArgumentNames);

	}

}

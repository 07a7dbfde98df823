/*
 * Wraps a column-values strategy as a supporting calculation tagged with the strategy's type info.
 * The second constructor also hands basedOn, a list of strings, to the base class.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IList__1;

public  class  DataSourceSupportingCalculation extends SupportingCalculation__1<ProvideColumnValuesStrategy>
{
	public DataSourceSupportingCalculation(ProvideColumnValuesStrategy strategy)
	{
		super(new TypeInfo(ProvideColumnValuesStrategy.class), strategy);
	}

	public DataSourceSupportingCalculation(ProvideColumnValuesStrategy strategy, IList__1<String> basedOn)
	{
		super(new TypeInfo(ProvideColumnValuesStrategy.class), strategy, basedOn);
	}
}

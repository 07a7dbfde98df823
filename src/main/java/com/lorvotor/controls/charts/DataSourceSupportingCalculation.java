package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IList__1;

///<summary>
/// Supporting calculation whose values are provided by a column values strategy.
///</summary>
public class DataSourceSupportingCalculation extends SupportingCalculation__1<ProvideColumnValuesStrategy>
{
	public DataSourceSupportingCalculation(ProvideColumnValuesStrategy getVal)
	{
		// The TypeInfo carries the generic argument to the base class, because Java erases it at
		// runtime.
		super(new TypeInfo(ProvideColumnValuesStrategy.class), getVal);
	}

	public DataSourceSupportingCalculation(ProvideColumnValuesStrategy getVal, IList__1<String> additionalValuesPaths)
	{
		super(new TypeInfo(ProvideColumnValuesStrategy.class), getVal, additionalValuesPaths);
	}
}

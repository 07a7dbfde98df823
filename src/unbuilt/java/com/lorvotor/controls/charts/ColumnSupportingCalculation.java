package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IList__1;

/**
Represents a calculation that can be added to series that support them.
*/
public class ColumnSupportingCalculation extends SupportingCalculation__1<SupportingCalculationStrategy>
{
	/**
	Initializes a new instance of the <see cref="ColumnSupportingCalculation"/> class.
	*/
	public ColumnSupportingCalculation(SupportingCalculationStrategy strategy)
	{
		// The type info is passed so the generic base knows the strategy type at run time.
		super(new TypeInfo(SupportingCalculationStrategy.class), strategy);
	}


	/**
	Initializes a new instance of the <see cref="ColumnSupportingCalculation"/> class, using the given list of names it is based on.
	 	@param strategy The strategy that performs the calculation.
	 	@param basedOn The names the calculation is based on.
	*/
	public ColumnSupportingCalculation(SupportingCalculationStrategy strategy, IList__1<String> basedOn)
	{
		// basedOn lists the names this calculation depends on.
		super(new TypeInfo(SupportingCalculationStrategy.class), strategy, basedOn);
	}

}

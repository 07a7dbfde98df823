/*
 * Carries one financial calculation request to handlers: a position, a count, the data source and
 * the supporting calculations. All four are fixed by the constructor, because their setters are
 * private. Only the basedOn list has a public setter, so it is null until someone fills it in
 * after construction.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.EventArgs;
import com.lorvotor.system.collections.generic.IList__1;

public class FinancialEventArgs  extends EventArgs
{
	private int _position;
	private int setPosition(int value) { _position = value; return value; }
	public int getPosition() { return _position; }

	private int _count;
	private int setCount(int value) { _count = value; return value; }
	public int getCount() { return _count; }

	private FinancialCalculationDataSource _dataSource;
	private FinancialCalculationDataSource setDataSource(FinancialCalculationDataSource value) { _dataSource = value; return value; }
	public FinancialCalculationDataSource getDataSource() { return _dataSource; }

	private FinancialCalculationSupportingCalculations _supportingCalculations;
	private FinancialCalculationSupportingCalculations setSupportingCalculations(FinancialCalculationSupportingCalculations value) { _supportingCalculations = value; return value; }
	public FinancialCalculationSupportingCalculations getSupportingCalculations() { return _supportingCalculations; }

	/**
	 * No argument is checked here, so a null data source or null calculations are stored as given.
	 * Such a null only surfaces when a handler reads it.
	 */
	public FinancialEventArgs(int position, int count, FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		setPosition(position);
		setCount(count);
		setDataSource(dataSource);
		setSupportingCalculations(supportingCalculations);
	}

	private IList__1<String> _basedOn;
	public IList__1<String> setBasedOn(IList__1<String> value) { _basedOn = value; return value; }
	public IList__1<String> getBasedOn() { return _basedOn; }

}

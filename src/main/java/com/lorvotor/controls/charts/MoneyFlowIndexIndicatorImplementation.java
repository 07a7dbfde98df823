package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.MoneyFlowIndexIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

/*
	Implementation of the indicator which shows the money flow index for the underlying data.
*/
public class MoneyFlowIndexIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	// #region Constructor

	public MoneyFlowIndexIndicatorImplementation()
	{
		this.setDisplayType(IndicatorDisplayType.AREA);
	}

	// #endregion

	// #region Overrides

	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		// A new strategy object is created on each call; no strategy instance is cached here.
		return new MoneyFlowIndexIndicatorStrategy();
	}

	@Override
	protected Class<?> getStyleKeyType()
	{
		return MoneyFlowIndexIndicatorImplementation.class;
	}

	// #endregion

	// #region Properties

	public int setPeriod(int value)
	{
		setValue(MoneyFlowIndexIndicatorImplementation.periodProperty, value);
		return value;
	}

	/**
	Gets or sets the number of data points to use in the calculation of the indicator.
	*/
	public int getPeriod()
	{
		// The stored value is boxed; the cast assumes the property only ever holds an Integer.
		return (int) ((Integer) this.getValue(MoneyFlowIndexIndicatorImplementation.periodProperty));
	}

	public static DependencyProperty periodProperty = createPeriodProperty(14, MoneyFlowIndexIndicatorImplementation.class);

	// #endregion

	// #region Period override

	@Override
	protected int periodOverride()
	{
		// Feeds the user period into the base calculation, so changing Period changes the data
		// points the strategy uses.
		return getPeriod();
	}

	// #endregion
}

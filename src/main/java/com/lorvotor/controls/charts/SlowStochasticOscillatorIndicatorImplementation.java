/*
 * Holds the settings of the slow stochastic oscillator. The constructor sets a blue trend line
 * that uses an exponential average with period 3. The indicator period is stored in a dependency
 * property whose default is 14. periodOverride hands that period to the base class, and
 * getCalculationStrategy builds a new strategy object each time it is called.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.SlowStochasticOscillatorIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.media.Brush;

public class SlowStochasticOscillatorIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	public SlowStochasticOscillatorIndicatorImplementation()
	{
		setTrendLineBrush(new Object() {
		    public Brush invoke() {
		        Brush result = new Brush();
		        result.setFill("Blue");
		        return result;
		    }
		}.invoke());
		setTrendLineType(TrendLineType.EXPONENTIALAVERAGE);
		setTrendLinePeriod(3);
	}

	/**
	* Get the calculation strategy this indicator will use.
	*
	* @return The calculation strategy for this indicator.
	*/
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		return new SlowStochasticOscillatorIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType()
	{
		return SlowStochasticOscillatorIndicatorImplementation.class;
	}

/**
 * Identifies the <see cref="Period"/> property.
*/

    public static DependencyProperty periodProperty = createPeriodProperty(14, SlowStochasticOscillatorIndicatorImplementation.class);

	/**
	* Gets or sets the period used by the indicator.
	*/
	public int getPeriod()
	{
		// The cast unboxes the stored value, so the property must hold an Integer.
		return (Integer)this.getValue(SlowStochasticOscillatorIndicatorImplementation.periodProperty);
	}
	public int setPeriod(int value)
	{
		this.setValue(SlowStochasticOscillatorIndicatorImplementation.periodProperty, value);
		return value;
	}

	/**
	 * Gives the same value as getPeriod, which is 14 unless it was set.
	 */
	protected int periodOverride()
	{
		return this.getPeriod();
	}
}

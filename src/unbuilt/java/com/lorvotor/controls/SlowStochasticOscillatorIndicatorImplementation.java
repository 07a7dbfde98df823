/*
 * Configures a slow stochastic oscillator indicator. The constructor sets a blue
 * exponential-average trend line over 3 points, and the calculation comes from its strategy class.
 * The period is a dependency property created with 14, which periodOverride passes to the base
 * class.
 */
package com.lorvotor.controls;

class SlowStochasticOscillatorIndicatorImplementation extends com.lorvotor.controls.StrategyBasedIndicatorImplementation
{
	public SlowStochasticOscillatorIndicatorImplementation()
	{
		setTrendLineBrush(new Object(){
			public Brush invoke()
			{
				Brush brush = new Brush();
				brush.setFill("Blue");
				return brush;
			}
		}.invoke());
		setTrendLineType(TrendLineType.EXPONENTIAL_AVERAGE);
		setTrendLinePeriod(3);
	}

	@Override
	protected com.lorvotor.controls.IndicatorCalculationStrategy getCalculationStrategy( )
	{
		return new SlowStochasticOscillatorIndicatorStrategy();
	}

	@Override
	protected java.lang.Class<?> getStyleKeyType( )
	{
		return SlowStochasticOscillatorIndicatorImplementation.class;
	}

	public int setPeriod(int value)
	{
		setValue(periodProperty, value);
		return value;
	}

	public int getPeriod()
	{
		return ((Integer)getValue(periodProperty));
	}

	public static DependencyProperty periodProperty = createPeriodProperty(14, SlowStochasticOscillatorIndicatorImplementation.class);

	@Override
	protected int periodOverride( )
	{
		return getPeriod();
	}
}

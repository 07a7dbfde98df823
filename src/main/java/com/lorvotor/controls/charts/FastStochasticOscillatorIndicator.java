package com.lorvotor.controls.charts;

/** 
 Stochastic oscillator indicator which is widely used technical trading indicator. It shows a strength of a trend and helps trader to find out conditions of oversold/overbough price.
*/
public class FastStochasticOscillatorIndicator extends StrategyBasedIndicator
{
	/**
	 * The same instance is handed to the base class, so the typed getter and the base share one
	 * implementation object.
	 */
	private FastStochasticOscillatorIndicatorImplementation implementation;
	/** 
	 Internal implementation
	*/
	@Override
	public FastStochasticOscillatorIndicatorImplementation getImplementation()
	{
		return implementation;
	}
	/**
	 * The default constructor creates its own implementation; subclasses can supply a different
	 * one.
	 */
	public FastStochasticOscillatorIndicator()
	{
		this(new FastStochasticOscillatorIndicatorImplementation());
	}
	/** 
	 Creates an instance of FastStochasticOscillatorIndicator class.
	*/
	protected FastStochasticOscillatorIndicator(FastStochasticOscillatorIndicatorImplementation implementation)
	{
		super(implementation);
		this.implementation = implementation;
	}
	/** 
	 Gets or sets a period for the moving average.
	*/
	public int getPeriod()
	{
		return this.implementation.getPeriod();
	}
	public void setPeriod(int value)
	{
		this.implementation.setPeriod(value);
	}
}

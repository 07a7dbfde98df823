package com.lorvotor.controls.charts;

/**
 *The Average Directional Index(ADX) Indicator represents a single line that helps traders measure trend strength. 
When the ADX line is rising, market volatility is increasing. When the line is decreasing, 
market volatility is decreasing. If the ADX line duplicates the trend of the +DI and -DI lines, 
but with less amplitude, then pattern prices are in a longer Term phase. If ADX declines while the +DI 
and -DI lines remain close together, then the pattern prices are in a trading range. 
 */
public class AverageDirectionalIndexIndicator extends StrategyBasedIndicator
{

/**
 * Kept as the concrete type so getters need no cast; it is the object passed to super.
 */
private AverageDirectionalIndexIndicatorImplementation _implementation;
/**
 Gets the implementation object of the series
 
*/
@Override
public AverageDirectionalIndexIndicatorImplementation getImplementation()
{
	return this._implementation;
}

/**
 Creates a new series
 
*/
public AverageDirectionalIndexIndicator()
{
	this(new AverageDirectionalIndexIndicatorImplementation());
}

/**
 Creates a new series
 @param implementation Implementation object
*/
protected AverageDirectionalIndexIndicator(AverageDirectionalIndexIndicatorImplementation implementation)
{
	super(implementation);
	this._implementation = implementation;
}

/**
	Returns period
*/
public int getPeriod()
{
	// Read straight from the implementation; nothing is cached here.
	return this._implementation.getPeriod();
}

/**
	Sets period
*/
public void setPeriod(int value)
{
	// Forwarded without a range check here, so zero or negative values reach the implementation
	// unchanged.
	this._implementation.setPeriod(value);
}
}

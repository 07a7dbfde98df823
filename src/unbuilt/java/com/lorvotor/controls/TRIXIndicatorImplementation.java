/*
 * Configures a TRIX indicator drawn as a line, with a blue simple-average trend line of period 9,
 * and supplies a TRIXIndicatorStrategy for the calculation.
 */
package com.lorvotor.controls;

class TRIXIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	public TRIXIndicatorImplementation()
	{
		super();
		setDisplayType(IndicatorDisplayType.LINE);

		Brush brush = new Brush();
		brush.setFill("Blue");
		setTrendLineBrush(brush);
		setTrendLineType(TrendLineType.SIMPLE_AVERAGE);
		setTrendLinePeriod(9);

	}
	/**
	 * A new strategy object is created on each call.
	 */
	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		return new TRIXIndicatorStrategy();
	}
	
    @Override
    protected Class<?> getStyleKeyType() {
		return TRIXIndicatorImplementation.class;
	}
	
    public int setPeriod(int value)
    {
        setValue(TRIXIndicatorImplementation.periodProperty, value);
        return value;
    }

    public int getPeriod()
    {
        return (Integer) getValue(TRIXIndicatorImplementation.periodProperty);
    }

	/**
	 * The period is a dependency property created with a default of 15, and periodOverride hands
	 * it to the base class.
	 */
	public static DependencyProperty periodProperty = createPeriodProperty(15, TRIXIndicatorImplementation.class);
		
		@Override
	protected int periodOverride()
	{
		return getPeriod();
	}
}

package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.MovingAverageConvergenceDivergenceIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.media.Brush;

/**
Implementation of the indicator which shows the moving average convergence/divergence (MACD) for the underlying data.
	The signal line is drawn as an exponential average trend line.
*/
public class MovingAverageConvergenceDivergenceIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	// #region Constructor

	public MovingAverageConvergenceDivergenceIndicatorImplementation()
	{
		// Defaults give the signal line a blue exponential average over 9 points, matching the
		// signal period default.
		Brush brush = new Brush();
		brush.setFill("Blue");
		this.setTrendLineBrush(brush);
		this.setTrendLineType(TrendLineType.EXPONENTIALAVERAGE);
		this.setTrendLinePeriod(9);
	}

	// #endregion

	// #region Overrides

	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		return new MovingAverageConvergenceDivergenceIndicatorStrategy();
	}

	@Override
	protected Class<?> getStyleKeyType()
	{
		return MovingAverageConvergenceDivergenceIndicatorImplementation.class;
	}

	// #endregion

	// #region Properties

	public int setShortPeriod(int value)
	{
		setValue(MovingAverageConvergenceDivergenceIndicatorImplementation.shortPeriodProperty, value);
		return value;
	}

	/**
	Gets or sets the short period.

		This determines how many data points to include to calculate the indicator.
		This period is shorter than the <see cref="LongPeriod" />
	*/
	public int getShortPeriod()
	{
		return (int) ((Integer) this.getValue(MovingAverageConvergenceDivergenceIndicatorImplementation.shortPeriodProperty));
	}

	/**
	 * Default short period is 10; with the long default of 30 the two lines differ by 20 points of
	 * history.
	 */
	public static DependencyProperty shortPeriodProperty = createShortPeriodProperty(10, MovingAverageConvergenceDivergenceIndicatorImplementation.class);

	// #endregion

	// #region ShortPeriod Override

	@Override
	protected int shortPeriodOverride()
	{
		return this.getShortPeriod();
	}

	// #endregion

	// #region Properties - LongPeriod

	public int setLongPeriod(int value)
	{
		// Not validated against the short period; a long period below the short one is stored as
		// given.
		setValue(MovingAverageConvergenceDivergenceIndicatorImplementation.longPeriodProperty, value);
		return value;
	}

	/**
	Gets or sets the long period.

		This determines how many data points to include to calculate the indicator.
		This period is longer than the <see cref="ShortPeriod" />
	*/
	public int getLongPeriod()
	{
		return (int) ((Integer) this.getValue(MovingAverageConvergenceDivergenceIndicatorImplementation.longPeriodProperty));
	}

	public static DependencyProperty longPeriodProperty = createLongPeriodProperty(30, MovingAverageConvergenceDivergenceIndicatorImplementation.class);

	// #endregion

	// #region LongPeriod Override

	@Override
	protected int longPeriodOverride()
	{
		return this.getLongPeriod();
	}

	// #endregion

	// #region Properties - SignalPeriod

	public static final String SignalPeriodPropertyName = "SignalPeriod";

	public int setSignalPeriod(int value)
	{
		setValue(MovingAverageConvergenceDivergenceIndicatorImplementation.signalPeriodProperty, value);
		return value;
	}

	/**
	Gets or sets the signal period.

		This determines how many data points to include to calculate the trend line for the indicator.
		It is used as the trend line period.
	*/
	public int getSignalPeriod()
	{
		return (int) ((Integer) this.getValue(MovingAverageConvergenceDivergenceIndicatorImplementation.signalPeriodProperty));
	}

	/**
	 * Built with an explicit name because no dedicated signal period factory is used, unlike short
	 * and long.
	 */
	public static DependencyProperty signalPeriodProperty = createPeriodPropertyHelper(9, MovingAverageConvergenceDivergenceIndicatorImplementation.class, MovingAverageConvergenceDivergenceIndicatorImplementation.SignalPeriodPropertyName);

	// #endregion

	// #region SignalPeriod (override)

	@Override
	protected int trendPeriodOverride()
	{
		// Supplies the signal period as the trend line period, so setting SignalPeriod overrides
		// the trend period of 9 set in the constructor.
		return this.getSignalPeriod();
	}

	// #endregion
}

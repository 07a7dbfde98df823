/*
 * Holds the helper calculations passed to financial indicator code. It has four column-level
 * calculations, four data-source-level averages, and three function values for building Double
 * sequences and adjusting single doubles. Each field is plain mutable state with no default, so a
 * getter returns null until its setter has run. Callers must set whatever the calculation they run
 * will read. Every setter returns the value it stored, so a caller can assign and use it in one
 * expression.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.collections.generic.IEnumerable__1;

public class FinancialCalculationSupportingCalculations
{
	/**
	 * _eMA, _sMA, _sTDEV and _movingSum all share the ColumnSupportingCalculation type. Passing
	 * one to the wrong setter still compiles, so the setter name is the only thing that tells them
	 * apart.
	 */
	private ColumnSupportingCalculation _eMA;
	public ColumnSupportingCalculation setEMA(ColumnSupportingCalculation value) { _eMA = value; return value; }
	public ColumnSupportingCalculation getEMA() { return _eMA; }

	private ColumnSupportingCalculation _sMA;
	public ColumnSupportingCalculation setSMA(ColumnSupportingCalculation value) { _sMA = value; return value; }
	public ColumnSupportingCalculation getSMA() { return _sMA; }

	private ColumnSupportingCalculation _sTDEV;
	public ColumnSupportingCalculation setSTDEV(ColumnSupportingCalculation value) { _sTDEV = value; return value; }
	public ColumnSupportingCalculation getSTDEV() { return _sTDEV; }

	private ColumnSupportingCalculation _movingSum;
	public ColumnSupportingCalculation setMovingSum(ColumnSupportingCalculation value) { _movingSum = value; return value; }
	public ColumnSupportingCalculation getMovingSum() { return _movingSum; }

	/**
	 * The four oscillator averages are DataSourceSupportingCalculation rather than column
	 * calculations, and they come in short and long pairs for volume and for price. Nothing here
	 * checks that both halves of a pair are set.
	 */
	private DataSourceSupportingCalculation _shortVolumeOscillatorAverage;
	public DataSourceSupportingCalculation setShortVolumeOscillatorAverage(DataSourceSupportingCalculation value) { _shortVolumeOscillatorAverage = value; return value; }
	public DataSourceSupportingCalculation getShortVolumeOscillatorAverage() { return _shortVolumeOscillatorAverage; }

	private DataSourceSupportingCalculation _longVolumeOscillatorAverage;
	public DataSourceSupportingCalculation setLongVolumeOscillatorAverage(DataSourceSupportingCalculation value) { _longVolumeOscillatorAverage = value; return value; }
	public DataSourceSupportingCalculation getLongVolumeOscillatorAverage() { return _longVolumeOscillatorAverage; }

	private DataSourceSupportingCalculation _shortPriceOscillatorAverage;
	public DataSourceSupportingCalculation setShortPriceOscillatorAverage(DataSourceSupportingCalculation value) { _shortPriceOscillatorAverage = value; return value; }
	public DataSourceSupportingCalculation getShortPriceOscillatorAverage() { return _shortPriceOscillatorAverage; }

	private DataSourceSupportingCalculation _longPriceOscillatorAverage;
	public DataSourceSupportingCalculation setLongPriceOscillatorAverage(DataSourceSupportingCalculation value) { _longPriceOscillatorAverage = value; return value; }
	public DataSourceSupportingCalculation getLongPriceOscillatorAverage() { return _longPriceOscillatorAverage; }

	/**
	 * _toEnumerableRange takes a Func__2 that maps an Integer index to a Double, plus two Integer
	 * arguments, and yields an IEnumerable__1 of Double. How the two integers bound the result is
	 * decided by whatever function is stored.
	 */
	private Func__4<Func__2<Integer,Double>,Integer,Integer,IEnumerable__1<Double>> _toEnumerableRange;
	public Func__4<Func__2<Integer,Double>,Integer,Integer,IEnumerable__1<Double>> setToEnumerableRange(Func__4<Func__2<Integer,Double>,Integer,Integer,IEnumerable__1<Double>> value) { _toEnumerableRange = value; return value; }
	public Func__4<Func__2<Integer,Double>,Integer,Integer,IEnumerable__1<Double>> getToEnumerableRange() { return _toEnumerableRange; }

	/**
	 * _toEnumerable has the same shape with a single Integer: an index-to-Double function and one
	 * Integer go in, and a Double sequence comes out.
	 */
	private Func__3<Func__2<Integer,Double>,Integer,IEnumerable__1<Double>> _toEnumerable;
	public Func__3<Func__2<Integer,Double>,Integer,IEnumerable__1<Double>> setToEnumerable(Func__3<Func__2<Integer,Double>,Integer,IEnumerable__1<Double>> value) { _toEnumerable = value; return value; }
	public Func__3<Func__2<Integer,Double>,Integer,IEnumerable__1<Double>> getToEnumerable() { return _toEnumerable; }

	/**
	 * _makeSafe maps one Double to another Double, and the stored function alone decides which
	 * inputs it changes.
	 */
	private Func__2<Double,Double> _makeSafe;
	public Func__2<Double,Double> setMakeSafe(Func__2<Double,Double> value) { _makeSafe = value; return value; }
	public Func__2<Double,Double> getMakeSafe() { return _makeSafe; }

}

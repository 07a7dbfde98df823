package com.lorvotor;

import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;

/**
 * Supplies the sizes of a series' error bars and reports when they change.
 */
public interface IErrorBarCalculator
{
	/**
	 * The calculator's kind; getItemColumn supplies values for the DATA kind.
	 */
	ErrorBarCalculatorType getCalculatorType();

	/**
	 * True when the error bars stand at one fixed position given by getPosition.
	 */
	boolean hasConstantPosition();

	double getPosition();

	/**
	 * The error bar size that does not depend on the data value.
	 */
	double getIndependentValue();

	/**
	 * The error bar size for the given data value.
	 */
	double getDependentValue(double value);

	/**
	 * The column holding the error values of a DATA calculator.
	 */
	IFastItemColumn__1<Double> getItemColumn();

	/**
	 * Returns the value set, as a C# assignment expression does.
	 */
	EventHandler__1<EventArgs> setChanged(EventHandler__1<EventArgs> value);

	EventHandler__1<EventArgs> getChanged();
}

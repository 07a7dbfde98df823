/*
 * Computes the %K stochastic value for each row: where the close sits between the lowest low and
 * the highest high of the last period rows, scaled to 0–100. provideStream produces the values
 * lazily through a hand-written state-machine enumerator, and its loop variables live in a
 * ProvideStreamState object. calculateIndicator drains that stream into the indicator column in
 * order. The stream yields one value per indicator row.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.StreamingIndicatorCalculationStrategy;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the %K indicator.
// </summary>
public class PercentKCalculationStrategy extends StreamingIndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.add("HighColumn");
		basedOn.add("LowColumn");
		basedOn.add("CloseColumn");
		return basedOn;
	}

	/** 
	Fills the indicator column with the values of the stream.
	*/
    @Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
        int index = 0;
        // Values are written in stream order starting at row 0. The stream stops when the
        // indicator column's count is reached, so the index stays inside the column as long as
        // that count does not change during the loop.
        IEnumerator__1<Double> enumerator = provideStream(dataSource, supportingCalculations).getEnumerator();
        while (enumerator.moveNext())
        {
            double value = enumerator.getCurrent();
            dataSource.getIndicatorColumn().setItem(index++, value);
        }
        return true;
	}

    /**
     * Holds the enumerator's locals (loop index i, window start ago, running extremes, inner index
     * j) so that they survive between moveNext calls.
     */
    class ProvideStreamState
    {
        public int period;
        public IList__1<Double> highColumn;
        public IList__1<Double> lowColumn;
        public int i;
        public int ago;
        public double highestHigh;
        public double lowestLow;
        public int j;
        public FinancialCalculationDataSource dataSource;
        public FinancialCalculationSupportingCalculations supportingCalculations;
    }

    /** 
	Provides the %K values as a stream.
	*/
    @Override
    public IEnumerable__1<Double> provideStream(final FinancialCalculationDataSource dataSource, final FinancialCalculationSupportingCalculations supportingCalculations)
    {
        // Each getEnumerator call creates its own ProvideStreamState, so two enumerations of the
        // same stream do not share progress. The data source is read only once moveNext runs.
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
        {
            @Override
            public IEnumerator__1<Double> getEnumerator()
            {
                // The state captured during enumerating.
                final ProvideStreamState closure = new ProvideStreamState();

                // Save captured variables into closure.
                closure.dataSource = dataSource;
                closure.supportingCalculations = supportingCalculations;

                // The state of the enumeration.
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
                {
                    // The state of the mode being represented by the loops in the method.
                    public int state = 0;

                    // The current result returned to the caller during enumeration.
                    public Double current;

                    @Override
                    public Object getCurrentObject()
                    {
                        // Before the first successful moveNext, current is still null.
                        return current;
                    }
                    
                    // Supplies the current value at each iteration to the caller.
                    @Override
                    public Double getCurrent()
                    {
                        return current;
                    }

                    // Advances to the next value; returns false when there are no more.
                    @Override
                    public boolean moveNext()
                    {
                        // State 0 reads the period and columns and moves to 1. State 1 yields one
                        // %K per call while rows remain. State -1 means finished. The loop repeats
                        // only when a state changes without returning.
                        while (true)
                        {
                            switch (state)
                            {
                                case -1:
                                    return false;
                                case 0: // start
                                    closure.period = closure.dataSource.getPeriod();
                                    closure.highColumn = closure.dataSource.getHighColumn();
                                    closure.lowColumn = closure.dataSource.getLowColumn();
                                    closure.i = 0;

                                    state = 1;
                                    break;

                                case 1: // Loop over every point.
                                    // The count is read on each call, so the stream's length
                                    // follows the indicator column, not the high or low columns.
                                    if (closure.i < closure.dataSource.getIndicatorColumn().getCount())
                                    {
                                        // Search back through the period to get
                                        // the highest high and lowest low.
                                        closure.ago = Math.max(0, closure.i - closure.period + 1);
                                        // Starting from row i makes the window include the current
                                        // row, so the inner loop covers only ago to i - 1. With
                                        // period 14 at i = 20, ago is 7 and rows 7 to 20 (14 rows)
                                        // are scanned; early rows use a shorter window.
                                        closure.highestHigh = closure.highColumn.getItem(closure.i);
                                        closure.lowestLow = closure.lowColumn.getItem(closure.i);
                                        for (closure.j = closure.ago; closure.j < closure.i; closure.j++)
                                        {
                                            closure.highestHigh = Math.max(closure.highestHigh, closure.highColumn.getItem(closure.j));
                                            closure.lowestLow = Math.min(closure.lowestLow, closure.lowColumn.getItem(closure.j));
                                        }

                                        // Get the %K on the current point.
                                        double close = closure.dataSource.getCloseColumn().getItem(closure.i);
                                        // Example: highest 110, lowest 90 and close 105 give 15 /
                                        // 20 * 100 = 75. A flat window makes the denominator 0,
                                        // and that quotient goes to makeSafe.
                                        current = closure.supportingCalculations.getMakeSafe().<Double>invoke((close - closure.lowestLow) / (closure.highestHigh - closure.lowestLow) * 100.0);

                                        // Advancing i before returning makes the next call resume
                                        // at the following row while staying in state 1.
                                        closure.i++;
                                        return true;
                                    }

                                    // Setting -1 makes this call and every later one return false.
                                    state = -1;
                                    break;

                                default:
                                    return false;
                            }
                        }
                    }
                };
            }

            @Override
            public IEnumerator getEnumeratorObject() {
                // The non-generic accessor hands out a fresh enumerator in the same way.
                return getEnumerator();
            }
        };
    }
}

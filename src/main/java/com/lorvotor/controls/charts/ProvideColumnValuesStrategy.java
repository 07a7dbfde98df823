package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.system.collections.generic.IEnumerable__1;

// <summary>
// Implementations of this method define what column values should be provided from the data source.
// </summary>
// <param name="dataSource">FinancialCalculationDataSource object holding all column data.</param>
// <returns>An IEnumerable of type double.</returns>
public abstract class ProvideColumnValuesStrategy
        extends Delegate
{
    /**
     * This returns the column values drawn from the data source for a calculation.
     */
    public abstract IEnumerable__1<Double> invoke(FinancialCalculationDataSource dataSource);

    /**
     * Combine two Delegate.
     *
     * @param first
     *            The first delegate.
     * @param second
     *            The second delegate.
     *
     * @return The delegate that was created after the combination of the first delegate and the second
     *         delegate.
     */
    public Delegate combineCore(Delegate first, Delegate second)
    {
        ProvideColumnValuesStrategy firstStrategy = (ProvideColumnValuesStrategy) first;
        final ProvideColumnValuesStrategy secondStrategy = (ProvideColumnValuesStrategy) second;
        ProvideColumnValuesStrategy combined = new ProvideColumnValuesStrategy()
        {

            @SuppressWarnings("unchecked")
            public IEnumerable__1<Double> invoke(FinancialCalculationDataSource dataSource)
            {
                // When several strategies are combined, each one runs, but only the last result is
                // kept. With an empty list the result is null.
                IEnumerable__1<Double> result = null;

                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ProvideColumnValuesStrategy temp = (ProvideColumnValuesStrategy) this.getDelegateList()
                                                                                         .get(i);
                    // Earlier results are overwritten, so earlier strategies matter only for their
                    // side effects on dataSource.
                    result = temp.invoke(dataSource);

                }
                

                return result;
            }
        };
        combineLists(combined, firstStrategy, secondStrategy);
        return combined;
    }

    /**
     * Remove a delegate from the combination.
     *
     * @param first
     *            The first delegate.
     * @param second
     *            The second delegate.
     *
     * @return The delegate that remains after the removal, or null if the first delegate has no delegates left.
     */
    public Delegate removeCore(Delegate first, Delegate second)
    {
        ProvideColumnValuesStrategy firstStrategy = (ProvideColumnValuesStrategy) first;
        final ProvideColumnValuesStrategy secondStrategy = (ProvideColumnValuesStrategy) second;
        ProvideColumnValuesStrategy remaining = new ProvideColumnValuesStrategy()
        {

            @SuppressWarnings("unchecked")
            public IEnumerable__1<Double> invoke(FinancialCalculationDataSource dataSource)
            {
                IEnumerable__1<Double> result = null;

                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ProvideColumnValuesStrategy temp = (ProvideColumnValuesStrategy) this.getDelegateList()
                                                                                         .get(i);
                    // As in the combined form, only the last remaining strategy's result is
                    // returned.
                    result = temp.invoke(dataSource);

                }
                

                return result;
            }
        };
        removeLists(remaining, firstStrategy, secondStrategy);
        // The check is on firstStrategy's list, not on the remaining delegate's list, and null is
        // returned when that list is empty.
        if (firstStrategy.getDelegateList().size() < 1)
        {
            return null;
        }
        return remaining;
    }
}

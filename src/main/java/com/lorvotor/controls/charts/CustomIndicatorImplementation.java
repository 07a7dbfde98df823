/*
 * Runs a caller-supplied indicator calculation for a financial series through two handlers. The
 * BasedOn handler names the data columns the calculation needs, and the Indicator handler computes
 * the values. indicatorOverride first gets those column names from basedOn and validates them. It
 * then invokes the Indicator handler over the requested range, and asks the Y axis to update its
 * range if the value range changed.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class CustomIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
    @Override
    protected IndicatorCalculationStrategy getCalculationStrategy()
    {
        return new CustomIndicatorStrategy();
    }

    @Override
    protected Class<?> getStyleKeyType()
    {
        return CustomIndicatorImplementation.class;
    }

    @Override
    protected IList__1<String> basedOn(int position, int count)
    {
        // The event args take their range from the data source's calculate-from position and
        // count, not from the position and count passed in.
        FinancialCalculationDataSource dataSource = this.provideDataSource(position, count);
        FinancialCalculationSupportingCalculations supportingCalculations = this.provideSupportingCalculations(dataSource);
        List__1<String> list = new List__1<String>(new TypeInfo(String.class));
        if (this._basedOnColumns != null)
        {
            FinancialEventArgs args = new FinancialEventArgs(dataSource.getCalculateFrom(), dataSource.getCalculateCount(), dataSource, supportingCalculations);
            this._basedOnColumns.invoke(this, args);
            // An empty list is returned when no handler is set or the handler leaves BasedOn null.
            // The names are copied into a new list rather than returning the handler's own
            // collection.
            if (args.getBasedOn() != null)
            {
                IEnumerator__1<String> en = args.getBasedOn().getEnumerator();
                while (en.moveNext())
                {
                    String propertyName = en.getCurrent();
                    list.add(propertyName);
                }
                return list;
            }
        }
        return list;
    }

    public FinancialEventHandler setIndicator(FinancialEventHandler value)
    {
        this._indicator = value;
        // Replacing the indicator handler triggers a full indicator refresh, so the new
        // calculation runs at once.
        this.fullIndicatorRefresh();
        return value;
    }
    private FinancialEventHandler _indicator;

    public FinancialEventHandler getIndicator()
    {
        return this._indicator;
    }

    public FinancialEventHandler setBasedOnColumns(FinancialEventHandler value)
    {
        this._basedOnColumns = value;
        return value;
    }
    private FinancialEventHandler _basedOnColumns;

    public FinancialEventHandler getBasedOnColumns()
    {
        return this._basedOnColumns;
    }

    @Override
    protected boolean indicatorOverride(int position, int count)
    {
        super.indicatorOverride(position, count);
        if (this._indicator != null)
        {
            FinancialCalculationDataSource dataSource = this.provideDataSource(position, count);
            // An empty range skips the handler and returns false, as do failed column validation
            // and a missing handler.
            if (count == 0)
            {
                return false;
            }
            if (!this.validateBasedOn(this.basedOn(position, count)))
            {
                return false;
            }
            this._indicator.invoke(this, new FinancialEventArgs(position, count, dataSource, this.provideSupportingCalculations(dataSource)));
            // updateRange reports whether the indicator's value range changed, and the Y axis is
            // asked to recompute only then.
            if (this.updateRange(dataSource))
            {
                if (this.getYAxis() != null)
                {
                    this.getYAxis().updateRange();
                }
            }
            return true;
        }
        return false;
    }

}

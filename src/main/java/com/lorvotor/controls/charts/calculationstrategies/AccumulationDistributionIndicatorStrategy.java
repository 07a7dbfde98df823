/*
 * Computes an accumulation/distribution line from close, low, high and volume columns as a lazily
 * produced stream of running totals. provideStream wraps the data source and supporting
 * calculations in an enumerable, and each getEnumerator call builds a fresh hand-written state
 * machine enumerator with its own ProvideStreamState, so every pass restarts the total at zero.
 * calculateIndicator drains one such stream and writes each value into the indicator column at the
 * same row index. The stream length is capped by all four input columns and by the indicator
 * column, so no write goes past the indicator column's count.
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

public class AccumulationDistributionIndicatorStrategy extends StreamingIndicatorCalculationStrategy
{
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// These names are the input columns the indicator reads, the same four columns the stream
		// pulls items from.
		List__1<String> result = new List__1<String>(new TypeInfo(String.class));

        result.add("CloseColumn");
        result.add("LowColumn");
        result.add("HighColumn");
        result.add("VolumeColumn");

        return result;
	}

	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
        // n is the row index; the stream yields one value per row from 0 to count-1, so the nth
        // value lands at row n. An empty or missing column gives count 0, so nothing is written
        // and the method still returns true.
        int n = 0;
        IEnumerator__1<Double> enumerator = this.provideStream(dataSource, supportingCalculations).getEnumerator();
        while (enumerator.moveNext())
        {
            double item = enumerator.getCurrent();
            dataSource.getIndicatorColumn().setItem(n, item);
            n++;
        }

        return true;
	}

	/**
	 * Running state of one enumerator: the inputs, the running total ad with its min and max, the
	 * column counts, the loop index i and the current row's C, L, H, V and CLV. It has to live
	 * across moveNext calls because each call returns after a single row.
	 */
	class ProvideStreamState
	{
		public FinancialCalculationDataSource dataSource;
		public FinancialCalculationSupportingCalculations supportingCalculations;
		public double ad;
		public double min;
		public double max;
		public int indicatorCount;
		public int closeCount;
		public int lowCount;
		public int highCount;
		public int volumeCount;
		public int count;
		public int i;
		public double C;
		public double L;
		public double H;
		public double V;
		public double CLV;
	}


	@Override
	public IEnumerable__1<Double> provideStream(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
        // The enumerable only holds the two inputs; they are copied into a new enumerator's state
        // on every getEnumerator call.
        final class provideStreamEnumerable extends EnumerableImpl__1<Double>
        {
        	public FinancialCalculationDataSource dataSource;
            public FinancialCalculationSupportingCalculations supportingCalculations;

            public provideStreamEnumerable()
            {
                super(new TypeInfo(Double.class));
            }

            @Override
            public IEnumerator getEnumeratorObject()
            {
                return this.getEnumerator();
            }

			@Override
            public IEnumerator__1<Double> getEnumerator()
            {
                final class provideStreamEnumerator extends EnumeratorImpl__1<Double>
                {
                    // position in the iterator state machine; -2 means finished
                    private int step;

                    public provideStreamEnumerator()
                    {
                        super(new TypeInfo(Double.class));
                        this.step = 0;
                    }

                    @Override
                    public boolean moveNext()
                    {
                        // Each case sets the next step and either continues the loop or returns;
                        // only case 2 returns true, which yields one value per call while the
                        // position survives in step.
                        loop: while (true)
                        {
                            switch (step)
                            {
                                case 0:
                                    // ad starts at zero, and min and max start at the opposite
                                    // infinities so the first total becomes both.
                                    state.ad = 0.0d;
                                    state.min = Double.POSITIVE_INFINITY;
                                    state.max = Double.NEGATIVE_INFINITY;

                                    // A null column counts as length 0, which makes count 0 and
                                    // ends the stream before any getItem call touches that null
                                    // column.
                                    state.indicatorCount = state.dataSource.getIndicatorColumn() != null ? state.dataSource.getIndicatorColumn().getCount() : 0;
                                    state.closeCount =  state.dataSource.getCloseColumn() != null ? state.dataSource.getCloseColumn().getCount() : 0;
                                    state.lowCount = state.dataSource.getLowColumn() != null ? state.dataSource.getLowColumn().getCount() : 0;
                                    state.highCount = state.dataSource.getHighColumn() != null ? state.dataSource.getHighColumn().getCount() : 0;
                                    state.volumeCount = state.dataSource.getVolumeColumn() != null ? state.dataSource.getVolumeColumn().getCount() : 0;

                                    // Stops at the shortest column. For example, indicator 100,
                                    // close 100, high 98 and volume 100 give 98 values. The low
                                    // column is part of this minimum too.
                                    state.count = Math.min(state.indicatorCount,
                                                              Math.min(state.closeCount,
                                                                       Math.min(state.highCount,
                                                                                Math.min(state.lowCount, state.volumeCount))));
                                    step = 1;
                                    continue;

                                case 1:
                                    state.i = 0;

                                    // Jumps to the loop test in step 5 rather than straight to the
                                    // body, so a count of 0 yields nothing.
                                    step = 5;
                                    continue;

                                case 2:
                                    state.C = state.dataSource.getCloseColumn().getItem(state.i);
                                    state.L = state.dataSource.getLowColumn().getItem(state.i);
                                    state.H = state.dataSource.getHighColumn().getItem(state.i);
                                    state.V = state.dataSource.getVolumeColumn().getItem(state.i);

                                    // calculate the accumulation distribution
                                    state.CLV = (state.C - state.L -
                                                 (state.H - state.C)) /
                                                (state.H - state.L);
                                    // CLV is ((C - L) - (H - C)) / (H - L), between -1 and +1 when
                                    // C lies between L and H. Example: C=13, L=10, H=14 gives (3 -
                                    // 1) / 4 = 0.5; with V=1000 the product 500 goes through the
                                    // MakeSafe function before being added to ad. When H equals L
                                    // the division is by zero, giving an infinite or NaN CLV, and
                                    // that product also reaches MakeSafe.
                                    state.ad = state.ad + state.supportingCalculations.getMakeSafe().invoke(state.CLV * state.V);
                                    state.min = Math.min(state.min, state.ad);
                                    state.max = Math.max(state.max, state.ad);

                                    // The running total, not this row's own contribution, is
                                    // yielded; step 3 makes the next call resume after this yield.
                                    current = state.ad;
                                    step = 3;
                                    return true;

                                // Resumption point after a yield; it only forwards to the
                                // increment in step 4.
                                case 3:
                                    step = 4;
                                    continue;

                                case 4:
                                    state.i++;

                                    step = 5;
                                    continue;

                                case 5:
                                    if (state.i < state.count)
                                    {
                                        step = 2;
                                        continue;
                                    }

                                    step = 6;
                                    continue;

                                case 6:
                                    // Marks the enumerator finished; the default branch then
                                    // leaves the loop, and because step stays -2, any later
                                    // moveNext also returns false.
                                    step = -2;
                                    continue;

                                default:
                                    break loop;
                            }
                        }

                        return false;
                    }

                	@Override
                    public Object getCurrentObject()
                    {
                        return this.getCurrent();
                    }

                    /**
                     * Null until the first successful moveNext, and keeps the last total after the
                     * stream ends.
                     */
                    private Double current;
                    @Override
                    public Double getCurrent()
                    {
                        return this.current;
                    }

                    /**
                     * Each enumerator owns its own state object, so two enumerators over the same
                     * enumerable do not share totals.
                     */
                    private ProvideStreamState state = new ProvideStreamState();
                }
                provideStreamEnumerator enumerator = new provideStreamEnumerator();

                enumerator.state.dataSource = this.dataSource;
                enumerator.state.supportingCalculations = this.supportingCalculations;

                return enumerator;
            }
        }
        provideStreamEnumerable internalEnumerable = new provideStreamEnumerable();

        internalEnumerable.dataSource = dataSource;
        internalEnumerable.supportingCalculations = supportingCalculations;

        return internalEnumerable;
	}
}

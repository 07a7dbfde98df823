/*
 * Computes an average directional index line for a chart's indicator column from the data source's
 * high, low and true-range columns, with the supplied EMA strategy doing every smoothing step. All
 * work is lazy: each private method returns an enumerable whose enumerator is a hand-written state
 * machine, and no column is read until calculateIndicator pulls values. Values flow from plusDM
 * and minusDM through EMA into plusDI and minusDI, then into aDXHelper, which normalizes their
 * difference, and then into aDX, which smooths and scales it. Each getEnumerator call builds a
 * fresh context object for the loop variables, so two enumerations of one enumerable never share a
 * position.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * The enumerators below share one pattern: moveNext runs a switch in a do/while while state is
 * positive, returns true after storing current with state set to the step to resume at, and ends
 * at -2, after which every call returns false.
 */
public class AverageDirectionalIndexIndicatorStrategy extends IndicatorCalculationStrategy {
    /**
     * Rise of the high from point i-1 to point i, so i must be at least 1 and inside highColumn.
     * Example: highs 10 then 12 give 2.
     */
    private double upMove(int i, IList__1<Double> highColumn, IList__1<Double> lowColumn) {
        return highColumn.getItem(i).doubleValue() - highColumn.getItem(i - 1).doubleValue();
    }

    /**
     * Fall of the low from point i-1 to point i, positive when the low drops. Example: lows 8 then
     * 7 give 1. Takes the same index range as upMove.
     */
    private double downMove(int i, IList__1<Double> highColumn, IList__1<Double> lowColumn) {
        return lowColumn.getItem(i - 1).doubleValue() - lowColumn.getItem(i).doubleValue();
    }

    // Yields 0 for the first point, then the positive directional movement of each following point.
    private IEnumerable__1<Double> plusDM(final IList__1<Double> highColumn,
            final IList__1<Double> lowColumn) {
        // Holds only the two list references; the columns are read as the enumerator advances, and
        // each getEnumerator call restarts at the first point.
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }

            public IEnumerator__1<Double> getEnumerator() {
                // Keeps the loop index and the current moves alive between moveNext calls, because
                // the Java locals of moveNext are lost on each return.
                PlusDMContext context = new PlusDMContext();
                context.highColumn = highColumn;
                context.lowColumn = lowColumn;
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
                    public Double current;
                    public int state = 0;

                    public Object getCurrentObject() {
                        return current;
                    }

                    public Double getCurrent() {
                        return current;
                    }

                    public boolean moveNext() {
                        do
                        {
                            // Path per point: 11 checks the bound, 3 computes both moves, 4 picks
                            // 5 or 7 to yield, and the next call goes through 6 or 8, then 9 and
                            // 10 to advance i.
                            switch (state)
                            {
                                case -2:
                                    return false;
                                case 1:
                                    // Clears the moves before the loop starts; every point
                                    // overwrites them in state 3 before they are compared.
                                    context.upMove = 0.0;
                                    context.downMove = 0.0;
                                    state = 2;
                                    break;
                                case 0:
                                    // The leading 0 is yielded before any column is read, so even
                                    // an empty high column gives one value, and n points give n
                                    // values.
                                    current = (double) 0;
                                    state = 1;
                                    return true;
                                // Resumption after either kind of yield; both paths meet at 9 so
                                // the index step is shared.
                                case 6:
                                case 8:
                                    state = 9;
                                    break;
                                case 9:
                                    state = 10;
                                    break;
                                case 2:
                                    // Starts at 1 because every point is measured against point
                                    // i-1.
                                    context.i = 1;
                                    state = 11;
                                    break;
                                case 10:
                                    context.i++;
                                    state = 11;
                                    break;
                                case 11:
                                    // Only the high column's count bounds the loop, so lowColumn
                                    // must hold at least as many entries.
                                    if (!(context.i < context.highColumn.getCount()))
                                    {
                                        state = 12;
                                        break;
                                    }
                                    state = 3;
                                    break;
                                case 5:
                                    // Yields the rise; state 6 makes the next call advance to the
                                    // following point.
                                    current = context.upMove;
                                    state = 6;
                                    return true;
                                case 7:
                                    current = (double) 0;
                                    state = 8;
                                    return true;
                                case 4:
                                    // A point counts only when the rise beats the fall and is
                                    // positive. Example: rise 2 and fall 1 yield 2, while rise 1
                                    // and fall 1 (a tie) or rise -1 and fall -3 yield 0.
                                    if (!((context.upMove > context.downMove) && context.upMove > 0))
                                    {
                                        state = 7;
                                        break;
                                    }
                                    state = 5;
                                    break;
                                case 12:
                                    // Setting -2 stops the do/while because -2 is not positive, so
                                    // this call returns false below, and later calls hit case -2.
                                    state = -2;
                                    break;
                                case 3:
                                    context.upMove = AverageDirectionalIndexIndicatorStrategy.this.upMove(context.i, context.highColumn, context.lowColumn);
                                    context.downMove = AverageDirectionalIndexIndicatorStrategy.this.downMove(context.i, context.highColumn, context.lowColumn);
                                    state = 4;
                                    break;
                                default:
                                    break;
                            }
                        }
                        while (state > 0);
                        // Reached only when the do/while ends with state -2.
                        return false;
                    }
                };
            }
        };
    }

    // Yields 0 for the first point, then the negative directional movement of each following point.
    private IEnumerable__1<Double> minusDM(final IList__1<Double> highColumn,
            final IList__1<Double> lowColumn) {
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }

            public IEnumerator__1<Double> getEnumerator() {
                // Same layout as PlusDMContext, with a new instance per enumeration.
                MinusDMContext context = new MinusDMContext();
                context.highColumn = highColumn;
                context.lowColumn = lowColumn;
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
                    public Double current;
                    public int state = 0;

                    public Object getCurrentObject() {
                        return current;
                    }

                    public Double getCurrent() {
                        return current;
                    }

                    public boolean moveNext() {
                        do
                        {
                            switch (state)
                            {
                                case -2:
                                    return false;
                                case 0:
                                    // Mirrors plusDM: one 0 for the first point, so n points again
                                    // give n values.
                                    current = (double) 0;
                                    state = 1;
                                    return true;
                                case 6:
                                case 8:
                                    state = 9;
                                    break;
                                case 9:
                                    state = 10;
                                    break;
                                case 1:
                                    context.upMove = 0.0;
                                    context.downMove = 0.0;
                                    state = 2;
                                    break;
                                case 2:
                                    // Starts at 1 so that downMove can read point i-1.
                                    context.i = 1;
                                    state = 11;
                                    break;
                                case 11:
                                    // Bounded by the high column's count, as in plusDM, so the low
                                    // column must be at least as long.
                                    if (!(context.i < context.highColumn.getCount()))
                                    {
                                        state = 12;
                                        break;
                                    }
                                    state = 3;
                                    break;
                                case 10:
                                    context.i++;
                                    state = 11;
                                    break;
                                case 7:
                                    current = (double) 0;
                                    state = 8;
                                    return true;
                                case 5:
                                    // Yields the fall; state 6 leads the next call through 9 and
                                    // 10 to the next index.
                                    current = context.downMove;
                                    state = 6;
                                    return true;
                                case 4:
                                    // Mirror of the plusDM test. Example: rise 1 and fall 3 yield
                                    // 3, while rise 2 and fall 2 yield 0, so at most one of plusDM
                                    // and minusDM is non-zero at any point.
                                    if (!((context.downMove > context.upMove) && context.downMove > 0))
                                    {
                                        state = 7;
                                        break;
                                    }
                                    state = 5;
                                    break;
                                case 3:
                                    context.upMove = AverageDirectionalIndexIndicatorStrategy.this.upMove(context.i, context.highColumn, context.lowColumn);
                                    context.downMove = AverageDirectionalIndexIndicatorStrategy.this.downMove(context.i, context.highColumn, context.lowColumn);
                                    state = 4;
                                    break;
                                case 12:
                                    state = -2;
                                    break;
                                default:
                                    break;
                            }
                        }
                        while (state > 0);
                        return false;
                    }
                };
            }
        };
    }

    private IEnumerable__1<Double> plusDI(final FinancialCalculationDataSource dataSource,
            final FinancialCalculationSupportingCalculations supportingCalculations) {
        // Ratio of the smoothed positive movement to the smoothed true range, one value per pair
        // of EMA outputs.
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }

            public IEnumerator__1<Double> getEnumerator() {
                PlusDIContext context = new PlusDIContext();
                context.dataSource = dataSource;
                context.supportingCalculations = supportingCalculations;
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
                    public Double current;
                    public int state = 0;

                    public Object getCurrentObject() {
                        return current;
                    }

                    public Double getCurrent() {
                        return current;
                    }

                    public boolean moveNext() {
                        do
                        {
                            switch (state)
                            {
                                case -2:
                                    return false;
                                case 0:
                                    // Setup runs on the first moveNext call. Both EMAs use the
                                    // data source's period, so the numerator and the denominator
                                    // are smoothed alike.
                                    context.emaPlusDM = context.supportingCalculations.getEMA().getStrategy().invoke(AverageDirectionalIndexIndicatorStrategy.this.plusDM(context.dataSource.getHighColumn(), context.dataSource.getLowColumn()), context.dataSource.getPeriod()).getEnumerator();
                                    // Smooths the data source's true-range sequence into the
                                    // denominator used for every value.
                                    context.averageTrueRange = context.supportingCalculations.getEMA().getStrategy().invoke(context.dataSource.getTrueRange(), context.dataSource.getPeriod()).getEnumerator();
                                    state = 1;
                                    break;
                                case 3:
                                case 1:
                                    state = 4;
                                    break;
                                case 2:
                                    // Example: a smoothed plusDM of 1.5 over an average true range
                                    // of 3 gives 0.5. A zero average true range makes the double
                                    // quotient infinite or NaN before getMakeSafe receives it.
                                    current = context.supportingCalculations.getMakeSafe().invoke(context.emaPlusDM.getCurrent() / context.averageTrueRange.getCurrent());
                                    state = 3;
                                    return true;
                                case 4:
                                    // Both sequences must advance for a value to be produced, so
                                    // output stops at the shorter one. Because && short-circuits,
                                    // the true-range enumerator is not advanced once emaPlusDM is
                                    // exhausted.
                                    if (!(context.emaPlusDM.moveNext() && context.averageTrueRange.moveNext()))
                                    {
                                        state = 5;
                                        break;
                                    }
                                    state = 2;
                                    break;
                                case 5:
                                    state = -2;
                                    break;
                                default:
                                    break;
                            }
                        }
                        while (state > 0);
                        return false;
                    }
                };
            }
        };
    }

    private IEnumerable__1<Double> minusDI(final FinancialCalculationDataSource dataSource,
            final FinancialCalculationSupportingCalculations supportingCalculations) {
        // Same as plusDI but over minusDM, so the two DI sequences line up point for point when
        // given the same data source.
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }

            public IEnumerator__1<Double> getEnumerator() {
                // Fresh per enumeration, so the EMA enumerators it holds are never shared with
                // another caller.
                MinusDIContext context = new MinusDIContext();
                context.dataSource = dataSource;
                context.supportingCalculations = supportingCalculations;
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
                    public Double current;
                    public int state = 0;

                    public Object getCurrentObject() {
                        return current;
                    }

                    public Double getCurrent() {
                        return current;
                    }

                    public boolean moveNext() {
                        do
                        {
                            switch (state)
                            {
                                case 3:
                                case 1:
                                    state = 4;
                                    break;
                                case -2:
                                    return false;
                                case 2:
                                    // Example: a smoothed minusDM of 0.6 over an average true
                                    // range of 3 gives 0.2, then the value goes through
                                    // getMakeSafe as in plusDI.
                                    current = context.supportingCalculations.getMakeSafe().invoke(context.emaMinusDM.getCurrent() / context.averageTrueRange.getCurrent());
                                    state = 3;
                                    return true;
                                case 4:
                                    // Stops at the shorter of the two smoothed sequences, and by
                                    // short-circuit leaves the true-range enumerator unadvanced
                                    // once emaMinusDM ends.
                                    if (!(context.emaMinusDM.moveNext() && context.averageTrueRange.moveNext()))
                                    {
                                        state = 5;
                                        break;
                                    }
                                    state = 2;
                                    break;
                                case 0:
                                    // Builds a separate true-range EMA from the one in plusDI; the
                                    // two DI enumerators do not share smoothing state.
                                    context.emaMinusDM = context.supportingCalculations.getEMA().getStrategy().invoke(AverageDirectionalIndexIndicatorStrategy.this.minusDM(context.dataSource.getHighColumn(), context.dataSource.getLowColumn()), context.dataSource.getPeriod()).getEnumerator();
                                    context.averageTrueRange = context.supportingCalculations.getEMA().getStrategy().invoke(context.dataSource.getTrueRange(), context.dataSource.getPeriod()).getEnumerator();
                                    state = 1;
                                    break;
                                case 5:
                                    state = -2;
                                    break;
                                default:
                                    break;
                            }
                        }
                        while (state > 0);
                        return false;
                    }
                };
            }
        };
    }

    private IEnumerable__1<Double> aDXHelper(final FinancialCalculationDataSource dataSource,
            final FinancialCalculationSupportingCalculations supportingCalculations) {
        // Produces the absolute normalized difference of the two DI sequences, one point shorter
        // than them.
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }

            public IEnumerator__1<Double> getEnumerator() {
                ADXHelperContext context = new ADXHelperContext();
                context.dataSource = dataSource;
                context.supportingCalculations = supportingCalculations;
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
                    public Double current;
                    public int state = 0;

                    public Object getCurrentObject() {
                        return current;
                    }

                    public Double getCurrent() {
                        return current;
                    }

                    public boolean moveNext() {
                        do
                        {
                            switch (state)
                            {
                                case 1:
                                case 3:
                                    state = 4;
                                    break;
                                case -2:
                                    return false;
                                case 2:
                                    // Example: plusDI 0.3 and minusDI 0.1 give 0.2 / 0.4 = 0.5,
                                    // and swapping them gives -0.5, which Math.abs turns into 0.5.
                                    // The sum is the divisor, so two zero DIs make 0/0 = NaN
                                    // before getMakeSafe.
                                    current = Math.abs(context.supportingCalculations.getMakeSafe().invoke(Double.valueOf((context.plusDI.getCurrent().doubleValue() - context.minusDI.getCurrent().doubleValue()) / (context.plusDI.getCurrent().doubleValue() + context.minusDI.getCurrent().doubleValue()))).doubleValue());
                                    state = 3;
                                    return true;
                                case 4:
                                    // Each value needs a new pair; when either DI sequence runs
                                    // out, the helper ends.
                                    if (!(context.plusDI.moveNext() && context.minusDI.moveNext()))
                                    {
                                        state = 5;
                                        break;
                                    }
                                    state = 2;
                                    break;
                                case 0:
                                    // Both DI enumerators are created on the first moveNext call,
                                    // so no data is read until then.
                                    context.plusDI = AverageDirectionalIndexIndicatorStrategy.this.plusDI(context.dataSource, context.supportingCalculations).getEnumerator();
                                    context.minusDI = AverageDirectionalIndexIndicatorStrategy.this.minusDI(context.dataSource, context.supportingCalculations).getEnumerator();
                                    // Drops the first DI pair and ignores the results, so n DI
                                    // values yield n-1 helper values. If either sequence is empty,
                                    // the later advance in state 4 returns false and the helper
                                    // ends with no values.
                                    context.plusDI.moveNext();
                                    context.minusDI.moveNext();
                                    state = 1;
                                    break;
                                case 5:
                                    state = -2;
                                    break;
                                default:
                                    break;
                            }
                        }
                        while (state > 0);
                        return false;
                    }
                };
            }
        };
    }

    private IEnumerable__1<Double> aDX(final FinancialCalculationDataSource dataSource,
            final FinancialCalculationSupportingCalculations supportingCalculations) {
        // Smooths aDXHelper with the EMA and scales it, after a leading 0.
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }

            public IEnumerator__1<Double> getEnumerator() {
                ADXContext context = new ADXContext();
                context.dataSource = dataSource;
                context.supportingCalculations = supportingCalculations;
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
                    public Double current;
                    public int state = 0;

                    public Object getCurrentObject() {
                        return current;
                    }

                    public Double getCurrent() {
                        return current;
                    }

                    public boolean moveNext() {
                        do
                        {
                            switch (state)
                            {
                                case 4:
                                case 2:
                                    state = 5;
                                    break;
                                case 1:
                                    state = 2;
                                    break;
                                case -2:
                                    return false;
                                case 3:
                                    // Scales the smoothed ratio by 100: an EMA value of 0.25
                                    // becomes 25.
                                    current = context.adxHelperEMA.getCurrent() * 100;
                                    state = 4;
                                    return true;
                                case 0:
                                    // Only creates the EMA enumerator; it is first advanced in
                                    // state 5, so the helper chain runs lazily as values are
                                    // pulled.
                                    context.adxHelperEMA = context.supportingCalculations.getEMA().getStrategy().invoke(AverageDirectionalIndexIndicatorStrategy.this.aDXHelper(context.dataSource, context.supportingCalculations), context.dataSource.getPeriod()).getEnumerator();
                                    // The leading 0 makes up for the pair dropped in aDXHelper.
                                    // With n input rows and an EMA that yields one value per
                                    // input, the output is 1 + (n-1) = n values, so value k lands
                                    // on row k.
                                    current = (double) 0;
                                    state = 1;
                                    return true;
                                case 5:
                                    // Ends as soon as the smoothed helper sequence is exhausted;
                                    // no trailing padding is added.
                                    if (!context.adxHelperEMA.moveNext())
                                    {
                                        state = 6;
                                        break;
                                    }
                                    state = 3;
                                    break;
                                case 6:
                                    state = -2;
                                    break;
                                default:
                                    break;
                            }
                        }
                        while (state > 0);
                        return false;
                    }
                };
            }
        };
    }

    /**
     * Names the inputs this indicator reads: the two price columns, plus whatever the true-range
     * and EMA calculations report. The list is built with add and addRange, so a name reported by
     * more than one source appears more than once.
     */
    public IList__1<String> basedOn(FinancialCalculationDataSource source,
            FinancialCalculationSupportingCalculations calculations) {
        List__1<String> returnResult = new List__1<String>(new TypeInfo(String.class));
        returnResult.add("LowColumn");
        returnResult.add("HighColumn");
        // Includes true range's own inputs because plusDI and minusDI smooth
        // source.getTrueRange().
        returnResult.addRange(source.getTrueRange().getBasedOn());
        returnResult.addRange(calculations.getEMA().getBasedOn());
        return returnResult;
    }

    public boolean calculateIndicator(FinancialCalculationDataSource source,
            FinancialCalculationSupportingCalculations calculations) {
        // One enumerator drives the whole lazy chain; each moveNext pulls exactly as much of
        // plusDM, minusDM, the EMAs and true range as one ADX value needs.
        IEnumerator__1 enAdx = aDX(source, calculations).getEnumerator();
        IList__1<Double> indicator = source.getIndicatorColumn();
        // The indicator column's count sets how many values are pulled. Rows past the end of the
        // ADX sequence keep whatever they held, since moveNext then keeps returning false, and ADX
        // values beyond the column's length are never computed.
        for (int i = 0; i < indicator.getCount(); i++) {
            if (enAdx.moveNext()) {
                indicator.setItem(i, (Double)enAdx.getCurrent());
            }
        }
        // Returns true on every path, including when the column is empty or receives no values.
        return true;
    }

    /**
     * Loop state for aDX: the enumerator over the smoothed helper, plus the inputs needed to build
     * it on the first moveNext call.
     */
    class ADXContext {
        public IEnumerator__1<Double> adxHelperEMA;
        public FinancialCalculationDataSource dataSource;
        public FinancialCalculationSupportingCalculations supportingCalculations;
    }

    /**
     * Loop state for aDXHelper: both DI enumerators, which are advanced in lockstep, plus the
     * inputs used to create them.
     */
    class ADXHelperContext {
        public IEnumerator__1<Double> plusDI;
        public IEnumerator__1<Double> minusDI;
        public FinancialCalculationDataSource dataSource;
        public FinancialCalculationSupportingCalculations supportingCalculations;
    }

    /**
     * Loop state for minusDI: the smoothed minusDM and true-range enumerators, which are advanced
     * together.
     */
    class MinusDIContext {
        public IEnumerator__1<Double> emaMinusDM;
        public IEnumerator__1<Double> averageTrueRange;
        public FinancialCalculationDataSource dataSource;
        public FinancialCalculationSupportingCalculations supportingCalculations;
    }

    /**
     * Loop state for minusDM: the point index i and the moves last computed for it, plus the price
     * columns.
     */
    class MinusDMContext {
        public double upMove;
        public double downMove;
        public int i;
        public IList__1<Double> highColumn;
        public IList__1<Double> lowColumn;
    }

    /**
     * Loop state for plusDI: the smoothed plusDM and true-range enumerators, which are advanced
     * together.
     */
    class PlusDIContext {
        public IEnumerator__1<Double> emaPlusDM;
        public IEnumerator__1<Double> averageTrueRange;
        public FinancialCalculationDataSource dataSource;
        public FinancialCalculationSupportingCalculations supportingCalculations;
    }

    /**
     * Loop state for plusDM; i always stays at least 1 once the loop starts, so upMove and
     * downMove can read point i-1.
     */
    class PlusDMContext {
        public double upMove;
        public double downMove;
        public int i;
        public IList__1<Double> highColumn;
        public IList__1<Double> lowColumn;
    }
}

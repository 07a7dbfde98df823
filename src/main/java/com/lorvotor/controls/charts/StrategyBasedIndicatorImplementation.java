package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

/**
 * Indicator whose values are computed by an IndicatorCalculationStrategy chosen by the subclass
 * when it is constructed.
 */
public abstract class StrategyBasedIndicatorImplementation extends FinancialIndicatorImplementation {

    /**
     * Shared by all subclasses; every period or multiplier property registered through the helpers
     * adds its name here, so a name registered twice appears twice.
     */
    public static List__1<String> invalidatesSeries = new List__1<String>(new TypeInfo(String.class));

    /**
     * Name of the Period property.
     *
     */
    public static final String PeriodPropertyName = "Period";
    /**
     * Name of the LongPeriod property.
     *
     */
    public static final String LongPeriodPropertyName = "LongPeriod";
    /**
     * Name of the ShortPeriod property.
     *
     */
    public static final String ShortPeriodPropertyName = "ShortPeriod";


    /**
     * Registers an Integer property that raises a change under its own name, and marks that name
     * as one that recalculates the series.
     */
    public static DependencyProperty createPeriodPropertyHelper(int defaultValue, Class<?> ownerType, final String propName) {
        PropertyMetadata metadata = new PropertyMetadata(defaultValue
                , new PropertyChangedCallback() {                        
                    public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e) {
                        StrategyBasedIndicatorImplementation instance = Caster.dynamicCast(s, StrategyBasedIndicatorImplementation.class);
                        instance.raisePropertyChanged(propName, e.getOldValue(), e.getNewValue());
                    }
                });

        DependencyProperty prop = DependencyProperty.register(propName, Integer.class, ownerType, metadata);
        invalidatesSeries.add(propName);
        return prop;
    }
    /**
     * Creates the period property.
     *
     */
    protected static DependencyProperty createPeriodProperty(int defaultValue, Class<?> ownerType) {
        return StrategyBasedIndicatorImplementation.createPeriodPropertyHelper(defaultValue, ownerType, StrategyBasedIndicatorImplementation.PeriodPropertyName);
    }
    /**
     * Creates the long period property.
     *
     */
    protected static DependencyProperty createLongPeriodProperty(int defaultValue, Class<?> ownerType) {
        return StrategyBasedIndicatorImplementation.createPeriodPropertyHelper(defaultValue, ownerType, StrategyBasedIndicatorImplementation.LongPeriodPropertyName);
    }
    /**
     * Creates the short period property.
     *
     */
    protected static DependencyProperty createShortPeriodProperty(int defaultValue, Class<?> ownerType) {
        return StrategyBasedIndicatorImplementation.createPeriodPropertyHelper(defaultValue, ownerType, StrategyBasedIndicatorImplementation.ShortPeriodPropertyName);
    }
    /**
     * A missing range on either side counts as a difference, so the first computed range always
     * reports a change.
     */
    private boolean rangesDiffer(AxisRange range1, AxisRange range2) {
        if(range1 == null || range2 == null) {
            return true;
        }
        else {
            if(range1.getMinimum() != range2.getMinimum()) {
                return true;
            }
            else if(range1.getMaximum() != range2.getMaximum()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Name of the Multiplier property.
     * 
     */
    private static final String MultiplerPropertyName = "Multiplier";
    protected static DependencyProperty createMultiplierProperty(double defaultValue, Class<?> ownerType) {
        PropertyMetadata metadata = new PropertyMetadata(defaultValue
                , new PropertyChangedCallback() {                        
                    public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e) {
                        StrategyBasedIndicatorImplementation instance = Caster.dynamicCast(s, StrategyBasedIndicatorImplementation.class);
                        instance.raisePropertyChanged(StrategyBasedIndicatorImplementation.MultiplerPropertyName, e.getOldValue(), e.getNewValue());
                    }
                });

        DependencyProperty prop = DependencyProperty.register(MultiplerPropertyName, Double.class, ownerType, metadata);
        invalidatesSeries.add(StrategyBasedIndicatorImplementation.MultiplerPropertyName);
        return prop;
    }
    // The strategy use for calculating.
    private IndicatorCalculationStrategy _actualCalculationStrategy;
    
    protected IndicatorCalculationStrategy setActualCalculationStrategy(IndicatorCalculationStrategy value) {
        return _actualCalculationStrategy = value;
    }
    
    protected IndicatorCalculationStrategy getActualCalculationStrategy() {
        return _actualCalculationStrategy;
    }
    protected abstract IndicatorCalculationStrategy getCalculationStrategy();
    protected abstract Class<?> getStyleKeyType();
    public StrategyBasedIndicatorImplementation() {
        // Calls abstract methods from the constructor, so subclass overrides run before the
        // subclass's own fields are initialized.
        this.setActualCalculationStrategy(getCalculationStrategy());
        setDefaultStyleKey(getStyleKeyType());
    }
    protected int periodOverride() {
        // The value that stands for doesn't have a period.
        final int NullPeriod = -2147483647;
        return NullPeriod;
    }

    
    protected int shortPeriodOverride() {
        // The value that stands for doesn't have a period.
        final int NullPeriod = -2147483647;
        return NullPeriod;
    }
    protected int longPeriodOverride() {
        final int NullPeriod = -2147483647;
        return NullPeriod;
    }
    protected IList__1<String> basedOn(int position, int count) {
        FinancialCalculationDataSource dataSource = this.provideDataSource(position, count);
        FinancialCalculationSupportingCalculations sc = this.provideSupportingCalculations(dataSource);
        return this.getActualCalculationStrategy().basedOn(dataSource, sc);
    }
    protected boolean indicatorOverride(int position, int count) {
        FinancialCalculationDataSource dataSource = this.provideDataSource(position, count);
        // A count of 0 is never calculated and returns false; the data source is still built first.
        if(count == 0) {
            return false;
        }

        IList__1<String> basedOns = this.basedOn(position, count);
        if(!this.validateBasedOn(basedOns)) {
            return false;
        }
        FinancialCalculationSupportingCalculations sc = this.provideSupportingCalculations(dataSource);

        // calculate our indicator's values and ranges.
        if(this.getIndicatorRange() != null) {
            dataSource.setMinimumValue(this.getIndicatorRange().getMinimum());
            dataSource.setMaximumValue(this.getIndicatorRange().getMaximum());
        }

        boolean retval = this.getActualCalculationStrategy().calculateIndicator(dataSource, sc);
        // Blanks the first getIgnoreFirst values with NaN, stopping at the end of the column.
        for(int i = 0;i < this.getIgnoreFirst();i++) {
            if(i < dataSource.getIndicatorColumn().getCount()) {
                dataSource.getIndicatorColumn().setItem(i, Double.NaN);
            }

        }

        if(this.getYAxis() != null) {
            // The axis is refreshed only when the indicator range really changed.
            if(this.updateRange(dataSource)) {
                this.getYAxis().updateRange();
            }

        }

        return retval;
    }
    protected boolean updateRange(FinancialCalculationDataSource dataSource) {
        // Adjust the ranges of the indicators.
        //If the maximum and minimum values are not double.NaN, we will use them.
        if(!Double.isNaN(dataSource.getMinimumValue()) && !Double.isNaN(dataSource.getMaximumValue()) && dataSource.getSpecifiesRange()) {
            AxisRange oldRange = this.getIndicatorRange();
            this.setIndicatorRange(new AxisRange(dataSource.getMinimumValue(), dataSource.getMaximumValue()));
            return this.rangesDiffer(oldRange, this.getIndicatorRange());
        }
        // Otherwise compute the range from the values in the indicator column.
        double newMin = Double.MAX_VALUE;
        double newMax = -Double.MAX_VALUE;
        IEnumerator__1 enumerator = dataSource.getIndicatorColumn().getEnumerator();
        while(enumerator.moveNext()) {
            double d = ((Double)enumerator.getCurrent()).doubleValue();
            if(!Double.isNaN(d)) {
                newMin = Math.min(newMin, d);
                newMax = Math.max(newMax, d);
            }

        }

        AxisRange oldRange_1 = this.getIndicatorRange();
        this.setIndicatorRange(new AxisRange(newMin, newMax));
        return this.rangesDiffer(oldRange_1, this.getIndicatorRange());
    }
    /**
     * Sanitizes a period.
     *
     */
    protected int sanitizePeriod(int period) {
        // game over if we don't want a period at all.
        // The 'NullPeriod' is equavilent to NO period.
        final int NullPeriod = -2147483647;
        // NullPeriod yields 0, the only way to get a period below 1.
        if(period == NullPeriod) {
            return 0;
        }

        // if we have too much of a period, we shrink it down.
        if(period > this.getIndicatorColumn().getCount() && this.getIndicatorColumn().getCount() > 0) {
            period = this.getIndicatorColumn().getCount() - 1;
        }

        // a period must be at least 1.
        if(period < 1) {
            return 1;
        }

        return period;
    }

    /**
     * Provides the data source.
     *
     * @param count The number of items from the start position.
     * @return The data source.
     * 
     */
    protected FinancialCalculationDataSource provideDataSource(int position, int count) {
        FinancialCalculationDataSource dataSource = super.provideDataSource(position, count);
        // a column of indicator values being populated
        dataSource.setIndicatorColumn(ListCaster.toIListDouble(this.getIndicatorColumn()));

        // The period can be specified as an override.
        // Using the sanitizePeriod in case they overrode the period to negative.
        dataSource.setPeriod(this.sanitizePeriod(this.periodOverride()));
        // Same as above, but for short periods
        dataSource.setShortPeriod(this.sanitizePeriod(this.shortPeriodOverride()));
        // Same as above, but for long periods.
        dataSource.setLongPeriod(this.sanitizePeriod(this.longPeriodOverride()));
        dataSource.setMultiplier(this.multiplierOverride());
        return dataSource;
    }
    protected double multiplierOverride() {
        return 1.0;
    }
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // Only registered period and multiplier names recalculate here.
        if(StrategyBasedIndicatorImplementation.invalidatesSeries.contains(propertyName)) {
            if(this.getYAxis() != null) {
                // The series is recalculated only when the axis range did not change, as a changed
                // range is expected to redraw by itself.
                if(!this.getYAxis().updateRange()) {
                    this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                    // The arguments are position 0 and the column count as the count, so an
                    // empty column hits the count 0 early return.
                    this.indicatorOverride(0, this.getIndicatorColumn().getCount());
                    this.getIndicatorView().getTrendLineManager().reset();
                    this.renderSeries(false);
                }
            }
        }
    }
}

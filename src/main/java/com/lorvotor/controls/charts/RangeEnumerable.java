/*
 * Lazily yields Doubles by applying a stored function to each integer from start upward while it
 * stays below length, so length acts as an exclusive end: start 2, length 5 gives f(2), f(3),
 * f(4).
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

class RangeEnumerable extends EnumerableImpl__1<Double> {
    
    private final Func__2 expression;
    
    private final int start;
    
    private final int length;
    
    RangeEnumerable(TypeInfo typeParam, Func__2 expression, int start, int length) {
        super(typeParam);
        this.expression = expression;
        this.start = start;
        this.length = length;
    }

    public IEnumerator getEnumeratorObject() {
        return getEnumerator();
    }

    public IEnumerator__1<Double> getEnumerator() {
        // Building a new closure on each call gives each enumerator its own counter, so separate
        // or nested enumerations of one instance don't disturb each other.
        SeriesImplementation.__closure_Series_ToEnumerableRange closure = new SeriesImplementation.__closure_Series_ToEnumerableRange();
            closure.expression = this.expression;
            closure.start = this.start;
            closure.length = this.length;
            
            return new RangeEnumerator(this, new TypeInfo(Double.class), closure);
    }

}

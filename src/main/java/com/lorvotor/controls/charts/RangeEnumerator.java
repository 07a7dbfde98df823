/*
 * Steps a state machine that walks closure.i from start while it is below length and yields the
 * function's result for each value; the counter lives in the closure, which RangeEnumerable
 * creates fresh for each enumerator.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;

class RangeEnumerator extends EnumeratorImpl__1<Double> {
    
    public int state = 0;

    public Double current;

    public Object getCurrentObject() {
        return this.current;
    }

    public Double getCurrent() {
        return current;
    }
    final RangeEnumerable owner;
    private final SeriesImplementation.__closure_Series_ToEnumerableRange closure;
    
    RangeEnumerator(RangeEnumerable owner, TypeInfo type, SeriesImplementation.__closure_Series_ToEnumerableRange closure) {
        super(type);
        this.owner = owner;
        this.closure = closure;
    }

    /**
     * Trace with start 0, length 2: the first call goes 0→1→5→2 and returns f(0); the second goes
     * 3→4→5→2 and returns f(1); the third goes 3→4→5→6→-2 and returns false, as does every later
     * call.
     */
    public boolean moveNext() {
        while (true) {

            switch (state) {
                case -2:
                    return false;
                case 0:
                    state = 1;
                    break;
                case 1:
                    closure.i = closure.start;
                    state = 5;
                    break;
                case 2:
                    // The function's result is cast to Double, so any other result type raises
                    // ClassCastException here.
                    this.current = (Double)(closure.expression.invoke(closure.i));
                    state = 3;
                    return true;
                case 3:
                    state = 4;
                    break;
                case 4:
                    ++closure.i;
                    state = 5;
                    break;
                case 5:
                    if (closure.i < closure.length) {
                        state = 2;
                        break;
                    }
                    state = 6;
                    break;
                case 6:
                    state = -2;
                    break;
                default:
                    break;
            }

            if (state > 0) continue;
            return false;
        }
    }

}

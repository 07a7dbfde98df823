/*
 * Holds one list of Double values; the Object overload casts its argument to the list type and
 * stores it through the typed setter.
 */
package com.lorvotor.controls;

import com.lorvotor.system.collections.generic.IList__1;

class DoubleColumn {
    private IList__1<Double> _values;

    public IList__1<Double> setValues(IList__1<Double> value) {
        return (_values = value);
    }

    public IList__1<Double> getValues() {
        return _values;
    }

    public void setValues(Object values) {
        setValues((IList__1) values);
    }

}

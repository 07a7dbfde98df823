/*
 * A tooltip item carrying one numeric value, written as a brace-delimited record. The value is
 * formatted by NumberUtil.doubleToString, and the quoted type field comes from getType, which
 * returns the constant "value".
 */
package com.lorvotor.controls;

class ValueVisualData extends ToolTipItemVisualData {
    private double _value;
    public double setValue (double value) { _value = value; return _value; }
    public double getValue () { return _value; }

    public String serialize()
    {
        String s = "";
        s = StringHelper.add(s, "{ value: ");
        s = StringHelper.add(s, NumberUtil.doubleToString(getValue()));
        s = StringHelper.add(s, ", type: '");
        s = StringHelper.add(s, getType());
        s = StringHelper.add(s, "'}");
        return s;
    }

    public String getType()
    {
        return "value";
    }

}

/*
 * Wraps the path primitive for one gauge range and writes it as a brace-delimited text record
 * whose rangePath key holds the path's own serialize output.
 */
package com.lorvotor.controls;

class RangeVisualData {
    private PrimitiveVisualData _rangePath;
    public PrimitiveVisualData setRangePath (PrimitiveVisualData value) { _rangePath = value; return _rangePath; }
    public PrimitiveVisualData getRangePath () { return _rangePath; }

    public String serialize()
    {
        String s = "";
        s = StringHelper.add(s, "{ rangePath: ");
        s = StringHelper.add(s, getRangePath().serialize());
        s = StringHelper.add(s, "}");
        return s;
    }

}

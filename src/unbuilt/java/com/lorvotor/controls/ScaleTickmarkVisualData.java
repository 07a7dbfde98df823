/*
 * Wraps the path primitive for one scale tickmark and writes it as a brace-delimited text record
 * whose tickPath key holds the path's own serialize output.
 */
package com.lorvotor.controls;

class ScaleTickmarkVisualData {
    private PrimitiveVisualData _tickPath;
    public PrimitiveVisualData setTickPath (PrimitiveVisualData value) { _tickPath = value; return _tickPath; }
    public PrimitiveVisualData getTickPath () { return _tickPath; }

    public String serialize()
    {
        String s = "";
        s = StringHelper.add(s, "{ tickPath: ");
        s = StringHelper.add(s, getTickPath().serialize());
        s = StringHelper.add(s, "}");
        return s;
    }

}

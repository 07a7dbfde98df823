/*
 * Multicast handler type for label formatting: invoke receives a sender and returns a string.
 * combineCore and removeCore each build a new handler whose delegate list is filled by
 * Delegate.combineLists or removeLists. Its invoke calls every listed handler in list order and
 * returns the last one's result, or null when the list is empty.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class PieChartFormatLabelHandler extends Delegate {
    public abstract String invoke(Object sender);

    public Delegate combineCore(Delegate dd1, Delegate dd2) {
        // Both casts throw ClassCastException if either argument is a different delegate type.
        PieChartFormatLabelHandler d1 = (PieChartFormatLabelHandler)dd1;
        PieChartFormatLabelHandler d2 = (PieChartFormatLabelHandler)dd2;
        PieChartFormatLabelHandler result = new PieChartFormatLabelHandler() { public String invoke(Object sender) {
            String retValue = null;
            {
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    // Each result overwrites the previous one, so earlier handlers only run and
                    // their strings are discarded.
                    retValue = ((PieChartFormatLabelHandler)this.getDelegateList().get(i)).invoke(sender);
                }
            }
            return retValue;
        } };
        Delegate.combineLists(result, d1, d2);
        return result;
    }

    public Delegate removeCore(Delegate dd1, Delegate dd2) {
        PieChartFormatLabelHandler d1 = (PieChartFormatLabelHandler)dd1;
        PieChartFormatLabelHandler d2 = (PieChartFormatLabelHandler)dd2;
        PieChartFormatLabelHandler result = new PieChartFormatLabelHandler() { public String invoke(Object sender) {
            String retValue = null;
            {
                for (int i = 0; i < this.getDelegateList().size(); i++) {
                    retValue = ((PieChartFormatLabelHandler)this.getDelegateList().get(i)).invoke(sender);
                }
            }
            return retValue;
        } };
        Delegate.removeLists(result, d1, d2);
        // Returns null once nothing is left after removal, so removing the last handler clears
        // the delegate.
        return result.getDelegateList().size() < 1 ? null : result;
    }
}

/*
 * Defines the callback type for axis range change notifications on top of Delegate. combineCore
 * and removeCore each build a fresh anonymous handler, pass it with both operands to
 * Delegate.combineLists or Delegate.removeLists, and return it. That handler's invoke calls every
 * entry in its own delegate list, in index order, with the same sender and args.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/** 
* A delegate for receiving an <see cref="AxisRangeChanged"/> notification.
*/
public abstract class AxisRangeChangedEventHandler extends Delegate
{
    public abstract void invoke(Object sender, AxisRangeChangedEventArgs args);

    @Override
    public Delegate combineCore(Delegate delegate1, Delegate delegate2)
    {
        // These casts throw ClassCastException if either operand is some other Delegate subtype.
        AxisRangeChangedEventHandler d1 = (AxisRangeChangedEventHandler)delegate1;
        AxisRangeChangedEventHandler d2 = (AxisRangeChangedEventHandler)delegate2;
        AxisRangeChangedEventHandler d3 = new AxisRangeChangedEventHandler() {
            @Override
            public void invoke(Object sender, AxisRangeChangedEventArgs args)
            {
                // The size is reread on each pass, so the loop follows the list as it stands
                // during dispatch.
                for (int i = 0; i < getDelegateList().size(); i++)
                {
                    AxisRangeChangedEventHandler l = (AxisRangeChangedEventHandler)getDelegateList().get(i);
                    l.invoke(sender, args);
                }
            }
        };

        Delegate.combineLists(d3, d1, d2);
        return d3;
    }

    @Override
    public Delegate removeCore(Delegate delegate1, Delegate delegate2)
    {
        AxisRangeChangedEventHandler d1 = (AxisRangeChangedEventHandler)delegate1;
        AxisRangeChangedEventHandler d2 = (AxisRangeChangedEventHandler)delegate2;
        AxisRangeChangedEventHandler d3 = new AxisRangeChangedEventHandler() {
            @Override
            public void invoke(Object sender, AxisRangeChangedEventArgs args)
            {
                for (int i = 0; i < getDelegateList().size(); i++)
                {
                    AxisRangeChangedEventHandler l = (AxisRangeChangedEventHandler)getDelegateList().get(i);
                    l.invoke(sender, args);
                }
            }
        };

        Delegate.removeLists(d3, d1, d2);

        // When the first operand's list has no entries, null is returned instead of d3.
        if (d1.getDelegateList().size() < 1)
            return null;

        return d3;
    }
}

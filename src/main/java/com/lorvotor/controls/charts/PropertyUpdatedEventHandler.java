package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Delegate class for PropertyUpdated Event.
 *
 */
public abstract class PropertyUpdatedEventHandler
        extends Delegate
{

    /**
     * Invoke method for Delegate class.
     *
     * @param sender
     *            The source of the event.
     * @param args
     *            The data for the event.
     */
    public abstract void invoke(Object sender, PropertyUpdatedEventArgs args)
    ;

    /**
     * Combine two Delegate.
     *
     * @param first
     *            The first delegate.
     * @param second
     *            The second delegate.
     *
     * @return The delegate that was created after the combination of the first delegate and the second
     *         delegate.
     */
    public Delegate combineCore(Delegate first, Delegate second)
    {
        PropertyUpdatedEventHandler firstHandler = (PropertyUpdatedEventHandler) first;
        final PropertyUpdatedEventHandler secondHandler = (PropertyUpdatedEventHandler) second;
        // The combined handler calls each delegate in list order with the same sender and
        // arguments. An exception from one stops the rest.
        PropertyUpdatedEventHandler combined = new PropertyUpdatedEventHandler()
        {

            public void invoke(Object sender, PropertyUpdatedEventArgs args)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    PropertyUpdatedEventHandler temp = (PropertyUpdatedEventHandler) this.getDelegateList()
                                                                                         .get(i);
                    temp.invoke(sender, args);
                }

            }
        };
        combineLists(combined, firstHandler, secondHandler);
        return combined;
    }

    /**
     * Remove a delegate from the combination.
     *
     * @param first
     *            The first delegate.
     * @param second
     *            The second delegate.
     *
     * @return The delegate that remains after the removal, or null if the first delegate has no delegates left.
     */
    public Delegate removeCore(Delegate first, Delegate second)
    {
        PropertyUpdatedEventHandler firstHandler = (PropertyUpdatedEventHandler) first;
        final PropertyUpdatedEventHandler secondHandler = (PropertyUpdatedEventHandler) second;
        PropertyUpdatedEventHandler remaining = new PropertyUpdatedEventHandler()
        {

            // The remaining handler forwards to every delegate that is still listed, in order.
            public void invoke(Object sender, PropertyUpdatedEventArgs args)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    PropertyUpdatedEventHandler temp = (PropertyUpdatedEventHandler) this.getDelegateList()
                                                                                         .get(i);
                    temp.invoke(sender, args);
                }

            }
        };
        removeLists(remaining, firstHandler, secondHandler);
        // Null is returned once the first delegate's list is empty, so an event with no
        // subscribers holds null rather than an empty handler.
        if (firstHandler.getDelegateList().size() < 1)
        {
            return null;
        }
        return remaining;
    }

}

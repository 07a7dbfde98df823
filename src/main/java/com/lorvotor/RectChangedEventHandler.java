/*
 * Signature type for rect-changed handlers taking a plot area and event arguments, plus the
 * combine and remove steps that build handlers which forward to a list of handlers.
 */
package com.lorvotor;

/**
 * The method that will handle a rect changed event.
 */
public abstract class RectChangedEventHandler extends Delegate
{
    /**
     * Invokes the delegate for which the method of this class defines the signature.
     */
    public abstract void invoke(Object plotArea, RectChangedEventArgs e);





    @Override
    public Delegate combineCore(Delegate oldList, Delegate newList)
    {
        RectChangedEventHandler oldHandler = (RectChangedEventHandler)oldList;
        RectChangedEventHandler newHandler = (RectChangedEventHandler)newList;
        // The built handler forwards each call to every delegate in its own list, in list order,
        // with the same arguments; combineLists fills that list from the old and new handlers.
        RectChangedEventHandler result = new RectChangedEventHandler()
        {
            @Override
            public void invoke(Object plotArea, RectChangedEventArgs e)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((RectChangedEventHandler)this.getDelegateList().get(i)).invoke(plotArea, e);
                }
            }
        };
        combineLists(result, oldHandler, newHandler);
        return result;
    }

    @Override
    public Delegate removeCore(Delegate oldList, Delegate newList)
    {
        RectChangedEventHandler oldHandler = (RectChangedEventHandler)oldList;
        RectChangedEventHandler newHandler = (RectChangedEventHandler)newList;
        RectChangedEventHandler result = new RectChangedEventHandler()
        {
            @Override
            public void invoke(Object plotArea, RectChangedEventArgs e)
            {
                for (int i = 0; i < this.getDelegateList().size(); i++)
                {
                    ((RectChangedEventHandler)this.getDelegateList().get(i)).invoke(plotArea, e);
                }
            }
        };
        removeLists(result, oldHandler, newHandler);
        // When the old handler's list is empty at this point, null is returned in place of the
        // built handler.
        if (oldList.getDelegateList().size() < 1)
        {
            return null;
        }
        return result;
    }


}

/*
 * Observable list of UIElements that keeps each element's parent in step with membership. Added
 * items get the owning FrameworkElement as parent, and removed or cleared items get null.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;

public class UIElementCollection extends ObservableCollection__1<UIElement>
{
    private FrameworkElement _owner = null;

    public UIElementCollection (FrameworkElement owner)
    {
        super(new TypeInfo(UIElement.class));

        _owner = owner;
    }

    @Override
    protected void onCollectionChanged (NotifyCollectionChangedEventArgs e)
    {
        // Old items are detached before new ones are attached, so an item in both lists ends up
        // parented to the owner.
        super.onCollectionChanged(e);

        for (IEnumerator enumerator = e.getOldItems().getEnumeratorObject(); enumerator.moveNext(); )
        {
            // Each item is cast to FrameworkElement, so a UIElement that is not one throws
            // ClassCastException here.
            FrameworkElement item = (FrameworkElement)enumerator.getCurrentObject();

            item.setParent(null);
        }

        for (IEnumerator enumerator = e.getNewItems().getEnumeratorObject(); enumerator.moveNext(); )
        {
            FrameworkElement item = (FrameworkElement)enumerator.getCurrentObject();

            item.setParent(_owner);
        }
    }

    @Override
    protected void doClearItems ()
    {
        // Parents are reset while the items can still be enumerated, before the base class removes
        // them.
        for (IEnumerator__1 enumerator = this.getEnumerator(); enumerator.moveNext(); )
        {
            FrameworkElement item = (FrameworkElement)enumerator.getCurrent();

            item.setParent(null);
        }

        super.doClearItems();
    }
}

package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

/**
 * A collection of Charts.
 */
public class ChartCollection extends ObservableCollection__1<SeriesViewerImplementation> {

    /**
     * Initializes a new instance of the {@link ChartCollection} class.
     */
    public ChartCollection()
    {
        super(new TypeInfo(SeriesViewerImplementation.class));
    }

    /**
     * Raised before the collection is reset.
     */
    public EventHandler__1<EventArgs> collectionResetting = null; public void setCollectionResetting(EventHandler__1<EventArgs> value) { this.collectionResetting = value; }

    /**
     * Raised before the collection is reset.
     */
    public EventHandler__1<EventArgs> getCollectionResetting() { return this.collectionResetting; }

    /**
     * Listeners see the items before they are cleared, since the resetting event fires ahead of
     * the base clear.
     */
    @Override
    protected void doClearItems()
    {
        if (this.getCollectionResetting() != null)
            this.getCollectionResetting().invoke(this, null);

        super.doClearItems();
    }

}

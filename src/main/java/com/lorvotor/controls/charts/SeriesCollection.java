/*
 * Holds the series of a series viewer. Before a clear, it calls an optional resetting handler
 * while the series are still in the collection.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

/**
 * The series of a series viewer.
 */
public class SeriesCollection extends ObservableCollection__1<SeriesImplementation>
{

	public SeriesCollection()
	{
		super(new TypeInfo(SeriesImplementation.class));
	}

	/**
	 * This is null by default and holds at most one handler; each set replaces the previous one.
	 */
	public EventHandler__1<EventArgs> collectionResetting = null;	public void setCollectionResetting(EventHandler__1<EventArgs> value){this.collectionResetting = value;
	}	public EventHandler__1<EventArgs> getCollectionResetting(){return this.collectionResetting;
	}

	protected void doClearItems()
	{
		// The handler runs before super.doClearItems, so it still sees every item. It receives
		// null as its event args.
		if (this.getCollectionResetting() != null)
		{
			this.getCollectionResetting().invoke(this, null);
		}


		super.doClearItems();
	}
}

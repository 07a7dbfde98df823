/*
 * Holds a chart's axes in an observable collection that adds two behaviours. A
 * constructor-installed PropertyChanged handler turns a "Name" property change from an axis in the
 * collection into a REPLACE collection-change notification at that axis's index. Clearing the
 * collection first raises the collectionResetting event, and only then does the base clear run.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;

public class AxisCollection extends ObservableCollection__1<AxisImplementation>
{

	public AxisCollection()
	{
		super(new TypeInfo(AxisImplementation.class));

		// The anonymous handler cannot assign a captured local variable, so the loop index lives
		// in this shared holder object.
		final InitState state = new InitState();

		this.setPropertyChanged(Delegate.combine(this.getPropertyChanged(), new PropertyChangedEventHandler() { public void invoke(Object sender, PropertyChangedEventArgs args) {
			if (args.getPropertyName() == "Name")
			{
				// The loop does not stop at the first match, so an axis stored at several indices
				// gets a REPLACE notification for each one.
				for (state.index = 0; state.index < AxisCollection.this.getCount(); state.index++)
				{
					// The renamed axis is the sender; it gets a REPLACE notification at its own
					// index.
					if (AxisCollection.this.inner[state.index] == sender)
					{
						AxisCollection.this.onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, AxisCollection.this.inner[state.index], AxisCollection.this.inner[state.index], state.index));
					}
				}
			}
			}
		}));

	}

	class InitState
	{
		public int index;
	}

	/**
	 * This is a plain public field with no add or remove logic. Assigning it replaces any earlier
	 * handler.
	 */
	public EventHandler__1<EventArgs> collectionResetting = null;	public void setCollectionResetting(EventHandler__1<EventArgs> value){this.collectionResetting = value;
	}	public EventHandler__1<EventArgs> getCollectionResetting(){return this.collectionResetting;
	}

	protected void doClearItems()
	{
		// The event is raised with null args before the base clear runs, so listeners still see
		// every item in the collection.
		if (this.getCollectionResetting() != null)
		{
			this.getCollectionResetting().invoke(this, null);
		}


		super.doClearItems();
	}


}

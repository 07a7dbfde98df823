/*
 * An observable collection of axes that turns a Name property change into a Replace notification
 * and raises collectionResetting before it clears. The property handler searches the items for the
 * sender and reports each index that holds it.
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

/** 
 Collection class for axes.
 **/
public class AxisCollection extends ObservableCollection__1<AxisImplementation>
{
	/**
	 * A holder object lets the anonymous handler change the loop index, since it can capture only
	 * final locals; every invocation shares this one instance.
	 */
	class InitState
	{
		public int index;
	}


	public AxisCollection()
	{
		super(new TypeInfo(AxisImplementation.class));
		final InitState state = new InitState();
		{
			// Combining with the existing handler keeps earlier subscribers instead of replacing
			// them.
			setPropertyChanged((PropertyChangedEventHandler)Delegate.combine(getPropertyChanged(), new PropertyChangedEventHandler() {
				@Override
				public void invoke(Object sender, PropertyChangedEventArgs e) {
					if (e.getPropertyName() == "Name")
					{
						// The loop does not break, so an axis stored at two indices raises one
						// Replace for each index.
						for (state.index = 0; state.index < getCount(); state.index++)
						{
							if (((AxisImplementation[])inner)[state.index] == sender)
							{
								// The same axis is passed as both the old and the new item, so
								// listeners refresh that slot without any item changing.
								onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, ((AxisImplementation[])inner)[state.index], ((AxisImplementation[])inner)[state.index], state.index));
							}
						}
					}
				}
			}));
		}
	}

	/** 
	 Event invoked when the axis collection is resetting.
	 **/
	public EventHandler__1<EventArgs> collectionResetting = null;
	public void setCollectionResetting(EventHandler__1<EventArgs> value)
	{
		this.collectionResetting = value;
	}
	public EventHandler__1<EventArgs> getCollectionResetting()
	{
		return this.collectionResetting;
	}

	@Override
	protected void doClearItems()
	{
		// Handlers run before the items are removed, so they can still read the old axes; the
		// event arguments are null.
		if (getCollectionResetting() != null)
		{
			getCollectionResetting().invoke(this, null);
		}

		super.doClearItems();
	}
}

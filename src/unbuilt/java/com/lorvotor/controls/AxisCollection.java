package com.lorvotor.controls;

/** 
 * Collection class for Axis.
 The collection for the Axis in an xamDataChart control. 
 */
class AxisCollection extends ObservableCollection__1<AxisImplementation> 
{
	/**
	 * Mutable holder so the anonymous handler can update a loop counter captured from the
	 * constructor.
	 */
	class IndexHolder { public int index; }

	public AxisCollection()
	{
		super(new TypeInfo(AxisImplementation.class));
		final IndexHolder indexHolder = new IndexHolder();
		// Combines with any existing handler instead of replacing it. On a "Name" change, the
		// renamed axis, which is the sender, is reported as a REPLACE at its own index, so
		// listeners refresh it in place.
		setPropertyChanged((PropertyChangedEventHandler)FunctionDelegate.combine(getPropertyChanged(), new PropertyChangedEventHandler() {
		@Override
		public void invoke(Object sender, PropertyChangedEventArgs e) {
			if (StringHelper.areEqual(e.getPropertyName(), "Name"))
			{
				indexHolder.index = 0;
				while (indexHolder.index < getCount())
				{
					if (((AxisImplementation[])inner)[indexHolder.index] == sender)
					{
						onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, ((AxisImplementation[])inner)[indexHolder.index], ((AxisImplementation[])inner)[indexHolder.index], indexHolder.index));
					}
	
					indexHolder.index++;
				}
			}
		}}));
	}


	/**
	 * Handler called just before the items are cleared, while they are still present.
	 */
	public EventHandler__1<EventArgs> collectionResetting = null;

	/**
	 * Sets the handler invoked before the collection is cleared.
	 */
	public void setCollectionResetting(EventHandler__1<EventArgs> value)
	{
		collectionResetting = value;
	}
	
	/**
	 * Gets the handler invoked before the collection is cleared.
	 */
	public EventHandler__1<EventArgs> getCollectionResetting()
	{
		return collectionResetting;
	}

	/**
	 * Clears all the items in the collection.
	 
	 */
	@Override
	protected void doClearItems()
	{
		// Invoked with null event args; handlers must not read them.
		if (getCollectionResetting() != null)
		{
			getCollectionResetting().invoke(this, null);
		}

		// Clearing happens only after the handler returns, so it can still see the old axes.
		super.doClearItems();
	}

}

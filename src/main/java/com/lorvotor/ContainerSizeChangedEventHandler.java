package com.lorvotor;

/**
 * Multicast delegate raised by a ComponentContainer when its size changes; entries run in list order.
 */
public abstract class ContainerSizeChangedEventHandler extends Delegate
{
	public abstract void invoke(double width, double height);

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Combining with a delegate of another handler type fails here with a ClassCastException.
		ContainerSizeChangedEventHandler typedA = (ContainerSizeChangedEventHandler)a;
		ContainerSizeChangedEventHandler typedB = (ContainerSizeChangedEventHandler)b;
		ContainerSizeChangedEventHandler result = new ContainerSizeChangedEventHandler()
		{
			public void invoke(double width, double height)
			{
				// Handlers run in list order, each receiving the same width and height.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((ContainerSizeChangedEventHandler)this.getDelegateList().get(i)).invoke(width, height);
				}
			}
		};
		// Result takes its handler list from a and b here; its invoke only walks that list.
		Delegate.combineLists(result, typedA, typedB);
		return result;
	}

	/**
	 * Yields null once the list of a is empty, so the event reads as unset.
	 */
	@Override
	public Delegate removeCore(Delegate a, Delegate b)
	{
		ContainerSizeChangedEventHandler typedA = (ContainerSizeChangedEventHandler)a;
		ContainerSizeChangedEventHandler typedB = (ContainerSizeChangedEventHandler)b;
		ContainerSizeChangedEventHandler result = new ContainerSizeChangedEventHandler()
		{
			public void invoke(double width, double height)
			{
				// Runs the handlers that remain after removal, in list order.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((ContainerSizeChangedEventHandler)this.getDelegateList().get(i)).invoke(width, height);
				}
			}
		};
		Delegate.removeLists(result, typedA, typedB);
		if (typedA.getDelegateList().size() < 1)
		{
			return null;
		}
		return result;
	}
}

package com.lorvotor;

/**
 * Multicast delegate raised by a ComponentContainer when it redraws, with the renderer of the target surface.
 */
public abstract class ContainerInvalidatedEventHandler extends Delegate
{
	public abstract void invoke(IRenderer renderer);

	@Override
	public Delegate combineCore(Delegate a, Delegate b)
	{
		// Combining with a delegate of another handler type fails here with a ClassCastException.
		ContainerInvalidatedEventHandler typedA = (ContainerInvalidatedEventHandler)a;
		ContainerInvalidatedEventHandler typedB = (ContainerInvalidatedEventHandler)b;
		ContainerInvalidatedEventHandler result = new ContainerInvalidatedEventHandler()
		{
			public void invoke(IRenderer renderer)
			{
				// Handlers run in list order, each with the same renderer.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((ContainerInvalidatedEventHandler)this.getDelegateList().get(i)).invoke(renderer);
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
		ContainerInvalidatedEventHandler typedA = (ContainerInvalidatedEventHandler)a;
		ContainerInvalidatedEventHandler typedB = (ContainerInvalidatedEventHandler)b;
		ContainerInvalidatedEventHandler result = new ContainerInvalidatedEventHandler()
		{
			public void invoke(IRenderer renderer)
			{
				// Runs the handlers that remain after removal, in list order.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((ContainerInvalidatedEventHandler)this.getDelegateList().get(i)).invoke(renderer);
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

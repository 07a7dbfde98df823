package com.lorvotor;

/**
 * Custom content that hosts other custom contents (a tooltip box holding one tooltip per series,
 * for instance).
 */
public abstract class CompositeCustomContent extends CustomContent
{
	public void addChildContent(CustomContent content)
	{
		this.addChildContentCore(content);
	}

	/**
	 * The counterpart of addChildContent: it removes any child content given, tooltip or not.
	 */
	public void removeToolTipContent(CustomContent content)
	{
		this.removeChildContentCore(content);
	}

	protected abstract void addChildContentCore(CustomContent content);

	protected abstract void removeChildContentCore(CustomContent content);
}

package com.lorvotor.system.collections;

/**
 * Base for enumerators written as anonymous classes: subclasses override moveNext and getCurrent;
 * the untyped current element is the typed one unless getCurrentObject is overridden too.
 */
public class EnumeratorImpl implements IEnumerator
{
	public boolean moveNext()
	{
		// Without an override the sequence is empty, because the first moveNext already reports
		// the end.
		return false;
	}

	public Object getCurrent()
	{
		return null;
	}

	public Object getCurrentObject()
	{
		return getCurrent();
	}
}

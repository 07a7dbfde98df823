package com.lorvotor.system.collections;

/**
 * Base for enumerables written as anonymous classes: subclasses override getEnumerator, and the
 * untyped enumerator is the same one unless getEnumeratorObject is overridden too.
 */
public class EnumerableImpl implements IEnumerable
{
	public IEnumerator getEnumerator()
	{
		// A subclass that overrides neither method hands out a null enumerator.
		return null;
	}

	public IEnumerator getEnumeratorObject()
	{
		return getEnumerator();
	}
}

package com.lorvotor;

/**
 * A column cached by a fast items source, with the number of registrations that still use it.
 */
class ColumnReference
{
	public IFastItemColumnInternal fastItemColumn;
	private int _references;

	public ColumnReference(IFastItemColumnInternal fastItemColumn)
	{
		this.fastItemColumn = fastItemColumn;
		// A new reference starts with no registrations; the owner sets the count through
		// setReferences.
		_references = 0;
	}

	public int setReferences(int value)
	{
		// Returns the new count, as a C# assignment expression does.
		return _references = value;
	}

	public int getReferences()
	{
		return _references;
	}
}

/*
 * Keeps the selected data indexes, each mapped to its item, and keeps them in step with data
 * changes. Inserts shift later keys up, removals drop keys in the removed range and shift later
 * ones down, replacements refresh stored items, and a reset clears everything.
 */
package com.lorvotor.controls;

class SliceSelectionManager
{

	@SuppressWarnings({"unchecked", "rawtypes"})
	Dictionary__2<Integer, Object> _selected = (Dictionary__2<Integer, Object>)(new Dictionary__2(new TypeInfo(Integer.class), new TypeInfo(Object.class)));

/**
 * Selects an unselected index with its item, or deselects a selected one.
 */
public void toggleSelection( int index, Object item)
	{
		if ( _selected.containsKey(index) )
				_selected.removeKey(index);
		else
				_selected.setItem(index, item);
	}

	public boolean isSelected( int index)
	{
		return _selected.containsKey(index);
	}

	public boolean any( )
	{
		return _selected.getCount() > 0;
	}

	public boolean isUnselected( int index)
	{
		// True only when some other index is selected; with nothing selected, no index counts as
		// unselected.
		return !isSelected(index) && any();
	}

	public void dataUpdated( DataUpdatedMessage m, DoubleColumn data)
	{
		switch (m.getAction()) {
			case INSERT:
				shiftUp(m.getPosition(), m.getCount());
				break;
			case REMOVE:
				remove(m.getPosition(), m.getCount());
				break;
			case REPLACE:
				// Only indexes that are already selected get the new item; nothing is selected or
				// deselected here.
				for ( int i = 0; i < m.getCount(); i++ ) {
					int index = m.getPosition() + i;
					if ( _selected.containsKey(index) )
					{
						_selected.setItem(index, data.getValues().getItem(index));
					}
				}
				break;
			case RESET:
				clearSelection();
				break;
			default:
				break;
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void remove( int startingPosition, int count)
	{
		IntList toShift = new IntList();
		List__1<Object> toShiftObjects = new List__1(new TypeInfo(Object.class));
		IEnumerator__1<Integer> en = _selected.getKeys().getEnumerator();
		while (en.moveNext())
		{
			int key = en.getCurrent();
			if ( key >= startingPosition ) {
				toShift.add(key);
				toShiftObjects.addObject(_selected.getItem(key));
			}
		}

		// All affected keys are collected and removed before any is re-added, so the key set is
		// not changed while it is enumerated and a shifted key cannot overwrite one not yet moved.
		IEnumerator__1<Integer> shiftEn = toShift.getEnumerator();
		while (shiftEn.moveNext())
			_selected.removeKey(shiftEn.getCurrent());
		int i = 0;
		shiftEn = toShift.getEnumerator();
		while (shiftEn.moveNext())
		{
			int value = shiftEn.getCurrent();
			if (value - count >= startingPosition)
				_selected.setItem((value - count), toShiftObjects.inner[i]);
			i++;
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void shiftUp( int startingPosition, int count)
	{
		IntList toShift = new IntList();
		List__1<Object> toShiftObjects = new List__1(new TypeInfo(Object.class));
		IEnumerator__1<Integer> en = _selected.getKeys().getEnumerator();
		while ( en.moveNext())
		{
			int key = en.getCurrent();
			if ( key >= startingPosition ) {
				toShift.add(key);
				toShiftObjects.addObject(_selected.getItem(key));
			}
		}

		IEnumerator__1<Integer> shiftEn = toShift.getEnumerator();
		while (shiftEn.moveNext())
			_selected.removeKey(shiftEn.getCurrent());
		int i = 0;
		shiftEn = toShift.getEnumerator();
		while (shiftEn.moveNext())
		{
			int value = shiftEn.getCurrent();
			_selected.setItem(value + count, toShiftObjects.inner[i]);
			i++;
		}
	}

	public void clearSelection( )
	{
		_selected.clear();
	}

	/**
	 * Returns the selected indexes in the order the dictionary enumerates its keys.
	 */
	public int[] getSelectedItems( )
	{
		int[] items = new int[_selected.getCount()];
		int i = 0;
		IEnumerator__1<Integer> en = _selected.getKeys().getEnumerator();
		while (en.moveNext())
		{
			int key = en.getCurrent();
			items[i] = key;
			i++;
		}
		return items;
	}

/**
 * Clears the selection, then toggles each index, so an index listed twice ends up unselected; each
 * index must be valid in values.
 */
public void setSelectedItems( int[] indexes, DoubleColumn values)
	{
		clearSelection();
		for ( int i = 0; i < indexes.length; i++ ) {
			int index = indexes[i];
			toggleSelection(index, values.getValues().getItem(index));
		}
	}
}

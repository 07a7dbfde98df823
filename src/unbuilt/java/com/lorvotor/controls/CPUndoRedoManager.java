package com.lorvotor.controls;

import java.util.ArrayList;

/*
	A helper class for undo/redo stack type navigation. Given a base object, it maintains a stack of changes and allows you to toggle through them.
 */
public class CPUndoRedoManager
{

	/**
	 * Entries from 0 to _currentIndex are applied; entries after it are the redo history. -1 means
	 * nothing is applied.
	 */
	ArrayList _stack;
	int _currentIndex;
	ActivityTrackingBackingStore _backupDoc;
	String _prevChanges;

	public CPUndoRedoManager()
	{
		_stack = new ArrayList();
		_currentIndex = -1;
	}

	/* 
	Allows you to bring the manager back to its empty state.
	*/
	public void reset()
	{
		_stack.clear();
		_currentIndex = -1;
	}

	/* 
	Adds a change to the stack, pushing the index forward by one.
	*/
	public void push(Object change)
	{
		// Pushing drops every redo entry after the new position before appending, as in a standard
		// undo stack.
		_currentIndex++;
		cleanStackToCurrent();
		_stack.add(change);
	}

	/* 
	@return whether it was necessary to cleanup the stack.
	*/
	private boolean cleanStackToCurrent()
	{
		boolean wasUpdated = false;
		int count = _stack.size();
		if (count > _currentIndex)
		{
			// Removal at a fixed index shifts the later entries down, so each pass removes the
			// next element; with count 5 and index 2, three entries are removed.
			int diff = count - _currentIndex;

			for (int i = 0; i < diff; i++)
			{
				_stack.remove(_currentIndex);
				wasUpdated = true;
			}

		}

		return wasUpdated;
	}

	/* 
		Discards all entries after the current position, without moving the current position.
		@return It returns true if it actually made any changes. This is useful for preventing extraneous redraw events.
	 */
	public boolean popToCurrent()
	{
		boolean wasUpdated = false;

		if (canRedo())
		{
			// The index is raised temporarily so that cleanStackToCurrent keeps the current entry
			// and removes only the ones after it.
			_currentIndex++;
			wasUpdated = cleanStackToCurrent();
			_currentIndex--;
		}

		return wasUpdated;
	}

	/* 
	@return returns true if it was able to move through the stack and false if it was unable to.
	*/
	public boolean undo()
	{
		if (canUndo())
		{
			_currentIndex--;
			return true;
		}

		return false;
	}

	/* 
	@return returns true if it was able to move through the stack and false if it was unable to.
	*/
	public boolean redo()
	{
		if (canRedo())
		{
			_currentIndex++;
			return true;
		}

		return false;
	}

	/* 
	Indicates whether or not the manager can move through the stack.
	*/
	public boolean canRedo()
	{
		int limit = _stack.size() - 1;
		return _currentIndex < limit;
	}

	/* 
	Indicates whether or not the manager can move through the stack.
	*/
	public boolean canUndo()
	{
		// Undo is allowed down to index -1, which is the state with no changes applied.
		return _currentIndex >= 0;
	}

	/* 
	Returns the object at the current position.
	*/
	public Object getCurrent()
	{
		if (_currentIndex >= 0)
		{
			return _stack.get(_currentIndex);
		}

		return null;
	}

	/* 
		Returns a list of the objects of the stack up to the current pointer.
		So, if you have the index at 10 but the full stack is another ten actions longer, then this method would return a list that contains only the first eleven elements rather than all twenty-one.
	 */
	public ArrayList getCurrentReplayStack()
	{
		ArrayList current = new ArrayList();

		for (int i = 0; i <= _currentIndex; i++)
		{
			current.add(_stack.get(i));
		}

		return current;
	}

	/* 
		Given a list, we will copy it into the internal stack and move the current position to its end. A snapshot of this list can be retrieved using getCurrentReplayStack.
	 */
	public void setReplayStack(ArrayList value)
	{
		reset();

		if (value != null)
		{
			// The current position moves to the last copied entry, so everything in the list
			// counts as applied.
			_stack = ArrayUtility.copyCPList(value);
			_currentIndex = _stack.size() - 1;
		}

	}

	/* 
		This method does all the heavy lifting for transitioning between this events working document and the cloned event replay document.
		@param document The user visible document, storing the state between playback positions.
		@return It returns the event replay document, which is the backup document with the changes up to the current playback position applied.
	 */
	public ActivityTrackingBackingStore setupWithDoc(ActivityTrackingBackingStore document)
	{
		// Undo Redo Stack changes
		// if there exists a stack, then that means params were just set. We
		// have to make sure to resolve this logic to properly resolve any
		// transactions cached there.
		if (document.getUndoRedoStack() != null && document.getUndoRedoStack().size() > 0)
		{
			setReplayStack(document.getUndoRedoStack());

			ActivityTrackingBackingStore original = document.getOriginalPropertyStore();
			// When a stack is present, the replay starts from the original property store so the
			// cached changes are not applied twice.
			document.transferNonStoredFieldsTo(false, original);
			document = original;
		}

		_backupDoc = document.cloneObject(false);

		// Apply Undo/Redo Stack Changes
		// if there weren't any undo/redo actions pending, then the event
		// replayer just should receive a clone of the original document.
		// otherwise, decorate that object with all the changes that have
		// occurred at this point.
		ActivityTrackingBackingStore currentDoc;
		if (canUndo())
		{
			currentDoc = applyChangesToDocument(null);
		}
		else
		{
			currentDoc = document.cloneObject(false);
		}

		return currentDoc;
	}

	/* 
		This method does individual tracking for each object's newly made changes that may need to be pushed onto the undo redo manager.
		We return a boolean indicating whether or not this has resulted in an update of the manager.
	 */
	public boolean pushChangesFromDocument(ActivityTrackingBackingStore document)
	{
		ActivityTrackingBackingStore changes = document.resolveDocumentWithChanges();

		if (changes != null)
		{
			String newChanges = changes.convertToString();

			if (!CPStringUtility.areStringsEqual(_prevChanges, newChanges))
			{
				// Equal strings are skipped quickly; otherwise the JSON is compared structurally,
				// so a reordered serialization of the same changes is not pushed.
				if (_prevChanges == null || !ArrayUtility.compareObjects(CPJSONObject.createFromString(_prevChanges).getJSONObject(), changes.getJSONObject()))
				{
					_prevChanges = newChanges;
					push(newChanges);

					return true;
				}

			}

		}

		return false;
	}

	/* 
		see the comment in setupWithDoc on why this exists.
		@param prevDoc the previously returned document, which will be unloaded.
		@return It returns a clone of the backup document with the current changes applied.
	 */
	public ActivityTrackingBackingStore applyChangesToDocument(ActivityTrackingBackingStore prevDoc)
	{
		// Each entry holds the full accumulated change set as JSON, so only the current entry is
		// applied to a fresh clone of the backup.
		ActivityTrackingBackingStore doc = _backupDoc.cloneObject(false);

		_prevChanges = (String) (getCurrent());

		if (_prevChanges != null)
		{
			doc.updatePartial(CPJSONObject.createFromString(_prevChanges), true);
		}

		if (prevDoc != null)
		{
			// The previous document is unloaded only after the new one is built, so the caller
			// swaps from one to the other.
			prevDoc.unload();
		}

		return doc;
	}

	/* 
		Unloads and releases the reference it currently stores for backupDoc.
	 */
	public void unload()
	{
		if (_backupDoc != null)
		{
			_backupDoc.unload();
			_backupDoc = null;
		}

	}

}

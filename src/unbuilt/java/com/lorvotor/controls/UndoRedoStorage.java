/*
 * Parent collection for a top-level transaction: a committed transaction passed to addUndoRedo
 * lands on the owning UndoRedo's undo stack, clearing its redo stack.
 */
package com.lorvotor.controls;

public class UndoRedoStorage implements IUndoRedoItemsCollection
{
    private UndoRedo _undoRedo;
    private UndoRedo setUndoRedo(UndoRedo value)
    {
        return this._undoRedo = value;
    }
    private UndoRedo getUndoRedo()
    {
        return this._undoRedo;
    }
    public UndoRedoStorage(UndoRedo undoRedo)
    {
        setUndoRedo(undoRedo);
    }
    public void addUndoRedo(IUndoRedoItem item)
    {
        getUndoRedo().addItemToUndoStack(item);
    }

    public void rollback()
    {
        // Only sets and clears the rollback flag; no items are undone here.
        getUndoRedo().setIsRollback(true);
        getUndoRedo().setIsRollback(false);
    }
}

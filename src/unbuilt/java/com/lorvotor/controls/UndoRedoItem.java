/*
 * Pairs one undo callback with one redo callback for a single recorded step; UndoRedo and
 * transactions call executeUndo or executeRedo as the step moves between the two stacks.
 */
package com.lorvotor.controls;

public class UndoRedoItem implements IUndoRedoItem
{
    private ExecutionBlock _undoAction;
    private ExecutionBlock setUndoAction(ExecutionBlock value)
    {
        return this._undoAction = value;
    }
    private ExecutionBlock getUndoAction()
    {
        return this._undoAction;
    }
    private ExecutionBlock _redoAction;
    private ExecutionBlock setRedoAction(ExecutionBlock value)
    {
        return this._redoAction = value;
    }
    private ExecutionBlock getRedoAction()
    {
        return this._redoAction;
    }
    public UndoRedoItem(ExecutionBlock undo, ExecutionBlock redo)
    {
        setUndoAction(undo);
        setRedoAction(redo);
    }
    public void executeRedo()
    {
        // Either callback may be null, and that direction then does nothing.
        if (getRedoAction() != null)
        {
            getRedoAction().invoke();
        }
    }
    public void executeUndo()
    {
        if (getUndoAction() != null)
        {
            getUndoAction().invoke();
        }
    }
}

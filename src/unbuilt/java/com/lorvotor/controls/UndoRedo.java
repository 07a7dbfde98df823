/*
 * Keeps an undo stack and a redo stack of items, plus a stack of open transactions that catch new
 * items before they reach the undo stack. addUndoRedo wraps two callbacks in an item and sends it
 * to the innermost open transaction, or else straight onto the undo stack, which clears redo.
 * beginTransaction gives the new transaction a parent, either the current transaction or a storage
 * that feeds the undo stack, and registers this object to hear when it closes, so committed
 * transactions nest upward. Undo and redo are refused while any transaction is open, and callbacks
 * added while undo or redo runs are ignored.
 */
package com.lorvotor.controls;

import java.util.ArrayDeque;

public class UndoRedo implements IUndoRedo, IUndoRedoTransactionObserver
{
    /**
     * Open transactions, innermost on top; a transaction leaves this stack when its closed
     * callback arrives here.
     */
    private ArrayDeque _transactionsStack;
    private ArrayDeque setTransactionsStack(ArrayDeque value)
    {
        return this._transactionsStack = value;
    }
    private ArrayDeque getTransactionsStack()
    {
        return this._transactionsStack;
    }
    private ArrayDeque _undoStack;
    public ArrayDeque setUndoStack(ArrayDeque value)
    {
        return this._undoStack = value;
    }
    public ArrayDeque getUndoStack()
    {
        return this._undoStack;
    }
    private ArrayDeque _redoStack;
    public ArrayDeque setRedoStack(ArrayDeque value)
    {
        return this._redoStack = value;
    }
    public ArrayDeque getRedoStack()
    {
        return this._redoStack;
    }
    private UndoRedoTransaction getCurrentTransactionInternal()
    {
        return (UndoRedoTransaction) getCurrentTransactionImpl();
    }
    /**
     * The top of the transactions stack is the innermost open transaction; null means none is
     * open.
     */
    private IUndoRedoTransaction getCurrentTransactionImpl()
    {
        if (getTransactionsStack().size() == 0)
        {
            return null;
        }
        // Peek at the top of the stack by popping and pushing it back
        IUndoRedoTransaction tr = (IUndoRedoTransaction) getTransactionsStack().pop();
        getTransactionsStack().push(tr);
        return tr;

    }
    public static IUndoRedo create()
    {
        return new UndoRedo();
    }
    private UndoRedo()
    {
        setUndoStack(new ArrayDeque());
        setRedoStack(new ArrayDeque());
        setTransactionsStack(new ArrayDeque());
    }
    public IUndoRedoTransaction getCurrentTransaction()
    {
        return getCurrentTransactionImpl();
    }
    public boolean getCanUndo()
    {
        // Also false while a transaction is open, although undo() checks that case first and
        // throws.
        return getCurrentTransaction() == null && getUndoStack().size() > 0;
    }
    public boolean getCanRedo()
    {
        return getCurrentTransaction() == null && getRedoStack().size() > 0;
    }
    private boolean _isUndo;
    private boolean setIsUndo(boolean value)
    {
        return this._isUndo = value;
    }
    public boolean getIsUndo()
    {
        return this._isUndo;
    }
    private boolean _isRedo;
    private boolean setIsRedo(boolean value)
    {
        return this._isRedo = value;
    }
    public boolean getIsRedo()
    {
        return this._isRedo;
    }
    private boolean _isRollback;
    public boolean setIsRollback(boolean value)
    {
        return this._isRollback = value;
    }
    public boolean getIsRollback()
    {
        return this._isRollback;
    }
    public void addUndoRedo(ExecutionBlock undo, ExecutionBlock redo)
    {
        // Callbacks run by undo() or redo() that call back here are dropped, so replaying a step
        // neither records new history nor clears the redo stack.
        if (getIsUndo() || getIsRedo())
        {
            return;
        }
        UndoRedoItem item = new UndoRedoItem(undo, redo);
        addUndoRedoItem(item);
    }
    public IUndoRedoTransaction beginTransaction(String transactionName)
    {
        // If a transaction is already open, the new one nests inside it: on commit it becomes one
        // item of the outer transaction rather than going to the undo stack.
        IUndoRedoItemsCollection transactionItemsStorage = getUndoRedoTransactionStorage();
        UndoRedoTransaction tr = new UndoRedoTransaction(transactionName, transactionItemsStorage);
        tr.registerObserver(this);
        getTransactionsStack().push(tr);
        return tr;
    }
    public void undo()
    {
        if (getCurrentTransaction() != null)
        {
            throw new UndoRedoException("Cannot perform Undo with opened transaction: '" + getCurrentTransaction().getTransactionName() + "'");
        }
        // With no open transaction, an empty undo stack makes this call do nothing.
        if (getCanUndo())
        {
            // The flag is reset even if executeUndo throws. In that case the item is dropped
            // from both stacks.
            setIsUndo(true);
            try
            {
                IUndoRedoItem item = (IUndoRedoItem) getUndoStack().pop();
                item.executeUndo();
                getRedoStack().push(item);
            }
            finally
            {
                setIsUndo(false);
            }
        }
    }
    public void redo()
    {
        if (getCurrentTransaction() != null)
        {
            throw new UndoRedoException("Cannot perform Redo with opened transaction: '" + getCurrentTransaction().getTransactionName() + "'");
        }
        if (getCanRedo())
        {
            // Same flag rule as undo. An exception in executeRedo resets the redo flag and
            // drops the item.
            setIsRedo(true);
            try
            {
                IUndoRedoItem item = (IUndoRedoItem) getRedoStack().pop();
                item.executeRedo();
                getUndoStack().push(item);
            }
            finally
            {
                setIsRedo(false);
            }
        }
    }
    private void addUndoRedoItem(IUndoRedoItem item)
    {
        if (getCurrentTransactionInternal() != null)
        {
            getCurrentTransactionInternal().addUndoRedo(item);
        }
        else
        {
            addItemToUndoStack(item);
        }
    }
    public void addItemToUndoStack(IUndoRedoItem item)
    {
        // Any new item discards redo history; for example, undo twice, then add an item, and both
        // undone steps can no longer be redone.
        getRedoStack().clear();
        getUndoStack().push(item);
    }
    private IUndoRedoItemsCollection getUndoRedoTransactionStorage()
    {
        if (getCurrentTransactionInternal() != null)
        {
            return getCurrentTransactionInternal();
        }
        else
        {
            // A fresh storage for each top-level transaction; it forwards the committed
            // transaction to addItemToUndoStack.
            return new UndoRedoStorage(this);
        }
    }
    private void transactionClosedImpl(IUndoRedoTransaction closedTransaction, TransactonClosedMetadata args)
    {
        // Pops until the closed transaction is found, so transactions still open inside it are
        // discarded too; if it is not on the stack at all, the whole stack empties.
        while (getTransactionsStack().size() > 0)
        {
            Object tr = getTransactionsStack().pop();
            if (tr.equals(closedTransaction))
            {
                break;
            }
        }
    }
    public void transactionClosed(IUndoRedoTransaction tr, TransactonClosedMetadata args)
    {
        transactionClosedImpl(tr, args);
    }
}

/*
 * Collects the items recorded while it is open and acts itself as one item. commit hands it to its
 * parent collection (an outer transaction or the undo stack) only if it holds items, then closes
 * it; rollback undoes its items in reverse, empties them and closes it. Closing marks it closed,
 * so a second commit or rollback throws, and notifies the observer, which drops it from the open
 * stack.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class UndoRedoTransaction implements IUndoRedoTransaction, IUndoRedoItemsCollection
{
    private ArrayList _items;
    private ArrayList setItems(ArrayList value)
    {
        return this._items = value;
    }
    private ArrayList getItems()
    {
        return this._items;
    }
    private IUndoRedoItemsCollection _parentUndoRedoItems;
    private IUndoRedoItemsCollection setParentUndoRedoItems(IUndoRedoItemsCollection value)
    {
        return this._parentUndoRedoItems = value;
    }
    private IUndoRedoItemsCollection getParentUndoRedoItems()
    {
        return this._parentUndoRedoItems;
    }
    public UndoRedoTransaction(String transactionName, IUndoRedoItemsCollection parentUndoRedoItems)
    {
        setItems(new ArrayList());
        setTransactionName(transactionName);
        setParentUndoRedoItems(parentUndoRedoItems);
    }
    private boolean _isClosed;
    private boolean setIsClosed(boolean value)
    {
        return this._isClosed = value;
    }
    public boolean getIsClosed()
    {
        return this._isClosed;
    }
    private String _transactionName;
    private String setTransactionName(String value)
    {
        return this._transactionName = value;
    }
    public String getTransactionName()
    {
        return this._transactionName;
    }
    public void addUndoRedo(IUndoRedoItem undoRedoItem)
    {
        getItems().add(undoRedoItem);
    }
    private IUndoRedoTransactionObserver _observer;
    public void registerObserver(IUndoRedoTransactionObserver observer)
    {
        _observer = observer;
    }
    public void commit()
    {
        // Checked before adding to the parent, so a closed transaction is never recorded twice.
        verifyCanCommit();
        addToParentUndoRedoItems();
        closeTransaction(true);
    }
    public void rollback()
    {
        verifyCanRollback();
        // Undo runs before clearing so the items are still there; a rolled-back transaction is not
        // recorded anywhere.
        undoChanges();
        clearUndoRedoItems();
        closeTransaction(false);
    }
    public void executeUndo()
    {
        undoChanges();
    }
    public void executeRedo()
    {
        // Redo replays in recording order and undo in reverse; for items A, B, C, redo runs A, B,
        // C and undo runs C, B, A.
        for (int i = 0; i < getItems().size(); i++)
        {
            IUndoRedoItem undoRedoItem = (IUndoRedoItem)getItems().get(i);
            undoRedoItem.executeRedo();
        }
    }
    private void addToParentUndoRedoItems()
    {
        // An empty transaction is not recorded, so committing it at top level leaves the redo
        // stack intact.
        if (getItems().size() > 0)
        {
            getParentUndoRedoItems().addUndoRedo(this);
        }
    }
    private void undoChanges()
    {
        for (int i = getItems().size() - 1; i >= 0; i--)
        {
            IUndoRedoItem undoRedoItem = (IUndoRedoItem)getItems().get(i);
            undoRedoItem.executeUndo();
        }
    }
    private void closeTransaction(boolean isCommited)
    {
        setIsClosed(true);
        if (_observer != null)
        {
            // The observer pops this transaction, and any still open inside it, from its stack of
            // open transactions.
            _observer.transactionClosed(this, new TransactonClosedMetadata(isCommited));
        }
    }
    private void clearUndoRedoItems()
    {
        getItems().clear();
    }
    private void verifyCanRollback()
    {
        if (getIsClosed())
        {
            throw new UndoRedoException("Cannot rollback closed transaction: '" + getTransactionName() + "'");
        }
    }
    private void verifyCanCommit()
    {
        if (getIsClosed())
        {
            throw new UndoRedoException("Cannot commit closed transaction: '" + getTransactionName() + "'");
        }
    }
}

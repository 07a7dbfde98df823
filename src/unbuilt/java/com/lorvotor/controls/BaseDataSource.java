/*
 * Exposes a DataSource whose every method forwards to the BaseDataSourceImplementation given at
 * construction; the class itself stores only that implementation and the Android context. The
 * constructor wires the implementation to an ExternalDataSourceImpl and to a
 * DefaultDataSourceExecutionContext built from the context, so the implementation has an execution
 * context before any caller supplies one through setExecutionContext.
 */
package com.lorvotor.controls;

public class BaseDataSource implements DataSource
{
    /**
     * Package-private accessor; the implementation is set once in the constructor and never
     * replaced.
     */
    BaseDataSourceImplementation getImplementation()
    {
        return implementation;
    }
    private BaseDataSourceImplementation implementation;

    protected android.content.Context getContext()
    {
        return _context;
    }
    private android.content.Context _context;

    /**
     * Package-private, so only code in this package creates instances. The context is stored
     * first, then the external data source and the default execution context are installed on the
     * implementation. A null implementation fails here with a NullPointerException.
     */
    BaseDataSource(BaseDataSourceImplementation implementation, android.content.Context context) {
        this._context = context;
        this.implementation = implementation;
        this.implementation.setExternalDataSource(new ExternalDataSourceImpl());
        this.implementation.setExecutionContext(new DefaultDataSourceExecutionContext(context));
    }

    public DataSourceUpdateNotifier getUpdateNotifier(){
       return  this.implementation.getUpdateNotifier();
    }

    /**
     * Like the other value-returning setters here, this returns whatever the implementation
     * returns, which is not necessarily the argument.
     */
    public DataSourceUpdateNotifier setUpdateNotifier(DataSourceUpdateNotifier value)
    {
        return this.implementation.setUpdateNotifier(value);
    }

    public int getFirstVisibleIndexRequested()
    {
        return this.implementation.getFirstVisibleIndexRequested();
    }

    public int setFirstVisibleIndexRequested(int value)
    {
        // The requested visible range is passed through as given; no check that first is not after
        // last happens in this class.
        return this.implementation.setFirstVisibleIndexRequested(value);
    }

    public int getLastVisibleIndexRequested()
    {
        return this.implementation.getLastVisibleIndexRequested();
    }

    public int setLastVisibleIndexRequested(int value)
    {
        return this.implementation.setLastVisibleIndexRequested(value);
    }

    public boolean getIsVirtual()
    {
        return this.implementation.getIsVirtual();
    }

    public boolean getIsSortingSupported()
    {
        return this.implementation.getIsSortingSupported();
    }

    public boolean getIsItemIndexLookupSupported()
    {
        return this.implementation.getIsItemIndexLookupSupported();
    }

    public boolean getIsKeyIndexLookupSupported()
    {
        return this.implementation.getIsKeyIndexLookupSupported();
    }

    /**
     * Deferral pairs with queueAutoRefresh and flushAutoRefresh below; all three are forwarded
     * unchanged, so any deferral logic lives in the implementation.
     */
    public boolean setDeferAutoRefresh(boolean value)
    {
        return this.implementation.setDeferAutoRefresh(value);
    }

    public boolean getDeferAutoRefresh()
    {
        return this.implementation.getDeferAutoRefresh();
    }


    public SortDescriptionCollection getSortDescriptions()
    {
        return this.implementation.getSortDescriptions();
    }

    public boolean getIsFilteringSupported()
    {
        return this.implementation.getIsFilteringSupported();
    }

    public FilterExpressionCollection getFilterExpressions()
    {
        return this.implementation.getFilterExpressions();
    }

    /**
     * The actual and the configured primary key are separate forwards; this class does not
     * reconcile them.
     */
    public String[] getActualPrimaryKey()
    {
        return this.implementation.getActualPrimaryKey();
    }

    public boolean getNotifyUsingSourceIndexes()
    {
        return this.implementation.getNotifyUsingSourceIndexes();
    }

    public String[] getPrimaryKey()
    {
        return this.implementation.getPrimaryKey();
    }

    public String[] setPrimaryKey(String[] value)
    {
        return this.implementation.setPrimaryKey(value);
    }

    public String[] getPropertiesRequested()
    {
        return this.implementation.getPropertiesRequested();
    }

    public String[] setPropertiesRequested(String[] value)
    {
        return this.implementation.setPropertiesRequested(value);
    }

    public int indexOfKey(Object[] key)
    {
        return this.implementation.indexOfKey(key);
    }

    public DataSourceSchema getActualSchema()
    {
        return this.implementation.getActualSchema();
    }

    public int getActualCount()
    {
        return this.implementation.getActualCount();
    }

    public DataSourceExecutionContext getExecutionContext()
    {
        return this.implementation.getExecutionContext();
    }

    /**
     * Returns nothing, unlike the other setters, and replaces the default context the constructor
     * installed.
     */
    public void setExecutionContext(DataSourceExecutionContext value)
    {
        this.implementation.setExecutionContext(value);
    }

    /**
     * Index-based reads go straight to the implementation; this class does no range checking.
     */
    public boolean isPlaceholderItem(int index)
    {
        return this.implementation.isPlaceholderItem(index);
    }

    public Object getItemAtIndex(int index)
    {
        return this.implementation.getItemAtIndex(index);
    }

    public Object getItemProperty(Object item, String propertyName)
    {
        return this.implementation.getItemProperty(item, propertyName);
    }

    public Object getItemPropertyAtIndex(int index, String valueName)
    {
        return this.implementation.getItemPropertyAtIndex(index, valueName);
    }

    public void addOnSchemaChangedListener(OnDataSourceSchemaChangedListener listener)
    {
        this.implementation.addOnSchemaChangedListener(listener);
    }

    public void removeOnSchemaChangedListener(OnDataSourceSchemaChangedListener listener)
    {
        this.implementation.removeOnSchemaChangedListener(listener);
    }

    /**
     * Change notifications are forwarded unchanged; the implementation decides what each one
     * affects.
     */
    public void notifySetItem(int index, Object oldItem, Object newItem)
    {
        this.implementation.notifySetItem(index, oldItem, newItem);
    }

    public void notifyClearItems()
    {
        this.implementation.notifyClearItems();
    }

    public void notifyInsertItem(int index, Object newItem)
    {
        this.implementation.notifyInsertItem(index, newItem);
    }

    public void notifyRemoveItem(int index, Object oldItem)
    {
        this.implementation.notifyRemoveItem(index, oldItem);
    }

    public void queueAutoRefresh()
    {
        this.implementation.queueAutoRefresh();
    }

    public void flushAutoRefresh()
    {
        this.implementation.flushAutoRefresh();
    }

    /**
     * Forwarded directly, without regard to the deferAutoRefresh setting, which only the
     * implementation can apply.
     */
    public void refresh()
    {
        this.implementation.refresh();
    }

    public int indexOfItem(Object item)
    {
        return this.implementation.indexOfItem(item);
    }

}

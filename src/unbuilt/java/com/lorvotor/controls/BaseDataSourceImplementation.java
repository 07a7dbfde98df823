/*
 * Abstract base for a data source that fronts a data provider, which subclasses supply through
 * getActualBaseDataProvider. Each property setter stores its value and, only on change, calls
 * onPropertyUpdated, which fires the single propertyChanged handler and then
 * propertyUpdatedOverride, where a switch on the property name pushes settings into the provider
 * and queues refreshes. Sort and filter edits, execution context changes, provider swaps and
 * provider schema events all end in queueAutoRefresh, which enqueues at most one doRefreshInternal
 * on the execution context at a time. That refresh copies the provider's schema and count, derives
 * the actual primary key and tells schema listeners when the schema was marked dirty. Item change
 * callbacks from the provider refresh the count and are rebroadcast to the update notifier, while
 * the notify methods pass item changes the other way, into the provider.
 */
package com.lorvotor.controls;

abstract class BaseDataSourceImplementation implements DataSource
{
	/**
	 * Builds the provider schema listener and the provider update notifier around this instance,
	 * so they exist before any provider is attached. It then subscribes to both query collections
	 * so that any edit to the sort or filter list queues a refresh.
	 */
	public BaseDataSourceImplementation()
	{
		this._providerListener = new DefaultDataProviderSchemaChangedListener(this);
		this._dataProviderUpdateNotifier = new DefaultDataSourceDataProviderUpdateNotifier(this);
		this._sortDescriptions = new SortDescriptionCollection();
		this._sortDescriptions.addListener(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.DataSource.Implementation.BaseDataSource.SortDescriptions_CollectionChanged"){ 
		@Override
		public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
		 BaseDataSourceImplementation.this.sortDescriptions_CollectionChanged(sender, e);
		}});
		this._filterExpressions = new FilterExpressionCollection();
		this._filterExpressions.addListener(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.DataSource.Implementation.BaseDataSource.FilterExpressions_CollectionChanged"){ 
		@Override
		public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
		 BaseDataSourceImplementation.this.filterExpressions_CollectionChanged(sender, e);
		}});
	}
	
	private void sortDescriptions_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		this.onSortDescriptionsChanged(e);
	}
	
	private void filterExpressions_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		this.onFilterExpressionsChanged(e);
	}
	
	/**
	 * Subclasses may override this to react to the change itself; the base only queues a refresh,
	 * which is deferred or merged with a pending one as queueAutoRefresh decides.
	 */
	protected void onSortDescriptionsChanged(NotifyCollectionChangedEventArgs args)
	{
		this.queueAutoRefresh();
	}
	
	protected void onFilterExpressionsChanged(NotifyCollectionChangedEventArgs args)
	{
		this.queueAutoRefresh();
	}
	
	public boolean isPlaceholderItem(int index)
	{
		return false;
	}
	private Object _externalObject;
	/**
	 * Stores the value and returns it, raising no property change, unlike the other setters here.
	 */
	public Object setExternalObject(Object value)
	{
		_externalObject = value;
		return value;
	}
	public Object getExternalObject()
	{
		return _externalObject;
	}
	private Object _externalDataSource;
	public Object setExternalDataSource(Object value)
	{
		_externalDataSource = value;
		return value;
	}
	public Object getExternalDataSource()
	{
		return _externalDataSource;
	}
	private SortDescriptionCollection _sortDescriptions;
	private FilterExpressionCollection _filterExpressions;
	private DataSourceDataProvider _actualBaseDataProvider;
	public static final String ActualBaseDataProviderPropertyName = "ActualBaseDataProvider";
	protected abstract DataSourceDataProvider getActualBaseDataProvider();
	private DataSourceSchema _actualSchema = null;
	public static final String ActualSchemaPropertyName = "ActualSchema";
	/**
	 * Uses reference comparison, so setting the same schema object again raises no ActualSchema
	 * change.
	 */
	public DataSourceSchema setActualSchema(DataSourceSchema value)
	{
		DataSourceSchema oldValue = _actualSchema;
		_actualSchema = value;
		if (oldValue != _actualSchema)
		{
			this.onPropertyUpdated("ActualSchema", oldValue, _actualSchema);
		}
		return value;
	}
	
	@Override
	public DataSourceSchema getActualSchema()
	{
		return _actualSchema;
	}
	private int _actualCount = 0;
	public static final String ActualCountPropertyName = "ActualCount";
	/**
	 * Only a real change of value calls onPropertyUpdated; setting 5 while the count is already 5
	 * does nothing.
	 */
	public int setActualCount(int value)
	{
		int oldValue = _actualCount;
		_actualCount = value;
		if (oldValue != _actualCount)
		{
			this.onPropertyUpdated("ActualCount", oldValue, _actualCount);
		}
		return value;
	}
	
	@Override
	public int getActualCount()
	{
		return _actualCount;
	}
	private int _firstVisibleIndexRequested = 0;
	public static final String FirstVisibleIndexRequestedPropertyName = "FirstVisibleIndexRequested";
	
	/**
	 * A change here or in the last index reaches onRequestedVisibleRangeChanged through
	 * propertyUpdatedOverride; the base hook is empty.
	 */
	@Override
	public int setFirstVisibleIndexRequested(int value)
	{
		int oldValue = _firstVisibleIndexRequested;
		_firstVisibleIndexRequested = value;
		if (oldValue != _firstVisibleIndexRequested)
		{
			this.onPropertyUpdated("FirstVisibleIndexRequested", oldValue, _firstVisibleIndexRequested);
		}
		return value;
	}
	
	@Override
	public int getFirstVisibleIndexRequested()
	{
		return _firstVisibleIndexRequested;
	}
	private int _lastVisibleIndexRequested = 0;
	public static final String LastVisibleIndexRequestedPropertyName = "LastVisibleIndexRequested";
	
	@Override
	public int setLastVisibleIndexRequested(int value)
	{
		int oldValue = _lastVisibleIndexRequested;
		_lastVisibleIndexRequested = value;
		if (oldValue != _lastVisibleIndexRequested)
		{
			this.onPropertyUpdated("LastVisibleIndexRequested", oldValue, _lastVisibleIndexRequested);
		}
		return value;
	}
	
	@Override
	public int getLastVisibleIndexRequested()
	{
		return _lastVisibleIndexRequested;
	}
	public static final String UpdateNotifierPropertyName = "UpdateNotifier";
	private DataSourceUpdateNotifier _updateNotifier;
	
	@Override
	public DataSourceUpdateNotifier setUpdateNotifier(DataSourceUpdateNotifier value)
	{
		DataSourceUpdateNotifier oldValue = _updateNotifier;
		_updateNotifier = value;
		if (oldValue != _updateNotifier)
		{
			this.onPropertyUpdated("UpdateNotifier", oldValue, _updateNotifier);
		}
		return value;
	}
	
	@Override
	public DataSourceUpdateNotifier getUpdateNotifier()
	{
		return _updateNotifier;
	}
	/**
	 * Holds null and is not read by the code in this class.
	 */
	private SectionInformation[] defaultSectionInformation = null;
	
	/**
	 * The base holds no items, so it returns null for every index; subclasses that can index items
	 * replace this.
	 */
	@Override
	public Object getItemAtIndex(int index)
	{
		return null;
	}
	
	@Override
	public Object getItemProperty(Object item, String propertyName)
	{
		if (this.getActualBaseDataProvider() != null)
		{
			return this.getActualBaseDataProvider().getItemValue(item, propertyName);
		}
		return null;
	}
	
	@Override
	public Object getItemPropertyAtIndex(int index, String valueName)
	{
		return null;
	}
	
	public boolean getFullSectionInformationWillForceLoad()
	{
		return false;
	}
	public PropertyChangedEventHandler propertyChanged = null;
	public void setPropertyChanged(PropertyChangedEventHandler handler)
	{
		this.propertyChanged = handler;
	}
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return this.propertyChanged;
	}
	/**
	 * Order matters: the external handler fires first with only the name, then
	 * propertyUpdatedOverride gets the old and new values to run internal side effects. Callers
	 * invoke this only when the value actually changed.
	 */
	protected void onPropertyUpdated(String propertyName, Object oldValue, Object newValue)
	{
		if (this.getPropertyChanged() != null)
		{
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}
		this.propertyUpdatedOverride(propertyName, oldValue, newValue);
	}
	private DataSourceDataProviderUpdateNotifier _dataProviderUpdateNotifier;
	public static final String ExecutionContextPropertyName = "ExecutionContext";
	private DataSourceExecutionContext _executionContext;
	private DefaultDataProviderSchemaChangedListener _providerListener;
	/**
	 * A change to PrimaryKey copies it into ActualPrimaryKey, which raises its own change and
	 * reaches the ActualPrimaryKey case. For example, setting PrimaryKey to {"Id"} sets
	 * ActualPrimaryKey to {"Id"}, then onActualPrimaryKeyChanged runs with the old and new arrays.
	 */
	protected void propertyUpdatedOverride(String propertyName, Object oldValue, Object newValue)
	{
		switch (propertyName)
		{
			case PrimaryKeyPropertyName:
				{
				this.setActualPrimaryKey(this.getPrimaryKey());
				break;
				}
			case ActualPrimaryKeyPropertyName: 
				{ 
				this.onActualPrimaryKeyChanged((String[])oldValue, (String[])newValue);
				break;
				}
			case ExecutionContextPropertyName: 
				{ 
				if (this.getActualBaseDataProvider() != null)
				{
					this.getActualBaseDataProvider().setExecutionContext(this.getExecutionContext());
				}
				this.queueAutoRefresh();
				break;
				}
			case LastVisibleIndexRequestedPropertyName: 
			case FirstVisibleIndexRequestedPropertyName: 
				{ 
				this.onRequestedVisibleRangeChanged();
				break;
				}
			// Reacts when onPropertyUpdated is called with "ActualDataProvider"; no setter in this
			// class raises that name itself.
			case "ActualDataProvider": 
				{ 
				this.onActualDataProviderChanged(oldValue, newValue);
				break;
				}
			// The flag is pushed down to the provider. Only turning deferral off queues a refresh,
			// which picks up the changes that were held back while it was on.
			case DeferAutoRefreshPropertyName: 
				{ 
				if (this.getActualBaseDataProvider() != null)
				{
					this.getActualBaseDataProvider().setDeferAutoRefresh(this.getDeferAutoRefresh());
				}
				if ((Boolean)newValue == false)
				{
					this.queueAutoRefresh();
				}
				break;
				}
			// Only pushed when a provider exists; a provider attached later gets the value in
			// onActualDataProviderChanged instead.
			case PropertiesRequestedPropertyName: 
				{
				if (this.getActualBaseDataProvider() != null)
				{
					this.getActualBaseDataProvider().setPropertiesRequested(this.getPropertiesRequested());
				}
				break;
				}
		}
	}
	protected void onActualPrimaryKeyChanged(String[] oldValue, String[] newValue)
	{
		this.onActualPrimaryKeyChangedOverrride(oldValue, newValue);
	}
	protected void onActualPrimaryKeyChangedOverrride(String[] oldValue, String[] newValue)
	{
	}
	
	@Override
	public boolean getIsVirtual()
	{
		return false;
	}
	protected DataSourceDataProviderUpdateNotifier getDataProviderUpdateNotifier()
	{
		return this._dataProviderUpdateNotifier;
	}
	/**
	 * Detaches the old provider and attaches the new one in three pairs: update notifier, schema
	 * listener and sort and filter sync targets. The new provider also gets the current execution
	 * context and, if set, the requested properties. When both are null, only the refresh is
	 * queued.
	 */
	protected void onActualDataProviderChanged(Object oldValue, Object newValue)
	{
		DataSourceDataProvider oldProvider = (DataSourceDataProvider)oldValue;
		DataSourceDataProvider newProvider = (DataSourceDataProvider)newValue;
		if (oldProvider != null)
		{
			oldProvider.setUpdateNotifier(null);
		}
		if (newProvider != null)
		{
			newProvider.setUpdateNotifier(this._dataProviderUpdateNotifier);
		}
		if (oldProvider != null)
		{
			oldProvider.removeOnSchemaChangedListener(this._providerListener);
		}
		if (newProvider != null)
		{
			newProvider.addOnSchemaChangedListener(this._providerListener);
			newProvider.setExecutionContext(this.getExecutionContext());
		}
		// Clearing the sync targets first means that, when no new provider follows, the
		// collections no longer mirror into the old one.
		if (oldProvider != null)
		{
			this.getSortDescriptions().setSyncTarget(null);
			this.getFilterExpressions().setSyncTarget(null);
		}
		if (newProvider != null)
		{
			this.getSortDescriptions().setSyncTarget(newProvider.getSortDescriptions());
			this.getFilterExpressions().setSyncTarget(newProvider.getFilterExpressions());
			if (this.getPropertiesRequested() != null)
			{
				newProvider.setPropertiesRequested(this.getPropertiesRequested());
			}
		}
		this.queueAutoRefresh();
	}
	protected void onRequestedVisibleRangeChanged()
	{
	}
	
	/**
	 * Goes through onPropertyUpdated, so a new context is also handed to the provider and a
	 * refresh is queued.
	 */
	public DataSourceExecutionContext setExecutionContext(DataSourceExecutionContext value)
	{
		DataSourceExecutionContext oldValue = this._executionContext;
		this._executionContext = value;
		if (this._executionContext != oldValue)
		{
			this.onPropertyUpdated("ExecutionContext", oldValue, this._executionContext);
		}
		return value;
	}
	
	@Override
	public DataSourceExecutionContext getExecutionContext()
	{
		return this._executionContext;
	}
	/**
	 * Schema listeners, read by notifySchemaChanged through the list's backing array.
	 */
	List__1<OnDataSourceSchemaChangedListener> _onSchemaChangedListeners = new List__1(new TypeInfo(OnDataSourceSchemaChangedListener.class));
	
	@Override
	public void addOnSchemaChangedListener(OnDataSourceSchemaChangedListener listener)
	{
		this._onSchemaChangedListeners.add(listener);
	}
	
	@Override
	public void removeOnSchemaChangedListener(OnDataSourceSchemaChangedListener listener)
	{
		this._onSchemaChangedListeners.remove(listener);
	}
	/**
	 * Both an execution context and a provider are needed; without either, nothing can be queued
	 * or read.
	 */
	protected boolean canInitialize()
	{
		if (this._executionContext != null && this.getActualBaseDataProvider()  != null)
		{
			return true;
		}
		return false;
	}
	private boolean _isInitializing = false;
	protected boolean getIsInitializing()
	{
		return this._isInitializing;
	}
	
	@Override
	public boolean getIsSortingSupported()
	{
		return false;
	}
	
	@Override
	public boolean getIsFilteringSupported()
	{
		return false;
	}
	
	@Override
	public SortDescriptionCollection getSortDescriptions()
	{
		return this._sortDescriptions;
	}
	
	@Override
	public FilterExpressionCollection getFilterExpressions()
	{
		return this._filterExpressions;
	}
	private boolean _deferAutoRefresh = false;
	public static final String DeferAutoRefreshPropertyName = "DeferAutoRefresh";
	
	/**
	 * While true, queueAutoRefresh and doRefreshInternal return early, so sort, filter and
	 * provider changes build up without a refresh.
	 */
	@Override
	public boolean setDeferAutoRefresh(boolean value)
	{
		boolean oldValue = _deferAutoRefresh;
		_deferAutoRefresh = value;
		if (_deferAutoRefresh != oldValue)
		{
			this.onPropertyUpdated("DeferAutoRefresh", oldValue, _deferAutoRefresh);
		}
		return value;
	}
	
	@Override
	public boolean getDeferAutoRefresh()
	{
		return _deferAutoRefresh;
	}
	private String[] _primaryKey = null;
	public static final String PrimaryKeyPropertyName = "PrimaryKey";
	
	/**
	 * The comparison is by array reference: passing a new array with the same names still counts
	 * as a change and resets ActualPrimaryKey.
	 */
	@Override
	public String[] setPrimaryKey(String[] value)
	{
		String[] oldValue = _primaryKey;
		_primaryKey = value;
		if (_primaryKey != oldValue)
		{
			this.onPropertyUpdated("PrimaryKey", oldValue, _primaryKey);
		}
		return value;
	}
	
	@Override
	public String[] getPrimaryKey()
	{
		return _primaryKey;
	}
	private String[] _actualPrimaryKey = null;
	public static final String ActualPrimaryKeyPropertyName = "ActualPrimaryKey";
	/**
	 * Set either from PrimaryKey or, when PrimaryKey is null, from the schema during
	 * refreshInternal.
	 */
	public String[] setActualPrimaryKey(String[] value)
	{
		String[] oldValue = _actualPrimaryKey;
		_actualPrimaryKey = value;
		if (_actualPrimaryKey != oldValue)
		{
			this.onPropertyUpdated("ActualPrimaryKey", oldValue, _actualPrimaryKey);
		}
		return value;
	}
	
	@Override
	public String[] getActualPrimaryKey()
	{
		return _actualPrimaryKey;
	}
	private String[] _propertiesRequested = null;
	public static final String PropertiesRequestedPropertyName = "PropertiesRequested";
	
	/**
	 * Applies to the provider at once if one exists; onActualDataProviderChanged passes it on to a
	 * later provider.
	 */
	@Override
	public String[] setPropertiesRequested(String[] value)
	{
		String[] oldValue = _propertiesRequested;
		_propertiesRequested = value;
		if (_propertiesRequested != oldValue)
		{
			this.onPropertyUpdated("PropertiesRequested", oldValue, _propertiesRequested);
		}
		return value;
	}
	
	@Override
	public String[] getPropertiesRequested()
	{
		return _propertiesRequested;
	}
	private boolean _notifyUsingSourceIndexes = false;
	public static final String NotifyUsingSourceIndexesPropertyName = "NotifyUsingSourceIndexes";
	public boolean setNotifyUsingSourceIndexes(boolean value)
	{
		boolean oldValue = _notifyUsingSourceIndexes;
		_notifyUsingSourceIndexes = value;
		if (_notifyUsingSourceIndexes != oldValue)
		{
			this.onPropertyUpdated("NotifyUsingSourceIndexes", oldValue, _notifyUsingSourceIndexes);
		}
		return value;
	}
	
	@Override
	public boolean getNotifyUsingSourceIndexes()
	{
		return _notifyUsingSourceIndexes;
	}
	
	@Override
	public boolean getIsItemIndexLookupSupported()
	{
		return false;
	}
	
	@Override
	public boolean getIsKeyIndexLookupSupported()
	{
		return false;
	}
	protected void initializeOverride()
	{
	}
	private boolean _schemaDirty = false;
	/**
	 * Carries the schema event into the callback that runs later on the execution context.
	 */
	private class SchemaChangedHolder
	{
		public DataSourceDataProviderSchemaChangedEvent schemaChangedEvent;
	}
	/**
	 * Does its work inside the execution context rather than on the calling thread. It marks the
	 * schema dirty and queues a refresh; when deferral is on, that queue call returns early, so
	 * the event's schema and count are applied and listeners notified right away instead.
	 */
	public void onDataProviderSchemaChanged(DataSourceDataProvider dataProvider, DataSourceDataProviderSchemaChangedEvent schemaChangedEvent)
	{
		SchemaChangedHolder holder = new SchemaChangedHolder();
		holder.schemaChangedEvent = schemaChangedEvent;
		DataSourceExecutionContext executionContext = this.getExecutionContext();
		executionContext.execute(new DataSourceExecutionContextExecuteCallback(){ 
		 @Override
		 public void invoke()
		 {
		 	_schemaDirty = true;
		 	queueAutoRefresh();
		 	if (getDeferAutoRefresh())
		 	{
		 		setActualSchema(holder.schemaChangedEvent.getSchema());
		 		setActualCount(holder.schemaChangedEvent.getCount());
		 		notifySchemaChanged();
		 	}
		 }});
	}
	/**
	 * Each listener gets its own event built from the current ActualSchema and ActualCount, so all
	 * of them see the values set just before the call.
	 */
	private void notifySchemaChanged()
	{
		for (int i = 0; i < this._onSchemaChangedListeners.getCount(); i++)
		{
			((OnDataSourceSchemaChangedListener[]) this._onSchemaChangedListeners.inner)[i]
				.onSchemaChanged(this, new DataSourceSchemaChangedEvent(this.getActualSchema(), this.getActualCount()));
		}
	}
	public void onSetItem(int index, Object oldItem, Object newItem)
	{
		this.onSetItemOverride(index, oldItem, newItem);
	}
	public void onBroadcastSetItem(int index, Object oldItem, Object newItem)
	{
		if (this.getUpdateNotifier() != null)
		{
			this.getUpdateNotifier().notifySetItem(index, oldItem, newItem);
		}
	}
	/**
	 * The count is synced from the provider before the broadcast, so notifier listeners that read
	 * ActualCount during the callback see the count after the change. The clear, insert and remove
	 * overrides below follow the same order.
	 */
	public void onSetItemOverride(int index, Object oldItem, Object newItem)
	{
		if (this.getActualBaseDataProvider() != null)
		{
			this.setActualCount(this.getActualBaseDataProvider().getActualCount());
		}
		this.onBroadcastSetItem(index, oldItem, newItem);
	}
	public void onClearItems()
	{
		this.onClearItemsOverride();
	}
	public void onBroadcastClearItems()
	{
		if (this.getUpdateNotifier() != null)
		{
			this.getUpdateNotifier().notifyClearItems();
		}
	}
	public void onClearItemsOverride()
	{
		if (this.getActualBaseDataProvider() != null)
		{
			this.setActualCount(this.getActualBaseDataProvider().getActualCount());
		}
		this.onBroadcastClearItems();
	}
	public void onInsertItem(int index, Object newItem)
	{
		this.onInsertItemOverride(index, newItem);
	}
	public void onBroadcastInsertItem(int index, Object newItem)
	{
		if (this.getUpdateNotifier() != null)
		{
			this.getUpdateNotifier().notifyInsertItem(index, newItem);
		}
	}
	public void onInsertItemOverride(int index, Object newItem)
	{
		if (this.getActualBaseDataProvider() != null)
		{
			this.setActualCount(this.getActualBaseDataProvider().getActualCount());
		}
		this.onBroadcastInsertItem(index, newItem);
	}
	public void onRemoveItem(int index, Object oldItem)
	{
		this.onRemoveItemOverride(index, oldItem);
	}
	public void onBroadcastRemoveItem(int index, Object oldItem)
	{
		if (this.getUpdateNotifier() != null)
		{
			this.getUpdateNotifier().notifyRemoveItem(index, oldItem);
		}
	}
	public void onRemoveItemOverride(int index, Object oldItem)
	{
		if (this.getActualBaseDataProvider() != null)
		{
			this.setActualCount(this.getActualBaseDataProvider().getActualCount());
		}
		this.onBroadcastRemoveItem(index, oldItem);
	}
	
	/**
	 * Passes the change into the provider; with no provider attached, the call is dropped.
	 */
	@Override
	public void notifySetItem(int index, Object oldItem, Object newItem)
	{
		if (this.getActualBaseDataProvider() != null)
		{
			this.getActualBaseDataProvider().notifySetItem(index, oldItem, newItem);
		}
	}
	
	@Override
	public void notifyClearItems()
	{
		if (this.getActualBaseDataProvider() != null)
		{
			this.getActualBaseDataProvider().notifyClearItems();
		}
	}
	@Override
	public void notifyInsertItem(int index, Object newItem)
	{
		if (this.getActualBaseDataProvider() != null)
		{
			this.getActualBaseDataProvider().notifyInsertItem(index, newItem);
		}
	}
	@Override
	public void notifyRemoveItem(int index, Object oldItem)
	{
		if (this.getActualBaseDataProvider() != null)
		{
			this.getActualBaseDataProvider().notifyRemoveItem(index, oldItem);
		}
	}
	/**
	 * True from the moment a refresh action is enqueued until doRefreshInternal runs or finds
	 * deferral on; it stops duplicate enqueues.
	 */
	public boolean _autoRefreshQueued = false;
	
	/**
	 * The provider is told to queue on every call, even when a refresh is already pending here.
	 * For example, three sort edits in a row forward three calls to the provider but enqueue only
	 * one doRefreshInternal. Without an execution context the flag stays false, so nothing waits
	 * and a later call can try again.
	 */
	@Override
	public void queueAutoRefresh()
	{
		if (this.getDeferAutoRefresh())
		{
			return;
		}
		if (this.getActualBaseDataProvider() != null)
		{
			this.getActualBaseDataProvider().queueAutoRefresh();
		}
		if (_autoRefreshQueued)
		{
			return;
		}
		if (this.getExecutionContext() != null)
		{
			this._autoRefreshQueued = true;
			this.getExecutionContext().enqueueAction(new DataSourceExecutionContextExecuteCallback(this, "Lorvotor.Controls.DataSource.Implementation.BaseDataSource.DoRefreshInternal"){ 
				@Override
				public void invoke(){ 
				 BaseDataSourceImplementation.this.doRefreshInternal();
			}});
		}
	}
	
	/**
	 * With deferral on, the flag is cleared so that a queue call made after deferral ends can
	 * enqueue again. The provider is flushed first in every case, so flushAutoRefresh with nothing
	 * pending here still flushes the provider and then returns.
	 */
	public void doRefreshInternal()
	{
		if (this.getDeferAutoRefresh())
		{
			_autoRefreshQueued = false;
			return;
		}
		if (this.getActualBaseDataProvider() != null)
		{
			this.getActualBaseDataProvider().flushAutoRefresh();
		}
		if (!_autoRefreshQueued)
		{
			return;
		}
		// Cleared before refreshInternal so that a queueAutoRefresh raised during the refresh
		// enqueues a new pass rather than being dropped.
		_autoRefreshQueued = false;
		this.refreshInternal();
	}
	/**
	 * The schema supplies the actual primary key only when no explicit PrimaryKey is set. For
	 * example, with PrimaryKey null and a schema key {"Id"}, ActualPrimaryKey becomes {"Id"}. The
	 * subclass hook runs before schema listeners are told, so listeners see the state after it.
	 */
	public void refreshInternal()
	{
		if (this.getActualBaseDataProvider() != null)
		{
			this.setActualSchema(this.getActualBaseDataProvider().getActualSchema());
			this.setActualCount(this.getActualBaseDataProvider().getActualCount());
		}
		if (this.getActualSchema() != null && this.getPrimaryKey() == null)
		{
			this.setActualPrimaryKey(this.getActualSchema().getPrimaryKey());
		}
		this.refreshInternalOverride();
		if (this._schemaDirty)
		{
			this._schemaDirty = false;
			this.notifySchemaChanged();
		}
	}
	protected void refreshInternalOverride()
	{
	}
	
	@Override
	public void flushAutoRefresh()
	{
		this.doRefreshInternal();
	}
	
	@Override
	public void refresh()
	{
		if (this.getActualBaseDataProvider() != null)
		{
			this.getActualBaseDataProvider().refresh();
		}
		this.refreshInternal();
	}
	
	@Override
	public int indexOfItem(Object item)
	{
		return -1;
	}
	
	@Override
	public int indexOfKey(Object[] key)
	{
		return -1;
	}
	/**
	 * Fills the caller's array in place, one value per actual key column, so key must be at least
	 * as long as the key. For example, key {"Id","Region"} sets key[0] and key[1] from the item.
	 * With no key or no provider, key is left untouched.
	 */
	protected void getPrimaryKeyValue(Object item, Object[] key)
	{
		String[] primaryKey = this.getActualPrimaryKey();
		if (primaryKey == null || primaryKey.length < 1)
		{
			return;
		}
		if (this.getActualBaseDataProvider() != null)
		{
			for (int i = 0; i < primaryKey.length; i++)
			{
				key[i] = this.getActualBaseDataProvider().getItemValue(item, primaryKey[i]);
			}
		}
	}
}

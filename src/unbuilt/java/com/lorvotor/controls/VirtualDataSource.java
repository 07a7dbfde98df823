/*
 * A data source whose public properties and item lookups all forward to a
 * VirtualDataSourceImplementation. The constructor passes the implementation to BaseDataSource and
 * keeps its own typed reference. It then gives the implementation an ExternalVirtualDataSourceImpl
 * that wraps this object. The package-level doResetCache and resolveDataProvider methods run
 * protected hooks that subclasses override. By default those hooks do nothing and return null.
 */
package com.lorvotor.controls;

import android.content.Context;

public class VirtualDataSource extends BaseDataSource
{
	/**
	 * The same object passed to the base class. getImplementation returns it with its specific
	 * type.
	 */
	private VirtualDataSourceImplementation implementation;
	
	@Override
	VirtualDataSourceImplementation getImplementation()
	{
		return implementation;
	}
	
	public VirtualDataSource(Context context)
	{
		this(new VirtualDataSourceImplementation(), context);
	}
	
	VirtualDataSource(VirtualDataSourceImplementation implementation, Context context)
	{
		super(implementation, context);
		this.implementation = implementation;
		
		this.implementation.setExternalVirtualDataSource(new ExternalVirtualDataSourceImpl(this));
	}
	
	/**
	 * Package-level entry point that runs the resetCacheOverride hook. resolveDataProvider does
	 * the same for its own hook.
	 */
	void doResetCache()
	{
		this.resetCacheOverride();
	}
	
	protected void resetCacheOverride()
	{
		
	}
	
	DataSourceVirtualDataProvider resolveDataProvider()
	{
		return this.resolveDataProviderOverride();
	}
	
	/**
	 * Returns null unless a subclass overrides it to supply a provider.
	 */
	protected DataSourceVirtualDataProvider resolveDataProviderOverride()
	{
		return null;
	}


	public DataSourceVirtualDataProvider getDataProvider()
	{
		return this.implementation.getDataProvider();
	}
	public void setDataProvider(DataSourceVirtualDataProvider value)
	{
		this.implementation.setDataProvider(value);
	}


	public DataSourceVirtualDataProvider getActualDataProvider()
	{
		return this.implementation.getActualDataProvider();
	}


	public int getPageSizeRequested()
	{
		return this.implementation.getPageSizeRequested();
	}
	public void setPageSizeRequested(int value)
	{
		this.implementation.setPageSizeRequested(value);
	}


	public int getMaxCachedPages()
	{
		return this.implementation.getMaxCachedPages();
	}
	public void setMaxCachedPages(int value)
	{
		this.implementation.setMaxCachedPages(value);
	}


	public int getActualPageSize()
	{
		return this.implementation.getActualPageSize();
	}


	@Override
	public boolean isPlaceholderItem(int index)
	{
		return this.implementation.isPlaceholderItem(index);
	}
	@Override
	public Object getItemAtIndex(int index)
	{
		return this.implementation.getItemAtIndex(index);
	}
	@Override
	public Object getItemPropertyAtIndex(int index, String valueName)
	{
		return this.implementation.getItemPropertyAtIndex(index, valueName);
	}
	@Override
	public int indexOfItem(Object item)
	{
		return this.implementation.indexOfItem(item);
	}

	public int getUnrealizedCount()
	{
		return this.implementation.getUnrealizedCount();
	}
}

/*
 * Adapts a VirtualDataSource to IExternalVirtualDataSource by passing provider resolution and
 * cache resets straight to the target's resolveDataProvider and doResetCache.
 */
package com.lorvotor.controls;

class ExternalVirtualDataSourceImpl implements IExternalVirtualDataSource {
	public ExternalVirtualDataSourceImpl(VirtualDataSource target) {
		this._target = target;
	}

	private VirtualDataSource _target;

	@Override
	public DataSourceVirtualDataProvider resolveDataProvider() {
		return _target.resolveDataProvider();
	}

	@Override
	public void resetCache() {
		_target.doResetCache();
	}
}

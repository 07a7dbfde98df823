/*
 * Wraps a LocalDataSource, and on every resolveDataProvider call builds a new
 * DefaultDataSourceLocalDataProvider from the target's context.
 */
package com.lorvotor.controls;

class ExternalLocalDataSourceImpl implements IExternalLocalDataSource {
	public ExternalLocalDataSourceImpl(LocalDataSource target) {
		this._target = target;
	}

	private LocalDataSource _target;

	@Override
	public DataSourceLocalDataProvider resolveDataProvider() {
		return new DefaultDataSourceLocalDataProvider(_target.getContext());
	}
}

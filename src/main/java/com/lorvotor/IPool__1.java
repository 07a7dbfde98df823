package com.lorvotor;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;

/**
 * A pool of reusable items with hooks for creating, activating, deactivating and destroying them.
 */
public interface IPool__1<T>
{
	Func__1<T> setCreate(Func__1<T> value);

	Func__1<T> getCreate();

	Action__1<T> setDisactivate(Action__1<T> value);

	Action__1<T> getDisactivate();

	Action__1<T> setActivate(Action__1<T> value);

	Action__1<T> getActivate();

	Action__1<T> setDestroy(Action__1<T> value);

	Action__1<T> getDestroy();

	/**
	 * Empties the pool; whether the destroy hook runs for each item is up to the implementation.
	 */
	void clear();
}

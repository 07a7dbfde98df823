/*
 * Maps string keys to service objects in a Dictionary, so a service stored with addService is
 * looked up by the same key through getService.
 */
package com.lorvotor.controls;

import com.lorvotor.system.collections.Dictionary;

class ServiceProvider {
	private Dictionary _dict;

	public ServiceProvider() {
		_dict = new Dictionary();
	}

	public void addService(String key, Object service) {
		_dict.setItem(key, service);
	}

	public Object getService(String key) {
		return _dict.getItem(key);
	}
}

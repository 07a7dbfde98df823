/*
 * Package-private, member-free implementation of the placeholder marker interface.
 */
package com.lorvotor.controls;

class DefaultDataSourcePlaceholderItem implements DataSourcePlaceholderItem {
	
	public DefaultDataSourcePlaceholderItem(){
		
	}
}

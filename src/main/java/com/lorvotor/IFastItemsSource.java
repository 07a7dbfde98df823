/*
 * A contract for an indexed item list that raises change events and hands out columns of property
 * values, typed as double, int, date or object.
 */
package com.lorvotor;

import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;

import java.util.Calendar;

/**
 * Items of a data source with fast access to the values of their properties as columns.
 */
public interface IFastItemsSource
{
	/**
	 * Sets the handler that receives FastItemsSourceEventArgs.
	 */
	void setEvent(EventHandler__1<FastItemsSourceEventArgs> value);

	EventHandler__1<FastItemsSourceEventArgs> getEvent();

	int getCount();

	Object getItem(int index);

	int indexOf(Object item);

	IFastItemColumn__1<Double> registerColumn(String propertyName);

	IFastItemColumn__1<Integer> registerColumnInt(String propertyName);

	IFastItemColumn__1<Calendar> registerColumnDateTime(String propertyName);

	IFastItemColumn__1<Object> registerColumnObject(String propertyName);

	/**
	 * Takes the column returned by one of the register methods.
	 */
	void deregisterColumn(IFastItemColumnPropertyName column);

	/**
	 * Feeds a collection-change notification into the source.
	 */
	void handleCollectionChanged(NotifyCollectionChangedEventArgs e);
}

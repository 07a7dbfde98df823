package com.lorvotor.system.componentmodel;

/**
 * An object that raises PropertyChanged when one of its properties receives a new value.
 */
public interface INotifyPropertyChanged
{
	/**
	 * Takes a single handler value rather than adding to a list of subscribers.
	 */
	void setPropertyChanged(PropertyChangedEventHandler value);

	PropertyChangedEventHandler getPropertyChanged();
}

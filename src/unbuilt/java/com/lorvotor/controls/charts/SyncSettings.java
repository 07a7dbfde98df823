/*
 * Holds one chart's synchronisation options as dependency properties: the channel name, default
 * null, and whether vertical and horizontal axes follow the link, both default true. Each property
 * is registered with a change callback that casts the owner back to SyncSettings. The callback
 * then raises PropertyChanged with the property name and PropertyUpdated with the old and new
 * values. SyncManager reads the channel to pick a SyncLink, and SyncLink reads the two flags when
 * copying rects and crosshair points between charts.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

public class SyncSettings  extends FrameworkElement implements INotifyPropertyChanged
{
	/**
	* Determines the name of the channel used to synchronize the charts.
	*/
	public static final String SyncChannelPropertyName = "SyncChannel";
	public String setSyncChannel(String value)
	{
		setValue(syncChannelProperty, value);
		return value;
	}
	public String getSyncChannel()
	{
		return (String)getValue(syncChannelProperty);
	}
	/**
	 * A null or empty channel makes SyncManager.changeSyncChannel give the chart its own
	 * unregistered link instead of a shared one.
	 */
	public static DependencyProperty syncChannelProperty = DependencyProperty.register(SyncChannelPropertyName, String.class, SyncSettings.class, new PropertyMetadata(null, new SyncChannelChangedCallback()));
	/**
	* Determines if vertical axes are synchronized.
	*/
	public static final String SynchronizeVerticallyPropertyName = "SynchronizeVertically";
	public boolean setSynchronizeVertically(boolean value)
	{
		setValue(synchronizeVerticallyProperty, value);
		return value;
	}
	public boolean getSynchronizeVertically()
	{
		// Unboxes the stored Boolean. The registered default of true means an axis is synchronised
		// unless turned off.
		return (Boolean)getValue(synchronizeVerticallyProperty);
	}
	/**
	 * When false, SyncLink keeps this chart's own vertical extent and gives it NaN for the
	 * crosshair's vertical coordinate.
	 */
	public static DependencyProperty synchronizeVerticallyProperty = DependencyProperty.register(SynchronizeVerticallyPropertyName, Boolean.class, SyncSettings.class, new PropertyMetadata(Boolean.valueOf(true), new SynchronizeVerticallyChangedCallback()));
	/**
	* Determines if horizontal axes are synchronized.
	*/
	public static final String SynchronizeHorizontallyPropertyName = "SynchronizeHorizontally";
	public boolean setSynchronizeHorizontally(boolean value)
	{
		setValue(synchronizeHorizontallyProperty, value);
		return value;
	}
	public boolean getSynchronizeHorizontally()
	{
		return (Boolean)getValue(synchronizeHorizontallyProperty);
	}
	/**
	 * Likewise, when false, the chart keeps its horizontal extent and gets NaN for the crosshair's
	 * horizontal coordinate.
	 */
	public static DependencyProperty synchronizeHorizontallyProperty = DependencyProperty.register(SynchronizeHorizontallyPropertyName, Boolean.class, SyncSettings.class, new PropertyMetadata(Boolean.valueOf(true), new SynchronizeHorizontallyChangedCallback()));
	/**
	 * PropertyChanged listeners get only the name, while PropertyUpdated also carries the old and
	 * new values. Either is skipped when no handler is attached.
	 */
	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		if (getPropertyChanged() != null)
		{
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}
		if (getPropertyUpdated() != null)
		{
			getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	}
	public PropertyChangedEventHandler propertyChanged = null;
	public void setPropertyChanged(PropertyChangedEventHandler handler)
	{
		propertyChanged = handler;
	}
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}
	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler handler)
	{
		propertyUpdated = handler;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}
	/**
	 * The callbacks are static and shared by all instances. Each one recovers the instance from
	 * the DependencyObject argument and reports its own property name with the change's old and
	 * new values.
	 */
	private static class SyncChannelChangedCallback implements PropertyChangedCallback
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((SyncSettings)Caster.dynamicCast(o, SyncSettings.class)).raisePropertyChanged(SyncChannelPropertyName, e.getOldValue(), e.getNewValue());
		}
	}
	private static class SynchronizeVerticallyChangedCallback implements PropertyChangedCallback
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((SyncSettings)Caster.dynamicCast(o, SyncSettings.class)).raisePropertyChanged(SynchronizeVerticallyPropertyName, e.getOldValue(), e.getNewValue());
		}
	}
	private static class SynchronizeHorizontallyChangedCallback implements PropertyChangedCallback
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((SyncSettings)Caster.dynamicCast(o, SyncSettings.class)).raisePropertyChanged(SynchronizeHorizontallyPropertyName, e.getOldValue(), e.getNewValue());
		}
	}
}

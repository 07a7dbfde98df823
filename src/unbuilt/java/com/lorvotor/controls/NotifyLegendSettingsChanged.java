package com.lorvotor.controls;

/** Delegate and Event handler methods **/
public interface NotifyLegendSettingsChanged
{
	/**
	 * Called with the legend settings that changed.
	 */
	public abstract void invoke(LegendSettings value);
}

/*
 * A contract that supplies the display text for eight standard labels, such as OK, Cancel, Yes and
 * No, with one abstract getter each.
 */
package com.lorvotor.controls;

public abstract class CPStringResourceProvider
{
	public abstract String getOk();
	public abstract String getCancel();

	public abstract String getYes();
	public abstract String getNo();
	public abstract String getClose();
	public abstract String getSave();
	public abstract String getApply();
	public abstract String getUpdate();
}

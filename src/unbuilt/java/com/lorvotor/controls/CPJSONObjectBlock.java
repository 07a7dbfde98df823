/*
 * Abstract callback that receives a CPJSONObject through its single invoke method.
 */
package com.lorvotor.controls;

public abstract class CPJSONObjectBlock
{
	public abstract void invoke(CPJSONObject json);
}

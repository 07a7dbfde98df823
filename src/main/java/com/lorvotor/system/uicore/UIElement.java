package com.lorvotor.system.uicore;

import com.lorvotor.system.uicore.media.Transform;

/**
 * Base of everything that can be placed in the visual tree.
 */
public class UIElement extends DependencyObject
{
	/**
	 * Applied by the renderer while this element is drawn; null draws it untransformed.
	 */
	private Transform _renderTransform;
	/**
	 * The transform is stored by reference, not copied.
	 */
	public Transform setRenderTransform(Transform value)
	{
		this._renderTransform = value;
		return value;
	}
	public Transform getRenderTransform()
	{
		return this._renderTransform;
	}
}

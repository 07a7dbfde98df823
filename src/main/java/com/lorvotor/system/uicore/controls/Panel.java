package com.lorvotor.system.uicore.controls;

import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.UIElementCollection;

/**
 * Element that owns child elements; adding a child makes this panel its parent.
 */
public class Panel extends FrameworkElement
{
	/**
	 * Created once with this panel as owner and never replaced, because there is no setter.
	 */
	private UIElementCollection _children = new UIElementCollection(this);
	public UIElementCollection getChildren()
	{
		return _children;
	}
}

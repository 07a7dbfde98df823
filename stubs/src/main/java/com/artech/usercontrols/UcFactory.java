// Stands in for the host app framework (com.artech), which is not available.
package com.artech.usercontrols;

import android.content.Context;
import android.view.View;

import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.ui.Coordinator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the registered user controls by name (case-insensitive); a later registration under the
 * same name replaces the earlier one.
 */
public class UcFactory
{
	private static final Map<String, UserControlDefinition> sControls = new ConcurrentHashMap<>();

	public static void addControl(UserControlDefinition definition)
	{
		sControls.put(definition.Name.toLowerCase(), definition);
	}

	public static UserControlDefinition getControlDefinition(String name)
	{
		return (name != null ? sControls.get(name.toLowerCase()) : null);
	}

	/**
	 * Creates the control registered under the layout item's control name, through its
	 * (Context, Coordinator, LayoutItemDefinition) constructor. Returns null for an unknown name.
	 */
	public static View createUserControl(Context context, Coordinator coordinator, LayoutItemDefinition definition)
	{
		UserControlDefinition uc = getControlDefinition(definition.getControlInfo().getControl());
		if (uc == null)
			return null;

		try
		{
			return (View)uc.ClassName.getConstructor(Context.class, Coordinator.class, LayoutItemDefinition.class)
					.newInstance(context, coordinator, definition);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("Could not create user control " + uc.Name, e);
		}
	}
}

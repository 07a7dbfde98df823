// Stands in for the host app framework (com.artech), which is not available.
package com.artech.controls;

import com.artech.base.metadata.theme.ThemeClassDefinition;

/**
 * A control whose look follows a theme class.
 */
public interface IGxThemeable
{
	void setThemeClass(ThemeClassDefinition themeClass);
	ThemeClassDefinition getThemeClass();
	void applyClass(ThemeClassDefinition themeClass);
}

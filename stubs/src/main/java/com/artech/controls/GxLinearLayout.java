// Stands in for the host app framework (com.artech), which is not available.
package com.artech.controls;

import android.content.Context;
import android.widget.LinearLayout;

import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.utils.BackgroundOptions;
import com.artech.utils.ThemeUtils;

/**
 * A linear layout that takes its background and padding from a theme class.
 */
public class GxLinearLayout extends LinearLayout implements IGxThemeable
{
	private ThemeClassDefinition mThemeClass;

	public GxLinearLayout(Context context)
	{
		super(context);
	}

	@Override
	public void setThemeClass(ThemeClassDefinition themeClass)
	{
		mThemeClass = themeClass;
		applyClass(themeClass);
	}

	@Override
	public ThemeClassDefinition getThemeClass()
	{
		return mThemeClass;
	}

	@Override
	public void applyClass(ThemeClassDefinition themeClass)
	{
		ThemeUtils.setBackgroundBorderProperties(this, themeClass, BackgroundOptions.defaultFor(null));
	}
}

// Stands in for the host app framework (com.artech), which is not available.
package com.artech.framework;

import android.content.Context;

/**
 * A module the host loads at start; initialize registers its controls and APIs.
 */
public interface GenexusModule
{
	void initialize(Context context);
}

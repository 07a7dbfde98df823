package com.lorvotor;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Device-independent to device pixel conversion from the system display metrics.
 */
public class DeviceUtils
{
	/**
	 * Converts a length in density-independent pixels to device pixels; on a density 2.0 screen
	 * 1.5 gives 3.
	 */
	public static double toPixelUnits(double value)
	{
		return APIHelpers.toPixelUnits(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	/**
	 * Device pixels per density-independent pixel.
	 */
	public static double getDIPScalingRatio()
	{
		// System resources need no Context; the density is that of the default display.
		return Resources.getSystem().getDisplayMetrics().density;
	}
}

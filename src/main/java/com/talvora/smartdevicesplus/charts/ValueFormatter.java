/*
 * Formats a number with an optional picture mask, falling back to the default-locale number format
 * when the mask is empty or formatting with it fails.
 */
package com.talvora.smartdevicesplus.charts;

import com.artech.base.services.Services;
import com.artech.common.FormatHelper;

import java.math.BigDecimal;
import java.text.NumberFormat;

final class ValueFormatter
{
	static final NumberFormat PLAIN_FORMAT = NumberFormat.getInstance();
	
	final String pictureMask;
	final boolean allowFractions;
	
	protected ValueFormatter(String pictureMask, boolean allowFractions) {
		this.pictureMask = pictureMask;
		this.allowFractions = allowFractions;
	}
	
	public String format(Double doubleObj) {
		
		String value = "";
		
		try {
			// Returns empty for a null argument through the caught exception, for NaN, and for
			// fractional values such as 2.5 when fractions are not allowed.
			double dvalue = doubleObj.doubleValue();
			if (Double.isNaN(dvalue)) return value;
			if (!allowFractions && (dvalue % 1 != 0)) return value;
		
			if (pictureMask != null && pictureMask.length() > 0) {
				try {					
					value =  FormatHelper.formatNumber(new BigDecimal(doubleObj), pictureMask);
				} catch(Exception e) {
					Services.Log.debug("SmartDevicesPlusCharts", "Invalid value picture mask", e);
					value = PLAIN_FORMAT.format(doubleObj);
				}
			} else {
				value = PLAIN_FORMAT.format(doubleObj);
			}

		}
		catch(Exception e) {}
		
		return value;
	}
}

/*
 * Formats a chart value with a picture mask through FormatHelper. It falls back to the
 * default-locale NumberFormat when the mask is empty or formatting fails. NaN, a null value, and
 * fractional values when decimals are not allowed all yield an empty string.
 */
package com.priritix.charts;

import com.artech.base.services.Services;
import com.artech.common.FormatHelper;

import java.math.BigDecimal;
import java.text.NumberFormat;

final class ValueFormatter {
	final String pictureMask;
	final boolean allowDecimals;
	static final NumberFormat numberFormat = NumberFormat.getInstance();

	protected ValueFormatter(String pictureMask, boolean allowDecimals) {
		this.pictureMask = pictureMask;
		this.allowDecimals = allowDecimals;
	}

	public String format(Double value) {

		String strPicture = "";
		try {
			if (Double.isNaN(value)) {
				return strPicture;
			}
			if (!allowDecimals) {
				// For example, 2.5 with decimals turned off returns "", while 3.0 is still
				// formatted.
				if (value % 1 != 0) {
					return strPicture;
				}
			}
			if (pictureMask != null && pictureMask.length() > 0) {
				try {
					BigDecimal bd = new BigDecimal(value.doubleValue());
					strPicture = FormatHelper.formatNumber(bd, pictureMask);
				} catch (Exception e) {
					Services.Log.debug("SmartDevicesPlusCharts", "Invalid value picture mask", e);
					strPicture = numberFormat.format(value);
				}
			} else
				strPicture = numberFormat.format(value);
		} catch (Exception e) {
		}

		return strPicture;
	}
}

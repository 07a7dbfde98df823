// Stands in for the host app framework (com.artech), which is not available.
package com.artech.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats values with a picture: '9' is a digit always shown, 'Z' a digit left out when it is a
 * leading zero, ',' groups thousands, '.' starts the decimals; other characters before or after
 * the digits are kept as written ("$ ZZ,ZZ9.99" shows 1234.5 as "$ 1,234.50").
 */
public class FormatHelper
{
	public static String formatNumber(BigDecimal value, String picture)
	{
		int first = -1;
		int last = -1;
		for (int i = 0; i < picture.length(); i++)
		{
			if ("9Z.,".indexOf(Character.toUpperCase(picture.charAt(i))) >= 0)
			{
				if (first < 0)
					first = i;
				last = i;
			}
		}
		if (first < 0)
			throw new IllegalArgumentException("Picture has no digits: " + picture);

		String mask = picture.substring(first, last + 1).toUpperCase();
		int point = mask.indexOf('.');
		String integerMask = (point >= 0 ? mask.substring(0, point) : mask);
		int decimals = (point >= 0 ? mask.length() - point - 1 : 0);

		BigDecimal rounded = value.abs().setScale(decimals, RoundingMode.HALF_UP);
		String plain = rounded.toPlainString();
		int dot = plain.indexOf('.');
		String digits = (dot >= 0 ? plain.substring(0, dot) : plain);
		if (digits.equals("0"))
			digits = "";

		StringBuilder integerPart = new StringBuilder();
		int next = digits.length() - 1;
		for (int i = integerMask.length() - 1; i >= 0; i--)
		{
			char c = integerMask.charAt(i);
			if (c == ',')
			{
				if (next >= 0 || integerMask.substring(0, i).indexOf('9') >= 0)
					integerPart.insert(0, ',');
			}
			else if (next >= 0)
				integerPart.insert(0, digits.charAt(next--));
			else if (c == '9')
				integerPart.insert(0, '0');
		}
		if (next >= 0)
			integerPart.insert(0, digits.substring(0, next + 1));

		StringBuilder result = new StringBuilder(picture.substring(0, first));
		if (value.signum() < 0 && rounded.signum() != 0)
			result.append('-');
		result.append(integerPart);
		if (decimals > 0)
			result.append('.').append(plain.substring(dot + 1));
		result.append(picture.substring(last + 1));

		return result.toString();
	}
}

package com.lorvotor.controls;

import com.lorvotor.NumberUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.util.StringHelper;

class Gs1Helper
{
	/**
	* Maps GS1 application identifiers to the total length of identifier and data; Fnc1Number marks variable length.
	*/
	public static Dictionary__2<Integer, Integer> aIs = new Dictionary__2<Integer, Integer>(new TypeInfo(Integer.class), new TypeInfo(Integer.class));
	/**
	 * Marks an identifier whose data is variable length and needs a separator after it.
	 */
	public static final int Fnc1Number = -1;
	static
	{
		aIs.setItem(0, 20);     // 00 SSCC
		aIs.setItem(1, 16);     // 01 GTIN
		aIs.setItem(2, 16);     // 02 CONTENT
		aIs.setItem(10, Fnc1Number);// 10 BATCH / LOT
		aIs.setItem(11, 8);     // 11 PROD DATE
		aIs.setItem(12, 8);     // 12 DUE DATE
		aIs.setItem(13, 8);     // 13 PACK DATE
		aIs.setItem(15, 8);     // 15 BEST B4 or BEST BEFORE
		aIs.setItem(17, 8);     // 17 EXPIRY
		aIs.setItem(20, 4);     // 20 VARIANT
		aIs.setItem(21, Fnc1Number);// 21 SERIAL
		aIs.setItem(22, Fnc1Number);// 22 CPV

		aIs.setItem(240, Fnc1Number);// Additional product identification assigned by the manufacturer
		aIs.setItem(241, Fnc1Number);// Customer part number
		aIs.setItem(242, Fnc1Number);// Made-to-Order variation number
		aIs.setItem(250, Fnc1Number);// SECONDARY SERIAL
		aIs.setItem(251, Fnc1Number);// REF. TO SOURCE ENti
		aIs.setItem(253, Fnc1Number);// Global Documenti Type Identifier
		aIs.setItem(254, Fnc1Number);// GLN EXTENSION COMPONENT
		aIs.setItem(30, Fnc1Number);// VAR. COUNT
		int k = 0;
		// Upper bounds are exclusive, e.g. 3100 to 3169 each map to a fixed total length of 10.
		for (k = 3100; k < 3170; k++)
		{
			aIs.setItem(k, 10);     // NET WEIGHT(kg)
		}
		for (k = 3200; k < 3380; k++)
		{
			aIs.setItem(k, 10);     // Various measurements, in meters, inches, square meters, cubic meters and imperial units
		}
		for (k = 3400; k < 3580; k++)
		{
			aIs.setItem(k, 10);     // Logistics measurements
		}
		for (k = 3600; k < 3700; k++)
		{
			aIs.setItem(k, 10);     // Various measurements; specific measurement unit varies depending on the particular pair of digits within the range.
		}

		aIs.setItem(37, Fnc1Number);// COUNT
		for (k = 3900; k < 3940; k++)
		{
			aIs.setItem(k, Fnc1Number); // AMU or AMOUNT
		}
		aIs.setItem(400, Fnc1Number);// ORDER NUMBER
		aIs.setItem(401, Fnc1Number);// Global Consignment Number
		aIs.setItem(402, Fnc1Number);// GSIN
		aIs.setItem(403, Fnc1Number);// ROUTE
		for (k = 410; k < 416; k++)
		{
			aIs.setItem(k, 16);     // SHIP TO LOC
		}
		for (k = 420; k < 427; k++)
		{
			aIs.setItem(k, Fnc1Number); // PURCHASE FROM..
		}
		aIs.setItem(7001, Fnc1Number);// NSN
		aIs.setItem(7002, Fnc1Number);// MEAT CUT
		aIs.setItem(7003, Fnc1Number);// EXPIRY TIME
		for (k = 7030; k < 7040; k++)
		{
			aIs.setItem(k, Fnc1Number); // PROCESSOR #..
		}
		for (k = 8001; k < 8009; k++)
		{
			aIs.setItem(k, Fnc1Number); // DIMENSIONS, CMR, SEED...
		}
		aIs.setItem(8018, Fnc1Number);// SRIN
		aIs.setItem(8020, Fnc1Number);// REF No.
		aIs.setItem(8100, Fnc1Number);// COUPON
		aIs.setItem(8101, Fnc1Number);
		aIs.setItem(8102, Fnc1Number);
		for (k = 90; k < 100; k++)
		{
			aIs.setItem(k, Fnc1Number); // INTERNAL
		}
	}

	/**
	 * Accepts only input starting with "(" in the form (AI)data(AI)data; any malformed part
	 * returns an empty string rather than throwing.
	 */
	public static String verifyApplicationIdentifier(String applicationIdentifier, char separator)
	{
		// Check input
		if (StringHelper.isNullOrEmpty(applicationIdentifier))
		{
			return "";
		}

		// Strip brackets, inserting the separator after variable-length fields
		if (applicationIdentifier.startsWith("("))
		{
			int start = 0;
			int end;
			String finalValue = "";
			while (start >= 0)
			{
				end = applicationIdentifier.indexOf(')', start);
				if (end < 0)
				{
					return "";
				}
				String aiText = StringHelper.substring(applicationIdentifier, start + 1, end - (start + 1));

				if (aiText.length() < 2 || !areDigits(aiText))
				{
					return "";
				}

				int aiDigits = Integer.parseInt(aiText);
				if (!aIs.containsKey(aiDigits))
				{
					return "";
				}

				// For fixed-length identifiers the digits of the identifier plus its data must
				// equal this length, e.g. (01) with 14 digits gives 16.
				int len = aIs.getItem(aiDigits);
				if (len == 0)
				{
					return "";
				}

				start = applicationIdentifier.indexOf('(', end);
				int next = start < 0 ? applicationIdentifier.length() : start;

				finalValue += StringHelper.add(aiText, StringHelper.substring(applicationIdentifier, end + 1, next - (end + 1)));
				// Variable-length data gets the separator only when another identifier follows,
				// never at the end.
				if (len < 0)
				{
					if (start >= 0)
					{
						finalValue += separator;
					}
				}
				else if ((next - end - 1 + aiText.length()) != len)
				{
					return "";
				}
			}
			return finalValue;
		}
		else
		{
			return "";
		}
	}

	private static boolean areDigits(String aiText)
	{
		for (int i = 0; i < aiText.length(); i++)
		{
			if (!Character.isDigit(aiText.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Weights alternate 3 and 1 counted from the rightmost digit, so the starting weight depends
	 * on length parity. The result is the amount that brings the weighted sum to a multiple of 10;
	 * characters are assumed to be ASCII digits.
	 */
	public static String generateCheckDigit(String dataToEncode)
	{
		// Check input
		if (StringHelper.isNullOrEmpty(dataToEncode))
		{
			return "";
		}

		int evenWeight = 0;
		int oddWeight = 0;
		int weightedSum = 0;
		if (dataToEncode.length() % 2 != 0)
		{
			evenWeight = 3;
			oddWeight = 1;
		}
		else
		{
			evenWeight = 1;
			oddWeight = 3;
		}

		for (int k = 0; k < dataToEncode.length(); k++)
		{
			int digit = dataToEncode.charAt(k) - 48;
			if (k % 2 == 0)
			{
				weightedSum += evenWeight * digit;
			}
			else
			{
				weightedSum += oddWeight * digit;
			}
		}
		int result;
		for (result = 0; (weightedSum + result) % 10 != 0; result++)
		{ }
		return NumberUtil.intToString(result);
	}
}

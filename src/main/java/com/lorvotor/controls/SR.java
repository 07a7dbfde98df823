/*
 * Maps a fixed set of message keys to English message templates for barcode validation and
 * encoding errors, and ReedSolomon.calculateCheckwords passes one of them to its exception.
 * Templates that contain {0}, {1} or {2} come back with the placeholders still in them, so the
 * caller has to fill in the arguments.
 */
package com.lorvotor.controls;

class SR
{
 
	/**
	 * Finds the template by an exact, case-sensitive match on resourceName in the switch. A null
	 * key or any key not listed returns the empty string rather than null or an exception. An
	 * unknown key therefore gives an empty message without any error.
	 */
	public static String getString(String resourceName)
	{
		// This empty default is also the result for null and for keys that match no case.
		String resource = "";
		// The check has to come before the switch, because a switch on a null String throws
		// NullPointerException.
		if (resourceName == null)
		{
			return resource;
		}
		// Each matched case only assigns and breaks, so at most one template is chosen and no case
		// falls through into the next.
		switch (resourceName)
		{
			case "SmallSize":
				// The two placeholders fill the width and height arguments of the Size(...) text.
				resource = "Cannot fit the grid in Size({0}, {1}) with the defined Stretch settings.";
				break;
			case "InvalidHeight":
				resource = "The barcode grid rows ({0} number) cannot be fit in such a height ({1} pixels).";
				break;
			case "InvalidWidth":
				resource = "The barcode grid columns ({0} number) can not be fit in such a width ({1} pixels). Check the XDimension or/and the WidthToHeightRatio properties values.";
				break;
			case "EmptyValueMsg":
				resource = "The Data property value is empty.";
				break;
			case "ErrorMessageText":
				resource = "Invalid value! Reference the documentation for the valid barcode Data property value structure.";
				break;
			case "CountryError":
				resource = "Error converting Country property value code. It should be a numeric value.";
				break;
			case "ServiceClassError":
				resource = "Error converting service class. It should be a numeric value.";
				break;
			case "PrimaryMessageError":
				resource = "Cannot extract the primary message from the Data property value. Refer to the documentation for its structure.";
				break;
			case "GS1LimitedFirstChar":
				resource = "GS1 DataBar Limited barcode should have 0 or 1 in the first digit. When encoding GTIN-14 data with an Indicator value greater than 1, Omnidirectional, Stacked, Stacked Omnidirectional or Truncated barcode type must be used.";
				break;
			case "GS1Length":
				resource = "The GS1 DataBar Data property value is used for GTIN - 8, 12, 13, 14 and its length should be 7, 11, 12 or 13. The last digit is reserved for a check sum.";
				break;
			case "GS1ExMaxAlphanumNumber":
				resource = "The GS1 DataBar Expanded family can encode up to 41 alphanumeric characters.";
				break;
			case "GS1ExMaxNumericNumber":
				resource = "The GS1 DataBar Expanded family can encode up to 74 numeric characters.";
				break;
			case "BadFormedUCCValue":
				resource = "The Data property value of the UCC barcode is not well formed. It should look like (AI)GTIN.";
				break;
			case "AILength":
				resource = "The AI should have at least 2 digits.";
				break;
			case "InvalidAI":
				resource = "Invalid Application Identifier element strings. Please, ensure that the AI string in the Data property value is well formed.";
				break;
			case "I25Length":
				resource = "The Interleaved2of5 barcode should have even number of digits. You can put 0 in the front of it if they are odd number.";
				break;
			case "UPCEFirstDigit":
				resource = "The first UPCE digit shall always be zero by specification.";
				break;
			case "IntelligentMailLength":
				// The two literals are joined into one string at compile time. The allowed lengths
				// come from 20 track digits plus 0, 5, 9 or 11 zip symbols, which gives 20, 25, 29
				// or 31.
				resource = "The length of the Intelligent Mail barcode Data property value should be 20, 25, 29 or 31 characters - 20 digits track code (2 for barcode identifier," +
				" 3 for service type identifier, 6 or 9 for mailer identifier and 9 or 6 for serial number) and 0, 5, 9 or 11 zip code symbols.";
				break;
			case "IntelligentMailSecondDigit":
				resource = "The second digit should be in the range of 0-4.";
				break;
			case "InvalidPostalCode":
				resource = "Invalid PostalCode value - Mode 2 encodes up to 9 digits postal code (U.S. zip code) while Mode 3 encodes up to 6 characters alpha-numeric code.";
				break;
			case "Code39_NonNumericError":
				// Inside a Java string literal, \' is the same as a plain apostrophe, so the
				// resulting text has single quotes around {0}.
				resource = "The character \'{0}\' is invalid for CODE39 Data property value. The valid ones are: {1}";
				break;
			case "UnencodableCharacter":
				resource = "The character \'{0}\' can not be encoded.";
				break;
			case "InvalidCharacter":
				resource = "The character \'{0}\' is invalid for the current barcode type. The valid ones are: {1}";
				break;
			case "WrongCompactionMode":
				resource = "The Data property value cannot be compacted with {0} mode.";
				break;
			case "InvalidVersion":
				resource = "The SizeVersion propery value number does not generate enough cells to encode the data with the current encoding mode and error correction level.";
				break;
			case "WarningString":
				// This is the only template that ends with a trailing space and has no
				// placeholder, so it reads as a prefix that the warning text follows.
				resource = "Barcode warning: ";
				break;
			case "InvalidDimension":
				resource = "The barcode dimension cannot be determined because of an incorrect combination of Stretch, BarsFillMode and XDimension properties\' values.";
				break;
			case "InvalidXDimensionValue":
				resource = "The XDimension property value should be in the range of {0} to {1} for the current barcode type.";
				break;
			case "InvalidPropertyValue":
				// It takes three placeholders in order: the property name, then the lower bound,
				// then the upper bound of the range.
				resource = "The {0} property value should be in the range of {1}-{2}.";
				break;
			case "EncodingError":
				resource = "Error in the convertion. Refer to the documentation for the valid properties values.";
				break;
			case "MaxLength":
				// {0} is the actual text length and {1} is the maximum that the current barcode
				// type can encode.
				resource = "The length {0} of the text exceeds the maximum encodable for the current type of barcode. It could encode max {1} characters.";
				break;
			case "PDF417InvalidRowsColumnsCombination":
				// The two placeholders give the matrix dimensions, shown as {0}x{1}.
				resource = "The codewords (data & error correction) are more than can be encoded in symbol with a matrix {0}x{1}.";
				break;
			case "NotSupportedEncoding":
				resource = "The encoding corresponding under the {0} {1} is not supported.";
				break;
		}
		// Control reaches this point through a break from a matched case or by leaving the switch
		// when nothing matched.
		return resource;
	}
}

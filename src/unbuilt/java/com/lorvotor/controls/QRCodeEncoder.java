/*
 * Builds a QR Code symbol. encodeData turns the barcode's data string into a square int matrix of
 * 0/1 modules. It first writes optional ECI and FNC1 headers, then converts the data into string
 * triples of mode indicator, character count and data bits, using either one fixed mode or runs
 * chosen by encodeMixed. It then picks or checks the version, appends terminator and pad
 * codewords, and adds Reed-Solomon error correction from a per-version resource. Last, it places
 * the function patterns, format and version info, and masked data bits, with bits carried as
 * strings of '0' and '1' throughout. Per-call state (the text encoding, FNC1 positions and segment
 * sizes) is reset by setProperties at the start of each encodeData call and read by later helpers,
 * so they depend on that call order.
 */
package com.lorvotor.controls;

class QRCodeEncoder extends BarcodeEncodedAlgorithm
{
	/**
	 * Returned by checkBytesTypeByVersion when fewer than the requested characters remain;
	 * fillDataBits also treats cells holding it as writable.
	 */
	private final static int InvalidValue = -2;
	/**
	 * Returned by checkBytesTypeByVersion when every checked byte passed the mode's test.
	 */
	private final static int AllInclusive = -1;
	/**
	 * Marks an unset module: createEmptyMatrix fills every cell with it, and the pattern fillers
	 * either write only over such cells or reject cells that are not empty.
	 */
	private final static int EmptyCell = -1;
	/**
	 * Keeps its own reference to the barcode as well as passing it to the base, because every
	 * getter in this class reads _barcode.
	 */
	public QRCodeEncoder(XamQRCodeBarcodeImplementation barcode)
	{
		super(barcode);
		setBarcode(barcode);
	}
	public int[][] encodeData()
	{
		int[][] bitMatrixDat;
		// Must run first: it selects the text encoding from the ECI number and replaces
		// fnc1Positions and the data-size list, which convertData, escapePercentCharacter and
		// fixEncodedData all read.
		setProperties();
		String data = getBarcode().getData();
		SizeVersion version = getBarcode().getSizeVersion();
		QRCodeErrorCorrectionLevel level = getBarcode().getErrorCorrectionLevel();
		IGStringBuilder result = new IGStringBuilder();
		// ECI header bits go into result ahead of the data segments. They count toward the version
		// choice below, but they are not in encodedData, so fixEncodedData never revisits them.
		if (getBarcode().getEciHeaderDisplayMode() == HeaderDisplayMode.SHOW)
		{
			result.append(getEciHeader(getBarcode().getEciNumber()));
		}
		Fnc1Mode fnc1Mode = getBarcode().getFnc1Mode();
		result.append(setFnc1Mode(fnc1Mode, getBarcode().getApplicationIndicator()));
		if (fnc1Mode == Fnc1Mode.GS1 || fnc1Mode == Fnc1Mode.INDUSTRY)
		{
			// The separator is 0x1D in byte mode and '%' otherwise.
			char fnc1Char = getFnc1Character(getBarcode().getEncodingMode());
			String fnc1Data = data;
			if (fnc1Mode == Fnc1Mode.GS1)
			{
				// Gs1Helper rewrites the data with separators inserted; a null or empty result
				// aborts with InvalidAI.
				fnc1Data = Gs1Helper.verifyApplicationIdentifier(fnc1Data, fnc1Char);
				if (StringHelper.isNullOrEmpty(fnc1Data))
				{
					String errorMsg = SR.getString("InvalidAI");
					ExtendedIllegalArgumentException ex = new ExtendedIllegalArgumentException(errorMsg);
					throw ex;
				}
			}
			// When the rewrite changed the text, the separator positions are recorded before data
			// is replaced. escapePercentCharacter can then double only literal separator
			// characters and leave the inserted ones single.
			if (!data.equals(fnc1Data))
			{
				saveFnc1Positions(data, fnc1Data, fnc1Char);
				data = fnc1Data;
			}
		}
		// Fills dataSize with one count per emitted segment, in segment order.
		List__1<String> encodedData = convertData(data, version, getBarcode().getEncodingMode());
		
		String encodedDataString = getStringDataOfList(encodedData);
		// The first version guess uses count fields sized for the requested version's group.
		// fixEncodedData then resizes each count field for the chosen version. Field widths differ
		// between version groups, so a resize can change the total length and therefore the
		// version; the loop repeats until the length stops changing.
		int versionNumber = getVersionNumber(version, level.getValue(), encodedDataString.length() + result.toString().length());
		String encodedDataPerVersion = fixEncodedData(encodedData, versionNumber);
		int maxDataBits;
		while (encodedDataString.length() != encodedDataPerVersion.length())
		{
			encodedDataString = encodedDataPerVersion;
			versionNumber = getVersionNumber(version, level.getValue(), encodedDataPerVersion.length() + result.toString().length());
			encodedDataPerVersion = fixEncodedData(encodedData, versionNumber);

		}

		// Capacity in data bits for this level and version; the terminator and pad codewords fill
		// up to it.
		maxDataBits = QRCodeAlgorithm.dataBitsCapacity[level.getValue()][versionNumber];
		result.append(encodedDataPerVersion);
		// The terminator is measured against the whole stream, headers included, so afterwards the
		// length is a multiple of 8 or equals the capacity.
		result.append(getTerminator(result.toString(), level.getValue(), versionNumber));
		String[] codewords = divideIntoCodewords(result.toString(), maxDataBits);
		String[] maxDataCodewords = fillWidthPads(codewords, maxDataBits);
		String[] finalCodewords;
		int modulesNumberPerSide;

		int maxCodewordsNumber = QRCodeAlgorithm.dataCodewordsCapacity[versionNumber];
		String levelString = "";
		switch (level)
		{
			case HIGH :
				levelString = "H";
				break;
			case LOW :
				levelString = "L";
				break;
			case MEDIUM :
				levelString = "M";
				break;
			case QUARTIL :
				levelString = "Q";
				break;
		}
		// The level letter completes the resource name, for example "Ecc5M" for version 5 at
		// MEDIUM. Row 0 is the block order table and row 1 holds the error-correction count.
		byte[][] eccData = (byte[][]) QRCodeBarcodeResources.getResource(StringHelper.add(StringHelper.add("Ecc", versionNumber), levelString));
		byte[] blocksOrder = eccData[0];
		byte[] eccNumber = eccData[1];
		finalCodewords = addErrorCorrectionCodewords(maxDataCodewords, maxCodewordsNumber, eccNumber, blocksOrder);
		// Each version adds 4 modules per side: version 1 gives 21, version 40 gives 177.
		modulesNumberPerSide = 17 + (versionNumber << 2);
		bitMatrixDat = createMatrix(getStringDataOfList(new List__1(new TypeInfo(String.class), finalCodewords)), modulesNumberPerSide, versionNumber, level);
		return bitMatrixDat;
	}
	/**
	 * Walks the original and rewritten text together and records in fnc1Positions each index of
	 * the rewritten text that holds a separator not matching the original character. In GS1 mode,
	 * one '(' or ')' per step is skipped in the original. Example with '%': data "12X" and
	 * fnc1Data "12%X" match on '1' and '2'; '%' differs from 'X', so index 2 is recorded without
	 * advancing; then 'X' matches. The result is fnc1Positions = [2].
	 */
	private void saveFnc1Positions(String data, String fnc1Data, char fnc1Char)
	{
		int index = 0;
		for (int k = 0; k < fnc1Data.length() && index != data.length(); k++)
		{
			if (getFnc1Mode() == Fnc1Mode.GS1 && (data.charAt(index) == '(' || data.charAt(index) == ')'))
			{
				index++;
			}
			char d = fnc1Data.charAt(k);
			if (!CharHelper.equals(d, data.charAt(index)) && CharHelper.equals(d, fnc1Char))
			{
				fnc1Positions.add(k);
			}
			else
			{
				index++;
			}
		}
	}
	/**
	 * Returns the terminator mode indicator's value left-padded with '0' to the computed length,
	 * or an empty string when that length is 0.
	 */
	private static String getTerminator(String data, int level, int version)
	{
		String terminator = "";
		int terminatorLength = getTerminatorLength(data.length(), level, version);
		if (terminatorLength > 0)
		{
			terminator = StringHelper.padLeft(NumberUtil.intToString(QRModeIndicator.TERMINATOR.getValue()), terminatorLength, '0');
		}
		return terminator;
	}
	/**
	 * Version 0 (automatic) measures against the version-40 capacity. The method returns 0 when
	 * the data exactly fills capacity. Otherwise it returns the bits needed to reach the next
	 * multiple of 8, plus 8 more when that is under 4 bits and a fixed version still has 8 spare
	 * bits after it. Example: 150 bits gives 150 % 8 = 6, so 2 bits; with a capacity of 160 or
	 * more, the result becomes 10 and the stream ends at 160.
	 */
	private static int getTerminatorLength(int dataLength, int level, int version)
	{
		int maxDataLength = 0;
		if (version == 0)
		{
			maxDataLength = QRCodeAlgorithm.dataBitsCapacity[level][40];
		}
		else
		{
			maxDataLength = QRCodeAlgorithm.dataBitsCapacity[level][version];
		}
		if (dataLength == maxDataLength)
		{
			return 0;
		}
		int terminatorLength = dataLength % 8;
		terminatorLength = (terminatorLength != 0) ? (8 - terminatorLength) : terminatorLength;
		if (terminatorLength < 4 && version != 0 && (maxDataLength - (terminatorLength + dataLength)) >= 8)
		{
			terminatorLength = terminatorLength + 8;
		}
		return terminatorLength;
	}
	/**
	 * Rewrites each segment's count field so its width suits the given version, editing the list
	 * in place. The list holds groups of three entries (indicator, count, data), so k steps by 3
	 * and dataSize entry k/3 holds that segment's count. The table row comes from the indicator's
	 * highest 1 bit: trimming the zeros from "0100" leaves "100", length 3, row 2. The joined
	 * string is rebuilt only when a field changed.
	 */
	private String fixEncodedData(List__1<String> encodedData, int version)
	{
		String dataString = getStringDataOfList(encodedData);
		int versionIndex = ((version < 10)?0:((version < 27)?1:2));
		boolean isCharacterCountIndicatorChanged = false;
		for (int k = 0; k < encodedData.getCount(); k += 3)
		{
			int currentMode = StringHelper.trimStart(((String[]) encodedData.inner)[k], '0').length() - 1;
			int characterCountIndicatorBits = QRCodeAlgorithm.characterCountIndicatorBitsNumber[currentMode][versionIndex];
				if (((String[]) encodedData.inner)[k + 1].length() != characterCountIndicatorBits)
				{
					((String[]) encodedData.inner)[k + 1] = StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(getDataSize().inner[k / 3]), 10), characterCountIndicatorBits, '0');
				isCharacterCountIndicatorChanged = true;
			}

		}
		if (isCharacterCountIndicatorChanged)
		{
			dataString = getStringDataOfList(encodedData);
		}
		return dataString;
	}
	/**
	 * setEncoding must come before convertData, because every encode helper reads getQrEncoding.
	 */
	private void setProperties()
	{
		setEncoding();
		fnc1Positions = new IntList();
		setDataSize(new IntList());
	}
	/**
	 * GS1 yields the 4-bit FNC1-first indicator. Industry yields the 4-bit FNC1-second indicator
	 * followed by the 8-bit application indicator codeword, and an invalid indicator raises
	 * InvalidPropertyValue. NONE yields an empty string.
	 */
	private static String setFnc1Mode(Fnc1Mode mode, String applicationIndicator)
	{
		IGStringBuilder result = new IGStringBuilder();
		switch (mode)
		{
			case GS1 :
			{
				result.append(StringHelper.padLeft(NumberUtil.intToString(QRModeIndicator.FNC1FIRST.getValue()), 4, '0'));
			}
				break;
			case INDUSTRY :
			{
				result.append(StringHelper.padLeft(NumberUtil.intToString(QRModeIndicator.FNC1SECOND.getValue()), 4, '0'));
				String aiCodeword = getApplicationIndicatorCodeword(applicationIndicator);
				if (StringHelper.isNullOrEmpty(aiCodeword))
				{
					String errorMsg = SR.getString("InvalidPropertyValue").replace("{0}", "ApplicationIndicator").replace("{1}", "{a-z, A-Z, 00").replace("{2}", "99}");
					ExtendedIllegalArgumentException ex = new ExtendedIllegalArgumentException(errorMsg);
					throw ex;
				}
				result.append(aiCodeword);
			}
				break;
		}
		return result.toString();
	}
	/**
	 * Looks up the encoding name registered for the barcode's ECI number. Any RuntimeException
	 * from the lookup becomes a NotSupportedEncoding error that names the number.
	 */
	private void setEncoding()
	{
		Encoding encoding;
		String name = "";
		try
		{
			{
				name = (String) encodingNameByEci.getItem(getBarcode().getEciNumber());
			}
		}
		catch (RuntimeException ex)
		{
			String msg = SR.getString("NotSupportedEncoding").replace("{0}", "Eci number").replace("{1}", NumberUtil.intToString(getBarcode().getEciNumber()));
			throw new ExtendedIllegalArgumentException(msg);
		}
		encoding = getEncoding(name);
		setQrEncoding(encoding);
	}
	/**
	 * A nonzero requested version is returned unchanged. Version 0 picks the smallest version from
	 * 1 whose capacity holds the data plus terminator, stopping at 40. That terminator length is
	 * measured against the version-40 capacity, because getTerminatorLength still sees version 0.
	 */
	private static int getVersionNumber(SizeVersion version, int level, int encodedDataLength)
	{
		int versionNumber = version.getValue();
		int terminatorLength = getTerminatorLength(encodedDataLength, level, versionNumber);
		if (versionNumber == 0)
		{
			versionNumber = 1;
			for (int i = 1; i < 40 && QRCodeAlgorithm.dataBitsCapacity[level][i] < encodedDataLength + terminatorLength; i++)
			{
				versionNumber++;
			}
		}
		return versionNumber;
	}
	/**
	 * Concatenates the list's strings in enumeration order.
	 */
	private static String getStringDataOfList(List__1<String> encodedData)
	{
		IGStringBuilder data = new IGStringBuilder();
		{
			IEnumerator__1<String> enumerator=encodedData.getEnumerator();
			while(enumerator.moveNext())
			{
				String part = (String) enumerator.getCurrent();
				data.append(part);
			}
		}
		return data.toString();
	}
	/**
	 * Mask selection builds trial matrices of its own. The returned matrix is then rebuilt from
	 * scratch with the chosen mask, in the same order as each trial: function patterns, format
	 * info, version info, data.
	 */
	private static int[][] createMatrix(String dataBitsString, int modulesNumberPerSide, int versionNumber, QRCodeErrorCorrectionLevel level)
	{
		byte mask = calculateMask(dataBitsString, modulesNumberPerSide, level.getValue(), versionNumber);
		int[][] matrix = createFunctionPatternsMatrix(modulesNumberPerSide, versionNumber);
		matrix = fillFormatInfo(level.getValue(), mask, matrix);
		matrix = fillVersionInfo(versionNumber, matrix);
		matrix = fillDataBits(dataBitsString, mask, matrix);
		return matrix;
	}
	/**
	 * Finders and separators come first because the separator fillers reject occupied cells.
	 * Alignment patterns skip centers already set, and timing patterns fill only empty cells, so
	 * running these two later lets them cross earlier patterns without changing them. The dark
	 * module at row length-8, column 8 is set between the two stages.
	 */
	private static int[][] createFunctionPatternsMatrix(int modulesNumberPerSide, int version)
	{
		int[][] matrix = createEmptyMatrix(modulesNumberPerSide);
		matrix = fillFinderPatternsAndSeparators(matrix);
		matrix[matrix.length - 8][8] = 1;
		matrix = fillAlignmentPatterns(version, matrix);
		matrix = fillTimingPatterns(matrix);
		return matrix;
	}
	/**
	 * Fills row 6 and column 6 from index 8 to length-9 with alternating bits, starting with 1
	 * because (8 + 1) % 2 is 1. Cells already holding 0 or 1, such as alignment pattern cells, are
	 * kept; any other value aborts with EncodingError.
	 */
	private static int[][] fillTimingPatterns(int[][] matrix)
	{
		int i = 8;
		while (i < matrix.length - 8)
		{
			if ((matrix[i][6] != EmptyCell && matrix[i][6] != InvalidValue && matrix[i][6] != 0 && matrix[i][6] != 1) || (matrix[6][i] != EmptyCell && matrix[6][i] != InvalidValue && matrix[6][i] != 0 && matrix[6][i] != 1))
			{
				String errorMsg = SR.getString("EncodingError");
				throw new ExtendedIllegalArgumentException(errorMsg);
			}
			int bit = (i + 1) % 2;
			if (matrix[i][6] == EmptyCell)
			{
				matrix[i][6] = bit;
			}
			if (matrix[6][i] == EmptyCell)
			{
				matrix[6][i] = bit;
			}
			i++;
		}
		return matrix;
	}
	/**
	 * Version 1 has no alignment patterns. For version v, row v-1 of the table lists center
	 * positions, and every ordered pair of them is a candidate center. A center whose cell is
	 * already set, inside a finder, is skipped. Each kept center gets the 5x5 pattern stamped from
	 * two cells above and left of it, writing only into empty cells.
	 */
	private static int[][] fillAlignmentPatterns(int version, int[][] matrix)
	{
		int index;
		if (version >= 2)
		{
			index = version - 1;
			int[] coordinates = QRCodeAlgorithm.alignmentPatternsIndexes[index];
			int numCoordinates = ((int[]) QRCodeAlgorithm.alignmentPatternsIndexes[index]).length;
			for (int i = 0; i < numCoordinates; ++i)
			{
				for (int j = 0; j < numCoordinates; ++j)
				{
					int y = coordinates[i];
					int x = coordinates[j];
					if (matrix[y][x] == EmptyCell)
					{
						int xStartIndex = x - 2;
						int yStartIndex = y - 2;
						for (int row = 0; row < 5; row++)
						{
							for (int col = 0; col < 5; col++)
							{
								if (matrix[yStartIndex + row][xStartIndex + col] == EmptyCell)
								{
									matrix[yStartIndex + row][xStartIndex + col] = QRCodeAlgorithm.alignmentPattern[row][col];
								}
							}
						}
					}
				}
			}
		}
		return matrix;
	}
	/**
	 * Places finders at top-left, top-right (x = length - width) and bottom-left (y = length -
	 * width); fillFinderPattern takes x before y. It then draws 8-cell separator rows and 7-cell
	 * separator columns beside the finders. Both separator fillers throw EncodingError on any
	 * occupied cell, so these runs must not overlap each other or a finder.
	 */
	private static int[][] fillFinderPatternsAndSeparators(int[][] matrix)
	{
		int fpWidth = ((int[]) QRCodeAlgorithm.finderPattern[0]).length;
		matrix = fillFinderPattern(0, 0, matrix);
		matrix = fillFinderPattern(matrix.length - fpWidth, 0, matrix);
		matrix = fillFinderPattern(0, matrix.length - fpWidth, matrix);
		int spWidth = ((int[]) QRCodeAlgorithm.horizontalSeparatorPattern[0]).length;
		matrix = fillHorizontalSeparationPattern(0, spWidth - 1, matrix);
		matrix = fillHorizontalSeparationPattern(matrix.length - spWidth, spWidth - 1, matrix);
		matrix = fillHorizontalSeparationPattern(0, matrix.length - spWidth, matrix);
		int spHeight = QRCodeAlgorithm.verticalSeparatorPattern.length;
		matrix = fillVerticalSeparationPattern(spHeight, 0, matrix);
		matrix = fillVerticalSeparationPattern(matrix.length - spHeight - 1, 0, matrix);
		matrix = fillVerticalSeparationPattern(spHeight, matrix.length - spHeight, matrix);
		return matrix;
	}
	/**
	 * Writes 7 cells down column xIndex from row yIndex, using the first column of the vertical
	 * separator table.
	 */
	private static int[][] fillVerticalSeparationPattern(int xIndex, int yIndex, int[][] matrix)
	{
		for (int k = 0; k < 7; k++)
		{
			if (matrix[yIndex + k][xIndex] != EmptyCell)
			{
				String errorMsg = SR.getString("EncodingError");
				throw new ExtendedIllegalArgumentException(errorMsg);
			}
			matrix[yIndex + k][xIndex] = QRCodeAlgorithm.verticalSeparatorPattern[k][0];
		}
		return matrix;
	}
	/**
	 * Writes 8 cells along row yIndex from column xIndex, using the first row of the horizontal
	 * separator table.
	 */
	private static int[][] fillHorizontalSeparationPattern(int xIndex, int yIndex, int[][] matrix)
	{
		for (int k = 0; k < 8; k++)
		{
			if (matrix[yIndex][xIndex + k] != EmptyCell)
			{
				String errorMsg = SR.getString("EncodingError");
				throw new ExtendedIllegalArgumentException(errorMsg);
			}
			matrix[yIndex][xIndex + k] = QRCodeAlgorithm.horizontalSeparatorPattern[0][k];
		}
		return matrix;
	}
	/**
	 * Overwrites a 7x7 block whose top-left corner is (xIndex, yIndex), without checking whether
	 * the cells are occupied.
	 */
	private static int[][] fillFinderPattern(int xIndex, int yIndex, int[][] matrix)
	{
		for (int j = 0; j < 7; j++)
		{ //finders always have 7 cells in a side
			for (int i = 0; i < 7; i++)
			{
				matrix[yIndex + j][xIndex + i] = QRCodeAlgorithm.finderPattern[j][i];
			}
		}
		return matrix;
	}
	/**
	 * Writes the 15 format bits twice, reading the array from its end, so i = 0 uses the last bit.
	 * The first copy goes to the cells listed in formatInfoCells. In the second copy, i 0 to 7 run
	 * along row 8 inward from the right edge, and i 8 to 14 run down column 8 from row length-7.
	 * For 21 modules, i = 0 lands at row 8 column 20, i = 8 at row 14 column 8 and i = 14 at row
	 * 20 column 8, which leaves the dark module at row 13 untouched.
	 */
	private static int[][] fillFormatInfo(int level, int mask, int[][] matrix)
	{
		byte[] foramtInfoBits = createFormatInfo(level, mask);
		for (int i = 0; i < foramtInfoBits.length; i++)
		{
			byte bit = foramtInfoBits[foramtInfoBits.length - 1 - i];
			int x1 = QRCodeAlgorithm.formatInfoCells[i][0];
			int y1 = QRCodeAlgorithm.formatInfoCells[i][1];
			matrix[y1][x1] = bit;
			if(i<8)
			{
				int x2 = matrix.length -i-1;
				matrix[8][x2] = bit;
			}
			else
			{
				int y2 = matrix.length - 7+(i-8);
				matrix[y2][8] = bit;
			}
		}
		return matrix;
	}
	/**
	 * The 5-bit value is the level shifted left by 3, with the mask in the low 3 bits: level 1
	 * with mask 2 gives 10, written "01010". A 10-bit code from Bch.getBchCode follows. The 15-bit
	 * result is then combined bit by bit with a fixed 15-bit pattern through
	 * GfArithmetics.calculateSumOfBits.
	 */
	private static byte[] createFormatInfo(int level, int mask)
	{
		IGStringBuilder bits = new IGStringBuilder();
		int formatInfo = (level << 3) | mask;
		bits.append(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(formatInfo), 10), 5, '0'));
		int bchCode = Bch.getBchCode(formatInfo, 1335);
		bits.append(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(bchCode), 10), 10, '0'));
		String maskBits = StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(21522), 10), 15, '0');
		byte[] bitsArray = GfArithmetics.calculateSumOfBits(getBitsArray(bits.toString()), getBitsArray(maskBits));
		return bitsArray;
	}
	/**
	 * Turns a string of '0' and '1' characters into a byte array of 0 and 1, one entry per
	 * character.
	 */
	private static byte[] getBitsArray(String bits)
	{
		byte[] bitsArray = new byte[bits.length()];
		for (int k = 0; k < bits.length(); k++)
		{
			bitsArray[k] = (byte) Integer.parseInt(CharHelper.toString(bits.charAt(k)));
		}
		return bitsArray;
	}
	/**
	 * Only versions 7 and above carry version info. The 18 bits are read from the last character
	 * back to the first. Rows length-11 to length-9 of columns 0 to 5 get one copy, and the
	 * mirrored block (rows 0 to 5 of columns length-11 to length-9) gets the other. Subtracting 48
	 * turns '0' or '1' into 0 or 1.
	 */
	private static int[][] fillVersionInfo(int version, int[][] matrix)
	{
		if (version >= 7)
		{
			String versionInfoBits = createVersionInfo(version);
			int i, j;
			int bit;
			int bitIndex = 17;
			for (i = 0; i < 6; i++)
			{
				for (j = 0; j < 3; j++)
				{
					bit = versionInfoBits.charAt(bitIndex) - 48;
					bitIndex--;
					matrix[matrix.length - 11 + j][i] = bit;
					matrix[i][matrix.length - 11 + j] = bit;
				}
			}
		}
		return matrix;
	}
	/**
	 * Builds 6 bits of the version number followed by a 12-bit BCH code, 18 characters in all;
	 * version 7 starts with "000111".
	 */
	private static String createVersionInfo(int version)
	{
		IGStringBuilder bits = new IGStringBuilder();
		bits.append(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(version), 10), 6, '0'));
		int bchCode = Bch.getBchCode(version, 7973);
		bits.append(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(bchCode), 10), 12, '0'));
		return bits.toString();
	}
	/**
	 * Places data in two-column strips starting from the right edge, moving upward in the first
	 * strip and reversing direction in each later one. Only cells that are empty or hold
	 * InvalidValue receive bits, and each bit is flipped where QRMask says the mask applies. The
	 * matrix is filled as [row][col] and returned transposed.
	 */
	private static int[][] fillDataBits(String dataBits, byte mask, int[][] matrix)
	{
		int bitIndex = 0;
		int direction = -1;
		int row = 0, bit, symbolCol;
		int col = matrix.length - 1;
		row = col;
		while (col > 0)
		{
			// Stepping past the timing column here pairs the remaining strips as columns 5-4, 3-2
			// and 1-0.
			if (col == 6)
			{ //position of vertical timing pattern
				col--;
			}
			while ((row >= 0) && (row < matrix.length))
			{ //staying inside the matrix
				for (int i = 0; i < 2; i++)
				{
					symbolCol = col - i;
					if (matrix[row][symbolCol] == EmptyCell || matrix[row][symbolCol] == InvalidValue)
					{
						// Once the data string runs out, the remaining free cells take 0 before
						// masking.
						if (bitIndex < dataBits.length())
						{
							bit = StringHelper.charCodeAt(dataBits, bitIndex) - 48;
							bitIndex++;
						}
						else
						{
							bit = 0;
						}
						if (QRMask.shouldMaskTheBit(mask, row, symbolCol))
						{
							bit = bit ^ 1; //applying mask
						}
						matrix[row][symbolCol] = bit;
					}
				}
				row += direction;
			}
			// After a strip, row has stepped off the edge to -1 or length. Reversing direction and
			// stepping once puts it back on the edge row for the next strip. For 21 modules, the
			// first strip ends at row -1; direction becomes +1, row becomes 0 and col moves from
			// 20 to 18.
			direction = -direction;
			row += direction;
			col -= 2;
		}
		return rotate(matrix);
	}
	/**
	 * Returns the transpose, result[col][row] = matrix[row][col]. Each result row is created when
	 * first reached and sized by the source row length, so the input must be square.
	 */
	private static int[][] rotate(int[][] matrix)
	{
		int[][] resultMatrix = new int[matrix.length][];
		for (int row = 0; row < matrix.length; row++)
		{
			for (int col = 0; col < ((int[]) matrix[row]).length; col++)
			{
				if (resultMatrix[col] == null)
				{
					resultMatrix[col] = new int[((int[]) matrix[row]).length];
				}
				resultMatrix[col][row] = matrix[row][col];
			}
		}
		return resultMatrix;
	}
	/**
	 * Builds a square matrix with every cell set to EmptyCell.
	 */
	private static int[][] createEmptyMatrix(int length)
	{
		int[][] matrix = new int[length][];
		for (int i = 0; i < length; i++)
		{
			matrix[i] = new int[length];
			for (int j = 0; j < length; j++)
			{
				matrix[i][j] = EmptyCell;
			}
		}
		return matrix;
	}
	/**
	 * For each mask value from 0 up to but not including 7, builds a complete trial symbol and
	 * scores it with QRMask.getPenalty, keeping the lowest score. The comparison is strict, so on
	 * a tie the smaller mask wins.
	 */
	private static byte calculateMask(String dataBitsString, int modulesNumberPerSide, int level, int version)
	{
		int[][] matrix;
		int minPenalty = Integer.MAX_VALUE,
			penalty;
		byte bestMask = 0;
		for (byte mask = 0; mask < 7; mask++)
		{
			matrix = createFunctionPatternsMatrix(modulesNumberPerSide, version);
			matrix = fillFormatInfo(level, mask, matrix);
			matrix = fillVersionInfo(version, matrix);
			matrix = fillDataBits(dataBitsString, mask, matrix);
			penalty = QRMask.getPenalty(matrix);
			if (penalty < minPenalty)
			{
				minPenalty = penalty;
				bestMask = mask;
			}
		}
		return bestMask;
	}
	/**
	 * Parses each 8-character data codeword into an int and hands the values, the block order and
	 * the error-correction count to QRReedSolomon. Every returned value is converted back to an
	 * 8-bit string in an array sized to the version's total codeword count. A null from the
	 * generator is returned as null.
	 */
	private static String[] addErrorCorrectionCodewords(String[] maxDataCodewords, int maxCodewordsNumber, byte[] rsEccCodewords, byte[] rsBlockOrderTemp)
	{
		int ptr = 0;
		int[] dataCodewords = new int[maxDataCodewords.length];
		for (int i = 0; i < maxDataCodewords.length; i++)
		{
			String dataCodeword = maxDataCodewords[i];
			dataCodewords[ptr] = Integer.parseInt(baseConvert(10, dataCodeword, 2));
			ptr++;
		}
		// The effective block order length is the index of the first zero after position 0, or the
		// table length if there is none. Example: {2, 3, 0} gives 2.
		byte rsBlockOrderLength = 1;
		for (byte blockOrderIndex = 1; blockOrderIndex < 128; blockOrderIndex++)
		{
			if (rsBlockOrderTemp.length == blockOrderIndex || rsBlockOrderTemp[blockOrderIndex] == 0)
			{
				rsBlockOrderLength = blockOrderIndex;
				break;
			}
		}
		int[] rsBlockOrder = new int[rsBlockOrderLength];
		for (int blockIndex = 0; blockIndex < rsBlockOrderTemp.length; blockIndex++)
		{
			rsBlockOrder[blockIndex] = rsBlockOrderTemp[blockIndex] & 0xFF;
		}
		QRReedSolomon rs = new QRReedSolomon();
		// Only the first entry of the error-correction table is passed to the generator.
		int[] dataAndEccBytes = rs.generateErrorCorrectionCodewords(dataCodewords, rsEccCodewords[0], rsBlockOrder, maxDataCodewords.length, maxCodewordsNumber);
		if (dataAndEccBytes == null)
		{
			return null;
		}
		String[] result = new String[maxCodewordsNumber];
		for (int k = 0; k < dataAndEccBytes.length; k++)
		{
			result[k] = StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(dataAndEccBytes[k]), 10), 8, '0');
		}
		return result;
	}
	/**
	 * Splits the bit string into 8-character codewords, so its length must be a multiple of 8;
	 * getTerminator arranges this unless the data already fills capacity. More codewords than
	 * capacity/8 means the data does not fit the version, which raises InvalidVersion.
	 */
	private static String[] divideIntoCodewords(String bitStream, int maxDataBits)
	{
		String word;
		String[] codewords = new String[bitStream.length() / 8];
		for (int ptr = 0; ptr < bitStream.length(); ptr += 8)
		{
			IGStringBuilder wordBuilder = new IGStringBuilder();
			for (int k = 0; k < 8; k++)
			{
				wordBuilder.append(bitStream.charAt(ptr + k));
			}
			word = wordBuilder.toString();
			codewords[ptr / 8] = word;
		}
		if ((maxDataBits / 8) < codewords.length)
		{
			String errorMsg = SR.getString("InvalidVersion");
			ExtendedIllegalArgumentException e = new ExtendedIllegalArgumentException(errorMsg);
			throw e;
		}
		return codewords;
	}
	/**
	 * Returns the input array itself when it already holds capacity/8 codewords. Otherwise it
	 * copies the input into a full-size array and fills the rest with the two pad bytes in turn,
	 * starting with 11101100. Example: 3 codewords and a 48-bit capacity give 11101100, 00010001,
	 * 11101100 in slots 3 to 5.
	 */
	private static String[] fillWidthPads(String[] codewords, int maxDataBits)
	{
		boolean flag = true;
		int ptr;
		int maxLength = (int) (maxDataBits / 8);
		if (codewords.length == maxLength)
		{
			return codewords;
		}
		String[] maxBitCodewords = new String[maxLength];
		System.arraycopy(codewords, 0, maxBitCodewords, 0, codewords.length);
		for (ptr = codewords.length; ptr < maxBitCodewords.length; ptr++)
		{
			maxBitCodewords[ptr] = (flag) ? "11101100" : "00010001"; //finishing with padding value
			flag = !flag;
		}
		return maxBitCodewords;
	}
	/**
	 * A fixed mode produces exactly one triple (4-bit indicator, count field, data bits) and
	 * records the count in dataSize. The count field is sized for the requested version's group,
	 * and a requested version of 0 falls in the group below 10; fixEncodedData resizes it later.
	 * UNDEFINED hands the work to encodeMixed.
	 */
	private List__1<String> convertData(String data, SizeVersion version, EncodingMode mode)
	{
		List__1<String> result;
		int versionIndex = (version.getValue() < 10)?0:((version.getValue() < 27)?1:2);
		int characterCountIndicatorBits = (mode != EncodingMode.UNDEFINED) ? (int) QRCodeAlgorithm.characterCountIndicatorBitsNumber[mode.getValue()][versionIndex] : 0;
		result = new List__1(new TypeInfo(String.class));
		switch (mode)
		{
			case NUMERIC :
			{
				int digitsNumber = countConsecutiveDigits(data, 0);
				// Numeric mode fails with WrongCompactionMode unless the digits counted from index
				// 0 cover the whole data.
				if (digitsNumber != data.length())
				{
					String errorMsg = SR.getString("WrongCompactionMode").replace("{0}", "Numeric");
					ExtendedIllegalArgumentException ex = new ExtendedIllegalArgumentException(errorMsg);
					throw ex;
				}
				int length = (int) data.length();
				getDataSize().add(length);
				// Example: "12345" has 5 % 3 = 2, so r = 7; "123" takes 10 bits and "45" takes 7.
				int r = (length % 3 == 0) ? 0 : (((length % 3) == 1) ? 4 : 7); //bit length of the final incomplete digit group
				result.add(StringHelper.padLeft(NumberUtil.intToString(QRModeIndicator.NUMERIC.getValue()), 4, '0'));
				result.add(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(getDataSize().inner[0]), 10), characterCountIndicatorBits, '0'));
				result.add(encodeNumeric(data, r));
			}
				break;
			case ALPHANUMERIC :
			{
				result.add(StringHelper.padLeft(NumberUtil.intToString(QRModeIndicator.ALPHANUMERIC.getValue()), 4, '0'));
				// In FNC1 modes, literal separators are doubled before counting, so the count
				// field covers the escaped text.
				if (getFnc1Mode() != Fnc1Mode.NONE)
				{
					data = escapePercentCharacter(data, getFnc1Character(EncodingMode.ALPHANUMERIC), 0);
				}
				getDataSize().add(data.length());
				result.add(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(getDataSize().inner[0]), 10), characterCountIndicatorBits, '0'));
				result.add(encodeAlphanumeric(data));
			}
				break;
			case BYTE1 :
			{
				result.add(StringHelper.padLeft(NumberUtil.intToString(QRModeIndicator.BYTE1.getValue()), 4, '0'));
				if (getFnc1Mode() != Fnc1Mode.NONE)
				{
					data = escapePercentCharacter(data, getFnc1Character(EncodingMode.BYTE1), 0);
				}
				String encodedData = encodeByte(data);
				// Byte mode counts encoded bytes rather than characters, so a character that
				// encodes to two bytes adds 2.
				int bytesCount = (int) encodedData.length() / 8;
				getDataSize().add(bytesCount);
				result.add(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(bytesCount), 10), characterCountIndicatorBits, '0'));
				result.add(encodedData);
			}
				break;
			case KANJI :
			{
				result.add(StringHelper.padLeft(NumberUtil.intToString(QRModeIndicator.KANJI.getValue()), 4, '0'));
				getDataSize().add(data.length());
				result.add(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(getDataSize().inner[0]), 10), characterCountIndicatorBits, '0'));
				result.add(encodeKanji(data));
			}
				break;
			default :
			{
				// encodeMixed fills dataSize itself, with one entry per emitted segment.
				return encodeMixed(data, version);
			}
		}
		return result;
	}
	/**
	 * Byte mode uses the control character 0x1D as its separator; every other mode uses '%'.
	 */
	private static char getFnc1Character(EncodingMode mode)
	{
		if (mode == EncodingMode.BYTE1)
		{
			return (char)0x1D;
		}
		return '%';
	}
	/**
	 * Two digits are written as their decimal value in 8 bits, so "37" gives 00100101. A single
	 * letter is written as its character code plus 100, so "a" (97) gives 197, 11000101. Invalid
	 * input returns an empty string, which setFnc1Mode turns into an error.
	 */
	private static String getApplicationIndicatorCodeword(String applicationIdicator)
	{
		char ai;
		if (isApplicationIndicatorValid(applicationIdicator))
		{
			if (applicationIdicator.length() == 2)
			{
				return StringHelper.padLeft(baseConvert(2, applicationIdicator, 10), 8, '0');
			}
			else if (applicationIdicator.length() == 1)
			{
				ai = applicationIdicator.charAt(0);
				String result = NumberUtil.intToString((CharHelper.charCodeAt(ai,0) + 100));
				return StringHelper.padLeft(baseConvert(2, result, 10), 8, '0');
			}
		}
		return "";
	}
	/**
	 * Doubles every separator character except those at recorded FNC1 positions. currentIndex
	 * offsets k, so a segment that starts partway through the text is checked against positions in
	 * the whole text. Example with '%' and no recorded positions: "A%B" becomes "A%%B".
	 */
	private String escapePercentCharacter(String data, char fnc1, int currentIndex)
	{
		char c;
		IGStringBuilder escapedPersent = new IGStringBuilder();
		for (int k = 0; k < data.length(); k++)
		{
			c = data.charAt(k);
			if (CharHelper.equals(c, fnc1) && !fnc1Positions.contains(k + currentIndex))
			{
				escapedPersent.append(c);
			}
			escapedPersent.append(c);
		}
		return escapedPersent.toString();
	}
	/**
	 * The 4-bit ECI indicator is followed by a prefix and the number in a width set by its size:
	 * below 128 gives "0" plus 7 bits, below 16384 gives "10" plus 14 bits, and anything else
	 * gives "110" plus 21 bits. Example: 26 gives "0" then "0011010".
	 */
	private static String getEciHeader(int eciNumber)
	{
		String eciAssignmentNumber;
		String eciIndicator;
		int eciBitsNumber;
		String eciBinaryNumber;
		eciIndicator = StringHelper.padLeft(NumberUtil.intToString(QRModeIndicator.ECI.getValue()), 4, '0');
		if (eciNumber < 128)
		{
			eciBitsNumber = 7;
			eciAssignmentNumber = "0";
		}
		else if (eciNumber < 16384)
		{
			eciBitsNumber = 14;
			eciAssignmentNumber = "10";
		}
		else
		{
			eciBitsNumber = 21;
			eciAssignmentNumber = "110";
		}
		eciBinaryNumber = StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(eciNumber), 10), eciBitsNumber, '0');
		eciAssignmentNumber += eciBinaryNumber;
		return StringHelper.add(eciIndicator, eciAssignmentNumber);
	}
	/**
	 * Splits the data into runs of one mode each, stored as parallel lists of modes and counts.
	 * Each pass asks the helper for the current mode whether the character at ptr should switch
	 * modes. If the helper appends a run, the loop skips that run's characters and continues in
	 * the new mode. Otherwise the character joins the current mode's run, and a new run is opened
	 * first if the last run has a different mode.
	 */
	private List__1<String> encodeMixed(String data, SizeVersion version)
	{
		int ptr;
		EncodingSequence sequence = new EncodingSequence(new List__1(new TypeInfo(EncodingMode.class)), new IntList());
		EncodingMode currentMode = selectInitialMode(data, version), newMode;
		EncodingMode lastMode;
		ptr = 0;
		while (ptr < data.length())
		{
			// Read before the helper can append, so it names the run the current character would
			// join.
			lastMode = getLastEncodingType(sequence);
			boolean shouldAddByteCharacter=false;
			switch (currentMode)
			{
				case NUMERIC :
				{
					sequence = whileInNumeric(data, ptr, sequence);
					newMode = getLastEncodingType(sequence);
					if (newMode == EncodingMode.NUMERIC || newMode == EncodingMode.UNDEFINED)
					{
						shouldAddByteCharacter = true;
					}
					else
					{
						currentMode = newMode;
						// The appended run's count is the number of characters it already covers:
						// 1 for a single switched character, or a whole look-ahead block such as a
						// numeric run.
						ptr += sequence.getBytesNumber().inner[sequence.getBytesNumber().getCount() - 1];
						shouldAddByteCharacter = false;
						continue;
					}
				}
					break;
				case ALPHANUMERIC :
				{
					sequence = whileInAlphanumeric(data, version.getValue(), ptr, sequence);
					newMode = getLastEncodingType(sequence);
					if (newMode == EncodingMode.ALPHANUMERIC || newMode == EncodingMode.UNDEFINED)
					{
						shouldAddByteCharacter = true;
					}
					else
					{
						currentMode = newMode;
						ptr += sequence.getBytesNumber().inner[sequence.getBytesNumber().getCount() - 1];
						shouldAddByteCharacter = false;
						continue;
					}
				}
					break;
				case BYTE1 :
				{
					sequence = whileInByte(data, version.getValue(), ptr, sequence);
					newMode = getLastEncodingType(sequence);
					if (newMode == EncodingMode.BYTE1 || newMode == EncodingMode.UNDEFINED)
					{
						shouldAddByteCharacter = true;
					}
					else
					{
						currentMode = newMode;
						ptr += sequence.getBytesNumber().inner[sequence.getBytesNumber().getCount() - 1];
						shouldAddByteCharacter = false;
						continue;
					}
				}
					break;
				case KANJI :
				{
					sequence = whileInKanji(data, ptr, sequence);
					newMode = getLastEncodingType(sequence);
					if (newMode == EncodingMode.KANJI || newMode == EncodingMode.UNDEFINED)
					{
						shouldAddByteCharacter = true;
					}
					else
					{
						currentMode = newMode;
						ptr += sequence.getBytesNumber().inner[sequence.getBytesNumber().getCount() - 1];
						shouldAddByteCharacter = false;
						continue;
					}
				}
					break;
			}
			if (shouldAddByteCharacter)
			{
				if (lastMode != currentMode)
				{
					sequence.getEncodingType().addObject(currentMode);
					sequence.getBytesNumber().add(0);
				}
				sequence.getBytesNumber().inner[sequence.getBytesNumber().getCount() - 1]++;
				ptr++;
			}
		}
		return appendSequences(sequence, data, version.getValue());
	}
	/**
	 * Walks the runs in order, takes each run's characters starting at ptr, and emits the
	 * indicator, count field and data bits for its mode. Runs with a count of 0 are skipped, so
	 * each dataSize entry added here lines up with one triple, which fixEncodedData relies on.
	 * Count fields use the same version grouping as fixEncodedData.
	 */
	private List__1<String> appendSequences(EncodingSequence sequence, String data, int version)
	{
		List__1<String> result = new List__1(new TypeInfo(String.class));
		int characterCountIndicatorBits;
		int length;
		String dataSequence;
		EncodingMode modeSequence;
		int ptr;
		String encodedData;
		int versionIndex = (version < 10)?0:((version < 27)?1:2);
		ptr = 0;
		for (int k = 0; k < sequence.getEncodingType().getCount(); k++)
		{
			if(sequence.getBytesNumber().inner[k]!=0)
			{
				modeSequence = (EncodingMode) sequence.getEncodingType().getItemObject(k);
				   dataSequence = StringHelper.substring(data, ptr, sequence.getBytesNumber().inner[k]);
				   // Passing ptr as the offset makes fnc1Positions, which index the whole text,
				   // match this run's characters.
				   if ((modeSequence == EncodingMode.ALPHANUMERIC || modeSequence == EncodingMode.BYTE1) && getFnc1Mode() != Fnc1Mode.NONE)
				   {
					dataSequence = escapePercentCharacter(dataSequence, getFnc1Character(modeSequence), ptr);
				   }	
				switch (modeSequence)
				{
					case NUMERIC :
					{
						result.add(StringHelper.padLeft(NumberUtil.intToString(QRModeIndicator.NUMERIC.getValue()), 4, '0'));
						characterCountIndicatorBits = QRCodeAlgorithm.characterCountIndicatorBitsNumber[EncodingMode.NUMERIC.getValue()][versionIndex];
						getDataSize().add(dataSequence.length());
						result.add(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(dataSequence.length()), 10), characterCountIndicatorBits, '0'));
						length = (int) dataSequence.length();
						int r = (length % 3 == 0) ? 0 : (((length % 3) == 1) ? 4 : 7); //bit length of the final incomplete digit group
						result.add(encodeNumeric(dataSequence, r));
					}
						break;
					case ALPHANUMERIC :
					{
						result.add(StringHelper.padLeft(NumberUtil.intToString(QRModeIndicator.ALPHANUMERIC.getValue()), 4, '0'));
						characterCountIndicatorBits = QRCodeAlgorithm.characterCountIndicatorBitsNumber[EncodingMode.ALPHANUMERIC.getValue()][versionIndex];

						   getDataSize().add(dataSequence.length());
						   result.add(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(dataSequence.length()), 10), characterCountIndicatorBits, '0'));
						result.add(encodeAlphanumeric(dataSequence));
					}
						break;
					case BYTE1 :
					{
						result.add(StringHelper.padLeft(NumberUtil.intToString(QRModeIndicator.BYTE1.getValue()), 4, '0'));
						characterCountIndicatorBits = QRCodeAlgorithm.characterCountIndicatorBitsNumber[EncodingMode.BYTE1.getValue()][versionIndex];

						   encodedData = encodeByte(dataSequence);

						   int bytesNumber = (int) encodedData.length() / 8;
						   getDataSize().add(bytesNumber);
						   result.add(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(bytesNumber), 10), characterCountIndicatorBits, '0'));
						result.add(encodedData);
					}
						break;
					case KANJI :
					{
						result.add(StringHelper.padLeft(NumberUtil.intToString(QRModeIndicator.KANJI.getValue()), 4, '0'));
						characterCountIndicatorBits = QRCodeAlgorithm.characterCountIndicatorBitsNumber[EncodingMode.KANJI.getValue()][versionIndex];
						   getDataSize().add(dataSequence.length());
						   result.add(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(dataSequence.length()), 10), characterCountIndicatorBits, '0'));
						result.add(encodeKanji(dataSequence));
					}
						break;
				}
						// Advances by the run's unescaped length, because ptr indexes the original
						// data.
						ptr += sequence.getBytesNumber().inner[k];

			}
		}
		return result;
	}
	/**
	 * Appends nothing, so Kanji mode continues, when the character is Kanji or has a multi-byte
	 * Shift JIS form. Otherwise, if the QR encoding gives one byte whose value after the signed
	 * cast is 0 to 127, a one-character Byte run is appended.
	 */
	private EncodingSequence whileInKanji(String data, int ptr, EncodingSequence sequence)
	{
		if (data.length() <= ptr)
		{
			return sequence;
		}
		byte[] bytes;
		String subString = StringHelper.substring(data, ptr, 1);
		if (!areAllKanji(subString))
		{
			bytes = getKanjiEncoding().getBytes(subString);
			if (bytes.length >= 2)
			{
				return sequence;
			}
			else
			{
				bytes = getQrEncoding().getBytes(subString);
				if (bytes.length == 1 && isAscii((int)bytes[0]))
				{
					sequence.getEncodingType().addObject(EncodingMode.BYTE1);
					sequence.getBytesNumber().add(1);
					return sequence;
				}
			}
		}
		return sequence;
	}
	/**
	 * A Kanji-encodable character, when Kanji is allowed, opens a one-character Kanji run. Failing
	 * that, a byte-only character opens a Byte run, and then an alphanumeric-only character opens
	 * an Alphanumeric run. A digit appends nothing and stays numeric. A character with no encoded
	 * bytes is tested as -2, which matches no subset.
	 */
	private EncodingSequence whileInNumeric(String data, int start, EncodingSequence sequence)
	{
		if (data.length() <= start)
		{
			return sequence;
		}
		byte[] currentBitBytes;
		boolean areEncoded = false;
		byte[] kanjiBytes = getKanjiEncoding().getBytes(CharHelper.toString(data.charAt(start)));
		boolean couldBeKanji = couldBeKanji();
		if (couldBeKanji && areBytesKanjiEncodable(kanjiBytes))
		{
			sequence.getEncodingType().addObject(EncodingMode.KANJI);
			sequence.getBytesNumber().add(1);
			areEncoded = true;
		}
		currentBitBytes = getQrEncoding().getBytes(CharHelper.toString(data.charAt(start)));
		int currentByte = (currentBitBytes.length > 0) ?(int) currentBitBytes[0] : -2;
		if (!areEncoded && isInByteExclSubset(currentByte))
		{
			sequence.getEncodingType().addObject(EncodingMode.BYTE1);
			sequence.getBytesNumber().add(1);
			areEncoded = true;
		}
		if (!areEncoded && isInAlphanumericExclSubset(currentByte))
		{
			sequence.getEncodingType().addObject(EncodingMode.ALPHANUMERIC);
			sequence.getBytesNumber().add(1);
		}
		return sequence;
	}
	/**
	 * Kanji and byte-only characters open one-character runs, as in whileInNumeric. Failing those,
	 * a Numeric run of exactly 13, 15 or 17 characters (by version group) is appended when that
	 * many characters from the current one are all digits and the next character is
	 * alphanumeric-only. Example below version 9: thirteen digits followed by "A" become one
	 * Numeric run of 13.
	 */
	private EncodingSequence whileInAlphanumeric(String data, int version, int start, EncodingSequence sequence)
	{
		if (data.length() <= start)
		{
			return sequence;
		}
		byte[] currentBitBytes;
		boolean areEncoded = false;
		boolean couldBeKanji = couldBeKanji();
		byte[] kanjiBytes = getKanjiEncoding().getBytes(CharHelper.toString(data.charAt(start)));
		if (couldBeKanji && areBytesKanjiEncodable(kanjiBytes))
		{
			sequence.getEncodingType().addObject(EncodingMode.KANJI);
			sequence.getBytesNumber().add(1);
			areEncoded = true;
		}
		currentBitBytes = getQrEncoding().getBytes(CharHelper.toString(data.charAt(start)));
		int currentByte = (currentBitBytes.length > 0) ?(int) currentBitBytes[0] : -2;
		if (!areEncoded && isInByteExclSubset(currentByte))
		{
			sequence.getEncodingType().addObject(EncodingMode.BYTE1);
			sequence.getBytesNumber().add(1);
			areEncoded = true;
		}
		int charsNumber = getCharsNumberByVersion(new int[]
			{
				13,
				15,
				17
			}
		, version);
		   int exclusiveByte = checkBytesTypeByVersion(charsNumber, "N", data, start);
		   if (!areEncoded && data.length() > charsNumber + start)
		   {
			currentBitBytes = getQrEncoding().getBytes(CharHelper.toString(data.charAt(start + charsNumber)));
		   	currentByte = (currentBitBytes.length > 0) ?(int) currentBitBytes[0] : -2;
			if (exclusiveByte == AllInclusive && isInAlphanumericExclSubset(currentByte))
			{
				sequence.getEncodingType().addObject(EncodingMode.NUMERIC);
				sequence.getBytesNumber().add(charsNumber);
			}
		}
		return sequence;
	}
	/**
	 * After the Kanji check, three look-aheads from the current character are tried in order, and
	 * the first that matches wins. 11, 15 or 16 characters that are all alphanumeric or digits
	 * give an Alphanumeric run. 6, 8 or 9 digits followed by a byte-only character give a Numeric
	 * run. 6, 7 or 8 digits followed by an alphanumeric character or a digit give a Numeric run.
	 */
	private EncodingSequence whileInByte(String data, int version, int start, EncodingSequence sequence)
	{
		if (data.length() <= start)
		{
			return sequence;
		}
		byte[] currentBitBytes;
		boolean couldBeKanji = couldBeKanji();
		boolean areEncoded = false;
		byte[] kanjiBytes = getKanjiEncoding().getBytes(CharHelper.toString(data.charAt(start)));
		if (couldBeKanji && areBytesKanjiEncodable(kanjiBytes))
		{
			sequence.getEncodingType().addObject(EncodingMode.KANJI);
			sequence.getBytesNumber().add(1);
			areEncoded = true;
		}
		int charsNumber =
			getCharsNumberByVersion(new int[]
				{
					11,
					15,
					16
				}
			, version);
		   int exclusiveByte = checkBytesTypeByVersion(charsNumber, "EA", data, start);
		   if (!areEncoded && exclusiveByte == AllInclusive)
		   {
			sequence.getEncodingType().addObject(EncodingMode.ALPHANUMERIC);
			sequence.getBytesNumber().add(charsNumber);
			areEncoded = true;
		   }
		charsNumber =
			getCharsNumberByVersion(new int[]
				{
					6,
					8,
					9
				}
			, version);
		   exclusiveByte = checkBytesTypeByVersion(charsNumber, "N", data, start);
		   if (!areEncoded && data.length() > start + charsNumber)
		   {
			currentBitBytes = getQrEncoding().getBytes(CharHelper.toString(data.charAt(start + charsNumber)));
		   	int currentByte = (currentBitBytes.length > 0) ?(int) currentBitBytes[0] : -2;
			if (exclusiveByte == AllInclusive && isInByteExclSubset(currentByte))
			{
				sequence.getEncodingType().addObject(EncodingMode.NUMERIC);
				sequence.getBytesNumber().add(charsNumber);
				areEncoded = true;
			}
		}
		charsNumber =
			getCharsNumberByVersion(new int[]
				{
					6,
					7,
					8
				}
			, version);
		   exclusiveByte = checkBytesTypeByVersion(charsNumber, "N", data, start);
		   if (!areEncoded && data.length() > start + charsNumber)
		   {
			currentBitBytes = getQrEncoding().getBytes(CharHelper.toString(data.charAt(start + charsNumber)));
		   	int currentByte = (currentBitBytes.length > 0) ? (int)currentBitBytes[0] : -2;
			if (exclusiveByte == AllInclusive && (isInAlphanumericExclSubset(currentByte) || isInNumericExclSubset(currentByte)))
			{
				sequence.getEncodingType().addObject(EncodingMode.NUMERIC);
				sequence.getBytesNumber().add(charsNumber);
			}
		}
		return sequence;
	}
	/**
	 * Picks the first entry for versions below 9 (including 0), the second below 27, and the third
	 * otherwise.
	 */
	private static int getCharsNumberByVersion(int[] vesrionApplicableArray, int version)
	{
		int charsNumberToCheck;
		if (version < 9)
		{
			charsNumberToCheck = vesrionApplicableArray[0];
		}
		else if (version < 27)
		{
			charsNumberToCheck = vesrionApplicableArray[1];
		}
		else
		{
			charsNumberToCheck = vesrionApplicableArray[2];
		}
		return charsNumberToCheck;
	}
	/**
	 * Returns UNDEFINED for an empty sequence, otherwise the mode of the last run.
	 */
	private static EncodingMode getLastEncodingType(EncodingSequence encodingSequence)
	{
		if (encodingSequence.getEncodingType().getCount() == 0)
		{
			return EncodingMode.UNDEFINED;
		}
		else
		{
			return (EncodingMode) encodingSequence.getEncodingType().getItemObject(encodingSequence.getEncodingType().getCount() - 1);
		}
	}
	/**
	 * Data must not be empty, because later checks read index 0. With Kanji allowed, all-Kanji
	 * data starts in Kanji, and data containing a Kanji lead byte starts in Kanji if its first
	 * character is Kanji and in Byte otherwise. An alphanumeric-only first character starts
	 * Alphanumeric, unless the first non-alphanumeric, non-digit character among the next 6, 7 or
	 * 8 (or all remaining, if fewer) is byte-only. A leading digit starts Byte if the first
	 * non-digit within 4, 4 or 5 is byte-only, Alphanumeric if the first within 7, 8 or 9 is
	 * alphanumeric-only, and Numeric otherwise.
	 */
	private EncodingMode selectInitialMode(String data, SizeVersion version)
	{
		int charsNumber;
		boolean couldBeKanji = couldBeKanji();
		if (couldBeKanji && hasKanjiCharacters(data) && areAllKanji(data))
		{
			return EncodingMode.KANJI;
		}
		if (couldBeKanji && areBytesKanjiEncodable(getKanjiEncoding().getBytes(data)))
		{
			return (hasKanjiCharacters(CharHelper.toString(data.charAt(0)))) ? EncodingMode.KANJI : EncodingMode.BYTE1;
		}
		if (isInAlphanumericExclSubset(data.charAt(0)))
		{
			charsNumber = getCharsNumberByVersion(new int[]
				{
					6,
					7,
					8
				}
			, version.getValue());
			   int exclusiveByte = checkBytesTypeByVersion(charsNumber, "EA", StringHelper.substring(data, 1, (int) data.length() - 1), 0);
			   if (exclusiveByte != AllInclusive && exclusiveByte != InvalidValue && isInByteExclSubset(exclusiveByte))
				{
					return EncodingMode.BYTE1;
				}
					if (exclusiveByte == InvalidValue)
					{
				   		exclusiveByte = checkBytesTypeByVersion((int) data.length() - 1, "EA", StringHelper.substring(data, 1, (int) data.length() - 1), 0);
				   		if (isInByteExclSubset(exclusiveByte))
						{
							return EncodingMode.BYTE1;
						}
					}
					return EncodingMode.ALPHANUMERIC;
				}
		if (isInNumericExclSubset(data.charAt(0)))
		{
			charsNumber = getCharsNumberByVersion(new int[]
				{
					4,
					4,
					5
				}
			, version.getValue());
			  int exclusiveByte = checkBytesTypeByVersion(charsNumber, "N", StringHelper.substring(data, 1, (int) data.length() - 1), 0);
			   if (exclusiveByte != InvalidValue && exclusiveByte != AllInclusive && isInByteExclSubset(exclusiveByte))
				{
					return EncodingMode.BYTE1;
				}
					  else if (exclusiveByte == InvalidValue)
					{
				   		exclusiveByte = checkBytesTypeByVersion((int) data.length() - 1, "N", StringHelper.substring(data, 1, (int) data.length() - 1), 0);
				   		if (isInByteExclSubset(exclusiveByte))
						{
							return EncodingMode.BYTE1;
						}
					}
					charsNumber = getCharsNumberByVersion(new int[]
				{
					7,
					8,
					9
				}
			, version.getValue());
			  exclusiveByte = checkBytesTypeByVersion(charsNumber, "N", StringHelper.substring(data, 1, (int) data.length() - 1), 0);
			   if (exclusiveByte != InvalidValue && exclusiveByte != AllInclusive && isInAlphanumericExclSubset(exclusiveByte))
				{
					return EncodingMode.ALPHANUMERIC;
				}
					  else if (exclusiveByte == InvalidValue)
					{
				   		exclusiveByte = checkBytesTypeByVersion((int) data.length() - 1, "N", StringHelper.substring(data, 1, (int) data.length() - 1), 0);
				   		if (isInAlphanumericExclSubset(exclusiveByte))
						{
							return EncodingMode.ALPHANUMERIC;
						}
					}
					return EncodingMode.NUMERIC;
				}

		return EncodingMode.BYTE1;
	}
	/**
	 * Kanji handling is enabled only when the QR encoding reports the name "iso-8859-1" or
	 * "shift_jis". An encoding that cannot be cast to IEncoding leaves the name empty and disables
	 * it.
	 */
	private boolean couldBeKanji()
	{
		String name = "";
		IEncoding encodingInfo = (IEncoding) Caster.dynamicCast(getQrEncoding(), IEncoding.class);
		if (encodingInfo != null)
		{
			name = encodingInfo.getName();
		}
		return name.equals("iso-8859-1") || name.equals("shift_jis");
	}
	/**
	 * Returns InvalidValue when fewer than charsNumberToCheck characters remain from start.
	 * Otherwise it scans that many bytes of the QR-encoded text and returns the first byte that
	 * fails the mode's test, or AllInclusive when all pass. Mode codes: "B" any byte 0 to 255,
	 * "EB" byte-only, "K" Kanji pairs, "A" alphanumeric-only, "EA" alphanumeric or digit, "N"
	 * digit.
	 */
	private int checkBytesTypeByVersion(int charsNumberToCheck, String mode, String data, int start)
	{
		if (start + charsNumberToCheck > data.length())
		{
			return -2;
		}
		// Replaced by the Shift JIS bytes only in "K" mode, which also requires exactly two bytes
		// per character.
		byte[] kanjiBytes = new byte[data.length() * 2];
		String substr = "";
		boolean isDoubleByte = false;
		if (mode.equals("K"))
		{
			substr = StringHelper.substring(data, start, charsNumberToCheck);
			kanjiBytes = getKanjiEncoding().getBytes(substr);
			isDoubleByte = kanjiBytes.length == substr.length() * 2;
		}
		byte[] dataBytes = getQrEncoding().getBytes(data.substring(start));
		for (int aiPtr = 0; aiPtr < charsNumberToCheck; aiPtr++)
		{
			int dataByte = dataBytes[aiPtr];
			if (mode.equals("B"))
			{
				if (!isAscii(dataByte))
				{
					return dataByte;
				}
			}
			if (mode.equals("EB"))
			{
				if (!isInByteExclSubset(dataByte))
				{
					return dataByte;
				}
			}
			if (mode.equals("K"))
			{
				if (!isDoubleByte || !areBytesKanjiEncodable(new byte[]
					{
						kanjiBytes[2 * aiPtr],
						kanjiBytes[(2 * aiPtr) + 1]
					}))
				{
					return dataByte;
				}
			}
			if (mode.equals("A"))
			{
				if (!isInAlphanumericExclSubset(dataByte))
				{
					return dataByte;
				}
			}
			if (mode.equals("EA"))
			{
				if (!isInAlphanumericExclSubset(dataByte) && !isInNumericExclSubset(dataByte))
				{
					return dataByte;
				}
			}
			if (mode.equals("N"))
			{
				if (!isInNumericExclSubset(dataByte))
				{
					return dataByte;
				}
			}
		}
		return AllInclusive;
	}
	/**
	 * Rejects text that is not entirely Kanji with WrongCompactionMode, then encodes its Shift JIS
	 * bytes.
	 */
	private String encodeKanji(String data)
	{
		if (!areAllKanji(data))
		{
			throw new ExtendedIllegalArgumentException(SR.getString("WrongCompactionMode").replace("{0}", "Kanji"));
		}
		byte[] dataBytes = getKanjiEncoding().getBytes(data);
		return encodeKanjiBytes(dataBytes);
	}
	/**
	 * Each two-byte code becomes 13 bits. The code has 0x8140 subtracted if it lies in 0x8140 to
	 * 0x9FFC, or 0xC140 if it lies in 0xE040 to 0xEBBF; the high byte is then multiplied by 0xC0
	 * and the low byte added. Example: 0x935F minus 0x8140 is 0x121F; 0x12 times 0xC0 is 3456,
	 * plus 0x1F gives 3487. Codes outside both ranges throw.
	 */
	private static String encodeKanjiBytes(byte[] dataBytes)
	{
		IGStringBuilder result = new IGStringBuilder();
		int encoded;
		int length=dataBytes.length;
		for (int i = 0; i < length; i += 2)
		{
			int byte1 = dataBytes[i] & 0xFF;
			int byte2 = dataBytes[i + 1] & 0xFF;
			int code = (byte1 << 8) | byte2;
			int subtracted = -1;
			if (code >= 0x8140 && code <= 0x9FFC)
			{
				subtracted = code - 0x8140;
			}
			else if (code >= 0xE040 && code <= 0xEBBF)
			{
				subtracted = code - 0xC140;
			}
			if (subtracted == -1)
			{
				throw new ExtendedIllegalArgumentException("Invalid byte sequence");
			}
			encoded = ((subtracted >> 8) * 0xC0) + (subtracted & 0xFF);
			result.append(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(encoded), 10), 13, '0'));
		}
		return result.toString();
	}
	private String encodeByte(String data)
	{
		return encodeByteBytes(getQrEncoding().getBytes(data));
	}
	/**
	 * Masks each byte with 0xFF so negative Java bytes become 128 to 255, then writes it as 8
	 * bits; byte -61 becomes 195, "11000011".
	 */
	private static String encodeByteBytes(byte[] dataBytes)
	{
		IGStringBuilder result = new IGStringBuilder();
		for (int i = 0; i < dataBytes.length; i++)
		{
			byte bit = dataBytes[i];
			result.append(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(bit & 0xFF), 10), 8, '0'));
		}
		return result.toString();
	}
	/**
	 * bitsToFill is the width of a trailing group of 1 or 2 digits, 4 or 7 as the callers compute
	 * it.
	 */
	private String encodeNumeric(String data, int bitsToFill)
	{
		byte[] dataBytes = getQrEncoding().getBytes(data);
		return encodeNumericBytes(dataBytes, bitsToFill);
	}
	/**
	 * Reads digits as characters from their bytes, so the bytes must be ASCII digit codes. Each
	 * full group of three is parsed as a decimal number into 10 bits, and a shorter final group
	 * goes into bitsToFill bits. Example: "01234" gives "012" as 12, "0000001100", then "34" in 7
	 * bits, "0100010".
	 */
	private static String encodeNumericBytes(byte[] dataBytes, int bitsToFill)
	{
		IGStringBuilder numericResult = new IGStringBuilder();
		int ptr = 0, remainder;
		while (ptr < dataBytes.length)
		{
			remainder = dataBytes.length - ptr;
			String triad = ""; //associated with one 3 digit number from 0 to 999
			if (remainder >= 3)
			{
				triad = StringHelper.add(StringHelper.add(StringHelper.add("", CharHelper.fromCharCode(dataBytes[ptr])), CharHelper.fromCharCode(dataBytes[ptr + 1])), CharHelper.fromCharCode(dataBytes[ptr + 2]));
				numericResult.append(StringHelper.padLeft(baseConvert(2, triad, 10), 10, '0'));
				ptr += 3;
			}
			else
			{
				for (int k1 = 0; k1 < remainder; k1++)
				{
					triad = StringHelper.add(triad, StringHelper.add("", CharHelper.fromCharCode(dataBytes[ptr + k1])));
				}
				numericResult.append(StringHelper.padLeft(baseConvert(2, triad, 10), bitsToFill, '0'));
				break;
			}
		}
		return numericResult.toString();
	}
	private String encodeAlphanumeric(String data)
	{
		byte[] dataBytes = getQrEncoding().getBytes(data);
		return encodeAlphanumericBytes(dataBytes);
	}
	/**
	 * First checks every byte and maps it to its value from 0 to 44. Pairs are then encoded as
	 * first times 45 plus second, in 11 bits, and a trailing single value in 6 bits. The width
	 * test works because ptr is even after each pair and becomes odd only after a last single
	 * character. Example: "AC-" gives 10*45+12 = 462, "00111001110", then '-' (41) gives "101001".
	 */
	private static String encodeAlphanumericBytes(byte[] dataBytes)
	{
		Dictionary__2<Byte, Integer> encodingAlphanumercTable = new Dictionary__2(new TypeInfo(Byte.class), new TypeInfo(Integer.class));
		for (int i = 0; i < dataBytes.length; i++)
		{
			byte current = dataBytes[i];
			if (!isInAlphanumericExclSubset(current) && !isInNumericExclSubset(current))
			{
				String errorMsg = SR.getString("WrongCompactionMode").replace("{0}", "Alphanumeric");
				throw new ExtendedIllegalArgumentException(errorMsg);
			}
			int currentValue = encodeAlphanumericValue(current);
			encodingAlphanumercTable.setItem(current, currentValue);
		}
		byte[] pair;
		int number;
		IGStringBuilder result = new IGStringBuilder();
		int ptr = 0;
		while (ptr < dataBytes.length)
		{
			if (dataBytes.length - ptr >= 2)
			{
				pair = new byte[2];
				pair[0] = dataBytes[ptr];
				pair[1] = dataBytes[ptr + 1];
				number = (((Integer) encodingAlphanumercTable.getItem(pair[0])).intValue() * 45) + ((Integer) encodingAlphanumercTable.getItem(pair[1])).intValue();
				ptr += 2;
			}
			else
			{
				number = (Integer) encodingAlphanumercTable.getItem(dataBytes[ptr]);
				ptr++;
			}
			result.append(StringHelper.padLeft(baseConvert(2, NumberUtil.intToString(number), 10), (ptr % 2 == 0) ? 11 : 6, '0'));
		}
		return result.toString();
	}
	/**
	 * Digits map to 0 to 9, 'A' to 'Z' to 10 to 35, and space $ % * + - . / : to 36 to 44 in that
	 * order; any other byte yields 0.
	 */
	private static int encodeAlphanumericValue(byte index)
	{
		int result = 0;
		if ((int)index >= (int)'0' && (int)index < (int)'0'+10)
		{
			result = index - '0';
		}
		else if ((int)index >= (int)'A' && (int)index < (int)'A' + 26)
		{
			result = (index - 'A') + 10;
		}
		else
		{
			if (index == ' ')
			{
				result = 36;
			}
			if (index == '$')
			{
				result = 37;
			}
			if (index == '%')
			{
				result = 38;
			}
			if (index == '*')
			{
				result = 39;
			}
			if (index == '+')
			{
				result = 40;
			}
			if (index == '-')
			{
				result = 41;
			}
			if (index == '.')
			{
				result = 42;
			}
			if (index == '/')
			{
				result = 43;
			}
			if (index == ':')
			{
				result = 44;
			}
		}
		return result;
	}
	/**
	 * True when any single character encodes to two Shift JIS bytes with a Kanji lead byte.
	 */
	private boolean hasKanjiCharacters(String data)
	{
		byte[] bytes;
		for (int i = 0; i < data.length(); i++)
		{
			bytes = getKanjiEncoding().getBytes(CharHelper.toString(data.charAt(i)));
			if (bytes.length == 2 && areBytesKanjiEncodable(bytes))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Requires an even byte count and checks only the lead bytes at even offsets against 0x81 to
	 * 0x9F and 0xE0 to 0xEB; trailing bytes are not examined.
	 */
	private boolean areAllKanji(String data)
	{
		int byte1;
		byte[] bytes = getKanjiEncoding().getBytes(data);
		int length=bytes.length;
		if ((length % 2) != 0)
		{
			return false;
		}
		for (int i = 0; i < length; i += 2)
		{
			byte1 = bytes[i] & 0xFF;
			if ((byte1 >= 0x81 && byte1 <= 0x9F) || (byte1 >= 0xE0 && byte1 <= 0xEB))
			{
			}
			else
			{
				return false;
			}
		}
		return true;
	}
	public static boolean isInNumericExclSubset(int input)
	{
		return (input >= 48 && input <= 57);
	}
	/**
	 * True if any lead byte at an even offset is in a Kanji range, not only when all are; fewer
	 * than 2 bytes gives false.
	 */
	public static boolean areBytesKanjiEncodable(byte[] bytes)
	{
		int byte1;
		if (bytes.length < 2)
		{
			return false;
		}
		for (int i = 0; i < bytes.length; i += 2)
		{
			byte1 = bytes[i] & 0xFF;
			if ((byte1 >= 0x81 && byte1 <= 0x9F) || (byte1 >= 0xE0 && byte1 <= 0xEB))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Accepts any value from 0 to 255.
	 */
	public static boolean isAscii(int input)
	{
		return (input >= 0 && input <= 0xFF);
	}
	/**
	 * Byte-only means in 0 to 255 but neither a digit nor in the alphanumeric set.
	 */
	public static boolean isInByteExclSubset(int input)
	{
		return isAscii(input) && !isInAlphanumericExclSubset(input) && !isInNumericExclSubset(input);
	}
	/**
	 * Uppercase letters plus the nine symbols space $ % * + - . / :; digits are excluded and
	 * handled by isInNumericExclSubset.
	 */
	public static boolean isInAlphanumericExclSubset(int input)
	{
		return ((input >= 65 && input <= 90) || (input == 32) || (input == 36) || (input == 37) || (input == 42) || (input == 43) || (input == 45) || (input == 46) || (input == 47) || (input == 58));
	}
	/**
	 * Accepts -1 through 999999.
	 */
	public static boolean isEciInRange(int eci)
	{
		return (eci == 3 || (eci >= -1 && eci <= 999999));
	}
	/**
	 * A valid indicator is two characters that CharHelper.isDigit accepts, or a single letter a-z
	 * or A-Z.
	 */
	public static boolean isApplicationIndicatorValid(String ai)
	{
		return (ai.length() == 2 && CharHelper.isDigit(ai, 0) && CharHelper.isDigit(ai, 1)) || (ai.length() == 1 && ((ai.charAt(0) >= 'a' && ai.charAt(0) <= 'z') || (ai.charAt(0) >= 'A' && ai.charAt(0) <= 'Z')));
	}
	/**
	 * Source of the data, version, level, ECI and FNC1 settings for every call.
	 */
	private XamQRCodeBarcodeImplementation _barcode;
	private XamQRCodeBarcodeImplementation setBarcode(XamQRCodeBarcodeImplementation value)
	{
		_barcode = value;
		return value;
	}
	private XamQRCodeBarcodeImplementation getBarcode()
	{
		return _barcode;
	}
	/**
	 * Text encoding chosen from the ECI number, set by setEncoding at the start of each encodeData
	 * call.
	 */
	private Encoding _qrEncoding;
	public Encoding setQrEncoding(Encoding value)
	{
		_qrEncoding = value;
		return value;
	}
	public Encoding getQrEncoding()
	{
		return _qrEncoding;
	}
	private Encoding _kanjiEncoding;
	/**
	 * Shift JIS is looked up on first use and then reused.
	 */
	private Encoding getKanjiEncoding()
	{
		if (_kanjiEncoding == null)
		{
			_kanjiEncoding = getEncoding("shift_jis");
		}
		return _kanjiEncoding;
	}
	/**
	 * Indices of inserted FNC1 separators in the final text. setProperties replaces it,
	 * saveFnc1Positions fills it, and escapePercentCharacter reads it.
	 */
	private IntList fnc1Positions;
	private Fnc1Mode getFnc1Mode()
	{
		return getBarcode().getFnc1Mode();
	}
	/**
	 * Character or byte count of each emitted segment, in order; entry i belongs to the triple at
	 * list position 3i.
	 */
	private IntList _dataSize;
	private IntList setDataSize(IntList value)
	{
		_dataSize = value;
		return value;
	}
	private IntList getDataSize()
	{
		return _dataSize;
	}
	private QRModeIndicator _modeIndicator;
}

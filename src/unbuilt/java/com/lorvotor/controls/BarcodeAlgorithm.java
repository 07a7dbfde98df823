package com.lorvotor.controls;

class BarcodeAlgorithm {
  /**
   * Constant string that represents all possible digits (base 10).
   */
  public static final String NumericChars = "0123456789"; //$NON-NLS-1$
  /**
   * Constant string that represents all aphanumeric characters, in radix 36,
   * (upper-casing only applies).
   */
  public static final String AlphanumericChars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"; //$NON-NLS-1$
  /**
   * Constant string to define all ASCII characters.
   * @return Constant containing all ASCII characters.
   */
  public static String asciiChars;
  /**
   * Minimum widthToHeightRatio supported.
   */
  public static final double MinWidthToHeightRatio = 0.001;
  /**
   * Maximum widthToHeightRatio supported.
   */
  public static final double MaxWidthToHeightRatio = 1000;
  /**
   * Default aspect ratio.
   */
  public static final double DefaultAspectRatio = 0.5;
  /**
   * Minimum xDimension supported.
   */
  public static final double MinXDimension = 0.01;
  /**
   * Maximum xDimension supported.
   */
  public static final double MaxXDimension = 100.0;
  /**
   * Constant double that represents Default WidthToHeight Ratio.
   */
  public static final double DefaultWidthToHeightRatio = 3.0;
  /**
   * Constant double that represents Default XDimension.
   */
  public static final double DefaultXDimension = 0.25;
  /**
   * Code page number for each ECI designator.
   */
  public static Dictionary__2<Integer, Integer> codePageByEci = new Dictionary__2(new TypeInfo(Integer.class), new TypeInfo(Integer.class));
  /**
   * Encoding name for each ECI designator.
   */
  public static Dictionary__2<Integer, String> encodingNameByEci;
  /**
   * Static constructor
   */
  static {
    // The ECI 2 and 3 entries below copy the values stored for 0 and 1, so those two keys must be
    // set first.
    codePageByEci.setItem(-1, 28591);
    codePageByEci.setItem(0, 437);
    codePageByEci.setItem(1, 28591);
    codePageByEci.setItem(2, codePageByEci.getItem(0));
    codePageByEci.setItem(3, codePageByEci.getItem(1));
    codePageByEci.setItem(4, 28592);
    codePageByEci.setItem(5, 28593);
    codePageByEci.setItem(6, 28594);
    codePageByEci.setItem(7, 28595);
    codePageByEci.setItem(8, 28596);
    codePageByEci.setItem(9, 28597);
    codePageByEci.setItem(10, 28598);
    codePageByEci.setItem(11, 28599);
    codePageByEci.setItem(13, 874);
    codePageByEci.setItem(15, 28603);
    codePageByEci.setItem(17, 28605);
    codePageByEci.setItem(20, 932);
    codePageByEci.setItem(21, 1250);
    codePageByEci.setItem(22, 1251);
    codePageByEci.setItem(23, 1252);
    codePageByEci.setItem(24, 1256);
    codePageByEci.setItem(25, 1200);
    codePageByEci.setItem(26, 65001);
    codePageByEci.setItem(27, 20127);
    codePageByEci.setItem(28, 950);
    codePageByEci.setItem(29, 936);
    codePageByEci.setItem(30, 949);

    encodingNameByEci = new Dictionary__2(new TypeInfo(Integer.class), new TypeInfo(String.class));
    encodingNameByEci.setItem(-1, "iso-8859-1");
    encodingNameByEci.setItem(0, "Cp437");
    // ECI 1 reuses the name stored for -1, and ECI 3 reuses ECI 1, so keep this order.
    encodingNameByEci.setItem(1, encodingNameByEci.getItem(-1));
    encodingNameByEci.setItem(2, "Cp437");
    encodingNameByEci.setItem(3, encodingNameByEci.getItem(1));
    encodingNameByEci.setItem(4, "iso-8859-2");
    encodingNameByEci.setItem(5, "iso-8859-3");
    encodingNameByEci.setItem(6, "iso-8859-4");
    encodingNameByEci.setItem(7, "iso-8859-5");
    encodingNameByEci.setItem(8, "iso-8859-6");
    encodingNameByEci.setItem(9, "iso-8859-7");
    encodingNameByEci.setItem(10, "iso-8859-8");
    encodingNameByEci.setItem(11, "iso-8859-9");
    encodingNameByEci.setItem(13, "iso-8859-11");
    encodingNameByEci.setItem(15, "iso-8859-13");
    encodingNameByEci.setItem(17, "iso-8859-15");
    encodingNameByEci.setItem(20, "shift_jis");
    encodingNameByEci.setItem(21, "windows-1250");
    encodingNameByEci.setItem(22, "windows-1251");
    encodingNameByEci.setItem(23, "windows-1252");
    encodingNameByEci.setItem(24, "windows-1256");
    encodingNameByEci.setItem(25, "ISO-10646-UCS-2");
    encodingNameByEci.setItem(26, "UTF-8");
    encodingNameByEci.setItem(27, "ISO646-US");
    encodingNameByEci.setItem(28, "Big5");
    encodingNameByEci.setItem(29, "gb2312");
    encodingNameByEci.setItem(30, "KSC5601");

    // Builds a 256-character string holding char codes 0 through 255 in order, so a character's
    // code is its index.
    IGStringBuilder sb = new IGStringBuilder();
    for (int k = 0; k < 256; k++) {
      sb.append(CharHelper.fromCharCode(k));
    }
    asciiChars = sb.toString();
  }
  /**
   * Converts a number string from base srcBase to base dstBase.
   */
  public static String baseConvert(int dstBase, String number, int srcBase) {
    // Upper-casing lets lowercase hex digits map through 'A'. Any character at or below '9' is
    // read as a decimal digit.
    number = number.toUpperCase();
    int inputLength = number.length();
    int[] fs = new int[inputLength];
    int k = 0;
    // fs holds the input digits least significant first.
    for (int i = number.length() - 1; i >= 0; i--) {
      fs[k++] = number.charAt(i) <= '9' ? StringHelper.charCodeAt(number, i) - CharHelper.charCodeAt('0', 0) : 10 + (StringHelper.charCodeAt(number, i) - CharHelper.charCodeAt('A', 0));
    }
    // Estimates the output digit count. For three decimal digits to hex this is 3 * (10/16 + 1) =
    // 3; for three hex digits to decimal it is 3 * (16/10 + 1) = 6.
    int outputLength = inputLength * (srcBase / dstBase + 1);
    // The extra 10 slots absorb the carry loops, which write at index j + 1 and beyond.
    int[] ts = new int[outputLength + 10];
    int[] cums = new int[outputLength + 10];
    for (int cumIndex = 0; cumIndex < cums.length; cumIndex++) {
      cums[cumIndex] = 0;
    }
    for (int tsIndex = 0; tsIndex < ts.length; tsIndex++) {
      ts[tsIndex] = 0;
    }
    // ts holds srcBase raised to the current digit position, written in dstBase digits, least
    // significant first. cums accumulates the converted value in the same layout.
    ts[0] = 1;
    for (int digitIndex = 0; digitIndex < inputLength; digitIndex++) {
      for (int j = 0; j < outputLength; j++) {
        cums[j] += ts[j] * fs[digitIndex];
        int temp = cums[j];
        int ip = j;
        // Propagates carries upward until the digit left in place is below dstBase. The loop runs
        // at least once, so cums[j + 1] is always touched.
        do {
          int rem = temp / dstBase;
          cums[ip] = temp - rem * dstBase;
          ip++;
          cums[ip] += rem;
          temp = cums[ip];
        }
        while (temp >= dstBase);
      }
      for (int j1 = 0; j1 < outputLength; j1++) {
        ts[j1] *= srcBase;
      }
      for (int j2 = 0; j2 < outputLength; j2++) {
        int tempTs = ts[j2];
        int ipTs = j2;
        do {
          int remTs = tempTs / dstBase;
          ts[ipTs] = tempTs - remTs * dstBase;
          ipTs++;
          ts[ipTs] += remTs;
          tempTs = ts[ipTs];
        }
        while (tempTs >= dstBase);
      }
    }
    IGStringBuilder sout = new IGStringBuilder();
    boolean first = false;
    // Scans from the most significant slot and skips leading zeros. An all-zero result yields an
    // empty builder, which is returned as "0".
    for (int outIndex = outputLength; outIndex >= 0; outIndex--) {
      if (cums[outIndex] != 0) {
        first = true;
      }
      if (first) {
        if (cums[outIndex] < 10) {
          sout.append(CharHelper.fromCharCode(cums[outIndex] + CharHelper.charCodeAt('0', 0)));
        }
        else {
          sout.append(CharHelper.fromCharCode(cums[outIndex] + CharHelper.charCodeAt('A', 0) - 10));
        }
      }
    }
    if (StringHelper.isNullOrEmpty(sout.toString())) {
      return "0";
    }
    return sout.toString();
  }
  /**
   * Returns 1 for any powerValue of zero or below.
   */
  public static int pow(int baseValue, int powerValue) {
    int res = 1;
    while (powerValue > 0) {
      res = res * baseValue;
      powerValue--;
    }
    return res;
  }
  /**
   * Reverses the order of the lowest 16 bits of value.
   */
  public static int reverseInt(int value) {
    // Bits above the lowest 16 are dropped. For example, 1 becomes 0x8000 (32768) and 0x8000
    // becomes 1.
    int reversedValue = 0;
    for (int k = 0; k < 16; k++) {
      reversedValue <<= 1;
      reversedValue |= value & 1;
      value >>= 1;
    }
    return reversedValue;
  }
  /**
   * Converts a hex string to an int value
   * @param value Hex string
   * @return Integer value for given hex string
   */
  public static int convertHexToIntValue(String value) {
    return Integer.parseInt(value, 16);
  }
  /**
   * Converts a decimal formatted string to a hex formatted string.
   * @param number String in decimal format
   * @return String in hex format
   */
  public static String convertDecimalToHexValue(String number) {
    // Example: "255" becomes "FF".
    return baseConvert(16, number, 10);
  }
  /**
   * Converts a hex formatted string to a decimal formatted string.
   * @param hex String in hex format
   * @return String in decimal format
   */
  public static String convertHexToDecimalValue(String hex) {
    return baseConvert(10, hex, 16);
  }
  /**
   * Returns the remainder of a decimal number that is represented by a string, divided by an integer.
   * @param number String that represents a decimal number.
   * @param divider Integer by which the decimal number will be divided.
   * @return Remainder of decimal number represented by string, divided by integer.
   */
  public static String getRemainder(String number, int divider) {
    // A divider of zero or an empty number yields an empty string rather than a number.
    if (divider == 0 || StringHelper.isNullOrEmpty(number)) {
      return "";
    }
    int dividerLength = NumberUtil.intToString(divider).length();
    // A number shorter than the divider, or of equal length but smaller in value, is already the
    // remainder and is returned unchanged.
    if (number.length() >= dividerLength && (number.length() != dividerLength || Integer.parseInt(number) >= divider)) {
      String rest;
      // Long division on the string. Take a prefix as long as the divider, or one digit longer if
      // that prefix is smaller, and replace it with its remainder. For "1234" and 7: "12" gives 5,
      // so "534"; "53" gives 4, so "44"; "44" gives 2, and "2" is returned.
      do {
        String temp = "";
        int t = Integer.parseInt(StringHelper.substring(number, 0, dividerLength));
        if (t / divider > 0) {
          rest = number.substring(dividerLength);
        }
        else {
          rest = number.substring(dividerLength + 1);
          t = Integer.parseInt(StringHelper.substring(number, 0, dividerLength + 1));
        }
        temp = NumberUtil.intToString(t % divider);
        temp = StringHelper.add(temp, rest);
        number = temp;
        if (temp.length() <= dividerLength && Integer.parseInt(number) < divider) {
          return temp;
        }
      }
      while (!StringHelper.isNullOrEmpty(rest));
      return rest;
    }
    else {
      return number;
    }
  }
  /**
   * Returns the integral quotient of a decimal number that is represented by a string, divided by an integer.
   * @param number String that represents a decimal number.
   * @param divider Integer by which the decimal number will be divided.
   * @return Integral quotient of decimal number represented by string, divided by integer.
   */
  public static String getDivisor(String number, int divider) {
    // A divider of zero or an empty number yields an empty string; a number smaller than the
    // divider yields "0".
    if (divider == 0 || StringHelper.isNullOrEmpty(number)) {
      return "";
    }
    int dividerLength = NumberUtil.intToString(divider).length();
    if (number.length() >= dividerLength && (number.length() != dividerLength || Integer.parseInt(number) >= divider)) {
      IGStringBuilder sb = new IGStringBuilder();
      int addZeros = 0;
      // Same long division as getRemainder, appending each quotient digit. For "1234" and 7 the
      // digits are 1, 7 and 6, giving "176".
      while (true) {
        String rest;
        int t = Integer.parseInt(StringHelper.substring(number, 0, dividerLength));
        if (t / divider > 0) {
          rest = number.substring(dividerLength);
          // When a remainder is shorter than the divider, addZeros records the gap. That gap
          // stands for quotient digits that must be written as zeros before the next nonzero
          // digit.
          if (addZeros > 1) {
            for (int k = 1; k < addZeros; k++) {
              sb.append("0");
            }
          }
        }
        else if (addZeros > 0) {
          for (int zeroIndex = 0; zeroIndex < addZeros; zeroIndex++) {
            sb.append("0");
          }
          int numberLength = dividerLength + addZeros > number.length() ? number.length() : dividerLength + addZeros;
          t = Integer.parseInt(StringHelper.substring(number, 0, numberLength));
          rest = number.substring(numberLength);
        }
        else {
          rest = number.substring(dividerLength + 1);
          t = Integer.parseInt(StringHelper.substring(number, 0, dividerLength + 1));
        }
        sb.append(NumberUtil.intToString(t / divider));
        int tmp = t % divider;
        addZeros = NumberUtil.intToString(tmp).length() == dividerLength ? 0 : dividerLength - NumberUtil.intToString(tmp).length();
        number = StringHelper.add(NumberUtil.intToString(tmp), rest);
        if (number.length() <= dividerLength && Integer.parseInt(number) < divider) {
          // Pads trailing zeros for leftover digits that were too small to divide again.
          int difference = number.length() + addZeros - dividerLength;
          if (difference > 0) {
            for (int padIndex = 0; padIndex < difference; padIndex++) {
              sb.append("0");
            }
          }
          return sb.toString();
        }
        if (StringHelper.isNullOrEmpty(rest)) {
          return sb.toString();
        }
      }
    }
    else {
      return "0";
    }
  }
  /**
   * Checks the validity of the characters given by iterating over them and comparing them to the validChars string.
   * @param code String to be checked.
   * @param validChars String that contains all valid characters for the code.
   * @return True if all characters in code are found in validChars, false otherwise.
   */
  public static boolean areCharsValid(String code, String validChars) {
    boolean found;
    // An empty code or an empty set of valid characters counts as invalid.
    if (StringHelper.isNullOrEmpty(code) || StringHelper.isNullOrEmpty(validChars)) {
      return false;
    }
    for (int k = 0; k < code.length(); k++) {
      found = false;
      for (int i = 0; i < validChars.length(); i++) {
        if (CharHelper.equals(code.charAt(k), validChars.charAt(i))) {
          found = true;
          break;
        }
      }
      if (!found) {
        return false;
      }
    }
    return true;
  }
  /**
   * Checks the validity of the characters given by iterating over them and comparing them to the validChars string.
   * @param dataBytes Byte[] to be checked.
   * @param validString String that contains all valid characters for the code.
   * @param encoding Encoding scheme to use to encode the validString.
   * @return True if all bytes in dataBytes are found in validString, false otherwise.
   */
  public static boolean areCharsValid(byte[] dataBytes, String validString, Encoding encoding) {
    boolean found;
    // Unlike the string overload, an empty dataBytes array passes, because the loop never runs and
    // true is returned.
    for (int i = 0; i < dataBytes.length; i++) {
      byte b = dataBytes[i];
      found = false;
      for (int validIndex = 0; validIndex < encoding.getBytes(validString).length; validIndex++) {
        byte c = encoding.getBytes(validString)[validIndex];
        if (ByteHelper.equals(b, c)) {
          found = true;
          break;
        }
      }
      if (!found) {
        return false;
      }
    }
    return true;
  }
  /**
   * Validates both the length and character values of the given numeric string.
   * @param code Numeric string to validate.
   * @param length Length that the code should be.
   * @return True if code is valid.
   */
  public static boolean validateNumericCodeLength(String code, int length) {
    if (StringHelper.isNullOrEmpty(code)) {
      return false;
    }
    if (code.length() == length) {
      return areCharsValid(code, NumericChars);
    }
    return false;
  }
  /**
   * checks if the string contains consecutive numbers. Returns the number of consecutive numbers
   * @param msg string to be checked.
   * @param startPos start position of checking.
   * @return number of consecutive numbers.
   */
  public static int countConsecutiveDigits(String msg, int startPos) {
    int number = 0;
    int index = startPos;
    // Returns 0 when startPos is at or past the end of msg. Counting stops at the first non-digit.
    // Character.isDigit also accepts non-ASCII Unicode digits.
    if (startPos < msg.length()) {
      do {
        if (Character.isDigit(msg.charAt(index)) && index < msg.length()) {
          number++;
          index++;
        }
        else
          return number;
      }
      while (index != msg.length());
    }
    return number;
  }
}

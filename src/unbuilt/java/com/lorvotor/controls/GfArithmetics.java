package com.lorvotor.controls;

/**
 * Arithmetic over a binary Galois field of getGfInstance() elements, e.g. 256 for GF(2^8);
 * createLogArrays must run before any product, quotient or inverse.
 */
class GfArithmetics
{
	private int _gfInstance;
	/**
	* Logarithm table of the Galois Field.
	*/
	int[] log;
	/**
	* Antilogarithm table of the Galois Field.
	*/
	int[] aLog;
	/**
	* Initializes a new instance of the GfArithmetics class, which is defining arithmetic operations for data coded in Galois Fields.
	*/
	public GfArithmetics(int initialGfInstance)
	{
		setGfInstance(initialGfInstance);
	}
	/**
	* Gets or sets the size of the Galois Field used for arithmetics.
	*/
	public int setGfInstance(int value)
	{
		_gfInstance = value;
		return value;
	}
	public int getGfInstance()
	{
		return _gfInstance;
	}

	/**
	 * Builds the tables by repeated doubling; whenever the value reaches the field size the prime
	 * polynomial is xored in to reduce it. For size 256 the loop fills aLog[0..255] and log of
	 * every nonzero element.
	 */
	public void createLogArrays(int primePolynom)
	{
		log = new int[getGfInstance()];
		aLog = new int[getGfInstance()];

		// log[0] is undefined in the field, so it holds the sentinel 1 minus the field size;
		// callers must screen out zero.
		log[0] = 1 - getGfInstance();
		aLog[0] = 1;

		for (int i = 1; i < getGfInstance(); i++)
		{
			aLog[i] = aLog[i - 1] * 2;

			if (aLog[i] >= getGfInstance())
			{
				aLog[i] ^= primePolynom;
			}

			log[aLog[i]] = i;
		}
	}

	/// <summary>
	/// Applies addition operation between two numbers, built in the Galois Field. That operation is equal to subtraction in this GF (GF (2^8)).
	/// </summary>
	/// <param name="a">The first operand.</param>
	/// <param name="b">The second operand.</param>
	/// <returns>The result of the operation. (<paramref name="a"/> + <paramref name="b"/> = <paramref name="a"/> xor <paramref name="b"/>)</returns>
	public static int sum(int a, int b)
	{
		return a ^ b;
	}

	/// <summary>
	/// Applies addition operation between two polynomials, built in the Galois Field. That operation is equal to subtraction in this GF (GF (2^8)).
	/// </summary>
	/// <param name="aCoefficients">The first polynomial. Coefficients are stored so xn is on index 0, xn-1 is on index 1...</param>
	/// <param name="bCoefficients">The second polynomial. Coefficients are stored so xn is on index 0, xn-1 is on index 1...</param>
	/// <returns>The result of the operation, stored as a vector without leading zeros. Coefficients are stored so xn is on index 0, xn-1 is on index 1...</returns>
	public static int[] sum(int[] aCoefficients, int[] bCoefficients)
	{
		// Swaps so highDegree is the longer polynomial; its extra leading coefficients are copied
		// unchanged.
		int[] lowDegree = aCoefficients;
		int[] highDegree = bCoefficients;
		if (lowDegree.length > highDegree.length)
		{
			int[] temp = lowDegree;
			lowDegree = highDegree;
			highDegree = temp;
		}
		int[] result = new int[highDegree.length];
		// filling the higher powers
		int lengthDiff = highDegree.length - lowDegree.length;
		System.arraycopy(highDegree, 0, result, 0, lengthDiff);
		// filling the lower powers
		for (int i = lengthDiff; i < highDegree.length; i++)
		{
			result[i] = sum(lowDegree[i - lengthDiff], highDegree[i]);
		}

		// Xor can cancel the leading terms, so leading zeros are trimmed; an all-zero result
		// becomes the single element {0}.
		return removeLeadingZeros(result);
	}

	public static byte sum(byte a, byte b)
	{
		return (byte) (a ^ b);
	}

	/**
	 * Xors two byte arrays aligned at index 0, unlike the polynomial sum which aligns at the end;
	 * bytes past the shorter array are copied from the longer.
	 */
	public static byte[] calculateSumOfBits(byte[] xa, byte[] xb)
	{
		byte[] xl;
		byte[] xs;

		if (xa.length > xb.length)
		{
			xl = new byte[xa.length];
			System.arraycopy(xa, 0, xl, 0, xa.length);

			xs = new byte[xb.length];
			System.arraycopy(xb, 0, xs, 0, xb.length);
		}
		else
		{
			xl = new byte[xb.length];
			System.arraycopy(xb, 0, xl, 0, xb.length);


			xs = new byte[xa.length];
			System.arraycopy(xa, 0, xs, 0, xa.length);
		}

		int ll = xl.length;
		int ls = xs.length;

		byte[] xorBits = new byte[ll];

		for (int i = 0; i < ll; i++)
		{
			if (i < ls)
			{
				xorBits[i] = sum(xl[i], xs[i]);
			}
			else
			{
				xorBits[i] = xl[i];
			}
		}

		return xorBits;
	}

	/// <summary>
	/// Applies subtraction operation between two numbers, built in the Galois Field.  That operation is equal to addition in this GF (GF (2^8)).
	/// </summary>
	/// <param name="a">The first operand.</param>
	/// <param name="b">The second operand.</param>
	/// <returns>The result of the operation. (<paramref name="a"/> - <paramref name="b"/> = <paramref name="a"/> xor <paramref name="b"/>)</returns>
	public static int difference(int a, int b)
	{
		return sum(a, b);
	}

	/// <summary>
	/// Applies multiplication operation between two numbers, built in the Galois Field.
	/// </summary>
	/// <param name="a">The first multiplier.</param>
	/// <param name="b">The second multiplier.</param>
	/// <returns>The result of the operation. If <paramref name="a"/> and/or <paramref name="b"/> is equal to 0 - 0 is returned (according to the definition of multiplication in GF).</returns>
	public int product(int a, int b)
	{
		if (a == 0 || b == 0)
		{
			return 0;
		}

		// Multiplies by adding logarithms modulo the group order, e.g. with 256 elements the
		// exponent wraps at 255.
		return aLog[(log[a] + log[b]) % (getGfInstance() - 1)];
	}

	/// <summary>
	/// Applies multiplication operation between two polynomials, built in the Galois Field.
	/// </summary>
	/// <param name="aCoefficients">The first polynomial. Coefficients are stored so xn is on index 0, xn-1 is on index 1...</param>
	/// <param name="bCoefficients">The second polynomial. Coefficients are stored so xn is on index 0, xn-1 is on index 1...</param>
	/// <returns>The result of the operation, stored as a vector. Coefficients are stored so xn is on index 0, xn-1 is on index 1... If <paramref name="aCoefficients"/> and/or <paramref name="bCoefficients"/> is empty, <b>null</b> is returned.</returns>
	public int[] product(int[] aCoefficients, int[] bCoefficients)
	{
		// Empty input yields null, while a zero polynomial on either side yields {0}.
		if (aCoefficients.length < 1 || bCoefficients.length < 1)
		{
			return null;
		}
		if ((aCoefficients.length == 1 && aCoefficients[0] == 0) || (bCoefficients.length == 1 && bCoefficients[0] == 0))
		{
			return new int[] { 0 };
		}
		int aLength = aCoefficients.length;
		int bLength = bCoefficients.length;
		// A product of degree m and n polynomials has m+n+1 coefficients, hence aLength + bLength
		// - 1 slots.
		int[] result = new int[aLength + bLength - 1];
		for (int i = 0; i < aLength; i++)
		{
			for (int j = 0; j < bLength; j++)
			{
				result[i + j] = sum(result[i + j], product(aCoefficients[i], bCoefficients[j]));
			}
		}
		return result;
	}

	/// <summary>
	/// Applies multiplication operation between polynomial and scalar, built in the Galois Field.
	/// </summary>
	/// <param name="coefficients">The polynomial. Coefficients are stored so xn is on index 0, xn-1 is on index 1...</param>
	/// <param name="scalar">The scalar.</param>
	/// <returns>The result of the operation. If <paramref name="scalar"/> is 0, an array with a single zero element is returned.</returns>
	public int[] product(int[] coefficients, int scalar)
	{
		if (scalar == 0)
		{
			return new int[] { 0 };
		}

		// Returns the same array, not a copy, when the scalar is 1; callers must not mutate it
		// expecting independence.
		if (scalar == 1)
		{
			return coefficients;
		}

		int size = coefficients.length;
		int[] result = new int[size];

		for (int i = 0; i < size; i++)
		{
			result[i] = product(coefficients[i], scalar);
		}

		return result;
	}

	/// <summary>
	///Applies division operation between two numbers, built in the Galois Field.
	/// </summary>
	/// <param name="a">The first operand.</param>
	/// <param name="b">The second operand.</param>
	/// <returns>The result of the operation. If <paramref name="b"/> is equal to 0, 1 minus the field size is returned; if only <paramref name="a"/> is equal to 0, 0 is returned.</returns>
	public int quotient(int a, int b)
	{
		if (b == 0)
		{
			return 1 - getGfInstance();
		}

		if (a == 0)
		{
			return 0;
		}

		// Adding the group order before the modulo keeps the exponent difference non-negative.
		return aLog[(log[a] - log[b] + (getGfInstance() - 1)) % (getGfInstance() - 1)];
	}

	/// <summary>
	/// Applies the inverse operation to a number (in multiplicative group), built in the Galois Field.
	/// </summary>
	/// <param name="a">The number whose inverse will be found.</param>
	/// <returns>The result of the operation. </returns>
	public int inverse(int a)
	{
		if (a == 0)
		{
			throw new RuntimeException();
		}

		// The exponent 255 assumes a 256-element field; other sizes would index incorrectly.
		return aLog[255 - log[a]];
	}

	/// <summary>
	/// Gets the Galois Field for the current <paramref name="index"/>.
	/// </summary>
	/// <param name="index">The index of the requested Galois Field number.</param>
	/// <returns>The Galois Field number in the requested position.</returns>
	public int getALog(int index)
	{
		if (aLog.length <= index || index < 0)
		{
			throw new ExtendedIllegalArgumentException("Invalid index!");
		}

		return aLog[index];
	}

	/// <summary>
	/// Gets the log of the Galois Field for the current <paramref name="index"/>.
	/// </summary>
	/// <param name="index">The index of the requested log element.</param>
	/// <returns>The log of the Galois Field in the requested position.</returns>
	public int getLog(int index)
	{
		if (log.length <= index || index < 0)
		{
			throw new ExtendedIllegalArgumentException("Invalid index!");
		}

		return log[index];
	}

	/**
	 * Returns the input array itself when it has no leading zero or only one coefficient.
	 */
	private static int[] removeLeadingZeros(int[] coefficients)
	{
		int[] coefficientzNoZeroStart = coefficients;
		int degree = coefficients.length - 1;
		if (degree > 0 && coefficients[0] == 0)
		{
			int firstNonZeroIndex = 1;
			while (firstNonZeroIndex <= degree && coefficients[firstNonZeroIndex] == 0)
			{
				firstNonZeroIndex++;
			}
			if (firstNonZeroIndex == degree + 1)
			{
				coefficientzNoZeroStart = new int[] { 0 };
			}
			else
			{
				coefficientzNoZeroStart = new int[degree + 1 - firstNonZeroIndex];
				System.arraycopy(coefficients, firstNonZeroIndex, coefficientzNoZeroStart, 0, coefficientzNoZeroStart.length);
			}
		}
		return coefficientzNoZeroStart;
	}
}

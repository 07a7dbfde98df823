package com.lorvotor.controls;

/**
* An enum specifying the EAN/UPC barcode type.
*/
public enum EanUpcCodeType
{
	/**
	* Values an EAN13 type: 0.
	*/
	EAN13(0),
	/**
	* Values an EAN8 type: 1.
	*/
	EAN8(1),
	/**
	* Values a UPC-A barcode type: 2.
	*/
	UPC_A(2),
	/**
	* Values a UPC-E barcode type: 3.
	*/
	UPC_E(3);

	private int _value;

	private EanUpcCodeType(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Maps the numeric code back to its constant; unknown codes give null, not an exception.
	 */
	public static EanUpcCodeType valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return EAN13;
			case 1:
				return EAN8;
			case 2:
				return UPC_A;
			case 3:
				return UPC_E;
			default:
				return null;
		}
	}
}

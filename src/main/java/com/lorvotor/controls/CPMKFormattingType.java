package com.lorvotor.controls;

/**
 * Numeric codes 0 to 5 used by getValue and valueOf; keep them stable because valueOf maps them
 * back.
 */
public enum CPMKFormattingType {

    /**
     * No formatting
     */	
	NONE(0),

    /**
     * Auto-detected formatting
     */
	AUTO(1),

    /**
     * Formatting in trillions (T) indicated by uppercase "T"
     */
	T(2),

    /**
     * Formatting in billions (B) indicated by uppercase "B"
     */
	B(3),

    /**
     * Formatting in millions (M) indicated by uppercase "M"
     */
	M(4),

    /**
     * Formatting in thousands (K) indicated by uppercase "K"
     */
	K(5)

	;
	
	private int _value;
	
	public static final CPMKFormattingType __DEFAULT = NONE;

	CPMKFormattingType(int value)
	{
		_value = value;
	}
	
	public int getValue()
	{
		return _value;
	}
	
	/**
	 * Any code outside 0 to 5 falls back to NONE.
	 */
	public static CPMKFormattingType valueOf(int value) {
		
            if (0 == value)
            {
                return CPMKFormattingType.NONE;
            }

            if (1 == value)
            {
                return CPMKFormattingType.AUTO;
            }

            if (2 == value)
            {
                return CPMKFormattingType.T;
            }

            if (3 == value)
            {
                return CPMKFormattingType.B;
            }

            if (4 == value)
            {
                return CPMKFormattingType.M;
            }

            if (5 == value)
            {
                return CPMKFormattingType.K;
            }

            return CPMKFormattingType.__DEFAULT;
        }
}

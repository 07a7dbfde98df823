/*
 * Pairs each QR mode indicator with an integer code and maps a code back to its constant; any code
 * not listed yields null.
 */
package com.lorvotor.controls;

enum QRModeIndicator
{
	ECI(111),
	NUMERIC(1),
	ALPHANUMERIC(10),
	BYTE1(100),
	KANJI(1000),
	STRUCTURED_APPEND(11),
	FNC1FIRST(101),
	FNC1SECOND(1001),
	TERMINATOR(0);
    private int _value;
 
    private QRModeIndicator(int Value) {
        this._value = Value;
    }
 
    public int getValue() {
        return _value;
    }

    /**
     * The cases follow code order, not declaration order. Each of the nine constants has its own
     * case and the codes are distinct, so every getValue result maps back to the same constant.
     */
    public static QRModeIndicator valueOf(int value) {
        switch (value) {
            case 0:
                return TERMINATOR;
            case 1:
                return NUMERIC;
            case 10:
                return ALPHANUMERIC;
            case 11:
                return STRUCTURED_APPEND;
            case 100:
                return BYTE1;
            case 101:
                return FNC1FIRST;
            case 111:
                return ECI;
            case 1000:
                return KANJI;
            case 1001:
                return FNC1SECOND;
            default:
                return null;
        }
    }};

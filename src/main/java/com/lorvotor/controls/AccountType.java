/*
 * Maps account kinds to fixed integer codes and back; unknown codes fall back to GENERIC instead
 * of failing.
 */
package com.lorvotor.controls;

public enum AccountType {
	GENERIC(0),
	OAUTH(1),
	EMPTY(2),
	AWS(3),
	TWO_LEGGED_OAUTH(4);
	
	private int _value;
	
	AccountType(int value) {
		this._value = value;
	}
	
	public int getValue() {
		return _value;
	}
	
	public static final AccountType __DEFAULT = GENERIC;

	/**
	 * Example: valueOf(3) gives AWS, while valueOf(7) or valueOf(-1) gives GENERIC.
	 */
	public static AccountType valueOf(int value) {
		switch (value) {
			case 0: return GENERIC;
			case 1: return OAUTH;
			case 2: return EMPTY;
			case 3: return AWS;
			case 4: return TWO_LEGGED_OAUTH ;
			default: return __DEFAULT;
		}
	}

}

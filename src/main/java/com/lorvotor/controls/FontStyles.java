/*
 * Enumerates four font styles with fixed integer codes 0 to 3.
 */
package com.lorvotor.controls;

public enum FontStyles
{
	NORMAL(0),
	BOLD(1),
	ITALIC(2),
	BOLD_ITALIC(3);

	private int _value;
	
	FontStyles(int value){
		_value = value;
	}
	
	public int getValue(){
		return _value;
	}

	/**
	 * Maps a code back to its constant; any other integer gives null.
	 */
	public static FontStyles valueOf(int value){
		switch(value){
		case 0: return NORMAL;
		case 1: return BOLD;
		case 2: return ITALIC;
		case 3: return BOLD_ITALIC;
		}
		return null;
	}
	
}

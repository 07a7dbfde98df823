/*
 * Collects the settings for formatting a number: a formatting type, how negatives appear, the
 * number type, fraction digits, grouping separator, currency symbol and locale. The constructor
 * replaces the __DEFAULT field initializers with concrete choices, so a new instance formats as a
 * plain number.
 */
package com.lorvotor.controls;

public class CPFormattingSpecs
{
	
	/**
	 * Defaults: no special formatting type, a minus sign for negatives, the number type, zero
	 * fraction digits, the grouping separator shown, an empty currency symbol and a null locale.
	 */
	public CPFormattingSpecs()
	{
		this.setMKFormattingType(CPMKFormattingType.NONE);
	    this.setNegativeFormatting(FormatSettingsNegativeNumberMode.MINUS);
	    this.setValueFormatType(FormatSettingsNumberType.NUMBER);
	    this.setFractionDigits(0);
	    this.setCurrencySymbol(""); 
	    this.setShowGroupingSeparator(true);
	    this.setLocale(null);
	}

	public CPMKFormattingType setMKFormattingType(CPMKFormattingType value) 
	{ 
		_mKFormattingType = value; return value; 
	}
	private CPMKFormattingType _mKFormattingType = CPMKFormattingType.__DEFAULT;
	public CPMKFormattingType getMKFormattingType()
	{ 
		return _mKFormattingType; 
	}

	
	
	public FormatSettingsNegativeNumberMode setNegativeFormatting(FormatSettingsNegativeNumberMode value) 
	{ 
		_negativeFormatting = value; return value; 
	}
	private FormatSettingsNegativeNumberMode _negativeFormatting = FormatSettingsNegativeNumberMode.__DEFAULT;
	public FormatSettingsNegativeNumberMode getNegativeFormatting()
	{ 
		return _negativeFormatting; 
	}

	
	
	public FormatSettingsNumberType setValueFormatType(FormatSettingsNumberType value) 
	{ 
		_valueFormatType = value; return value; 
	}
	private FormatSettingsNumberType _valueFormatType = FormatSettingsNumberType.__DEFAULT;
	public FormatSettingsNumberType getValueFormatType()
	{ 
		return _valueFormatType; 
	}

	
	
	/**
	 * Any int is stored; no range is enforced here.
	 */
	public int setFractionDigits(int value) 
	{ 
		_fractionDigits = value; return value; 
	}
	private int _fractionDigits;
	public int getFractionDigits()
	{ 
		return _fractionDigits; 
	}

	
	
	public boolean setShowGroupingSeparator(boolean value) 
	{ 
		_showGroupingSeparator = value; return value; 
	}
	private boolean _showGroupingSeparator;
	public boolean getShowGroupingSeparator()
	{ 
		return _showGroupingSeparator; 
	}

	
	
	public String setCurrencySymbol(String value) 
	{ 
		_currencySymbol = value; return value; 
	}
	private String _currencySymbol;
	public String getCurrencySymbol()
	{ 
		return _currencySymbol; 
	}

	
	
	/**
	 * The locale is kept as a plain string and is null after construction.
	 */
	public String setLocale(String value) 
	{ 
		_locale = value; return value; 
	}
	private String _locale;
	public String getLocale()
	{ 
		return _locale; 
	}

	
	
	
}

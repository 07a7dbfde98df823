package com.lorvotor;

/**
 * Exported visual data that writes itself as JSON-like text.
 */
public interface IVisualData
{
	/**
	 * Writes the data as JSON-like text: keys unquoted, strings single-quoted.
	 */
	String serialize();
}

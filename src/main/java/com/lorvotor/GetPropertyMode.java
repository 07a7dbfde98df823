package com.lorvotor;

/**
 * How FastReflectionHelper reads a property.
 */
enum GetPropertyMode
{
	TRADITIONALREFLECTION
}

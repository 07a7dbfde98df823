package com.lorvotor;

/**
 * Which kind of path segment a FastReflectionHelper resolves: a named property, or an indexer
 * with an int or string argument.
 */
enum GetValueOperation
{
	GETPROPERTY,
	INTINDEXER,
	STRINGINDEXER
}

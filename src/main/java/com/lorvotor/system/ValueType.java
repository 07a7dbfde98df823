package com.lorvotor.system;

/**
 * Base of the classes that stand for .NET value types (structs).
 */
public abstract class ValueType
{
}

package com.lorvotor;

/**
 * Implemented by generic classes so that Caster can check their .NET type arguments at run time.
 */
public interface IHasTypeParameters
{
	TypeInfo getTypeInfo();
}

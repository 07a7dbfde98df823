/*
 * Checks an object against a runtime type and returns it cast, or null: plain classes go through
 * Class.isInstance, and generic ones compare the TypeInfo the object reports through
 * IHasTypeParameters, whose equals also accepts a match among that object's base types.
 */
package com.lorvotor;

public class Caster 
{	
	@SuppressWarnings("unchecked")
	public static <T> T dynamicCast(Object obj, Class<T> targetType)
	{
		if (obj == null)
			return null;
		
		if (targetType.isInstance(obj))
			return (T)obj;
		return null;
	}
	
	public static <T> T genericDynamicCast(Object obj, TypeInfo info)
	{
		if (obj == null)
			return null;
		
		final Class<?> hasTypeParams = com.lorvotor.IHasTypeParameters.class;
		final Class<?> checkType = obj.getClass();
		
		// Objects that don't implement IHasTypeParameters can't report type arguments, so they
		// give null.
		boolean isGenericType = hasTypeParams.isAssignableFrom(checkType);
		if (!isGenericType)
			return null;
		
		IHasTypeParameters gen = (IHasTypeParameters)obj;
		
		TypeInfo typeInfo = gen.getTypeInfo();
		
		if (typeInfo.equals(info))
			return (T)obj;
		return null;
		
	}
	
	@SuppressWarnings("rawtypes")
	public static boolean areEquivalent(TypeInfo info, Class clss)
	{
		if (info.main == clss)
			return true;
		return false;
	}
	
	@SuppressWarnings("rawtypes")
	public static boolean areEquivalent(Class clss, TypeInfo info)
	{
		if (info.main == clss)
			return true;
		return false;
	}
	
	public static boolean areEquivalent(TypeInfo info1, TypeInfo info2)
	{
		return false;
	}
	
}

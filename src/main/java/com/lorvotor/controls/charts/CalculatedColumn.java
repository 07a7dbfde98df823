/*
 * Pairs a sequence of doubles with the names of the columns it is computed from. Enumeration goes
 * straight to the provider, so each pass reads whatever the provider yields at that time.
 * getBasedOn exposes the input names, and getTypeInfo reports the type as an enumerable of Double
 * with no type parameters.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

import java.util.ArrayList;
import java.util.List;

public class CalculatedColumn implements IEnumerable__1<java.lang.Double>
{
	private IEnumerable__1<java.lang.Double> _valuesProvider;

	private List__1<String> _basedOn;
	public CalculatedColumn(IEnumerable__1<java.lang.Double> valuesProvider, String[] basedOn)
	{
		_valuesProvider = valuesProvider;
		// The names are held in a List__1 of String built from the given array.
		this._basedOn = new List__1<String>(new TypeInfo(String.class),basedOn);
	}

	public CalculatedColumn(IEnumerable__1<java.lang.Double> valuesProvider, IList__1<String> basedOn)
	{
		_valuesProvider = valuesProvider;
		this._basedOn = new List__1<String>(new TypeInfo(String.class), basedOn);
	}

	@Override
	public TypeInfo getTypeInfo() {
		TypeInfo returnInfo = new TypeInfo(CalculatedColumn.class);
		TypeInfo enumerableTypeInfo = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(java.lang.Double.class) });
	
		List<TypeInfo> baseTypes = new ArrayList<TypeInfo>();
		baseTypes.add(enumerableTypeInfo);
		// Exactly one base type is listed, IEnumerable of Double, so type checks treat this object
		// as a sequence of doubles.
		returnInfo.baseTypeInfos = baseTypes.toArray(new TypeInfo[] {} );
		returnInfo.typeParameters = new TypeInfo[] { };
	
		return returnInfo;
	}
	
	public IList__1<String> getBasedOn()
	{
		return _basedOn;
	}

	@Override
	public IEnumerator__1<java.lang.Double> getEnumerator() {
		// Each call asks the provider for a new enumerator, and no values are cached here.
		return _valuesProvider.getEnumerator();
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		// Returns the same kind of enumerator as getEnumerator, for callers using the non-generic
		// interface.
		return _valuesProvider.getEnumerator();
	}
}

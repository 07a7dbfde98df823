package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Represent a calculated column whose values come from a values provider
 * and which is based on a list of other columns.
 */
public class CalculatedColumn implements IEnumerable__1<Double> {
	/**
	 * Describes this type as an enumerable of Double with no type parameters of its own.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType = new TypeInfo(IEnumerable__1.class, new TypeInfo[]{new TypeInfo(Double.class)});

		TypeInfo ret = new TypeInfo(CalculatedColumn.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType;
		ret.typeParameters = new TypeInfo[0];

		return ret;
	}
	private IEnumerable__1<Double> _valuesProvider;
	private List__1<String> _basedOn;

	/**
	 * Create a new instance.
	 */
	public CalculatedColumn(IEnumerable__1<Double> valuesProvider, String[] basedOn) {
		this._valuesProvider = valuesProvider;
		// The basedOn names are held in a new string List__1 built from the given array.
		this._basedOn = new List__1(new TypeInfo(String.class), basedOn);
	}

	public CalculatedColumn(IEnumerable__1<Double> valuesProvider, IList__1<String> basedOn)
	{
		this._valuesProvider = valuesProvider;
		this._basedOn = new List__1(new TypeInfo(String.class), basedOn);
	}

	/**
	 * Get the based on list of dependent columns.
	 */
	public IList__1<String> getBasedOn() {
		return this._basedOn;
	}

	/**
	 * Return the enumerator.
	 */
	public IEnumerator__1<Double> getEnumerator() {
		// Every enumeration goes straight to the values provider; nothing is cached here.
		return this._valuesProvider.getEnumerator();
	}

	/**
	 * Return the enumerator.
	 */
	public IEnumerator getEnumeratorObject() {
		// The untyped enumerator comes from the same provider as the typed one.
		return this._valuesProvider.getEnumerator();
	}
}

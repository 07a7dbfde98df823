/*
 * Pairs a source of double values with the names of the columns it was derived from, and
 * enumerates by handing out the provider's enumerator.
 */
package com.lorvotor.controls;

class CalculatedColumn implements IEnumerable__1<Double>
{
	private IEnumerable__1<Double> _valuesProvider;
	private List__1<String> _basedOn;
	
	/**
	 * Describes the type as a CalculatedColumn whose single base type is IEnumerable__1 of Double,
	 * with no type parameters of its own.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		
		TypeInfo ret = new TypeInfo(CalculatedColumn.class);
		ret.baseTypeInfos = new TypeInfo[] { baseType0 };
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}
	
	public CalculatedColumn(IEnumerable__1<Double> valuesProvider, String ... basedOn)
	{
		_valuesProvider = valuesProvider;
		_basedOn = new List__1<String>(new TypeInfo(String.class), basedOn);
	}
	
	public CalculatedColumn(IEnumerable__1<Double> valuesProvider, IList__1<String> basedOn)
	{
		_valuesProvider = valuesProvider;
		_basedOn = new List__1<String>(new TypeInfo(String.class), basedOn);
	}
	
	public IList__1<String> getBasedOn()
	{
		return _basedOn;
	}
	
	@Override
	public IEnumerator__1<Double> getEnumerator()
	{
		return _valuesProvider.getEnumerator();
	}

	/**
	 * Gives the same provider enumerator as getEnumerator, typed as the non-generic IEnumerator.
	 */
	public IEnumerator getEnumeratorObject()
	{
		return _valuesProvider.getEnumerator();
	}

}

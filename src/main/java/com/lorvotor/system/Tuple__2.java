package com.lorvotor.system;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;

/**
* Represents a 2-tuple, or pair.
*/
@SuppressWarnings({"unchecked", "rawtypes"})
public class Tuple__2<T1, T2> implements IHasTypeParameters {
	// Type descriptors for T1 and T2, kept because generic arguments are erased at run time and
	// getTypeInfo reports them.
	protected TypeInfo __t1;
	protected TypeInfo __t2;

	/**
	* Initializes a new instance of the Tuple&lt;T1, T2&gt; class.
	*/
	public Tuple__2(TypeInfo typeParameter1, TypeInfo typeParameter2, T1 item1, T2 item2) {
		__t1 = typeParameter1;
		__t2 = typeParameter2;
		 this.setItem1(item1);
		 this.setItem2(item2);
	}
	
	/**
	* Gets the type information that describes the type parameters for this class.
	*/
	public TypeInfo getTypeInfo() {
		// A new TypeInfo is built on every call, with parameters in declaration order, so T1 comes
		// before T2.
		TypeInfo ti = new TypeInfo(Tuple__2.class);
		ti.typeParameters = new TypeInfo[]{__t1,__t2};
		return ti;
	}
	private T1 _item1;

		// Returns the value just stored, so an assignment can be used as an expression; the tuple
		// is mutable, not read-only.
		public T1 setItem1(T1 value) { _item1 = value;
return _item1; }

	/**
	* Gets the value of the current Tuple&lt;T1, T2&gt; object’s first component.
	*/
	public T1 getItem1() {
		return _item1;
	}
	private T2 _item2;

		public T2 setItem2(T2 value) { _item2 = value;
return _item2; }

	/**
	* Gets the value of the current Tuple&lt;T1, T2&gt; object’s second component.
	*/
	public T2 getItem2() {
		return _item2;
	}
}

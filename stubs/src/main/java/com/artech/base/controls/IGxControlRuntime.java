// Stands in for the host app framework (com.artech), which is not available.
package com.artech.base.controls;

import com.artech.base.metadata.expressions.Expression;

import java.util.List;

/**
 * The runtime side of a control: the properties and methods generated code reaches.
 */
public interface IGxControlRuntime
{
	void setProperty(String name, Object value);
	Expression.Value getPropertyValue(String name);
	void runMethod(String name, List<Object> parameters);
}

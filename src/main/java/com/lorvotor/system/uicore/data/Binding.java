package com.lorvotor.system.uicore.data;

/**
 * Ties a dependency property to the property named by the path on a source object: the target
 * takes the source's value and follows its changes.
 */
public class Binding
{
	private String _path;

	/**
	 * The path is fixed at construction; only the source can change later.
	 */
	public Binding(String path)
	{
		_path = path;
	}

	public String getPath()
	{
		return _path;
	}

	private Object _source;
	public Object setSource(Object value)
	{
		_source = value;
		return value;
	}
	public Object getSource()
	{
		return _source;
	}
}

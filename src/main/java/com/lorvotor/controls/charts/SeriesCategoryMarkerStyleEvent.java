package com.lorvotor.controls.charts;

/**
 * Provides property access for custom styling of category marker ranges.
 */
public class SeriesCategoryMarkerStyleEvent extends SeriesCategoryStyleEventBase {
	private AssigningCategoryMarkerStyleEventArgs _inner;

	/**
	 * Wraps the given marker style event arguments.
	 */
	public SeriesCategoryMarkerStyleEvent(AssigningCategoryMarkerStyleEventArgs inner)
	{
		// The base class keeps the same arguments for the shared members; this subclass adds no
		// members of its own.
		super(inner);
		_inner = inner;
	}

}

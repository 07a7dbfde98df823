package com.lorvotor.system.uicore.media;

/**
 * Base of the shapes a Path draws.
 */
public abstract class Geometry
{
	/**
	 * The renderer switches on this value rather than on the class, so each subclass must return
	 * its own kind.
	 */
	public abstract GeometryType getType();
}

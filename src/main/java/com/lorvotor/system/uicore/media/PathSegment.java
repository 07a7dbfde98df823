package com.lorvotor.system.uicore.media;

/**
 * One piece of a PathFigure; it continues from where the previous piece ended.
 */
public abstract class PathSegment
{
	/**
	 * Each subclass returns its own kind, which tells the caller which subclass to cast to.
	 */
	public abstract PathSegmentType getType();
}

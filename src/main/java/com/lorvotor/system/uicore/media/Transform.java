package com.lorvotor.system.uicore.media;

/**
 * Base of the transforms applied to an element when it is drawn.
 */
public abstract class Transform
{
}

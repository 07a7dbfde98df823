package com.lorvotor;

/**
 * Custom content that the library draws into itself through a rendering context (the pointer
 * tooltip, for instance).
 */
public abstract class CustomRenderingContainer extends CustomContent
{
	public abstract RenderingContext getRenderingContext();

	/**
	 * Sizes are whole numbers, unlike the double positions of CustomContent.
	 */
	public abstract void setSize(int width, int height);
}

package com.lorvotor.controls;

/**
 * A render target driven by a CanvasRenderScheduler: targets are sorted by getIndex, then each is
 * undirtied (redrawn) and finally given postRender.
 */
public interface ISchedulableRender
{
	/**
	 * Redraws the target; clear is true only for the first target of a pass.
	 */
	void undirty(boolean clear);

	/**
	 * Called once the target has been redrawn in the pass.
	 */
	void postRender();

	/**
	 * Sort key the scheduler orders targets by within a pass.
	 */
	int getIndex();

	boolean setIsDirty(boolean value);

	boolean getIsDirty();

	/**
	 * Called before the render pass that redraws the target.
	 */
	void preRender();
}

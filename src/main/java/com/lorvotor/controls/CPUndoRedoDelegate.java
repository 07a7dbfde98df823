/*
 * Contract for an object that reports whether undo or redo is possible and performs either step.
 */
package com.lorvotor.controls;

public interface CPUndoRedoDelegate
{
	 
	boolean canUndo();

	boolean canRedo();

	void undo();

	void redo();
}

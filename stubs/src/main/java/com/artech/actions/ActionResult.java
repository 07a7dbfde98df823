// Stands in for the host app framework (com.artech), which is not available.
package com.artech.actions;

/**
 * How an action ended: continue with the next action, or fail.
 */
public enum ActionResult
{
	SUCCESS_CONTINUE,
	FAILURE
}

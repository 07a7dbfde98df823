// Stands in for the host app framework (com.artech), which is not available.
package com.artech.externalapi;

import com.artech.actions.ActionResult;

/**
 * The outcome of an external API call.
 */
public class ExternalApiResult
{
	private final ActionResult mActionResult;

	public ExternalApiResult(ActionResult actionResult)
	{
		mActionResult = actionResult;
	}

	public ActionResult getActionResult()
	{
		return mActionResult;
	}
}

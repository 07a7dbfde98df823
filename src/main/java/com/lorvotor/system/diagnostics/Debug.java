package com.lorvotor.system.diagnostics;

import java.util.logging.Logger;

/**
 * Debug output: messages go to the "Debug" logger at FINE level (hidden unless that level is
 * switched on) and failed assertions at WARNING; a failed assertion does not stop the program.
 */
public class Debug
{
	private static final Logger LOG = Logger.getLogger("Debug");

	public static void doAssert(boolean condition)
	{
		doAssert(condition, "");
	}

	public static void doAssert(boolean condition, String message)
	{
		if (!condition)
		{
			// WARNING shows under the default logging setup, which hides FINE, so failed
			// assertions appear while writeLine output does not.
			LOG.warning("Assertion failed: " + message);
		}
	}

	public static void writeLine(String message)
	{
		LOG.fine(message);
	}
}

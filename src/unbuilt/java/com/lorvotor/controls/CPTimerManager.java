package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

// this class will maintain all of the running timers for the given context,
// so that we may stop them all whenever a structural
// change occurs in the context
public class CPTimerManager implements IContextualManager
{
	public static CPTimerManager manager(String contextId)
	{
		return (CPTimerManager) (com.lorvotor.controls.CPContextManager.resolveManager(contextId, ContextManagerKey));
	}

	public static final String ContextManagerKey = "CPTimerManager";
	HashMap _runningTimers;
	boolean _ignoreUpdates;
	String _contextId;

	public String getContextId()
	{
		return _contextId;
	}

	public CPTimerManager(String contextId)
	{
		_contextId = contextId;
		_runningTimers = new HashMap();
	}

	public void addRunningTimer(CPTimer timer)
	{
		_runningTimers.put(timer.getUniqueId(), timer);
	}

	public void removeRunningTimer(String uniqueId)
	{
		if (!_ignoreUpdates)
		{
			NativeDictionaryUtility.removeValue(_runningTimers, uniqueId);
		}

	}

	public void contextReset()
	{

	}

	public void contextRemoved()
	{
		// Each timer.stop() below calls back into removeRunningTimer; ignoring those calls keeps
		// the map unchanged while its keys are being iterated, and the map is cleared afterwards.
		_ignoreUpdates = true;
		ArrayList keys = NativeDictionaryUtility.getKeys(_runningTimers);

		for (int i = 0; i < keys.size(); i++)
		{
			String key = (String)keys.get(i);
			CPTimer timer = (CPTimer)_runningTimers.get(key);
			timer.stop();

		}

		_runningTimers.clear();
	}
}

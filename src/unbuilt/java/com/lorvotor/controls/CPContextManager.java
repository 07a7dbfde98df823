/*
 * Keeps process-wide registries of manager objects grouped by context id, and drives their
 * lifecycle. ensureContext creates a context's manager map and its two callback key lists.
 * registerContext does this for ordinary contexts, records the context as the fallback and
 * notifies registrars, while addRegistrar ensures the universal context. Managers registered for
 * callbacks are told, in registration order, when their context is reset or removed, or when a
 * user is removed. A context must be ensured before managers are registered or resolved for it,
 * since those methods read its map directly; a null context id stands for the fallback context.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * CPContextManager
 * @hidden 
 */
public class CPContextManager
{
	static HashMap _managers;
	static ArrayList _contextIdsInOrder;
	static HashMap _managerKeysForCallbacks;
	static HashMap _managerKeysForUserCallbacks;
	static HashMap _contextIdsByUser;
	/**
	 * The most recently registered context, used whenever a manager method receives a null context
	 * id.
	 */
	static String _fallbackContext;
	
	static HashMap _registrars;
	/**
	 * Registrars are stored once per key, in arrival order. Every call, duplicates included, still
	 * ensures the universal context and notifies this registrar of it.
	 */
	public static void addRegistrar(IContextRegistrar registrar)
	{
		if (_registrars == null)
		{
			_registrars = new HashMap();
			_registratsInOrder = new ArrayList();
		}
		if (!NativeDictionaryUtility.containsKey(_registrars, registrar.getRegistrarKey()))
		{
			_registrars.put(registrar.getRegistrarKey(), registrar);
			_registratsInOrder.add(registrar);
		}
		
		ensureContext(universalContext);
		registrar.universalContextIdRegistered(universalContext);
	}
	
	public static boolean getSupportsAppContext()
	{
		return false;
	}
	
	public static String universalContext = "universal";
	
	public static boolean doesContextExist(String contextId)
	{
		if (_managers != null && contextId != null)
		{
			return NativeDictionaryUtility.containsKey(_managers, contextId);
		}
		return false;
	}
	
	static ArrayList _registratsInOrder;
	static HashMap _contextIdsShorthand;
	static int _requestCount;

	
	
	/**
	 * Returns the context shorthand joined with a running request counter,
	 * or an empty string when the context has no shorthand.
	 */
	public static String getCountForRequest(String contextId)
	{
		// The counter is global and increments on every call, even when no shorthand exists. For
		// example, if this is the third call overall and the context is "workspace1", the result
		// is "works_3".
		CPContextManager._requestCount++;
		
		String shortKey = CPContextManager.resolveContextIdShorthand(contextId);
		if (!CPStringUtility.isNullOrEmpty(shortKey))
		{
			return shortKey + "_" + Integer.toString(CPContextManager._requestCount);
		}
		return "";
	}
	
	public static String resolveContextIdShorthand(String contextId)
	{
		if (_contextIdsShorthand != null)
		{
			return (String)_contextIdsShorthand.get(contextId);
		}
		return null;
	}
	
	private static void registerContextShorthand(String contextId)
	{
		if (_contextIdsShorthand == null)
		{
			_contextIdsShorthand = new HashMap();
		}
		// The shorthand is the first five characters of the id, so ids that begin with the same
		// five characters share a shorthand.
		_contextIdsShorthand.put(contextId, CPStringUtility.substring(contextId, 0, 5));
	}
	
	/**
	 * 
	 * does not include universal context 
	 * 
	 * @return
	 */
	public static ArrayList getAllContextIds()
	{
		ArrayList result = new ArrayList();
		if (_managers != null)
		{
			// The universal context is skipped here because ensureContext stores it in the same
			// map as every other context.
			ArrayList keys = NativeDictionaryUtility.getKeys(_managers);
			for(int i=0;i<keys.size();i++)
			{
				String contextId = (String)keys.get(i);
				if (!CPStringUtility.areStringsEqual(contextId, universalContext))
				{
					result.add(contextId);
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns true when the context already existed. On first sight it adds an empty manager map
	 * and two empty callback key lists, and appends the id to the ordered list.
	 */
	private static boolean ensureContext(String contextId)
	{
		if (_managers == null)
		{
			_managers = new HashMap();
			_contextIdsInOrder = new ArrayList();
			_managerKeysForCallbacks = new HashMap();
			_managerKeysForUserCallbacks = new HashMap();
		}
		
		if (!NativeDictionaryUtility.containsKey(_managers, contextId))
		{
			_managers.put(contextId, new HashMap());
			_managerKeysForCallbacks.put(contextId, new ArrayList());
			_managerKeysForUserCallbacks.put(contextId, new ArrayList());
			_contextIdsInOrder.add(contextId);
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public static void registerContext(String contextId)
	{
		// The fallback moves to this id even when the context already exists.
		_fallbackContext = contextId;
		
		boolean alreadyExists = ensureContext(contextId);
		
		if (!alreadyExists)
		{
			if (_contextIdsByUser == null)
			{
				_contextIdsByUser = new HashMap();
			}
			
			// A new context starts with an empty user id until registerContextForUser sets one.
			_contextIdsByUser.put(contextId, "");
			
			CPContextManager.registerContextShorthand(contextId);
			
			if (_registrars != null)
			{
				// Registrars hear about a context only the first time it is registered, and in the
				// order they were added.
				for (int i = 0; i < _registratsInOrder.size(); i++)
				{
					IContextRegistrar r = (IContextRegistrar)_registratsInOrder.get(i);
					r.contextIdRegistered(contextId);
				}
			}
		}
	}
	
	public static void unregisterUser(String contextId, String userId)
	{
		if (_managers != null && contextId != null)
		{
			if (NativeDictionaryUtility.containsKey(_managers, contextId))
			{
				HashMap contextManagers = (HashMap)_managers.get(contextId);
				ArrayList userCallbackManagerKeys = (ArrayList)_managerKeysForUserCallbacks.get(contextId);
				// Each key listed through registerForUserCallbacks must name a manager registered
				// as an IContextualUserManager, or the cast or the call fails.
				for (int i = 0; i < userCallbackManagerKeys.size(); i++)
				{
					String managerKey = (String)userCallbackManagerKeys.get(i);
					IContextualUserManager contextualManager = (IContextualUserManager)contextManagers.get(managerKey);
					contextualManager.userRemoved(userId);
				}
				
				// Removes this user's mapping from every context, not just from contextId.
				ArrayList cids = NativeDictionaryUtility.getKeys(_contextIdsByUser);
				for(int i=0;i<cids.size();i++)
				{
					String cid = (String)cids.get(i);
					if (CPStringUtility.areStringsEqual(userId, (String)_contextIdsByUser.get(cid)))
					{
						NativeDictionaryUtility.removeValue(_contextIdsByUser, cid);
					}
				}
				
			}
		}
	}
	
	public static void unregisterContext(String contextId)
	{
		if (_managers != null && contextId != null)
		{
			if (NativeDictionaryUtility.containsKey(_managers, contextId))
			{
				HashMap contextManagers = (HashMap)_managers.get(contextId);
				ArrayList callbackManagerKeys = (ArrayList)_managerKeysForCallbacks.get(contextId);
				// Managers receive contextRemoved in the order they were registered with
				// callbacks.
				for (int i = 0; i < callbackManagerKeys.size(); i++)
				{
					String managerKey = (String)callbackManagerKeys.get(i);
					IContextualManager contextualManager = (IContextualManager)contextManagers.get(managerKey);
					contextualManager.contextRemoved();
				}
				
				if (NativeDictionaryUtility.containsKey(_contextIdsByUser, contextId))
				{
					NativeDictionaryUtility.removeValue(_contextIdsByUser, contextId);
				}
				
				_contextIdsInOrder.remove(contextId);
				// The fallback passes to the latest remaining context in registration order. For
				// example, with [universal, A, B], removing fallback B makes A the fallback;
				// removing A from [universal, A] makes universal the fallback.
				if (CPStringUtility.areStringsEqual(contextId, _fallbackContext))
				{
					if (_contextIdsInOrder.size() > 0)
					{
						_fallbackContext = (String)_contextIdsInOrder.get(_contextIdsInOrder.size() - 1);
					}
					else
					{
						_fallbackContext = null;
					}
				}
				
				NativeDictionaryUtility.removeValue(_managers, contextId);
				NativeDictionaryUtility.removeValue(_managerKeysForCallbacks, contextId);
			}
		}
	}
	
	public static void resetContext(String contextId)
	{
		// The context must exist, because its map and key list are used directly. Each callback
		// manager receives contextReset in registration order.
		HashMap contextManagers = (HashMap)_managers.get(contextId);
		ArrayList managerKeysInRegisteredOrder = (ArrayList)_managerKeysForCallbacks.get(contextId);
		for (int i = 0; i < managerKeysInRegisteredOrder.size(); i++)
		{
			String managerKey = (String)managerKeysInRegisteredOrder.get(i);
			IContextualManager contextualManager = (IContextualManager)contextManagers.get(managerKey);
			contextualManager.contextReset();
		}
	}
	
	public static Object registerManagerForContext(String contextId, String managerKey, Object manager) 
	{
		if (contextId == null)
		{
			contextId = _fallbackContext;
		}
		// The context must already be ensured. A second manager registered under the same key
		// replaces the first.
		HashMap lookup = (HashMap)_managers.get(contextId);
		
		lookup.put(managerKey, manager);
		
		return manager;
	}
	
	public static Object registerManagerForContextWithCallbacks(String contextId, String managerKey, IContextualManager manager) 
	{
		if (contextId == null)
		{
			contextId = _fallbackContext;
		}
		HashMap lookup = (HashMap)_managers.get(contextId);
		ArrayList list = (ArrayList)_managerKeysForCallbacks.get(contextId);
		// Registering the same key twice lists it twice, so its callbacks then run twice.
		list.add(managerKey);
	
		lookup.put(managerKey, manager);
		
		return manager;
	}
	
	public static void registerForUserCallbacks(String contextId, String managerKey) 
	{
		// Unlike the methods around it, this does not replace a null contextId with the fallback.
		// The manager under managerKey must implement IContextualUserManager.
		ArrayList list = (ArrayList)_managerKeysForUserCallbacks.get(contextId);
		list.add(managerKey);
	}
	
	public static Object resolveManager(String contextId, String managerKey)
	{
		if (contextId == null)
		{
			contextId = _fallbackContext;
		}
		return ((HashMap)_managers.get(contextId)).get(managerKey);
	}
	
	public static Object checkForManager(String contextId, String managerKey)
	{
		if (contextId == null)
		{
			contextId = _fallbackContext;
		}
		HashMap contextManagersLookup = (HashMap)_managers.get(contextId);
		if (NativeDictionaryUtility.containsKey(contextManagersLookup, managerKey))
		{
			return contextManagersLookup.get(managerKey);
		}
		return null;
	}
	
	public static void registerContextForUser(String contextId, String userId)
	{
		if (_contextIdsByUser == null)
		{
			_contextIdsByUser = new HashMap();
		}
		
		// Overwrites any user already linked to the context; the context itself is not ensured
		// here.
		_contextIdsByUser.put(contextId, userId);
		
		CPContextManager.registerContextShorthand(contextId);
	}
	
	public static String resolveUserId(String contextId)
	{
		if (_contextIdsByUser != null)
		{
			return (String)_contextIdsByUser.get(contextId);
		}
		return null;
	}
	
	/**
	 * 
	 * does not include universal context 
	 * 
	 * @return
	 */
	public static ArrayList getAllContextIdsForUser(String userId)
	{
		ArrayList result = new ArrayList();
		if (_managers != null && _contextIdsByUser != null)
		{
			ArrayList keys = NativeDictionaryUtility.getKeys(_managers);
			for(int i=0; i<keys.size(); i++)
			{
				String contextId = (String)keys.get(i);
				
				// Contexts with no user mapping are skipped, such as the universal context when it
				// has only been ensured.
				if (NativeDictionaryUtility.containsKey(_contextIdsByUser, contextId))
				{
					String cUid = (String)_contextIdsByUser.get(contextId);
					if (CPStringUtility.areStringsEqual(userId, cUid))
					{
						result.add(contextId);
					}
				}
			}
		}
		return result;
	}
}

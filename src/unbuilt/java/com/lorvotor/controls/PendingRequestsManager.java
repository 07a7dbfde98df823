/*
 * Queues IRequest objects under string keys until a caller either executes or cancels all requests
 * held for a key. One shared instance, created on the first call to instance, owns the map. A
 * key's list is removed from the map under the map lock, then walked outside that lock, so execute
 * and cancel run without holding it.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class PendingRequestsManager
{
	static PendingRequestsManager _instance = null;
	/**
	 * Only the contextId from the call that creates the instance is kept; later contextIds are
	 * ignored.
	 */
	public static PendingRequestsManager instance(String contextId)
	{
		if (_instance == null)
			_instance = new PendingRequestsManager(contextId);
		
		return _instance;
	}
	
	private PendingRequestsManager(String contextId)
	{
		_contextId = contextId;
		
		requests = new HashMap();
	}
	
	String _contextId;
	public String getContextId() {	return _contextId;	}
	
	private HashMap requests;
	
	public void addPendingRequest(String keyRequest, IRequest request)
	{
		ArrayList requestsForKey = null;
		
		// The add stays under the map lock, so a list that executeAllRequests or cancelAllRequests
		// has already taken out of the map never gets a request added to it.
		synchronized (requests)
		{
			if (NativeDictionaryUtility.containsKey(requests, keyRequest))
				requestsForKey = (ArrayList) requests.get(keyRequest);
			else
			{
				requestsForKey = new ArrayList();
				requests.put(keyRequest, requestsForKey);
			}
		
			synchronized (requestsForKey)
			{
				requestsForKey.add(request);
			}
		}
	}
	
	public void executeAllRequests(String keyRequest)
	{
		ArrayList requestsForKey = null;
		
		synchronized (requests)
		{
			if (NativeDictionaryUtility.containsKey(requests, keyRequest))
			{
				requestsForKey = (ArrayList) requests.get(keyRequest);
				// Removing the key before running means a request added during execution starts a
				// fresh list and waits for the next call.
				requests.remove(keyRequest);
			}
		}
		
		if (requestsForKey == null)
			return;
		
		int count = requestsForKey.size();
		
		for (int i = 0; i < count; i++)
		{
			IRequest request = (IRequest) requestsForKey.get(i);
			// Requests run in the order they were added.
			request.execute();
		}
	}
	
	public void cancelAllRequests(String keyRequest)
	{
		ArrayList requestsForKey = null;
		
		synchronized (requests)
		{
			if (NativeDictionaryUtility.containsKey(requests, keyRequest))
			{
				requestsForKey = (ArrayList) requests.get(keyRequest);
				requests.remove(keyRequest);
			}
		}
		
		if (requestsForKey == null)
			return;
		
		int count = requestsForKey.size();
		
		for (int i = 0; i < count; i++)
		{
			IRequest request = (IRequest) requestsForKey.get(i);
			request.cancel();
		}
	}
}

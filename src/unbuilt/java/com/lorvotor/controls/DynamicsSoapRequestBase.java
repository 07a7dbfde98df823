/*
 * Holds common settings for SOAP requests to the organization service. Each request is a POST of
 * SOAP XML to the base URL plus XRMServices/2011/Organization.svc and expects XML back. The
 * authorization value is taken from a DynamicsSoapAuthorization object held by the request.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public abstract class DynamicsSoapRequestBase extends SessionRequestBase
{
	protected DynamicsSoapAuthorization _authorization;
	
	protected String _baseURL;
	
	public DynamicsSoapRequestBase(String key, DynamicsSoapAuthorization authorization, String baseURL, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super(key, success, error);
	
		String crmRoot = "";
		// The base is stored with a trailing slash so that resolveAction's relative path joins
		// with exactly one slash. "x" becomes "x/", and "x/" is kept as it is.
		if (NativeStringUtility.endsWith(baseURL, "/"))
		{
			crmRoot = baseURL;
		}
		else
		{
			HashMap baseDict = new HashMap();
			baseDict.put("{0:s}", baseURL);
			crmRoot = NativeStringUtility.format("{0:s}/", baseDict);
		}
		_authorization = authorization;
		_baseURL = crmRoot;
		setExecuteCallbacksOnMainThread(false);
	}
	
	@Override
	public String resolveAuthorization()
	{
		// The bearer is read on each call and not cached. A null bearer yields no authorization
		// value; otherwise it is prefixed with "Basic ", so "abc" gives "Basic abc".
		String bearer = _authorization.getAuthorizationBearer();
	
		if (bearer == null)
		{
			return null;
		}
		
		HashMap authorizationDict = new HashMap();
		authorizationDict.put("{0:s}", bearer);
		return NativeStringUtility.format("Basic {0:s}", authorizationDict);
	}
	
	@Override
	public String resolveBaseURL() 
	{
		return _baseURL;
	}
	
	@Override
	public String resolveAction()
	{
		return "XRMServices/2011/Organization.svc";
	}
	
	@Override
	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.POST;
	}
	
	@Override
	public SessionContentType resolveContentType()
	{
		return SessionContentType.SOAP_XML;
	}
	
	@Override
	public SessionResponseType resolveResponseType()
	{
		return SessionResponseType.XML;
	}
	
	/**
	 * Both response forms pass through unchanged.
	 */
	@Override
	public Object processStringResponse(String response)
	{
		return response;
	}
	
	@Override
	public Object processXMLResponse(NativeXmlProxy response)
	{
		return response;
	}
	
	@Override
	public void error(CloudError error)
	{
		super.error(error);
	}
}

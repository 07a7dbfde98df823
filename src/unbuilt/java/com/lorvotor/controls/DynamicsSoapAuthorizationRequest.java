/*
 * Signs in by posting an envelope built from the CRM address, username and password to a fixed
 * online login endpoint. It then turns the XML reply into a DynamicsSoapAuthorization. Parsing
 * returns null when the reply lacks exactly two CipherValue elements, or has none of
 * KeyIdentifier, Created or Expires. Otherwise every field is filled, and the bearer is the base64
 * of "username:password".
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicsSoapAuthorizationRequest extends SessionRequestBase
{
	/*
	 * Private Properties
	 */
	
	String _crmBaseOriginal;
	String _crmBase;
	String _username;
	String _password;
	
	
	/*
	 * Constructor
	 */
	public DynamicsSoapAuthorizationRequest(String key, String baseURL, String username, String password, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super(key, success, error);
		
		// The caller's address is kept only to go into the envelope. The request itself goes to
		// _crmBase.
		_crmBaseOriginal = baseURL;
		_crmBase         = "https://login.microsoftonline.com/RST2.srf/";
		_username        = username;
		_password        = password;
		
		setExecuteCallbacksOnMainThread(false); // don't force callbacks onto the main thread
	}
	
	@Override
	public Object processXMLResponse(NativeXmlProxy responseProxy)
	{
		// <CipherValue>...</CipherValue>
		DynamicsSoapAuthorization authorization = new DynamicsSoapAuthorization();
		
		// A reply with one or three CipherValue elements gives null, so callers never receive a
		// partly filled object.
		ArrayList<String> ciperValues = responseProxy.findElementTextByName("CipherValue");		

		// we expect two, otherwise the response can't be used
		if (ciperValues.size() != 2)
			return null;
			
		authorization.setToken0(ciperValues.get(0));
		authorization.setToken1(ciperValues.get(1));
		
		// <wsse:KeyIdentifier ...>...</wsse:KeyIdentifier>
		ArrayList<String> keyIdentifiers = responseProxy.findElementTextByName("wsse:KeyIdentifier");		

		if (keyIdentifiers.size() == 0)
			return null;
			
		// Only the first match is used here and for Created and Expires; any further matches are
		// ignored.
		authorization.setKeyIdentifier(keyIdentifiers.get(0));
		
		// <wsu:Created>...</wsu:Created>
		ArrayList<String> createdIdentifers = responseProxy.findElementTextByName("wsu:Created");		
		
		if (createdIdentifers.size() == 0)
			return null;
			
		authorization.setCreated(createdIdentifers.get(0));
		
		// <wsu:Expires>...</wsu:Expires>
		ArrayList<String> expiresIdentifers = responseProxy.findElementTextByName("wsu:Expires");		
		
		if (expiresIdentifers.size() == 0)
			return null;
			
		authorization.setExpire(expiresIdentifers.get(0));
		
		// now we have everything else setup, we need to pass in username/password
		// in this format for authorization bearer:
		// AuthorizationBearer = [username : password]
		
		// format the data
		final HashMap<String,String> authorizationDict = new HashMap<String,String>();
		authorizationDict.put("{0:s}", _username);
		authorizationDict.put("{1:s}", _password);
		
		
        // For example, username "a" and password "b" give "a:b", which base64-encodes to "YTpi".
        String authorizationString  = NativeStringUtility.format("{0:s}:{1:s}", authorizationDict);
		 
		// encode as base64
		authorization.setAuthorizationBearer(NativeRequestUtility.utility().base64Encode(authorizationString));  		  
		
		return authorization;
	}
	
	/*
	 * virtual methods
	 */
	@Override
	public String resolveAction()
	{
		return "";
	}

	 /**
	  * Overrides the base URL with the fixed login endpoint instead of the baseURL given to the
	  * constructor.
	  */
	 public String resolveBaseURL()
	 {
		 return _crmBase;
	 }
	
	 public SessionHTTPMethod resolveHTTPMethod()
	 {
		 return SessionHTTPMethod.POST;
	 }
	
	 public SessionContentType resolveContentType()
	 {
		 return SessionContentType.XML;
	 }
	
	 public String resolvePostContent()
	 {
		 // The envelope gets the original CRM address together with the credentials, even though
		 // the post goes to the login endpoint.
		 return DynamicsSoapBodies.getAuthorizationEnvelope(_crmBaseOriginal, _username, _password);
	 }
		
	 public SessionResponseType resolveResponseType()
	 {
		 return SessionResponseType.XML;
	 }
		
		
	 public void error(CloudError error)
	 {
		 // call into parent
		 super.error(error);
	 }
}

/*
 * Shared base for NTLM-authenticated CRM SOAP calls. Every subclass posts XML and expects XML
 * back. Unless a subclass overrides processXMLResponse, the parsed reply proxy is passed on
 * unchanged. The class also carries a CRM ticket and an organization name, which can be put into
 * authentication headers.
 */
package com.lorvotor.controls;

public class DynamicsNTLMRequestBase extends DynamicsNTLMAuthenticationBase
{
	private String _crmTicket;
	public String setCrmTicket(String value) { _crmTicket = value; return _crmTicket; }
	public String getCrmTicket() { return _crmTicket; }
	
	private String _organization;
	public String setOrganization(String value) { _organization = value; return _organization; }
	public String getOrganization() { return _organization; }	
		
	public DynamicsNTLMRequestBase(String key, String baseURL, String username, String password, String domain, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super(key, baseURL, username, password, domain, success, error);
		
		// Both start as empty strings rather than null, so reading them before they are set gives
		// text that can be formatted, not null.
		setCrmTicket("");
		setOrganization("");
	}
	
	/*
	 * virtual methods
	 */
	
	@Override
	public SessionHTTPMethod resolveHTTPMethod() { return SessionHTTPMethod.POST;   }

	@Override
	public SessionContentType resolveContentType() { return SessionContentType.XML; }
	
	@Override
	public SessionResponseType resolveResponseType()	{ return SessionResponseType.XML; }
	
	@Override
	public Object processXMLResponse(NativeXmlProxy response)
	{
		// Returning the proxy itself leaves the parsing to subclasses that override this, as the
		// organizations request does.
		return response;
	}

	@Override
	public void error(CloudError error)
	{
		super.error(error);
	}		
}

/*
 * Asks the discovery service for organization names. It sends the fixed organizations SOAP body to
 * a relative discovery path under the NTLM request base. It then answers with the texts that the
 * reply proxy finds for OrganizationName elements, rather than the whole proxy that the base class
 * would return.
 */
package com.lorvotor.controls;

public class DynamicsNTLMOrganizationsRequest extends DynamicsNTLMRequestBase
{
	public DynamicsNTLMOrganizationsRequest(String baseURL, String username, String password, String domain, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super("GetOrganizations", baseURL, username, password, domain, success, error);
	}
	
	/*
	 * virtual methods
	 */
	
	@Override
	public String resolveAction()
	{
		return "MSCrmServices/2007/AD/CrmDiscoveryService.asmx";
	}	
	
	@Override
	public String resolvePostContent()
	{
		return DynamicsNTLMSoapBodies.getOrganizationsRequest();
	}

	@Override
	public  Object processXMLResponse(NativeXmlProxy response)
	{
		// Only element texts are returned. A reply with no OrganizationName element yields
		// whatever the proxy gives for no match, not an error.
		return response.findElementTextByName("OrganizationName");
	}
	
	@Override
	public void error(CloudError error)
	{
		super.error(error);
	}
}

/*
 * Builds the SOAP envelopes and FetchXML text used for CRM calls by joining fixed strings.
 * NativeStringUtility.format is called with a map from each text to find to the text that replaces
 * it. The two discovery envelopes carry an empty authentication token. The metadata envelopes put
 * getAuthenticationHeader inside s:Header. The FetchXML helpers return escaped text meant to be
 * the content of the fetchXml element from getRetrieveMultipleRequest. Values are inserted as
 * given, so callers must pass text that is already valid in its XML position.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class DynamicsNTLMSoapBodies
{
	/**
	 * Builds a discovery Execute of type RetrieveCrmTicketRequest for one organization. It uses
	 * the same empty-token header as getOrganizationsRequest, and the organization is the only
	 * value filled in.
	 */
	public static String getCrmTicketRequest(String organization)
	{
	    String soapXml = "";

        soapXml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        soapXml += "<s:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">";
        soapXml += "<s:Header>";
        soapXml += "<CrmAuthenticationToken xmlns=\"http://schemas.microsoft.com/crm/2007/WebServices\">";
        soapXml += "<AuthenticationType xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\"/>";
        soapXml += "<CrmTicket xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\"/>";
        soapXml += "<OrganizationName xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\"/>";
        soapXml += "<CallerId xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\">00000000-0000-0000-0000-000000000000</CallerId>";
        soapXml += "</CrmAuthenticationToken>";
        soapXml += "</s:Header>";
        soapXml += "<s:Body>";
        soapXml += "<Execute xmlns=\"http://schemas.microsoft.com/crm/2007/CrmDiscoveryService\">";
        soapXml += "<Request xsi:type=\"RetrieveCrmTicketRequest\">";

        final HashMap<String,String> organizationDict = new HashMap<String,String>();
        // The organization is not escaped, so it must already be valid XML element content.
        organizationDict.put("{0:s}", organization);

        soapXml += NativeStringUtility.format("<OrganizationName>{0:s}</OrganizationName>", organizationDict);
        soapXml += "</Request>";
        soapXml += "</Execute>";
        soapXml += "</s:Body>";
        soapXml += "</s:Envelope>";

	    return soapXml;
	}
	
	/**
	 * Takes no input and returns the same fixed string on every call. The Request element is left
	 * empty because RetrieveOrganizationsRequest needs no fields.
	 */
	public static String getOrganizationsRequest()
	{
        String soapXml = "";

        soapXml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    	soapXml += "<s:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">";
        soapXml += "<s:Header>";
    	soapXml += "<CrmAuthenticationToken xmlns=\"http://schemas.microsoft.com/crm/2007/WebServices\">";
    	soapXml += "<AuthenticationType xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\"/>";
    	soapXml += "<CrmTicket xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\"/>";
    	soapXml += "<OrganizationName xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\"/>";
        soapXml += "<CallerId xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\">00000000-0000-0000-0000-000000000000</CallerId>";
    	soapXml += "</CrmAuthenticationToken>";
        soapXml += "</s:Header>";
    	soapXml += "<s:Body>";
    	soapXml += "<Execute xmlns=\"http://schemas.microsoft.com/crm/2007/CrmDiscoveryService\">";
    	soapXml += "<Request xsi:type=\"RetrieveOrganizationsRequest\"></Request>";
    	soapXml += "</Execute>";
    	soapXml += "</s:Body>";
    	soapXml += "</s:Envelope>";

        return soapXml;
	}

    public static String getAuthenticationHeader(String crmTicket, String organization)
    {
        String soapXml = "";

	    soapXml += "<CrmAuthenticationToken xmlns=\"http://schemas.microsoft.com/crm/2007/WebServices\">";
	    soapXml += "<AuthenticationType xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\">0</AuthenticationType>";

        // A new map is made for each format call, because both templates use the same {0:s} key.
        HashMap<String,String> ticketDict = new HashMap<String,String>();
        ticketDict.put("{0:s}", crmTicket);

        String ticketString = NativeStringUtility.format("<CrmTicket xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\">{0:s}</CrmTicket>", ticketDict);

        soapXml += ticketString;

        HashMap<String,String> organizationDict = new HashMap<String,String>();
        organizationDict.put("{0:s}", organization);
	    String organizationNameEntry = NativeStringUtility.format("<OrganizationName xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\">{0:s}</OrganizationName>", organizationDict);

	    soapXml += organizationNameEntry;
	    soapXml += "<CallerId xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\">00000000-0000-0000-0000-000000000000</CallerId>";
	    soapXml += "</CrmAuthenticationToken>";

	    return soapXml;
    }

   /**
    * Metadata request for entity definitions only, retrieved as if published. Its authentication
    * comes from the ticket and organization header.
    */
   public static String getAllEntitiesRequest(String crmTicket, String organization)
   {
       String soapXml = "";

       soapXml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	   soapXml += "<s:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">";
       soapXml += "<s:Header>";
       soapXml += getAuthenticationHeader(crmTicket, organization);
       soapXml += "</s:Header>";
	   soapXml += "<s:Body>";
	   soapXml += "<Execute xmlns =\"http://schemas.microsoft.com/crm/2007/WebServices\">";
	   soapXml += "<Request xsi:type=\"RetrieveAllEntitiesRequest\">";
	   soapXml += "<MetadataItems>EntitiesOnly</MetadataItems>";
	   soapXml += "<RetrieveAsIfPublished>true</RetrieveAsIfPublished>";
	   soapXml += "</Request>";
	   soapXml += "</Execute>";
	   soapXml += "</s:Body>";
	   soapXml += "</s:Envelope>";

       return soapXml;
   }

   /**
    * Asks for all items of one entity by logical name. The entity is inserted unescaped, like the
    * ticket and the organization in the header.
    */
   public static String getEntityRequest(String crmTicket, String organization, String entity)
   {
	   String soapXml = "";

       soapXml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	   soapXml += "<s:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">";
	   soapXml += "<s:Header>";
	   soapXml += getAuthenticationHeader(crmTicket, organization);
	   soapXml += "</s:Header>";
	   soapXml += "<s:Body>";
	   soapXml += "<Execute xmlns=\"http://schemas.microsoft.com/crm/2007/WebServices\">";
	   soapXml += "<Request xsi:type=\"RetrieveEntityRequest\">";
	   soapXml += "<EntityItems>All</EntityItems>";
       HashMap<String,String> entityDict = new HashMap<String,String>();
       entityDict.put("{0:s}", entity);

	   soapXml += NativeStringUtility.format("<LogicalName>{0:s}</LogicalName>", entityDict);
	   soapXml += "<RetrieveAsIfPublished>true</RetrieveAsIfPublished>";
	   soapXml += "</Request>";
	   soapXml += "</Execute>";
	   soapXml += "</s:Body>";
	   soapXml += "</s:Envelope>";

       return soapXml;
   }

	// helper method
	public static String getFetchXmlAggregateRequest(String entity, String attributeName, String fetchXmlBody, boolean distinct)
	{
		// Builds a count aggregate. For example, entity "account", attribute "accountid", body
		// "<filter/>" and distinct false give <fetch aggregate='true' distinct="false"><entity
		// name='account'><attribute name='accountid' aggregate='count'
		// alias='count'/><filter/></entity></fetch>, which is then encoded.
		String fetchDistinct = distinct ? "true" : "false";

		String soapXml = "";
		HashMap<String,String> fetchDistinctDict = new HashMap<String,String>();
		fetchDistinctDict.put("{0:s}", fetchDistinct);
		soapXml += NativeStringUtility.format("<fetch aggregate='true' distinct=\"{0:s}\">", fetchDistinctDict);

		HashMap<String,String> entityDict = new HashMap<String,String>();
		entityDict.put("{0:s}", entity);

        soapXml += NativeStringUtility.format("<entity name='{0:s}'>", entityDict);

		HashMap<String,String> aggregateDict = new HashMap<String,String>();
		aggregateDict.put("{0:s}", attributeName);
		// One map fills both placeholders in a single call. fetchXmlBody follows the attribute as
		// raw markup, so it must be well-formed FetchXML child elements.
		aggregateDict.put("{1:s}", fetchXmlBody);

		soapXml += NativeStringUtility.format("<attribute name='{0:s}' aggregate='count' alias='count'/>{1:s}", aggregateDict);
		soapXml += "</entity>";
		soapXml += "</fetch>";

		// This uses the library's HTML encoder. getFetchXmlRequest instead escapes only < and >,
		// so the two helpers may encode characters such as & and quotes differently.
		return NativeRequestUtility.utility().hTMLEncodeString(soapXml); // HTML escaped
	}

    // helper method
	public static String getFetchXmlRequest(String entity, String attributesXml, int count, int page, String pageCookie, boolean distinct)
	{
        // A null cookie becomes empty, which renders as paging-cookie=''.
        if (pageCookie == null)
        {
            pageCookie = "";
        }
        else
        {
            HashMap<String,String> cookieReplacementDict = new HashMap<String, String>();

            // The cookie is escaped twice. Its own "<" and ">" become entities first, then "&" is
            // escaped, so "<c/>" ends as "&amp;lt;c/&amp;gt;". After the whole fetch is escaped
            // once more below, it survives two levels of XML decoding. Swapping the two passes
            // would change the result.
            cookieReplacementDict.put("<", "&lt;");
            cookieReplacementDict.put(">", "&gt;");

            pageCookie = NativeStringUtility.format(pageCookie, cookieReplacementDict);

            cookieReplacementDict.clear();
            cookieReplacementDict.put("&", "&amp;");

            pageCookie = NativeStringUtility.format(pageCookie, cookieReplacementDict);

        }

		String fetchDistinct = distinct ? "true" : "false";

		String soapXml = "";

		HashMap<String,String> fetchDict = new HashMap<String,String>();
		fetchDict.put("{0:s}", fetchDistinct);
		// The keys {1:d} and {2:d} are only labels. format replaces the exact key text, so count
		// and page are first turned into decimal strings. For example, count 50, page 2 and
		// distinct true give distinct="true" ... count="50" page="2".
		fetchDict.put("{1:d}", Integer.toString(count));
		fetchDict.put("{2:d}", Integer.toString(page));
		fetchDict.put("{3:s}", pageCookie);

		soapXml += NativeStringUtility.format("<fetch version=\"1.0\" output-format=\"xml-platform\" mapping=\"logical\" distinct=\"{0:s}\" returntotalrecordcount=\"true\" count=\"{1:d}\" page=\"{2:d}\" paging-cookie='{3:s}'>", fetchDict);

		HashMap<String,String> entityDict = new HashMap<String,String>();
		entityDict.put("{0:s}", entity);
		entityDict.put("{1:s}", attributesXml);

        // attributesXml goes in as raw markup between the entity tags, before the single escaping
        // pass below.
        soapXml += NativeStringUtility.format("<entity name=\"{0:s}\">{1:s}</entity>", entityDict);

		soapXml += "</fetch>";

        HashMap<String,String> replacementDict = new HashMap<String, String>();

        // Only < and > become entities here. For example, <fetch ...> becomes &lt;fetch ...&gt;,
        // so the whole query travels as text inside fetchXml. Ampersands are left alone, which the
        // cookie's earlier &amp; pass relies on.
        replacementDict.put("<", "&lt;");
        replacementDict.put(">", "&gt;");

        soapXml = NativeStringUtility.format(soapXml, replacementDict);

        return soapXml;
	}

    /**
     * Returns only an s:Body fragment with no envelope or header, so the caller must wrap it.
     * queryXml is appended as given, so it should already be escaped, as getFetchXmlRequest's
     * output is.
     */
    public static String getRetrieveMultipleRequest(String queryXml, boolean useQueryExpression)
	{
        String soapXml = "";

        soapXml += "<s:Body>";
        soapXml += "<Fetch xmlns=\"http://schemas.microsoft.com/crm/2007/WebServices\">";

        soapXml += "<fetchXml>";

            if (useQueryExpression)
            {
                soapXml += queryXml;
            }
            else
            {
                // from, condition, etc.
                soapXml += queryXml;
            }

		soapXml += "</fetchXml>";
		soapXml += "</Fetch>";
        soapXml += "</s:Body>";

        return soapXml;
	}
	
	
}

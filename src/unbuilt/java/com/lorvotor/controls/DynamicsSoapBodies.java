/*
 * Builds the SOAP XML text sent to a CRM organization service, as plain strings. Each method
 * concatenates literal pieces and fills in values through NativeStringUtility.format. It uses a
 * fresh HashMap whose keys are the placeholder tokens, such as "{0:s}", found in the template, and
 * no state is shared between calls. getAuthorizationEnvelope yields a complete WS-Trust envelope,
 * while getAuthorizationHeader returns only an s:Header and the metadata and RetrieveMultiple
 * builders return only an s:Body. Those fragments use the s: prefix (and the header also a:)
 * without declaring it, so whatever joins them must wrap them in an element that declares these
 * prefixes.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class DynamicsSoapBodies
{
	/**
	 * Returns a full envelope that requests a security token with username and password
	 * credentials. The AppliesTo address is "urn:" plus the region value from
	 * DynamicsSoapHelpers.getOnlineUrn. For example, a base containing "crm4.dynamics.com" gives
	 * "urn:crmemea:dynamics.com", and a null or unmatched base gives "urn:crmna:dynamics.com". The
	 * message and token ids are drawn from CPStringUtility.generateUniquieID afresh on each call.
	 */
	public static String getAuthorizationEnvelope(String crmBase, String username, String password)
	{
		String urnAddress = DynamicsSoapHelpers.getOnlineUrn(crmBase);
		
		String soapXml = "";
		soapXml = soapXml + ("<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:a=\"http://www.w3.org/2005/08/addressing\" xmlns:u=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">");
		soapXml = soapXml + ("<s:Header>");
		soapXml = soapXml + ("<a:Action s:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/02/trust/RST/Issue</a:Action>");
		{
			// Each placeholder gets its own small map, and the key string must match the token in
			// the template exactly, here "{0:s}".
			HashMap guidDict = new HashMap();
			guidDict.put("{0:s}", CPStringUtility.generateUniquieID());
			soapXml = soapXml + (NativeStringUtility.format("<a:MessageID>urn:uuid:{0:s} </a:MessageID>", guidDict));
		}
		soapXml = soapXml + ("<a:ReplyTo>");
		soapXml = soapXml + ("<a:Address>http://www.w3.org/2005/08/addressing/anonymous</a:Address>");
		soapXml = soapXml + ("</a:ReplyTo>");
		soapXml = soapXml + ("<a:To s:mustUnderstand=\"1\">https://login.microsoftonline.com/RST2.srf</a:To>");		
		soapXml = soapXml + ("<o:Security s:mustUnderstand=\"1\" xmlns:o=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">");
		soapXml = soapXml + ("<u:Timestamp u:Id=\"_0\">");
		{
			HashMap dateDict = new HashMap();
			// Created and Expires each read DateUtility.now() separately and are formatted by
			// convertDateToRFC3339. Expires uses the overload that takes the extra argument 1.
			dateDict.put("{0:s}", DateUtility.convertDateToRFC3339(DateUtility.now()));
			soapXml = soapXml + (NativeStringUtility.format("<u:Created>{0:s}</u:Created>", dateDict));
		}
		{
			HashMap datePlusHourDict = new HashMap();
			datePlusHourDict.put("{0:s}", DateUtility.convertDateToRFC3339(DateUtility.now(), 1));
			soapXml = soapXml + (NativeStringUtility.format("<u:Expires>{0:s}</u:Expires>", datePlusHourDict));
		}
		soapXml = soapXml + ("</u:Timestamp>");
		{
			HashMap guidDict1 = new HashMap();
			// A second, independent id names the UsernameToken as "uuid-<id>-1". It is not the
			// same value as the MessageID.
			guidDict1.put("{0:s}", CPStringUtility.generateUniquieID());
			soapXml = soapXml + (NativeStringUtility.format("<o:UsernameToken u:Id=\"uuid-{0:s}-1\">", guidDict1));
		}
		{
			HashMap usernameDict = new HashMap();
			// Escaping keeps markup in a credential as text. For example, "a<b" is sent as
			// "a&lt;b".
			usernameDict.put("{0:s}", escapeXmlValue(username));
			soapXml = soapXml + (NativeStringUtility.format("<o:Username>{0:s}</o:Username>", usernameDict));
		}
		{
			HashMap passwordDict = new HashMap();
			passwordDict.put("{0:s}", escapeXmlValue(password));
			soapXml = soapXml + (NativeStringUtility.format("<o:Password>{0:s}</o:Password>", passwordDict));
		}
		soapXml = soapXml + ("</o:UsernameToken>");
		soapXml = soapXml + ("</o:Security>");
		soapXml = soapXml + ("</s:Header>");
		soapXml = soapXml + ("<s:Body>");
		// The body asks for a WS-Trust Issue of a token scoped to the AppliesTo address below.
		soapXml = soapXml + ("<trust:RequestSecurityToken xmlns:trust=\"http://schemas.xmlsoap.org/ws/2005/02/trust\">");
		soapXml = soapXml + ("<wsp:AppliesTo xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\">");
		soapXml = soapXml + ("<a:EndpointReference>");
		{
			HashMap urnAddressDict = new HashMap();
			urnAddressDict.put("{0:s}", urnAddress);
			soapXml = soapXml + (NativeStringUtility.format("<a:Address>urn:{0:s}</a:Address>", urnAddressDict));
		}
		soapXml = soapXml + ("</a:EndpointReference>");
		soapXml = soapXml + ("</wsp:AppliesTo>");
		soapXml = soapXml + ("<trust:RequestType>http://schemas.xmlsoap.org/ws/2005/02/trust/Issue</trust:RequestType>");
		soapXml = soapXml + ("</trust:RequestSecurityToken>");
		soapXml = soapXml + ("</s:Body>");
		soapXml = soapXml + ("</s:Envelope>");
		return soapXml;
	}
	
	// Escapes XML special characters so credentials cannot alter the envelope structure
	private static String escapeXmlValue(String value)
	{
		if (value == null)
		{
			return null;
		}
		// The "&" is replaced first. Done later, it would re-escape the entities made here,
		// turning "&lt;" into "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Returns only an s:Header that carries an already issued token. keyIdentifier goes into the
	 * KeyIdentifier, token0 into the CipherValue of the inner EncryptedKey, and token1 into the
	 * CipherValue of the outer EncryptedData, so swapping the two tokens misplaces the key and the
	 * data. action is appended to the IOrganizationService contract path, so "Execute" gives an
	 * Action ending in "/IOrganizationService/Execute".
	 */
	public static String getAuthorizationHeader(String baseUrl, String keyIdentifier, String token0, String token1, String action)
	{
		String crmRoot = "";
		// One trailing slash is dropped so that appending "/XRMServices/..." below leaves a single
		// slash. A base ending in "//" still keeps one.
		if (NativeStringUtility.endsWith(baseUrl, "/"))
		{
			crmRoot = NativeStringUtility.substring(baseUrl, 0, baseUrl.length() - 1);
		}
		else
		{
			crmRoot = baseUrl;
		}
		String soapXml = "";
		soapXml = soapXml + ("<s:Header>");
		{
			HashMap actionDict = new HashMap();
			actionDict.put("{0:s}", action);
			soapXml = soapXml + (NativeStringUtility.format("<a:Action s:mustUnderstand=\"1\">http://schemas.microsoft.com/xrm/2011/Contracts/Services/IOrganizationService/{0:s}</a:Action>", actionDict));
		}
		soapXml = soapXml + ("<Security xmlns=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">");
		soapXml = soapXml + ("<EncryptedData Id=\"Assertion0\" Type=\"http://www.w3.org/2001/04/xmlenc#Element\" xmlns=\"http://www.w3.org/2001/04/xmlenc#\">");
		soapXml = soapXml + ("<EncryptionMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#tripledes-cbc\"/>");
		soapXml = soapXml + ("<ds:KeyInfo xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\">");
		soapXml = soapXml + ("<EncryptedKey>");
		soapXml = soapXml + ("<EncryptionMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p\"/>");
		soapXml = soapXml + ("<ds:KeyInfo Id=\"keyinfo\">");
		soapXml = soapXml + ("<wsse:SecurityTokenReference xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">");
		{
			HashMap keyIdentifierDict = new HashMap();
			keyIdentifierDict.put("{0:s}", keyIdentifier);
			soapXml = soapXml + (NativeStringUtility.format("<wsse:KeyIdentifier EncodingType =\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary\" ValueType=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier\">{0:s}</wsse:KeyIdentifier>", keyIdentifierDict));
		}
		soapXml = soapXml + ("</wsse:SecurityTokenReference>");
		soapXml = soapXml + ("</ds:KeyInfo>");
		soapXml = soapXml + ("<CipherData>");
		{
			HashMap token0Dict = new HashMap();
			token0Dict.put("{0:s}", token0);
			soapXml = soapXml + (NativeStringUtility.format("<CipherValue>{0:s}</CipherValue>", token0Dict));
		}
		soapXml = soapXml + ("</CipherData>");
		soapXml = soapXml + ("</EncryptedKey>");
		soapXml = soapXml + ("</ds:KeyInfo>");
		soapXml = soapXml + ("<CipherData>");
		{
			HashMap token1Dict = new HashMap();
			token1Dict.put("{0:s}", token1);
			soapXml = soapXml + (NativeStringUtility.format("<CipherValue>{0:s}</CipherValue>", token1Dict));
		}
		soapXml = soapXml + ("</CipherData>");
		soapXml = soapXml + ("</EncryptedData>");
		soapXml = soapXml + ("</Security>");
		{
			// The header gets its own message id on each call.
			HashMap guidDict = new HashMap();
			guidDict.put("{0:s}", CPStringUtility.generateUniquieID());
			soapXml = soapXml + (NativeStringUtility.format("<a:MessageID>urn:uuid:{0:s}</a:MessageID>", guidDict));
		}
		soapXml = soapXml + ("<a:ReplyTo>");
		soapXml = soapXml + ("<a:Address>http://www.w3.org/2005/08/addressing/anonymous</a:Address>");
		soapXml = soapXml + ("</a:ReplyTo>");
		{
			HashMap crmRootDict = new HashMap();
			crmRootDict.put("{0:s}", crmRoot);
			soapXml = soapXml + (NativeStringUtility.format("<a:To s:mustUnderstand=\"1\">{0:s}/XRMServices/2011/Organization.svc</a:To>", crmRootDict));
		}
		soapXml = soapXml + ("</s:Header>");
		return soapXml;
	}
	
	/**
	 * Builds FetchXML that counts attributeName under the alias 'count'. fetchXmlBody is placed
	 * right after that attribute inside the entity element and is inserted as given, so it must be
	 * a well-formed fragment such as filter or link elements.
	 */
	public static String getFetchXmlAggregateRequest(String entity, String attributeName, String fetchXmlBody, boolean distinct)
	{
		// The flag is written as the literal text true or false in the distinct attribute.
		String fetchDistinct = (distinct ? "true" : "false");
	
		String soapXml = "";
		{
			HashMap fetchDistinctDict = new HashMap();
			fetchDistinctDict.put("{0:s}", fetchDistinct);
			soapXml = soapXml + (NativeStringUtility.format("<fetch aggregate='true' distinct=\"{0:s}\">", fetchDistinctDict));
		}
		{
			HashMap entityDict = new HashMap();
			entityDict.put("{0:s}", entity);
			soapXml = soapXml + (NativeStringUtility.format("<entity name='{0:s}'>", entityDict));
		}
		{
			HashMap aggregateDict = new HashMap();
			aggregateDict.put("{0:s}", attributeName);
			aggregateDict.put("{1:s}", fetchXmlBody);
			soapXml = soapXml + (NativeStringUtility.format("<attribute name='{0:s}' aggregate='count' alias='count'/>{1:s}", aggregateDict));
		}
		soapXml = soapXml + ("</entity>");
		soapXml = soapXml + ("</fetch>");
		
		// The caller receives the output of hTMLEncodeString rather than raw markup.
		// getRetrieveMultipleRequest places its queryXml inside b:Query as given.
		return NativeRequestUtility.utility().hTMLEncodeString(soapXml);
	}
	
	/**
	 * Builds one page of a FetchXML query, with returntotalrecordcount set to true. count and page
	 * fill the count and page attributes, and pageCookie fills paging-cookie. attributesXml is
	 * placed between the entity tags as given.
	 */
	public static String getFetchXmlRequest(String entity, String attributesXml, int count, int page, String pageCookie, boolean distinct)
	{
		// A null cookie becomes empty, so the attribute is written as paging-cookie="" instead of
		// depending on how format treats null.
		if (pageCookie == null)
		{
			pageCookie = "";
		}
		String fetchDistinct = (distinct ? "true" : "false");
	
		String soapXml = "";
		{
			HashMap fetchDict = new HashMap();
			fetchDict.put("{0:s}", fetchDistinct);
			// count and page are converted with Integer.toString, so any int appears as written;
			// for example, -1 gives "-1".
			fetchDict.put("{1:d}", Integer.toString(count));
			fetchDict.put("{2:d}", Integer.toString(page));
			// The cookie sits inside a double-quoted attribute, so it is escaped here and then the
			// whole string is encoded again at the end. A cookie that holds a double quote is
			// written as &quot; at this step.
			fetchDict.put("{3:s}", escapeXmlValue(pageCookie));
			soapXml = soapXml + (NativeStringUtility.format("<fetch version=\"1.0\" output-format=\"xml-platform\" mapping=\"logical\" distinct=\"{0:s}\" returntotalrecordcount=\"true\" count=\"{1:d}\" page=\"{2:d}\" paging-cookie=\"{3:s}\">", fetchDict));
		}
		{
			HashMap entityDict = new HashMap();
			entityDict.put("{0:s}", entity); entityDict.put("{1:s}", attributesXml);
			soapXml = soapXml + (NativeStringUtility.format("<entity name=\"{0:s}\">{1:s}</entity>", entityDict));
		}
		soapXml = soapXml + ("</fetch>");
		
		return NativeRequestUtility.utility().hTMLEncodeString(soapXml);
	}
	
	/**
	 * Returns a fixed body for the RetrieveAllEntities request, with EntityFilters set to Entity
	 * and RetrieveAsIfPublished set to true. It takes no input, so every call returns the same
	 * text.
	 */
	public static String getRetrieveALLEntitiesRequest()
	{
		String soapXml = "";
		soapXml = soapXml + ("<s:Body>");
		soapXml = soapXml + ("<Execute xmlns=\"http://schemas.microsoft.com/xrm/2011/Contracts/Services\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">");
		soapXml = soapXml + ("<request i:type=\"a:RetrieveAllEntitiesRequest\" xmlns:a=\"http://schemas.microsoft.com/xrm/2011/Contracts\">");
		soapXml = soapXml + ("<a:Parameters xmlns:b=\"http://schemas.datacontract.org/2004/07/System.Collections.Generic\">");
		soapXml = soapXml + ("<a:KeyValuePairOfstringanyType>");
		soapXml = soapXml + ("<b:key>EntityFilters</b:key> ");
		soapXml = soapXml + ("<b:value i:type=\"c:EntityFilters\" xmlns:c=\"http://schemas.microsoft.com/xrm/2011/Metadata\">Entity</b:value>");
		soapXml = soapXml + ("</a:KeyValuePairOfstringanyType>");
		soapXml = soapXml + ("<a:KeyValuePairOfstringanyType> ");
		soapXml = soapXml + ("<b:key>RetrieveAsIfPublished</b:key>");
		soapXml = soapXml + ("<b:value i:type=\"c:boolean\" xmlns:c=\"http://www.w3.org/2001/XMLSchema\">true</b:value>");
		soapXml = soapXml + ("</a:KeyValuePairOfstringanyType>");
		soapXml = soapXml + ("</a:Parameters>");
		soapXml = soapXml + ("<a:RequestId i:nil=\"true\" />");
		soapXml = soapXml + ("<a:RequestName>RetrieveAllEntities</a:RequestName>");
		soapXml = soapXml + ("</request>");
		soapXml = soapXml + ("</Execute>");
		soapXml = soapXml + ("</s:Body>");
		
		return soapXml;
	}
	
	/**
	 * Returns a RetrieveEntity body that looks the entity up by LogicalName, which is set to
	 * entity. It asks for the entity, attribute, privilege and relationship metadata, with
	 * RetrieveAsIfPublished set to false.
	 */
	public static String getRetrieveEntityRequest(String entity)
	{
		String soapXml = "";
		soapXml = soapXml + ("<s:Body>");
		soapXml = soapXml + ("<Execute xmlns=\"http://schemas.microsoft.com/xrm/2011/Contracts/Services\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">");
		soapXml = soapXml + ("<request i:type=\"a:RetrieveEntityRequest\" xmlns:a=\"http://schemas.microsoft.com/xrm/2011/Contracts\">");
		soapXml = soapXml + ("<a:Parameters xmlns:b=\"http://schemas.datacontract.org/2004/07/System.Collections.Generic\">");
		soapXml = soapXml + ("<a:KeyValuePairOfstringanyType>");
		soapXml = soapXml + ("<b:key>EntityFilters</b:key> ");
		soapXml = soapXml + ("<b:value i:type=\"c:EntityFilters\" xmlns:c=\"http://schemas.microsoft.com/xrm/2011/Metadata\">Entity Attributes Privileges Relationships</b:value>");
		soapXml = soapXml + ("</a:KeyValuePairOfstringanyType>");
		soapXml = soapXml + ("<a:KeyValuePairOfstringanyType>");
		soapXml = soapXml + ("<b:key>MetadataId</b:key>");
		soapXml = soapXml + ("<b:value i:type=\"c:guid\" xmlns:c=\"http://schemas.microsoft.com/2003/10/Serialization/\">00000000-0000-0000-0000-000000000000</b:value>");
		soapXml = soapXml + ("</a:KeyValuePairOfstringanyType>");
		soapXml = soapXml + ("<a:KeyValuePairOfstringanyType>");
		soapXml = soapXml + ("<b:key>RetrieveAsIfPublished</b:key>");
		soapXml = soapXml + ("<b:value i:type=\"c:boolean\" xmlns:c=\"http://www.w3.org/2001/XMLSchema\">false</b:value>");
		soapXml = soapXml + ("</a:KeyValuePairOfstringanyType>");
		soapXml = soapXml + ("<a:KeyValuePairOfstringanyType>");
		soapXml = soapXml + ("<b:key>LogicalName</b:key>");
		{
			HashMap entityDict = new HashMap();
			entityDict.put("{0:s}", entity);
			soapXml = soapXml + (NativeStringUtility.format("<b:value i:type=\"c:string\" xmlns:c=\"http://www.w3.org/2001/XMLSchema\">{0:s}</b:value>", entityDict));
		}
		soapXml = soapXml + ("</a:KeyValuePairOfstringanyType>");
		soapXml = soapXml + ("</a:Parameters>");
		soapXml = soapXml + ("<a:RequestId i:nil=\"true\" />");
		soapXml = soapXml + ("<a:RequestName>RetrieveEntity</a:RequestName>");
		soapXml = soapXml + ("</request>");
		soapXml = soapXml + ("</Execute>");
		soapXml = soapXml + ("</s:Body>");
		
		return soapXml;
	}
	
	/**
	 * Wraps a query in a RetrieveMultiple body. With useQueryExpression true, queryXml is inserted
	 * verbatim and must already be a complete query element carrying its own type. Otherwise it is
	 * wrapped as a FetchExpression with queryXml as the b:Query text, the form that the encoded
	 * output of getFetchXmlRequest fits.
	 */
	public static String getRetrieveMultipleRequest(String queryXml, boolean useQueryExpression)
	{
		String soapXml = "";
		soapXml = soapXml + (String)("<s:Body>");
		soapXml = soapXml + (String)("<RetrieveMultiple xmlns=\"http://schemas.microsoft.com/xrm/2011/Contracts/Services\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">");
		if (useQueryExpression)
		{
			soapXml = soapXml + (String)(queryXml);
		}
		else
		{
			soapXml = soapXml + (String)("<query i:type=\"b:FetchExpression\" xmlns:b=\"http://schemas.microsoft.com/xrm/2011/Contracts\">");
			{
				HashMap fetchXmlDict = new HashMap();
				fetchXmlDict.put("{0:s}", queryXml);
				soapXml = soapXml + (NativeStringUtility.format("<b:Query>{0:s}</b:Query>", fetchXmlDict));
			}
			soapXml = soapXml + (String)("</query>");
		}
		soapXml = soapXml + (String)("</RetrieveMultiple>");
		soapXml = soapXml + (String)("</s:Body>");
		
		return soapXml;
	}
}

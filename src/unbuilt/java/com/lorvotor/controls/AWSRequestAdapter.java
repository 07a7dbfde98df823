package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Exposes a GenericRequest in the shape the signer needs; endpoint and resource path both come
 * from the same resolved URL.
 */
public class AWSRequestAdapter {
	public AWSRequestAdapter(GenericRequest request) {
		this.request = request;
	}

	private GenericRequest request;

	/**
	 * The returned map is the request's own header map, so signing writes headers straight into
	 * the request.
	 */
	public HashMap getHeaders() {
		return request.getAdditionalRequestHeaders();
	}
	
	public String getHttpMethod() {
		return request.getHTTPMethodString();
	}
	
	public String getEndpoint() {
		return CPStringUtility.uRLByRemovingPath(request.resolveURL());
	}
	
	public String getResourcePath() {
		// The URL path is already percent-encoded and the signer encodes it again, so it gets the
		// decoded path; otherwise an encoded object key would be encoded twice in the signature.
		return NativeStringUtility.uRLDecodeString(CPStringUtility.getPathFromURL(request.resolveURL()));
	}

	public HashMap getPathResources() {
		return null;
	}
	
	public int getMarshallerVersion() {
		return 2;
	}
	
	public byte[] getContent() {
		// The body string is UTF-8 encoded on every call; a null body yields null, which the
		// signer treats as empty.
		return request.getBody() != null ? NativeStringUtility.uTF8EncodeString(request.getBody()) : null;
	}

	public String getAuthenticationRegion() {
		return null;
	}
	
	private String _determinedSigningRegion; 
	
	public String setDeterminedSigningRegion(String value) {
		_determinedSigningRegion = value;
		return value;
	}
	
	public String getDeterminedSigningRegion() {
		return _determinedSigningRegion;
	}

	public boolean getUseQueryString() {
		return true;
	}

	public HashMap getQueryParameters() {
		String url = request.resolveURL();
		return CPStringUtility.getQueryParametersDictionary(url);
	}

}

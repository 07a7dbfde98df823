/*
 * Signs an HTTP request with AWS Signature Version 4 and writes the result into the request's
 * Authorization header. signRequest drives the pipeline through the request adapter: it resets and
 * stamps the headers, works out service and region, canonicalizes query parameters, hashes the
 * body, sorts and prunes headers, builds the canonical request, and then derives the HMAC
 * signature. The order matters because each step adds headers that later steps read. The Host,
 * X-Amz-Date and X-Amz-Content-SHA256 entries must be in the map before the headers are sorted, or
 * they would be left out of the signature. Most helpers are static and share only constant fields,
 * so the one instance state is whether the payload is hashed.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AWS4Signer {
	private static  final String  Slash = "/";
	public static  final String Scheme = "AWS4";
	public static  final String Algorithm = "HMAC-SHA256";
	/**
	 * Resolves to "AWS4-HMAC-SHA256". It is the first line of the string to sign and the prefix of
	 * the Authorization header, so both places always agree.
	 */
	public static String aWS4AlgorithmTag = Scheme + "-" + Algorithm;
	public static  final String Terminator = "aws4_request";
	/**
	 * Encoded once and reused as the data for the last HMAC round of every signing key.
	 */
	public static byte[] terminatorBytes = NativeStringUtility.uTF8EncodeString(Terminator);
	public static  final String Credential = "Credential";
	public static  final String cSignedHeaders = "SignedHeaders";
	public static  final String cSignature= "Signature";

	public static  final String HeaderKeys_XAmznTraceIdHeader = "x-amzn-trace-id";
	public static  final String HeaderKeys_TransferEncodingHeader = "transfer-encoding";
	public static  final String HeaderKeys_AuthorizationHeader = "Authorization";
	public static  final String HeaderKeys_HostHeader = "host";
	public static  final String HeaderKeys_XAmzDateHeader = "X-Amz-Date";
	public static  final String HeaderKeys_XAmzContentSha256Header = "X-Amz-Content-SHA256";
	public static  final String HeaderKeys_ContentLengthHeader = "Content-Length";
	public static  final String HeaderKeys_XAmzDecodedContentLengthHeader = "X-Amz-Decoded-Content-Length";
	public static  final String UnsignedPayload = "UNSIGNED-PAYLOAD";

	private static CPDateTimeFormatter iSO8601BasicDateTimeFormatter = new CPDateTimeFormatter("yyyyMMdd'T'HHmmss'Z'");
	private static CPDateTimeFormatter iSO8601BasicDateFormat = new CPDateTimeFormatter("yyyyMMdd");

	/**
	 * Built once by an anonymous object's invoke. These headers can change between signing and
	 * delivery, so sortAndPruneHeaders drops them and they are never signed.
	 */
	private static ArrayList _headersToIgnoreWhenSigningCPList = new Object() {
		public ArrayList invoke() {
			ArrayList __ret = new ArrayList();
			__ret.add(AWS4Signer.HeaderKeys_XAmznTraceIdHeader);
			__ret.add(AWS4Signer.HeaderKeys_TransferEncodingHeader);
			return __ret;
		}
	}.invoke();
	/**
	 * When false, the body is not hashed and the literal UNSIGNED-PAYLOAD goes into the canonical
	 * request instead. The no-argument constructor sets it to true.
	 */
	private boolean _signPayload;

	public AWS4Signer() {
		this(true);
	}

	public AWS4Signer(boolean signPayload) {
		setSignPayload(signPayload);
	}

	private boolean setSignPayload(boolean value) {
		_signPayload = value;
		return value;
	}

	public boolean getSignPayload() {
		return _signPayload;
	}
	/**
	 * Mutates the request's header map in place. Beyond Authorization it also leaves Host (if it
	 * was absent), X-Amz-Date and X-Amz-Content-SHA256 set, so the caller must send the same map
	 * that was signed.
	 */
	public void sign(AWSRequestAdapter request, ClientConfig clientConfig, String awsAccessKeyId, String awsSecretAccessKey) {

		AWS4SigningResult signingResult = signRequest(request, clientConfig, awsAccessKeyId, awsSecretAccessKey);
		request.getHeaders().put(HeaderKeys_AuthorizationHeader, signingResult.getForAuthorizationHeader());
	}
	
	public AWS4SigningResult signRequest(AWSRequestAdapter request, ClientConfig clientConfig, String awsAccessKeyId,String awsSecretAccessKey) {
		// Runs first so that stale Authorization and content-hash headers are removed before
		// anything is hashed. The returned timestamp is reused for the scope, so the X-Amz-Date
		// header and the signature always share one instant.
		Calendar signedAt = initializeHeaders(request.getHeaders(), request.getEndpoint());
		String service = determineService(clientConfig);
		// Stored on the request and read back in the computeSignature call below, so this
		// assignment must come before that call.
		request.setDeterminedSigningRegion(determineSigningRegion(clientConfig, service, request));
		ArrayList parametersToCanonicalize = getParametersToCanonicalize(request);
		String canonicalParameters = canonicalizeQueryParameters(parametersToCanonicalize, true);
		// Must run before sortAndPruneHeaders: it writes X-Amz-Content-SHA256 into the header map,
		// which makes that header part of both the canonical headers and the signed-header list.
		String bodyHash = setRequestBodyHash(request, getSignPayload());
		SortedDictionaryCaseInsensitive sortedHeaders = sortAndPruneHeaders(request.getHeaders());
		String canonicalRequest = canonicalizeRequest(request.getEndpoint(), request.getResourcePath(), request.getHttpMethod(), sortedHeaders, canonicalParameters, bodyHash, request.getPathResources(), request.getMarshallerVersion(), service);
		return computeSignature(awsAccessKeyId, awsSecretAccessKey, request.getDeterminedSigningRegion(), signedAt, service, canonicalizeHeaderNames(sortedHeaders), canonicalRequest);
	}

	public static Calendar initializeHeaders(HashMap headers, String requestEndpoint) {
		return initializeHeaders(headers, requestEndpoint, NativeDateUtility.utcNow());
	}

	/**
	 * Accepts an explicit time so a fixed instant can be signed. The same Calendar object is
	 * returned unchanged for use in the credential scope.
	 */
	public static Calendar initializeHeaders(HashMap headers, String requestEndpoint, Calendar requestDateTime) {
		cleanHeaders(headers);
		// Host is derived from the endpoint's authority only when no host entry exists under this
		// exact key. An existing value is kept as it is.
		if (!(headers.containsKey(HeaderKeys_HostHeader))) {
			String hostHeader = CPStringUtility.getURLAuthority(requestEndpoint);
			headers.put(HeaderKeys_HostHeader, hostHeader);
		}
		Calendar dt = requestDateTime;
		headers.put(HeaderKeys_XAmzDateHeader, iSO8601BasicDateTimeFormatter.format((Calendar)requestDateTime));
		return dt;
	}

	/**
	 * Clearing these makes re-signing the same request repeatable. When a decoded length exists it
	 * replaces Content-Length and its own header is removed, so only one length header gets
	 * signed.
	 */
	private static void cleanHeaders(HashMap headers) {
		headers.remove(HeaderKeys_AuthorizationHeader);
		headers.remove(HeaderKeys_XAmzContentSha256Header);
		if (headers.containsKey(HeaderKeys_XAmzDecodedContentLengthHeader)) {
			headers.put(HeaderKeys_ContentLengthHeader, headers.get(HeaderKeys_XAmzDecodedContentLengthHeader));
			headers.remove(HeaderKeys_XAmzDecodedContentLengthHeader);
		}
	}
	
	/**
	 * The string to sign is four newline-separated lines: the algorithm tag, the basic ISO-8601
	 * timestamp, the scope, and the lowercase-hex SHA-256 of the canonical request. The scope is
	 * dateStamp/region/service/aws4_request, for example yyyyMMdd/us-east-1/s3/aws4_request. A
	 * null region or service is concatenated as the text "null".
	 */
	public static AWS4SigningResult computeSignature(String awsAccessKey, String awsSecretAccessKey, String region, Calendar signedAt, String service, String signedHeaders, String canonicalRequest) {
		String dateStamp = iSO8601BasicDateFormat.format((Calendar)signedAt);
		String scope = dateStamp + Slash + region + Slash + service + Slash + Terminator;
		StringBuilder stringToSignBuilder = NativeStringUtility.createStringBuilder();
		stringToSignBuilder.append(aWS4AlgorithmTag + "\n" + iSO8601BasicDateTimeFormatter.format((Calendar)signedAt) + "\n" + scope + "\n");
		byte[] canonicalRequestHashBytes = computeHash(canonicalRequest);
		stringToSignBuilder.append(NativeRequestUtility.utility().toHexString(canonicalRequestHashBytes));
		byte[] key = composeSigningKey(awsSecretAccessKey, region, dateStamp, service);
		String stringToSign = NativeStringUtility.getStringFromBuilder(stringToSignBuilder);
		byte[] signature = computeKeyedHash(key, stringToSign);
		return new AWS4SigningResult(awsAccessKey, signedAt, signedHeaders, scope, key, signature);
	}	
	
	/**
	 * Chains four HMAC-SHA256 rounds. The key "AWS4"+secret signs the date, that result signs the
	 * region, then the service, then "aws4_request". Each 32-byte output becomes the key of the
	 * next round.
	 */
	public static byte[] composeSigningKey(String awsSecretAccessKey, String region, String date, String service) {
		String ksecret = Scheme + awsSecretAccessKey;
		byte[] hashDate = computeKeyedHash(NativeStringUtility.uTF8EncodeString(ksecret), NativeStringUtility.uTF8EncodeString(date));
		byte[] hashRegion = computeKeyedHash(hashDate, NativeStringUtility.uTF8EncodeString(region));
		byte[] hashService = computeKeyedHash(hashRegion, NativeStringUtility.uTF8EncodeString(service));
		return computeKeyedHash(hashService, terminatorBytes);
	}

	/**
	 * Always leaves the header set and returns the same value, which canonicalizeRequest then uses
	 * as the last line. A null body hashes as zero bytes, because getRequestPayloadBytes
	 * substitutes an empty array.
	 */
	public static String setRequestBodyHash(AWSRequestAdapter request, boolean signPayload) {
		if (!(signPayload)) {
			return setPayloadSignatureHeader(request, UnsignedPayload);
		} else {
			String computedContentHash = null;
			byte[] payloadBytes = getRequestPayloadBytes(request);
			byte[] payloadHashBytes = NativeCryptoUtility.sha256HashBytes(payloadBytes);
			computedContentHash = NativeRequestUtility.utility().toHexString(payloadHashBytes);
			return setPayloadSignatureHeader(request, (computedContentHash != null ? computedContentHash : UnsignedPayload));
		}
	}
	
	public static byte[] computeKeyedHash(byte[] key, String data) {
		return computeKeyedHash(key, NativeStringUtility.uTF8EncodeString(data));
	}
	
	/**
	 * Note the argument order of the underlying call: hmacSHA256Bytes takes the data first and the
	 * key second.
	 */
	public static byte[] computeKeyedHash(byte[] key, byte[] data) {
		return NativeRequestUtility.utility().hmacSHA256Bytes(data, key);
	}

	public static byte[] computeHash(String data) {	
		return computeHash(NativeStringUtility.uTF8EncodeString(data));
	}

	public static byte[] computeHash(byte[] data) {
		return NativeCryptoUtility.sha256HashBytes(data);		
	}

	static String setPayloadSignatureHeader(AWSRequestAdapter request, String payloadHash) {
		if (request.getHeaders().containsKey(HeaderKeys_XAmzContentSha256Header)) {
			request.getHeaders().put(HeaderKeys_XAmzContentSha256Header, payloadHash);
		}
		else {
			request.getHeaders().put(HeaderKeys_XAmzContentSha256Header, payloadHash);
		}
		return payloadHash;
	}
	
	public static String determineSigningRegion(ClientConfig clientConfig, String serviceName, AWSRequestAdapter request) {
		return clientConfig.regionSystemName;
	}

	public static String determineService(ClientConfig clientConfig) {
		return clientConfig.authenticationServiceName;
	}

	/**
	 * The s3 comparison needs a non-null service; a null one throws NullPointerException here.
	 */
	protected static String canonicalizeRequest(String endpoint, String resourcePath, String httpMethod, SortedDictionaryCaseInsensitive sortedHeaders, String canonicalQueryString, String precomputedBodyHash, HashMap pathResources, int marshallerVersion, String service) {
		return canonicalizeRequestHelper(endpoint, resourcePath, httpMethod, sortedHeaders, canonicalQueryString, precomputedBodyHash, pathResources, marshallerVersion, !(service.equals("s3")));
	}

	/**
	 * Joins method, resource path, query string, header block, signed-header list and body hash
	 * with newlines. The header block already ends in a newline, so a blank line follows it. When
	 * no hash is passed in, the X-Amz-Content-SHA256 header value is used, and if that is also
	 * missing the last line stays empty.
	 */
	private static String canonicalizeRequestHelper(String endpoint, String resourcePath, String httpMethod, SortedDictionaryCaseInsensitive sortedHeaders, String canonicalQueryString, String precomputedBodyHash, HashMap pathResources, int marshallerVersion, boolean detectPreEncode) {
		StringBuilder canonicalRequest = NativeStringUtility.createStringBuilder();
		canonicalRequest.append(httpMethod + "\n");
		canonicalRequest.append(canonicalizeResourcePath(endpoint, resourcePath, detectPreEncode, pathResources, marshallerVersion) + "\n");
		canonicalRequest.append(canonicalQueryString + "\n");
		canonicalRequest.append(canonicalizeHeaders(sortedHeaders) + "\n");
		canonicalRequest.append(canonicalizeHeaderNames(sortedHeaders) + "\n");
		if (precomputedBodyHash != null) {
			canonicalRequest.append(precomputedBodyHash);
		}
		else {
			String contentHash = sortedHeaders.getValue(HeaderKeys_XAmzContentSha256Header);
			if (contentHash != null) {
				canonicalRequest.append(contentHash);
			}
		}
		return NativeStringUtility.getStringFromBuilder(canonicalRequest);
	}

	/**
	 * Prefixes the endpoint's own path unless it is empty or just "/". Example: endpoint path
	 * "/base" and resource "/a b" give "/base/a b", which encodes segment by segment to
	 * "/base/a%20b". An empty result is signed as "/".
	 */
	public static String canonicalizeResourcePath(String endpoint, String resourcePath, boolean detectPreEncode, HashMap pathResources, int marshallerVersion) {
		if (endpoint != null) {
			String path = CPStringUtility.getPathFromURL(endpoint);
			if (CPStringUtility.isNullOrEmpty(path) || path.equals(Slash)) {
				path = "";
			}
			if (!CPStringUtility.isNullOrEmpty(resourcePath) && NativeStringUtility.startsWith(resourcePath, Slash)) {
				resourcePath = CPStringUtility.substring(resourcePath, 1);
			}
			if (!CPStringUtility.isNullOrEmpty(resourcePath)) {
				path = path + Slash + resourcePath;
			}
			resourcePath = path;
		}
		if (CPStringUtility.isNullOrEmpty(resourcePath)) {
			return Slash;
		}
		// Splitting before encoding keeps the separating slashes literal, while a slash inside a
		// segment could never survive anyway because it is the split character.
		String[] encodedSegments = splitResourcePathIntoSegments(resourcePath, pathResources);

		String canonicalizedResourcePath = "";
		canonicalizedResourcePath = joinResourcePathSegments(encodedSegments, false); // detectPreEncode is not applied
		return canonicalizedResourcePath;
	}

	/**
	 * Lookup against the ignore list is case-insensitive, so "X-Amzn-Trace-Id" is dropped as well.
	 * A negative index means the name is not in the list.
	 */
	protected static SortedDictionaryCaseInsensitive sortAndPruneHeaders(HashMap requestHeaders) {
		SortedDictionaryCaseInsensitive sortedHeaders = new SortedDictionaryCaseInsensitive();
		ArrayList headerNames = NativeDictionaryUtility.getKeys(requestHeaders);
		//CPTodo - might be more efficient to get key-value pairs all at once instead of key then lookup value
		for (int i = 0; i < headerNames.size(); i++) {
			String headerName = (String)headerNames.get(i);
			if (ArrayUtility.arrayContainsCaseInsensitive(headerName, _headersToIgnoreWhenSigningCPList) < 0) {
				sortedHeaders.add(headerName, (String)requestHeaders.get(headerName));
			}
		}
		return sortedHeaders;
	}

	/**
	 * Each entry becomes lowercase-name:value plus a newline, with runs of whitespace in the value
	 * collapsed. Null or empty input gives "", which still leaves the blank separator line in the
	 * canonical request.
	 */
	protected static String canonicalizeHeaders(SortedDictionaryCaseInsensitive sortedHeaders) {
		if (sortedHeaders == null || sortedHeaders.count() == 0) {
			return "";
		}
		StringBuilder builder = NativeStringUtility.createStringBuilder();
		ArrayList headerNames = sortedHeaders.getKeys();
		for (int i = 0; i < headerNames.size(); i++) {
			String headerName = (String)headerNames.get(i);
			builder.append(NativeStringUtility.toLowerInvariant(headerName));
			builder.append(":");
			builder.append(compressSpaces(sortedHeaders.getValue(headerName)));
			builder.append("\n");
		}
		return NativeStringUtility.getStringFromBuilder(builder);
	}

	/**
	 * A run of whitespace becomes one space, and leading or trailing runs are kept as single
	 * spaces rather than trimmed. Example: "a \t b" gives "a b", and "  x" gives " x".
	 */
	private static String compressSpaces(String data) {
		if (data == null) {
			return null;
		}
		if (data.length() == 0) {
			return "";
		}
		StringBuilder stringBuilder = NativeStringUtility.createStringBuilder();
		boolean isWhiteSpace = false;
		for (int i = 0; i < data.length(); i++) {
			char character = NativeStringUtility.charAt(data, i);
			if (!NativeStringUtility.isWhiteSpace(character)) {
				stringBuilder.append(NativeStringUtility.charToString(character));
				isWhiteSpace = false;
			}
			else {
				if (!isWhiteSpace) {
					isWhiteSpace = true;
					stringBuilder.append(" ");
				}
			}
		}
		return NativeStringUtility.getStringFromBuilder(stringBuilder);
	}

	/**
	 * Uses the same key order as canonicalizeHeaders, so the list matches the header block.
	 * Example: Host and X-Amz-Date give "host;x-amz-date". The builder-length check puts a
	 * semicolon only between names.
	 */
	protected static String canonicalizeHeaderNames(SortedDictionaryCaseInsensitive sortedHeaders) {
		StringBuilder builder = NativeStringUtility.createStringBuilder();
		ArrayList headerNames = sortedHeaders.getKeys();
		for (int i = 0; i < headerNames.size(); i++) {
			String headerName = (String)headerNames.get(i);
			if (NativeStringUtility.getStringBuilderLength(builder) > 0) {
				builder.append(";");
			}
			builder.append(NativeStringUtility.toLowerInvariant(headerName));
		}
		return NativeStringUtility.getStringFromBuilder(builder);
	}

	/**
	 * Returns an empty list, never null, when query strings are off or there are no parameters.
	 * Names are ordered with NativeStringUtility.compare, and their values are taken as stored.
	 */
	protected static ArrayList getParametersToCanonicalize(AWSRequestAdapter request) {
		ArrayList parametersToCanonicalize = new ArrayList();
		HashMap queryParamsDict = request.getQueryParameters();
		if (request.getUseQueryString() && queryParamsDict != null && queryParamsDict.size() > 0) {
			ArrayList sortedQueryParamNames = NativeSortUtility.sortListCustom(NativeDictionaryUtility.getKeys(queryParamsDict), null, new CustomSortComparisonBlock() {
				public int invoke(Object left, Object right, ArrayList extra) {
					return NativeStringUtility.compare((String)left, (String)right);
				}			
			});
			for (int i = 0; i < sortedQueryParamNames.size(); i++) {
				String paramName = (String)sortedQueryParamNames.get(i);
				parametersToCanonicalize.add(new KeyValue(paramName, queryParamsDict.get(paramName)));
			}
		}
		return parametersToCanonicalize;
	}

	/**
	 * Pairs are joined with "&" in list order, and an empty or null value still yields "key=".
	 * Example: [(b,"1"),(a,"")] gives "b=1&a=".
	 */
	protected static String canonicalizeQueryParameters(ArrayList sortedQueryParameters, boolean uriEncodeParameters) {
		if (sortedQueryParameters == null) {
			return "";
		}
		StringBuilder canonicalQueryString = NativeStringUtility.createStringBuilder();
		for (int i = 0; i < sortedQueryParameters.size(); i++) {
			KeyValue entry = (KeyValue)sortedQueryParameters.get(i);
			String key = (String)entry.getKey();
			String value = (String)entry.getValue();
			if (NativeStringUtility.getStringBuilderLength(canonicalQueryString) > 0) {
				canonicalQueryString.append("&");
			}
			if (uriEncodeParameters) {
				canonicalQueryString.append(AWS4Signer.urlEncode(key, false));
				canonicalQueryString.append("=");
				if (!CPStringUtility.isNullOrEmpty(value)) {
					canonicalQueryString.append(AWS4Signer.urlEncode(value, false));
				}
			}
			else {
				canonicalQueryString.append(key);
				canonicalQueryString.append("=");
				if (!CPStringUtility.isNullOrEmpty(value)) {
					canonicalQueryString.append(AWS4Signer.urlEncode(value, false));
				}
			}
		}
		return NativeStringUtility.getStringFromBuilder(canonicalQueryString);
	}

	/**
	 * A missing body is treated as zero bytes, so the payload hash is the SHA-256 of empty input
	 * rather than an error.
	 */
	static byte[] getRequestPayloadBytes(AWSRequestAdapter request) {
		byte[] reqContent = request.getContent();
		if (reqContent != null) {
			return reqContent;
		}
		String content = "";
		return NativeStringUtility.uTF8EncodeString(content);
	}
	
	
	private static String validPathCharacters = "/:'()!*[]$";
	
	public static final String ValidUrlCharacters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.~";

	/**
	 * With path false, only unreserved letters, digits and "-_.~" stay literal. With path true,
	 * the extra characters in validPathCharacters also pass through.
	 */
	public static String urlEncode(String data, boolean path) {	
		return urlEncode3986(data, path);
	}
	/**
	 * Works on UTF-8 bytes, not chars. Example: a space becomes "%20", and "é" (bytes C3 A9)
	 * becomes "%C3%A9". Because the byte is compared as a char of 0 to 255, no high byte can match
	 * an unreserved ASCII character. A null input throws at data.length().
	 */
	private static String urlEncode3986(String data, boolean path) {
		StringBuilder encoded = NativeStringUtility.createStringBuilder(data.length() * 2);
		String unreservedChars = ValidUrlCharacters + (path ? validPathCharacters : "");
		byte[] utf8Data = NativeStringUtility.uTF8EncodeString(data);
		int utf8DataLen = NativeCoreUtility.getLength(utf8Data);
		for(int i = 0; i < utf8DataLen; i++) {
			byte b = NativeCoreUtility.getByte(utf8Data, i);
			// mask to an unsigned byte so multi-byte UTF-8 sequences encode as two hex digits
    		char symbol = (char)(b & 0xFF);
			if (NativeStringUtility.contains(unreservedChars, symbol)) {
				encoded.append(NativeStringUtility.charToString(symbol));
			} else {
				encoded.append("%");
				encoded.append(toHex2(symbol));
			}
		}
		return NativeStringUtility.getStringFromBuilder(encoded);
	}
	private static String toHex2(int symbol) {
		String hex = NativeStringUtility.toHex(symbol);

		// Pads single-digit hex so every escaped byte is exactly two uppercase digits, e.g. 10 becomes "0A".
		hex = hex.toUpperCase(java.util.Locale.ROOT);
		return (hex.length() == 1 ? "0" + hex : hex);
	}
	public static String[] splitResourcePathIntoSegments(String resourcePath, HashMap pathResources) {
		return NativeStringUtility.split(resourcePath, Slash);
	}
	/**
	 * Overwrites the caller's array in place with encoded segments before joining them with "/".
	 */
	public static String joinResourcePathSegments(String[] pathSegments, boolean path) { 
		for (int i = 0; i < pathSegments.length; i++)
			pathSegments[i] = AWS4Signer.urlEncode(pathSegments[i], path);
		return ArrayUtility.joinArray(pathSegments, Slash);
	}

}

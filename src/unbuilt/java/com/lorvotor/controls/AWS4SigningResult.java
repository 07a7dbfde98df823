/*
 * Holds the output of one signing: the access key, the credential scope, the signed-header list
 * and the raw signature bytes, plus the signing key and time. The signature is kept as bytes and
 * turned into lowercase hex only when it is read.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class AWS4SigningResult {

	private String _awsAccessKeyId;
	private Calendar _originalDateTime;
	private String _signedHeaders;
	private String _scope;
	private byte[] _signingKey;
	private byte[] _signature;

	public AWS4SigningResult(String awsAccessKeyId, Calendar signedAt, String signedHeaders, String scope, byte[] signingKey, byte[] signature) {
		_awsAccessKeyId = awsAccessKeyId;
		_originalDateTime = signedAt;
		_signedHeaders = signedHeaders;
		_scope = scope;
		_signingKey = signingKey;
		_signature = signature;
	}

	public String getAccessKeyId() {
		return _awsAccessKeyId;
	}

	public String getSignedHeaders() {
		return _signedHeaders;
	}
	public String getScope() {
		return _scope;
	}
	public String getSignature() {
		return NativeRequestUtility.utility().toHexString(_signature);
	}
	/**
	 * Example: "AWS4-HMAC-SHA256 Credential=KEY/scope, SignedHeaders=host;x-amz-date,
	 * Signature=<hex>". Each comma is followed by a space, and the access key is inserted as
	 * given.
	 */
	public String getForAuthorizationHeader() {
		StringBuilder authorizationHeader = NativeStringUtility.createStringBuilder();
		authorizationHeader.append(AWS4Signer.aWS4AlgorithmTag);
		authorizationHeader.append(" Credential=" + getAccessKeyId() + "/" + getScope() + ",");
		authorizationHeader.append(" SignedHeaders=" + getSignedHeaders() + ",");
		authorizationHeader.append(" Signature=" + getSignature());
		return NativeStringUtility.getStringFromBuilder(authorizationHeader);
	}


}

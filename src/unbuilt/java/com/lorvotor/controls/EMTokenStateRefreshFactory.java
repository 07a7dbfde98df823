/*
 * Creates refresh-token requests for token states and resolves OAuth keys for one context id.
 * Shared instances are found through CPContextManager under ContextManagerKey. A refresh request's
 * success block copies access_token and expiration_time from the JSON result into the token
 * state's token, then calls refreshSuccess and then the callback. Its error block calls
 * refreshError and then the callback.
 */
package com.lorvotor.controls;

public class EMTokenStateRefreshFactory implements IRequestFactory {

	public static EMTokenStateRefreshFactory instance() {
		return instance(null);
	}

	public static EMTokenStateRefreshFactory instance(String contextId) {
		// The cast throws ClassCastException if the object registered under ContextManagerKey is
		// of another type.
		return (EMTokenStateRefreshFactory) CPContextManager.resolveManager(contextId, ContextManagerKey);
	}

	public static final String ContextManagerKey = "EMTokenStateRefreshFactory";

	String _contextId;

	public EMTokenStateRefreshFactory(String contextId) {
		_contextId = contextId;
	}

	public String getContextId() {
		return _contextId;
	}

	@Override
	public IRequest createRefreshRequest(TokenState tokenState, OAuthProvider provider,
			final OAuthTokenStateCallback callback, boolean elevated) {
		final TokenState __closure_tokenState = tokenState;
		final OAuthTokenStateCallback __closure_callback = callback;

		EMTokenState emTokenState = (EMTokenState) tokenState;

		IRequest request = new LorvotorRefreshTokenRequest(provider.getContextId(),
				tokenState.getAdditionalIdentifier(), elevated, new RequestSuccessBlock() {
					@Override
					public void invoke(RequestBase request, Object result) {
						CPJSONObject response = (CPJSONObject) result;
						// A null result is ignored: the state is marked neither refreshed nor
						// failed, and the callback is not called. If a "content" object holds
						// access_token, that object is read instead, so
						// {"content":{"access_token":"t"}} yields t; otherwise the outer object is
						// used.
						if (response != null) {
							if (response.containsKey("content")) {
								CPJSONObject content = response.resolveJSONForKey("content");
								if (content.containsKey("access_token")) {
									response = content;
								}
							}

							if (response.containsKey("access_token")) {
								__closure_tokenState.getToken().setAccessToken(response.resolveStringForKey("access_token"));
							}

							if (response.containsKey("expiration_time")) {
								__closure_tokenState.getToken().setExpirationTime(response.resolveObjectForKey("expiration_time"));
							}

							// refreshSuccess runs even when neither key is present.
							__closure_tokenState.refreshSuccess();
							// The callback is skipped when it is the token state object itself, so
							// that object is not notified twice.
							if (__closure_callback != null && __closure_tokenState != __closure_callback) {
								__closure_callback.foundTokenState(__closure_tokenState);
							}
						}
					}
				}, new RequestErrorBlock() {
					@Override
					public void invoke(RequestBase request, CloudError error) {
						__closure_tokenState.refreshError(error);
						if (__closure_callback != null && __closure_tokenState != __closure_callback) {
							__closure_callback.tokenStateError(error);
						}
					}
				});
		return request;
	}

	@Override
	public OAuthKeys resolveKeys(CloudProviderType cloudProviderType) {
		if (RequestDelegateManager.utility(getContextId()).getOAuthDelegate() == null) {
			// Without an OAuth delegate for this context, keys with all five values null are
			// returned rather than null.
			return new OAuthKeys(null, null, null, null, null);
		} else {
			return RequestDelegateManager.utility(getContextId()).getOAuthDelegate().resolveKeys(cloudProviderType);
		}
	}
}

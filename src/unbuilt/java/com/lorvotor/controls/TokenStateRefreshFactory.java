/*
 * Request factory that builds refresh-token requests and resolves OAuth keys through the OAuth
 * delegate that RequestDelegateManager returns for a context id. The refresh request takes its
 * context id from the TokenState passed in, while resolveKeys uses this factory's own context id
 * field.
 */
package com.lorvotor.controls;

public class TokenStateRefreshFactory implements IRequestFactory {

    /**
     * Issues a refresh request with the given info.
     */
    public IRequest createRefreshRequest(TokenState reference, OAuthProvider provider, OAuthTokenStateCallback callback, boolean elevated) {
        return new OAuthRefreshTokenRequest("refresh", reference, provider, RequestDelegateManager.utility(reference.getContextId()).getOAuthDelegate(), callback);
    }

    private String _contextId;

    /**
     * Property Id String: 'contextId (String)'
     */
    public String setContextId(String value) {
        _contextId = value;
        return value;
    }

    /**
     * Property Id String: 'contextId (String)' - @internal
     */
    public String getContextId() {
        return _contextId;
    }

    public OAuthKeys resolveKeys(CloudProviderType cloudProviderType) {

        OAuthDelegate oauthDelegate = RequestDelegateManager.utility(getContextId()).getOAuthDelegate();

        // Without a delegate for this context no keys can be resolved, so null is returned instead
        // of dereferencing it.
        if (oauthDelegate == null) {
            return null;
        }

        return RequestDelegateManager.utility(getContextId()).getOAuthDelegate().resolveKeys(cloudProviderType);
    }
}

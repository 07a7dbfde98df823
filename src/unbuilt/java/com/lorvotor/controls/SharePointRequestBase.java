/*
 * Common base for SharePoint requests: it keeps a site path from which the default REST base URL
 * is formed, and it builds the SharePoint OAuth provider from a token. Subclasses either set the
 * site path or override resolveBaseURL. It also hands the token's additional identifier to
 * subclasses, which pass it to the objects they create.
 */
package com.lorvotor.controls;

public abstract class SharePointRequestBase extends OAuthRequestBase {

    private String _sitePath;

    public String setSitePath(String value) {
        _sitePath = value;
        return value;
    }

    public String getSitePath() {
        return _sitePath;
    }

    public SharePointRequestBase(String contextId, String key, TokenState token,
                                 RequestSuccessBlock success, RequestErrorBlock error) {
        super(contextId, key, token, success, error);
    }

    public SharePointRequestBase(String contextId, String key, TokenState token, RequestSuccessBlock success,
                                 RequestErrorBlock error, SessionRequestProgressUpdateBlock progress,
                                 SessionRequestFileDownloadedBlock downloaded) {
        super(contextId, key, token, success, error, progress, downloaded);
    }

    public String resolveBaseURL() {
        // Avoids a double slash: a site path "sites/a/" gives "sites/a/_api", and "sites/a" gives
        // "sites/a/_api".
        if (NativeStringUtility.endsWith(getSitePath(), "/")) {
            return getSitePath() + "_api";
        }

        return getSitePath() + "/_api";
    }

    /**
     * Delegates to the static factory so that a provider can also be built without a request
     * instance.
     */
    protected OAuthProvider resolveProvider(String contextId, TokenState token) {
        return createProvider(contextId, token);
    }

    protected String getAdditionalIdentifier() {
        // Returns null when there is no token state; search results use this value as their
        // provider id.
        return getTokenState() != null ? getTokenState().getAdditionalIdentifier() : null;
    }

    public static SharePointOAuthProvider createProvider(String contextId, TokenState token) {
        SharePointOAuthProvider provider = new SharePointOAuthProvider(contextId, token.getProviderKeys());

        if (token != null) {
            // The provider's endpoint is the token's "resource" value.
            provider.setEndpoint(token.getToken().resolveStringForKey("resource"));
        }

        return provider;
    }
}

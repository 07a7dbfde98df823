/*
 * Builds the admin-consent login request by reusing the OAuth login flow and overriding only its
 * base URL, action and query parameters. The provider fields it reads come from the OAuthProvider
 * passed to the constructor.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class AdminLoginRequest extends OAuthLoginRequest implements OAuthLoginWebRequestDelegate {
    public AdminLoginRequest(String key, Object webview, OAuthProvider authProvider,RequestSuccessBlock successAction, RequestErrorBlock errorAction) {
	    super(key, webview, authProvider, successAction, errorAction);
    }

    @Override
    public String resolveBaseURL() {
        // Casts the provider to MicrosoftOAuthProvider; any other provider type throws
        // ClassCastException.
        return ((MicrosoftOAuthProvider)getAuthProvider()).getAdminLoginUrl();
    }

    @Override
    public String resolveAction() {
        return "adminconsent";
    }

    @Override
    public HashMap resolveParams() {
        HashMap values = new HashMap();
        OAuthProvider provider = getAuthProvider();
        values.put("client_id", provider.getClientID());
        values.put("redirect_uri", provider.getRedirectURI());
        // A null state is left out, so the parameter map then has only client_id and redirect_uri.
        if (provider.getState() != null) values.put("state", provider.getState());
        return values;
    }
}

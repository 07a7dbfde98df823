/*
 * Runs the second leg of the OAuth 1.0 login: it trades the request token, its secret and the
 * verifier from the browser redirect for an access token. The caller must set the verifier,
 * request token and request secret before execute, because the Authorization header is built from
 * them. The form-encoded reply is parsed into a JSON object that holds the client credentials and
 * both token pairs, ready to become the token that later data requests sign with.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class AppFiguresGetAccessToken extends AppFiguresOAuthRequestBase
{
    private String _verifier;
    
    public String setVerifier(String value) { return _verifier = value; }
    public String getVerifier() { return _verifier; }

    public AppFiguresGetAccessToken(final String key, final OAuthProvider provider, final RequestSuccessBlock success, final RequestErrorBlock error)
    {
        super(key, provider, success, error);
    }

    public String resolveBaseURL()
    {
        return super.resolveBaseURL();
    }

    public String resolveAction()
    {
        return "/oauth/access_token";
    }

    public HashMap resolveAdditionalHeaderFields()
    {
        HashMap headers = (HashMap)super.resolveAdditionalHeaderFields();
        if (headers == null)
        {
            headers = new HashMap();
        }
        // Under PLAINTEXT the signature here is the client secret, "&", then the request secret.
        headers.put("Authorization", "OAuth oauth_signature_method=PLAINTEXT,oauth_verifier=" + getVerifier() + ",oauth_consumer_key=" + _provider.getClientID() +
                ",oauth_token=" + _requestToken + ",oauth_signature=" + _provider.getClientSecret() + "&" + _requestSecret);
        return headers;
    }

    public Object processStringResponse(final String response)
    {
        // These key names are the ones the data request base reads back from the token for its
        // header: client_id, client_secret, access_token and access_secret.
        CPJSONObject tokenItems = new CPJSONObject();
        tokenItems.setValueForKey("client_id", _provider.getClientID());
        tokenItems.setValueForKey("client_secret", _provider.getClientSecret());
        tokenItems.setValueForKey("request_token", _requestToken);
        tokenItems.setValueForKey("request_secret", _requestSecret);
        String[] responseParams = NativeStringUtility.split(response, "&");
        for (int i = 0; i < responseParams.length; i++)
        {
            if (NativeStringUtility.startsWith(responseParams[i], "oauth_token="))
            {
                _accessToken = NativeStringUtility.replace(responseParams[i], "oauth_token=", "");
                tokenItems.setValueForKey("access_token", _accessToken);
            }
            else
            {
                if (NativeStringUtility.startsWith(responseParams[i], "oauth_token_secret="))
                {
                    _accessSecret = NativeStringUtility.replace(responseParams[i], "oauth_token_secret=", "");
                    tokenItems.setValueForKey("access_secret", _accessSecret);
                }
            }
        }
        
        return tokenItems;
    }
}

/*
 * Runs the first leg of the OAuth 1.0 login: it asks for a request token and signs with PLAINTEXT
 * from the provider's client ID and secret. The form-encoded reply is split into the request token
 * and its secret, which are kept in the inherited fields. The request object itself is returned as
 * the result, so the success handler reads the pair through its getters.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class AppFiguresFetchRequestToken extends AppFiguresOAuthRequestBase
{
    public AppFiguresFetchRequestToken(final String key, final OAuthProvider provider, final RequestSuccessBlock success, final RequestErrorBlock error)
    {
        super(key, provider, success, error);
    }

    public String resolveBaseURL()
    {
        return super.resolveBaseURL();
    }

    public String resolveAction()
    {
        return "/oauth/request_token";
    }

    public HashMap resolveAdditionalHeaderFields()
    {
        HashMap headers = (HashMap)super.resolveAdditionalHeaderFields();
        if (headers == null)
        {
            headers = new HashMap();
        }
        // A PLAINTEXT signature is the consumer secret, "&", then the token secret, and no token
        // exists yet, so nothing follows the "&".
        headers.put("Authorization", "OAuth oauth_signature_method=PLAINTEXT,oauth_consumer_key=" + _provider.getClientID() + ",oauth_callback=http://www.oauth-callback.example," +
                "oauth_signature=" + _provider.getClientSecret() + "&");
        return headers;
    }

    public Object processStringResponse(final String response)
    {
        // The response is form-encoded: oauth_token=...&oauth_token_secret=...
        String[] responseParams = NativeStringUtility.split(response, "&");
        // Example: "oauth_token_secret=abc" fails the first test because its twelfth character is
        // "_", so it reaches the secret branch. Other keys are ignored, and a missing key leaves
        // its field unchanged.
        for (int i = 0; i < responseParams.length; i++)
        {
            if (NativeStringUtility.startsWith(responseParams[i], "oauth_token="))
            {
                _requestToken = NativeStringUtility.replace(responseParams[i], "oauth_token=", "");
            }
            else
            {
                if (NativeStringUtility.startsWith(responseParams[i], "oauth_token_secret="))
                {
                    _requestSecret = NativeStringUtility.replace(responseParams[i], "oauth_token_secret=", "");
                }
            }
        }
        
        return this;
    }

    public void error(CloudError error)
    {
        super.error(error);
    }

}

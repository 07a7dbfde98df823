/*
 * Abstract base for signed data requests. Subclasses inherit a GET to the API base URL that
 * expects JSON, with an OAuth Authorization header built from four values in the stored token.
 * Subclasses supply the action path and may override the response type and how the reply is
 * processed.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public abstract class AppFiguresRequestBase extends SessionRequestBase    
{
    protected TokenObject _token;
    public AppFiguresRequestBase(final String key, final TokenObject token, final RequestSuccessBlock successHandler, final RequestErrorBlock errorHandler)
    {
        super(key, successHandler, errorHandler);
        _token = token;
    }

    public String resolveBaseURL()
    {
        return "https://api.appfigures.com/v2";
    }

    public HashMap resolveAdditionalHeaderFields()
    {
        HashMap headers = (HashMap)super.resolveAdditionalHeaderFields();
        if (headers == null)
        {
            headers = new HashMap();
        }
        // In PLAINTEXT form the signature is client_secret, "&", then access_secret, so the token
        // must hold client_id, client_secret, access_token and access_secret, as built by the
        // access-token exchange.
        headers.put("Authorization", "OAuth oauth_signature_method=PLAINTEXT,oauth_consumer_key=" + _token.resolveStringForKey("client_id") + ",oauth_token=" + _token.resolveStringForKey("access_token") + "," +
                "oauth_signature=" + _token.resolveStringForKey("client_secret") + "&" + _token.resolveStringForKey("access_secret"));
        return headers;
    }

    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.GET;
    }

    public SessionResponseType resolveResponseType()
    {
        return SessionResponseType.JSON;
    }

    public Object processJSONResponse(final CPJSONObject response)
    {
        return response;
    }
}

/*
 * Shared base for the OAuth handshake requests. It holds the provider and the two token pairs that
 * pass from the request-token fetch to the access-token exchange and the login flow. Requests go
 * to the API base URL and by default expect a plain string reply, returned unchanged for
 * subclasses to parse.
 */
package com.lorvotor.controls;

public class AppFiguresOAuthRequestBase extends SessionRequestBase
{
    protected OAuthProvider _provider;
    /**
     * The request pair comes from the first leg and feeds the second, while the access pair is
     * filled in by the second.
     */
    protected String _requestToken;
    protected String _requestSecret;
    protected String _accessToken;
    protected String _accessSecret;
    
    public AppFiguresOAuthRequestBase(String key, final OAuthProvider provider, final RequestSuccessBlock invokeSuccess, final RequestErrorBlock invokeFailure)
    {
        super(key, invokeSuccess, invokeFailure);
        _provider = provider;
    }

    public OAuthProvider getAuthProvider() { return _provider; }
    
    public String setRequestToken(String value) { return _requestToken = value; }
    public String getRequestToken() { return _requestToken; }
    public String setRequestSecret(String value) { return _requestSecret = value; }
    public String getRequestSecret() { return _requestSecret; }
    public String setAccessToken(String value) { return _accessToken = value; }
    public String getAccessToken() { return _accessToken; }
    public String setAccessSecret(String value) { return _accessSecret = value; }
    public String getAccessSecret() { return _accessSecret; }

    public String resolveBaseURL()
    {
        return "https://api.appfigures.com/v2";
    }

    public String resolveAction()
    {
        return "";
    }

    public SessionResponseType resolveResponseType()
    {
        return SessionResponseType.STRING;
    }

    public Object processStringResponse(final String response)
    {
        return response;
    }
}

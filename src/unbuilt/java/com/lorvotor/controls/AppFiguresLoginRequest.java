/*
 * Drives the whole login. If no request token is set, execute fetches one first and then opens the
 * authorize page in the supplied browser, with oauth_token added to the parameters.
 * checkURLForAccessCode looks at a URL the browser reached. When that URL matches the redirect URI
 * and carries a verifier, it starts the access-token exchange, and the JSON result is wrapped in a
 * TokenObject and handed to the success handler. Each sub-request is held in a field while it
 * runs, so a repeated call doesn't start a second one.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class AppFiguresLoginRequest extends AppFiguresOAuthRequestBase implements OAuthLoginWebRequestDelegate
{
    private Object _browser;
    private boolean _useNativeBrowser;
    private String _hintEmail;
    /**
     * Non-null while the access-token exchange is running; it is cleared when the exchange
     * finishes or fails.
     */
    AppFiguresGetAccessToken _getTokenRequest;
    /**
     * Cleared only on failure, so after a successful fetch retrieveFetchToken does nothing on
     * later calls.
     */
    AppFiguresFetchRequestToken _getFetchToken;
    
    public boolean setUseNativeBrowser(boolean value) { return _useNativeBrowser = value; }
    public boolean getUseNativeBrowser() { return _useNativeBrowser; }

    public AppFiguresLoginRequest(final String key, final Object webview, final OAuthProvider provider, final RequestSuccessBlock success, final RequestErrorBlock error)
    {
        super(key, provider, success, error);
        _browser = webview;
        _provider = provider;
    }

    public AppFiguresLoginRequest(final String key, final Object webview, final String hintEmail, final OAuthProvider provider, final RequestSuccessBlock success, final RequestErrorBlock error)
    {
        super(key, provider, success, error);
        _browser = webview;
        _provider = provider;
        _hintEmail = hintEmail;
    }

    public String resolveBaseURL()
    {
        return _provider.getAuthURL();
    }

    public String resolveAction()
    {
        return "";
    }

    /**
     * The sub-request is fed from the fields rather than from the token and secret arguments, and
     * nothing happens while an earlier exchange is still pending.
     */
    private void proccessVerifierCode(final String requestToken, final String requestSecret, final String verifierCode)
    {
        if (_getTokenRequest == null)
        {
            _getTokenRequest = new AppFiguresGetAccessToken("GetToken", _provider, new RequestSuccessBlock()
                    {
                        public void invoke(RequestBase r, Object o)
                        {
                            foundToken((AppFiguresGetAccessToken)r, (CPJSONObject)o);
                        }
                    }, new RequestErrorBlock()
                    {
                        public void invoke(RequestBase r, CloudError error)
                        {
                            _getTokenRequest = null;
                            AppFiguresLoginRequest.this.error(error);
                        }
                    });
            ((AppFiguresGetAccessToken)_getTokenRequest).setVerifier(verifierCode);
            ((AppFiguresGetAccessToken)_getTokenRequest).setRequestToken(_requestToken);
            ((AppFiguresGetAccessToken)_getTokenRequest).setRequestSecret(_requestSecret);
            ((AppFiguresGetAccessToken)_getTokenRequest).execute();
        }
    }

    private void retrieveFetchToken()
    {
        if (_getFetchToken == null)
        {
            _getFetchToken = new AppFiguresFetchRequestToken("GetToken", _provider, new RequestSuccessBlock()
                    {
                        public void invoke(RequestBase r, Object o)
                        {
                            // The success result is the fetch request itself, so the token pair is
                            // read from its getters before the browser is opened.
                            _requestToken = ((AppFiguresFetchRequestToken)o).getRequestToken();
                            _requestSecret = ((AppFiguresFetchRequestToken)o).getRequestSecret();
                            login();
                        }
                    }, new RequestErrorBlock()
                    {
                        public void invoke(RequestBase r, CloudError error)
                        {
                            _getFetchToken = null;
                            AppFiguresLoginRequest.this.error(error);
                        }
                    });
            _getFetchToken.execute();
        }
    }

    /**
     * Clearing the field first lets a later verifier start a fresh exchange.
     */
    public void foundToken(AppFiguresGetAccessToken request, CPJSONObject response)
    {
        _getTokenRequest = null;
        TokenObject token = createToken(response);
        successWithToken(token);
    }

    public void successWithToken(TokenObject token)
    {
        super.success((Object)token);
    }

    protected TokenObject createToken(final CPJSONObject json)
    {
        return new TokenObject(json);
    }

    public boolean checkURLForAccessCode(String requestUrl, String redirectUri)
    {
        if (requestUrl != null)
        {
            if (redirectUri == null)
                redirectUri = _provider.getRedirectURI();
        
            // Only URLs containing the redirect URI count here. Decoding happens before the
            // verifier test so an encoded "verifier=" is still found, and any other redirect is
            // reported as an error with the URL as its message.
            if (NativeStringUtility.contains(requestUrl, redirectUri))
            {
                requestUrl = NativeRequestUtility.utility().uRLDecodeString(requestUrl);
                if (NativeStringUtility.contains(requestUrl, "verifier="))
                {
                    HashMap qd = CPStringUtility.getQueryParametersDictionary(requestUrl);
                    // Example: "...?oauth_token=t&oauth_verifier=v" yields "v".
                    String verifierCode = (String)qd.get("oauth_verifier");
                    proccessVerifierCode(_requestToken, _requestSecret, verifierCode);
                    return true;
                }
            
                CloudError error = new CloudError();
                error.setErrorMessage(requestUrl);
                error(error);
                return true;
            }
            else if (NativeStringUtility.contains(requestUrl, "error="))
            {
                CloudError error = new CloudError();
                error.setErrorMessage(requestUrl);
                error(error);
                return true;
            }
        }
    
        return false;
    }

    private void login()
    {
        SessionTask task = createSession();
        // The session's web request is loaded into the stored browser, and this object is passed
        // along as the login delegate.
        NativeRequestUtility.utility().loadURLInBrowser(task.request.webRequest, _browser, this);
    }

    /**
     * Restarts the authorize step with the current request token instead of fetching a new one.
     */
    public void logoutFinished()
    {
        login();
    }

    public void execute()
    {
        if (_requestToken == null)
        {
            retrieveFetchToken();
        }
        else
        {
            login();
        }
    }

    @Override
    public void failedToNavigate(boolean isRecoverable) {
    }

    /**
     * Adds the request token, which stays null until the fetch leg succeeds.
     */
    public HashMap resolveParams()
    {
        HashMap values = super.resolveParams();
        values.put("oauth_token", _requestToken);
        return values;
    }

    public boolean shouldUseNativeBrowser()
    {
        return getUseNativeBrowser();
    }

    public Object processStringResponse(final String response)
    {
        return super.processStringResponse(response);
    }

    public void error(CloudError error)
    {
        super.error(error);
    }
}

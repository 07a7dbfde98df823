/*
 * Fetches a Box file's metadata with GET files/{path} and JSON parsing, without following
 * redirects. It returns the shared link's download_url.
 */
package com.lorvotor.controls;

public class BoxDownloadLinkRequest extends BoxRequestBase
{
    public BoxDownloadLinkRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("Box_DownloadLink", token, success, error);
    }

    private String _path;
    public String setPath(String value)
    {
        _path = value;
        return value;
    }
    public String getPath()
    {
        return _path;
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.GET;
    }

    @Override
    public String resolveAction()
    {
        return "files/" + getPath();
    }

    @Override
    public SessionResponseType resolveResponseType()
    {
        return SessionResponseType.JSON;
    }

    @Override
    public boolean resolveAllowAutoRedirect()
    {
        return false;
    }

    @Override
    public Object processJSONResponse(CPJSONObject response)
    {
        CPJSONObject sharedLinkObj;
        sharedLinkObj = response.resolveJSONForKey("shared_link");
        // A response without shared_link yields null instead of a URL.
        if (sharedLinkObj != null)
        {
            return sharedLinkObj.resolveStringForKey("download_url");
        }
        return null;
    }
}

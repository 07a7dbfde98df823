/*
 * Fetches a Box file's content with GET files/{path}/content and passes the given download link in
 * a "BoxApi" header. Both the task and the response are DATA, so the body comes back in memory as
 * bytes, which processDataResponse returns unchanged.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class BoxDownloadFileFromLinkRequest extends BoxRequestBase
{
    public BoxDownloadFileFromLinkRequest(String path, String downloadLink, TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("Box_DownloadFile", token, success, error);
        _path = path;
        _downloadLink = downloadLink;
    }

    String _path;
    String _downloadLink;

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.GET;
    }

    @Override
    public SessionTaskType resolveTaskType()
    {
        return SessionTaskType.DATA;
    }

    @Override
    public SessionResponseType resolveResponseType()
    {
        return SessionResponseType.DATA;
    }

    @Override
    public String resolveAction()
    {
        return "files/" + _path + "/content";
    }

    @Override
    public HashMap resolveAdditionalHeaderFields()
    {
        HashMap additionalHeaders;
        additionalHeaders = new HashMap();
        // The link goes into the header exactly as passed to the constructor.
        additionalHeaders.put("BoxApi", _downloadLink);
        return additionalHeaders;
    }

    @Override
    public Object processDataResponse(byte[] response)
    {
        return response;
    }

    @Override
    public void error(CloudError message)
    {
        // This only forwards to the base error handling.
        super.error(message);
    }
}

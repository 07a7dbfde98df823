/*
 * Ends a Box chunked upload session by sending DELETE for files/upload_sessions/{sessionId}, with
 * the session id fixed at construction.
 */
package com.lorvotor.controls;

public class BoxCancelFileUploadRequest extends BoxRequestBase
{
    public BoxCancelFileUploadRequest(String sessionId, TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("BoxCancelFileUpload", token, success, error);
        _sessionId = sessionId;
    }

    String _sessionId;

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.DELETE;
    }

    @Override
    public String resolveBaseURL()
    {
        // The base URL is overridden because upload session endpoints are on the upload host.
        return "https://upload.box.com/api/2.0/";
    }

    @Override
    public String resolveAction()
    {
        return "files/upload_sessions/" + _sessionId;
    }
}

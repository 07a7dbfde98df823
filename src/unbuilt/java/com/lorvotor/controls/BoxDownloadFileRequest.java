/*
 * Downloads a Box file's content from files/{path}/content, either into memory or as a download
 * task. The progress and downloaded blocks are handed to the base for that task.
 */
package com.lorvotor.controls;

public class BoxDownloadFileRequest extends BoxRequestBase
{
    public BoxDownloadFileRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error,
        SessionRequestProgressUpdateBlock progress, SessionRequestFileDownloadedBlock downloaded)
    {
        super("Box_DownloadFile", token, success, error, progress, downloaded);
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

    private boolean _getFileData;
    public boolean setGetFileData(boolean value)
    {
        _getFileData = value;
        return value;
    }
    public boolean getGetFileData()
    {
        return _getFileData;
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.GET;
    }

    @Override
    public SessionTaskType resolveTaskType()
    {
        // With getFileData true, the task and response are DATA and processDataResponse returns
        // the bytes. Otherwise a DOWNLOAD task is used with the base's response type.
        return getGetFileData() ? SessionTaskType.DATA : SessionTaskType.DOWNLOAD;
    }

    @Override
    public SessionResponseType resolveResponseType()
    {
        return (getGetFileData() ? SessionResponseType.DATA : super.resolveResponseType());
    }

    @Override
    public String resolveAction()
    {
        return "files/" + getPath() + "/content";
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

/*
 * Opens a Box chunked upload session by POSTing JSON to the upload host. It covers either a new
 * file in a folder or, when a file id is set, a new version of an existing file. The raw response
 * JSON is returned to the caller, who presumably takes the session details from it.
 */
package com.lorvotor.controls;

public class BoxCreateUploadSessionRequest extends BoxRequestBase
{
    public BoxCreateUploadSessionRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("Box_CreateUploadSession", token, success, error);
    }

    private String _fileName;
    public String setFileName(String value)
    {
        _fileName = value;
        return value;
    }
    public String getFileName()
    {
        return _fileName;
    }

    private String _folderId;
    public String setFolderId(String value)
    {
        _folderId = value;
        return value;
    }
    public String getFolderId()
    {
        return _folderId;
    }

    private String _fileId;
    public String setFileId(String value)
    {
        _fileId = value;
        return value;
    }
    public String getFileId()
    {
        return _fileId;
    }

    /**
     * The size is held as an int, so it is limited to the int range.
     */
    private int _fileSize;
    public int setFileSize(int value)
    {
        _fileSize = value;
        return value;
    }
    public int getFileSize()
    {
        return _fileSize;
    }

    @Override
    public String resolveBaseURL()
    {
        return "https://upload.box.com/api/2.0/";
    }

    @Override
    public String resolveAction()
    {
        // a new version of an existing file, or a new file
        return getFileId() != null ? "files/" + getFileId() + "/upload_sessions" : "files/upload_sessions";
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }

    @Override
    public SessionContentType resolveContentType()
    {
       return SessionContentType.JSON;
    }
    @Override
    public String resolvePostContent()
    {
        CPJSONObject content;
        content = new CPJSONObject();
        // folder_id and file_name are written only when set, but file_size is always written, with
        // 0 if it was never set. For example, file id "9" with only size 500 gives action
        // files/9/upload_sessions and a body holding just file_size 500.
        if (getFolderId() != null)
        {
            content.setValueForKey("folder_id", getFolderId());
        }
        if (getFileName() != null)
        {
            content.setValueForKey("file_name", getFileName());
        }

        content.setValueForKey("file_size", getFileSize());

        return content.convertToString();
    }

    @Override
    public Object processJSONResponse(CPJSONObject response)
    {
        return response;
    }
}

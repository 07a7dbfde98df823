/*
 * Copies a Box file or folder with a POST. The path is folders/{id}/copy or files/{id}/copy,
 * chosen by the inherited isFolder flag and built with the file id.
 */
package com.lorvotor.controls;

// POST/files/{id}/copy
public class BoxCopyFileRequest extends BoxFileRequest
{
    public BoxCopyFileRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("Box_CopyFile", token, success, error);
    }

    @Override
    public String resolveAction()
    {
        return (isFolder ? "folders" : "files") + "/" + getFileId() + "/copy";
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }
}

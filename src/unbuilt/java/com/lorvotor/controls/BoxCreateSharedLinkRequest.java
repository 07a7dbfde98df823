/*
 * Sets a shared link on a Box file or folder with a PUT that asks only for the shared_link field
 * back. The response JSON is returned as is.
 */
package com.lorvotor.controls;

public class BoxCreateSharedLinkRequest extends BoxRequestBase
{
    public BoxCreateSharedLinkRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("Box_CreateSharedLink", token, success, error);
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

    private String _accessType;
    public String setAccessType(String value)
    {
        _accessType = value;
        return value;
    }
    public String getAccessType()
    {
        return _accessType;
    }

    private boolean _isFolder;
    public boolean setIsFolder(boolean value)
    {
        _isFolder = value;
        return value;
    }
    public boolean getIsFolder()
    {
        return _isFolder;
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.PUT;
    }

    @Override
    public String resolveAction()
    {
        // isFolder defaults to false, which selects files/. For example, with isFolder true and id
        // "42" the action is folders/42?fields=shared_link.
        return (getIsFolder() ? "folders/" : "files/") + getFileId() + "?fields=shared_link";
    }

    @Override
    public String resolvePostContent()
    {
        // The access type is inserted verbatim. For example, "open" yields {"shared_link":
        // {"access": "open"}}.
        return "{\"shared_link\": {\"access\": \"" + getAccessType() + "\"}}";
    }

    @Override
    public Object processJSONResponse(CPJSONObject response)
    {
        return response;
    }
}

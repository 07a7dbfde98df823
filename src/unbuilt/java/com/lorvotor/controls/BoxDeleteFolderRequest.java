/*
 * Deletes a Box folder by sending DELETE for folders/{folderId}, with a recursive parameter that
 * controls whether the folder's contents may be removed along with it.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class BoxDeleteFolderRequest extends BoxRequestBase
{
    public BoxDeleteFolderRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("Box_DeleteFolder", token, success, error);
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

    private boolean _recursive;
    public boolean setRecursive(boolean value)
    {
        _recursive = value;
        return value;
    }
    public boolean getRecursive()
    {
        return _recursive;
    }

    @Override
    public String resolveAction()
    {
        return "folders/" + getFolderId();
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.DELETE;
    }

    @Override
    public HashMap resolveParams()
    {
        HashMap params;
        params = new HashMap();
        // This parameter is always sent as the string "true" or "false". Because the flag defaults
        // to false, a delete without setRecursive(true) sends recursive=false.
        params.put("recursive", getRecursive() ? "true" : "false");
        return params;
    }
}

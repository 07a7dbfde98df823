/*
 * Creates a Box folder by POSTing the name and parent id set on the request to folders. The
 * returned JSON is wrapped as a BoxFile tied to the token state's additional identifier.
 */
package com.lorvotor.controls;

public class BoxCreateFolderRequest extends BoxRequestBase
{
    public BoxCreateFolderRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("Box_CreateFolder", token, success, error);
    }

    private String _name;
    public String setName(String value)
    {
        _name = value;
        return value;
    }
    public String getName()
    {
        return _name;
    }

    // Box Item ID
    private String _parentId;
    public String setParentId(String value)
    {
        _parentId = value;
        return value;
    }
    public String getParentId()
    {
        return _parentId;
    }

    @Override
    public String resolveAction()
    {
        return "folders";
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }

    @Override
    public String resolvePostContent()
    {
        // The parent id is nested in its own object. For example, name "Reports" under parent
        // "123" gives {"parent":{"id":"123"},"name":"Reports"}, though key order depends on
        // CPJSONObject.
        CPJSONObject attributes;
        attributes = new CPJSONObject();

        CPJSONObject parentAttributes;
        parentAttributes = new CPJSONObject();
        parentAttributes.setValueForKey("id", getParentId());

        attributes.setJSONForKey("parent", parentAttributes);
        attributes.setValueForKey("name", getName());

        return attributes.convertToString();
    }

    @Override
    public Object processJSONResponse(CPJSONObject response)
    {
        return new BoxFile(response, getTokenState().getAdditionalIdentifier());
    }
}

/*
 * Grants a user the editor role on a Box item by POSTing to collaborations, and returns the
 * response JSON unchanged.
 */
package com.lorvotor.controls;

public class BoxCreateCollaborationRequest extends BoxRequestBase
{
    private String itemId;
    private String type;
    private String userId;
    public BoxCreateCollaborationRequest(String itemId, String type, String userId, TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("CreateCollaboration", token, success, error);
        this.itemId = itemId;
        this.type = type;
        this.userId = userId;
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }

    @Override
    public String resolveAction()
    {
        return "collaborations";
    }

    @Override
    public String resolvePostContent()
    {
        // The body is built by string concatenation, so userId, type and itemId go in verbatim.
        // For example, type "folder" and itemId "7" give "item": {"type": "folder", "id": "7"}.
        return "{\"accessible_by\": {\"type\": \"user\", \"id\": \"" + userId + "\"}, \"role\": \"editor\", \"item\": {\"type\": \"" + type + "\", \"id\": \"" + itemId + "\"}}";
    }

    @Override
    public Object processJSONResponse(CPJSONObject response)
    {
        return response;
    }

}

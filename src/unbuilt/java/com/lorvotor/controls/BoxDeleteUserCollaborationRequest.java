/*
 * Removes a Box collaboration by sending DELETE for collaborations/{collaborationId}, with the id
 * fixed at construction.
 */
package com.lorvotor.controls;

public class BoxDeleteUserCollaborationRequest extends BoxRequestBase
{
    private String collaborationId;
    public BoxDeleteUserCollaborationRequest(String collaborationId, TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("BoxDeleteUserCollaborationRequest", token, success, error);
        this.collaborationId = collaborationId;
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.DELETE;
    }

    @Override
    public String resolveAction()
    {
        return "collaborations/" + collaborationId;
    }
}

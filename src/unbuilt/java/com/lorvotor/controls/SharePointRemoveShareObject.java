/*
 * Builds a POST request to the item URL derived from the stored path identifier plus a fixed
 * action, with a verbose-OData JSON body naming one user by login name. The base receives the key
 * "SharePointRemoveShareObject", and each resolve method supplies one part of the request: method,
 * headers, URL, body or response type. Set the login name before resolvePostContent runs, because
 * the body reads it only at that point.
 */
package com.lorvotor.controls;

import java.util.HashMap;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Request that resets one user's sharing on an item through UpdateDocumentSharingInfo.
 */
public class SharePointRemoveShareObject extends SharePointRequestBase {

    /**
     * Set only by the constructor and read by resolveBaseURL; it has no setter, unlike the login
     * name.
     */
    private String pathIdentifier;

    private String _loginName;

    public String setLoginName(String value) {
        _loginName = value;
        return value;
    }

    public String getLoginName() {
        return _loginName;
    }

    private int _role;

    public int setRole(int value) {
        _role = value;
        return value;
    }

    public int getRole() {
        return _role;
    }

    public SharePointRemoveShareObject(String contextId, String pathIdentifier, TokenState token, RequestSuccessBlock success, RequestErrorBlock error) {
        super(contextId, "SharePointRemoveShareObject", token, success, error);
        this.pathIdentifier = pathIdentifier;
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }

    public HashMap resolveAdditionalHeaderFields() {
        HashMap header = new HashMap();
        header.put("Accept", "application/json;odata=verbose");
        header.put("Content-Type", "application/json;odata=verbose");
        return header;
    }

    public String resolveBaseURL() {
        return SharePointFile.getItemByIdUrl(pathIdentifier);
    }

    /**
     * The action is fixed and does not depend on the path identifier.
     */
    public String resolveAction() {
        return "/UpdateDocumentSharingInfo";
    }

    /**
     * Only the login name comes from the fields. Role is always written as 0 here, so the value
     * set through setRole never reaches the request.
     */
    public String resolvePostContent() {
        // A null login name makes escapeJson return null, which concatenation writes as the text
        // null inside quotes.
        return "{\"userRoleAssignments\":[{\"UserId\":\"" +
                StringEscapeUtils.escapeJson(getLoginName()) + "\",\"Role\":0}],\"validateExistingPermissions\":false,\"additiveMode\":false,\"sendServerManagedNotification\":false,\"customMessage\":null,\"includeAnonymousLinksInNotification\":false,\"propagateAcl\":true}";
    }

    public SessionResponseType resolveResponseType() {
        return SessionResponseType.STRING;
    }

    public void error(CloudError message) {
        super.error(message);
    }
}

/*
 * Builds a POST request that sends share-link settings to the ShareLink action of one list item,
 * naming a single invitee to remove from that link. The constructor stores only the path
 * identifier. The base URL and both action query parameters (list id and list item id) are derived
 * from it through SharePointFile helpers. Every other field is filled by its setter and read only
 * when resolvePostContent builds the body, so the setters must run before the body is resolved.
 * The response is handed back as a plain string.
 */
package com.lorvotor.controls;

import java.util.HashMap;

import org.apache.commons.text.StringEscapeUtils;

public class SharePointRemoveShareLinkObject extends SharePointRequestBase {

    /**
     * Sole input to resolveBaseURL and resolveAction; set by the constructor.
     */
    private String _pathIdentifier;

    /**
     * Like every setter here, it returns the value it was given, so a call can also be used as an
     * expression.
     */
    public String setPathIdentifier(String value) {
        _pathIdentifier = value;
        return value;
    }

    public String getPathIdentifier() {
        return _pathIdentifier;
    }

    /**
     * Written into the body as a quoted string, so a value of 2 is sent as "2".
     */
    private int _linkKind;

    public int setLinkKind(int value) {
        _linkKind = value;
        return value;
    }

    public int getLinkKind() {
        return _linkKind;
    }

    /**
     * Also sent quoted, like linkKind.
     */
    private int _role;

    public int setRole(int value) {
        _role = value;
        return value;
    }

    public int getRole() {
        return _role;
    }

    private String _shareId;

    public String setShareId(String value) {
        _shareId = value;
        return value;
    }

    public String getShareId() {
        return _shareId;
    }

    /**
     * Sent quoted as the invitee's id, while principalType further down is sent as a bare number.
     */
    private int _id;

    public int setId(int value) {
        _id = value;
        return value;
    }

    public int getId() {
        return _id;
    }

    private String _loginName;

    public String setLoginName(String value) {
        _loginName = value;
        return value;
    }

    public String getLoginName() {
        return _loginName;
    }

    private String _name;

    public String setName(String value) {
        _name = value;
        return value;
    }

    public String getName() {
        return _name;
    }

    private boolean _isExternal;

    public boolean setIsExternal(boolean value) {
        _isExternal = value;
        return value;
    }

    public boolean getIsExternal() {
        return _isExternal;
    }

    private int _principalType;

    public int setPrincipalType(int value) {
        _principalType = value;
        return value;
    }

    public int getPrincipalType() {
        return _principalType;
    }

    private String _email;

    public String setEmail(String value) {
        _email = value;
        return value;
    }

    public String getEmail() {
        return _email;
    }

    public SharePointRemoveShareLinkObject(String contextId, String pathIdentifier, TokenState token,
                                           RequestSuccessBlock success, RequestErrorBlock error) {
        // The key passed to the base is "SharePointRemoveShareObject", not the class name.
        super(contextId, "SharePointRemoveShareObject", token, success, error);
        setPathIdentifier(pathIdentifier);
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }

    /**
     * Both headers use verbose OData JSON, which is the shape the hand-built body follows.
     */
    public HashMap resolveAdditionalHeaderFields() {
        HashMap header = new HashMap();
        header.put("Accept", "application/json;odata=verbose");
        header.put("Content-Type", "application/json;odata=verbose");
        return header;
    }

    /**
     * Overrides the site-path based URL from SharePointRequestBase, so this request never reads
     * the site path.
     */
    public String resolveBaseURL() {
        return SharePointFile.getItemByIdUrl(getPathIdentifier());
    }

    public String resolveAction() {
        // Both query parameters are parsed from the same path identifier, so the list id and the
        // item id always refer to that one item.
        return "/ShareLink?@a1=" + SharePointFile.extractListId(getPathIdentifier()) + "&@a2=" + SharePointFile.extractListItemId(getPathIdentifier());
    }

    /**
     * The body is built by joining strings, and the string values are escaped for JSON. A null
     * string field is written as the text null inside quotes, and
     * isExternal is sent as the quoted text "true" or "false".
     */
    public String resolvePostContent() {
        // Expiration is a literal null and the email body is an empty string; inviteesToRemove
        // always holds exactly one entry built from the current field values, with principalType
        // unquoted.
        return "{\"request\":{\"createLink\":true,\"settings\":{\"linkKind\":\"" + getLinkKind() + "\",\"expiration\":null,\"role\":\"" + getRole() + "\",\"restrictShareMembership\":true,\"shareId\":\"" + StringEscapeUtils.escapeJson(getShareId()) + "\",\"inviteesToRemove\":{\"results\":[{\"id\":\"" + getId() + "\",\"loginName\":\"" + StringEscapeUtils.escapeJson(getLoginName()) + "\",\"name\":\"" + StringEscapeUtils.escapeJson(getName()) + "\",\"isExternal\":\"" + getIsExternal() + "\",\"principalType\":" + getPrincipalType() + ",\"email\":\"" + StringEscapeUtils.escapeJson(getEmail()) + "\"}]}},\"emailData\":{\"body\":\"\"}}}";
    }

    /**
     * The STRING response type means this class does not parse the reply as JSON.
     */
    public SessionResponseType resolveResponseType() {
        return SessionResponseType.STRING;
    }

    public void error(CloudError message) {
        super.error(message);
    }
}

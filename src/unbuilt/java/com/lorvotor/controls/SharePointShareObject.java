/*
 * Builds a POST request to the ShareObject action of one list item that shares the item with a
 * single user and asks for an email to be sent. The path identifier and the user are set only by
 * the constructor, because their setters are private. The base URL comes from the path identifier,
 * and the body is assembled from the user's account name. The parsed JSON reply is returned
 * unchanged.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class SharePointShareObject extends SharePointRequestBase {

    private String _pathIdentifier;

    private String setPathIdentifier(String value) {
        _pathIdentifier = value;
        return value;
    }

    public String getPathIdentifier() {
        return _pathIdentifier;
    }

    private SharePointUser _sharePointUser;

    private SharePointUser setSharePointUser(SharePointUser value) {
        _sharePointUser = value;
        return value;
    }

    public SharePointUser getSharePointUser() {
        return _sharePointUser;
    }

    public SharePointShareObject(String contextId, String pathIdentifier, SharePointUser sharePointUser,
                                 TokenState token, RequestSuccessBlock success, RequestErrorBlock error) {
        super(contextId, "SharePointShareObject", token, success, error);
        setPathIdentifier(pathIdentifier);
        setSharePointUser(sharePointUser);
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }

    public HashMap resolveAdditionalHeaderFields() {
        HashMap header = new HashMap();
        header.put("Accept", "application/json");

        return header;
    }

    public String resolveBaseURL() {
        return SharePointFile.getItemByIdUrl(getPathIdentifier());
    }

    public String resolveAction() {
        return "/ShareObject";
    }

    public String resolvePostContent() {
        CPJSONObject json = new CPJSONObject();
        // The user's email is used when it is non-empty; otherwise the UserPrincipalName value is
        // used. An empty email therefore falls back to the principal name.
        String account = !CPStringUtility.isNullOrEmpty(getSharePointUser().getEmail()) ? getSharePointUser().getEmail() : getSharePointUser().resolveStringForKey("UserPrincipalName");
        // peoplePickerInput is a string value that holds JSON array text. The same account is
        // placed in Key, DisplayText, Description and the EntityData identity fields of its single
        // entry.
        json.setValueForKey("peoplePickerInput",
                "[{\"Key\":\"" + account + "\",\"DisplayText\":\"" + account + "\",\"IsResolved\":true," +
                        "\"Description\":\"" + account + "\",\"EntityType\":\"\"," +
                        "\"EntityData\":{\"SPUserID\":\"" + account + "\",\"Email\":\"" + account + "\",\"IsBlocked\":\"False\",\"PrincipalType\":\"UNVALIDATED_EMAIL_ADDRESS\",\"AccountName\":\"" + account + "\",\"SIPAddress\":\"" + account + "\",\"IsBlockedOnODB\":\"False\"}," +
                        "\"MultipleMatches\":[],\"ProviderName\":\"\",\"ProviderDisplayName\":\"\"}]");
        // The role is sent as this fixed string in every request.
        json.setValueForKey("roleValue", "role:1073741827");

        // An email with an empty body is requested, no anonymous link is included, and permissions
        // propagate with simplified roles.
        json.setValueForKey("sendEmail", true);
        json.setValueForKey("emailBody", "");
        json.setValueForKey("includeAnonymousLinkInEmail", false);
        json.setValueForKey("propagateAcl", true);
        json.setValueForKey("useSimplifiedRoles", true);

        return json.convertToString();
    }

    /**
     * No mapping is applied; the caller receives the parsed reply object itself.
     */
    public Object processJSONResponse(CPJSONObject response) {
        return response;
    }

    public void error(CloudError message) {
        super.error(message);
    }
}

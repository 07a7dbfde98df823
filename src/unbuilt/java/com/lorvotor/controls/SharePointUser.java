package com.lorvotor.controls;

/**
 * A sharepoint specific user which represents a user in sharepoint
 */
public class SharePointUser extends BackingStoreObjectBase
{
    /**
     * Fields are read on demand from the backing JSON; a missing key yields whatever
     * resolveStringForKey returns for absent keys.
     */
    public SharePointUser(CPJSONObject jsonObject) {
        super(jsonObject);
    }
    public String getLoginName() {
        return resolveStringForKey("LoginName");
    }
    public String getEmail() {
        return resolveStringForKey("Email");
    }
    public String getTitle() {
        return resolveStringForKey("Title");
    }
}

package com.lorvotor.controls;

import java.util.HashMap;

/**
 * This links an account id to a resource id. It can be built from JSON and written back with the
 * same two keys.
 */
public class WindowsAuthAssignment {

    /**
     * Property Id String: 'accountId (String)' - @internal
     */
    public String setAccountId(String value) {
        _accountId = value;
        return value;
    }

    /**
     * Property Id String: 'accountId (String)' - @internal
     */
    public String getAccountId() {
        return _accountId;
    }

    /**
     * Property Id String: 'resourceId (String)' - @internal
     */
    public String setResourceId(String value) {
        _resourceId = value;
        return value;
    }

    /**
     * Property Id String: 'resourceId (String)' - @internal
     */
    public String getResourceId() {
        return _resourceId;
    }

    public WindowsAuthAssignment() {}

    public WindowsAuthAssignment(CPJSONObject json) {
        setAccountId(json.resolveStringForKey("accountId"));
        setResourceId(json.resolveStringForKey("resourceId"));
    }

    private String _accountId;

    private String _resourceId;

    /**
     * A helper method for converting the object into a json map.
     */
    public HashMap toJson() {
        // Null ids are passed to setValueForKey as they are.
        CPJSONObject json = new CPJSONObject();
        json.setValueForKey("accountId", getAccountId());
        json.setValueForKey("resourceId", getResourceId());
        return json.getJSONObject();
    }
}

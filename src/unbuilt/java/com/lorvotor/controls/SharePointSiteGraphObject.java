/*
 * Wraps a JSON site object and exposes its webUrl value.
 */
package com.lorvotor.controls;

public class SharePointSiteGraphObject extends BackingStoreObjectBase {

    public SharePointSiteGraphObject(CPJSONObject json) {
        super(json);
    }

    public String getWebUrl() {
        return resolveStringForKey("webUrl");
    }
}

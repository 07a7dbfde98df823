/*
 * Holds a subsite record in an activity-tracking backing store, keeping title, resource and
 * secondaryResource as keys in its JSON rather than in fields. The two protected factory methods
 * let the base class create new instances either from an identifier alone or from JSON. Both
 * constructors pass null as the first base argument.
 */
package com.lorvotor.controls;

public class SharePointSubsite extends ActivityTrackingBackingStore {

    public SharePointSubsite(CPJSONObject json) {
        super(null, json);
    }

    public SharePointSubsite() {
        super(null, null);
    }

    protected ActivityTrackingBackingStore createNewBackingStoreObjectWithId(String identifier) {
        // The new instance starts with no JSON and carries only the identifier.
        SharePointSubsite subSite = new SharePointSubsite();
        subSite.setIdentifier(identifier);
        return subSite;
    }

    protected ActivityTrackingBackingStore createNewBackingStoreObject(CPJSONObject json) {
        return new SharePointSubsite(json);
    }

    /**
     * Each setter writes into the backing JSON and returns the value it was given.
     */
    public String setTitle(String value) {
        this.setValueForKey("title", value);
        return value;
    }

    public String getTitle() {
        return resolveStringForKey("title");
    }

    public String setResource(String value) {
        this.setValueForKey("resource", value);
        return value;
    }

    public String getResource() {
        return resolveStringForKey("resource");
    }

    public String setSecondaryResource(String value) {
        this.setValueForKey("secondaryResource", value);
        return value;
    }

    public String getSecondaryResource() {
        return resolveStringForKey("secondaryResource");
    }
}

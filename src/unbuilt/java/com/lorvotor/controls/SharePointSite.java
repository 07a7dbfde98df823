/*
 * Represents a SharePoint site as a read-only, folder-like cloud entry built from a JSON object.
 * Copy, delete and move are disabled, it is not a valid destination, and it has no MIME type,
 * author or embed, download or open URLs. The name comes from Title and the path from Url. The
 * modified date is parsed lazily and cached on the first call.
 */
package com.lorvotor.controls;

public class SharePointSite extends SharePointCloudFileBase {

    public SharePointSite(CPJSONObject json, String providerId) {
        super(json, providerId);
    }

    public String getSectionKey() {
        return "aSite";
    }

    public String getOriginalType() {
        return "Site";
    }

    /**
     * The reported type is folder while the original type stays "Site", so it can be browsed like
     * a folder but grouped under its own section key.
     */
    public String getType() {
        return "aFolder";
    }

    public boolean getIsFolder() {
        return true;
    }

    public boolean getCopyEnabled() {
        return false;
    }

    public boolean getDeleteEnabled() {
        return false;
    }

    public boolean getMoveEnabled() {
        return false;
    }

    /**
     * Search results fill Title by copying their Name for this reason.
     */
    public String getName() {
        return resolveStringForKey("Title");
    }

    public String getPathIdentifier() {
        return resolveStringForKey("Url");
    }

    public long getSize() {
        return 0;
    }

    public CPDateTime getModifiedDate() {
        // The flag is set before parsing, so a missing LastModifiedTime leaves the date null and
        // is never retried.
        if (!_mdateChecked) {
            _mdateChecked = true;
            String lastModifiedTime = resolveStringForKey("LastModifiedTime");

            if (lastModifiedTime != null) {
                // The timestamp is parsed as UTC with seven fractional-second digits.
                _mDate = CPDateTime.createFromUTCTimeString(lastModifiedTime, DateUtility.getRFC3339FormatStringWithtMillisecondsDigits(7));
            }
        }

        return _mDate;
    }
    /**
     * Cache for getModifiedDate, valid once _mdateChecked is true.
     */
    CPDateTime _mDate;

    boolean _mdateChecked;

    public String getMimeType() {
        return null;
    }

    public boolean getIsInTrash() {
        return false;
    }

    public String getAuthor() {
        return null;
    }

    public String getProviderOwnerName() {
        return resolveStringForKey("ProviderOwnerName");
    }

    public String getProviderOwnerGivenName() {
        return resolveStringForKey("ProviderOwnerGivenName");
    }

    public String getProviderOwnerEmail() {
        return resolveStringForKey("ProviderOwnerEmail");
    }

    public String getEmbedUrl() {
        return null;
    }

    public String getDownloadUrl() {
        return null;
    }

    public String getOpenUrl() {
        return null;
    }

    public boolean isValidDestination() {
        return false;
    }

    public CloudProviderType getProviderType() {
        return CloudProviderType.SHARE_POINT;
    }
}

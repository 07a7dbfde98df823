package com.lorvotor.controls;

/**
 * {@link com.lorvotor.controls.CloudFilePermissions} for SPCloudFiles backed by a SharePoint permission bit mask, queried by {@link com.lorvotor.controls.PermissionKind}
 */
public class SPPermissions extends CloudFilePermissions
{
    /**
     * The high 32 bits of the permission mask
     * @type {number}
     */
    private int _high;

    /**
     * The low 32 bits of the permission mask
     * @type {number}
     */
    private int _low;

    /**
     * Share is allowed with either manage-permissions or edit-list-items rights.
     */
    public boolean getShare()
    {
        return this.has(PermissionKind.MANAGE_PERMISSIONS) || this.has(PermissionKind.EDIT_LIST_ITEMS);
    }

    public boolean getView()
    {
        return this.has(PermissionKind.VIEW_LIST_ITEMS);
    }

    public boolean getEdit()
    {
        return this.has(PermissionKind.EDIT_LIST_ITEMS);
    }

    public SPPermissions(int high, int low)
    {
        this._high = high;
        this._low = low;
    }

    /**
     * Checks one permission kind against the 64-bit mask stored as two ints. A value of n tests
     * bit n-1, so values 1 to 32 fall in _low and 33 to 64 fall in _high; anything else is false.
     * For example, value 33 tests bit 0 of _high.
     */
    public boolean has(PermissionKind permission)
    {
        if (permission == PermissionKind.EMPTY_MASK)
            return true;

        if (permission == PermissionKind.FULL_MASK)
            return (this._high & 0x7FFF) == 0x7FFF && this._low == 0xFFFF;

        int p = permission.getValue();
        p--; // permissions are 1-based while the bits are 0-based

        int r = 1;

        if (p >= 0 && p < 32)
        {
            r = r << (p);
            return 0 != (this._low & r);
        }
        else if  (p >= 32 && p < 64)
        {
            r = r << (p - 32);
            return 0 != (this._high & r);
        }

        return false;
    }
}

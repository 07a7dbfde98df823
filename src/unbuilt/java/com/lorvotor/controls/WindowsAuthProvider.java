/*
 * Windows authentication provider whose data lives in entries set through setValueForKey:
 * accounts, assignments and data sources are kept under the keys accounts, assignments and
 * rvDataSources. Both constructors set the provider type to WINDOWS and the type entry to
 * typeName.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class WindowsAuthProvider extends ProviderBase {

    /**
     * Seeds each list key with an empty list, so a new provider has all three entries present.
     */
    public WindowsAuthProvider() {
        setProvider(CloudProviderType.WINDOWS);
        setValueForKey("type", typeName);
        setValueForKey("accounts", new ArrayList<WindowsAuthAccount>());
        setValueForKey("assignments", new ArrayList<WindowsAuthAssignment>());
        setValueForKey("rvDataSources", new ArrayList<>());
    }

    /**
     * Property Id String: 'accounts (ArrayList<WindowsAuthAccount>)', - @internal
     */
    public ArrayList setAccounts(ArrayList value) {
        setValueForKey("accounts", value);
        return value;
    }

    /**
     * Property Id String: 'accounts (ArrayList<WindowsAuthAccount>)' - @internal
     */
    public ArrayList getAccounts() {
        return resolveListForKey("accounts");
    }

    /**
     * Property Id String: 'assignments (ArrayList<WindowsAuthAssignment>)', - @internal
     */
    public ArrayList setAssignments(ArrayList value) {
        setValueForKey("assignments", value);
        return value;
    }

    /**
     * Property Id String: 'assignments (ArrayList<WindowsAuthAssignment>)' - @internal
     */
    public ArrayList getAssignments() {
        return resolveListForKey("assignments");
    }

    /**
     * Property Id String: 'dataSources (ArrayList<CloudResourceViewDataSource>), - @internal
     */
    @SuppressWarnings("unchecked")
    public ArrayList setDataSources(ArrayList value) {
        // A null value is passed to markPropertyAsDeleted before it is stored, so clearing data
        // sources differs from setting an empty list, which skips that call.
        if (value == null) {
            markPropertyAsDeleted("rvDataSources");
        }

        setValueForKey("rvDataSources", value);
        return value;
    }

    /**
     * Property Id String: 'dataSources (ArrayList<CloudResourceViewDataSource>)' - @internal
     */
    public ArrayList getDataSources() {
        return resolveListForKey("rvDataSources");
    }

    static public String typeName = "WindowsAuth";

    /**
     * Copies the three lists from json after the base constructor runs. It then reapplies the
     * WINDOWS provider and the type entry, so these hold whatever json contained.
     */
    public WindowsAuthProvider(CPJSONObject json) {
        super(json);
        setProvider(CloudProviderType.WINDOWS);
        setValueForKey("type", typeName);
        setValueForKey("accounts", json.resolveListForKey("accounts"));
        setValueForKey("assignments", json.resolveListForKey("assignments"));
        setValueForKey("rvDataSources", json.resolveListForKey("rvDataSources"));
    }
}

package com.lorvotor.controls;

/**
 * This holds one account's id, name, domain, user name and password. It can be filled from JSON
 * keyed by those same names.
 */
public class WindowsAuthAccount {

    public WindowsAuthAccount() {}

    /**
     * Property Id String: 'id (String)' - @internal
     */
    public String setId(String value) {
        _id = value;
        return value;
    }

    /**
     * Property Id String: 'id (String)' - @internal
     */
    public String getId() {
        return _id;
    }

    /**
     * Property Id String: 'name (String)' - @internal
     */
    public String setName(String value) {
        _name = value;
        return value;
    }

    /**
     * Property Id String: 'name (String)' - @internal
     */
    public String getName() {
        return _name;
    }

    /**
     * Property Id String: 'domain (String)' - @internal
     */
    public String setDomain(String value) {
        _domain = value;
        return value;
    }

    /**
     * Property Id String: 'domain (String)' - @internal
     */
    public String getDomain() {
        return _domain;
    }

    /**
     * Property Id String: 'userName (String)' - @internal
     */
    public String setUserName(String value) {
        _userName = value;
        return value;
    }

    /**
     * Property Id String: 'userName (String)' - @internal
     */
    public String getUserName() {
        return _userName;
    }

    /**
     * Property Id String: 'password (String)' - @internal
     */
    public String setPassword(String value) {
        _password = value;
        return value;
    }

    /**
     * Property Id String: 'password (String)' - @internal
     */
    public String getPassword() {
        return _password;
    }

    /**
     * Each field is read by name. A key missing from the JSON is left to whatever
     * resolveStringForKey returns for it.
     */
    public WindowsAuthAccount(CPJSONObject json) {
        setId(json.resolveStringForKey("id"));
        setName(json.resolveStringForKey("name"));
        setDomain(json.resolveStringForKey("domain"));
        setUserName(json.resolveStringForKey("userName"));
        setPassword(json.resolveStringForKey("password"));
    }

    private String _id;

    private String _name;

    private String _domain;

    private String _userName;

    private String _password;
}

/*
 * Maps Box user JSON to account info, reading the display name from "name", the email from "login"
 * and the user id from "id".
 */
package com.lorvotor.controls;

public class BoxAccountUserInfo extends CloudAccountUserInfo
{
    public BoxAccountUserInfo(CPJSONObject json)
    {
        super(json);
    }

    @Override
    public String getDisplayName()
    {
        return resolveStringForKey("name");
    }

    @Override
    public String getEmail()
    {
        return resolveStringForKey("login");
    }

    @Override
    public String getUserId()
    {
        return resolveStringForKey("id");
    }
}

/*
 * Account user info over a JSON object: the display name comes from its "name" string and the user
 * id from its "id" string.
 */
package com.lorvotor.controls;

public class FacebookAccountUserInfo extends CloudAccountUserInfo
{
	public FacebookAccountUserInfo(CPJSONObject json)
	{
		super(json);
	}
	
	@Override
	public String getDisplayName()
	{
		return resolveStringForKey("name");
	}
	
	@Override
	public String getUserId()
	{
		return resolveStringForKey("id");
	}
}

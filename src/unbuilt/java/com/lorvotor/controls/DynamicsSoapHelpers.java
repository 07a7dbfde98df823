/*
 * Maps a CRM base URL to the region value used in the token request's AppliesTo address.
 */
package com.lorvotor.controls;

public class DynamicsSoapHelpers
{
	/**
	 * Checks substrings in a fixed order and returns the first match; for example,
	 * "crm5.dynamics.com" gives "crmapac:dynamics.com". A null base or no match gives
	 * "crmna:dynamics.com".
	 */
	public static String getOnlineUrn(String crmBase)
	{
		if(crmBase != null)
		{
			if (NativeStringUtility.contains(crmBase, "crm2.dynamics.com"))
			{
				return "crmsam:dynamics.com";
			}
			if (NativeStringUtility.contains(crmBase, "crm4.dynamics.com"))
			{
				return "crmemea:dynamics.com";
			}
			if (NativeStringUtility.contains(crmBase, "crm5.dynamics.com"))
			{
				return "crmapac:dynamics.com";
			}
			if (NativeStringUtility.contains(crmBase, "crm6.dynamics.com"))
			{
				return "crmoce:dynamics.com";
			}
			if (NativeStringUtility.contains(crmBase, "crm7.dynamics.com"))
			{
				return "crmjpn:dynamics.com";
			}
			if (NativeStringUtility.contains(crmBase, "crm9.dynamics.com"))
			{
				return "crmgcc:dynamics.com";
			}
		}
		return "crmna:dynamics.com";
	}
}

/*
 * Supplies the provider's fixed settings: the authorize and access-token URLs, an empty logout URL
 * and the APP_FIGURES provider type, with the keys passed to the parent.
 */
package com.lorvotor.controls;

public class AppFiguresOAuthProvider extends OAuthProvider
{
    public AppFiguresOAuthProvider(String contextId, final OAuthKeys keys)
    {
        super(contextId, keys);
    }

    public AppFiguresOAuthProvider(final OAuthKeys keys)
    {
        super(keys);
    }

    public String getAuthURL()
    {
        return "https://api.appfigures.com/v2/oauth/authorize";
    }

    public String getTokenURL()
    {
        return "https://api.appfigures.com/v2/oauth/access_token";
    }
    
    /**
     * Static so it can be read without an instance; getLogoutUrl only forwards it.
     */
    public static String getProviderLogoutUrl()
    {
        return "";
    }
    
    public String getLogoutUrl()
    {
        return getProviderLogoutUrl();
    }
    
    public CloudProviderType getCloudProvider() { return CloudProviderType.APP_FIGURES; }

}

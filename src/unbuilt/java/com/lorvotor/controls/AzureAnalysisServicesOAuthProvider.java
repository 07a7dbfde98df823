/*
 * Configures OAuth for Azure Analysis Services. It builds a tenant-specific authorization base
 * URL, adds the resource and a prompt parameter to the access-code request, and reports its cloud
 * type and resource to the OAuthProvider base. A static helper pulls the account's user id out of
 * stored provider JSON.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class AzureAnalysisServicesOAuthProvider extends OAuthProvider
{
    public AzureAnalysisServicesOAuthProvider(String contextId, OAuthKeys keys, String resource, String tenantId)
    {
        super(contextId, keys);
        _resource = resource;
        _tenantId = tenantId;
    }

    public AzureAnalysisServicesOAuthProvider(OAuthKeys keys, String resource, String tenantId)
    {
        // Callers without a context id get null passed to the base constructor.
        this(null, keys, resource, tenantId);
    }

    private String _resource;
    private String _tenantId;

    @Override
    public String getAuthURL()
    {
        return "https://login.windows.net/" + _tenantId + "/oauth2/";
    }

    @Override
    public CloudProviderType getCloudProvider()
    {
        return CloudProviderType.AZURE_ANALYSIS_SERVICES;
    }

    @Override
    public void addAdditionalAccessCodeParams(HashMap json)
    {
        json.put("resource", _resource);
        json.put("prompt", "refresh_session");
    }

    public static String accountId(String providerJson)
    {
        CPJSONObject cpjson;
        cpjson = CPJSONObject.createFromString(providerJson);

        // Returns null when the JSON can't be parsed or the loaded token state has no user info.
        // Otherwise it returns that info's user id.
        if (cpjson == null)
            return null;

        TokenState ts;
        ts = TokenState.loadFromJSON(cpjson);

        if (ts.getUserInfo() == null)
            return null;

        return ts.getUserInfo().getUserId();
    }

    @Override
    public String getResource()
    {
        return _resource;
    }
}

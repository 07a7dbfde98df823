/*
 * Maps CloudProviderType values to and from integer codes, string keys and display titles, chooses
 * the account-info class and capability flags for each type, and caches one CloudFileManager per
 * provider identifier for each context. The static lookups are chains of identity comparisons, and
 * several of them treat GOOGLE with GOOGLE_PROVIDER, and MICROSOFT with MICROSOFT_PROVIDER, as one
 * family. The only shared state is the per-context instance returned by manager(contextId), whose
 * lazily created map holds file managers keyed by provider identifier.
 * resolveFileManagerForProvider reads that map and, on a miss, calls createFileManagerForProvider,
 * which builds a manager and writes it back through setFileManagerForProvider. contextReset drops
 * the map, so the next lookup builds fresh managers.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class CloudProviderTypeUtility implements IContextualManager
{
    /**
     * Registry key under which the per-context instance is stored in CPContextManager;
     * manager(contextId) looks it up with this exact string.
     */
    public static final String ContextManagerKey = "CloudProviderTypeUtility";
    /**
     * Returns the instance that CPContextManager holds for contextId under ContextManagerKey, cast
     * to this class, so the file-manager cache is scoped per context rather than global.
     */
    public static CloudProviderTypeUtility manager(String contextId)
    {
        return (CloudProviderTypeUtility)(CPContextManager.resolveManager(contextId, CloudProviderTypeUtility.ContextManagerKey));
    }
    
    /**
     * Context this instance belongs to, set once by the constructor and passed to every file
     * manager that resolveProvider creates.
     */
    String _contextId;
    public String getContextId()
    {
        return _contextId;
    }
    
    /**
     * Raw map from provider identifier to CloudFileManager. It is created on first use by
     * resolveProvider or setFileManagerForProvider, and contextReset sets it back to null.
     */
    private HashMap _fileProviderManagers;
    
    /**
     * Empties and discards the cache, so managers built before the reset are no longer returned
     * and the next resolveProvider call builds new ones.
     */
    public void contextReset()
    {
            if (_fileProviderManagers != null)
            {
                _fileProviderManagers.clear();
                _fileProviderManagers = null;
            }
    
    }
    
    /**
     * Nothing is released when the context is removed; the cache is only cleared by contextReset.
     */
    public void contextRemoved()
    {
    }
    
    /**
     * Starts with no cache; the map is allocated only when the first file manager is resolved or
     * stored.
     */
    public CloudProviderTypeUtility(String contextId_local)
    {
        _contextId = contextId_local;
    }






    /**
     * Returns the integer code for a type, with one branch per constant. Codes 7, 26 and 33 are
     * never produced, and a type without a branch, or null, gives -1. Each code returned here is
     * mapped back to the same constant by convertIntToType; for example SHARE_POINT becomes 5, and
     * 5 becomes SHARE_POINT again.
     */
    public static int convertTypeToInt(CloudProviderType type) 
    {
        if (type == CloudProviderType.NOT_SET)
        {
            return 0;
        }
        else if (type == CloudProviderType.MICROSOFT)
        {
            return 1;
        }
        else if (type == CloudProviderType.GOOGLE)
        {
            return 2;
        }
        else if (type == CloudProviderType.BOX)
        {
            return 3;
        }
        else if (type == CloudProviderType.DROPBOX)
        {
            return 4;
        }
        else if (type == CloudProviderType.SHARE_POINT)
        {
            return 5;
        }
        else if (type == CloudProviderType.LORVOTOR)
        {
            return 6;
        }
        else if (type == CloudProviderType.MICROSOFT_PROVIDER)
        {
            // The numbering skips 7 here: MICROSOFT_PROVIDER is 8, and nothing maps to 7 in either
            // direction.
            return 8;
        }
        else if (type == CloudProviderType.GOOGLE_PROVIDER)
        {
            return 9;
        }
        else if (type == CloudProviderType.FACEBOOK)
        {
            return 10;
        }
        else if (type == CloudProviderType.REPORT_PLUS)
        {
            return 11;
        }
        else if (type == CloudProviderType.WINDOWS)
        {
            return 12;
        }
        else if (type == CloudProviderType.SALES_FORCE)
        {
            return 13;
        }
        else if (type == CloudProviderType.LOCAL)
        {
            return 14;
        }
        else if (type == CloudProviderType.APP_FIGURES)
        {
            return 15;
        }
        else if (type == CloudProviderType.REST_API)
        {
            return 16;
        }
        else if (type == CloudProviderType.DEMO)
        {
            return 17;
        }
        else if (type == CloudProviderType.BIG_QUERY)
        {
            return 18;
        }
        else if (type == CloudProviderType.DATA_DOT_WORLD)
        {
            return 19;
        }
        else if (type == CloudProviderType.TEST)
        {
            return 20;
        }
        else if (type == CloudProviderType.AZURE_ANALYSIS_SERVICES)
        {
            return 21;
        }
        else if (type == CloudProviderType.APPLE)
        {
            return 22;
        }
        else if (type == CloudProviderType.HUB_SPOT)
        {
            return 23;
        }
        else if (type == CloudProviderType.QUICK_BOOKS)
        {
            return 24;
        }
        else if (type == CloudProviderType.MARKETO)
        {
            return 25;
        }
        else if (type == CloudProviderType.GOOGLE_ADS)
        {
            // The numbering skips 26, so GOOGLE_ADS is 27.
            return 27;
        }
        else if (type == CloudProviderType.INSTAGRAM)
        {
            return 28;
        }
        else if (type == CloudProviderType.LINKED_IN)
        {
            return 29;
        }
        else if (type == CloudProviderType.TWITTER)
        {
            return 30;
        }
        else if (type == CloudProviderType.SALES_FORCE_MARKETING_CLOUD)
        {
            return 31;
        }
        else if (type == CloudProviderType.GOOGLE_SEARCH)
        {
            return 32;
        }
        else if (type == CloudProviderType.GOOGLE_ANALYTICS4)
        {
            // The numbering skips 33, so GOOGLE_ANALYTICS4 is 34.
            return 34;
        }
        else if (type == CloudProviderType.LINKED_IN_ORGANIC)
        {
            return 35;
        }
        else if (type == CloudProviderType.FACEBOOK_ORGANIC)
        {
            return 36;
        }
        else if (type == CloudProviderType.MICROSOFT_ENTRA_ID)
        {
            return 37;
        }
        // Types with no branch here, such as APP_FIGURES, still get a code above; only an
        // unmatched value or null reaches this -1.
        return -1;
    }

    /**
     * Inverse of convertTypeToInt over the codes it produces. Any other number, including -1 and
     * the unused codes 7, 26 and 33, falls through to NOT_SET. For example, convertIntToType(7)
     * returns NOT_SET, the same result as convertIntToType(0).
     */
    public static CloudProviderType convertIntToType(int type) 
    {
        if (type == 0)
        {
            return CloudProviderType.NOT_SET;
        }
        else if (type == 1)
        {
            return CloudProviderType.MICROSOFT;
        }
        else if (type == 2)
        {
            return CloudProviderType.GOOGLE;
        }
        else if (type == 3)
        {
            return CloudProviderType.BOX;
        }
        else if (type == 4)
        {
            return CloudProviderType.DROPBOX;
        }
        else if (type == 5)
        {
            return CloudProviderType.SHARE_POINT;
        }
        else if (type == 6)
        {
            return CloudProviderType.LORVOTOR;
        }
        else if (type == 8)
        {
            return CloudProviderType.MICROSOFT_PROVIDER;
        }
        else if (type == 9)
        {
            return CloudProviderType.GOOGLE_PROVIDER;
        }
        else if (type == 10)
        {
            return CloudProviderType.FACEBOOK;
        }
        else if (type == 11)
        {
            return CloudProviderType.REPORT_PLUS;
        }
        else if (type == 12)
        {
            return CloudProviderType.WINDOWS;
        }
        else if (type == 13)
        {
            return CloudProviderType.SALES_FORCE;
        }
        else if (type == 14)
        {
            return CloudProviderType.LOCAL;
        }
        else if (type == 15)
        {
            return CloudProviderType.APP_FIGURES;
        }
        else if (type == 16)
        {
            return CloudProviderType.REST_API;
        }
        else if (type == 17)
        {
            return CloudProviderType.DEMO;
        }
        else if (type == 18)
        {
            return CloudProviderType.BIG_QUERY;
        }
        else if (type == 19)
        {
            return CloudProviderType.DATA_DOT_WORLD;
        }
        else if (type == 20)
        {
            return CloudProviderType.TEST;
        }
        else if (type == 21)
        {
            return CloudProviderType.AZURE_ANALYSIS_SERVICES;
        }
        else if (type == 22)
        {
            return CloudProviderType.APPLE;
        }
        else if (type == 23)
        {
            return CloudProviderType.HUB_SPOT;
        }
        else if (type == 24)
        {
            return CloudProviderType.QUICK_BOOKS;
        }
        else if (type == 25)
        {
            return CloudProviderType.MARKETO;
        }
        else if (type == 27)
        {
            return CloudProviderType.GOOGLE_ADS;
        }
        else if (type == 28)
        {
            return CloudProviderType.INSTAGRAM;
        }
        else if (type == 29)
        {
            return CloudProviderType.LINKED_IN;
        }
        else if (type == 30)
        {
            return CloudProviderType.TWITTER;
        }
        else if (type == 31)
        {
            return CloudProviderType.SALES_FORCE_MARKETING_CLOUD;
        }
        else if (type == 32)
        {
            return CloudProviderType.GOOGLE_SEARCH;
        }
        else if (type == 34)
        {
            return CloudProviderType.GOOGLE_ANALYTICS4;
        }
        else if (type == 35)
        {
            return CloudProviderType.LINKED_IN_ORGANIC;
        }
        else if (type == 36)
        {
            return CloudProviderType.FACEBOOK_ORGANIC;
        }
        else if (type == 37)
        {
            return CloudProviderType.MICROSOFT_ENTRA_ID;
        }
        // Unknown codes become NOT_SET here, whereas convertStringToType falls back to LORVOTOR
        // for an unknown string.
        return CloudProviderType.NOT_SET;
    }

    /**
     * Builds a display title for a type. The two Google constants share one title, and so do the
     * two Microsoft constants. NOT_SET, APP_FIGURES, REST_API, DEMO, HUB_SPOT and FACEBOOK_ORGANIC
     * have no branch and return an empty string.
     */
    public static String convertTypeToTitle(CloudProviderType type)
    {
        // Starts empty so that any type without a branch below returns an empty string rather than
        // null.
        String providerName = "";
        if (type == CloudProviderType.MICROSOFT || type == CloudProviderType.MICROSOFT_PROVIDER)
        {
            providerName = "Microsoft";
        }
        else if (type == CloudProviderType.GOOGLE || type == CloudProviderType.GOOGLE_PROVIDER)
        {
            providerName = "Google";
        }
        else if (type == CloudProviderType.BOX)
        {
            providerName = "Box";
        }
        else if (type == CloudProviderType.DROPBOX)
        {
            providerName = "Dropbox";
        }
        else if (type == CloudProviderType.SHARE_POINT)
        {
            providerName = "SharePoint";
        }
        else if (type == CloudProviderType.LORVOTOR)
        {
            providerName = "Lorvotor";
        }
        else if (type == CloudProviderType.FACEBOOK)
        {
            providerName = "Facebook";
        }
        else if (type == CloudProviderType.REPORT_PLUS)
        {
            providerName = "Report Plus";
        }
        else if (type == CloudProviderType.WINDOWS)
        {
            providerName = "Windows";
        }
        else if (type == CloudProviderType.SALES_FORCE)
        {
            providerName = "Salesforce";
        }
        else if (type == CloudProviderType.LOCAL)
        {
            providerName = "Local";
        }
        else if (type == CloudProviderType.BIG_QUERY)
        {
            providerName = "BigQuery";
        }
        else if (type == CloudProviderType.DATA_DOT_WORLD)
        {
            providerName = "data.world";
        }
        else if (type == CloudProviderType.TEST)
        {
            providerName = "Test";
        }
        else if (type == CloudProviderType.AZURE_ANALYSIS_SERVICES)
        {
            providerName = "Microsoft Azure Analysis Services";
        }
        else if (type == CloudProviderType.APPLE)
        {
            providerName = "Apple";
        }
        else if (type == CloudProviderType.QUICK_BOOKS)
        {
            providerName = "QuickBooks Online";
        }
        else if (type == CloudProviderType.MARKETO)
        {
            providerName = "Marketo";
        }
        else if (type == CloudProviderType.GOOGLE_ADS)
        {
            providerName = "Google Ads";
        }
        else if (type == CloudProviderType.INSTAGRAM)
        {
            providerName = "Instagram";
        }
        else if (type == CloudProviderType.LINKED_IN)
        {
            // The title for LINKED_IN is "LinkedIn Ads" while LINKED_IN_ORGANIC gets plain
            // "LinkedIn", which is also LINKED_IN's key in convertTypeToString. A title passed to
            // convertStringToType can therefore come back as a different type.
            providerName = "LinkedIn Ads";
        }
        else if (type == CloudProviderType.TWITTER)
        {
            providerName = "Twitter";
        }
        else if (type == CloudProviderType.SALES_FORCE_MARKETING_CLOUD)
        {
            providerName = "Salesforce Marketing Cloud";
        }
        else if (type == CloudProviderType.GOOGLE_SEARCH)
        {
            providerName = "Google Search";
        }
        else if (type == CloudProviderType.GOOGLE_ANALYTICS4)
        {
            providerName = "Google Analytics 4";
        }
        else if (type == CloudProviderType.LINKED_IN_ORGANIC)
        {
            providerName = "LinkedIn";
        }
        else if (type == CloudProviderType.MICROSOFT_ENTRA_ID)
        {
            providerName = "Microsoft Entra ID";
        }
        return providerName;
    }

    /**
     * For the Google and Microsoft families it returns a fixed storage-product title in place of
     * the company name. Every other type gets the same result as convertTypeToTitle, including an
     * empty string for types without a title.
     */
    public static String convertTypeToContentProviderTitle(CloudProviderType type)
    {
        if (type == CloudProviderType.MICROSOFT || type == CloudProviderType.MICROSOFT_PROVIDER)
        {
            return "OneDrive";
        }
        else if (type == CloudProviderType.GOOGLE || type == CloudProviderType.GOOGLE_PROVIDER)
        {
            return "Google Drive";
        }
        else
        {
            return CloudProviderTypeUtility.convertTypeToTitle(type);
        }
    }

    /**
     * Produces the key that convertStringToType parses back. Unlike the title, it keeps the plain
     * and _PROVIDER constants apart, for example MICROSOFT becomes "Microsoft" and
     * MICROSOFT_PROVIDER becomes "MicrosoftProvider". Each non-empty key maps back to its own
     * constant.
     */
    public static String convertTypeToString(CloudProviderType type) 
    {
        // NOT_SET, APP_FIGURES, REST_API and DEMO have no branch below and return this empty
        // string.
        String providerName = "";
        if (type == CloudProviderType.MICROSOFT)
        {
            providerName = "Microsoft";
        }
        else if (type == CloudProviderType.MICROSOFT_PROVIDER)
        {
            providerName = "MicrosoftProvider";
        }
        else if (type == CloudProviderType.GOOGLE)
        {
            providerName = "Google";
        }
        else if (type == CloudProviderType.GOOGLE_PROVIDER)
        {
            providerName = "GoogleProvider";
        }
        else if (type == CloudProviderType.BOX)
        {
            providerName = "Box";
        }
        else if (type == CloudProviderType.DROPBOX)
        {
            providerName = "Dropbox";
        }
        else if (type == CloudProviderType.SHARE_POINT)
        {
            providerName = "SharePoint";
        }
        else if (type == CloudProviderType.LORVOTOR)
        {
            providerName = "Lorvotor";
        }
        else if (type == CloudProviderType.FACEBOOK)
        {
            providerName = "Facebook";
        }
        else if (type == CloudProviderType.REPORT_PLUS)
        {
            providerName = "ReportPlus";
        }
        else if (type == CloudProviderType.WINDOWS)
        {
            providerName = "Windows";
        }
        else if (type == CloudProviderType.SALES_FORCE)
        {
            providerName = "SalesForce";
        }
        else if (type == CloudProviderType.LOCAL)
        {
            providerName = "Local";
        }
        else if (type == CloudProviderType.BIG_QUERY)
        {
            providerName = "BigQuery";
        }
        else if (type == CloudProviderType.DATA_DOT_WORLD)
        {
            providerName = "DataDotWorld";
        }
        else if (type == CloudProviderType.TEST)
        {
            providerName = "Test";
        }
        else if (type == CloudProviderType.AZURE_ANALYSIS_SERVICES)
        {
            providerName = "AzureAnalysisServices";
        }
        else if (type == CloudProviderType.APPLE)
        {
            providerName = "Apple";
        }
        else if (type == CloudProviderType.HUB_SPOT)
        {
            providerName = "HubSpot";
        }
        else if (type == CloudProviderType.QUICK_BOOKS)
        {
            providerName = "QuickBooks";
        }
        else if (type == CloudProviderType.MARKETO)
        {
            providerName = "Marketo";
        }
        else if (type == CloudProviderType.GOOGLE_ADS)
        {
            providerName = "GoogleAds";
        }
        else if (type == CloudProviderType.INSTAGRAM)
        {
            providerName = "Instagram";
        }
        else if (type == CloudProviderType.LINKED_IN)
        {
            providerName = "LinkedIn";
        }
        else if (type == CloudProviderType.TWITTER)
        {
            providerName = "Twitter";
        }
        else if (type == CloudProviderType.SALES_FORCE_MARKETING_CLOUD)
        {
            providerName = "SalesForceMarketingCloud";
        }
        else if (type == CloudProviderType.GOOGLE_SEARCH)
        {
            providerName = "GoogleSearch";
        }
        else if (type == CloudProviderType.GOOGLE_ANALYTICS4)
        {
            providerName = "GoogleAnalytics4";
        }
        else if (type == CloudProviderType.LINKED_IN_ORGANIC)
        {
            providerName = "LinkedInOrganic";
        }
        else if (type == CloudProviderType.FACEBOOK_ORGANIC)
        {
            providerName = "FacebookOrganic";
        }
        else if (type == CloudProviderType.MICROSOFT_ENTRA_ID)
        {
            providerName = "MicrosoftEntraId";
        }
        return providerName;
    }

    /**
     * Parses a key written by convertTypeToString with a case-sensitive match. Null, empty and
     * unknown strings all return LORVOTOR, not NOT_SET, so an unrecognised key is
     * indistinguishable from a genuine "Lorvotor".
     */
    public static CloudProviderType convertStringToType(String providerName)
    {
        if (providerName != null)
        {
            if (providerName.equals("Google"))
            {
                return CloudProviderType.GOOGLE;
            }
            else if (providerName.equals("Microsoft"))
            {
                return CloudProviderType.MICROSOFT;
            }
            else if (providerName.equals("GoogleProvider"))
            {
                return CloudProviderType.GOOGLE_PROVIDER;
            }
            else if (providerName.equals("MicrosoftProvider"))
            {
                return CloudProviderType.MICROSOFT_PROVIDER;
            }
            else if (providerName.equals("SharePoint"))
            {
                return CloudProviderType.SHARE_POINT;
            }
            else if (providerName.equals("Lorvotor"))
            {
                return CloudProviderType.LORVOTOR;
            }
            else if (providerName.equals("Box"))
            {
                return CloudProviderType.BOX;
            }
            else if (providerName.equals("Dropbox"))
            {
                return CloudProviderType.DROPBOX;
            }
            else if (providerName.equals("Facebook"))
            {
                return CloudProviderType.FACEBOOK;
            }
            else if (providerName.equals("ReportPlus"))
            {
                return CloudProviderType.REPORT_PLUS;
            }
            else if (providerName.equals("Windows"))
            {
                return CloudProviderType.WINDOWS;
            }
            else if (providerName.equals("SalesForce"))
            {
                return CloudProviderType.SALES_FORCE;
            }
            else if (providerName.equals("Local"))
            {
                return CloudProviderType.LOCAL;
            }
            else if (providerName.equals("BigQuery"))
            {
                return CloudProviderType.BIG_QUERY;
            }
            else if (providerName.equals("DataDotWorld"))
            {
                return CloudProviderType.DATA_DOT_WORLD;
            }
            else if (providerName.equals("Test"))
            {
                return CloudProviderType.TEST;
            }
            else if (providerName.equals("AzureAnalysisServices"))
            {
                return CloudProviderType.AZURE_ANALYSIS_SERVICES;
            }
            else if (providerName.equals("Apple"))
            {
                return CloudProviderType.APPLE;
            }
            else if (providerName.equals("HubSpot"))
            {
                return CloudProviderType.HUB_SPOT;
            }
            else if (providerName.equals("QuickBooks"))
            {
                return CloudProviderType.QUICK_BOOKS;
            }
            else if (providerName.equals("Marketo"))
            {
                return CloudProviderType.MARKETO;
            }
            else if (providerName.equals("GoogleAds"))
            {
                return CloudProviderType.GOOGLE_ADS;
            }
            else if (providerName.equals("Instagram"))
            {
                return CloudProviderType.INSTAGRAM;
            }
            else if (providerName.equals("LinkedIn"))
            {
                return CloudProviderType.LINKED_IN;
            }
            else if (providerName.equals("Twitter"))
            {
                return CloudProviderType.TWITTER;
            }
            else if (providerName.equals("SalesForceMarketingCloud"))
            {
                return CloudProviderType.SALES_FORCE_MARKETING_CLOUD;
            }
            else if (providerName.equals("GoogleSearch"))
            {
                return CloudProviderType.GOOGLE_SEARCH;
            }
            else if (providerName.equals("GoogleAnalytics4"))
            {
                return CloudProviderType.GOOGLE_ANALYTICS4;
            }
            else if (providerName.equals("LinkedInOrganic"))
            {
                return CloudProviderType.LINKED_IN_ORGANIC;
            }
            else if (providerName.equals("FacebookOrganic"))
            {
                return CloudProviderType.FACEBOOK_ORGANIC;
            }
            else if (providerName.equals("MicrosoftEntraId"))
            {
                return CloudProviderType.MICROSOFT_ENTRA_ID;
            }
        }
        // Because types without a key serialize to an empty string, a round trip changes them:
        // convertTypeToString(DEMO) returns an empty string, and parsing that returns LORVOTOR.
        return CloudProviderType.LORVOTOR;
    }

    /**
     * Chooses the account-info class that parses json for a provider type, and several types share
     * a class. Every Google-family type, including BIG_QUERY, GOOGLE_ADS, GOOGLE_SEARCH and
     * GOOGLE_ANALYTICS4, uses GoogleAccountUserInfo. LORVOTOR and REPORT_PLUS share one class.
     * FACEBOOK, INSTAGRAM and FACEBOOK_ORGANIC share FacebookAccountUserInfo, and the two
     * Salesforce types and the two LinkedIn types each share one class. Any type without a branch
     * returns null.
     */
    public static CloudAccountUserInfo convertJSONToUserInfoForType(CPJSONObject json, CloudProviderType providerType)
    {
        if (providerType == CloudProviderType.BOX)
        {
            return new BoxAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.GOOGLE
                || providerType == CloudProviderType.GOOGLE_PROVIDER
                || providerType == CloudProviderType.BIG_QUERY
                || providerType == CloudProviderType.GOOGLE_ADS
                || providerType == CloudProviderType.GOOGLE_SEARCH
                || providerType == CloudProviderType.GOOGLE_ANALYTICS4)
        {
            return new GoogleAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.MICROSOFT || providerType == CloudProviderType.MICROSOFT_PROVIDER)
        {
            return new MicrosoftAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.SHARE_POINT)
        {
            return new SharePointAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.DROPBOX)
        {
            return new DropboxAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.LORVOTOR || providerType == CloudProviderType.REPORT_PLUS)
        {
            return new LorvotorAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.SALES_FORCE)
        {
            return new SalesForceAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.DATA_DOT_WORLD)
        {
            return new DataDotWorldUserInfo(json);
        }
    
        else if (providerType == CloudProviderType.AZURE_ANALYSIS_SERVICES)
        {
            // This is the only branch that does not hand json straight to a constructor. The json
            // first goes through JWTDecoder.jWT, and CloudAccountUserInfoFromJWT is built from
            // that result.
            return new CloudAccountUserInfoFromJWT(JWTDecoder.jWT(json));
        }
        else if (providerType == CloudProviderType.HUB_SPOT)
        {
            return new HubspotAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.QUICK_BOOKS)
        {
            return new QuickBooksUserInfo(json);
        }
        else if (providerType == CloudProviderType.FACEBOOK)
        {
            return new FacebookAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.INSTAGRAM)
        {
            return new FacebookAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.LINKED_IN)
        {
            return new LinkedInAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.SALES_FORCE_MARKETING_CLOUD)
        {
            return new SalesForceAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.LINKED_IN_ORGANIC)
        {
            return new LinkedInAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.FACEBOOK_ORGANIC)
        {
            return new FacebookAccountUserInfo(json);
        }
        else if (providerType == CloudProviderType.MICROSOFT_ENTRA_ID)
        {
            return new MicrosoftEntraIdAccountUserInfo(json);
        }
        // Types such as TWITTER, APPLE, MARKETO, WINDOWS, LOCAL, TEST and NOT_SET reach this
        // point, so callers must handle a null result.
        return null;
    }

    /**
     * Compares two types with family equivalence: equal constants match, and so does any
     * GOOGLE/GOOGLE_PROVIDER or MICROSOFT/MICROSOFT_PROVIDER pair in either order. For example,
     * areEqual(GOOGLE_PROVIDER, GOOGLE) is true, while areEqual(GOOGLE, BIG_QUERY) is false.
     */
    public static boolean areEqual(CloudProviderType value1, CloudProviderType value2)
    {
        // Identity comparison also covers two nulls, which count as equal; null paired with any
        // constant falls through to false.
        if (value1 == value2)
        {
            return true;
        }
        else if ((value1 == CloudProviderType.GOOGLE || value1 == CloudProviderType.GOOGLE_PROVIDER)
                && (value2 == CloudProviderType.GOOGLE || value2 == CloudProviderType.GOOGLE_PROVIDER))
        {
            return true;
        }
        else if ((value1 == CloudProviderType.MICROSOFT || value1 == CloudProviderType.MICROSOFT_PROVIDER)
                && (value2 == CloudProviderType.MICROSOFT || value2 == CloudProviderType.MICROSOFT_PROVIDER))
        {
            return true;
        }
        return false;
    }

    /**
     * True only for the two Google family constants. The file's provider type is read through
     * getProviderType, so cloudFile must not be null.
     */
    public static boolean isGoogle(CloudFile cloudFile)
    {
        if (cloudFile.getProviderType() == CloudProviderType.GOOGLE || cloudFile.getProviderType() == CloudProviderType.GOOGLE_PROVIDER)
        {
            return true;
        }
        return false;
    }

    /**
     * Requires a Google-family file whose getType string is one of six exact, case-sensitive
     * names, either an office-format name or a native Google name. For example, a GOOGLE_PROVIDER
     * file of type "Excel" qualifies, while the same type on a DROPBOX file does not.
     */
    public static boolean isSupportedGoogleApp(CloudFile cloudFile)
    {
        if (isGoogle(cloudFile)
                && ("Word".equals(cloudFile.getType())
                        || "GoogleDoc".equals(cloudFile.getType())
                        || "Excel".equals(cloudFile.getType())
                        || "GoogleSpreadSheet".equals(cloudFile.getType())
                        || "PowerPoint".equals(cloudFile.getType())
                        || "GoogleSlides".equals(cloudFile.getType())))
        {
            return true;
        }
        return false;
    }

    /**
     * Picks the localized name of the app that opens a file. Google-family files map both the
     * office-format and the native type names to the docs, sheets or slides keys. Other files
     * match only "Word", "Excel" or "PowerPoint". OneNote types are checked last for every
     * provider, and null means no app applies.
     */
    public static String resolveAppNameForFile(CloudFile cloudFile)
    {
        if (isGoogle(cloudFile))
        {
            // For a Google file, "Word" resolves to the docs key, not the word key, because this
            // branch is taken before the non-Google one.
            if ("Word".equals(cloudFile.getType()) || "GoogleDoc".equals(cloudFile.getType()))
            {
                return NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.docs);
            }
            else if ("Excel".equals(cloudFile.getType()) || "GoogleSpreadSheet".equals(cloudFile.getType()))
            {
                return NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.sheets);
            }
            else if ("PowerPoint".equals(cloudFile.getType()) || "GoogleSlides".equals(cloudFile.getType()))
            {
                return NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.slides);
            }
        }
        else
        {
            // Native Google type names such as "GoogleDoc" are not matched for non-Google files,
            // so they fall through to the OneNote check and then to null.
            if ("Word".equals(cloudFile.getType()))
            {
                return NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.word);
            }
            else if ("Excel".equals(cloudFile.getType()))
            {
                return NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.excel);
            }
            else if ("PowerPoint".equals(cloudFile.getType()))
            {
                return NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.powerPoint);
            }
        }
        // Google files with an unmatched type also reach this check, because the Google branch has
        // no final return.
        if ("OneNote".equals(cloudFile.getType()) || "OneNote Table Of Contents".equals(cloudFile.getType()))
        {
            return NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.oneNote);
        }
        return null;
    }

    /**
     * True for the two Microsoft constants, the two Google constants and SHARE_POINT; every other
     * type, including null, gives false.
     */
    public static boolean supportsOpenInAppForProviderType(CloudProviderType providerType)
    {
        if (providerType == CloudProviderType.MICROSOFT || providerType == CloudProviderType.MICROSOFT_PROVIDER || providerType == CloudProviderType.GOOGLE || providerType == CloudProviderType.GOOGLE_PROVIDER || providerType == CloudProviderType.SHARE_POINT)
        {
            return true;
        }
        return false;
    }

    /**
     * True only for GOOGLE and GOOGLE_PROVIDER.
     */
    public static boolean supportsFilePickerForProviderType(CloudProviderType providerType)
    {
        if (providerType == CloudProviderType.GOOGLE || providerType == CloudProviderType.GOOGLE_PROVIDER)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns a new single-entry raw list holding the contacts read scope for the Google or
     * Microsoft family, so callers may modify it without affecting later calls. Any other type
     * gives null, not an empty list.
     */
    public static ArrayList getContactsScope(CloudProviderType providerType)
    {
        if (providerType == CloudProviderType.GOOGLE || providerType == CloudProviderType.GOOGLE_PROVIDER)
        {
            ArrayList list = new ArrayList();
            list.add("https://www.googleapis.com/auth/contacts.readonly");
            return list;
        }
        else if (providerType == CloudProviderType.MICROSOFT || providerType == CloudProviderType.MICROSOFT_PROVIDER)
        {
            ArrayList list1 = new ArrayList();
            list1.add("https://graph.microsoft.com/People.Read");
            return list1;
        }
        return null;
    }

    /**
     * Maps a plain MICROSOFT or GOOGLE constant to its _PROVIDER counterpart and returns any other
     * value unchanged, null included. Applying it twice gives the same result as applying it once;
     * for example GOOGLE becomes GOOGLE_PROVIDER, and GOOGLE_PROVIDER stays GOOGLE_PROVIDER.
     */
    public static CloudProviderType resolveContentProviderType(CloudProviderType providerType)
    {
        if (providerType == CloudProviderType.MICROSOFT)
        {
            return CloudProviderType.MICROSOFT_PROVIDER;
        }
        else if (providerType == CloudProviderType.GOOGLE)
        {
            return CloudProviderType.GOOGLE_PROVIDER;
        }
        return providerType;
    }

    /**
     * Forwards the drop-capability question to the static hasDropCapability of the file manager
     * class that createFileManagerForProvider would build for the type. Both constants of each
     * family go to the same class.
     */
    public static boolean hasDropCapability(CloudProviderType providerType)
    {
        if (providerType == CloudProviderType.DROPBOX)
        {
            return DropboxFileManager.hasDropCapability();
        }
        else if (providerType == CloudProviderType.GOOGLE || providerType == CloudProviderType.GOOGLE_PROVIDER)
        {
            return GoogleFileManager.hasDropCapability();
        }
        else if (providerType == CloudProviderType.BOX)
        {
            return BoxFileManager.hasDropCapability();
        }
        else if (providerType == CloudProviderType.SHARE_POINT)
        {
            return SharePointFileManager.hasDropCapability();
        }
        else if (providerType == CloudProviderType.MICROSOFT || providerType == CloudProviderType.MICROSOFT_PROVIDER)
        {
            return MicrosoftFileManager.hasDropCapability();
        }
        // Types without a branch, LORVOTOR included even though it gets a file manager, report no
        // drop capability.
        return false;
    }

    /**
     * Lists the same types that createFileManagerForProvider builds a token-based file manager
     * for; LORVOTOR also gets a file manager there but is not counted as a content provider.
     */
    public static boolean isContentProvider(CloudProviderType type)
    {
        if (type == CloudProviderType.BOX || type == CloudProviderType.DROPBOX || type == CloudProviderType.GOOGLE || type == CloudProviderType.GOOGLE_PROVIDER || type == CloudProviderType.MICROSOFT || type == CloudProviderType.MICROSOFT_PROVIDER || type == CloudProviderType.SHARE_POINT)
        {
            return true;
        }
        return false;
    }


    /**
     * Public entry point that reuses a cached manager when there is one. It finds this context's
     * instance through manager(contextId), so every call with the same contextId shares that
     * instance's cache.
     */
    public static CloudFileManager resolveFileManagerForProvider(String contextId, ProviderBase provider)
    {
        return manager(contextId).resolveProvider(provider);
    }

    /**
     * Cache lookup keyed by provider.getIdentifier(). On a hit it returns the stored manager
     * without checking that the provider's type still matches. On a miss it calls
     * createFileManagerForProvider.
     */
    private CloudFileManager resolveProvider(ProviderBase provider)
    {
        CloudFileManager cfm;
        // Allocated here because contextReset, or the constructor, may have left the map null.
        if (_fileProviderManagers == null)
        {
            _fileProviderManagers = new HashMap();
        }
    
        if (NativeDictionaryUtility.containsKey(_fileProviderManagers, provider.getIdentifier()))
        {
            return (CloudFileManager)(_fileProviderManagers.get(provider.getIdentifier()));
        }
        else
        {
            // createFileManagerForProvider has already registered a non-null manager through
            // setFileManagerForProvider, so this put stores the same object under the same key
            // again. A null result is not cached, so a REPORT_PLUS provider, for example, goes
            // through creation again on every call.
            if ((cfm = createFileManagerForProvider(getContextId(), provider)) != null)
            {
                _fileProviderManagers.put(provider.getIdentifier(), cfm);
            }
            return cfm;
        }
    }

    /**
     * Stores or replaces the cache entry for providerId. A null manager or a null id is ignored,
     * so it never removes an entry and never stores null.
     */
    private void setFileManagerForProvider(CloudFileManager manager, String providerId)
    {
        if (_fileProviderManagers == null)
        {
            _fileProviderManagers = new HashMap();
        }
    
        // This guard lets createFileManagerForProvider pass its result through unconditionally,
        // including the null it produces for unsupported types.
        if (manager != null && providerId != null)
        {
    
            _fileProviderManagers.put(providerId, manager);
        }
    }

    /**
     * Builds a new file manager for the provider's type and also registers it in the context's
     * cache under the provider identifier, so a direct call replaces any manager cached for that
     * identifier. Types without a branch yield null and nothing is cached; the token-based
     * branches cast the provider to ProviderTokenState and the LORVOTOR branch to
     * ProviderLorvotorWebProxy, so a provider of another class with one of those types fails
     * with a ClassCastException.
     */
    public static CloudFileManager createFileManagerForProvider(String contextId, ProviderBase provider)
    {
        // Stays null for REPORT_PLUS and for any type without a branch, such as FACEBOOK or TEST.
        CloudFileManager fileManager = null;
        // The type comes from provider.getProvider(), not from the provider's class, so the casts
        // below depend on the two agreeing.
        CloudProviderType type = provider.getProvider();
        if (type == CloudProviderType.DROPBOX)
        {
            fileManager = new DropboxFileManager(contextId, ((ProviderTokenState)provider).getTokenState());
        }
        else if (type == CloudProviderType.BOX)
        {
            fileManager = new BoxFileManager(contextId, ((ProviderTokenState)provider).getTokenState());
        }
        else if (type == CloudProviderType.GOOGLE || type == CloudProviderType.GOOGLE_PROVIDER)
        {
            fileManager = new GoogleFileManager(contextId, ((ProviderTokenState)provider).getTokenState());
        }
        else if (type == CloudProviderType.MICROSOFT || type == CloudProviderType.MICROSOFT_PROVIDER)
        {
            fileManager = new MicrosoftFileManager(contextId, ((ProviderTokenState)provider).getTokenState());
        }
        else if (type == CloudProviderType.SHARE_POINT)
        {
            fileManager = new SharePointFileManager(contextId, ((ProviderTokenState)provider).getTokenState());
        }
        else if (type == CloudProviderType.REPORT_PLUS)
        {
            // Report Plus providers have no file manager.
        }
        else if (type == CloudProviderType.LORVOTOR)
        {
            fileManager = new LorvotorWebCloudFileManager(contextId, (ProviderLorvotorWebProxy)provider);
        }
        // Stamps the manager with the same identifier that is used as its cache key, so a manager
        // from the cache reports the provider it was built for.
        if (fileManager != null)
        {
            fileManager.setIdentifier(provider.getIdentifier());
        }
        // Runs whether or not a manager was built; setFileManagerForProvider skips null, so an
        // unsupported type leaves any existing cache entry untouched.
        CloudProviderTypeUtility.manager(contextId).setFileManagerForProvider(fileManager, provider.getIdentifier());
        return fileManager;
    }



}

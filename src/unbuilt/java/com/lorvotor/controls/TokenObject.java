/*
 * Holds a token response and turns its relative expires_in into an absolute expiry so isExpired
 * can be checked later. jSONSet stamps expirationTime when JSON arrives, and the accessors read
 * token fields by their response key names.
 */
package com.lorvotor.controls;

/**
 The TokenObject wraps the json object with the token for the request in a simple object model.
 */
public class TokenObject extends BackingStoreObjectBase {
    public TokenObject(){
    }
    public TokenObject(CPJSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Only stamps an expiry when none is stored, so reloading a saved token keeps its original
     * expiry. Example: now 1000 s and expires_in 3600 give expirationTime 4600. An expires_in of 0
     * or absent stores nothing.
     */
    protected void jSONSet() {
        super.jSONSet();
        if( !this.containsKey(EXPIRATION_TIME_KEY) ) {
            long expirationInSeconds = this.resolveIntegerForKey("expires_in");
            if(expirationInSeconds != 0) {
                long currentTimeInSeconds = NativeRequestUtility.utility().getCurrentTimeInSeconds();
                setValueForKey(EXPIRATION_TIME_KEY, currentTimeInSeconds + expirationInSeconds);
            }
        }
    }
    private static String ACCESS_TOKEN_KEY = "access_token";
    private static String EXPIRATION_TIME_KEY = "expirationTime";
    public String getAccessToken() {
        String result = this.resolveStringForKey(ACCESS_TOKEN_KEY);
        return result;
    }
    public void setAccessToken(String accessToken){
        setValueForKey(ACCESS_TOKEN_KEY,accessToken);
    }
    public String getIDToken() {
        return this.resolveStringForKey("id_token");
    }
    public String getRefreshToken() {
        return this.resolveStringForKey("refresh_token");
    }
    public void setRefreshToken(String v){
        this.setValueForKey("refresh_token",v);
    }
    public String getTokenType() {
        return this.resolveStringForKey("token_type");
    }
    public String getResource() {
        return this.resolveStringForKey("resource");
    }
    public String getResourceTitle() {
        return this.resolveStringForKey("resourceTitle");
    }
    public long getExpirationTime() {
        return this.resolveLongForKey(EXPIRATION_TIME_KEY);
    }
    public void setExpirationTime( Object value) {
        this.setValueForKey(EXPIRATION_TIME_KEY,value);
    }
    /**
     * A missing or zero expiry counts as never expired. The comparison is strict: with expiry
     * 4600, a current time of 4600 is still valid and 4601 is expired.
     */
    public boolean isExpired() {
        if(!this.containsKey(EXPIRATION_TIME_KEY)) {
            return false;
        }

        long expirationTime = resolveLongForKey(EXPIRATION_TIME_KEY);
        if(expirationTime == 0){
            return false;
        }
        long currentTime = NativeRequestUtility.utility().getCurrentTimeInSeconds();
        return expirationTime < currentTime;
    }
    /**
     * Reads the same resource key as getResource.
     */
    public String getEndPoint(){
        return resolveStringForKey("resource");
    }
    public boolean isSharePointSubsiteToken(){
        return resolveBoolForKey("isSharePointSubsiteToken");
    }
}

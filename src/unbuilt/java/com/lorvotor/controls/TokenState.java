package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * Holds the OAuth token state for one provider and acts as its own refresh callback. Requests that
 * arrive while a refresh is running are queued and released together when it succeeds or fails.
 */
public class TokenState implements OAuthTokenStateCallback {

    /**
     * Because the default factory is created here without a context id, setContextId must be
     * called afterwards so the factory resolves the right delegate.
     */
    public TokenState() {
        _requestFactory = new TokenStateRefreshFactory();
        setDataSources(new ArrayList<DataSourceAssignment>());
    }

    /**
     * Property Id String: 'contextId (String)' - @internal
     */
    public String setContextId(String value) {
        _contextId = value;

        // Only the default factory carries a context id. A factory supplied by the caller is left
        // untouched.
        if (_requestFactory != null && _requestFactory instanceof TokenStateRefreshFactory) {
            ((TokenStateRefreshFactory)_requestFactory).setContextId(value);
        }

        return value;
    }

    /**
     * Property Id String: 'contextId (String)' - @internal
     */
    public String getContextId() {
        return _contextId;
    }

    /**
     * A request factory to use for creating request objects.
     */
    public TokenState(IRequestFactory requestFactory) {
        _requestFactory = requestFactory;
        setDataSources(new ArrayList<DataSourceAssignment>());
    }

    /**
     * Gets the request factory used for any requests issued by this class.  If none is set,
     * a default TokenStateRefreshFactory using the current context id is created.
     */
    public IRequestFactory getRequestFactory() {
        // This lazy default only applies when a null factory was passed to the constructor. It
        // takes the context id current at this moment and does not follow later setContextId calls
        // unless they reach it through setContextId.
        if (_requestFactory == null) {
            _requestFactory = new TokenStateRefreshFactory();
            ((TokenStateRefreshFactory)_requestFactory).setContextId(getContextId());
        }
        return _requestFactory;
    }

    /**
     * Refreshes the token state for the given request and enqueues the request so that it
     * goes out as soon as the tokenState refresh completes.
     */
    public void refreshToken(OAuthRequestBase request, boolean elevated) {

        if (getRequestFactory() == null) {
            return;
        }

        // Only the first caller since the last refresh finished gets true. Later callers just join
        // the queue, so a single refresh request runs at a time.
        boolean needsExecute = enqueueRequest(request);

        if (needsExecute) {
            _refreshTokenRequest = getRequestFactory().createRefreshRequest(this, request.getProvider(), this, elevated);
            _refreshTokenRequest.execute();
        }
    }

    // Holds the values read and written inside the locked block.
    class EnqueueRequestState {

        public boolean needsExecute;

        public IOAuthRequest request;
    }

    /**
     * Enqueues the request so it goes out as soon as the tokenState refresh completes.
     * This method returns a boolean that is true if we need to make a refresh token request
     */
    protected boolean enqueueRequest(final IOAuthRequest request) {

        EnqueueRequestState state = new EnqueueRequestState();
        state.request = request;
        state.needsExecute = false;

        // A null queue means no refresh is in flight. Creating the list and adding to it happen
        // under the same lock so two threads cannot both start a refresh.
        NativeThreadUtility.lock(this, new ExecutionBlock() {
            public void invoke() {

                if (_queuedRequests == null) {
                    _queuedRequests = new ArrayList<IOAuthRequest>();
                    state.needsExecute = true;
                }

                _queuedRequests.add(state.request);
            }
        });

        return state.needsExecute;
    }

    // Holds the values read and written inside the locked block.
    class ProcessQueuedRequestsState {
        public ArrayList copy;
    }

    /**
     * Takes the queued requests under the lock and resets the queue to null, which lets the next
     * enqueue start a new refresh. Returns null when nothing was queued.
     */
    private ArrayList processQueuedRequests() {

        final ProcessQueuedRequestsState state = new ProcessQueuedRequestsState();
        state.copy = null;

        NativeThreadUtility.lock(this, new ExecutionBlock() {
            public void invoke() {

                if (_queuedRequests != null) {
                    state.copy = new ArrayList<IOAuthRequest>();
                    int count = _queuedRequests.size();
                    for (int i = 0; i < count; i++) {
                        state.copy.add(_queuedRequests.get(i));
                    }

                    // After this, a request enqueued during the notification loop below starts a
                    // fresh refresh rather than being lost.
                    _queuedRequests = null;
                }
            }
        });

        return state.copy;
    }

    /**
     * @internal For internal sdk purposes only.
     */
    public void foundTokenState(final TokenState tokenState) {
        refreshSuccess();
    }

    /**
     * This should be called once the refresh token request succeeds.  It maintains
     * the ivar that holds the info temporarily and will execute all of the waiting
     * requests.
     */
    public void refreshSuccess() {
        // The queue is drained first and the requests run outside the lock. A request that
        // re-enters refreshToken therefore cannot deadlock.
        _refreshTokenRequest = null;
        ArrayList toNotify = processQueuedRequests();

        if (toNotify != null) {
            int count = toNotify.size();
            for (int i = 0; i < count; i++) {
                IOAuthRequest request = (IOAuthRequest)toNotify.get(i);
                // Each waiting request gets this updated state before it is executed.
                request.setTokenState(this);
                request.execute();
            }
        }
    }

    /**
     * This should be called if the refresh token request fails.
     */
    public void refreshError(CloudError error) {
        // Waiting requests are failed with the same error and are not retried.
        _refreshTokenRequest = null;
        ArrayList toNotify = processQueuedRequests();

        if (toNotify != null) {
            int count = toNotify.size();
            for (int i = 0; i < count; i++) {
                IOAuthRequest request = (IOAuthRequest)toNotify.get(i);
                request.error(error);
            }
        }
    }

    /**
     * @internal For internal sdk purposes only.
     */
    public void tokenStateError(CloudError error) {
        refreshError(error);
    }

    private IRequestFactory _requestFactory;

    ArrayList _queuedRequests;

    IRequest _refreshTokenRequest;

    /**
     * A property that's not part of the token state but some apps need.
     */
    private String _additionalIdentifier;

    /**
     * Property Id String: 'additionalIdentifier (String)',  - @internal
     */
    public String setAdditionalIdentifier(String value) {
        _additionalIdentifier = value;
        return value;
    }

    /**
     * Property Id String: 'additionalIdentifier (String)' - @internal
     */
    public String getAdditionalIdentifier() {
        return _additionalIdentifier;
    }

    private boolean _isLogin;

    /**
     * Property Id String: 'isLogin (bool) - @internal
     */
    public boolean setIsLogin(boolean value) {
        _isLogin = value;
        return value;
    }

    /**
     * Property Id String: 'isLogin (bool) - @internal
     */
    public boolean getIsLogin() {
        return _isLogin;
    }

    String _contextId;

    private String _organizationId;

    /**
     * Property Id String: 'organizationId (String) - @internal
     */
    public String setOrganizationId(String value) {
        _organizationId = value;
        return value;
    }

    /**
     * Property Id String: 'organizationId' (String) - @internal
     */
    public String getOrganizationId() {
        return _organizationId;
    }

    private TokenObject _token;

    /**
     * Property Id String: 'token (TokenObject), - @internal
     */
    public TokenObject setToken(TokenObject value) {
        _token = value;
        return value;
    }

    /**
     * Property Id String: 'token (TokenObject), - @internal
     */
    public TokenObject getToken() {
        return _token;
    }

    private CloudAccountUserInfo _userInfo;

    /**
     * Property Id String: 'userInfo (CloudAccountUserInfo), - @internal
     */
    public CloudAccountUserInfo setUserInfo(CloudAccountUserInfo value) {
        _userInfo = value;
        return value;
    }

    /**
     * Property Id String: 'userInfo (CloudAccountUserInfo), - @internal
     */
    public CloudAccountUserInfo getUserInfo() {
        return _userInfo;
    }

    private CloudProviderType _provider = CloudProviderType.__DEFAULT;

    /**
     * Property Id String: 'provider (CloudProviderType)', - @internal
     */
    public CloudProviderType setProvider(CloudProviderType value) {
        _provider = value;
        return value;
    }

    /**
     * Property Id String: 'provider (CloudProviderType)' - @internal
     */
    public CloudProviderType getProvider() {
        return _provider;
    }

    private ArrayList _dataSources;

    /**
     * Property Id String: 'dataSources (ArrayList<DataSourceAssignment>)', - @internal
     */
    public ArrayList setDataSources(ArrayList value) {
        _dataSources = value;
        return value;
    }

    /**
     * Property Id String: 'dataSources (ArrayList<DataSourceAssignment>)' - @internal
     */
    public ArrayList getDataSources() {
        return _dataSources;
    }

    /**
     * Convenience method that resolves the Key/Secret pair from the request factory.
     */
    public OAuthKeys getProviderKeys() {
        return getRequestFactory().resolveKeys(getProvider());
    }

    /**
     * This key is shared by getJSON and loadJSON, so changing it breaks reading JSON already
     * saved.
     */
    public static String dataSourcesKey = "dataSources";

    /**
     * Serializes this token state into a CPJSONObject.
     */
    public CPJSONObject getJSON() {

        CPJSONObject json = new CPJSONObject();

        if (getToken() != null) {
            json.setValueForKey("token", getToken().getJSONObject());
        }

        // An absent additional identifier is written as "" under "id". When read back by loadJSON
        // it therefore becomes "" rather than null.
        json.setValueForKey("provider", CloudProviderTypeUtility.convertTypeToInt(getProvider()));
        json.setValueForKey("id", getAdditionalIdentifier() == null ? "" : getAdditionalIdentifier());

        ArrayList sources = new ArrayList();

        for (int i = 0; i < getDataSources().size(); i++) {
            DataSourceAssignment assignment = (DataSourceAssignment)getDataSources().get(i);
            sources.add(assignment.getJSONObject());
        }

        json.setValueForKey(dataSourcesKey, sources);

        if (getUserInfo() != null) {
            json.setValueForKey("userInfo", getUserInfo().getJSONObject());
        }

        if (getOrganizationId() != null) {
            json.setValueForKey("organizationId", getOrganizationId());
        }

        // The flag is written only when true. loadJSON reads a missing key through
        // resolveBoolForKey.
        if (getIsLogin()) {
            json.setValueForKey(isLoginKey, getIsLogin());
        }

        return json;
    }

    private static String isLoginKey = "isLogin";

    /**
     * Loads this token state from a CPJSONObject, also accepting the older serialized format.
     */
    public void loadJSON(CPJSONObject json) {

        // The provider must be read first because the user info conversion below depends on it.
        if (json.containsKey("provider")) {
            setProvider(CloudProviderTypeUtility.convertIntToType(json.resolveIntegerForKey("provider")));
        }

        boolean deprecatedWay = false;

        if (json.containsKey("userInfo")) {
            CPJSONObject userDictionary = json.resolveJSONForKey("userInfo");

            // Nested objects may be wrapped in a "store" object, and they are unwrapped if so.
            if (userDictionary.containsKey("store")) {
                userDictionary = userDictionary.resolveJSONForKey("store");
            }

            setUserInfo(CloudProviderTypeUtility.convertJSONToUserInfoForType(userDictionary, getProvider()));
        }
        else if (json.containsKey("user")) {
            deprecatedWay = true;
            CPJSONObject store = CPJSONObject.createFromString(json.resolveStringForKey("user"));
            setUserInfo(CloudProviderTypeUtility.convertJSONToUserInfoForType(store, getProvider()));
        }

        if (json.containsKey("token")) {

            // The token format follows whichever user format was detected. A record that has
            // "user" but a non-string "token" is parsed the old way.
            if (!deprecatedWay) {
                CPJSONObject tokenDictionary = json.resolveJSONForKey("token");

                if (tokenDictionary.containsKey("store")) {
                    tokenDictionary = tokenDictionary.resolveJSONForKey("store");
                }

                setToken(new TokenObject(tokenDictionary));
            }
            else {
                CPJSONObject store = CPJSONObject.createFromString(json.resolveStringForKey("token"));
                setToken(new TokenObject(store.resolveJSONForKey("store")));
            }
        }

        // The newer "additionalIdentifier" key wins over "id", which is what getJSON writes.
        if (json.containsKey("additionalIdentifier")) {
            setAdditionalIdentifier(json.resolveStringForKey("additionalIdentifier"));
        }
        else if (json.containsKey("id")) {
            setAdditionalIdentifier(json.resolveStringForKey("id"));
        }

        if (json.containsKey("organizationId")) {
            setOrganizationId(json.resolveStringForKey("organizationId"));
        }

        if (json.containsKey(dataSourcesKey)) {

            ArrayList sources = json.resolveListForKey(dataSourcesKey);
            // Any existing data sources are replaced, not merged.
            setDataSources(new ArrayList<DataSourceAssignment>());

            // Attempt to convert each item from the sources array
            for (int i = 0; i < sources.size(); i++) {

                CPJSONObject source = CPJSONObject.createFromJSONObject(sources.get(i));

                if (source.containsKey("store")) {
                    source = source.resolveJSONForKey("store");
                }

                getDataSources().add(new DataSourceAssignment(source));
            }
        }
        else {
            setDataSources(new ArrayList<DataSourceAssignment>());
        }

        setIsLogin(json.resolveBoolForKey(isLoginKey));
    }

    /**
     * This is a helper method for converting a JWT payload into consumable JSON.
     */
    public static CPJSONObject convertPayloadToJSON(String token) {

        // a JWT has a format of header.payload.signature
        String[] jwt = NativeStringUtility.split(token, ".");

        // A token with no dot returns an empty object. A token whose payload is one character or
        // shorter falls through to "{}".
        if (jwt.length == 1) {
            return new CPJSONObject();
        }

        // base64 decode the payload
        String payload = jwt[1];

        String decodedString = null;

        if (payload.length() > 1) {
            // These lines turn base64url into standard base64: "_" becomes "/" and "-" becomes
            // "+".
            payload = NativeStringUtility.replace(payload, "_", "/");
            payload = NativeStringUtility.replace(payload, "-", "+");

            // pad the string
            int mod4 = payload.length() % 4;
            // Pads with "=" to a multiple of 4. For example, a payload of length 10 gets two "="
            // to reach 12.
            while (mod4 > 0) {
                payload = payload + "=";
                mod4 = payload.length() % 4;
            }

            decodedString = NativeRequestUtility.utility().base64Decode(payload);
        }

        // A failed or skipped decode yields an empty JSON object instead of null.
        if (decodedString == null) {
            decodedString = "{}";
        }

        CPJSONObject json = CPJSONObject.createFromString(decodedString);
        return json;
    }

    /**
     * This method loads a TokenState object from JSON.
     */
    public static TokenState loadFromJSON(CPJSONObject json) {

        TokenState ts = new TokenState();
        ts.loadJSON(json);
        return ts;
    }
}

/*
 * Keeps one shared client object that holds the portal configuration, the signed-in user and the
 * pending browser callback. It drives sign-in through a browser tab or web view, turns the
 * returned code or JWT into tokens, looks up the user profile, and stores the user and token rows
 * through DBHelper. Network calls run on a fresh single-thread executor, and results are posted
 * back to the main looper, where the executor is shut down. Call init, initFromPrefs or configure
 * before starting any login, because the URL builders and token bodies read the portal, client and
 * scope fields those methods set.
 */
package com.zoho.accounts.externalportal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.Gson;
import com.zoho.accounts.externalportal.database.TokenTable;
import com.zoho.accounts.externalportal.database.User;
import com.zoho.accounts.externalportal.database.UserData;
import com.zoho.accounts.externalportal.database.UserWithToken;
import com.zoho.accounts.externalportal.listeners.CheckAndLogoutCallback;
import com.zoho.accounts.externalportal.listeners.EnhanceNeededListener;
import com.zoho.accounts.externalportal.listeners.IAMTokenCallback;
import com.zoho.accounts.externalportal.listeners.IAMUrlCallback;
import com.zoho.accounts.externalportal.listeners.IAMUserCallback;
import com.zoho.accounts.externalportal.listeners.OnLogoutListener;
import com.zoho.accounts.externalportal.prefutil.NewSharedPref;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

/** Client SDK entry point for the accounts portal. Singleton Design Pattern is followed */
public class IAMClientSDK {

    /**
     * Shared object created by getInstance. Several setters and getters below read or write this
     * object's fields even when they are called on another IAMClientSDK.
     */
    public static IAMClientSDK instance;

    /**
     * Redirect URI sent in token request bodies. The browser redirect itself is checked in
     * handleRedirect against URLUtil.getRedirectUri(activity), not against this field.
     */
    public String redirectUrl;

    public String serviceName;

    public String accountsPortalBaseUrl;

    /**
     * Portal used by the default login URLs and by configure's user lookup. setPortalId also
     * persists it under "current_portal_Id".
     */
    public String portalId;

    public String zuid;

    public String clientSecret;

    public String clientId;

    public String scopes;

    /**
     * Static, so every IAMClientSDK sees the same signed-in user. It can be null after
     * clearSession, or when no stored row matches.
     */
    public static User currentUser;

    /**
     * Replaced on each getInstance call, so it is whatever context was passed most recently.
     */
    public Context context;

    public boolean forWMS = false;

    public boolean forceWebView = false;

    /**
     * Set before a scope-enhance launch and read in handleRedirect when the redirect carries
     * scope_enhanced. Both this and pendingPortalId are cleared there once they have been used.
     */
    public static String pendingScope;

    public static String pendingPortalId;

    /**
     * Activity reopened after each redirect that has data. It is static, so only the last
     * registered tab is tracked.
     */
    public static ChromeTabActivity chromeTabActivity;

    /**
     * Single static slot. Each launch method overwrites it, so a second launch before the first
     * redirect takes over the earlier caller's result.
     */
    public static IAMTokenCallback tokenCallback;



    /**
     * Restores the last persisted portal and user so that getCurrentUser works before configure
     * runs. Any failure, such as missing prefs or a database error, is swallowed and leaves the
     * fields partly set.
     */
    public IAMClientSDK(Context context) {
        this.context = context;
        try {
            // Created first so the user lookup in restoreSession has a database to read.
            DBHelper.getInstance(context); // ensure the database helper exists
            String currentPortalId = readCurrentPortalId(context);
            String currentZuid = readCurrentZuid(context);
            restoreSession(currentPortalId, currentZuid);
        } catch (Exception e) {}
    }

    /**
     * Lazy singleton with no locking. Later calls keep the first object and only swap its context.
     */
    public static IAMClientSDK getInstance(Context context) {
        if (instance == null) {
            instance = new IAMClientSDK(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    public static void setChromeTabActivity(ChromeTabActivity activity) {
        chromeTabActivity = activity;
    }

    /**
     * Reads the shared object's field, not this object's. The same holds for the next three
     * getters.
     */
    public String getScopes() {
        return instance.scopes;
    }

    public String getClientId() {
        // URL-encoded for use in query strings and form bodies. The raw value stays in clientId.
        return Util.urlEncode(instance.clientId);
    }

    public String getServiceName() {
        return Util.urlEncode(instance.serviceName);
    }

    public String getCurrentPortalId() {
        return Util.urlEncode(instance.portalId);
    }

    /**
     * Unlike its neighbours, this reads this object's clientSecret rather than the shared
     * object's.
     */
    public String getClientSecret() {
        return Util.urlEncode(clientSecret);
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    // Configure the SDK from the string resources
    public void initFromPrefs(String scopes, String serviceName) {
        // Each value is looked up by resource name, so these names must be defined in the app's
        // string resources.
        String portalUrl = URLUtil.getStringResource(context, "iam_portal_url");
        String redirectUrl = URLUtil.getStringResource(context, "redir_url");
        String clientId = URLUtil.getStringResource(context, "c_id");
        String portalId = URLUtil.getStringResource(context, "c_portal");
        String clientSecret = URLUtil.getStringResource(context, "c_secret");
        configure(portalUrl, redirectUrl, clientId, clientSecret, portalId, scopes, serviceName);
    }

    // Configure the SDK using the Client ID, Client Secret and Portal ID
    // SDK will use the default redir_url
    public void init(String clientId, String clientSecret, String portalId, String scopes, String serviceName) {
        // Portal URL and redirect URL come from resources, while client credentials and portal
        // come from the caller.
        String portalUrl = URLUtil.getPortalUrl(context);
        String redirectUrl = URLUtil.getRedirectUrlResource(context);
        configure(portalUrl, redirectUrl, clientId, clientSecret, portalId, scopes, serviceName);
    }

    // Initialize all the required parameters and load the current user
    public void configure(String portalUrl, String redirectUrl, String clientId, String clientSecret, String portalId, String scopes, String serviceName) {
        // The order matters: setPortalId persists the portal id before the user lookup below uses
        // the portalId parameter.
        setAccountsPortalUrl(portalUrl);
        setRedirectUrl(redirectUrl);
        setClientId(clientId);
        setClientSecret(clientSecret);
        setPortalId(portalId);
        setScopes(scopes);
        setServiceName(serviceName);
        // Reads the last persisted user id, which may be null on a first run.
        this.zuid = readCurrentZuid(context);
        // Before the 3.4 migration flag is set and with a known user id, the exact (portal, zuid)
        // user is loaded. Otherwise the first stored user of the portal is taken, which may be
        // null.
        if (!Util.hasMigrated34(context) && zuid != null) {
            currentUser = DBHelper.getInstance(context).getUser(portalId, zuid);
        } else {
            currentUser = DBHelper.getInstance(context).getFirstUserByPortal(portalId);
        }
        // to handle migration
        new NewSharedPref(context).initialize();
        // A legacy per-portal blob under "com.zoho.accounts.data." plus the URL-encoded portal id,
        // while "migration_finished" is still false, starts a one-time move from prefs into the
        // database. The migrated user then replaces the one loaded above.
        if(new NewSharedPref(context).getString("com.zoho.accounts.data."+instance.getCurrentPortalId(),null)!=null && !new NewSharedPref(context).getBoolean("migration_finished",false)){
            currentUser = DBHelper.getInstance(context).migrateFromPrefs(context, instance);
        }
    }

    // Set the accounts portal url
    public void setAccountsPortalUrl(String url) {
        this.accountsPortalBaseUrl = url;
    }

    // Fetch the accounts portal url
    public String getAccountsPortalUrl() {
        return accountsPortalBaseUrl;
    }

    // Set the redirect url
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    // Set the service name
    public void setServiceName(String serviceName) {
        // Writes to the shared object, like setScopes, setClientId and setClientSecret.
        // setAccountsPortalUrl, setRedirectUrl and setPortalId write to this object instead.
        instance.serviceName = serviceName;
    }

    // Set the scopes
    public void setScopes(String scopes) {
        instance.scopes = scopes;
    }

    // Set the client id
    public void setClientId(String clientId) {
        instance.clientId = clientId;
    }

    // Set the client secret
    public void setClientSecret(String clientSecret) {
        instance.clientSecret = clientSecret;
    }

    // Set the portal id
    public void setPortalId(String portalId) {
        this.portalId = portalId;
        // Persisted so that a new process, through the constructor, starts on the same portal.
        saveCurrentPortalId(portalId);
    }

    public void setPendingScope(String scope) {
        pendingScope = scope;
    }

    public void setPendingPortalId(String portalId) {
        pendingPortalId = portalId;
    }

    public void setUseCustomTab(boolean value) {
        // Stored in the IAMConfig builder singleton, not in this object.
        IAMConfig.Builder.getInstance().setChromeAsCustomTab(value);
    }

    public void setCustomWebView(Boolean value) {
        // Persisted, so the choice outlives the process. handleRedirect reads it to decide whether
        // to finish the redirect activity.
        new NewSharedPref(context).putBoolean("is_custom_web_view", value);
    }

    public Boolean isCustomWebView(Boolean defaultVal) {
        return new NewSharedPref(context).getBoolean("is_custom_web_view",defaultVal);
    }

    // Set the current zuid
    public final void setCurrentZuid(String zuid) {
        this.zuid = zuid;
        // Persisted as "current_zuid" and read back by configure, the constructor and
        // handleRedirect.
        saveCurrentZuid(zuid);
    }

    public void saveCurrentZuid(String zuid) {
        new NewSharedPref(context).putString("current_zuid",zuid);
    }

    public void saveCurrentPortalId(String portalId) {
        new NewSharedPref(context).putString("current_portal_Id",portalId);
    }

    public String readCurrentZuid(Context context) {
        return new NewSharedPref(context).getString("current_zuid");
    }

    public String readCurrentPortalId(Context context) {
        return new NewSharedPref(context).getString("current_portal_Id");
    }

    /**
     * Sets and persists both ids even when no matching user exists. currentUser changes only when
     * the database has a row for the pair, so a miss keeps the previous user.
     */
    public void restoreSession(String portalId, String zuid) {
        setCurrentZuid(zuid);
        setPortalId(portalId);
        User u = DBHelper.getInstance(context).getUser(portalId, zuid);
        if (u != null) setCurrentUser(u);
    }


    /**
     * True only when a current user is cached and its (portalId, ZUID) row still exists. A user
     * deleted from the database without clearing the cache therefore counts as logged out.
     */
    public boolean isLoggedIn() {
        IAMClientSDK sdk = getInstance(context);
        return sdk.getCurrentUser() != null && DBHelper.getInstance(context).getUser(sdk.getCurrentUser().portalId, sdk.getCurrentUser().ZUID) != null;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User userdata) {
        currentUser = userdata;
    }

    public final void clearCurrentUser() {
        setCurrentUser(null);
    }

    // Initiate the login flow
    public void launchLogin(Context context, IAMTokenCallback callbackfunction, int bgcolour, Map<String, String> optionalParams) {
        // Stored before the tab opens, because the result comes back later through handleRedirect
        // on another activity.
        IAMClientSDK.tokenCallback = callbackfunction;
        // State value made from a random UUID: its 36-character text encodes to 48 Base64
        // characters plus a trailing newline under DEFAULT. The first 20 characters are kept,
        // which leaves out the newline.
        String csrf = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT).substring(0, 20);
        // The URL is built with the SDK's stored context and portal, while the tab is launched
        // from the caller's context.
        String url = URLUtil.buildAuthUrl(this.context, csrf, optionalParams, portalId);
        launchChromeTab(context, url, bgcolour);
    }

    // Initiate the login flow
    public void loginWithParams(Context context, IAMTokenCallback callbackfunction, String prompt) {
        // Uses the current portal id, URL-encoded, and a black toolbar.
        launchPortalUrl(context, callbackfunction, prompt, Color.BLACK, getInstance(this.context).getCurrentPortalId());
    }

    // Initiate the login flow
    public void loginWithParamsAndColor(Context context, IAMTokenCallback callbackfunction, String prompt, int bgcolur) {
        launchPortalUrl(context, callbackfunction, prompt, bgcolur, getInstance(this.context).getCurrentPortalId());
    }

    public final void launchPortalUrl(Context context, IAMTokenCallback callbackfunction, String prompt, int bgcolour, String customPortalID) {
        IAMClientSDK.tokenCallback = callbackfunction;
        String csrf = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT).substring(0, 20);
        String url = URLUtil.buildAuthUrlWithOptions(this.context, csrf, prompt, customPortalID);
        launchChromeTab(context, url, bgcolour);
    }

    /**
     * Opens the caller's URL with only the caller's parameters. No state value or client id is
     * added.
     */
    public void launchCustomUrl(Context context, IAMTokenCallback callbackfunction, String customUrl, int bgcolour, Map<String, String> optionalParams) {
        IAMClientSDK.tokenCallback = callbackfunction;
        HashMap<String, String> queryparams = new HashMap<>();
        if (optionalParams != null) {
            queryparams.putAll(optionalParams);
        }
        launchChromeTab(context, URLUtil.buildUrlWithParams(customUrl, queryparams), bgcolour);
    }

    /**
     * Wraps a full authorization URL in the "serviceurl" parameter of the custom page and adds the
     * encoded client id as IAM_CID. Caller parameters go both into that inner URL and onto the
     * outer one.
     */
    public void launchCustomUrlWithIds(Context context, IAMTokenCallback callbackfunction, String customUrl, int bgcolour, Map<String, String> optionalParams) {
        IAMClientSDK.tokenCallback = callbackfunction;
        HashMap<String, String> queryparams = new HashMap<>();
        if (optionalParams != null) {
            queryparams.putAll(optionalParams);
        }
        String csrf = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT).substring(0, 20);
        String loginParamsUrl = URLUtil.buildAuthUrl(this.context, csrf, optionalParams, portalId);
        queryparams.put("serviceurl", loginParamsUrl);
        queryparams.put("IAM_CID", getClientId());
        launchChromeTab(context, URLUtil.buildUrlWithParams(customUrl, queryparams), bgcolour);
    }

    /**
     * Builds a URL without launching anything or storing a callback. Each call gets a fresh state
     * value.
     */
    public String buildAuthUrl(String optionalParams, String customPortalID) {
        String csrf = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT).substring(0, 20);
        return URLUtil.buildAuthUrlWithOptions(context, csrf, optionalParams, customPortalID);
    }

    // Initiate the login flow using an accounts JWT token
    public void exchangeJwtToken(final String jwtToken) {
        // A new executor is made for each call, and postJwtToken or onJwtResponse shuts it down
        // when the work ends.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            postJwtToken(jwtToken, handler, executor);
        });
    }

    // Internal method to post the token to native_mobile_token endpoint
    public final void postJwtToken(String jwtToken, Handler handler, ExecutorService executor) {
        NetworkingUtil.Response response = null;
        try {
            Map<String, String> headers = new HashMap<>();
            // The JWT goes only in the bearer header. The form body carries the client credentials
            // and scopes.
            headers.put("authorization", "Bearer " + jwtToken);
            // Form body built by plain concatenation of the stored raw field values.
            String body = "grant_type=native_mobile_token&client_id=" + clientId + "&redirect_uri=" + redirectUrl + "&client_secret=" + clientSecret + "&scope=" + scopes;
            String tokenUrl = URLUtil.getNativeTokenUrl(context, portalId);
            response = NetworkingUtil.postWithHeaders(tokenUrl, body, headers);
        } catch (Exception e) {
            Log.debug(e.getMessage());
            handler.post(() -> {
                if (tokenCallback != null) {
                    tokenCallback.onTokenFetchFailed(Util.getErrorCodeByName(e.getMessage()));
                }
            });
            // Plain shutdown is enough here because this task is the only one and is about to
            // return.
            executor.shutdown();
            return;
        }
        final NetworkingUtil.Response finalResponse = response;
        // Parsing and the callback run on the main thread. The static tokenCallback is read at
        // that moment, not when the request started.
        handler.post(() -> onJwtResponse(finalResponse, executor));
    }

    // JWT Token response handling
    public final void onJwtResponse(NetworkingUtil.Response response, ExecutorService executor) {
        parseTokenResponse(response, tokenCallback);
        executor.shutdownNow();
    }

    // Internal method to launch the ChromeTabActivity
    public final void launchChromeTab(Context context, String url, int bgColor) {
        // Shared by all login and custom URL launches. ChromeTabActivity reads the URL and colour
        // from these two extra keys.
        Intent intent = new Intent(context, ChromeTabActivity.class);
        intent.putExtra("com.zoho.accounts.url", url);
        intent.putExtra("com.zoho.accounts.color", bgColor);
        // Needed so the activity can be started from a non-activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Launch the given url in the ChromeTabActivity and keep the callback for the redirect
    public void launchUrl(final Context context, final String authUrl, final int bgColor, IAMTokenCallback callbackfunction) {
        IAMClientSDK.tokenCallback = callbackfunction;
        Intent intent = new Intent(context, ChromeTabActivity.class);
        intent.putExtra("com.zoho.accounts.url", authUrl);
        intent.putExtra("com.zoho.accounts.color", bgColor);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Handle the response redirected back to the application by chrome tabs
    public void handleRedirect(Activity activity) {
        // Reported first, before the intent is checked. When the intent has no data, nothing else
        // follows and the callback gets no result.
        if (IAMClientSDK.tokenCallback != null) {
            IAMClientSDK.tokenCallback.onTokenFetchInitiated();
        }
        Intent intent = activity.getIntent();
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            // the query carries the authorization code, so it is left out of the log
            Log.debug(uri.buildUpon().clearQuery().build().toString());
            // An error parameter takes priority. Its name is mapped to an IAMErrorCodes value and
            // passed on, and no code exchange happens.
            String error = uri.getQueryParameter("error");
            if (error == null) {
                String code = uri.getQueryParameter("code");
                String scopeEnhanced = uri.getQueryParameter("scope_enhanced");
                // A scope-enhance redirect carries no code to exchange. The new token comes from
                // AccountsHandler for the pending portal and the persisted current user.
                if (scopeEnhanced != null) {
                    if (pendingPortalId != null && pendingScope != null) {
                        int version = Util.getVersionCode(context);
                        // Records the app version code for the enhanced token. checkEnhanceNeeded
                        // later compares against this value to decide whether another enhance is
                        // needed.
                        DBHelper.getInstance(context).updateAppVersion(pendingPortalId, readCurrentZuid(context), version);
                        updateScopes(pendingPortalId, pendingScope, readCurrentZuid(context));
                        AccountsHandler.getInstance(context).fetchEnhancedToken(pendingPortalId, readCurrentZuid(context), tokenCallback, isForWMS());
                        // Cleared only on this path, so a failed redirect leaves the pending
                        // values for the next one.
                        pendingScope = null;
                        pendingPortalId = null;
                    } else {
                        if (tokenCallback != null) {
                            tokenCallback.onTokenFetchFailed(Util.getNoUserErrorCode("Cached user data is not available - scope_enhanced"));
                        }
                    }
                } else {
                    // Ordinary login: the code is exchanged using the encoded client id, the raw
                    // secret field and the redirect URI of this activity.
                    exchangeCodeForTokens(code, getClientId(), clientSecret, URLUtil.getRedirectUri(activity));
                }
            } else {
                if (IAMClientSDK.tokenCallback != null) {
                    IAMErrorCodes errorDetails = Util.getErrorCodeByName(error);
                    IAMClientSDK.tokenCallback.onTokenFetchFailed(errorDetails);
                }
            }
            // Runs for every redirect that has data, on success or error, after the exchange has
            // been started or skipped.
            if (chromeTabActivity != null) {
                chromeTabActivity.reopen();
            }
            // With the custom web view flag set, the redirect activity stays open and the web view
            // side is left to close it.
            if (!isCustomWebView(false)) {
                activity.finish();
            }
        }
    }

    public final void exchangeCodeForTokens(final String code, final String clientId, final String clientSecret, final String redirectUrl) {
        // Taken from the shared object in URL-encoded form, because it is passed into the token
        // URL builder.
        final String portalId = IAMClientSDK.getInstance(context).getCurrentPortalId();
        exchangeCodeAsync(code, clientId, clientSecret, redirectUrl, portalId);
    }

    public final void exchangeCodeAsync(final String code, final String clientId, final String clientSecret, final String redirectUrl, final String portalId) {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> postAuthCode(clientId, redirectUrl, clientSecret, code, portalId, handler, executor));
    }

    public final void postAuthCode(String clientId, String redirectUrl, String clientSecret, String code, String portalId, Handler handler, ExecutorService executor) {
        // Standard authorization-code grant body. The values are concatenated exactly as passed
        // in.
        String body = "client_id=" + clientId + "&redirect_uri=" + redirectUrl + "&client_secret=" + clientSecret + "&code=" + code + "&grant_type=authorization_code";
        NetworkingUtil.Response response = NetworkingUtil.post2(URLUtil.getTokenUrl(context, portalId), body);
        // The network call has no try block here, so an exception in post2 ends the task before
        // anything is posted.
        handler.post(() -> onAuthCodeResponse(response, executor));
    }

    /**
     * Runs on the main thread. It reports through the static tokenCallback, so a launch in the
     * meantime redirects the result.
     */
    public final void onAuthCodeResponse(NetworkingUtil.Response response, ExecutorService executor) {
        parseTokenResponse(response, tokenCallback);
        executor.shutdownNow();
    }

    // Parse and post the response returned back from the token endpoint
    public final void parseTokenResponse(NetworkingUtil.Response response, IAMTokenCallback callback) {
        try {
            JSONObject data = new JSONObject(response.getBody());
            // Success needs both tokens. A response with only an access token is treated as an
            // error.
            if (data.has("access_token") && data.has("refresh_token")) {
                String clientId = getClientId();
                String clientSecret = getClientSecret();
                String tokentype = data.getString("token_type");
                saveTokenResponse(data, clientId, clientSecret, tokentype, callback);
            } else if (callback != null) {
                // Stays general_error unless the body names an error, for example
                // {"error":"invalid_code"}, which is mapped by name.
                IAMErrorCodes jsonError = IAMErrorCodes.general_error;
                if (data.has("error")) {
                    String responseStr = data.getString("error");
                    jsonError = Util.getErrorCodeByName(responseStr);
                }
                if (callback != null) {
                    callback.onTokenFetchFailed(jsonError);
                }
            }
        } catch (JSONException e) {
            // The exception message is mapped by name, and an unmatched message becomes
            // general_error.
            if (callback != null) {
                IAMErrorCodes errorDetails = Util.getErrorCodeByName(e.getMessage());
                if (errorDetails == null) {
                    errorDetails = IAMErrorCodes.general_error;
                    callback.onTokenFetchFailed(errorDetails);
                } else {
                    callback.onTokenFetchFailed(errorDetails);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onTokenFetchFailed(IAMErrorCodes.general_error);
            }
        }
    }

    // Parse and save token response
    public final void saveTokenResponse(JSONObject data, String clientId, String clientSecret, String tokenType, IAMTokenCallback callback) throws JSONException {
        // expires_in is turned into a stored expiry value by AccountsHandler.calculateExpiry, with
        // its flag set to false.
        Long expiry = AccountsHandler.calculateExpiry(data.getLong("expires_in"), false);
        fetchUserAndSaveTokens(data.getString("access_token"), clientId, clientSecret, data.getString("refresh_token"), expiry, tokenType, callback);
    }

    /// Fetch user profile for a specific account identified by portal + zuid.
    ///
    /// This method first ensures a valid access token is available by refreshing
    /// the token for the given portal and user, then constructs the user-info
    /// URL for the target portal and invokes the shared fetch implementation.
    ///
    /// - Parameters
    ///   - portalID: The portal identifier of the target account.
    ///   - zuid: The ZUID of the specific user within the portal.
    ///   - callback: Callback to receive the fetched user data or error.
    public void fetchUserProfile(String portalID, String zuid, IAMUserCallback callback) {
        // Gets a fresh access token for the account first, so the profile request always uses a
        // current token.
        refreshToken(portalID, zuid, new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
            }

            @Override
            public void onTokenFetchComplete(IAMToken token) {
                // Fetches the profile with the new token, and the user callback receives the
                // result on the main thread.
                fetchUserData(portalID, token.getToken(), callback);
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes errorCode) {
                callback.onFailure(errorCode);
            }
        });
    }

    public final void fetchUserData(String portalId, String token, IAMUserCallback callback) {
        // The URL is built from the shared object's base URL and the given portal.
        String url = URLUtil.buildUserInfoUrl(IAMClientSDK.getInstance(context).getAccountsPortalUrl(), portalId);
        // With a null token nothing is sent and the callback is never called.
        if (token != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("authorization", "Zoho-oauthtoken " + token);
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            final Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                // Runs on the executor thread, and the result is posted to the main thread before
                // any callback fires.
                IAMNetworkResponse response = NetworkingUtil.getInstance().request(url, null, headers);
                handler.post(() -> {
                    try {
                        if (response.isSuccess()) {
                            // The JSON response is round-tripped through its text form into
                            // UserData with Gson, and a parse failure falls to the catch below.
                            callback.onSuccess(new Gson().fromJson(response.getResponse().toString(), UserData.class));
                            executor.shutdownNow();
                        } else {
                            callback.onFailure(response.getErrorCode());
                            executor.shutdownNow();
                        }
                    } catch (Exception e) {
                        callback.onFailure(IAMErrorCodes.general_error);
                        executor.shutdownNow();
                    }
                });
            });
        }
    }

    public final void googleSignOut(Activity activity, String clientId, final OnLogoutListener callback) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(clientId).build();
        // The listener fires when the sign-out task completes, whether it succeeded or failed, so
        // callers always see success.
        GoogleSignIn.getClient(activity, gso).signOut().addOnCompleteListener(activity, task -> {
            if (callback != null) {
                callback.onLogoutSuccess();
            }
        });
    }

    // Save the token response to local storage
    public void fetchUserAndSaveTokens(String token, String clientId, String clientSecret, String refreshToken, Long expires, String tokentype, IAMTokenCallback callback) {
        // Uses the current portal for both the profile lookup and the stored rows, so the portal
        // must be set before the token exchange.
        fetchUserData(getCurrentPortalId(), token, new IAMUserCallback() {
            @Override
            public void onSuccess(@NonNull UserData userData) {
                // Saving the user also calls restoreSession, which makes this user current and
                // persists the ids before the token row is written.
                IAMClientSDK.this.saveUser(userData, getCurrentPortalId(), clientSecret, clientId);
                TokenTable tokenTable = IAMClientSDK.this.saveTokenTable(token, refreshToken, expires, tokentype, getScopes(), getCurrentPortalId(), userData.getZuid());
                if (callback != null) {
                    // The token and time left are read back from the new row, not from the raw
                    // response.
                    IAMToken iamToken = new IAMToken(tokenTable.getValidToken(), tokenTable.getTimeUntilExpiry());
                    callback.onTokenFetchComplete(iamToken);
                }
            }

            @Override
            public void onFailure(@NonNull IAMErrorCodes error) {
                if (callback != null) {
                    // The failure is mapped again by its description text, so the callback gets
                    // the code whose name matches that text.
                    IAMErrorCodes errorCode = Util.getErrorCodeByName(error.getDescription());
                    callback.onTokenFetchFailed(errorCode);
                }
            }
        });
    }

    /**
     * Builds a token row with the default enhancedVersion, inserts it through DBHelper and returns
     * the same object.
     */
    public final TokenTable saveTokenTable(String token, String refreshToken, Long expires, String tokentype, String scopes, String portalId, String zuid) {
        TokenTable tokenTable = new TokenTable();
        tokenTable.token = token;
        tokenTable.refreshToken = refreshToken;
        tokenTable.scopes = scopes;
        tokenTable.expiry = expires;
        tokenTable.portalId = portalId;
        tokenTable.ZUID = zuid;
        tokenTable.tokenType = tokentype;
        DBHelper.getInstance(context).insertToken(tokenTable);
        return tokenTable;
    }

    /**
     * Inserts only when no row exists for (portalId, zuid), so a returning user's stored names,
     * email and client values are not updated. The returned object still holds the new data.
     */
    public final User saveUser(UserData userData, String portalId, String clientSecret, String clientId) {
        User user = new User();
        user.ZUID = userData.getZuid();
        user.portalId = portalId;
        user.setClientSecret(clientSecret);
        user.displayName = userData.getDisplayName();
        user.firstName = userData.getFirstName();
        user.lastName = userData.getLastName();
        user.email = userData.getEmail();
        user.clientId = clientId;
        if (DBHelper.getInstance(context).getUser(portalId, userData.getZuid()) == null) {
            DBHelper.getInstance(context).insertUser(user);
        }
        // Makes this user the current one, whether or not it was just inserted.
        restoreSession(portalId, userData.getZuid());
        return user;
    }

    public void refreshToken(String portalId, String zuid, IAMTokenCallback callback) {
        // The fourth argument false differs from checkAndLogout, which passes true. The last
        // argument selects the WMS variant.
        AccountsHandler.getInstance(context).fetchToken(portalId, zuid, callback, false, false);
    }

    public void refreshToken(String portalId, String zuid, IAMTokenCallback callback, boolean forWMS) {
        AccountsHandler.getInstance(context).fetchToken(portalId, zuid, callback, false, forWMS);
    }

    // newScopes is not passed on; the token is fetched for the stored scopes
    public void refreshToken(String portalId, String zuid, String newScopes, IAMTokenCallback callback) {
        AccountsHandler.getInstance(context).fetchToken(portalId, zuid, callback, false, false);
    }

    public void getToken(String portalId, String zuid, IAMTokenCallback callback) {
        AccountsHandler.getInstance(context).fetchToken(portalId, zuid, callback, false, false);
    }

    // newScopes is not passed on; the token is fetched for the stored scopes
    public void getToken(String portalId, String zuid, String newScopes, IAMTokenCallback callback) {
        AccountsHandler.getInstance(context).fetchToken(portalId, zuid, callback, false, false);
    }

    public void getWMSToken(String portalId, String zuid, IAMTokenCallback callback) {
        AccountsHandler.getInstance(context).fetchToken(portalId, zuid, callback, false, true);
    }

    // newScopes is not passed on; the token is fetched for the stored scopes
    public void getWMSToken(String portalId, String zuid, String newScopes, IAMTokenCallback callback) {
        AccountsHandler.getInstance(context).fetchToken(portalId, zuid, callback, false, true);
    }

    /**
     * A null flag means the need could not be decided and is reported as general_error. The
     * listener must be non-null.
     */
    public final void notifyEnhanceNeeded(String portalId, String zuid, Boolean enhanceNeeded, EnhanceNeededListener callback) {
        if (enhanceNeeded == null) {
            callback.onResult(enhanceNeeded, IAMErrorCodes.general_error);
            return;
        }
        if (!enhanceNeeded) {
            // No enhance is needed, so the current app version is stored, and later checks go
            // through the version branch of checkEnhanceNeeded.
            int version = Util.getVersionCode(context);
            DBHelper.getInstance(context).updateAppVersion(portalId, zuid, version);
            callback.onResult(false, IAMErrorCodes.scope_already_enhanced);
        } else {
            callback.onResult(true, IAMErrorCodes.OK);
        }
    }

    public List<String> getAllPortalIds() {
        // Portal ids come from the token table, so a user without a token row adds no portal.
        return DBHelper.getInstance(context).getTokenPortalIds();
    }

    public List<User> getAllUsers() {
        return DBHelper.getInstance(context).getAllUsers();
    }

    public List<User> getUsersForPortal(String portalId) {
        return DBHelper.getInstance(context).getUsersByPortal(portalId);
    }

    public void checkAndLogout(final User userdata, final CheckAndLogoutCallback callback) {
        // Probes the stored token for this user, with true as the fourth argument, to find out
        // whether the session is still valid.
        AccountsHandler.getInstance(context).fetchToken(userdata.portalId, userdata.ZUID, new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {}
            @Override
            public void onTokenFetchComplete(IAMToken token) { callback.onCheckResult(IAMErrorCodes.OK); }
            @Override
            public void onTokenFetchFailed(IAMErrorCodes errorCode) { handleCheckError(userdata, errorCode, callback); }
        }, true, false);
    }

    public void handleCheckError(User userdata, IAMErrorCodes errorCode, CheckAndLogoutCallback callback) {
        if (errorCode != null) {
            // Only invalid_code leads to logout. Other errors go back to the caller unchanged.
            if (IAMErrorCodes.invalid_code.equals(errorCode)) {
                // revokeOnlyIfSuccess is false, so handleLogoutResult clears the session even when
                // revocation fails and reports success.
                logoutAndRevoke(userdata.portalId, userdata.ZUID, new OnLogoutListener() {
                    @Override
                    public void onLogoutFailed() {
                        // Clears the session for the SDK's current portal and user fields, not for
                        // userdata's.
                        clearSessionFor(IAMClientSDK.this, getPortalId(IAMClientSDK.this), getZuidOf(IAMClientSDK.this));
                        callback.onLoggedOut();
                    }

                    @Override
                    public void onLogoutSuccess() { callback.onLoggedOut(); }
                }, false);
            } else {
                callback.onCheckResult(errorCode);
            }
        } else {
            callback.onCheckResult(errorCode);
        }
    }

    /**
     * Revokes with revokeOnlyIfSuccess set, so the local session survives a failed revoke.
     */
    public void logout(final String portalId, final String zuid, final OnLogoutListener callback) {
        logoutInternal(null, null, portalId, zuid, callback, true);
    }

    /**
     * Also signs out of Google with the given client id once revocation succeeds.
     */
    public void logoutWithRevoke(final String portalId, final String zuid, Activity activity, String clientID, final OnLogoutListener callback) {
        logoutInternal(activity, clientID, portalId, zuid, callback, true);
    }

    public void logoutAndRevoke(final String portalId, final String zuid, final OnLogoutListener callback, final boolean revokeOnlyIfSuccess) {
        logoutInternal(null, null, portalId, zuid, callback, revokeOnlyIfSuccess);
    }

    /**
     * With no stored user, or no joined user-and-token row, the caller is told of success right
     * away, and no network call is made.
     */
    public final void logoutInternal(final Activity activity, final String clientID, final String portalId, final String zuid, final OnLogoutListener callback, final boolean revokeOnlyIfSuccess) {
        if (hasUser(portalId, zuid)) {
            UserWithToken userWithToken = DBHelper.getInstance(context).getUserWithToken(portalId, zuid);
            if (userWithToken != null) {
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                final Handler handler = new Handler(Looper.getMainLooper());
                // The revoke request runs off the main thread, and handleLogoutResult runs back on
                // the main thread.
                executor.execute(() -> revokeToken(userWithToken, portalId, handler, clientID, activity, callback, zuid, revokeOnlyIfSuccess, executor));
            } else if (callback != null) {
                callback.onLogoutSuccess();
            }
        } else if (callback != null) {
            callback.onLogoutSuccess();
        }
    }

    public final void revokeToken(UserWithToken userWithToken, String portalId, Handler handler, String clientID, Activity activity, OnLogoutListener callback, String zuid, boolean revokeOnlyIfSuccess, ExecutorService executor) {
        String response = null;
        try {
            TokenTable tokenTable = userWithToken.getTokenTable();
            String refreshToken = tokenTable.getRefreshToken();
            String url = URLUtil.getRevokeUrl(context, portalId);
            String params = "token=" + refreshToken;
            // Any exception leaves response null. A null body counts the same way, as a failed
            // revoke.
            response = NetworkingUtil.get(url, params, null).getBody();
        } catch (Exception e) {
            // ignore
        }
        final String finalResponse = response;
        handler.post(() -> handleLogoutResult(finalResponse, clientID, activity, callback, portalId, zuid, revokeOnlyIfSuccess, executor));
    }

    public final void handleLogoutResult(String response, String clientID, Activity activity, OnLogoutListener callback, String portalId, String zuid, boolean revokeOnlyIfSuccess, ExecutorService executor) {
        // Any non-null body counts as revoked, whatever it contains.
        if (response != null) {
            // Resets "migration_3_4", a preference that configure and login do not read directly
            // here.
            new NewSharedPref(context).putBoolean("migration_3_4",false);
            if (clientID != null) {
                // The callback fires only after Google sign-out completes, while the session below
                // is cleared at once.
                googleSignOut(activity, clientID, callback);
            } else if (callback != null) {
                callback.onLogoutSuccess();
            }
            // Runs after the callback call, so a synchronous listener still sees the old session.
            clearSession(portalId, zuid);
        } else {
            // With the flag set, a failed revoke keeps the local user and token and reports
            // failure. Without it, the data is cleared anyway and success is reported.
            if (revokeOnlyIfSuccess) {
                // Revocation failed. Do not clear session, but inform the caller
                if (callback != null) callback.onLogoutFailed();
            } else {
                clearSession(portalId, zuid);
                if (callback != null) callback.onLogoutSuccess();
            }
        }
        // Runs on every path, after the result has been handled.
        executor.shutdownNow();
    }

    /**
     * The current user is cleared even when the deleted pair is a different account.
     */
    public final void clearSession(String portalId, String zuid) {
        clearCurrentUser();
        DBHelper.getInstance(context).deleteUserWithToken(portalId, zuid);
    }

    public void checkEnhanceNeeded(String scope, String portalId, String zuid, final EnhanceNeededListener callback) {
        // Needs a stored user and token for the pair, because a missing row ends in a null
        // dereference on the next line.
        UserWithToken userWithToken = DBHelper.getInstance(context).getUserWithToken(portalId, zuid);
        TokenTable tokenTable = userWithToken.getTokenTable();
        int version = tokenTable.enhancedVersion;
        int ourVersion = Util.getVersionCode(context);
        // A stored enhanced version takes priority. For example, stored 12 with app version 13
        // means enhance is needed, while 13 and 13 means it is not.
        if (version != 0) {
            if (ourVersion > version) {
                notifyEnhanceNeeded(portalId, zuid, true, callback);
            } else {
                notifyEnhanceNeeded(portalId, zuid, false, callback);
            }
        } else {
            // Without a version, the stored scopes and the requested scopes are normalized and
            // compared, and any difference means enhance is needed.
            Boolean enhanceNeeded = !DBHelper.normalizeScopes(tokenTable.scopes).equals(DBHelper.normalizeScopes(scope));
            notifyEnhanceNeeded(portalId, zuid, enhanceNeeded, callback);
        }
    }

    public static void logError() {
        Log.e();
    }

    public void enhanceScopes(final String newScopes, String portalId, String customZuid, final HashMap<String, String> optionalParams, final IAMUrlCallback urlCallback) {
        // Resets WMS mode on the shared object before the enhance flow reads forWMS.
        getInstance(this.context).setForWMS(false);
        // Only failures reach urlCallback through this token callback. The two success methods are
        // left empty.
        AccountsHandler.getInstance(context).enhanceScope(context, portalId, newScopes, customZuid, optionalParams, new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {}
            @Override
            public void onTokenFetchComplete(IAMToken token) {}
            @Override
            public void onTokenFetchFailed(IAMErrorCodes errorCode) {
                if (urlCallback != null) urlCallback.onFailure(errorCode);
            }
        }, forWMS, urlCallback, false);
    }

    public void enhanceScopeWithCallback(final String newScopes, String portalId, String customZuid, final HashMap<String, String> optionalParams, final IAMTokenCallback userCallback) {
        enhanceScopeInternal(newScopes, portalId, customZuid, optionalParams, userCallback, false);
    }

    /**
     * Stores the WMS flag on the shared object so that handleRedirect's enhanced token fetch later
     * passes the same mode.
     */
    public void enhanceScopeInternal(final String newScopes, String portalId, String customZuid, final HashMap<String, String> optionalParams, final IAMTokenCallback userCallback, final boolean forWMS) {
        getInstance(context).setForWMS(forWMS);
        // The caller's token callback goes straight to AccountsHandler, with no URL callback and
        // the last argument true.
        AccountsHandler.getInstance(context).enhanceScope(context, portalId, customZuid, newScopes, optionalParams, userCallback, forWMS, null, true);
    }

    public void updateScopes(String portalId, String scope, String zuid) {
        DBHelper.getInstance(context).updateScopes(portalId, scope, zuid);
    }

    /**
     * Checks the database only, not the cached currentUser.
     */
    public boolean hasUser(String portalId, String zuid) {
        return DBHelper.getInstance(context).getUser(portalId, zuid) != null;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final boolean isForWMS() {
        return forWMS;
    }

    public final void setForWMS(boolean forWMS) {
        this.forWMS = forWMS;
    }

    public boolean isForceWebView() {
        return forceWebView;
    }

    // Method to set if forcewebview
    public void setForceWebView(boolean flag) {
        forceWebView = flag;
    }

    /**
     * Remote-server flow using a JWT access token (uses remote auth endpoint)
     */
    public void requestTokenWithJwt(final String token, final String portalId, final IAMTokenCallback callback) {
        requestToken(token, callback, portalId, true);
    }

    /**
     * Remote-server flow using a user token (uses remote auth endpoint)
     */
    public void getTokenForUser(final String code, final String portalId, final IAMTokenCallback callback) {
        requestToken(code, callback, portalId, false);
    }

    /**
     * Generic remote token flow
     */
    public void requestToken(final String tokenForAuthentication, final IAMTokenCallback userCallback, final String portalId, final boolean isJwtTokenSent) {
        // The callback must be non-null. It is told of the start synchronously on the calling
        // thread.
        final IAMTokenCallback internalCallback = userCallback;
        internalCallback.onTokenFetchInitiated();
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            requestTokenFromServer(tokenForAuthentication, portalId, isJwtTokenSent, internalCallback);
        });
        // Submitted work still runs after shutdown. Only new tasks are refused, and the thread
        // exits when the task ends.
        executor.shutdown();
    }

    /**
     * Runs on the executor thread, so failure callbacks arrive there. On success the profile step
     * posts onTokenFetchComplete to the main thread.
     */
    public final void requestTokenFromServer(String tokenForAuthentication, String portalId, boolean isJwtTokenSent, IAMTokenCallback callback) {
        try {
            String endpointUrl = URLUtil.buildRemoteAuthUrl(context, tokenForAuthentication, portalId, isJwtTokenSent);
            // The token or code travels in the URL built by URLUtil, so the request is sent with
            // no body and no headers.
            NetworkingUtil.Response response = NetworkingUtil.postWithHeaders(endpointUrl, null, null);
            JSONObject data = new JSONObject(response.getBody());
            if (data.has("access_token") && data.has("refresh_token")) {
                String clientId = getClientId();
                String clientSecret = getClientSecret();
                String tokentype = data.getString("token_type");
                saveTokenResponse(data, clientId, clientSecret, tokentype, callback);
            } else {
                if (data.has("error")) {
                    String responseStr = data.getString("error");
                    IAMErrorCodes errorDetails = Util.getErrorCodeByName(responseStr);
                    callback.onTokenFetchFailed(errorDetails);
                } else {
                    callback.onTokenFetchFailed(IAMErrorCodes.general_error);
                }
            }
        } catch (JSONException e) {
            // An unparsable body is reported as general_error rather than mapped by name.
            IAMErrorCodes errorDetails = IAMErrorCodes.general_error;
            callback.onTokenFetchFailed(errorDetails);
        } catch (Exception e) {
            // Any other failure, including the network call, is reported as NETWORK_ERROR.
            callback.onTokenFetchFailed(IAMErrorCodes.NETWORK_ERROR);
        }
    }

    public void signInWithGoogle(IAMTokenCallback callback, Activity activity, String clientId) {
        // Stored so that GoogleSignInActivity can report through the static callback.
        IAMClientSDK.tokenCallback = callback;
        Intent intent = new Intent(activity, GoogleSignInActivity.class);
        intent.putExtra("google client id", clientId);
        activity.startActivity(intent);
    }

    public void login(Activity activity, IAMTokenCallback callback, HashMap<String, String> loginParams) {
        // After migration, a cached user first gets a token refresh, so the chooser opens only
        // when the session still works. A missing user goes to browser login.
        if (Util.hasMigrated34(activity)) {
            if (getCurrentUser() == null) {
                // no current user; start the browser login
                launchLogin(activity, callback, ContextCompat.getColor(activity, R.color.cp_login_default_tab_color), loginParams);
            } else {
                // refresh the current user's token, then show the account chooser
                refreshToken(getCurrentUser().portalId, getCurrentUser().ZUID, new IAMTokenCallback() {
                    @Override
                    public void onTokenFetchInitiated() {}

                    @Override
                    public void onTokenFetchComplete(IAMToken token) {
                        // Opens the account chooser only after a successful refresh. A failed
                        // refresh goes straight to the caller.
                        showLoginDialogFor(IAMClientSDK.this, activity, callback, loginParams);
                    }

                    @Override
                    public void onTokenFetchFailed(IAMErrorCodes errorCode) {
                        if (callback != null) {
                            callback.onTokenFetchFailed(errorCode);
                        }
                    }
                });
            }
        } else {
            // show the account chooser
            showAccountChooser(activity, callback, loginParams);
        }
    }

    /**
     * Static accessors for the shared callback slot that the launch methods fill.
     */
    public static IAMTokenCallback getTokenCallback() {
        return tokenCallback;
    }

    public static void setTokenCallback(IAMTokenCallback tokenCallback) {
        IAMClientSDK.tokenCallback = tokenCallback;
    }

    /**
     * Static wrappers give outside callers access to instance fields and methods. They add no
     * logic.
     */
    public static String getPortalId(IAMClientSDK iamClientSDK) {
        return iamClientSDK.portalId;
    }

    public static String getZuidOf(IAMClientSDK iamClientSDK) {
        return iamClientSDK.zuid;
    }

    public static TokenTable createTokenTableFor(IAMClientSDK iamClientSDK, String token, String refreshToken, Long expires, String tokenType, String scopes, String portalId, String zuid) {
        return iamClientSDK.saveTokenTable(token, refreshToken, expires, tokenType, scopes, portalId, zuid);
    }

    public static User createUserFor(IAMClientSDK iamClientSDK, UserData userData, String portalId, String clientSecret, String clientId) {
        return iamClientSDK.saveUser(userData, portalId, clientSecret, clientId);
    }

    public static void clearSessionFor(IAMClientSDK iamClientSDK, String portalId, String zuid) {
        iamClientSDK.clearSession(portalId, zuid);
    }

    public static void fetchUserInfoFor(IAMClientSDK iamClientSDK, String portalId, String token, IAMUserCallback callback) {
        iamClientSDK.fetchUserData(portalId, token, callback);
    }

    public static void showLoginDialogFor(IAMClientSDK iamClientSDK, Activity activity, IAMTokenCallback callback, HashMap<String, String> loginParams) {
        iamClientSDK.showAccountChooser(activity, callback, loginParams);
    }

    public final void showAccountChooser(Activity activity, IAMTokenCallback callback, HashMap<String, String> loginParams) {
        // The cast requires an AppCompatActivity, because the bottom sheet needs its support
        // fragment manager.
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        // loginParams must be non-null. An empty map stores null, so a chooser opened later does
        // not reuse earlier parameters.
        if (!loginParams.isEmpty()) {
            new NewSharedPref(context).putString("login_params", Util.buildQueryString(loginParams));
        } else {
            new NewSharedPref(context).putString("login_params",null);
        }
        // The parameters are read back from prefs, so the dialog receives the stored round trip of
        // the query string, not the caller's map.
        HashMap<String, String> loginPrms = Util.parseQueryParams(new NewSharedPref(context).getString("login_params"));
        // Shown with an empty tag, and the callback is handed straight to the dialog.
        AccountChooserBottomSheetDialog.Companion.newInstance(activity, callback, loginPrms).show(appCompatActivity.getSupportFragmentManager(), "");
    }
}

package com.zoho.accounts.externalportal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zoho.accounts.externalportal.database.TokenTable;
import com.zoho.accounts.externalportal.database.User;
import com.zoho.accounts.externalportal.database.UserWithToken;
import com.zoho.accounts.externalportal.listeners.IAMTokenCallback;
import com.zoho.accounts.externalportal.listeners.IAMUrlCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The portal sign-in SDK's token handler: a portal user's stored access token while it is valid,
 * else a new one from the portal's token endpoint with the stored refresh token (kept in the
 * database); scope enhancement reopens the portal's sign-in page with the new scopes. Callbacks
 * are answered on the main thread.
 */
public class AccountsHandler {
    private static AccountsHandler instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AccountsHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AccountsHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AccountsHandler(context);
        }
        return instance;
    }

    /** The expiry time (ms) of a token that is valid for expiresIn from now (seconds when inSeconds, else ms). */
    public static long calculateExpiry(long expiresIn, boolean inSeconds) {
        return System.currentTimeMillis() + (inSeconds ? expiresIn * 1000L : expiresIn);
    }

    /** The user's access token; with forceRefresh (or once expired) a refreshed one. */
    public void fetchToken(final String portalId, final String zuid, final IAMTokenCallback callback, final boolean forceRefresh, final boolean forWMS) {
        if (callback != null) {
            callback.onTokenFetchInitiated();
        }
        executor.execute(() -> {
            IAMToken token = resolveToken(portalId, zuid, forceRefresh);
            mainHandler.post(() -> deliver(token, callback));
        });
    }

    /** After a scope enhancement: a token that carries the new scopes. */
    public void fetchEnhancedToken(String portalId, String zuid, IAMTokenCallback callback, boolean forWMS) {
        fetchToken(portalId, zuid, callback, true, forWMS);
    }

    /**
     * Opens the portal's sign-in page asking for newScopes; the redirect back (scope_enhanced) makes
     * IAMClientSDK fetch the enhanced token for callback. urlCallback hears when the page cannot open.
     */
    public void enhanceScope(Context context, String portalId, String newScopes, String customZuid, Map<String, String> optionalParams,
                             IAMTokenCallback callback, boolean forWMS, IAMUrlCallback urlCallback, boolean notifyStart) {
        try {
            IAMClientSDK sdk = IAMClientSDK.getInstance(context);
            Map<String, String> params = new HashMap<>();
            if (optionalParams != null) {
                params.putAll(optionalParams);
            }
            params.put("scope", newScopes);
            if (customZuid != null) {
                params.put("mzuid", customZuid);
            }
            sdk.setPendingScope(newScopes);
            sdk.setPendingPortalId(portalId);
            if (notifyStart && callback != null) {
                callback.onTokenFetchInitiated();
            }
            sdk.launchUrl(context, URLUtil.buildAuthUrl(context, UUID.randomUUID().toString(), params, portalId), -1, callback);
        } catch (RuntimeException e) {
            if (urlCallback != null) {
                urlCallback.onFailure(IAMErrorCodes.scope_enhancement_failed);
            } else if (callback != null) {
                callback.onTokenFetchFailed(IAMErrorCodes.scope_enhancement_failed);
            }
        }
    }

    private IAMToken resolveToken(String portalId, String zuid, boolean forceRefresh) {
        DBHelper db = DBHelper.getInstance(context);
        UserWithToken userWithToken = db.getUserWithToken(portalId, zuid);
        if (userWithToken == null) {
            return new IAMToken(IAMErrorCodes.no_user);
        }
        TokenTable tokenTable = userWithToken.getTokenTable();
        if (!forceRefresh && !tokenTable.isExpired()) {
            return new IAMToken(tokenTable.getValidToken(), tokenTable.getTimeUntilExpiry());
        }
        User user = userWithToken.getUser();
        String body = "client_id=" + encode(user.clientId) + "&client_secret=" + encode(user.getClientSecret())
                + "&refresh_token=" + encode(tokenTable.getRefreshToken()) + "&grant_type=refresh_token";
        NetworkingUtil.Response response = NetworkingUtil.post2(URLUtil.getTokenUrl(context, portalId), body);
        if (response == null || response.getBody() == null) {
            return new IAMToken(IAMErrorCodes.NETWORK_ERROR);
        }
        try {
            JSONObject data = new JSONObject(response.getBody());
            if (!data.has("access_token")) {
                return new IAMToken(Util.getErrorCodeByName(data.optString("error", IAMErrorCodes.general_error.name())));
            }
            String accessToken = data.getString("access_token");
            long expiry = calculateExpiry(data.optLong("expires_in"), false);
            db.updateTokenValues(portalId, zuid, tokenTable.getScopes(), accessToken, expiry);
            return new IAMToken(accessToken, expiry - System.currentTimeMillis());
        } catch (JSONException e) {
            return new IAMToken(IAMErrorCodes.invalid_json_response);
        }
    }

    private static void deliver(IAMToken token, IAMTokenCallback callback) {
        if (callback == null) {
            return;
        }
        if (token.getStatus() == null || token.getStatus() == IAMErrorCodes.OK) {
            callback.onTokenFetchComplete(token);
        } else {
            callback.onTokenFetchFailed(token.getStatus());
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}

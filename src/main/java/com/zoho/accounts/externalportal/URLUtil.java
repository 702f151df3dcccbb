/*
 * Builds the endpoint URLs for one portal's OAuth flows, each under
 * /accounts/op/<portalID>/oauth/v2 on the accounts base URL that IAMClientSDK reports.
 * Authorization URLs start from the map made by getAuthParams, and values added through
 * appendQueryParams are encoded by Uri.Builder. buildRemoteAuthUrl and the loginOpts of
 * buildAuthUrlWithOptions are joined as raw strings instead. Other helpers read optional string
 * resources, giving null when the name is absent, and pack device details into JSON passed through
 * CryptoUtil.encrypt.
 */
package com.zoho.accounts.externalportal;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.zoho.accounts.externalportal.database.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class URLUtil {

    public static String getTokenUrl(Context context, String portalID) {
        // With base B and portal p1 this yields B/accounts/op/p1/oauth/v2/token; portalID is
        // inserted as given, without encoding.
        return getAccountsUrl(context) + "/accounts/op/" + portalID + "/oauth/v2/token";
    }

    public static String getPortalUrl(Context context) {
        // getIdentifier returns 0 when no string of that name exists, and that case maps to null
        // instead of a failed getString call.
        int id = Util.getStringId("iam_portal_url", context);
        return (id != 0) ? context.getResources().getString(id) : null;
    }

    public static String getAccountsUrl(Context context) {
        return IAMClientSDK.getInstance(context).getAccountsPortalUrl();
    }

    public static String getRedirectUri(Context context) {
        return IAMClientSDK.getInstance(context).getRedirectUrl();
    }

    public static String getStringResource(Context context, String id) {
        int resourceId = Util.getStringId(id, context);
        return (resourceId != 0) ? context.getResources().getString(resourceId) : null;
    }

    /**
     * Adds each entry whose key and value are both non-null to a copy of baseUri as an encoded
     * parameter. A null map returns the URI unchanged. The order follows the map's iteration
     * order, which a HashMap leaves unspecified.
     */
    public static Uri appendQueryParams(Uri baseUri, Map<String, String> params) {
        Uri.Builder builder = baseUri.buildUpon();
        if (params != null) {
            for (String key : params.keySet()) {
                if (key != null && params.get(key) != null) {
                    builder.appendQueryParameter(key, params.get(key));
                }
            }
        }
        return builder.build();
    }

    public static String buildUrlWithParams(String baseUrl, Map<String, String> params) {
        return appendQueryParams(Uri.parse(baseUrl), params).toString();
    }

    public static String getRedirectUrlResource(Context context) {
        int id = Util.getStringId("redir_url", context);
        return (id != 0) ? context.getResources().getString(id) : null;
    }

    public static String getEncryptedDeviceInfo(Context context) {
        String deviceModel = Build.MODEL;
        String deviceBrand = Build.BRAND;
        String packageName = context.getPackageName();
        // Model and brand are joined with no separator, so model X1 and brand acme give X1acme.
        String deviceName = deviceModel + deviceBrand;
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("deviceModel", deviceModel);
            deviceInfo.put("packageName", packageName);
            deviceInfo.put("devicebrand", deviceBrand);
            deviceInfo.put("deviceName", deviceName);
            // The timestamp makes the result differ on every call, even for the same device.
            deviceInfo.put("timestamp", System.currentTimeMillis());
        } catch (JSONException ignore) {}
        return CryptoUtil.encrypt(deviceInfo.toString(),context);
    }

    /**
     * Caller params are merged after the defaults, so a shared key takes the caller's value;
     * passing scope, for example, replaces the SDK scopes for this URL.
     */
    public static String buildAuthUrl(Context context, String state, Map<String, String> params, String portalID) {
        Map<String, String> qParams = getAuthParams(context, state);

        if (params != null && !params.isEmpty()) {
            qParams.putAll(params);
        }

        // Build the final URL with query params
        String authUrl = getAccountsUrl(context) + "/accounts/op/" + portalID + "/oauth/v2/mobile/auth?";
        return appendQueryParams(Uri.parse(authUrl), qParams).toString();
    }

    /**
     * Returns a new mutable map on each call. A null SDK value is later skipped by
     * appendQueryParams rather than sent empty.
     */
    public static HashMap<String, String> getAuthParams(Context context, String state) {
        IAMClientSDK sdk = IAMClientSDK.getInstance(context);
        HashMap<String, String> qParams = new HashMap<>();
        qParams.put("scope", sdk.getScopes());
        qParams.put("client_id", sdk.getClientId());
        qParams.put("redirect_uri", getRedirectUri(context));
        qParams.put("response_type", "code");
        qParams.put("state", state);
        qParams.put("access_type", "offline");
        qParams.put("newmobilepage", "true");
        qParams.put("forcelogout", "true");
        qParams.put("servicename", sdk.getServiceName());
        return qParams;
    }

    /**
     * loginOpts is a ready-made query fragment appended after an ampersand without encoding.
     * Constant entries such as response_type keep the encoded query non-empty, so the ampersand
     * always follows a parameter.
     */
    public static String buildAuthUrlWithOptions(Context context, String state, String loginOpts, String portalID) {
        Map<String, String> qParams = getAuthParams(context, state);
        String authUrl = getAccountsUrl(context) + "/accounts/op/" + portalID + "/oauth/v2/mobile/auth?";
        String url = appendQueryParams(Uri.parse(authUrl), qParams).toString();
        if (loginOpts != null) {
            url += "&" + loginOpts;
        }

        return url;
    }

    /**
     * Built by plain concatenation, so scopes, client id, client secret and token appear exactly
     * as given. isJWTTokenSent only chooses whether the token goes under jwt_token or user_token.
     */
    public static String buildRemoteAuthUrl(Context context, String token,String portalID, boolean isJWTTokenSent) {
        IAMClientSDK sdk = IAMClientSDK.getInstance(context);

        String userTokenKey;
        if (isJWTTokenSent) {
            userTokenKey = "&jwt_token="+token;
        } else {
            userTokenKey = "&user_token="+token;
        }
// Build dynamic part
        String dynamicPart = "/accounts/op/" + portalID + "/oauth/v2/mobile/remote/auth" +
                "?scope=" + sdk.getScopes() +
                "&client_id=" + sdk.getClientId() +
                "&grant_type=client_mobile_sso" +
                "&client_secret=" + sdk.getClientSecret()+
        userTokenKey;
// Final URL with static + dynamic parts
        String  fullUrl = getAccountsUrl(context) + dynamicPart;

        return fullUrl;
    }

    public static String buildScopeEnhanceUrl(String baseUrl, String portalID) {
        String tokenUrl = baseUrl + "/accounts/op/" + portalID + "/oauth/v2/token/scopeenhance";

        return Uri.parse(tokenUrl).toString();
    }

    public static String buildUserInfoUrl(String baseUrl, String portalID) {
        String userInfoUrl = baseUrl + "/accounts/op/" + portalID + "/oauth/v2/user/info";

        return Uri.parse(userInfoUrl).toString();
    }

    public static String getNativeTokenUrl(Context context, String portalID) {
        return getAccountsUrl(context) + "/accounts/op/" + portalID + "/oauth/v2/native/token";
    }

    public static String getRevokeUrl(Context context, String portalID) {
        // Gives .../oauth/v2/token/revoke for the same portal and base.
        return getTokenUrl(context, portalID) + "/revoke";
    }

    /**
     * Reads the stored user for portalID and zuid to take its clientId, so that pair must already
     * be stored.
     */
    public static String buildUpdateScopesUrl(
            Context context,
            String baseUrl,
            String portalID,
            String scopes,
            String enhanceToken,
            HashMap<String, String> params,
            String zuid
    ) {
        Map<String, String> qParams = new HashMap<>();
        User user = DBHelper.getInstance(context).getUser(portalID, zuid);

        if (params != null && !params.isEmpty()) {
            qParams.putAll(params);
        }

        // These keys go in after the caller's params, so unlike buildAuthUrl a caller cannot
        // override response_type, client_id, redirect_uri, scope or enhance_token.
        qParams.put("response_type", "update_scopes");
        qParams.put("client_id", user.clientId);
        qParams.put("redirect_uri", getRedirectUri(context));
        qParams.put("scope", scopes);
        qParams.put("enhance_token", enhanceToken);

        String tokenUrl = baseUrl + "/accounts/op/" + portalID + "/oauth/v2/token/addextrascope";
        return appendQueryParams(Uri.parse(tokenUrl), qParams).toString();
    }
}

/*
 * Shared string keys and fixed values used across the module. They name JSON fields, intent extras
 * and request parameters. The same key must be used on the writing and reading side:
 * IAMOAuth2Token both reads and writes the SCOPES, ACCESS_TOKEN, REFRESH_TOKEN, TOKEN_TYPE and
 * EXPIRES_IN keys. GoogleSigninActivitys reads its client id from the GOOGLE_CLIENT_ID extra.
 */
package com.zoho.accounts.externalportal;

public class IAMConstants {
    public static final String ERROR ="error";
    public static final String CODE ="code";
    public static final String SCOPES = "scopes";
    public static final String EXPIRES_IN="expires_in";
    public static final String TOKEN_TYPE ="token_type";
    public static final String REFRESH_TOKEN ="refresh_token";
    public static final String ACCESS_TOKEN ="access_token";
    public static final String AUTHORIZATION ="authorization";
    /**
     * Ends in a space so a token can be appended directly to form a header value, giving "Bearer "
     * plus the token.
     */
    public static final String BEARER ="Bearer ";
    public static final String IS_CUSTOM_WEB_VIEW = "is_custom_web_view";
    public static final String ACCOUNTS_DATA = "com.zoho.accounts.data";
    public static final String ACCOUNTS_URL = "com.zoho.accounts.url";
    public static final String ACCOUNTS_COLOR = "com.zoho.accounts.color";
    /**
     * The launcher must put the client id under exactly this key, spaces included, or onCreate
     * reads null.
     */
    public static final String GOOGLE_CLIENT_ID = "google client id";
    public static final String SERVICE_URL= "serviceurl";
    public static final String IAM_CID = "IAM_CID";
    public static final String CLIENT_ID = "client_id";
    public static final String CLIENT_SECRET = "client_secret";
    public static final String GRANT_TYPE = "grant_type";
    public static final String UPDATE_SCOPES_TOKEN = "update_scopes_token";
    public static final String RESPONSE_TYPE = "response_type";
    public static final String REDIRECT_URI = "redirect_uri";
    public static final String SCOPE = "scope";
    public static final String ENHANCE_TOKEN = "enhance_token";
    public static final String APP_VERIFIER = "app_verifier";
    public static final String CURRENT_ZUID = "current_zuid";
    public static final String CURRENT_PORTAL_ID = "current_portal_Id";
    public static final String STATUS = "status";
    public static final String FAILURE = "failure";
    public static final String REASON = "reason";
    public static final String SCOPE_ENHANCED = "scope_enhanced";
    public static final String SCOPE_ALREADY_ENHANCED = "scope_already_enhanced";
    /**
     * Also ends in a space, so it works as a prefix in the same way as BEARER.
     */
    public static final String OAUTH_TOKEN_PREFIX = "Zoho-oauthtoken ";
    public static final String PARAMS = "params";
    public static final String LOGIN_PARAMS = "login_params";
    public static final String TIMESTAMP = "timestamp";
    public static final String PACKAGE_NAME = "packageName";
    public static final String DEVICE_MODEL = "deviceModel";
    public static final String DEVICE_BRAND = "devicebrand";
    public static final String DEVICE_NAME = "deviceName";
    public static final String SERVICE_NAME = "servicename";

    /**
     * 60 * 1000 gives 60000 milliseconds, that is one minute.
     */
    public static final long TIMEOUT_MILLIS = 60 * 1000;

    //migration params
    public static final String MIGRATION_FINISHED = "migration_finished";
    public static final String MIGRATION_3_4 = "migration_3_4";

    /**
     * GoogleSigninActivitys sends this with startActivityForResult and checks for it in
     * onActivityResult; any other code is reported as a failure.
     */
    public static final int REQUEST_CODE_GOOGLE_SIGN_IN = 1002;

    public static final String UPDATE_SCOPES = "update_scopes";
}

/*
 * Lists the failure and success statuses reported through the token callback and
 * IAMNetworkResponse, each paired with a readable description. NetworkingUtil sets OK,
 * NETWORK_ERROR or SSL_ERROR. GoogleSigninActivitys reports user_cancelled when the user cancels.
 * Some descriptions are shared, so a description alone does not identify a constant.
 */
package com.zoho.accounts.externalportal;

public enum IAMErrorCodes {
    NETWORK_ERROR("Internet Interrupted"),
    /**
     * OK : Status will be set as OK when token Fetching is successful
     */
    OK("OK"),
    user_cancelled("User cancelled"),
    nodata("No data in redirection"),
    unauthorized_client("OAuth Client is Invalid"),
    invalid_client("Invalid Client ID (or) client Credentials did not match"),
    invalid_redirect_uri("Invalid Redirect Url configured"),
    invalid_client_secret("Client Secret did not match"),
    invalid_code("Code Expired (or) Invalid Refresh Token"),
    /**
     * Same description as invalid_code, so telling the two apart needs getName.
     */
    INVALID_OAUTHTOKEN("Code Expired (or) Invalid Refresh Token"),
    access_denied("Multiple requests failed with same Refresh Token"),
    invalid_scope("Invalid Scopes"),
    /**
     * Shares its description with invalid_scope.
     */
    INVALID_OAUTHSCOPE("Invalid Scopes"),
    general_error("Something went wrong"),
    scope_enhancement_failed("Scope enhancement Failed"),
    remote_token_error("Error when getting remote token"),
    invalid_fcm_token("FCM token is invalid"),
    invalid_mobile_code("Refresh token revoked from web, Logout!"),
    no_user("No User present"),
    inactive_user("Inactive user"),
    invalid_grant("Invalid grant type"),
    token_limit_reached("Refresh token limit reached"),
    invalid_json_response("Invalid Json Response"),
    refresh_token_limit_reached("Limit for refresh token reached"),
    access_token_limit_reached("Limit for access token reached"),
    invalid_client_type("Invalid client type"),
    invalid_authtoken("Authtoken invalidated"),
    invalid_operation_type("Scope does has an invalid operation"),
    SSL_ERROR("SSL Handshake error"),
    scope_already_enhanced("Scope already enhanced in server"),
    google_sign_in_request_code_failed("Request code failed"),
    google_sign_in_authCode_failed("Could not able to get the auth code"),
    google_sign_in_failed("Google sign_in failed");

    /**
     * Public and not final, so an assignment changes the text for every user of that constant.
     */
    public String description;

    IAMErrorCodes(String description) {
        this.description = description;
    }

    /**
     * Written out by hand: it currently holds all 33 constants in declaration order, so a new
     * constant must be added here too. Each call returns a fresh array that callers may change.
     */
    public static IAMErrorCodes[] getAllCodes() {
        return new IAMErrorCodes[]{NETWORK_ERROR, OK, user_cancelled, nodata,
                unauthorized_client, invalid_client, invalid_redirect_uri,
                invalid_client_secret, invalid_code, INVALID_OAUTHTOKEN, access_denied,
                invalid_scope, INVALID_OAUTHSCOPE, general_error, scope_enhancement_failed, remote_token_error,
                invalid_fcm_token, invalid_mobile_code, no_user, inactive_user, invalid_grant, token_limit_reached,
                invalid_json_response, refresh_token_limit_reached, access_token_limit_reached, invalid_client_type,
                invalid_authtoken, invalid_operation_type, SSL_ERROR, scope_already_enhanced,
                google_sign_in_request_code_failed, google_sign_in_authCode_failed, google_sign_in_failed};
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the exact declared name, including case, for example "invalid_code" or "SSL_ERROR".
     */
    public String getName(){
        return this.name();
    }
}

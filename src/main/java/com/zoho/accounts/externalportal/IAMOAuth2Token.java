/*
 * Holds one OAuth token set, read from a JSON string and written back with the same five keys, so
 * the output of toString can be passed back to the constructor. expiresAt is compared directly
 * with System.currentTimeMillis, so it is treated as an absolute time in milliseconds. Expired
 * access tokens are hidden by getAccessToken.
 */
package com.zoho.accounts.externalportal;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class IAMOAuth2Token {
    public String refreshToken;
    public String accessToken;
    public String scopes;
    public String tokenType;
    /**
     * Stays -1 if parsing stops before expires_in, which makes isExpired true.
     */
    public long expiresAt = -1;

    public IAMOAuth2Token(String token) {
        // Fields are set in the order shown and the first missing key stops parsing. For example,
        // with no "expires_in", scopes and accessToken are set, while refreshToken and tokenType
        // stay null and getAccessToken returns null.
        try {
            JSONObject jsonObject = new JSONObject(token);
            this.scopes = jsonObject.getString(IAMConstants.SCOPES);
            this.accessToken = jsonObject.getString(IAMConstants.ACCESS_TOKEN);
            this.expiresAt = jsonObject.getLong(IAMConstants.EXPIRES_IN);
            this.refreshToken = jsonObject.getString(IAMConstants.REFRESH_TOKEN);
            this.tokenType = jsonObject.getString(IAMConstants.TOKEN_TYPE);

        } catch (JSONException e) {
            Log.error("Exception while string to token conversion");
        }
    }

    public String getAccessToken() {
        return isExpired() ? null : accessToken;
    }

    /**
     * Negative once the token has expired, for example -5000 five seconds after expiry.
     */
    public long getTimeLeft() {
        return expiresAt - System.currentTimeMillis();
    }


    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScopes() {
        return scopes;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public boolean isExpired() {
        return expiresAt < System.currentTimeMillis();
    }

    public final boolean hasScope(String scope) {
        // Requires scopes to be set and matches whole comma-separated entries exactly: with "a,b",
        // hasScope("b") is true but hasScope(" b") is false.
        return Arrays.asList(scopes.split(",")).contains(scope);
    }

    public void setAccessToken(String token){
        this.accessToken = token;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @SuppressWarnings("unused")
    public void setScopes(String scopes){
        this.scopes = scopes;
    }

    @SuppressWarnings("unused")
    public void setTokenType(String tokenType){
        this.tokenType = tokenType;
    }

    @SuppressWarnings("unused")
    public void setExpiresAt(long expiresAt){
        this.expiresAt = expiresAt;
    }

    @Override
    public String toString(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(IAMConstants.SCOPES, scopes);
            jsonObject.put(IAMConstants.ACCESS_TOKEN, accessToken);
            jsonObject.put(IAMConstants.REFRESH_TOKEN, refreshToken);
            jsonObject.put(IAMConstants.TOKEN_TYPE, tokenType);
            // Stored under the EXPIRES_IN key, which is where the constructor reads it back into
            // expiresAt.
            jsonObject.put(IAMConstants.EXPIRES_IN, expiresAt);
        } catch (JSONException e) {
            Log.error("Exception while token to string conversion");
        }
        return jsonObject.toString();
    }
}

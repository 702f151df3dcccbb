/*
 * Maps one row of IAMOAuthTokens: an access token with its refresh token, scopes, expiry and type
 * for one user on one portal. The composite key lets one ZUID and portal pair hold several rows
 * that differ by refreshToken, and the foreign key ties each pair to a row in USER. Expiry is
 * compared with System.currentTimeMillis, so it holds an epoch time in milliseconds.
 */
package com.zoho.accounts.externalportal.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

import androidx.annotation.NonNull;

@Entity(tableName = "IAMOAuthTokens",

        primaryKeys = {"ZUID", "refreshToken", "portalId"},

        foreignKeys = @ForeignKey(entity = User.class, parentColumns = {"ZUID", "portalId"}, childColumns = {"ZUID", "portalId"}))
public class TokenTable {
    @NonNull
    public String ZUID;
    @NonNull
    public String portalId;
    @NonNull
    public String token;
    @NonNull
    public String refreshToken;
    @ColumnInfo
    public String scopes;
    @ColumnInfo
    public long expiry;
    @ColumnInfo
    public int enhancedVersion;
    public String tokenType;


    // Returns null once isExpired holds, so a null result means the token is expired or within a
    // minute of expiring.
    public String getValidToken() {
        return !isExpired() ? token : null;
    }

    public int getEnhancedVersion() {
        return enhancedVersion;
    }

    public long getExpiry() {
        return expiry;
    }

    // Becomes negative once expiry has passed; for example, an expiry 1,000 ms in the past gives
    // -1000.
    public long getTimeUntilExpiry() {
        return expiry - System.currentTimeMillis();
    }

    public String getPortalId() {
        return portalId;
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

    // Treats the token as expired one minute before its actual expiry time.
    public boolean isExpired() {
        // Example: with expiry 30,000 ms ahead, expiry - 60000 is 30,000 ms behind now, so the
        // token already counts as expired.
        return expiry - 60000 < System.currentTimeMillis();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEnhancedVersion(int enhancedVersion) {
        this.enhancedVersion = enhancedVersion;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public void setPortalId(String portalId) {
        this.portalId = portalId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setScopes(String scopes) {
        this.scopes = scopes;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}

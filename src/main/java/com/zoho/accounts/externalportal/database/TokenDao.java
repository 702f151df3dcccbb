/*
 * Declares the Room queries over the IAMOAuthTokens table: inserts that replace a row with the
 * same key, updates and deletes keyed by portal, by ZUID or by both, a single-row lookup by
 * portal, and a list of distinct portal IDs.
 */
package com.zoho.accounts.externalportal.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface TokenDao {
    /**
     * Changes every row with this portalId, whatever its ZUID, and leaves refreshToken as it was.
     */
    @Query("UPDATE IAMOAuthTokens SET token = :token, scopes = :scopes, expiry = :expiry WHERE portalId = :portalId")
    void updateTokenByPortalId(String portalId, String scopes, String token, long expiry)  ;

    @Query("UPDATE IAMOAuthTokens SET token = :token, scopes = :scopes, expiry = :expiry WHERE portalId = :portalId AND ZUID = :zuid")
     void updateTokenByPortalAndZuid(String portalId ,String zuid, String scopes, String token, long expiry);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TokenTable tokenTable);

    @Delete
    void delete(TokenTable tokenTable);

    @Update
    void update(TokenTable tokenTable);

    /**
     * Returns only the first matching row, or null when none match.
     */
    @Query("SELECT * FROM IAMOAuthTokens WHERE portalId = :portalId ")
    TokenTable get(String portalId);

    @Query("SELECT DISTINCT portalId FROM IAMOAuthTokens")
    List<String> getPortalIds();

    @Query("DELETE FROM IAMOAuthTokens WHERE portalId = :portalId AND zuid = :zuid")
    void deleteByPortalAndZuid(String portalId, String zuid);

    @Query("DELETE FROM IAMOAuthTokens WHERE zuid = :zuid")
    void deleteByZuid(String zuid);

    @Query("DELETE FROM IAMOAuthTokens WHERE portalId = :portalId")
    void deleteByPortalId(String portalId);
}

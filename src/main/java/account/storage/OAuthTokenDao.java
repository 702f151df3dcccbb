/*
 * Room queries over the IAMOAuthTokens table, where rows are addressed by ZUID alone or by ZUID
 * plus type. Callers can read one or all matching rows, insert with replacement, rewrite token
 * fields in place, move rows to a new ZUID, or delete them.
 */
package account.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface OAuthTokenDao {

    /**
     * When several rows match, Room returns only the first one, while findAllByZuidAndType returns
     * every match.
     */
    @Query("SELECT * FROM IAMOAuthTokens WHERE ZUID = :zuid AND type = :type")
    IamOAuthToken findByZuidAndType(String zuid, String type);

    @Query("SELECT * FROM IAMOAuthTokens WHERE ZUID = :zuid AND type = :type")
    List<IamOAuthToken> findAllByZuidAndType(String zuid, String type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(IamOAuthToken iamOAuthToken);

    @Query("UPDATE IAMOAuthTokens SET token = :token, scopes = :scopes, expiry = :expiry," +
            "apiDomain = :apiDomain WHERE ZUID = :zuid AND type = :type")
    void updateTokenData(String token, String scopes, String apiDomain, String zuid, long expiry, String type);

    @Query("UPDATE IAMOAuthTokens SET token = :token, scopes = :scopes, expiry = :expiry," +
            "apiDomain = :apiDomain,state=:state WHERE ZUID = :zuid AND type = :type")
    void updateTokenDataWithState(String token, String scopes, String apiDomain, String zuid, long expiry,String state, String type);

    /**
     * Matches the stored row by the entity's primary key and rewrites all of its columns.
     */
    @Update
    void updateToken(IamOAuthToken iamOAuthToken);

    @Query("SELECT * FROM IAMOAuthTokens")
    List<IamOAuthToken> getAll();

    /**
     * Reassigns every row from oldZuid to newZuid; SQLite column names ignore case, so zuid and
     * ZUID name the same column.
     */
    @Query("UPDATE IAMOAuthTokens SET zuid = :newZuid WHERE ZUID = :oldZuid")
    void updateZuid(String newZuid, String oldZuid);

    @Query("DELETE FROM IAMOAuthTokens WHERE ZUID = :zuid")
    void deleteByZuid(String zuid);

    @Query("DELETE FROM IAMOAuthTokens WHERE ZUID = :zuid AND type = :type")
    void deleteByZuidAndType(String zuid, String type);
}

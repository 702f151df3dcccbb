/*
 * Declares Room operations on the TokenRefreshInfo table, whose rows pair a user's ZUID and a
 * refresh reason with the time of the last refresh. TokenRefreshInfoDaoImpl carries out each
 * declared operation with bound SQL.
 */
package account.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.TokenRefreshInfo;

@Dao
public interface TokenRefreshInfoDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(@NonNull final TokenRefreshInfo tokenRefreshInfo);

  /**
   * A null reason compares as NULL in the WHERE clause, which matches no row, so such a call
   * updates nothing.
   */
  @Query("UPDATE TokenRefreshInfo SET lastTokenRefreshTime=:lastTokenRefreshTime Where ZUID =:zuid AND tokenRefreshReason=:tokenRefreshReason")
  void updateLastTokenRefreshTime(@NonNull final String zuid,
      @Nullable final String tokenRefreshReason, long lastTokenRefreshTime);

  @Query("SELECT * FROM TokenRefreshInfo WHERE ZUID = :zuid AND tokenRefreshReason = :reason")
  @Nullable
  TokenRefreshInfo getByZuidAndReason(@NonNull final String zuid, @NonNull final String reason);

  @Query("DELETE FROM TokenRefreshInfo WHERE ZUID = :zuid AND tokenRefreshReason = :reason")
  void deleteByZuidAndReason(@NonNull final String zuid, @NonNull final String reason);

  @Query("DELETE FROM TokenRefreshInfo WHERE ZUID = :zuid")
  void deleteByZuid(@NonNull final String zuid);
}

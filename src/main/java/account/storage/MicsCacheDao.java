/*
 * Room data access for the cache table keyed by ZUID: single-row lookup, an insert that replaces
 * any row with the same key, and delete by key.
 */
package account.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface MicsCacheDao {

    @Query("SELECT * FROM MICSCACHE WHERE ZUID = :zuid ")
    public MicsCacheEntity findByZuid(String zuid);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    void insert(MicsCacheEntity micsTable);

    @Query("DELETE FROM MICSCACHE WHERE ZUID = :zuid")
    void deleteByZuid(String zuid);
}

/*
 * Declares reads and writes on the OfflineData table, whose rows are grouped under a groupId.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.entity.OfflineData;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface OfflineDataDaoAccess {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<OfflineData> offlineData);

    /**
     * Returns the row id SQLite gives the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(OfflineData offlineData);

    @Query("SELECT * FROM OfflineData")
    List<OfflineData> getAll();

    @Query("SELECT DISTINCT groupId from OfflineData")
    List<String> getGroupIds();

    /**
     * LIKE ignores ASCII case and treats % and _ in the id as wildcards, so one call can return
     * rows from several groups.
     */
    @Query("SELECT * FROM OfflineData WHERE groupId LIKE :id")
    List<OfflineData> findByGroupId(String id);

    @Update
    void update(OfflineData offlineData);

    @Delete
    void delete(OfflineData offlineData);


}

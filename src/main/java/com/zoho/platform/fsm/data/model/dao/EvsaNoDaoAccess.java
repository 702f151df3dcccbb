/*
 * Room data access interface for the OfflineExecutionLog table: single and batch inserts that
 * overwrite a row with the same key, a read of every row, and a delete of the row matching the
 * given entity's key.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.entity.OfflineExecutionLog;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface EvsaNoDaoAccess {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(OfflineExecutionLog offlineExecutionLog);

  @Query("SELECT * FROM OfflineExecutionLog")
  List<OfflineExecutionLog> fetchAll();

  @Delete
  void delete(OfflineExecutionLog offlineData);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertAll(ArrayList<OfflineExecutionLog> offlineDataArrayList);

}

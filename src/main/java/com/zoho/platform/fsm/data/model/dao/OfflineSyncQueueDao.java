/*
 * Room data access interface for the OfflineSyncQueue table. It provides lookups by queue id,
 * record id, module, record id with action, and parent id, plus inserts, updates and deletes.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue;

import java.util.List;

@Dao
public interface OfflineSyncQueueDao {
  @Query("SELECT * FROM OfflineSyncQueue")
  List<OfflineSyncQueue> fetchAll();

  @Query("DELETE FROM OfflineSyncQueue")
  void deleteAll();

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertOrReplaceQueueItem(OfflineSyncQueue queueItem);

  /**
   * Performs an update, not an insert: it changes the stored row with the same primary key and
   * adds nothing when no such row exists. REPLACE settles a uniqueness clash by removing the other
   * row.
   */
  @Update(onConflict = OnConflictStrategy.REPLACE)
  void insertQueueItem(OfflineSyncQueue queueItem);

  @Query("DELETE FROM OfflineSyncQueue WHERE queueId = :queueId")
  void deleteByQueueId(final long queueId);

  @Query("DELETE FROM OfflineSyncQueue WHERE recordId = :recordId")
  void deleteByRecordId(@NonNull final String recordId);

  /**
   * Returns null when no row has this queueId.
   */
  @Query("SELECT * FROM OfflineSyncQueue WHERE queueId = :queueId")
  OfflineSyncQueue fetchByQueueId(final long queueId);

  @Query("SELECT * FROM OfflineSyncQueue WHERE recordId = :recordId")
  List<OfflineSyncQueue> fetchByRecordId(@NonNull final String recordId);

  /**
   * A null module makes the equality test NULL, so no rows match.
   */
  @Query("SELECT * FROM OfflineSyncQueue WHERE module = :module")
  List<OfflineSyncQueue> fetchByModule(final String module);

  @Query("SELECT * FROM OfflineSyncQueue WHERE recordId = :recordId AND actionName = :action")
  List<OfflineSyncQueue> fetchByRecordIdAndAction(@NonNull final String recordId,
      final String action);

  @Query("SELECT * FROM OfflineSyncQueue WHERE ParentId_id = :parentId")
  List<OfflineSyncQueue> fetchByParentId(final String parentId);
}

/*
 * Declares the queries on the Notes table, which holds NotesOffline objects. Notes are selected by
 * id, by parent (seModule with ParentId_id) and by the isOnlineCreated and isNotSynced flags.
 * Writes replace on conflict, update by key or delete by id or all at once.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline;

import java.util.List;

@Dao
public interface NotesOfflineDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NotesOffline notesOfflineData);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<NotesOffline> notesOfflineData);
    @Query("SELECT * FROM Notes WHERE  id = :noteId")
    NotesOffline findById(@NonNull String noteId);

    @Query("SELECT * FROM Notes WHERE isOnlineCreated AND isNotSynced")
    List<NotesOffline> findPendingOnlineNotes();

    /**
     * NOT isOnlineCreated keeps only notes made offline that still wait to sync, under the given
     * parent.
     */
    @Query("SELECT * FROM Notes WHERE seModule = :module AND ParentId_id = :saId AND NOT isOnlineCreated AND isNotSynced")
    List<NotesOffline> findUnsyncedOfflineByModuleParent(@NonNull String module, String saId);

    /**
     * Newest first by createdTime; passing true for isOnline picks online-created notes and false
     * picks the rest.
     */
    @Query("SELECT * FROM Notes WHERE seModule = :module AND ParentId_id = :saId AND isOnlineCreated = :isOnline ORDER BY createdTime DESC")
    List<NotesOffline> findByModuleParentAndOnline(@NonNull String module, String saId, boolean isOnline);

    @Query("SELECT * FROM Notes WHERE seModule = :module AND ParentId_id = :saId AND isOnlineCreated AND isNotSynced")
    List<NotesOffline> findPendingOnlineByModuleParent(@NonNull String module, String saId);

    @Query("DELETE FROM Notes WHERE  id = :noteId")
    void deleteById(String noteId);

    @Update
    void update(NotesOffline notesOfflineData);

    @Query("DELETE FROM Notes")
    void deleteAll();
}

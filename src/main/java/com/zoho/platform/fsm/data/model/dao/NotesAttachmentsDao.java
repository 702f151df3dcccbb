/*
 * Declares the stored queries for the NotesAttachments table. Each row links to a note through
 * noteId and to a parent record through seModule and ParentId_id, and carries isOnlineCreated and
 * isNotSynced flags. Reads combine those columns to pick attachments by note, by parent or by sync
 * state. Writes insert or replace rows, update one by key, or delete by id, by a list of ids, by
 * note or all at once.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;

import java.util.List;

@Dao
public interface NotesAttachmentsDao {
    /**
     * REPLACE overwrites a stored row with the same key instead of failing, so saving one
     * attachment twice leaves a single row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NotesAttachments notesAttachments);

    @Update
    void update(NotesAttachments notesAttachments);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<NotesAttachments> notesAttachmentsData);

    /**
     * The booleans are compared as 0 or 1. Passing true and false finds the note's attachments
     * that still wait to sync and were not created online.
     */
    @Query("SELECT * FROM NotesAttachments WHERE noteId = :noteId AND isNotSynced = :notSynced AND isOnlineCreated = :isOnline")
    List<NotesAttachments> findUnsyncedByNoteAndOnline(@NonNull String noteId, boolean notSynced, boolean isOnline);

    @Query("SELECT * FROM NotesAttachments WHERE noteId = :noteId AND isOnlineCreated = :isOnline")
    List<NotesAttachments> findByNoteAndOnline(@NonNull String noteId, boolean isOnline);

    @Query("SELECT * FROM NotesAttachments WHERE id IN (:ids)")
    List<NotesAttachments> findByIds(List<String> ids);

    /**
     * A row counts as having no note when noteId is NULL or empty. The bare flag columns test true
     * when non-zero, so only online-created, unsynced rows qualify.
     */
    @Query("SELECT * FROM NotesAttachments WHERE (noteId IS NULL OR noteId = '') AND seModule = :module AND ParentId_id = :saId AND isOnlineCreated AND isNotSynced")
    List<NotesAttachments> findOrphanedByModuleParent(@NonNull String module, String saId);

    @Query("SELECT * FROM NotesAttachments WHERE  (noteId IS NULL OR noteId = '') AND isOnlineCreated AND isNotSynced")
    List<NotesAttachments> findOrphanedOnlineNotSynced();

    @Query("SELECT * FROM NotesAttachments WHERE isOnlineCreated AND isNotSynced")
    List<NotesAttachments> findPendingOnlineNotSynced();

    @Query("SELECT * FROM NotesAttachments WHERE seModule = :module AND ParentId_id = :saId AND isOnlineCreated = :isOnline ORDER BY createdTime DESC")
    List<NotesAttachments> findByModuleParentAndOnline(@NonNull String module, String saId, boolean isOnline);

    @Query("SELECT * FROM NotesAttachments WHERE  id = :attachId")
    NotesAttachments findById(@NonNull String attachId);

    @Query("SELECT * FROM NotesAttachments WHERE noteId = :noteId")
    List<NotesAttachments> findByNoteId(@NonNull String noteId);

    /**
     * NOT isOnlineCreated limits this to attachments made offline that are still waiting to sync.
     */
    @Query("SELECT * FROM NotesAttachments WHERE ParentId_id = :saId AND NOT isOnlineCreated AND isNotSynced")
    List<NotesAttachments> findUnsyncedOfflineByParent(@NonNull String saId);

    @Query("SELECT * FROM NotesAttachments WHERE isOnlineCreated = :isOnline AND ParentId_id = :parentId")
    List<NotesAttachments> findByParentAndOnline(String parentId, boolean isOnline);

    @Query("DELETE FROM NotesAttachments WHERE noteId = :noteId")
    void deleteByNoteId(String noteId);

    @Query("DELETE FROM NotesAttachments WHERE id = :attachId")
    void deleteById(String attachId);

    /**
     * All listed ids go in one statement, and ids with no stored row are simply skipped.
     */
    @Query("DELETE FROM NotesAttachments WHERE id IN (:ids)")
    void deleteByIds(List<String> ids);

    @Query("DELETE FROM NotesAttachments")
    void deleteAll();
}

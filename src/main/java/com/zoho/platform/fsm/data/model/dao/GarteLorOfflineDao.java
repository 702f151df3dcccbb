/*
 * Declares Room queries on the JobSheetsOffline table for GarteLorOffline rows, keyed by id and
 * grouped by ParentId_id. The isNotSynced and isOnlineCreated flags pick out rows still waiting to
 * be sent and where those rows were created.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

@Dao
public interface GarteLorOfflineDao {
    @Query("DELETE FROM JobSheetsOffline")
    void deleteAll();

    @Query("DELETE FROM JobSheetsOffline WHERE id = :garteLorId")
    void deleteById(@NotNull String garteLorId);

    @Query("DELETE FROM JobSheetsOffline WHERE isNotSynced = 0")
    void deleteSynced();

    /**
     * isOnline is bound as 1 or 0 and compared with =, and the results run from the highest id
     * down.
     */
    @Query("SELECT * FROM JobSheetsOffline WHERE ParentId_id = :saId AND isOnlineCreated = :isOnline ORDER BY id DESC")
    @NotNull
    List<GarteLorOffline> getByParentIdAndOnlineCreated(@NotNull String saId, boolean isOnline);

    @Query("SELECT * FROM JobSheetsOffline WHERE id = :garteLorId")
    @Nullable
    GarteLorOffline getById(@NotNull String garteLorId);

    /**
     * A bare column in WHERE is true when it is nonzero, so this returns every row with
     * isNotSynced set, which are the rows deleteSynced keeps.
     */
    @Query("SELECT * FROM JobSheetsOffline WHERE isNotSynced")
    @NotNull
    List<GarteLorOffline> getUnsynced();

    @Query("SELECT * FROM JobSheetsOffline WHERE ParentId_id = :saId AND isOnlineCreated AND isNotSynced")
    @NotNull
    List<GarteLorOffline> getUnsyncedOnlineCreatedByParentId(@NotNull String saId);

    @Query("SELECT * FROM JobSheetsOffline WHERE ParentId_id = :saId AND NOT isOnlineCreated AND isNotSynced")
    @NotNull
    List<GarteLorOffline> getUnsyncedOfflineCreatedByParentId(@NotNull String saId);

    @Insert(onConflict = 1)
    void insert(@NotNull GarteLorOffline garteLorOffline);

    @Insert(onConflict = 1)
    void insertAll(@NotNull List<GarteLorOffline> list);

    @Update
    void update(@NotNull GarteLorOffline garteLorOffline);
}

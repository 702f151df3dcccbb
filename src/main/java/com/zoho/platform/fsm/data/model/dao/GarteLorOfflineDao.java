package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline;

import de0.l_2;
import de0.m_2;

import java.util.List;

@Dao
public interface GarteLorOfflineDao {
    @Query("DELETE FROM JobSheetsOffline")
    void deleteAll();

    @Query("DELETE FROM JobSheetsOffline WHERE id = :garteLorId")
    void deleteById(@l_2 String garteLorId);

    /**
     * A row whose isNotSynced is NULL is neither deleted here nor returned by getUnsynced, since
     * NULL is neither 0 nor true.
     */
    @Query("DELETE FROM JobSheetsOffline WHERE isNotSynced = 0")
    void deleteSynced();

    /**
     * isOnline is bound as 1 or 0, so only rows whose flag holds exactly that value match.
     */
    @Query("SELECT * FROM JobSheetsOffline WHERE ParentId_id = :saId AND isOnlineCreated = :isOnline ORDER BY id DESC")
    @l_2
    List<GarteLorOffline> getByParentIdAndOnlineCreated(@l_2 String saId, boolean isOnline);

    @Query("SELECT * FROM JobSheetsOffline WHERE id = :garteLorId")
    @m_2
    GarteLorOffline getById(@l_2 String garteLorId);

    /**
     * This is a bare column test, so any nonzero isNotSynced matches.
     */
    @Query("SELECT * FROM JobSheetsOffline WHERE isNotSynced")
    @l_2
    List<GarteLorOffline> getUnsynced();

    @Query("SELECT * FROM JobSheetsOffline WHERE ParentId_id = :saId AND isOnlineCreated AND isNotSynced")
    @l_2
    List<GarteLorOffline> getUnsyncedOnlineCreatedByParentId(@l_2 String saId);

    @Query("SELECT * FROM JobSheetsOffline WHERE ParentId_id = :saId AND NOT isOnlineCreated AND isNotSynced")
    @l_2
    List<GarteLorOffline> getUnsyncedOfflineCreatedByParentId(@l_2 String saId);

    @Insert(onConflict = 1)
    void insert(@l_2 GarteLorOffline garteLorOffline);

    @Insert(onConflict = 1)
    void insertAll(@l_2 List<GarteLorOffline> list);

    @Update
    void update(@l_2 GarteLorOffline garteLorOffline);
}

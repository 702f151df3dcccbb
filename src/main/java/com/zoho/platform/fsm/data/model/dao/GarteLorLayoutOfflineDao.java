package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorLayoutOffline;

import de0.l_2;
import de0.m_2;

import java.util.List;

@Dao
public interface GarteLorLayoutOfflineDao {
    @Query("DELETE FROM GarteLorLayouts")
    void deleteAll();

    @Query("SELECT * FROM GarteLorLayouts")
    @l_2
    List<GarteLorLayoutOffline> getAll();

    @Query("SELECT * FROM GarteLorLayouts WHERE layoutId = :layoutId")
    @m_2
    GarteLorLayoutOffline getByLayoutId(@l_2 String layoutId);

    /**
     * Inactive means isActive is exactly 0. The implementation stores false as 0, so these are the
     * layouts saved with isActive false.
     */
    @Query("SELECT layoutId FROM GarteLorLayouts WHERE isActive = 0")
    @l_2
    List<String> getInactiveLayoutIds();

    /**
     * onConflict 1 is REPLACE: a clashing layout overwrites the stored row.
     */
    @Insert(onConflict = 1)
    void insert(@l_2 GarteLorLayoutOffline garteLorLayoutOffline);

    @Insert(onConflict = 1)
    void insertAll(@l_2 List<GarteLorLayoutOffline> list);

    @Update
    void update(@l_2 GarteLorLayoutOffline garteLorLayoutOffline);
}

package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLorOffline;

import de0.l_2;
import de0.m_2;

import java.util.List;

@Dao
public interface YetToGarteLorOfflineDao {
    /**
     * onConflict = 1 is REPLACE: an item whose key already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = 1)
    void insertAll(@l_2 List<YetToGarteLorOffline> items);

    @Insert(onConflict = 1)
    void insert(@l_2 YetToGarteLorOffline item);

    /**
     * Returns null when no row has this appointmentId.
     */
    @Query("SELECT * FROM YetToJobSheetsOffline WHERE appointmentId = :appointmentId")
    @m_2
    YetToGarteLorOffline getByAppointmentId(@l_2 String appointmentId);

    @Query("DELETE FROM YetToJobSheetsOffline WHERE appointmentId = :appointmentId")
    void deleteByAppointmentId(@l_2 String appointmentId);

    @Query("DELETE FROM YetToJobSheetsOffline")
    void deleteAll();
}

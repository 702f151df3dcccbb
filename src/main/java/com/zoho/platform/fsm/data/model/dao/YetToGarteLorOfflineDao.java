/*
 * Room DAO contract for the YetToJobSheetsOffline table, keyed by appointmentId with a
 * rawJsonArray text value per row. Inserts replace conflicting rows. getByAppointmentId may return
 * null when nothing matches, deleteByAppointmentId removes only matching rows, and deleteAll
 * clears the table.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLorOffline;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

@Dao
public interface YetToGarteLorOfflineDao {
    @Insert(onConflict = 1)
    void insertAll(@NotNull List<YetToGarteLorOffline> items);

    @Insert(onConflict = 1)
    void insert(@NotNull YetToGarteLorOffline item);

    @Query("SELECT * FROM YetToJobSheetsOffline WHERE appointmentId = :appointmentId")
    @Nullable
    YetToGarteLorOffline getByAppointmentId(@NotNull String appointmentId);

    @Query("DELETE FROM YetToJobSheetsOffline WHERE appointmentId = :appointmentId")
    void deleteByAppointmentId(@NotNull String appointmentId);

    @Query("DELETE FROM YetToJobSheetsOffline")
    void deleteAll();
}

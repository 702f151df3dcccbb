/*
 * Declares the Room queries for the GarteLorLayouts table, which GarteLorLayoutOfflineDao_Impl
 * implements. They cover full-table read and delete, lookup by layoutId, the layoutIds of rows
 * whose isActive is 0, and single and bulk writes.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorLayoutOffline;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

@Dao
public interface GarteLorLayoutOfflineDao {
    @Query("DELETE FROM GarteLorLayouts")
    void deleteAll();

    @Query("SELECT * FROM GarteLorLayouts")
    @NotNull
    List<GarteLorLayoutOffline> getAll();

    @Query("SELECT * FROM GarteLorLayouts WHERE layoutId = :layoutId")
    @Nullable
    GarteLorLayoutOffline getByLayoutId(@NotNull String layoutId);

    @Query("SELECT layoutId FROM GarteLorLayouts WHERE isActive = 0")
    @NotNull
    List<String> getInactiveLayoutIds();

    /**
     * onConflict 1 is REPLACE: a row with the same key is deleted and the new one written, so
     * insert also works as an upsert.
     */
    @Insert(onConflict = 1)
    void insert(@NotNull GarteLorLayoutOffline garteLorLayoutOffline);

    @Insert(onConflict = 1)
    void insertAll(@NotNull List<GarteLorLayoutOffline> list);

    @Update
    void update(@NotNull GarteLorLayoutOffline garteLorLayoutOffline);
}

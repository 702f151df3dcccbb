/*
 * Declares the Room queries for CrewXServiceResources rows. onConflict 1 selects replace, so an
 * insert overwrites a row with a conflicting key, and getByCrewId filters on the Crew_id column.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.CrewXServiceResources;

import androidx.annotation.NonNull;

import java.util.List;

@Dao
public interface CrewXServiceResourcesDao {
    @Insert(onConflict = 1)
    void insertAll(List<CrewXServiceResources> workOrders);

    @Insert(onConflict = 1)
    void insert(CrewXServiceResources crew);

    @Query("DELETE FROM CrewXServiceResources")
    void deleteAll();

    @Query("SELECT * FROM CrewXServiceResources WHERE Crew_id = :id")
    List<CrewXServiceResources> getByCrewId(@NonNull String id);
}

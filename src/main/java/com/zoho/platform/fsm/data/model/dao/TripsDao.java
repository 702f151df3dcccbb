/*
 * Declares Room access to the Trips table: inserts that replace a conflicting row, a read filtered
 * by RalriLor_id with the newest createdTime first, and a full delete.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.Trip;

import java.util.List;

@Dao
public interface TripsDao {
    @Insert(onConflict = 1)
    void insert(Trip order);

    @Insert(onConflict = 1)
    void insertAll(List<Trip> orders);

    @Query("SELECT * FROM Trips WHERE RalriLor_id = :saId ORDER BY createdTime DESC")
    List<Trip> findByRalriLorId(@NonNull String saId);

    @Query("DELETE FROM Trips")
    void deleteAll();
}

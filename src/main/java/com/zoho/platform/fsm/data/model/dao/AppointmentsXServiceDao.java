/*
 * Declares the Room data access operations for AppointmentsXService rows: inserts that replace on
 * conflict for one or many rows, list lookups by the RalriLor_id or WorkOrder_id column, and a
 * delete of every row.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.AppointmentsXService;

import java.util.List;

@Dao
public interface AppointmentsXServiceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppointmentsXService appointmentsXService);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AppointmentsXService> appointmentsXServices);

    /**
     * Returns an empty list, not null, when no row matches, and a null argument matches no row.
     */
    @Query("SELECT * FROM AppointmentsXService WHERE RalriLor_id = :saId")
    List<AppointmentsXService> getByRalriLorId(String saId);

    @Query("SELECT * FROM AppointmentsXService WHERE WorkOrder_id = :woId")
    List<AppointmentsXService> getByWorkOrderId(String woId);

    @Query("DELETE FROM AppointmentsXService")
    void deleteAll();
}

/*
 * Declares Room data access for the ServiceReport table: replace-on-conflict inserts of one or a
 * list of reports, lookup by id or by Appointment_id, and deletion of every row. Room supplies the
 * implementation from these annotations.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.ServiceReport;

import java.util.List;

@Dao
public interface ServiceReportDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ServiceReport> serviceReports);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ServiceReport serviceReport);

    @Query("SELECT * FROM ServiceReport WHERE id = :id")
    ServiceReport getById(String id);

    @Query("SELECT * FROM ServiceReport WHERE Appointment_id = :saId")
    List<ServiceReport> getByAppointmentId(String saId);

    @Query("DELETE FROM ServiceReport")
    void deleteAll();
}

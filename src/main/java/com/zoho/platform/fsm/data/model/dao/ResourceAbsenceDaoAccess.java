/*
 * Declares the reads and writes on the ResourceAbsence table that ResourceAbsenceDaoAccess_Impl
 * carries out: reading all rows, lookup by id pattern, a date-range filter, clearing the table,
 * replacing inserts, and single-row delete and update.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.entity.ResourceAbsence;

import java.util.List;

@Dao
public interface ResourceAbsenceDaoAccess {
    @Query("SELECT * FROM ResourceAbsence")
    public List<ResourceAbsence> getAllResourceAbsences();

    /**
     * The id is compared with LIKE, so wildcards in the argument can match other rows, and only
     * the first matching row is returned.
     */
    @Query("SELECT * FROM ResourceAbsence WHERE id LIKE :id")
    public ResourceAbsence getResourceAbsenceById(String id);

    // Absences that start in, end in, or span the given date range
    @Query("SELECT * FROM ResourceAbsence WHERE (((Date(startTime) BETWEEN Date(:sTime) AND Date(:eTime))  OR  Date(endTime) BETWEEN Date(:sTime) AND Date(:eTime)) OR  (Date(startTime) <= Date(:sTime) AND Date(endTime) >= Date(:eTime)))")
    public List<ResourceAbsence> getResourceAbsencesBetween(String sTime,String eTime);

    @Query("DELETE FROM ResourceAbsence")
    public void deleteAllResourceAbsences();

    /**
     * Rows that collide on a uniqueness constraint are replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertResourceAbsences(List<ResourceAbsence> users);

    @Delete
    public void deleteResourceAbsence(ResourceAbsence resourceAbsence);

    @Update
    public void updateResourceAbsence(ResourceAbsence resourceAbsence);
}

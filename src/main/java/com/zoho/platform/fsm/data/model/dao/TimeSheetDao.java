/*
 * Declares the Room queries for the TimeSheet table. Inserts replace any conflicting row, list
 * reads return the newest startDateTime first, and rows can be looked up or deleted by id or
 * cleared all at once.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import androidx.room.Delete;

import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet;

import java.util.List;

@Dao
public interface TimeSheetDao {
    @Insert(onConflict = 1)
    void insert(TimeSheet order);

    @Insert(onConflict = 1)
    void insertAll(List<TimeSheet> orders);

    @Query("SELECT * FROM TimeSheet ORDER BY startDateTime DESC")
    List<TimeSheet> getAll();

    /**
     * LIKE compares ASCII case-insensitively and treats % and _ in the argument as wildcards, so
     * LIMIT 1 keeps only the first matching row.
     */
    @Query("SELECT * FROM TimeSheet WHERE id LIKE :id LIMIT 1")
    TimeSheet findById(String id);

    @Query("DELETE FROM TimeSheet WHERE id LIKE :id")
    void deleteById(String id);

    /**
     * A null saId matches no row, because RalriLor_id = NULL is never true in SQL, so the result
     * is then empty.
     */
    @Query("SELECT * FROM TimeSheet WHERE RalriLor_id = :saId  ORDER BY startDateTime DESC")
    List<TimeSheet> findByRalriLorId(@Nullable String saId);

    @Query("DELETE FROM TimeSheet")
    void deleteAll();

    @Delete
    void delete(TimeSheet order);

    @Update
    void update(TimeSheet order);
}

/*
 * Declares Room operations on the LocationFile table: insert or update one LocationFile, read
 * every row, and delete them all. Room supplies the implementation.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import androidx.room.Delete;

import com.zoho.platform.fsm.data.model.entity.LocationFile;

import java.util.List;

@Dao
public interface LocationDao {
    @Insert
    void insert(LocationFile locationFile);

    @Update
    void update(LocationFile locationFile);

    @Query("SELECT * FROM LocationFile")
    List<LocationFile> getAll();

    @Query("DELETE FROM LocationFile")
    void deleteAll();
}

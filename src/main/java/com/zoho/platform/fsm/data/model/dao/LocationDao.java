package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.r3_2;
import androidx.room.t_2;

import com.zoho.platform.fsm.data.model.entity.LocationFile;

import java.util.List;

@Dao
public interface LocationDao {
    @r3_2
    void insert(LocationFile locationFile);

    @t_2
    void update(LocationFile locationFile);

    /**
     * There is no WHERE or ORDER BY, so this returns every row in no defined order.
     */
    @Query("SELECT * FROM LocationFile")
    List<LocationFile> getAll();

    /**
     * Removes every row in the table.
     */
    @Query("DELETE FROM LocationFile")
    void deleteAll();
}

/*
 * Declares Room access to the SaXSr table: clear it, insert one or many rows that replace on
 * conflict, and list the rows whose flattened RalriLor_id column equals a given id.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.SaXSr;

import java.util.List;

@Dao
public interface SaXSrDao {
    @Query("DELETE FROM SaXSr")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SaXSr> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SaXSr saXSr);

    @Query("SELECT * FROM SaXSr WHERE RalriLor_id = :saId")
    List<SaXSr> getByRalriLorId(String saId);
}

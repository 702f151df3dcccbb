/*
 * Declares the SQL operations on the SRUsers table: reading all rows or those whose id matches a
 * pattern, clearing the table, inserting one or many rows while replacing any that collide, and
 * deleting or updating a single row.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.entity.SRUsers;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface SRUsersDaoAccess {
    @Query("SELECT * FROM SRUsers")
    public List<SRUsers> getAllSRUsers();

    /**
     * The argument is matched against the id column with LIKE, so % and _ act as wildcards and
     * several rows can be returned.
     */
    @Query("SELECT * FROM SRUsers where id LIKE :name")
    public List<SRUsers> getSRUsersByName(String name);

    @Query("DELETE FROM SRUsers")
    public void deleteAllSRUsers();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertSRUsersList(ArrayList<SRUsers> users);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertSRUser(SRUsers users);

    @Delete
    public void deleteSRUsers(SRUsers user);

    @Update
    public void updateSRUsers(SRUsers users);
}

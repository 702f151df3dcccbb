/*
 * Declares Room access to the Users table: replacing inserts, a full read, lookup by id, entity
 * delete and update, and a full clear.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import androidx.room.Delete;

import com.zoho.platform.fsm.data.model.entity.Users;

import java.util.List;

@Dao
public interface UsersDaoAccess {
    @Insert(onConflict = 1)
    void insert(Users users);

    @Insert(onConflict = 1)
    void insertAll(List<Users> users);

    @Query("SELECT * FROM Users")
    List<Users> findAll();

    /**
     * LIKE matches ASCII case-insensitively and treats % and _ as wildcards. Without LIMIT, Room
     * still maps only the first row, or null if none match.
     */
    @Query("SELECT * FROM Users WHERE id LIKE :id")
    Users findById(String id);

    @Delete
    void delete(Users Users);

    @Update
    void update(Users users);

    @Query("DELETE FROM Users")
    void deleteAll();
}

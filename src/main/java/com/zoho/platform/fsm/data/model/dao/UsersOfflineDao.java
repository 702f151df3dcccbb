/*
 * Room DAO contract for the UsersOffline table: inserts replace conflicting rows, getById returns
 * at most one row by exact id, and deleteAll empties the table.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.UserOffline;

import java.util.List;

@Dao
public interface UsersOfflineDao {
    @Insert(onConflict = 1)
    void insertAll(List<UserOffline> users);

    @Insert(onConflict = 1)
    void insert(UserOffline user);

    @Query("SELECT * FROM UsersOffline WHERE id = :id LIMIT 1")
    UserOffline getById(String id);

    @Query("DELETE FROM UsersOffline")
    void deleteAll();
}

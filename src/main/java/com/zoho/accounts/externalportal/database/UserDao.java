/*
 * Declares Room queries for USER rows: reads of all users, of users by portal or by user and
 * portal, replacing inserts, updates, and deletes by user alone or by user and portal.
 */
package com.zoho.accounts.externalportal.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

@Dao
public interface UserDao {
    @Query("SELECT * FROM User")
    List<User> getAll();

    @Query("SELECT * FROM User WHERE portalId = :portalID")
    List<User> getUsersByPortalId(String portalID);

    /**
     * Returns only the first matching user, although one portal can hold several;
     * getUsersByPortalId returns all of them.
     */
    @Query("SELECT * FROM User WHERE portalId = :portalID")
    User getUserByPortalId(String portalID);

    @Query("SELECT * FROM User WHERE ZUID =:zuid AND portalId = :portalID")
    User getUserByZuidAndPortalId(String zuid, String portalID);

    @Query("SELECT * FROM User WHERE ZUID = :zuid AND portalId = :portalID")
    @Transaction
    UserWithToken getUserWithTokenByZuidAndPortalId(String zuid, String portalID);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User users);

    @Update
    void update(User users);

    /**
     * Removes the user from every portal.
     */
    @Query("DELETE FROM User WHERE ZUID = :zuid")
    void delete(String zuid);

    @Query("DELETE FROM User WHERE ZUID = :zuid AND portalId = :portalID")
    void deleteByZuidAndPortalId(String zuid, String portalID);
}

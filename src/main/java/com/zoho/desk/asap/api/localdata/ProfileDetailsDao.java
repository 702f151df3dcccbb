/*
 * Room DAO that stores profile properties in bulk and reads one property's value back by its name.
 */
package com.zoho.desk.asap.api.localdata;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;

/** The stored profile properties of the signed-in portal user. */
@Dao
public interface ProfileDetailsDao {

    /**
     * The unique index on propName means a property whose name is already stored replaces the old
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<ASAPProfileEntity> entities);

    /**
     * Returns null when no row matches. LIKE also treats % and _ as wildcards and ignores ASCII
     * case.
     */
    @Query("SELECT propValue FROM ProfileDetails WHERE propName LIKE :propName")
    String getPropValue(String propName);
}

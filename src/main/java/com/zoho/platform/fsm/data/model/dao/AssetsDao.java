/*
 * Room operations for the Assets table: replacing inserts, a lookup of one Asset by id, and a
 * delete of all rows.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.Asset;

import java.util.List;

@Dao
public interface AssetsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Asset asset);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Asset> assets);

    /**
     * Yields null when no row has this id, and LIMIT 1 caps the result at one row.
     */
    @Query("SELECT * FROM Assets WHERE id = :id LIMIT 1")
    Asset getById(String id);

    @Query("DELETE FROM Assets")
    void deleteAll();
}

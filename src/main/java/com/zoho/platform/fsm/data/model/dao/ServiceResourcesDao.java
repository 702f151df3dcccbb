/*
 * Declares Room access to the ServiceResources table: single and batch inserts that replace rows
 * on key conflict, a lookup by id capped at one row, and a full clear.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.ServiceResource;

import androidx.annotation.NonNull;

import java.util.List;

@Dao
public interface ServiceResourcesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ServiceResource serviceResource);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ServiceResource> serviceResources);

    @Query("SELECT * FROM ServiceResources WHERE id = :id LIMIT 1")
    ServiceResource getById(@NonNull final String id);

    @Query("DELETE FROM ServiceResources")
    void deleteAll();
}

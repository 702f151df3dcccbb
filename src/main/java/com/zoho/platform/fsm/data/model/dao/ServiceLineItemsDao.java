/*
 * Declares Room access to ServiceLineItem rows in the ServiceLineItems table: clearing, inserts
 * that replace on conflict, an exact id lookup and a list by WorkOrder_id.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.ServiceLineItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

@Dao
public interface ServiceLineItemsDao {
    @Query("DELETE FROM ServiceLineItems")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ServiceLineItem> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ServiceLineItem serviceLineItem);

    /**
     * An exact match, unlike the LIKE lookups elsewhere. It returns null when no row has that id.
     */
    @Query("SELECT * FROM ServiceLineItems WHERE id = :id LIMIT 1")
    ServiceLineItem getById(String id);

    /**
     * A null id binds NULL, which matches no row, so the result is an empty list rather than null.
     */
    @Query("SELECT * FROM ServiceLineItems WHERE WorkOrder_id = :id")
    @NotNull
    List<ServiceLineItem> getByWorkOrderId(@Nullable String id);
}

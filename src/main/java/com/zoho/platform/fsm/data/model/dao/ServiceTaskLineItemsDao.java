/*
 * Declares the Room queries for ServiceTaskLineItem rows: lookups by parent service line item, by
 * work order or by id, a bulk delete, and inserts that replace conflicting rows.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.entity.ServiceTaskLineItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

@Dao
public interface ServiceTaskLineItemsDao {
    /**
     * A null id finds no rows, because a column compared with NULL never matches in SQL; no
     * matches give an empty list.
     */
    @Query("SELECT * FROM ServiceTaskLineItems WHERE ServiceLineItem_id = :id")
    @NotNull
    List<ServiceTaskLineItem> getByServiceLineItemId(@Nullable String id);


    @Query("SELECT * FROM ServiceTaskLineItems WHERE WorkOrder_id = :id")
    @NotNull
    List<ServiceTaskLineItem> getByWorkOrderId(@Nullable String id);


    @Query("DELETE FROM ServiceTaskLineItems")
    void deleteAll();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM ServiceTaskLineItems WHERE id = :id LIMIT 1")
    ServiceTaskLineItem getById(String id);

    /**
     * Rows conflicting with existing ones, or with earlier entries in the same list, are replaced
     * rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ServiceTaskLineItem> serviceTaskLineItems);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ServiceTaskLineItem serviceTaskLineItem);
}

/*
 * Room data access interface for the PartLineItems table: inserts that overwrite rows with the
 * same key, a delete of every row, and lookups by service line item or work order.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.entity.PartLineItem;

import org.jetbrains.annotations.Nullable;

import java.util.List;

@Dao
public interface PartLineItemsDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertAll(List<PartLineItem> partLineItems);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(PartLineItem partLineItem);

  @Query("DELETE FROM PartLineItems")
  void deleteAll();

  @Query("SELECT * FROM PartLineItems WHERE ServiceLineItem_id = :serviceId")
  List<PartLineItem> fetchByServiceLineItemId(final String serviceId);

  /**
   * A null id makes the equality test NULL, so the list comes back empty.
   */
  @Query("SELECT * FROM PartLineItems WHERE WorkOrder_id = :id")
  List<PartLineItem> fetchByWorkOrderId(@Nullable final String id);
}

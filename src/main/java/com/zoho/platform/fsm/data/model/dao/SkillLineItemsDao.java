package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.SkillLineItem;

import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * DAO interface for performing database operations on [SkillLineItem] entities.
 */
@Dao
public interface SkillLineItemsDao {

    /**
     * Inserts a batch of skill line items into the database.
     *
     * @param skillLineItems The list of skill line items to insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SkillLineItem> skillLineItems);

    /**
     * Inserts a single skill line item into the database.
     *
     * @param skillLineItem The skill line item to insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SkillLineItem skillLineItem);

    /**
     * Deletes all skill line items from the database.
     */
    @Query("DELETE FROM SkillLineItems")
    void deleteAll();

    /**
     * Retrieves all skill line items associated with a specific work order ID.
     *
     * @param id The ID of the work order.
     * @return List of skill line items for the given [id].
     */
    @Query("SELECT * FROM SkillLineItems WHERE WorkOrder_id = :id")
    List<SkillLineItem> getByWorkOrderId(@Nullable String id);

    /**
     * Retrieves all skill line items linked to a specific service line item ID.
     *
     * @param serviceId The ID of the service line item.
     * @return List of skill line items for the given [serviceId].
     */
    @Query("SELECT * FROM SkillLineItems WHERE ServiceLineItem_id = :serviceId")
    List<SkillLineItem> getByServiceLineItemId(String serviceId);
}

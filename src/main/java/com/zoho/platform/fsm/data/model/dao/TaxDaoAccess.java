/*
 * Room DAO contract for the Tax table of LineItemTax rows: read all rows, look one up by id,
 * insert or replace, delete and update by entity, and clear the table.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Delete;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.entity.LineItemTax;

import java.util.List;

@Dao
public interface TaxDaoAccess {
    @Query("SELECT * FROM Tax")
    List<LineItemTax> getAll();
    /**
     * Matches the id exactly: % and _ in the id are literal characters and case is significant.
     */
    @Query("SELECT * FROM Tax WHERE id = :id")
    LineItemTax getById(String id);
    /**
     * REPLACE overwrites an existing row with the same key instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LineItemTax> taxList);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LineItemTax lineItemTax);
    @Delete
    void delete(LineItemTax lineItemTax);
    @Update
    void update(LineItemTax lineItemTax);
    @Query("DELETE FROM Tax")
    void deleteAll();

}

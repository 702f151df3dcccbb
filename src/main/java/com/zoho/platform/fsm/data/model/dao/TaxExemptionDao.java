/*
 * Room DAO contract for TaxExemptions rows, with the same operations as the Tax DAO: read all,
 * look up by id, insert or replace, delete, update and clear the table.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Delete;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.entity.TaxExemptions;

import java.util.List;

@Dao
public interface TaxExemptionDao {
    @Query("SELECT * FROM TaxExemptions")
    List<TaxExemptions> getAll();
    @Query("SELECT * FROM TaxExemptions WHERE id LIKE :id")
    TaxExemptions getById(String id);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<TaxExemptions> taxList);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TaxExemptions lineItemTax);
    @Delete
    void delete(TaxExemptions lineItemTax);
    @Update
    void update(TaxExemptions lineItemTax);
    @Query("DELETE FROM TaxExemptions")
    void deleteAll();

}

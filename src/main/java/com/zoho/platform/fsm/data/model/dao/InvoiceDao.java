/*
 * Declares Room access to the Invoice table: delete every row, look up one row by id, and insert
 * with REPLACE on conflict.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.Invoice;

@Dao
public interface InvoiceDao {
    @Query("DELETE FROM Invoice")
    void deleteAll();

    @Query("SELECT * FROM Invoice WHERE id = :id")
    Invoice getById(final String id);

    @Insert(onConflict = 1)
    void insert(Invoice invoice);
}

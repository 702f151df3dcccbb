/*
 * Declares the Room operations on the ContactsOffline table: inserts that replace on conflict,
 * clearing the table, and a lookup by id.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.ContactsOffline;

import java.util.List;

@Dao
public interface ContactsOfflineDao {
	@Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<ContactsOffline> list);

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	public void insert(ContactsOffline contactsOffline);

	@Query("DELETE FROM ContactsOffline")
    public void deleteAll();

    /**
     * Returns at most one contact, or null when no row has that id.
     */
    @Query("SELECT * FROM ContactsOffline WHERE id = :contactId LIMIT 1")
    public ContactsOffline findById(String contactId);
}

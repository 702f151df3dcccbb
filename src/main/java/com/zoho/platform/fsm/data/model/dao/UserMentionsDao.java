/*
 * Declares Room access to the UserMentions table: a bulk insert that replaces conflicting rows, a
 * read of every row in no set order, and a full delete.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.entity.UserMentions;

import java.util.List;

@Dao
public interface UserMentionsDao {
   @Insert(onConflict = 1)
   void insertAll(List<UserMentions> orders);

   @Query("SELECT * FROM UserMentions")
   List<UserMentions> findAll();

   @Query("DELETE FROM UserMentions")
   void deleteAll();
}

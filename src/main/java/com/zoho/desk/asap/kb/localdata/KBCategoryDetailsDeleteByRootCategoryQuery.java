/*
 * Holds one reusable statement that deletes every KBCategoryDetails row whose rootCategId equals
 * the single parameter, which the caller binds before running it.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class KBCategoryDetailsDeleteByRootCategoryQuery extends SharedSQLiteStatement {
  public KBCategoryDetailsDeleteByRootCategoryQuery(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "DELETE FROM KBCategoryDetails WHERE rootCategId=?";
  }
}

/*
 * Holds one reusable statement that empties the whole KBCategoryDetails table; it takes no
 * parameters, so nothing needs binding before it runs.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class KBCategoryDetailsDeleteAllQuery extends SharedSQLiteStatement {
  public KBCategoryDetailsDeleteAllQuery(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "DELETE FROM KBCategoryDetails";
  }
}

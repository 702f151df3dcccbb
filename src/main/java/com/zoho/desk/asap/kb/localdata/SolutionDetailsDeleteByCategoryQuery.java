/*
 * Holds one reusable statement that deletes the SolutionDetails rows whose categoryId equals its
 * single parameter, which the caller binds before running it.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SolutionDetailsDeleteByCategoryQuery extends SharedSQLiteStatement {
  public SolutionDetailsDeleteByCategoryQuery(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "DELETE FROM SolutionDetails WHERE categoryId = ?";
  }
}

/*
 * Holds one reusable statement that removes every row of SolutionDetails; it has no parameters, so
 * it runs without any binding.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SolutionDetailsDeleteAllQuery extends SharedSQLiteStatement {
  public SolutionDetailsDeleteAllQuery(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "DELETE FROM SolutionDetails";
  }
}

/*
 * A reusable Room statement with no placeholders, so it takes no arguments. The table and its
 * unique index remain in place.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** Deletes the saved articles of every widget. */
public final class ZDPWidgetArticleDeleteAllStatement extends SharedSQLiteStatement {
  public ZDPWidgetArticleDeleteAllStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM WidgetArticles";
  }
}

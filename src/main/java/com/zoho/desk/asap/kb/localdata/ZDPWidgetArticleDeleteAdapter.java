/*
 * A reusable Room statement whose one placeholder takes the widget type. A null type binds NULL,
 * and under SQL's "=" rule that matches no row.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** Deletes the saved articles of one widget type. */
public final class ZDPWidgetArticleDeleteAdapter extends SharedSQLiteStatement {
  public ZDPWidgetArticleDeleteAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM WidgetArticles WHERE widgetType=?";
  }
}

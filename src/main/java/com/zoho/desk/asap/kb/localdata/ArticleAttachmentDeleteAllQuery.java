/*
 * Supplies the SQL that clears every row of ArticleAttachments. SharedSQLiteStatement compiles it
 * once and then reuses it.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ArticleAttachmentDeleteAllQuery extends SharedSQLiteStatement {
  public ArticleAttachmentDeleteAllQuery(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM ArticleAttachments";
  }
}

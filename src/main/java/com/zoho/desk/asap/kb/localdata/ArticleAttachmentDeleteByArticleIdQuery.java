/*
 * Supplies the delete-by-article SQL. The caller binds the article id to its only placeholder, at
 * index 1, before executing it.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ArticleAttachmentDeleteByArticleIdQuery extends SharedSQLiteStatement {
  public ArticleAttachmentDeleteByArticleIdQuery(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM ArticleAttachments WHERE articleId= ?";
  }
}

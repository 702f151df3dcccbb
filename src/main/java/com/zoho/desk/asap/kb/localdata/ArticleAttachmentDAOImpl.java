/*
 * Runs attachment writes against the Room database, each inside its own transaction so that a
 * failure rolls the change back. The delete reuses a shared compiled statement, which is acquired,
 * bound, executed and then released. Inserts go through ArticleAttachmentInsertAdapter.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ArticleAttachmentDAOImpl extends ArticleAttachmentDAO {

  public final RoomDatabase __db;

  public final ArticleAttachmentInsertAdapter __insertAdapterOfKBArticleAttachmentEntity;

  public final ArticleAttachmentDeleteByArticleIdQuery __preparedStmtOfDeleteByArticleId;

  public final ArticleAttachmentDeleteAllQuery __preparedStmtOfDeleteAllQuery;

  public ArticleAttachmentDAOImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfKBArticleAttachmentEntity = new ArticleAttachmentInsertAdapter(__db);
    this.__preparedStmtOfDeleteByArticleId = new ArticleAttachmentDeleteByArticleIdQuery(__db);
    this.__preparedStmtOfDeleteAllQuery = new ArticleAttachmentDeleteAllQuery(__db);
  }

  @Override
  public void deleteByArticleId(final String articleId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByArticleId.acquire();
    int _argIndex = 1;
    // A null articleId is bound as NULL, and articleId = NULL matches no row, so nothing is
    // deleted.
    if (articleId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, articleId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The statement is released only after the transaction has ended, even when the delete
      // throws, so the shared statement stays reusable.
      __db.endTransaction();
      __preparedStmtOfDeleteByArticleId.release(_stmt);
    }
  }

  @Override
  public void insertArticleAttachments(final java.util.List<com.zoho.desk.asap.kb.entities.KBArticleAttachmentEntity> attachments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction: if any row fails, none of the rows are kept.
      __insertAdapterOfKBArticleAttachmentEntity.insert(attachments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

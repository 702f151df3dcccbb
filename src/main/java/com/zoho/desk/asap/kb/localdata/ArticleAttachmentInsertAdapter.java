/*
 * Binds the fields of a KBArticleAttachmentEntity to an INSERT OR REPLACE statement into
 * ArticleAttachments.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.desk.asap.kb.entities.KBArticleAttachmentEntity;

public final class ArticleAttachmentInsertAdapter extends EntityInsertionAdapter<KBArticleAttachmentEntity> {
  public ArticleAttachmentInsertAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // nullif(?, 0) turns a rowId of 0 into NULL, so SQLite assigns a new _id, while a rowId of 7
    // writes or replaces row 7. OR REPLACE also replaces any row that has the same attachmentId.
    return "INSERT OR REPLACE INTO `ArticleAttachments` (`_id`,`size`,`name`,`attachmentId`,`articleId`,`localeId`) VALUES (nullif(?, 0),?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement statement,
      KBArticleAttachmentEntity entity) {
    statement.bindLong(1, entity.getRowId());
    statement.bindLong(2, entity.getSize());
    // Null strings are bound with bindNull because bindString takes no null. Indices 3 to 6 follow
    // the order of the column list.
    if (entity.getName() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getName());
    }
    if (entity.getId() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getId());
    }
    if (entity.getArticleId() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getArticleId());
    }
    if (entity.getLocale() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getLocale());
    }
  }
}

/*
 * Deletes the DeskCommunityTopic rows whose categoryId matches the value the caller binds to the
 * single parameter before running the statement.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CommunityTopicDeleteByCategoryId extends SharedSQLiteStatement {
  public CommunityTopicDeleteByCategoryId(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM DeskCommunityTopic WHERE categoryId=?";
    return _query;
  }
}

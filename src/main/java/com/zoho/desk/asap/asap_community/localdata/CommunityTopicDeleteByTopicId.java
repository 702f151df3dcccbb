/*
 * Deletes the DeskCommunityTopic rows whose topicId matches the value the caller binds to the
 * single parameter before running the statement.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CommunityTopicDeleteByTopicId extends SharedSQLiteStatement {
  public CommunityTopicDeleteByTopicId(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM DeskCommunityTopic WHERE topicId=?";
    return _query;
  }
}

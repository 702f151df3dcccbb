/*
 * Holds the SQL that removes every row of DeskCommunityTopic, which Room compiles once and hands
 * out again each time the statement is acquired.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CommunityTopicDeleteAll extends SharedSQLiteStatement {
  public CommunityTopicDeleteAll(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM DeskCommunityTopic";
    return _query;
  }
}

/*
 * Holds the SQL that removes every row of DeskCommunityWidgetTopics, which Room compiles once and
 * reuses each time the statement is acquired.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WidgetTopicDeleteAll extends SharedSQLiteStatement {
  public WidgetTopicDeleteAll(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM DeskCommunityWidgetTopics";
    return _query;
  }
}

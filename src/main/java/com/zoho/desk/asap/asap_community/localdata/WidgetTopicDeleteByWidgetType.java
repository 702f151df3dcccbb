/*
 * Deletes the DeskCommunityWidgetTopics rows whose widgetType matches the value the caller binds
 * to the single parameter before running the statement.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WidgetTopicDeleteByWidgetType extends SharedSQLiteStatement {
  public WidgetTopicDeleteByWidgetType(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM DeskCommunityWidgetTopics WHERE widgetType=?";
    return _query;
  }
}

package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.x1_2;
import androidx.room.y2_2;

/**
 * Empties DeskCommunityWidgetTopics entirely. DeskCommunityTopic rows are left as they are.
 */
public final class WidgetTopicDeleteAll extends y2_2 {
  public WidgetTopicDeleteAll(final x1_2 database) {
    super(database);
  }

  @Override
  public final String e() {
    final String _query = "DELETE FROM DeskCommunityWidgetTopics";
    return _query;
  }
}

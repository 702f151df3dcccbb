package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.x1_2;
import androidx.room.y2_2;

/**
 * Empties DeskCommunityTopic entirely. DeskCommunityWidgetTopics keeps its rows.
 */
public final class CommunityTopicDeleteAll extends y2_2 {
  public CommunityTopicDeleteAll(final x1_2 database) {
    super(database);
  }

  @Override
  public final String e() {
    final String _query = "DELETE FROM DeskCommunityTopic";
    return _query;
  }
}

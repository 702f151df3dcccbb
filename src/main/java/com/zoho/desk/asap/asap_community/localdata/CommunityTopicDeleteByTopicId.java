package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.x1_2;
import androidx.room.y2_2;

/**
 * Matches the `topicId` column, not the local row id held in `id`.
 */
public final class CommunityTopicDeleteByTopicId extends y2_2 {
  public CommunityTopicDeleteByTopicId(final x1_2 database) {
    super(database);
  }

  @Override
  public final String e() {
    final String _query = "DELETE FROM DeskCommunityTopic WHERE topicId=?";
    return _query;
  }
}

package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.x1_2;
import androidx.room.y2_2;

/**
 * Removes every cached topic whose categoryId equals the bound argument.
 */
public final class CommunityTopicDeleteByCategoryId extends y2_2 {
  public CommunityTopicDeleteByCategoryId(final x1_2 database) {
    super(database);
  }

  @Override
  public final String e() {
    final String _query = "DELETE FROM DeskCommunityTopic WHERE categoryId=?";
    return _query;
  }
}

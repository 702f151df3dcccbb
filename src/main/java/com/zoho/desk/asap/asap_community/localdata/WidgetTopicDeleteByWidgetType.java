package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.x1_2;
import androidx.room.y2_2;

/**
 * Clears only the widget topics whose widgetType equals the bound argument.
 */
public final class WidgetTopicDeleteByWidgetType extends y2_2 {
  public WidgetTopicDeleteByWidgetType(final x1_2 database) {
    super(database);
  }

  @Override
  public final String e() {
    final String _query = "DELETE FROM DeskCommunityWidgetTopics WHERE widgetType=?";
    return _query;
  }
}

/*
 * A shared, reusable statement that deletes every row of DeskCommunityCategory. Room compiles it
 * once and hands it out through acquire/release.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteCommunityCategoryQuery extends SharedSQLiteStatement {
  public DeleteCommunityCategoryQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM DeskCommunityCategory";
    return _query;
  }
}

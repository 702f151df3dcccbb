/*
 * Reusable statement that deletes every ProfileDetails row; SharedSQLiteStatement compiles it once
 * and reuses it.
 */
package com.zoho.desk.asap.api.localdata;

import androidx.room.SharedSQLiteStatement;

public final class ProfileDetailsClearAdapter extends SharedSQLiteStatement {
  public ProfileDetailsClearAdapter(ASAPCoreDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String query = "DELETE FROM ProfileDetails";
    return query;
  }
}

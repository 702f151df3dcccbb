/*
 * Binds ASAPProfileEntity fields into an INSERT OR REPLACE for ProfileDetails. Because propName is
 * unique, a name already stored loses its old row and gets a new row with a fresh id.
 */
package com.zoho.desk.asap.api.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

public final class ProfileDetailsInsertionAdapter extends EntityInsertionAdapter {
  public ProfileDetailsInsertionAdapter(ASAPCoreDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `ProfileDetails` (`id`,`propName`,`propValue`) VALUES (nullif(?, 0),?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object value) {
    ASAPProfileEntity entity = (ASAPProfileEntity) value;
    // 0 becomes NULL through nullif, so the id is auto-generated
    statement.bindLong(1, 0);
    // A null propName or propValue is stored as SQL NULL instead of failing.
    if (entity.propName == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.propName);
    }
    if (entity.propValue == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.propValue);
    }
  }
}

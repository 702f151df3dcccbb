/*
 * Implements ProfileDetailsDao over the Room database. insertAll writes a batch through
 * ProfileDetailsInsertionAdapter inside one transaction, and getPropValue reads one stored value
 * by name. The constructor also builds the delete statement.
 */
package com.zoho.desk.asap.api.localdata;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDetailsDao_Impl implements ProfileDetailsDao {
  public final RoomDatabase database;

  public final ProfileDetailsInsertionAdapter insertionAdapter;

  public final ProfileDetailsClearAdapter deleteAdapter;

  public ProfileDetailsDao_Impl(ASAPCoreDatabase database) {
    this.database = database;
    this.insertionAdapter = new ProfileDetailsInsertionAdapter(database);
    this.deleteAdapter = new ProfileDetailsClearAdapter(database);
  }

  @Override
  public void insertAll(final ArrayList<ASAPProfileEntity> entities) {
    // The whole batch commits together. If one insert throws, endTransaction without success rolls
    // every row back.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public String getPropValue(final String propName) {
    // LIKE compares ASCII letters case-insensitively, so "Email" and "email" select the same row.
    final String _sql = "SELECT propValue FROM ProfileDetails WHERE propName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, propName);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final String _result;
      // Returns null both when no row matches and when the matched value is NULL, so callers
      // cannot tell the two apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else{
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing in finally returns the pooled query even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}

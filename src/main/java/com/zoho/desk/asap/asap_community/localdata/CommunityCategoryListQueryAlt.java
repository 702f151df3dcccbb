/*
 * Runs a Room query supplied by the DAO and maps each DeskCommunityCategory row into a
 * CommunityCategoryEntity. It uses the same column-to-setter mapping as
 * CommunityCategoryListQuery. Column indexes are resolved by name before iterating, and then every
 * row becomes a new entity added to the result list. The RoomSQLiteQuery stays bound across calls
 * and is handed back to Room's pool from finalize.
 */
package com.zoho.desk.asap.asap_community.localdata;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CommunityCategoryListQueryAlt implements Callable<List<CommunityCategoryEntity>> {
  /**
   * Held for the callable's whole lifetime. Releasing it elsewhere while call() may still run
   * would hand a pooled, reused statement to this query.
   */
  public final RoomSQLiteQuery statement;

  /**
   * Supplies the database connection used in call().
   */
  public final CommunityCategoryDAOImpl dao;

  public CommunityCategoryListQueryAlt(CommunityCategoryDAOImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  // Returns the pooled query once this callable is no longer reachable.
  @Override
  public final void finalize() {
    statement.release();
  }

  @Override
  public final List<CommunityCategoryEntity> call() {
    // The cursor is not copied (false), and no cancellation signal is used (null).
    final Cursor _cursor = DBUtil.query(dao.database, statement, false, null);
    try {
      // Each lookup throws if the query's result lacks that column. Selecting fewer columns, such
      // as a projection, would therefore fail here instead of producing partial entities.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "lock");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPostCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCount");
      final int _cursorIndexOfParentCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      // The mapping is cross-named: "categoryId" goes to setId, and "id" went to setRowId above.
      // Both adapters bind the same pairing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfSubForumCount = CursorUtil.getColumnIndexOrThrow(_cursor, "forumCount");
      final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
      final int _cursorIndexOfFollowersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
      final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
      // Pre-sizing avoids regrowing the list. With zero rows the loop never runs and an empty list
      // is returned.
      final List<CommunityCategoryEntity> _result = new ArrayList<CommunityCategoryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CommunityCategoryEntity _item;
        _item = new CommunityCategoryEntity();
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpPhotoUrl;
        if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
          _tmpPhotoUrl = null;
        } else {
          _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        }
        _item.setPhotoUrl(_tmpPhotoUrl);
        final boolean _tmpLocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocked);
        // A stored 0 gives false and anything else gives true. For example, 1 from the adapters
        // gives true.
        _tmpLocked = _tmp != 0;
        _item.setLocked(_tmpLocked);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final int _tmpPostCount;
        _tmpPostCount = _cursor.getInt(_cursorIndexOfPostCount);
        _item.setPostCount(_tmpPostCount);
        final String _tmpParentCategoryId;
        if (_cursor.isNull(_cursorIndexOfParentCategoryId)) {
          _tmpParentCategoryId = null;
        } else {
          _tmpParentCategoryId = _cursor.getString(_cursorIndexOfParentCategoryId);
        }
        _item.setParentCategoryId(_tmpParentCategoryId);
        final String _tmpId;
        // A NULL category id stays null on the entity instead of becoming an empty string.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.setCommentCount(_tmpCommentCount);
        final int _tmpSubForumCount;
        _tmpSubForumCount = _cursor.getInt(_cursorIndexOfSubForumCount);
        _item.setSubForumCount(_tmpSubForumCount);
        final boolean _tmpIsFollowing;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFollowing);
        _tmpIsFollowing = _tmp_1 != 0;
        _item.setFollowing(_tmpIsFollowing);
        final int _tmpFollowersCount;
        _tmpFollowersCount = _cursor.getInt(_cursorIndexOfFollowersCount);
        _item.setFollowersCount(_tmpFollowersCount);
        final List<String> _tmpPermissions;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPermissions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPermissions);
        }
        // This parses the JSON text stored by the adapters back into a list of strings. What comes
        // back for a NULL column depends on the converter.
        _tmpPermissions = StringListConverter.toStringList(_tmp_2);
        _item.setPermissions(_tmpPermissions);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Always closed, whether mapping succeeds or throws. The statement outlives the cursor.
      _cursor.close();
    }
  }
}

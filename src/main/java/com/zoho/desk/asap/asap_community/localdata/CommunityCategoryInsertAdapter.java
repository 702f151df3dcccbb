/*
 * Writes one CommunityCategoryEntity into the DeskCommunityCategory table through a single
 * compiled INSERT OR REPLACE. Room's insertion adapter compiles createQuery once and calls bind
 * for each entity, so the parameter order in bind must match the column order in the SQL.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity;

public final class CommunityCategoryInsertAdapter extends EntityInsertionAdapter<CommunityCategoryEntity> {
  public CommunityCategoryInsertAdapter(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) sends a row id of 0 as NULL instead of 0. OR REPLACE means a row that clashes
    // on a unique key is deleted and then written again.
    return "INSERT OR REPLACE INTO `DeskCommunityCategory` (`id`,`photoUrl`,`lock`,`name`,`description`,`postCount`,`parentId`,`categoryId`,`commentCount`,`forumCount`,`isFollowing`,`followerCount`,`permissions`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final CommunityCategoryEntity entity) {
    statement.bindLong(1, entity.getRowId());
    if (entity.getPhotoUrl() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getPhotoUrl());
    }
    // Booleans are stored as 1 or 0 because SQLite has no boolean type. The list queries read any
    // nonzero value back as true.
    final int _tmp = entity.isLocked() ? 1 : 0;
    statement.bindLong(3, _tmp);
    if (entity.getName() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getName());
    }
    if (entity.getDescription() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getDescription());
    }
    statement.bindLong(6, entity.getPostCount());
    if (entity.getParentCategoryId() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getParentCategoryId());
    }
    if (entity.getId() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getId());
    }
    statement.bindLong(9, entity.getCommentCount());
    statement.bindLong(10, entity.getSubForumCount());
    final int _tmp_1 = entity.isFollowing() ? 1 : 0;
    statement.bindLong(11, _tmp_1);
    statement.bindLong(12, entity.getFollowersCount());
    // The permissions list is stored as one Gson JSON text. For example, ["read","post"] becomes
    // that same bracketed string. The list queries turn it back into a list through
    // StringListConverter.toStringList.
    final String _tmp_2 = new Gson().toJson(entity.getPermissions());
    if (_tmp_2 == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, _tmp_2);
    }
  }
}

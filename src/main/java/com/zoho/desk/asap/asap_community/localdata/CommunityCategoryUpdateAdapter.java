/*
 * Rewrites an existing DeskCommunityCategory row from a CommunityCategoryEntity, matching the row
 * on its id column. Room compiles createQuery once and calls bind for each entity. bind fills the
 * thirteen SET values in column order and then the key for the WHERE clause.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity;

public final class CommunityCategoryUpdateAdapter extends EntityDeletionOrUpdateAdapter<CommunityCategoryEntity> {
  public CommunityCategoryUpdateAdapter(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // Fourteen parameters: thirteen for SET and the last for WHERE `id`. OR REPLACE deletes any
    // other row that would clash on a unique column after the update.
    return "UPDATE OR REPLACE `DeskCommunityCategory` SET `id` = ?,`photoUrl` = ?,`lock` = ?,`name` = ?,`description` = ?,`postCount` = ?,`parentId` = ?,`categoryId` = ?,`commentCount` = ?,`forumCount` = ?,`isFollowing` = ?,`followerCount` = ?,`permissions` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final CommunityCategoryEntity entity) {
    // The row id fills both the SET value (1) and the WHERE key (14), so an update never moves a
    // row to a different id.
    statement.bindLong(1, entity.getRowId());
    if (entity.getPhotoUrl() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getPhotoUrl());
    }
    // Stored as 1 or 0. Readers treat nonzero as true.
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
    // Serialized to JSON text with Gson, in the same form the insert adapter writes.
    final String _tmp_2 = new Gson().toJson(entity.getPermissions());
    if (_tmp_2 == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, _tmp_2);
    }
    // Parameter 14 selects the row to change. An entity whose row id matches no row updates
    // nothing.
    statement.bindLong(14, entity.getRowId());
  }
}

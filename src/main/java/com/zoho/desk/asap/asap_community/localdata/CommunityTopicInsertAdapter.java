/*
 * Turns a topic entity into one row of DeskCommunityTopic. createQuery supplies an INSERT OR
 * REPLACE statement with 28 parameters, and bind fills them from the entity's getters in column
 * order. Room's insertion adapter prepares the statement from createQuery and calls bind once for
 * each entity it inserts, so the SQL column list and the bind indexes must stay in step. Plain
 * fields go in as strings or NULL and booleans as 1 or 0. Lists and ticket data are stored as JSON
 * or as converter text.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.google.gson.Gson;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.CommunityTopicTag;
import com.zoho.desk.asap.api.response.CommunityTopicTicketMeta;
import com.zoho.desk.asap.asap_community.entities.TopicBaseEntity;
import com.zoho.desk.asap.asap_community.entities.TopicEntity;

import java.util.List;

public final class CommunityTopicInsertAdapter extends EntityInsertionAdapter {
  public CommunityTopicInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) turns a bound row id of 0 into NULL, so an entity with rowId 0 is never written
    // with the literal id 0, while a rowId of 42 stays 42. OR REPLACE means a row that conflicts
    // on a constraint is deleted and replaced instead of failing the insert.
    return "INSERT OR REPLACE INTO `DeskCommunityTopic` (`id`,`topicId`,`subject`,`content`,`status`,`createdTime`,`isFollowing`,`followersCount`,`isVoted`,`categoryId`,`commentCount`,`likeCount`,`viewCount`,`type`,`isDraft`,`isLocked`,`webUrl`,`label`,`latestCommentTime`,`lastCommenter`,`bestCommentId`,`tag`,`attachments`,`notifyMe`,`creator`,`isDetailsFetched`,`isSticky`,`ticketMeta`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  // Binds the topic's columns in the order of the insert statement.
  @Override
  public final void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object o) {
    // The object must be a TopicEntity or the cast throws ClassCastException; its values are then
    // read through the TopicBaseEntity getters.
    final TopicBaseEntity entity = (TopicEntity) o;
    // The id column takes getRowId(), while getId() fills the topicId column at index 2.
    statement.bindLong(1, entity.getRowId());
    if (entity.getId() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getId());
    }
    if (entity.getSubject() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getSubject());
    }
    if (entity.getContent() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getContent());
    }
    if (entity.getStatus() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getStatus());
    }
    if (entity.getCreatedTime() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getCreatedTime());
    }
    final int _tmp;
    // Booleans are stored as integers: true binds 1 and false binds 0.
    _tmp = entity.isFollowing() ? 1 : 0;
    statement.bindLong(7, _tmp);
    if (entity.getFollowersCount() == null) {
      statement.bindNull(8);
    } else {
      // Follower, comment, like and view counts are bound as text, not as numbers.
      statement.bindString(8, entity.getFollowersCount());
    }
    final int _tmp_1;
    _tmp_1 = entity.isVoted() ? 1 : 0;
    statement.bindLong(9, _tmp_1);
    if (entity.getCategoryId() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getCategoryId());
    }
    if (entity.getCommentCount() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getCommentCount());
    }
    if (entity.getLikeCount() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getLikeCount());
    }
    if (entity.getViewCount() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getViewCount());
    }
    if (entity.getType() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getType());
    }
    final int _tmp_2;
    _tmp_2 = entity.isDraft() ? 1 : 0;
    statement.bindLong(15, _tmp_2);
    final int _tmp_3;
    _tmp_3 = entity.isLocked() ? 1 : 0;
    statement.bindLong(16, _tmp_3);
    if (entity.getWebUrl() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getWebUrl());
    }
    if (entity.getLabel() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.getLabel());
    }
    if (entity.getLatestCommentTime() == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.getLatestCommentTime());
    }
    final String _tmp_4;
    // The last-commenter value is stored in whatever form StringListConverter returns, or as NULL
    // when that result is null.
    _tmp_4 = StringListConverter.serialize(entity.getLastCommenter());
    if (_tmp_4 == null) {
      statement.bindNull(20);
    } else {
      statement.bindString(20, _tmp_4);
    }
    if (entity.getBestCommentId() == null) {
      statement.bindNull(21);
    } else {
      statement.bindString(21, entity.getBestCommentId());
    }
    final List<CommunityTopicTag> tmpJson = entity.getTag();
    // A new Gson instance encodes the tag list as JSON text. Gson writes a null list as the text
    // null, so the column then holds that string rather than SQL NULL.
    final String _tmp_5 = new Gson().toJson(tmpJson);
    if (_tmp_5 == null) {
      statement.bindNull(22);
    } else {
      statement.bindString(22, _tmp_5);
    }
    final List<ASAPAttachment> tmpJson_1 = entity.getAttachments();
    final String _tmp_6 = new Gson().toJson(tmpJson_1);
    if (_tmp_6 == null) {
      statement.bindNull(23);
    } else {
      statement.bindString(23, _tmp_6);
    }
    final int _tmp_7;
    _tmp_7 = entity.getNotifyMe() ? 1 : 0;
    statement.bindLong(24, _tmp_7);
    final String _tmp_8;
    // The creator value goes through the same converter as the last commenter, at index 25.
    _tmp_8 = StringListConverter.serialize(entity.getCreator());
    if (_tmp_8 == null) {
      statement.bindNull(25);
    } else {
      statement.bindString(25, _tmp_8);
    }
    final int _tmp_9;
    _tmp_9 = entity.isDetailsFetched() ? 1 : 0;
    statement.bindLong(26, _tmp_9);
    final int _tmp_10;
    _tmp_10 = entity.isSticky() ? 1 : 0;
    statement.bindLong(27, _tmp_10);
    final CommunityTopicTicketMeta tmpCommunityTopicTicketMetaJson = entity.getTicket();
    // The ticket metadata is stored as JSON in ticketMeta, the last of the 28 parameters, so any
    // new column must extend both the query and this index sequence.
    final String _tmp_11 = new Gson().toJson(tmpCommunityTopicTicketMetaJson);
    if (_tmp_11 == null) {
      statement.bindNull(28);
    } else {
      statement.bindString(28, _tmp_11);
    }
  }
}

/*
 * Implements the topic DAO on a RoomDatabase. Inserts go through CommunityTopicInsertAdapter in
 * one transaction, and deletes by category use a reusable shared statement. Any raw SQL query is
 * read back into TopicEntity objects. readTopic maps a row by column name, so
 * ZDPWidgetTopicDAO_Impl also uses it for widget-topic rows, and it accepts queries that select
 * only some columns. JSON columns are parsed with one shared Gson, and user columns go through
 * StringListConverter.
 */
package com.zoho.desk.asap.asap_community.localdata;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.CommunityTopicTag;
import com.zoho.desk.asap.api.response.CommunityTopicTicketMeta;
import com.zoho.desk.asap.asap_community.entities.TopicBaseEntity;
import com.zoho.desk.asap.asap_community.entities.TopicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs DeskTopicDAO's queries on the community database and reads DeskCommunityTopic rows back
 * into topics (the columns CommunityTopicInsertAdapter writes).
 */
public final class DeskTopicDAO_Impl extends DeskTopicDAO {
    /**
     * Gson instances are thread-safe, so one static instance serves every row of every query.
     */
    private static final Gson GSON = new Gson();

    public final RoomDatabase __db;
    /** Deletes every stored topic (the community's data cleaner runs it). */
    public final CommunityTopicDeleteAll __preparedStmtOfDeleteTopics;
    private final CommunityTopicDeleteByCategoryId deleteByCategoryId;
    private final CommunityTopicInsertAdapter insertAdapter;

    public DeskTopicDAO_Impl(RoomDatabase database) {
        this.__db = database;
        this.__preparedStmtOfDeleteTopics = new CommunityTopicDeleteAll(database);
        this.deleteByCategoryId = new CommunityTopicDeleteByCategoryId(database);
        this.insertAdapter = new CommunityTopicInsertAdapter(database);
    }

    @Override
    public void insertTopics(List<? extends TopicEntity> topics) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            insertAdapter.insert(topics);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ArrayList<TopicEntity> runRawTopicQuery(SimpleSQLiteQuery query) {
        // Does the same work as queryRawTopics, so both entry points of the parent DAO end up in
        // one place.
        return queryRawTopics(query);
    }

    @Override
    public ArrayList<TopicEntity> queryRawTopics(SimpleSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        // readTopic looks each column up by name, so the query may select any subset of the topic
        // table's columns in any order. The list is sized to the row count up front.
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            ArrayList<TopicEntity> topics = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TopicEntity topic = new TopicEntity();
                readTopic(cursor, topic);
                topics.add(topic);
            }
            return topics;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void deleteTopicsByCategory(String categoryId) {
        __db.assertNotSuspendingTransaction();
        // A null category id is bound as NULL rather than skipped. The delete is rolled back if it
        // throws, and the statement returns to its owner in finally, after endTransaction.
        SupportSQLiteStatement statement = deleteByCategoryId.acquire();
        if (categoryId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, categoryId);
        }
        __db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            deleteByCategoryId.release(statement);
        }
    }

    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A column the query did not select and a NULL value both give null.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static boolean flag(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Booleans are stored as integers. Any non-zero value gives true, 0 gives false, and a
        // column the query did not select gives false.
        return index >= 0 && cursor.getInt(index) != 0;
    }

    /** Fills a topic from a row of the topic or widget-topic table; absent columns stay unset. */
    static void readTopic(Cursor cursor, TopicBaseEntity topic) {
        // The autoincrement row id is copied only when the query selected it. Otherwise the entity
        // keeps its default.
        int rowIdIndex = cursor.getColumnIndex("id");
        if (rowIdIndex >= 0) {
            topic.setRowId(cursor.getInt(rowIdIndex));
        }
        topic.setId(text(cursor, "topicId"));
        topic.setSubject(text(cursor, "subject"));
        topic.setContent(text(cursor, "content"));
        topic.setStatus(text(cursor, "status"));
        topic.setCreatedTime(text(cursor, "createdTime"));
        topic.setFollowing(flag(cursor, "isFollowing"));
        topic.setFollowersCount(text(cursor, "followersCount"));
        topic.setVoted(flag(cursor, "isVoted"));
        topic.setCategoryId(text(cursor, "categoryId"));
        topic.setCommentCount(text(cursor, "commentCount"));
        topic.setLikeCount(text(cursor, "likeCount"));
        topic.setViewCount(text(cursor, "viewCount"));
        topic.setType(text(cursor, "type"));
        topic.setDraft(flag(cursor, "isDraft"));
        topic.setLocked(flag(cursor, "isLocked"));
        topic.setWebUrl(text(cursor, "webUrl"));
        topic.setLabel(text(cursor, "label"));
        topic.setLatestCommentTime(text(cursor, "latestCommentTime"));
        // Users are stored as JSON text, and StringListConverter.deserialize turns a NULL column
        // back into a null user.
        topic.setLastCommenter(StringListConverter.deserialize(text(cursor, "lastCommenter")));
        topic.setBestCommentId(text(cursor, "bestCommentId"));
        // The anonymous TypeToken keeps the element type at run time, so Gson builds
        // CommunityTopicTag objects rather than maps. A NULL column hands Gson a null string, so
        // the list stays null, not empty.
        List<CommunityTopicTag> tags = GSON.fromJson(text(cursor, "tag"), new TypeToken<List<CommunityTopicTag>>() {}.getType());
        topic.setTag(tags);
        List<ASAPAttachment> attachments = GSON.fromJson(text(cursor, "attachments"), new TypeToken<List<ASAPAttachment>>() {}.getType());
        topic.setAttachments(attachments);
        topic.setNotifyMe(flag(cursor, "notifyMe"));
        topic.setCreator(StringListConverter.deserialize(text(cursor, "creator")));
        topic.setDetailsFetched(flag(cursor, "isDetailsFetched"));
        topic.setSticky(flag(cursor, "isSticky"));
        // ticketMeta holds a single JSON object rather than a list, so it is parsed with the class
        // directly.
        topic.setTicket(GSON.fromJson(text(cursor, "ticketMeta"), CommunityTopicTicketMeta.class));
    }
}

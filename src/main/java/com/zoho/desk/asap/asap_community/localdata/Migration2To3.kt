/*
 * Moves the schema from version 2 to 3 by rebuilding the category table and creating the topic and
 * topic-comment tables, each with a unique index. After migrate, Room checks the result against
 * the entity definitions, so the column names, types and nullability here must match them exactly.
 */
package com.zoho.desk.asap.asap_community.localdata

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class Migration2To3: Migration(2,3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Dropping the table discards all cached category rows; none are copied across.
        database.execSQL("DROP TABLE DeskCommunityCategory")
        database.execSQL("CREATE TABLE DeskCommunityCategory" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, photoUrl TEXT NOT NULL, lock INTEGER NOT NULL," +
                    " name TEXT NOT NULL, description TEXT NOT NULL, postCount INTEGER NOT NULL, parentId TEXT," +
                    " categoryId TEXT NOT NULL, commentCount INTEGER NOT NULL, forumCount INTEGER NOT NULL," +
                    " isFollowing INTEGER NOT NULL, followerCount INTEGER NOT NULL, permissions TEXT )")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_DeskCommunityCategory_categoryId ON DeskCommunityCategory (categoryId)")
        // There is no IF NOT EXISTS here, so execSQL throws if a version-2 database already has
        // this table.
        database.execSQL("CREATE TABLE DeskCommunityTopic(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, topicId TEXT NOT NULL, subject TEXT," +
                "content TEXT,status TEXT,createdTime TEXT,isFollowing INTEGER NOT NULL," +
                "followersCount TEXT,isVoted INTEGER NOT NULL,categoryId TEXT,commentCount TEXT," +
                "likeCount TEXT,viewCount TEXT,type TEXT,isDraft INTEGER NOT NULL,isLocked INTEGER NOT NULL," +
                "webUrl TEXT,label TEXT,latestCommentTime TEXT,lastCommenter TEXT,bestCommentId TEXT," +
                "tag TEXT,attachments TEXT,notifyMe INTEGER NOT NULL,creator TEXT,isDetailsFetched INTEGER NOT NULL," +
                "isSticky INTEGER NOT NULL,ticketMeta TEXT)")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_DeskCommunityTopic_topicId ON DeskCommunityTopic (topicId)")
        database.execSQL("CREATE TABLE DeskCommunityTopicComment(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, commentId TEXT," +
                "status TEXT, content TEXT,createdTime TEXT,modifiedTime TEXT," +
                "attachments TEXT,creator TEXT,topicId TEXT )")
        // commentId is nullable, and SQLite treats NULLs as distinct in a unique index, so any
        // number of comments without an id can be stored.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_DeskCommunityTopicComment_commentId ON DeskCommunityTopicComment (commentId)")
    }
}

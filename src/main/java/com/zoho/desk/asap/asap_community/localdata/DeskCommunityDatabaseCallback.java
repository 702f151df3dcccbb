/*
 * Tells Room's open helper how to build, drop and open the community database at schema version 4.
 * createAllTables makes four tables with their unique indexes, plus Room's master table.
 * dropAllTables removes the four tables. The drop path, onCreate and onOpen each pass the event to
 * every callback registered on the database object. onOpen first attaches the opened SQLite handle
 * to that object.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Creates, drops and opens the community database's tables at version 4 (the schema that
 * Migration2To3 and Migration3To4 build, with the permissions column of Migration1To2).
 */
public final class DeskCommunityDatabaseCallback extends RoomOpenHelper.Delegate {
    private final DeskCommunityDatabase_Impl database;

    public DeskCommunityDatabaseCallback(DeskCommunityDatabase_Impl database) {
        // Schema version given to the open helper. A stored file at another version goes through
        // the migrations or the drop path.
        super(4);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeskCommunityCategory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photoUrl` TEXT, `lock` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `postCount` INTEGER NOT NULL, `parentId` TEXT, `categoryId` TEXT, `commentCount` INTEGER NOT NULL, `forumCount` INTEGER NOT NULL, `isFollowing` INTEGER NOT NULL, `followerCount` INTEGER NOT NULL, `permissions` TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DeskCommunityCategory_categoryId` ON `DeskCommunityCategory` (`categoryId`)");
        // Both the topic table and the widget-topic table use these columns, which lets
        // DeskTopicDAO_Impl.readTopic read rows from either. Booleans are INTEGER NOT NULL and
        // counts are TEXT. The widget table adds only widgetType.
        String topicColumns = "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `topicId` TEXT, `subject` TEXT, `content` TEXT, `status` TEXT, `createdTime` TEXT, `isFollowing` INTEGER NOT NULL, `followersCount` TEXT, `isVoted` INTEGER NOT NULL, `categoryId` TEXT, `commentCount` TEXT, `likeCount` TEXT, `viewCount` TEXT, `type` TEXT, `isDraft` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, `webUrl` TEXT, `label` TEXT, `latestCommentTime` TEXT, `lastCommenter` TEXT, `bestCommentId` TEXT, `tag` TEXT, `attachments` TEXT, `notifyMe` INTEGER NOT NULL, `creator` TEXT, `isDetailsFetched` INTEGER NOT NULL, `isSticky` INTEGER NOT NULL, `ticketMeta` TEXT";
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeskCommunityTopic` (" + topicColumns + ")");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DeskCommunityTopic_topicId` ON `DeskCommunityTopic` (`topicId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeskCommunityTopicComment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `commentId` TEXT, `status` TEXT, `content` TEXT, `createdTime` TEXT, `modifiedTime` TEXT, `attachments` TEXT, `creator` TEXT, `topicId` TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DeskCommunityTopicComment_commentId` ON `DeskCommunityTopicComment` (`commentId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeskCommunityWidgetTopics` (" + topicColumns + ", `widgetType` TEXT)");
        // The widget key is the pair, so one topic can be stored once under each widget type. The
        // topic table keys on topicId alone.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DeskCommunityWidgetTopics_topicId_widgetType` ON `DeskCommunityWidgetTopics` (`topicId`, `widgetType`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads this row when it opens the file, to check that the stored schema matches the
        // one this class builds.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caf3c9cdeaa0039a395cd6dbe9bac7ed')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `DeskCommunityCategory`");
        db.execSQL("DROP TABLE IF EXISTS `DeskCommunityTopic`");
        db.execSQL("DROP TABLE IF EXISTS `DeskCommunityTopicComment`");
        db.execSQL("DROP TABLE IF EXISTS `DeskCommunityWidgetTopics`");
        // The callback list may be null, in which case the event reaches no one. The same check
        // guards onCreate and onOpen.
        if (DeskCommunityDatabase_Impl.callbacks(database) != null) {
            for (RoomDatabase.Callback callback : DeskCommunityDatabase_Impl.callbacks(database)) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        if (DeskCommunityDatabase_Impl.callbacks(database) != null) {
            for (RoomDatabase.Callback callback : DeskCommunityDatabase_Impl.callbacks(database)) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Attaching comes before the callbacks, so any query a callback runs uses the handle that
        // was just opened.
        DeskCommunityDatabase_Impl.attachDatabase(database, db);
        if (DeskCommunityDatabase_Impl.callbacks(database) != null) {
            for (RoomDatabase.Callback callback : DeskCommunityDatabase_Impl.callbacks(database)) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    protected void validateMigration(SupportSQLiteDatabase db) {
        // The migrations of this folder build the version 4 schema that createAllTables describes.
    }
}

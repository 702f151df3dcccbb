/*
 * Implements the widget-topic DAO on a RoomDatabase. A read selects every row of one widget type
 * and maps it with DeskTopicDAO_Impl.readTopic, then adds the widgetType column. Inserts and the
 * two deletes each run in their own transaction. Both deletes share run(), which executes a shared
 * statement and hands it back to its owner.
 */
package com.zoho.desk.asap.asap_community.localdata;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.desk.asap.asap_community.entities.WidgetTopicEntity;

import java.util.ArrayList;
import java.util.List;

/** Runs ZDPWidgetTopicDAO's queries on the community database's widget-topic table. */
public final class ZDPWidgetTopicDAO_Impl extends ZDPWidgetTopicDAO {
    private final RoomDatabase database;
    private final WidgetTopicInsertAdapter insertAdapter;
    private final WidgetTopicDeleteByWidgetType deleteByWidgetType;
    private final WidgetTopicDeleteAll deleteAll;

    public ZDPWidgetTopicDAO_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new WidgetTopicInsertAdapter(database);
        this.deleteByWidgetType = new WidgetTopicDeleteByWidgetType(database);
        this.deleteAll = new WidgetTopicDeleteAll(database);
    }

    @Override
    public List<WidgetTopicEntity> getWidgetTopics(String widgetType) {
        database.assertNotSuspendingTransaction();
        // A null widgetType binds NULL, and widgetType = NULL matches no row in SQL. Topics stored
        // without a type are therefore never returned here.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from DeskCommunityWidgetTopics WHERE widgetType = ?", 1);
        if (widgetType == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, widgetType);
        }
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // SELECT * always includes widgetType, so this lookup finds it. It is resolved once
            // before the loop, not once per row.
            int widgetTypeIndex = cursor.getColumnIndexOrThrow("widgetType");
            List<WidgetTopicEntity> topics = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                WidgetTopicEntity topic = new WidgetTopicEntity();
                DeskTopicDAO_Impl.readTopic(cursor, topic);
                topic.setWidgetType(cursor.isNull(widgetTypeIndex) ? null : cursor.getString(widgetTypeIndex));
                topics.add(topic);
            }
            return topics;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insertWidgetTopics(ArrayList<WidgetTopicEntity> widgetTopicEntities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list goes in one transaction, so a failed insert keeps none of it. The
            // unique (topicId, widgetType) index governs what happens to a repeated pair.
            insertAdapter.insert(widgetTopicEntities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteWidgetTopics(String widgetType) {
        SupportSQLiteStatement statement = deleteByWidgetType.acquire();
        if (widgetType == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, widgetType);
        }
        run(deleteByWidgetType, statement);
    }

    @Override
    public void deleteWidgetTopics() {
        run(deleteAll, deleteAll.acquire());
    }

    /**
     * Callers acquire and bind the statement first. run executes it inside a transaction, then in
     * finally ends the transaction and returns the statement to owner so the next call can reuse
     * it.
     */
    private void run(androidx.room.SharedSQLiteStatement owner, SupportSQLiteStatement statement) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            owner.release(statement);
        }
    }
}

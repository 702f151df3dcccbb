/*
 * Implements the category DAO by hand on a RoomDatabase. Writes go through the insert, update and
 * delete-all helpers inside a transaction. Reads build a RoomSQLiteQuery with statement(), then
 * map rows through CommunityCategoryListQuery, read one integer in count(), or wrap the query in a
 * Flowable. Each method first asserts that it is not inside a suspending transaction, and Room
 * throws if it is.
 */
package com.zoho.desk.asap.asap_community.localdata;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity;

import java.util.List;

import io.reactivex.rxjava3.core.Flowable;

/**
 * Runs the category queries of CommunityCategoryDAO on the community database, with the insert,
 * update and delete statements of this folder and rows mapped by CommunityCategoryListQuery.
 */
public final class CommunityCategoryDAOImpl extends CommunityCategoryDAO {
    public final RoomDatabase database;
    private final CommunityCategoryInsertAdapter insertAdapter;
    private final CommunityCategoryUpdateAdapter updateAdapter;
    private final DeleteCommunityCategoryQuery deleteAllQuery;

    public CommunityCategoryDAOImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new CommunityCategoryInsertAdapter(database);
        this.updateAdapter = new CommunityCategoryUpdateAdapter(database);
        this.deleteAllQuery = new DeleteCommunityCategoryQuery(database);
    }

    @Override
    public void deleteAll() {
        // The statement is taken before the transaction and released in finally after
        // endTransaction, so it returns to deleteAllQuery for reuse even when the delete throws.
        // If setTransactionSuccessful is never reached, endTransaction rolls the delete back.
        database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = deleteAllQuery.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllQuery.release(statement);
        }
    }

    @Override
    public void insert(List<CommunityCategoryEntity> categories) {
        database.assertNotSuspendingTransaction();
        // The whole list is written in one transaction. If any row's insert throws, none of the
        // categories are kept.
        database.beginTransaction();
        try {
            insertAdapter.insert(categories);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(CommunityCategoryEntity category) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(category);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds the single argument only when the SQL has a placeholder, so queries without one take
     * zero slots and ignore the argument. A null argument is bound as NULL, which parentId = ? or
     * categoryId = ? never matches. Such a call gives an empty list, a null category or a count of
     * 0.
     */
    private static RoomSQLiteQuery statement(String sql, String argument) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, sql.contains("?") ? 1 : 0);
        if (sql.contains("?")) {
            if (argument == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, argument);
            }
        }
        return query;
    }

    private List<CommunityCategoryEntity> list(String sql, String argument) {
        database.assertNotSuspendingTransaction();
        // The query object releases its statement when it is collected.
        return new CommunityCategoryListQuery(this, statement(sql, argument)).call();
    }

    @Override
    public List<CommunityCategoryEntity> getAll() {
        return list("SELECT * FROM DeskCommunityCategory", null);
    }

    @Override
    public List<CommunityCategoryEntity> getCommunityCategories(String parentId) {
        return list("SELECT * FROM DeskCommunityCategory WHERE parentId = ?", parentId);
    }

    @Override
    public List<CommunityCategoryEntity> getAllViewable() {
        return list("SELECT * FROM DeskCommunityCategory WHERE parentId IS NULL AND lock = 0", null);
    }

    @Override
    public List<CommunityCategoryEntity> getViewableCommunityCategories(String parentId) {
        return list("SELECT * FROM DeskCommunityCategory WHERE parentId = ? AND lock = 0", parentId);
    }

    @Override
    public Flowable<List<CommunityCategoryEntity>> getFlowableAllViewable() {
        // fromCallable runs the query once per subscription and emits that one list, so later
        // changes to the table push no new list. The statement is acquired when this method is
        // called, before anyone subscribes.
        return Flowable.fromCallable(new CommunityCategoryListQueryAlt(this,
                statement("SELECT * FROM DeskCommunityCategory WHERE parentId IS NULL AND lock = 0", null)));
    }

    @Override
    public Flowable<List<CommunityCategoryEntity>> getViewableCommunityCategoriesFlowable(String parentId) {
        return Flowable.fromCallable(new CommunityCategoryListQueryAlt(this,
                statement("SELECT * FROM DeskCommunityCategory WHERE parentId = ? AND lock = 0", parentId)));
    }

    @Override
    public CommunityCategoryEntity getCommunityCategory(String categoryId) {
        List<CommunityCategoryEntity> found = list("SELECT * FROM DeskCommunityCategory WHERE categoryId = ?", categoryId);
        // categoryId has a unique index in the schema, so the list holds zero or one row. Zero
        // rows map to null.
        return found.isEmpty() ? null : found.get(0);
    }

    private int count(String sql, String argument) {
        database.assertNotSuspendingTransaction();
        RoomSQLiteQuery query = statement(sql, argument);
        // COUNT(*) always yields one row, so the 0 for an empty cursor only guards. The cursor is
        // closed and the query released even when reading throws.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int getChildCount(String categoryId) {
        return count("SELECT COUNT(*) FROM DeskCommunityCategory WHERE parentId = ?", categoryId);
    }

    @Override
    public int getViewableCount(String categoryId) {
        return count("SELECT COUNT(*) FROM DeskCommunityCategory WHERE parentId = ? AND lock = 0", categoryId);
    }
}

/*
 * Static helpers through which the knowledge-base DAOs run SQL on a Room database. list binds each
 * argument as text or NULL, reads each row through a RowReader and then frees the cursor and
 * query. first keeps only list's first row. text and number read one column by name. run executes
 * a shared update or delete statement inside a transaction, and transaction wraps any Callable the
 * same way. list, run and transaction each assert that no suspending transaction is open before
 * they touch the database.
 */
package com.zoho.desk.asap.kb.localdata;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/** Runs the knowledge-base DAOs' statements: bound text values, rows read by a row reader. */
final class KBQueries {

    /**
     * Maps the cursor's current row to one value. list moves the cursor, so a reader must only
     * read, never call moveToNext itself.
     */
    interface RowReader<T> {
        T read(Cursor cursor);
    }

    private KBQueries() {}

    static <T> List<T> list(RoomDatabase database, String sql, RowReader<T> reader, String... args) {
        database.assertNotSuspendingTransaction();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            // Placeholders are 1-based, so args[0] fills position 1. A null argument becomes SQL
            // NULL rather than text.
            if (args[i] == null) {
                query.bindNull(i + 1);
            } else {
                query.bindString(i + 1, args[i]);
            }
        }
        // The cursor is not copied, and no cancellation signal is passed.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // The row count sizes the list up front, so it needs no growing while rows are added.
            List<T> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                rows.add(reader.read(cursor));
            }
            return rows;
        } finally {
            // The cursor is closed and the query handed back to Room's pool even when a reader
            // throws. The query must not be used after release.
            cursor.close();
            query.release();
        }
    }

    static <T> T first(RoomDatabase database, String sql, RowReader<T> reader, String... args) {
        List<T> rows = list(database, sql, reader, args);
        // An empty result gives null. With several rows only the first is returned, so any
        // ordering has to come from the SQL.
        return rows.isEmpty() ? null : rows.get(0);
    }

    static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A column absent from the result and a NULL value both give null. For example, asking for
        // "summary" on a query that does not select it returns null instead of throwing.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    static int number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A column absent from the result gives 0 rather than an exception.
        return index < 0 ? 0 : cursor.getInt(index);
    }

    /** Runs a shared statement with the given text values in one transaction. */
    static void run(RoomDatabase database, SharedSQLiteStatement owner, String... args) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = owner.acquire();
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                statement.bindNull(i + 1);
            } else {
                statement.bindString(i + 1, args[i]);
            }
        }
        // The transaction begins only after binding. If executeUpdateDelete throws, the success
        // mark is skipped and endTransaction rolls the change back.
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement goes back to its owner only once the transaction has ended, so the
            // owner can hand it out again.
            owner.release(statement);
        }
    }

    /** Runs a change in one transaction. */
    static int transaction(RoomDatabase database, java.util.concurrent.Callable<Integer> change) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            int result = change.call();
            database.setTransactionSuccessful();
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            database.endTransaction();
        }
    }
}

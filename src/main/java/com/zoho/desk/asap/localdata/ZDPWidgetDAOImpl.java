/*
 * Room-backed access to the ASAPWidgets table. deleteAll clears the table with a shared prepared
 * statement inside a transaction. getAllWidgets reads every row into a ZDPWidgetEntity. Nullable
 * integer columns become boxed values, and showName is turned from its stored integer back into a
 * Boolean.
 */
package com.zoho.desk.asap.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.entities.ZDPWidgetEntity;

import java.util.ArrayList;

public final class ZDPWidgetDAOImpl implements ZDPWidgetDAO {

    public final RoomDatabase __db;

    public final ZDPWidgetInsertionAdapter __insertionAdapterOfZDPWidgetEntity;

    public final ZDPWidgetDeleteAllStatement __preparedStmtOfDeleteAll;

    /**
     * Both helpers are bound to the database passed in, so their statements run on its connection.
     */
    public ZDPWidgetDAOImpl(ZDPHomeDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfZDPWidgetEntity = new ZDPWidgetInsertionAdapter(database);
        this.__preparedStmtOfDeleteAll = new ZDPWidgetDeleteAllStatement(database);
    }


    @Override
    public final void deleteAll() {
        // Throws if a suspending transaction is active on this database.
        this.__db.assertNotSuspendingTransaction();
        // The borrowed statement goes back through release in finally, so later deleteAll calls
        // can reuse it.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        // Deleting inside a transaction makes the clear all-or-nothing.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public final ArrayList<ZDPWidgetEntity> getAllWidgets() {
        // There are no placeholders, hence zero arguments. With no ORDER BY, rows come back in
        // whatever order SQLite scans them, and the order column is only copied into each entity.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from ASAPWidgets", 0);
        this.__db.assertNotSuspendingTransaction();
        // The cursor is not copied into memory and has no cancellation signal; it is closed in
        // finally.
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes are resolved once by column name; a missing column throws before any row is
            // read.
            final int _cursorIndexOfRowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfWidgetId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfShowName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
            final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfOrder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final ArrayList<ZDPWidgetEntity> _result = new ArrayList<ZDPWidgetEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ZDPWidgetEntity _item;
                _item = new ZDPWidgetEntity();
                final int _tmpRowId;
                // _id is NOT NULL, so it is read without a null check.
                _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
                _item.setRowId(_tmpRowId);
                final String _tmpWidgetId;
                if (_cursor.isNull(_cursorIndexOfWidgetId)) {
                    _tmpWidgetId = null;
                } else {
                    _tmpWidgetId = _cursor.getString(_cursorIndexOfWidgetId);
                }
                _item.setWidgetId(_tmpWidgetId);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final Integer _tmpShowName;
                // showName is read as a nullable Integer first, so a NULL cell stays null instead
                // of becoming false.
                if (_cursor.isNull(_cursorIndexOfShowName)) {
                    _tmpShowName = null;
                } else {
                    _tmpShowName = _cursor.getInt(_cursorIndexOfShowName);
                }
                Boolean _tmpShowName_1;
                if (_tmpShowName == null) {
                    _tmpShowName_1 = null;
                } else {
                    // Any nonzero value counts as true: a stored 1 or 2 gives true, and a stored 0
                    // gives false.
                    _tmpShowName_1 = _tmpShowName != 0;
                }
                _item.setShowName(_tmpShowName_1);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final Integer _tmpOrder;
                // order is nullable, so a NULL cell gives a null Integer rather than 0.
                if (_cursor.isNull(_cursorIndexOfOrder)) {
                    _tmpOrder = null;
                } else {
                    _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                }
                _item.setOrder(_tmpOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are released even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}

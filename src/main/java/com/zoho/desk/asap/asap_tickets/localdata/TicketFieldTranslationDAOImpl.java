/*
 * Implements the field translation DAO on Room over DeskTicketFieldTranslation. One method looks
 * up a field's display name for a locale, and the other bulk-inserts translations through a
 * FieldTranslationInsertionAdapter built in the constructor. Each insert call runs in one
 * transaction, and the lookup returns the first matching row mapped into a FieldTranslation, or
 * null.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.asap_tickets.entities.FieldTranslation;

import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class TicketFieldTranslationDAOImpl extends ZDPTicketFieldTranslationDAO {
    public final RoomDatabase database;
    public final FieldTranslationInsertionAdapter insertionAdapter;

    public TicketFieldTranslationDAOImpl(DeskTicketsDatabase deskTicketsDatabase) {
        this.database = deskTicketsDatabase;
        this.insertionAdapter = new FieldTranslationInsertionAdapter(deskTicketsDatabase);
    }

    @Override
    public final FieldTranslation getTicketFieldTranslationValue(String fieldAPIName, String localeCode) {
        // Both values must match exactly. A null argument produces "= NULL", which matches no row,
        // so the result is null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DeskTicketFieldTranslation WHERE fieldAPIName = ? AND localeCode = ?", 2);
        if (fieldAPIName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fieldAPIName);
        }
        if (localeCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, localeCode);
        }
        // Room's guard that rejects this blocking read when it is made from inside a
        // coroutine-based transaction.
        this.database.assertNotSuspendingTransaction();
        // Columns are read by name below, so SELECT * column order does not matter, but a missing
        // column throws.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int fieldAPINameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fieldAPIName");
            int fieldDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fieldDisplayName");
            int localeCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localeCode");
            FieldTranslation fieldTranslation = null;
            // Only the first row is mapped. With no ORDER BY, which of several matches for one
            // field and locale is returned is not fixed.
            if (cursor.moveToFirst()) {
                FieldTranslation row = new FieldTranslation();
                row.rowId = cursor.getInt(idIndex);
                row.fieldAPIName = cursor.isNull(fieldAPINameIndex) ? null : cursor.getString(fieldAPINameIndex);
                row.fieldDisplayName = cursor.isNull(fieldDisplayNameIndex) ? null : cursor.getString(fieldDisplayNameIndex);
                row.localeCode = cursor.isNull(localeCodeIndex) ? null : cursor.getString(localeCodeIndex);
                fieldTranslation = row;
            }
            return fieldTranslation;
        } finally {
            // The cursor is closed and the pooled query released on every path, including when
            // mapping throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void insertFieldTranslation(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All elements are inserted under one transaction, and a failure on any one of them
            // rolls back the whole list.
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}

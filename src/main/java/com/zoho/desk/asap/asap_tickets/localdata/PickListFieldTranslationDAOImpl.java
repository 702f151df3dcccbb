/*
 * Implements the picklist translation DAO on Room. Two read methods query
 * DeskTicketFieldPickListTranslation: one returns the single translation for a field, value and
 * locale, and the other returns every translation for a field and locale. The single insertion
 * adapter built in the constructor batches writes, and each call runs as one transaction. Both
 * readers bind their arguments, resolve columns by name, map rows into PickListTranslation
 * objects, and always close the cursor and release the pooled query.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.asap_tickets.entities.PickListTranslation;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class PickListFieldTranslationDAOImpl extends ZDPTPicketListFieldTranslationDAO {
    public final RoomDatabase database;
    /**
     * Built once on the same database and reused by every insertFieldTranslation call.
     */
    public final PickListTranslationInsertionAdapter insertionAdapter;

    public PickListFieldTranslationDAOImpl(DeskTicketsDatabase deskTicketsDatabase) {
        this.database = deskTicketsDatabase;
        this.insertionAdapter = new PickListTranslationInsertionAdapter(deskTicketsDatabase);
    }

    @Override
    public final PickListTranslation getTicketFieldTranslationValue(String fieldAPIName, String fieldValue, String localeCode) {
        // All three bound values must equal the stored columns. A null argument turns its clause
        // into "= NULL", which matches nothing, so the method returns null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DeskTicketFieldPickListTranslation WHERE fieldAPIName = ? AND fieldValue = ? AND localeCode = ?", 3);
        if (fieldAPIName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fieldAPIName);
        }
        if (fieldValue == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, fieldValue);
        }
        if (localeCode == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, localeCode);
        }
        // Room's guard that rejects this blocking read when it is made from inside a
        // coroutine-based transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Columns are looked up by name, so a table missing any of these five columns makes
            // this throw before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int fieldAPINameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fieldAPIName");
            int fieldValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fieldValue");
            int fieldTranslatedValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fieldTranslatedValue");
            int localeCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localeCode");
            PickListTranslation pickListTranslation = null;
            // Only the first row is mapped. If two rows share the same field, value and locale,
            // one of them is returned, and with no ORDER BY which one is not fixed. No match
            // returns null.
            if (cursor.moveToFirst()) {
                PickListTranslation row = new PickListTranslation();
                row.rowId = cursor.getInt(idIndex);
                row.fieldAPIName = cursor.isNull(fieldAPINameIndex) ? null : cursor.getString(fieldAPINameIndex);
                row.fieldValue = cursor.isNull(fieldValueIndex) ? null : cursor.getString(fieldValueIndex);
                row.fieldTranslatedValue = cursor.isNull(fieldTranslatedValueIndex) ? null : cursor.getString(fieldTranslatedValueIndex);
                row.localeCode = cursor.isNull(localeCodeIndex) ? null : cursor.getString(localeCodeIndex);
                pickListTranslation = row;
            }
            return pickListTranslation;
        } finally {
            // Runs even when mapping throws, so the cursor is always closed and the pooled query
            // is always returned.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List getTicketFieldTranslationValues(String fieldAPIName, String localeCode) {
        // As in the single lookup, a null field name or locale matches no row, and here the result
        // is an empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DeskTicketFieldPickListTranslation WHERE fieldAPIName = ? AND localeCode = ?", 2);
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
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int fieldAPINameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fieldAPIName");
            int fieldValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fieldValue");
            int fieldTranslatedValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fieldTranslatedValue");
            int localeCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localeCode");
            // The list is presized to the row count; zero rows gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (cursor.moveToNext()) {
                PickListTranslation pickListTranslation = new PickListTranslation();
                pickListTranslation.rowId = cursor.getInt(idIndex);
                pickListTranslation.fieldAPIName = cursor.isNull(fieldAPINameIndex) ? null : cursor.getString(fieldAPINameIndex);
                pickListTranslation.fieldValue = cursor.isNull(fieldValueIndex) ? null : cursor.getString(fieldValueIndex);
                pickListTranslation.fieldTranslatedValue = cursor.isNull(fieldTranslatedValueIndex) ? null : cursor.getString(fieldTranslatedValueIndex);
                pickListTranslation.localeCode = cursor.isNull(localeCodeIndex) ? null : cursor.getString(localeCodeIndex);
                arrayList.add(pickListTranslation);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void insertFieldTranslation(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each element is bound and inserted in turn. If any one fails, including through a
            // wrong element type, endTransaction rolls back the whole list.
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}

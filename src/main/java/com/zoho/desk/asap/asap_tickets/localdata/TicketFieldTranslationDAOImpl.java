package com.zoho.desk.asap.asap_tickets.localdata;

import android.database.Cursor;

import androidx.room.l2_2;
import androidx.room.x1_2;

import com.zoho.desk.asap.asap_tickets.entities.FieldTranslation;

import java.util.List;

import qb.b_2;
import qb.c_2;

public final class TicketFieldTranslationDAOImpl extends ZDPTicketFieldTranslationDAO {
    public final x1_2 database;
    public final FieldTranslationInsertionAdapter insertionAdapter;

    public TicketFieldTranslationDAOImpl(DeskTicketsDatabase deskTicketsDatabase) {
        this.database = deskTicketsDatabase;
        this.insertionAdapter = new FieldTranslationInsertionAdapter(deskTicketsDatabase);
    }

    @Override
    public final FieldTranslation getTicketFieldTranslationValue(String fieldAPIName, String localeCode) {
        // Only the first row with this fieldAPIName and localeCode is mapped. No match gives null.
        // SQL equality never matches a NULL column, so rows stored with a null key are never
        // returned.
        l2_2 query = l2_2.f("SELECT * FROM DeskTicketFieldTranslation WHERE fieldAPIName = ? AND localeCode = ?", 2);
        if (fieldAPIName == null) {
            query.E(1);
        } else {
            query.z(1, fieldAPIName);
        }
        if (localeCode == null) {
            query.E(2);
        } else {
            query.z(2, localeCode);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = c_2.l(this.database, query, false, null);
        try {
            // Indexes are looked up by name, so the column order of SELECT * does not matter.
            int idIndex = b_2.e(cursor, "_id");
            int fieldAPINameIndex = b_2.e(cursor, "fieldAPIName");
            int fieldDisplayNameIndex = b_2.e(cursor, "fieldDisplayName");
            int localeCodeIndex = b_2.e(cursor, "localeCode");
            FieldTranslation fieldTranslation = null;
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
            // Closed in finally so the cursor is released even if mapping throws.
            cursor.close();
            query.i();
        }
    }

    @Override
    public final void insertFieldTranslation(List list) {
        // One transaction for the whole list. A failure on any item skips
        // setTransactionSuccessful, so endTransaction drops every insert.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.k(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}

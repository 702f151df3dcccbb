/*
 * Binds a FieldTranslation onto an insert-or-replace statement for DeskTicketFieldTranslation. It
 * reads the entity's public fields directly, and any null string is bound as SQL NULL.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import com.zoho.desk.asap.asap_tickets.entities.FieldTranslation;

public final class FieldTranslationInsertionAdapter extends EntityInsertionAdapter {
    public FieldTranslationInsertionAdapter(DeskTicketsDatabase deskTicketsDatabase) {
        super(deskTicketsDatabase);
    }

    @Override
    public final String createQuery() {
        // nullif sends a rowId of 0 as NULL instead of writing key 0, and OR REPLACE swaps out any
        // row that clashes on a unique key.
        return "INSERT OR REPLACE INTO `DeskTicketFieldTranslation` (`_id`,`fieldAPIName`,`fieldDisplayName`,`localeCode`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        FieldTranslation fieldTranslation = (FieldTranslation) obj;
        // This value feeds nullif, so a rowId of 0 means no id is stored.
        statement.bindLong(1, fieldTranslation.rowId);
        String fieldAPIName = fieldTranslation.fieldAPIName;
        if (fieldAPIName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, fieldAPIName);
        }
        String fieldDisplayName = fieldTranslation.fieldDisplayName;
        if (fieldDisplayName == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, fieldDisplayName);
        }
        // localeCode is bound like the other strings, so a null locale is stored as NULL.
        String localeCode = fieldTranslation.localeCode;
        if (localeCode == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, localeCode);
        }
    }
}

/*
 * Binds a PickListTranslation onto an insert-or-replace statement for
 * DeskTicketFieldPickListTranslation. The entity's row id and four string fields are read directly
 * and bound in column order, and each null string is bound as SQL NULL.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import com.zoho.desk.asap.asap_tickets.entities.PickListTranslation;

public final class PickListTranslationInsertionAdapter extends EntityInsertionAdapter {
    public PickListTranslationInsertionAdapter(DeskTicketsDatabase deskTicketsDatabase) {
        super(deskTicketsDatabase);
    }

    @Override
    public final String createQuery() {
        // nullif writes a rowId of 0 as NULL rather than as key 0. For example, rowId 0 becomes
        // NULL while rowId 12 stays 12. OR REPLACE deletes any row that clashes on a unique key
        // before writing this one.
        return "INSERT OR REPLACE INTO `DeskTicketFieldPickListTranslation` (`_id`,`fieldAPIName`,`fieldValue`,`fieldTranslatedValue`,`localeCode`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // The cast throws if the list holds anything other than a PickListTranslation, and the
        // caller's transaction then rolls back.
        PickListTranslation pickListTranslation = (PickListTranslation) obj;
        // This value feeds nullif, so 0 here means no id is stored.
        statement.bindLong(1, pickListTranslation.rowId);
        String fieldAPIName = pickListTranslation.fieldAPIName;
        if (fieldAPIName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, fieldAPIName);
        }
        String fieldValue = pickListTranslation.fieldValue;
        if (fieldValue == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, fieldValue);
        }
        // fieldTranslatedValue is the only column that is written here but never used to filter in
        // the reads.
        String fieldTranslatedValue = pickListTranslation.fieldTranslatedValue;
        if (fieldTranslatedValue == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, fieldTranslatedValue);
        }
        String localeCode = pickListTranslation.localeCode;
        if (localeCode == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, localeCode);
        }
    }
}

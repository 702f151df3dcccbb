package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import com.zoho.desk.asap.asap_tickets.entities.FieldTranslation;

public final class FieldTranslationInsertionAdapter extends EntityInsertionAdapter {
    public FieldTranslationInsertionAdapter(DeskTicketsDatabase deskTicketsDatabase) {
        super(deskTicketsDatabase);
    }

    @Override
    public final String e() {
        // A rowId of 0 is stored as NULL through nullif. OR REPLACE overwrites a conflicting row
        // rather than failing the insert.
        return "INSERT OR REPLACE INTO `DeskTicketFieldTranslation` (`_id`,`fieldAPIName`,`fieldDisplayName`,`localeCode`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public final void j(SupportSQLiteStatement statement, Object obj) {
        // Positions match the column list: 1 _id, 2 fieldAPIName, 3 fieldDisplayName, 4
        // localeCode.
        FieldTranslation fieldTranslation = (FieldTranslation) obj;
        statement.A(1, fieldTranslation.rowId);
        String fieldAPIName = fieldTranslation.fieldAPIName;
        if (fieldAPIName == null) {
            statement.E(2);
        } else {
            statement.z(2, fieldAPIName);
        }
        String fieldDisplayName = fieldTranslation.fieldDisplayName;
        if (fieldDisplayName == null) {
            statement.E(3);
        } else {
            statement.z(3, fieldDisplayName);
        }
        String localeCode = fieldTranslation.localeCode;
        if (localeCode == null) {
            statement.E(4);
        } else {
            statement.z(4, localeCode);
        }
    }
}

/*
 * Adds the two translation tables that version 3 introduces and leaves existing data untouched.
 * Each table gets a unique index over its lookup columns, so a field, or a pick-list value of a
 * field, has at most one translation per locale. For example, one fieldAPIName can appear once for
 * each of two localeCode values, but not twice for the same localeCode.
 */
package com.zoho.desk.asap.asap_tickets.localdata

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

internal class DeskTicketsMigration2To3 : Migration(2,3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE " + "DeskTicketFieldTranslation" +  "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", " + "fieldAPIName TEXT" + ", " +  "fieldDisplayName TEXT" + ", "  + "localeCode TEXT" + ")")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_DeskTicketFieldTranslation_fieldAPIName ON DeskTicketFieldTranslation (fieldAPIName, localeCode)")
        database.execSQL("CREATE TABLE " + "DeskTicketFieldPickListTranslation" +  "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", " + "fieldAPIName TEXT" + ", "  + "fieldValue TEXT" + ", " +  "fieldTranslatedValue TEXT" + ", "  + "localeCode TEXT" + ")")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_DeskTicketFieldPickListTranslation_fieldAPIName ON DeskTicketFieldPickListTranslation (fieldAPIName, fieldValue, localeCode)")
    }
}

/*
 * Moves the schema from version 1 to 2 by adding a nullable permission TEXT column to
 * DeskCommunityCategory; existing rows get NULL there.
 */
package com.zoho.desk.asap.asap_community.localdata

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class Migration1To2: Migration(1,2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE DeskCommunityCategory ADD COLUMN permission TEXT")
    }

}

package com.zoho.desk.asap.kb.localdata

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Adds the home widgets' article table: the article columns plus the widget type. */
class Migration3To4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS WidgetArticles(" + Migration2To3.SOLUTION_COLUMNS + ", widgetType TEXT)")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_WidgetArticles_solutionId_localeId_widgetType ON WidgetArticles(solutionId, localeId, widgetType)")
    }
}

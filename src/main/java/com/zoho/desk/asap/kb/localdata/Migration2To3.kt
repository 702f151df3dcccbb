package com.zoho.desk.asap.kb.localdata

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Rebuilds the article table with the columns of version 3 (author, tags, web address, category
 * name and root category). Stored articles are a cache of the portal's and are dropped, not copied.
 */
class Migration2To3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS SolutionDetails")
        database.execSQL("CREATE TABLE SolutionDetails(" + SOLUTION_COLUMNS + ")")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_SolutionDetails_solutionId_localeId ON SolutionDetails(solutionId, localeId)")
    }

    companion object {
        /** The article columns that SolutionDetailsInsertAdapter writes. */
        const val SOLUTION_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, modifiedTime TEXT, solution TEXT, " +
                "summary TEXT, disLikeVotes INTEGER NOT NULL, createdTime TEXT, likeVotes INTEGER NOT NULL, solutionId TEXT, " +
                "solutionTitle TEXT, categoryId TEXT, likeOrDislike INTEGER NOT NULL, localeId TEXT, permaLink TEXT, " +
                "author TEXT, tags TEXT, webUrl TEXT, categoryName TEXT, rootCategoryId TEXT"
    }
}

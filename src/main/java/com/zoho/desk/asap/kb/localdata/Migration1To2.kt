/*
 * Moves the schema from version 1 to version 2. The category table is dropped and rebuilt, so
 * stored categories are lost. The new table has a unique categoryId and a foreign key to itself,
 * so deleting a parent row cascades to its children. The article table gains locale and permalink
 * columns, and the attachment table gains a locale column.
 */
package com.zoho.desk.asap.kb.localdata

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE KBCategoryDetails");
        database.execSQL("CREATE TABLE KBCategoryDetails(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, categoryId TEXT, parentCategoryId TEXT, title TEXT, departmentId TEXT, articlesCount TEXT, logoUrl TEXT, description TEXT, translatedName TEXT, sectionsCount TEXT, position INTEGER NOT NULL, locale TEXT, rootCategId TEXT, FOREIGN KEY (parentCategoryId) REFERENCES KBCategoryDetails(categoryId) ON DELETE CASCADE)")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_KBCategoryDetails_categoryId  ON KBCategoryDetails (categoryId)")
        database.execSQL("ALTER TABLE SolutionDetails ADD COLUMN localeId TEXT ")
        database.execSQL("ALTER TABLE SolutionDetails ADD COLUMN permaLink TEXT ")
        database.execSQL("DROP INDEX IF EXISTS index_SolutionDetails_solutionId ")
        // Article uniqueness moves from solution id alone to the pair of solution id and locale,
        // so one article may be stored once per locale.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_SolutionDetails_solutionId_localeId ON SolutionDetails(solutionId, localeId)")
        database.execSQL("ALTER TABLE ArticleAttachments ADD COLUMN localeId TEXT ")
    }

}

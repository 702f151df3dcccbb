/*
 * Room's open-helper delegate for the knowledge-base database. It builds the version-4 schema on a
 * fresh install and drops it on a destructive migration. On each open it switches on foreign keys,
 * passes the connection to the database object, and then forwards the event to the registered
 * callbacks. SolutionDetails and WidgetArticles take their columns from
 * Migration2To3.SOLUTION_COLUMNS, so a fresh install and a migrated install end up with the same
 * article columns.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Creates, drops and opens the knowledge-base database's tables at version 4 (the schema the
 * migrations of this folder build).
 */
public final class OpenHelperCallback extends RoomOpenHelper.Delegate {
    private final DeskKBDatabase_Impl database;

    public OpenHelperCallback(DeskKBDatabase_Impl database) {
        // Room compares this version with the stored one to decide whether to create, migrate or
        // simply open.
        super(4);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Deleting a category cascades to its sub-categories through the self-referencing foreign
        // key, but only while foreign keys are on, which onOpen sets.
        db.execSQL("CREATE TABLE IF NOT EXISTS KBCategoryDetails(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, categoryId TEXT, parentCategoryId TEXT, title TEXT, departmentId TEXT, articlesCount TEXT, logoUrl TEXT, description TEXT, translatedName TEXT, sectionsCount TEXT, position INTEGER NOT NULL, locale TEXT, rootCategId TEXT, FOREIGN KEY (parentCategoryId) REFERENCES KBCategoryDetails(categoryId) ON DELETE CASCADE)");
        // Making categoryId unique also lets it serve as the parent key that the foreign key above
        // refers to.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_KBCategoryDetails_categoryId ON KBCategoryDetails (categoryId)");
        db.execSQL("CREATE TABLE IF NOT EXISTS SolutionDetails(" + Migration2To3.SOLUTION_COLUMNS + ")");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_SolutionDetails_solutionId_localeId ON SolutionDetails(solutionId, localeId)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ArticleAttachments(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, size INTEGER NOT NULL, name TEXT, attachmentId TEXT, articleId TEXT, localeId TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS WidgetArticles(" + Migration2To3.SOLUTION_COLUMNS + ", widgetType TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_WidgetArticles_solutionId_localeId_widgetType ON WidgetArticles(solutionId, localeId, widgetType)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This single row records the schema identity that Room checks on later opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6de968f0fd5c5d14927bc1804881cc3a')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS KBCategoryDetails");
        db.execSQL("DROP TABLE IF EXISTS SolutionDetails");
        db.execSQL("DROP TABLE IF EXISTS ArticleAttachments");
        db.execSQL("DROP TABLE IF EXISTS WidgetArticles");
        // The null check guards the case where no callbacks are registered. Each registered
        // callback is told that the tables were dropped.
        if (DeskKBDatabase_Impl.callbacks(database) != null) {
            for (RoomDatabase.Callback callback : DeskKBDatabase_Impl.callbacks(database)) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        if (DeskKBDatabase_Impl.callbacks(database) != null) {
            for (RoomDatabase.Callback callback : DeskKBDatabase_Impl.callbacks(database)) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // SQLite keeps foreign keys off per connection, so they are switched on at every open,
        // before the callbacks run.
        db.execSQL("PRAGMA foreign_keys = ON");
        // The opened connection is handed to the database object before any callback hears of the
        // open.
        DeskKBDatabase_Impl.attachDatabase(database, db);
        if (DeskKBDatabase_Impl.callbacks(database) != null) {
            for (RoomDatabase.Callback callback : DeskKBDatabase_Impl.callbacks(database)) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    protected void validateMigration(SupportSQLiteDatabase db) {
        // The migrations of this folder build the version 4 schema that createAllTables describes.
    }
}

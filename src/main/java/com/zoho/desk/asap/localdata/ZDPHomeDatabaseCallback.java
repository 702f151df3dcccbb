/*
 * Supplies the schema steps that Room's open helper runs for the widget database at version 1:
 * creating the ASAPWidgets table with its unique widgetId index and the master hash row, dropping
 * it, and checking that an existing file matches. Each lifecycle hook then forwards to the
 * callbacks registered on the ZDPHomeDatabase_Impl it holds, reaching that object's protected
 * state through its static accessors. onOpen stores the opened connection and starts invalidation
 * tracking before any open callback runs.
 */
package com.zoho.desk.asap.localdata;

import androidx.room.RoomOpenHelper;
import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import androidx.room.util.TableInfo;

@SuppressWarnings("unchecked")
public final class ZDPHomeDatabaseCallback extends RoomOpenHelper.Delegate {
    public final ZDPHomeDatabase_Impl database;

    public ZDPHomeDatabaseCallback(final ZDPHomeDatabase_Impl db) {
        // Passes schema version 1, matching the version declared on ZDPHomeDatabase.
        super(1);
        this.database = db;
    }

    @Override
    public final void createAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
            // Because widgetId has a unique index, inserting an existing widgetId conflicts, and
            // the insertion adapter's INSERT OR REPLACE then removes the older row. Under SQLite's
            // unique rules, rows with NULL widgetIds never conflict with each other.
            db.execSQL("CREATE TABLE IF NOT EXISTS `ASAPWidgets` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` TEXT, `type` TEXT, `showName` INTEGER, `content` TEXT, `name` TEXT, `order` INTEGER)");
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ASAPWidgets_widgetId` ON `ASAPWidgets` (`widgetId`)");
            // The master row holds the schema hash that later opens check; it must equal the first
            // hash passed to RoomOpenHelper in ZDPHomeDatabase_Impl.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2400cff6d7878f1969f5ed42ef187410')");
    }

    @Override
    public final void dropAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // After the table is dropped, every registered callback is told of the destructive
        // migration and receives the same connection.
        db.execSQL("DROP TABLE IF EXISTS `ASAPWidgets`");
        final List _callbacks = ZDPHomeDatabase_Impl.getDropCallbacks(database);
        if (_callbacks != null) {
            final int _size = ZDPHomeDatabase_Impl.getDropCallbacksForSize(database).size();
            for (int _i = 0; _i < _size; _i++) {
                ((RoomDatabase.Callback) ZDPHomeDatabase_Impl.getDropCallbackList(database).get(_i)).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public final void onCreate(final androidx.sqlite.db.SupportSQLiteDatabase db) {

        final List _callbacks = ZDPHomeDatabase_Impl.getCreateCallbacks(database);
        if (_callbacks != null) {
            final int _size = ZDPHomeDatabase_Impl.getCreateCallbacksForSize(database).size();
            for (int _i = 0; _i < _size; _i++) {
                ((RoomDatabase.Callback) ZDPHomeDatabase_Impl.getCreateCallbackList(database).get(_i)).onCreate(db);
            }
        }
    }

    @Override
    public final void onOpen(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // The connection is stored before the invalidation tracker and the open callbacks run, so
        // both see a usable database.
        ZDPHomeDatabase_Impl.setDatabase(database, db);
        ZDPHomeDatabase_Impl.initInvalidationTracker(database, db);
        final List _callbacks = ZDPHomeDatabase_Impl.getOpenCallbacks(database);
        if (_callbacks != null) {
            final int _size = ZDPHomeDatabase_Impl.getOpenCallbacksForSize(database).size();
            for (int _i = 0; _i < _size; _i++) {
                ((RoomDatabase.Callback) ZDPHomeDatabase_Impl.getOpenCallbackList(database).get(_i)).onOpen(db);
            }
        }
    }

    @Override
    public final void onPostMigrate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
    }

    @Override
    public final void onPreMigrate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Removes any Room full-text sync triggers before migration steps run.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsZDPWidget = new HashMap<String, TableInfo.Column>(7);
        // The arguments are name, type, not-null flag, primary-key position, default value and
        // origin; only _id is NOT NULL, and it is primary-key column 1.
        _columnsZDPWidget.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsZDPWidget.put("widgetId", new TableInfo.Column("widgetId", "TEXT", false, 0, null, 1));
        _columnsZDPWidget.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsZDPWidget.put("showName", new TableInfo.Column("showName", "INTEGER", false, 0, null, 1));
        _columnsZDPWidget.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsZDPWidget.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsZDPWidget.put("order", new TableInfo.Column("order", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZDPWidget = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZDPWidget = new HashSet<TableInfo.Index>(1);
        // The expected index is unique and ascending on widgetId, under the same name that
        // createAllTables uses.
        _indicesZDPWidget.add(new TableInfo.Index("index_ASAPWidgets_widgetId", true, Arrays.asList("widgetId"), Arrays.asList("ASC")));
        final TableInfo _infoZDPWidget = new TableInfo("ASAPWidgets", _columnsZDPWidget, _foreignKeysZDPWidget, _indicesZDPWidget);
        // Reads the actual layout of ASAPWidgets from the open file for comparison.
        final TableInfo _existingZDPWidget = TableInfo.read(db, "ASAPWidgets");
        // Any difference in columns, foreign keys or indices fails validation; the message carries
        // both the expected and the found layouts.
        if (!_infoZDPWidget.equals(_existingZDPWidget)) {
            return new RoomOpenHelper.ValidationResult(false, "ASAPWidgets(com.zoho.desk.asap.entities.ZDPWidgetEntity).\n"
                    + " Expected:\n" + _infoZDPWidget + "\n"
                    + " Found:\n" + _existingZDPWidget);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

}

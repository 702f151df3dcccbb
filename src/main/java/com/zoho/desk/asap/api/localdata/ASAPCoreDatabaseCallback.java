/*
 * Schema delegate that RoomOpenHelper drives for ASAPCoreDatabase_Impl. It creates and drops the
 * ProfileDetails table, and checks an opened file against the expected layout. On open, it
 * attaches the SQLite handle and starts invalidation tracking before running the database's
 * registered callbacks. Create, open and drop each loop over the callback list reached through the
 * static accessors on ASAPCoreDatabase_Impl. The statements in createAllTables must stay
 * consistent with onValidateSchema and with the identity string handed to RoomOpenHelper.
 */
package com.zoho.desk.asap.api.localdata;

import androidx.room.RoomOpenHelper;
import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.room.util.TableInfo;

public final class ASAPCoreDatabaseCallback extends RoomOpenHelper.Delegate {
    public final ASAPCoreDatabase_Impl database;

    public ASAPCoreDatabaseCallback(ASAPCoreDatabase_Impl database) {
        // Version 1 here must equal the version in ASAPCoreDatabase's @Database annotation.
        super(1);
        this.database = database;
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Builds the expected description of ProfileDetails and compares it with what
        // TableInfo.read finds in the file. Any difference in columns, types, nullability, primary
        // key or indices yields an invalid result whose message shows both sides.
        final HashMap<String, TableInfo.Column> _columnsProfileDetails = new HashMap<String, TableInfo.Column>(3);
        // The 1 in the fourth argument marks id as the sole primary-key column. The other two
        // columns have position 0 and may hold NULL.
        _columnsProfileDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProfileDetails.put("propName", new TableInfo.Column("propName", "TEXT", false, 0, null, 1));
        _columnsProfileDetails.put("propValue", new TableInfo.Column("propValue", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileDetails = new HashSet<TableInfo.Index>(1);
        // The unique index on propName makes INSERT OR REPLACE replace the row holding the same
        // name instead of adding a second one.
        _indicesProfileDetails.add(new TableInfo.Index("index_ProfileDetails_propName", true, Arrays.asList("propName"), Arrays.asList("ASC")));
        final TableInfo _infoProfileDetails = new TableInfo("ProfileDetails", _columnsProfileDetails, _foreignKeysProfileDetails, _indicesProfileDetails);
        final TableInfo _existingProfileDetails = TableInfo.read(database, "ProfileDetails");
        if (! _infoProfileDetails.equals(_existingProfileDetails)) {
            return new RoomOpenHelper.ValidationResult(false, "ProfileDetails(com.zoho.desk.asap.api.localdata.ASAPProfileEntity).\n"
                    + " Expected:\n" + _infoProfileDetails + "\n"
                    + " Found:\n" + _existingProfileDetails);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    @Override
    public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {

    }

    @Override
    public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes these statements do nothing on a file that already has the table and
        // index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `propName` TEXT, `propValue` TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ProfileDetails_propName` ON `ProfileDetails` (`propName`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string must equal the first string passed to RoomOpenHelper in
        // ASAPCoreDatabase_Impl.createOpenHelper. OR REPLACE keeps a single master row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ac8e45058bd7ad2e3caad20c254cb4e')");
    }

    @Override
    public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ProfileDetails`");
        // Each registered callback gets onDestructiveMigration after the table is gone. The null
        // check covers a database with no callback list.
        if (ASAPCoreDatabase_Impl.getDropCallbacks(database) != null) {
            int _size = ASAPCoreDatabase_Impl.getDropCallbacksForSize(database).size();
            for (int _i = 0; _i < _size; _i++) {
                ((RoomDatabase.Callback) ASAPCoreDatabase_Impl.getDropCallbacksList(database).get(_i)).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // The handle is attached and tracking is started before any registered callback runs, so
        // callbacks see a usable database.
        ASAPCoreDatabase_Impl.attachDatabase(database, db);
        ASAPCoreDatabase_Impl.initInvalidationTracker(database, db);
        if (ASAPCoreDatabase_Impl.getOpenCallbacks(database) != null) {
            int _size = ASAPCoreDatabase_Impl.getOpenCallbacksForSize(database).size();
            for (int _i = 0; _i < _size; _i++) {
                ((RoomDatabase.Callback) ASAPCoreDatabase_Impl.getOpenCallbacksList(database).get(_i)).onOpen(db);
            }
        }
    }

    @Override
    public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        if (ASAPCoreDatabase_Impl.getCreateCallbacks(database) != null) {
            int _size = ASAPCoreDatabase_Impl.getCreateCallbacksForSize(database).size();
            for (int _i = 0; _i < _size; _i++) {
                ((RoomDatabase.Callback) ASAPCoreDatabase_Impl.getCreateCallbacksList(database).get(_i)).onCreate(db);
            }
        }
    }

    @Override
    public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Runs before migrations and removes FTS sync triggers, though createAllTables makes no
        // FTS tables.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
    }
}

package com.zoho.desk.asap.localdata;

import androidx.room.g2_2;
import androidx.room.x1_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import qb.w_2;

@SuppressWarnings("unchecked")
public final class ZDPHomeDatabaseCallback extends g2_2.b_2 {
    public final ZDPHomeDatabase_Impl database;

    public ZDPHomeDatabaseCallback(final ZDPHomeDatabase_Impl db) {
        // Must match version = 1 on ZDPHomeDatabase.
        super(1);
        this.database = db;
    }

    @Override
    public final void a(final ac.c_2 db) {
            // IF NOT EXISTS keeps these statements harmless when the table or index already
            // exists. The column list must agree with g() and with the insertion adapter's
            // columns.
            db.n2("CREATE TABLE IF NOT EXISTS `ASAPWidgets` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` TEXT, `type` TEXT, `showName` INTEGER, `content` TEXT, `name` TEXT, `order` INTEGER)");
            db.n2("CREATE UNIQUE INDEX IF NOT EXISTS `index_ASAPWidgets_widgetId` ON `ASAPWidgets` (`widgetId`)");
            db.n2("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This hash must equal the first hash in ZDPHomeDatabase_Impl.createOpenHelper. INSERT
            // OR REPLACE on a fixed id keeps room_master_table at a single row.
            db.n2("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2400cff6d7878f1969f5ed42ef187410')");
    }

    @Override
    public final void b(final ac.c_2 db) {
        // Only ASAPWidgets is dropped; room_master_table is left as it is. Registered callbacks
        // run after the drop.
        db.n2("DROP TABLE IF EXISTS `ASAPWidgets`");
        final List _callbacks = ZDPHomeDatabase_Impl.getDropCallbacks(database);
        if (_callbacks != null) {
            // The size is read once before the loop, so callbacks added during the loop are not
            // visited.
            final int _size = ZDPHomeDatabase_Impl.getDropCallbacksForSize(database).size();
            for (int _i = 0; _i < _size; _i++) {
                ((x1_2.b_2) ZDPHomeDatabase_Impl.getDropCallbackList(database).get(_i)).c(db);
            }
        }
    }

    @Override
    public final void c(final ac.c_2 db) {

        final List _callbacks = ZDPHomeDatabase_Impl.getCreateCallbacks(database);
        if (_callbacks != null) {
            final int _size = ZDPHomeDatabase_Impl.getCreateCallbacksForSize(database).size();
            for (int _i = 0; _i < _size; _i++) {
                ((x1_2.b_2) ZDPHomeDatabase_Impl.getCreateCallbackList(database).get(_i)).a(db);
            }
        }
    }

    @Override
    public final void d(final ac.c_2 db) {
        // The database and invalidation tracker are set up before the open callbacks run, so those
        // callbacks see an instance already bound to db.
        ZDPHomeDatabase_Impl.setDatabase(database, db);
        ZDPHomeDatabase_Impl.initInvalidationTracker(database, db);
        final List _callbacks = ZDPHomeDatabase_Impl.getOpenCallbacks(database);
        if (_callbacks != null) {
            final int _size = ZDPHomeDatabase_Impl.getOpenCallbacksForSize(database).size();
            for (int _i = 0; _i < _size; _i++) {
                ((x1_2.b_2) ZDPHomeDatabase_Impl.getOpenCallbackList(database).get(_i)).e(db);
            }
        }
    }

    @Override
    public final void e(final ac.c_2 db) {
    }

    @Override
    public final void f(final ac.c_2 db) {
        qb.c_2.b(db);
    }

    @Override
    public final g2_2.c_2 g(final ac.c_2 db) {
        // The expected schema, built to match the CREATE statements in a(). Any difference in a
        // column or in the unique widgetId index fails validation.
        final HashMap<String, w_2.a_2> _columnsZDPWidget = new HashMap<String, w_2.a_2>(7);
        _columnsZDPWidget.put("_id", new w_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsZDPWidget.put("widgetId", new w_2.a_2("widgetId", "TEXT", false, 0, null, 1));
        _columnsZDPWidget.put("type", new w_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsZDPWidget.put("showName", new w_2.a_2("showName", "INTEGER", false, 0, null, 1));
        _columnsZDPWidget.put("content", new w_2.a_2("content", "TEXT", false, 0, null, 1));
        _columnsZDPWidget.put("name", new w_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsZDPWidget.put("order", new w_2.a_2("order", "INTEGER", false, 0, null, 1));
        final HashSet<w_2.d_2> _foreignKeysZDPWidget = new HashSet<w_2.d_2>(0);
        final HashSet<w_2.e_2> _indicesZDPWidget = new HashSet<w_2.e_2>(1);
        _indicesZDPWidget.add(new w_2.e_2("index_ASAPWidgets_widgetId", true, Arrays.asList("widgetId"), Arrays.asList("ASC")));
        final w_2 _infoZDPWidget = new w_2("ASAPWidgets", _columnsZDPWidget, _foreignKeysZDPWidget, _indicesZDPWidget);
        final w_2 _existingZDPWidget = w_2.a(db, "ASAPWidgets");
        // On a mismatch the result carries false and a message showing both the expected and the
        // found table info.
        if (!_infoZDPWidget.equals(_existingZDPWidget)) {
            return new g2_2.c_2(false, "ASAPWidgets(com.zoho.desk.asap.entities.ZDPWidgetEntity).\n"
                    + " Expected:\n" + _infoZDPWidget + "\n"
                    + " Found:\n" + _existingZDPWidget);
        }
        return new g2_2.c_2(true, null);
    }

}

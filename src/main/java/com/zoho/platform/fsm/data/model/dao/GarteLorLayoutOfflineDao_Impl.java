/*
 * Maps GarteLorLayoutOffline objects to rows of the GarteLorLayouts table and back, using one
 * insert adapter and one update adapter built in the constructor. Writes (deleteAll, insert,
 * insertAll, update) go through DBUtil.performBlocking with isReadOnly false and inTransaction
 * true, so each call runs as one transaction. Reads run on a read-only connection without a
 * transaction. isActive is stored as the integer 1 or 0 and read back as true for any nonzero
 * value.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorLayoutOffline;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Implementation of GarteLorLayoutOfflineDao over __db. Each statement is closed in finally, so a
 * thrown query still releases it. This class removes rows only through deleteAll or through
 * replacement on insert.
 */
public final class GarteLorLayoutOfflineDao_Impl implements GarteLorLayoutOfflineDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<GarteLorLayoutOffline> __insertAdapterOfGarteLorLayoutOffline;
    private final EntityDeleteOrUpdateAdapter<GarteLorLayoutOffline> __updateAdapterOfGarteLorLayoutOffline;

    public GarteLorLayoutOfflineDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfGarteLorLayoutOffline = new EntityInsertAdapter<GarteLorLayoutOffline>() {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE removes any existing row that clashes on a unique key, such as the
                // layoutId the update statement matches on, before writing this one. Inserting a
                // known layoutId therefore overwrites its name, JSON, isActive and
                // updatedDateTime.
                return "INSERT OR REPLACE INTO `GarteLorLayouts` (`layoutId`,`layoutName`,`layoutJson`,`isActive`,`updatedDateTime`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SQLiteStatement statement, @NonNull final GarteLorLayoutOffline garteLorLayoutOffline) {
                if (garteLorLayoutOffline.getLayoutId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, garteLorLayoutOffline.getLayoutId());
                }
                if (garteLorLayoutOffline.getLayoutName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, garteLorLayoutOffline.getLayoutName());
                }
                if (garteLorLayoutOffline.getLayoutJson() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, garteLorLayoutOffline.getLayoutJson());
                }
                // The boolean is stored as 1 for true and 0 for false, which is the value
                // getInactiveLayoutIds tests with isActive = 0.
                statement.bindLong(4, (long) (garteLorLayoutOffline.isActive() ? 1 : 0));
                if (garteLorLayoutOffline.getUpdatedDateTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, garteLorLayoutOffline.getUpdatedDateTime());
                }
            }
        };
        this.__updateAdapterOfGarteLorLayoutOffline = new EntityDeleteOrUpdateAdapter<GarteLorLayoutOffline>() {
            @Override
            @NonNull
            public String createQuery() {
                // The new layoutId in SET and the WHERE key come from the same getter, so update
                // rewrites the other columns in place and never renames a row. No matching
                // layoutId, or a null one, changes nothing. OR ABORT throws on a constraint
                // failure, which rolls back the transaction.
                return "UPDATE OR ABORT `GarteLorLayouts` SET `layoutId` = ?,`layoutName` = ?,`layoutJson` = ?,`isActive` = ?,`updatedDateTime` = ? WHERE `layoutId` = ?";
            }

            @Override
            public void bind(@NonNull final SQLiteStatement statement, @NonNull final GarteLorLayoutOffline garteLorLayoutOffline) {
                if (garteLorLayoutOffline.getLayoutId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, garteLorLayoutOffline.getLayoutId());
                }
                if (garteLorLayoutOffline.getLayoutName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, garteLorLayoutOffline.getLayoutName());
                }
                if (garteLorLayoutOffline.getLayoutJson() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, garteLorLayoutOffline.getLayoutJson());
                }
                statement.bindLong(4, (long) (garteLorLayoutOffline.isActive() ? 1 : 0));
                if (garteLorLayoutOffline.getUpdatedDateTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, garteLorLayoutOffline.getUpdatedDateTime());
                }
                if (garteLorLayoutOffline.getLayoutId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, garteLorLayoutOffline.getLayoutId());
                }
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed: the boolean is mapped by hand to an integer and every
        // other column is text.
        return Collections.EMPTY_LIST;
    }

    @Override
    public void deleteAll() {
        androidx.room.util.DBUtil.performBlocking(this.__db, false, true, connection -> {
            // The DELETE has no WHERE clause, so every layout row goes, active or not.
            final SQLiteStatement statement = connection.prepare("DELETE FROM GarteLorLayouts");
            try {
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    /**
     * The raw List goes to the adapter, which inserts each element with the same REPLACE
     * statement. Because insertAll runs this inside one transaction, an exception on any element
     * rolls back the rows already written in that call. If the list holds two layouts with
     * layoutId "a", the second one is the row that remains. An empty list writes nothing.
     */
    public final Object insertAllOnConnection(List list, SQLiteConnection connection) {
        this.__insertAdapterOfGarteLorLayoutOffline.insert(connection, list);
        return null;
    }

    @Override
    public void insertAll(final List<GarteLorLayoutOffline> list) {
        androidx.room.util.DBUtil.performBlocking(this.__db, false, true, connection -> insertAllOnConnection(list, connection));
    }

    /**
     * Runs the same REPLACE insert for a single layout. The row id the statement produces is not
     * returned.
     */
    public final Object insertOnConnection(GarteLorLayoutOffline garteLorLayoutOffline, SQLiteConnection connection) {
        this.__insertAdapterOfGarteLorLayoutOffline.insert(connection, garteLorLayoutOffline);
        return null;
    }

    @Override
    public void insert(final GarteLorLayoutOffline garteLorLayoutOffline) {
        androidx.room.util.DBUtil.performBlocking(this.__db, false, true, connection -> insertOnConnection(garteLorLayoutOffline, connection));
    }

    @Override
    public GarteLorLayoutOffline getByLayoutId(final String layoutId) {
        return androidx.room.util.DBUtil.performBlocking(this.__db, true, false, connection -> {
            // layoutId is matched with =, so a null argument binds NULL, finds nothing and gives a
            // null result. At most one row is read.
            final SQLiteStatement statement = connection.prepare("SELECT * FROM GarteLorLayouts WHERE layoutId = ?");
            try {
                if (layoutId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, layoutId);
                }
                // Indexes come from the column names in the result, so reordering the table's
                // columns does not shift the mapping. A missing column throws before any row is
                // read.
                int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "layoutId");
                int columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "layoutName");
                int columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "layoutJson");
                int columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isActive");
                int columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedDateTime");
                GarteLorLayoutOffline garteLorLayoutOffline = null;
                if (statement.step()) {
                    // Arguments follow the constructor's order: layoutId, layoutName, layoutJson,
                    // isActive, updatedDateTime. isActive is true for any nonzero stored value, so
                    // a stored 2 reads back as true.
                    garteLorLayoutOffline = new GarteLorLayoutOffline(statement.isNull(columnIndex) ? null : statement.getText(columnIndex), statement.isNull(columnIndex2) ? null : statement.getText(columnIndex2), statement.isNull(columnIndex3) ? null : statement.getText(columnIndex3), ((int) statement.getLong(columnIndex4)) != 0, statement.isNull(columnIndex5) ? null : statement.getText(columnIndex5));
                }
                return garteLorLayoutOffline;
            } finally {
                statement.close();
            }
        });
    }

    /**
     * The changed-row count from handle is dropped. Because update is void, a caller can't tell
     * when no row had that layoutId.
     */
    public final Object updateOnConnection(GarteLorLayoutOffline garteLorLayoutOffline, SQLiteConnection connection) {
        this.__updateAdapterOfGarteLorLayoutOffline.handle(connection, garteLorLayoutOffline);
        return null;
    }

    @Override
    public void update(final GarteLorLayoutOffline garteLorLayoutOffline) {
        androidx.room.util.DBUtil.performBlocking(this.__db, false, true, connection -> updateOnConnection(garteLorLayoutOffline, connection));
    }

    @Override
    public List<String> getInactiveLayoutIds() {
        return androidx.room.util.DBUtil.performBlocking(this.__db, true, false, connection -> {
            // Only layoutId is selected, so it is read at index 0 with no name lookup. A NULL
            // layoutId becomes a null entry. The list is empty when every row is active or the
            // table is empty.
            final SQLiteStatement statement = connection.prepare("SELECT layoutId FROM GarteLorLayouts WHERE isActive = 0");
            try {
                List<String> list = new ArrayList<>();
                while (statement.step()) {
                    list.add(statement.isNull(0) ? null : statement.getText(0));
                }
                return list;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public List<GarteLorLayoutOffline> getAll() {
        return androidx.room.util.DBUtil.performBlocking(this.__db, true, false, connection -> {
            final SQLiteStatement statement = connection.prepare("SELECT * FROM GarteLorLayouts");
            try {
                int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "layoutId");
                int columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "layoutName");
                int columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "layoutJson");
                int columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isActive");
                int columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedDateTime");
                // Rows come in SQLite's scan order because the query has no ORDER BY. An empty
                // table gives an empty list, in line with the @NotNull on the interface.
                List<GarteLorLayoutOffline> list = new ArrayList<>();
                while (statement.step()) {
                    list.add(new GarteLorLayoutOffline(statement.isNull(columnIndex) ? null : statement.getText(columnIndex), statement.isNull(columnIndex2) ? null : statement.getText(columnIndex2), statement.isNull(columnIndex3) ? null : statement.getText(columnIndex3), ((int) statement.getLong(columnIndex4)) != 0, statement.isNull(columnIndex5) ? null : statement.getText(columnIndex5)));
                }
                return list;
            } finally {
                statement.close();
            }
        });
    }
}

/*
 * Implements the cache DAO directly against Room's runtime. The constructor builds a reusable
 * insert adapter and a shared delete statement for the given database. Each method binds the ZUID,
 * runs its SQL and releases what it acquired. Writes run inside a transaction, and reads map at
 * most one cursor row into an entity.
 */
package account.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class MicsCacheDaoImpl
implements MicsCacheDao {
    public final RoomDatabase db;
    /**
     * Prepares an INSERT OR REPLACE, so inserting a ZUID that already exists overwrites its
     * payload and expiry.
     */
    public final EntityInsertionAdapter<MicsCacheEntity> insertionAdapter;
    public final SharedSQLiteStatement deletionAdapter;

    public MicsCacheDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<MicsCacheEntity>(__db) {

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `MICSCache` (`ZUID`,`PAYLOAD_DATA`,`EXPIRY`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MicsCacheEntity entity) {
                // Each string field is checked first so that a null value is bound as SQL NULL
                // instead of being passed to bindString.
                String value = entity.ZUID;
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value);
                }
                String str = entity.payloadData;
                if (str == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, str);
                }
                stmt.bindLong(3,entity.expiry);
            }
        };
        // Compiled once and reused, so every acquire must be paired with a release before another
        // caller can use it.
        this.deletionAdapter = new SharedSQLiteStatement(__db){

            @Override
            public String createQuery() {
                return "DELETE FROM MICSCACHE WHERE ZUID = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public MicsCacheEntity findByZuid(String zuid) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MICSCACHE WHERE ZUID = ? ", 1);
        if (zuid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, zuid);
        }
        // Room check that throws if this blocking call is made within a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            MicsCacheEntity table;
            // Column indices are resolved before the cursor moves, so a missing column throws even
            // when no row matches.
            int idx = CursorUtil.getColumnIndexOrThrow(cursor, "ZUID");
            int jDataIdx = CursorUtil.getColumnIndexOrThrow(cursor, "PAYLOAD_DATA");
            int nExpIdx = CursorUtil.getColumnIndexOrThrow(cursor, "EXPIRY");
            // Only the first row is read, and ZUID is the primary key, so at most one row exists.
            // An empty result, such as an unknown ZUID, returns null.
            if (cursor.moveToFirst()) {
                table = new MicsCacheEntity();
                if (cursor.isNull(idx)) {
                    table.ZUID = null;
                } else {
                    table.ZUID = cursor.getString(idx);
                }
                if (cursor.isNull(jDataIdx)) {
                    table.payloadData = null;
                } else {
                    table.payloadData = cursor.getString(jDataIdx);
                }
                table.expiry = cursor.getLong(nExpIdx);
            } else {
                table = null;
            }
            return table;
        }
        finally {
            cursor.close();
            // The cursor and the pooled query are released on every path, including when mapping
            // throws.
            query.release();
        }
    }

    @Override
    public void deleteByZuid(String zuid) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deletionAdapter.acquire();
        if (zuid == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, zuid);
        }
        // The delete runs in its own transaction, and endTransaction rolls it back unless
        // setTransactionSuccessful was reached.
        this.db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
            this.deletionAdapter.release(stmt);
        }
    }

    @Override
    public void insert(MicsCacheEntity table) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // A failure here skips setTransactionSuccessful, so endTransaction rolls back and the
            // exception propagates to the caller.
            this.insertionAdapter.insert(table);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }

}

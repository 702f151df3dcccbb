/*
 * Stores and reads DownloadAttachment rows through Room. The constructor builds one statement
 * adapter each for insert, delete and update. Each DAO method runs its work through
 * DBUtil.performBlocking on __db. Writes pass isReadOnly false and inTransaction true, so each
 * call runs inside its own transaction; reads pass isReadOnly true with no transaction. The
 * *OnConnection helpers hold the work done on the borrowed connection, and the public wrappers
 * only choose the connection mode. Every prepared statement is closed in a finally block, so a
 * bind or step that throws still releases it.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.entity.DownloadAttachment;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class DownloadAttachmentDao_Impl implements DownloadAttachmentDao {
    private final RoomDatabase __db;
    /**
     * The three adapters are built once in the constructor and reused by every call. Each one
     * carries its SQL and a bind routine that maps entity getters to numbered parameters.
     */
    private final EntityDeleteOrUpdateAdapter<DownloadAttachment> __deleteAdapterOfDownloadAttachment;
    private final EntityInsertAdapter<DownloadAttachment> __insertAdapterOfDownloadAttachment;
    private final EntityDeleteOrUpdateAdapter<DownloadAttachment> __updateAdapterOfDownloadAttachment;

    public DownloadAttachmentDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Binds columns in the same order as the column list in the SQL: attachmentId 1, noteId 2,
        // type 3, action 4, status 5. A null string is bound as SQL NULL rather than skipped, so
        // the statement always gets all five parameters.
        this.__insertAdapterOfDownloadAttachment = new EntityInsertAdapter<DownloadAttachment>() {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE deletes any row that clashes on a unique key, such as the
                // attachmentId the delete and update statements match on, and then writes the new
                // row. Inserting the same attachmentId twice leaves one row holding the second
                // call's values.
                return "INSERT OR REPLACE INTO `DownloadAttachment` (`attachmentId`,`noteId`,`type`,`action`,`status`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SQLiteStatement statement, final DownloadAttachment downloadAttachment) {
                if (downloadAttachment.getAttachmentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, downloadAttachment.getAttachmentId());
                }
                if (downloadAttachment.getNoteId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, downloadAttachment.getNoteId());
                }
                if (downloadAttachment.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, downloadAttachment.getType());
                }
                if (downloadAttachment.getAction() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, downloadAttachment.getAction());
                }
                // status has no null branch and goes through bindLong, its value widened to a
                // long.
                statement.bindLong(5, downloadAttachment.getStatus());
            }
        };
        // Only the key is bound, so the row removed is the one whose attachmentId equals the
        // entity's, whatever its other fields hold. A null attachmentId binds NULL, and `= NULL`
        // matches no row in SQL, so such a delete removes nothing.
        this.__deleteAdapterOfDownloadAttachment = new EntityDeleteOrUpdateAdapter<DownloadAttachment>() {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `DownloadAttachment` WHERE `attachmentId` = ?";
            }

            @Override
            public void bind(@NonNull final SQLiteStatement statement, final DownloadAttachment downloadAttachment) {
                if (downloadAttachment.getAttachmentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, downloadAttachment.getAttachmentId());
                }
            }
        };
        this.__updateAdapterOfDownloadAttachment = new EntityDeleteOrUpdateAdapter<DownloadAttachment>() {
            @Override
            @NonNull
            public String createQuery() {
                // The SET key and the WHERE key come from the same getter, so an update rewrites
                // the other four columns of the row with that attachmentId and can't move a row to
                // a new id. OR ABORT makes a constraint failure abort the statement and throw,
                // which rolls back the surrounding transaction.
                return "UPDATE OR ABORT `DownloadAttachment` SET `attachmentId` = ?,`noteId` = ?,`type` = ?,`action` = ?,`status` = ? WHERE `attachmentId` = ?";
            }

            @Override
            public void bind(@NonNull final SQLiteStatement statement, final DownloadAttachment downloadAttachment) {
                if (downloadAttachment.getAttachmentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, downloadAttachment.getAttachmentId());
                }
                if (downloadAttachment.getNoteId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, downloadAttachment.getNoteId());
                }
                if (downloadAttachment.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, downloadAttachment.getType());
                }
                if (downloadAttachment.getAction() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, downloadAttachment.getAction());
                }
                statement.bindLong(5, downloadAttachment.getStatus());
                // Parameter 6 feeds the WHERE clause. With a null id nothing matches and the
                // update changes zero rows.
                if (downloadAttachment.getAttachmentId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, downloadAttachment.getAttachmentId());
                }
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // The list is empty because every column is a string or an int that binds directly, with
        // no type converter involved.
        return Collections.EMPTY_LIST;
    }

    @Override
    public void deleteAll() {
        // isReadOnly false and inTransaction true: the DELETE has no WHERE clause, so it empties
        // the table in one write transaction, and it runs without error on a table that is already
        // empty.
        androidx.room.util.DBUtil.performBlocking(this.__db, false, true, connection -> {
            final SQLiteStatement statement = connection.prepare("DELETE FROM DownloadAttachment");
            try {
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    /**
     * Returns the row id that the adapter reports for the inserted row. insert runs this inside a
     * write transaction.
     */
    public final Long insertOnConnection(DownloadAttachment downloadAttachment, SQLiteConnection connection) {
        return this.__insertAdapterOfDownloadAttachment.insertAndReturnId(connection, downloadAttachment);
    }

    @Override
    public Long insert(final DownloadAttachment downloadAttachment) {
        return androidx.room.util.DBUtil.performBlocking(this.__db, false, true, connection -> insertOnConnection(downloadAttachment, connection));
    }

    @Override
    public DownloadAttachment getByAttachmentIdAndStatus(final String attachmentId, final int status) {
        return androidx.room.util.DBUtil.performBlocking(this.__db, true, false, connection -> {
            // Only the first matching row is read, and the query has no ORDER BY, so when several
            // rows match, SQLite's scan order decides which one is returned. No match, or a null
            // attachmentId (LIKE against NULL is never true), returns null. status is compared
            // with LIKE through its text form, so an argument of 2 matches a stored 2.
            final SQLiteStatement statement = connection.prepare("SELECT * FROM DownloadAttachment where attachmentId LIKE ? AND status Like ?");
            try {
                if (attachmentId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, attachmentId);
                }
                statement.bindLong(2, status);
                // Column positions are looked up by name before the first step. A result missing
                // any of these columns throws here instead of reading wrong data.
                int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachmentId");
                int columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "noteId");
                int columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                int columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "action");
                int columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
                DownloadAttachment downloadAttachment = null;
                if (statement.step()) {
                    downloadAttachment = new DownloadAttachment();
                    downloadAttachment.setAttachmentId(statement.isNull(columnIndex) ? null : statement.getText(columnIndex));
                    downloadAttachment.setNoteId(statement.isNull(columnIndex2) ? null : statement.getText(columnIndex2));
                    downloadAttachment.setType(statement.isNull(columnIndex3) ? null : statement.getText(columnIndex3));
                    downloadAttachment.setAction(statement.isNull(columnIndex4) ? null : statement.getText(columnIndex4));
                    // The cast narrows the stored long back to the entity's int, keeping only the
                    // low 32 bits if a larger value was ever written.
                    downloadAttachment.setStatus((int) statement.getLong(columnIndex5));
                }
                return downloadAttachment;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public List<DownloadAttachment> getByStatus(final int status) {
        return androidx.room.util.DBUtil.performBlocking(this.__db, true, false, connection -> {
            // Collects every row whose status matches, in SQLite's order because there is no ORDER
            // BY. The list is empty, never null, when nothing matches.
            final SQLiteStatement statement = connection.prepare("SELECT * FROM DownloadAttachment where status Like ?");
            try {
                statement.bindLong(1, status);
                int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachmentId");
                int columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "noteId");
                int columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                int columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "action");
                int columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
                List<DownloadAttachment> list = new ArrayList<>();
                // Each step builds a fresh entity, so no two list entries share an instance.
                while (statement.step()) {
                    DownloadAttachment downloadAttachment = new DownloadAttachment();
                    downloadAttachment.setAttachmentId(statement.isNull(columnIndex) ? null : statement.getText(columnIndex));
                    downloadAttachment.setNoteId(statement.isNull(columnIndex2) ? null : statement.getText(columnIndex2));
                    downloadAttachment.setType(statement.isNull(columnIndex3) ? null : statement.getText(columnIndex3));
                    downloadAttachment.setAction(statement.isNull(columnIndex4) ? null : statement.getText(columnIndex4));
                    downloadAttachment.setStatus((int) statement.getLong(columnIndex5));
                    list.add(downloadAttachment);
                }
                return list;
            } finally {
                statement.close();
            }
        });
    }

    /**
     * Runs the key-based DELETE through the adapter. The changed-row count from handle is dropped
     * and null returned so that the lambda in the void delete method has a value to give back.
     */
    public final Object deleteOnConnection(DownloadAttachment downloadAttachment, SQLiteConnection connection) {
        this.__deleteAdapterOfDownloadAttachment.handle(connection, downloadAttachment);
        return null;
    }

    @Override
    public void delete(final DownloadAttachment downloadAttachment) {
        // Deleting an attachmentId that has no row, or a null one, changes nothing and does not
        // throw.
        androidx.room.util.DBUtil.performBlocking(this.__db, false, true, connection -> deleteOnConnection(downloadAttachment, connection));
    }

    public final Integer updateOnConnection(DownloadAttachment downloadAttachment, SQLiteConnection connection) {
        // handle returns how many rows the UPDATE changed: 1 when a row with that attachmentId
        // exists, 0 when none does.
        return this.__updateAdapterOfDownloadAttachment.handle(connection, downloadAttachment);
    }

    @Override
    public int update(final DownloadAttachment downloadAttachment) {
        // The boxed count is unboxed after the transaction ends, so a caller can test for 0 to
        // learn that no row was updated.
        return ((Integer) androidx.room.util.DBUtil.performBlocking(this.__db, false, true, connection -> updateOnConnection(downloadAttachment, connection))).intValue();
    }
}

/*
 * Reads and writes ticket thread rows of the DeskTicketThread table through one RoomDatabase.
 * Writes go through the insertion adapter, the update adapter or one of the two shared delete
 * statements, each run inside a database transaction, so an exception before
 * setTransactionSuccessful makes endTransaction roll the work back. Reads take a pooled query,
 * bind the id, and copy each cursor row into a new TicketThreadEntity, finding column positions by
 * name. The adapters and statements are built once in the constructor and bound to that same
 * database, so the transactions opened here cover their writes.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class TicketThreadDAOImpl extends TicketThreadDAO {
    public final DeleteAllTicketThreadsStatement __deleteAllTicketThreadsStatement;
    public final DeleteTicketThreadsByTicketIdStatement __deleteTicketThreadsByTicketIdStatement;
    /**
     * The database every helper below is bound to; all transactions in this class are begun and
     * ended on it.
     */
    public final RoomDatabase __db;
    public final InsertTicketThreadAdapter __insertionAdapterOfTicketThreadEntity;
    public final UpdateTicketThreadAdapter __updateAdapterOfTicketThreadEntity;

    /**
     * All four helpers receive the same database, so their statements take part in whatever
     * transaction this DAO opens on it.
     */
    public TicketThreadDAOImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfTicketThreadEntity = new InsertTicketThreadAdapter(roomDatabase);
        this.__updateAdapterOfTicketThreadEntity = new UpdateTicketThreadAdapter(roomDatabase);
        this.__deleteTicketThreadsByTicketIdStatement = new DeleteTicketThreadsByTicketIdStatement(roomDatabase);
        this.__deleteAllTicketThreadsStatement = new DeleteAllTicketThreadsStatement(roomDatabase);
    }

    @Override // com.zoho.desk.asap.asap_tickets.localdata.TicketThreadDAO
    public void insertTicketThread(TicketThreadEntity ticketThreadEntity) {
        // Fails fast if called from within a suspending transaction, which these blocking calls
        // must not join.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The single insert runs between begin and end; if it throws, setTransactionSuccessful
            // is skipped and endTransaction rolls the write back.
            this.__insertionAdapterOfTicketThreadEntity.insert(ticketThreadEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.zoho.desk.asap.asap_tickets.localdata.TicketThreadDAO
    public void insertTicketThreads(List<TicketThreadEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list is written in one transaction, so either every entity is stored or,
            // on an exception part way through, none is.
            this.__insertionAdapterOfTicketThreadEntity.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.zoho.desk.asap.asap_tickets.localdata.TicketThreadDAO
    public int updateTicketThread(TicketThreadEntity ticketThreadEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        int updated;
        try {
            // handle returns how many rows the UPDATE changed, matched on _id, e.g. 0 when no row
            // has the entity's rowId and 1 when one does; the count is returned only after the
            // transaction has ended.
            updated = this.__updateAdapterOfTicketThreadEntity.handle(ticketThreadEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return updated;
    }

    @Override // com.zoho.desk.asap.asap_tickets.localdata.TicketThreadDAO
    public void deleteTicketThreads(String str) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is taken before binding and must be released in the finally block
        // so later calls can reuse it.
        SupportSQLiteStatement acquire = this.__deleteTicketThreadsByTicketIdStatement.acquire();
        // A null ticketId binds SQL NULL; since ticketId = NULL is never true in SQL, the delete
        // then removes nothing.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.beginTransaction();
        try {
            // Removes every thread row of that ticket; the count of deleted rows is discarded.
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__deleteTicketThreadsByTicketIdStatement.release(acquire);
        }
    }

    @Override // com.zoho.desk.asap.asap_tickets.localdata.TicketThreadDAO
    public void deleteTicketThreads() {
        this.__db.assertNotSuspendingTransaction();
        // Same acquire, execute and release pattern as the ticket-scoped delete, with nothing to
        // bind, so the whole table is cleared.
        SupportSQLiteStatement acquire = this.__deleteAllTicketThreadsStatement.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__deleteAllTicketThreadsStatement.release(acquire);
        }
    }

    @Override // com.zoho.desk.asap.asap_tickets.localdata.TicketThreadDAO
    public void ticketThreadsSync(String str, ArrayList<TicketThreadEntity> arrayList) {
        // Wraps the inherited ticketThreadsSync in one transaction, so all the database work it
        // does commits together or rolls back on an exception. Any of this DAO's own methods it
        // calls open nested transactions on the same database, which commit only when this outer
        // one does.
        this.__db.beginTransaction();
        try {
            super.ticketThreadsSync(str, arrayList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.zoho.desk.asap.asap_tickets.localdata.TicketThreadDAO
    public TicketThreadEntity getTicketThread(String str) {
        // Takes a pooled query object sized for one argument; release in the finally block returns
        // it to the pool.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM DeskTicketThread WHERE threadId = ?", 1);
        // A null threadId binds NULL, which matches no row, so the method then returns null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        TicketThreadEntity ticketThreadEntity = null;
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Column positions are looked up by name, so the reads below do not depend on the
            // table's column order; a missing column throws IllegalArgumentException.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "threadId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "summary");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "isDraft");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "createdTime");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "direction");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "responderId");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "channel");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "content");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "ticketId");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "fromEmail");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "hasAttach");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "responderName");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "responderPhotoURL");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "attachment");
            // Only the first matching row is used; if several rows share the threadId the rest are
            // ignored, and with none the method returns null.
            if (query.moveToFirst()) {
                TicketThreadEntity ticketThreadEntity2 = new TicketThreadEntity();
                ticketThreadEntity2.setRowId(query.getInt(columnIndexOrThrow));
                ticketThreadEntity2.setId(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                ticketThreadEntity2.setSummary(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                // isDraft is read back as true for any non-zero value, matching the 1 or 0 the
                // adapters write.
                ticketThreadEntity2.setDraft(query.getInt(columnIndexOrThrow4) != 0);
                ticketThreadEntity2.setCreatedTime(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                ticketThreadEntity2.setDirection(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
                ticketThreadEntity2.setResponderId(query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7));
                ticketThreadEntity2.setChannel(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8));
                ticketThreadEntity2.setContent(query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9));
                ticketThreadEntity2.setTicketId(query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10));
                ticketThreadEntity2.setFromEmail(query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11));
                ticketThreadEntity2.setHasAttachVal(query.getInt(columnIndexOrThrow12));
                ticketThreadEntity2.setResponderName(query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13));
                ticketThreadEntity2.setResponderURL(query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14));
                ticketThreadEntity2.setType(query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15));
                // The test is written the other way round from the lines above but still gives
                // null for a NULL attachment.
                ticketThreadEntity2.setAttachmentsString(!query.isNull(columnIndexOrThrow16) ? query.getString(columnIndexOrThrow16) : null);
                ticketThreadEntity = ticketThreadEntity2;
            }
            return ticketThreadEntity;
        } finally {
            // The cursor is closed and the query released on every path, including when a getter
            // throws.
            query.close();
            acquire.release();
        }
    }

    @Override // com.zoho.desk.asap.asap_tickets.localdata.TicketThreadDAO
    public List<TicketThreadEntity> getTicketThreads(String str) {
        ArrayList arrayList;
        // Same pooled one-argument query as getTicketThread, but filtered on ticketId and
        // collecting every matching row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM DeskTicketThread WHERE ticketId = ?", 1);
        // A null ticketId matches no row and yields an empty list, not null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "threadId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "summary");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "isDraft");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "createdTime");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "direction");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "responderId");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "channel");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "content");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "ticketId");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "fromEmail");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "hasAttach");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "responderName");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "responderPhotoURL");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "attachment");
            // Presized to the row count so adding rows does not grow the list.
            arrayList = new ArrayList(query.getCount());
            // Rows are added in the order the cursor returns them; the query has no ORDER BY, so
            // callers get no guaranteed ordering.
            while (query.moveToNext()) {
                TicketThreadEntity ticketThreadEntity = new TicketThreadEntity();
                ticketThreadEntity.setRowId(query.getInt(columnIndexOrThrow));
                ticketThreadEntity.setId(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                ticketThreadEntity.setSummary(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                ticketThreadEntity.setDraft(query.getInt(columnIndexOrThrow4) != 0);
                ticketThreadEntity.setCreatedTime(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                ticketThreadEntity.setDirection(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
                ticketThreadEntity.setResponderId(query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7));
                ticketThreadEntity.setChannel(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8));
                ticketThreadEntity.setContent(query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9));
                ticketThreadEntity.setTicketId(query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10));
                ticketThreadEntity.setFromEmail(query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11));
                ticketThreadEntity.setHasAttachVal(query.getInt(columnIndexOrThrow12));
                ticketThreadEntity.setResponderName(query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13));
                ticketThreadEntity.setResponderURL(query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14));
                ticketThreadEntity.setType(query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15));
                ticketThreadEntity.setAttachmentsString(query.isNull(columnIndexOrThrow16) ? null : query.getString(columnIndexOrThrow16));
                arrayList.add(ticketThreadEntity);
            }
            // The success path closes the cursor and releases the query before returning; the
            // catch below does the same and rethrows, so neither is left open.
            query.close();
            acquire.release();
            return arrayList;
        } catch (Throwable th) {
            query.close();
            acquire.release();
            throw th;
        }
    }
}

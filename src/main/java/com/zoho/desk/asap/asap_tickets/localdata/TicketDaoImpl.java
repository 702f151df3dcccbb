/*
 * Implements TicketDAO on a RoomDatabase. The constructor makes one insert adapter, one update
 * adapter and three shared delete statements. Deletes go through execute, which binds the
 * arguments and runs the statement in a transaction. Reads go through query or DBUtil, then
 * readAll, which reads each row into a TicketEntity through read. ticketsSync wraps the
 * superclass's whole sync in one transaction, so the writes it makes commit or roll back together.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO for DeskTickets. Every write runs in its own transaction, and each read maps rows to
 * TicketEntity by column name.
 */
public final class TicketDaoImpl extends TicketDAO {
    public final RoomDatabase __db;
    public final TicketInsertAdapter __insertionAdapterOfTicketEntity;
    public final TicketUpdateAdapter __updateAdapterOfTicketEntity;
    /**
     * Shared statements are acquired and released in execute, so the one compiled statement is
     * reused across calls.
     */
    public final DeleteAllDeskTickets __preparedStmtOfDeleteTicketsList;
    public final DeleteDeskTicketsByFilter __preparedStmtOfDeleteTicketsList_1;
    public final DeleteDeskTicketsByFilterAndDepartment __preparedStmtOfDeleteTicketsList_2;

    public TicketDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfTicketEntity = new TicketInsertAdapter(roomDatabase);
        this.__updateAdapterOfTicketEntity = new TicketUpdateAdapter(roomDatabase);
        this.__preparedStmtOfDeleteTicketsList = new DeleteAllDeskTickets(roomDatabase);
        this.__preparedStmtOfDeleteTicketsList_1 = new DeleteDeskTicketsByFilter(roomDatabase);
        this.__preparedStmtOfDeleteTicketsList_2 = new DeleteDeskTicketsByFilterAndDepartment(roomDatabase);
    }

    @Override
    public void ticketsSync(List<TicketEntity> ticketEntityList, String status, String type, String deptId, String accId) {
        // Room's nested beginTransaction calls join this one. If any step throws, the transaction
        // ends without setTransactionSuccessful, and nothing from the sync is committed.
        this.__db.beginTransaction();
        try {
            super.ticketsSync(ticketEntityList, status, type, deptId, accId);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertTicketsList(List<TicketEntity> ticketEntityList) {
        // Throws if called on a thread that is inside a suspending Room transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list is inserted in one transaction, so a failure partway rolls back the
            // tickets already written.
            this.__insertionAdapterOfTicketEntity.insert(ticketEntityList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteTicketsWithRawQuery(SimpleSQLiteQuery sqlQuery) {
        this.__db.assertNotSuspendingTransaction();
        // Compiled from the raw SQL on every call rather than cached. The result is the number of
        // rows that executeUpdateDelete removed.
        SupportSQLiteStatement stmt = this.__db.compileStatement(sqlQuery.getSql());
        try {
            sqlQuery.bindTo(stmt);
            return stmt.executeUpdateDelete();
        } finally {
            try {
                stmt.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public List<TicketEntity> getTicketsWithRawQuery(SimpleSQLiteQuery sqlQuery) {
        this.__db.assertNotSuspendingTransaction();
        // readAll looks up every ticket column by name, so a raw query must select all of them
        // (for example SELECT *), or read throws.
        return readAll(DBUtil.query(this.__db, sqlQuery, false, null));
    }

    @Override
    public void deleteTicketsList() {
        execute(this.__preparedStmtOfDeleteTicketsList);
    }

    @Override
    public void deleteTicketsList(String status, String type) {
        // Arguments are bound to placeholders 1 and 2 in the order status, type.
        execute(this.__preparedStmtOfDeleteTicketsList_1, status, type);
    }

    @Override
    public void deleteTicketsList(String status, String type, String deptId) {
        execute(this.__preparedStmtOfDeleteTicketsList_2, status, type, deptId);
    }

    @Override
    public List<TicketEntity> getTickets(String status, String type) {
        // With a null status, NULL is bound, and filterStatus = NULL is never true in SQL, so the
        // result is an empty list. ORDER BY _id returns the rows in row-id order.
        return query("SELECT * FROM DeskTickets WHERE filterStatus = ? AND filterType = ? ORDER BY _id", status, type);
    }

    @Override
    public List<TicketEntity> getTickets(String status, String type, String deptId) {
        return query("SELECT * FROM DeskTickets WHERE filterStatus = ? AND filterType = ? AND departmentId = ? ORDER BY _id",
                status, type, deptId);
    }

    @Override
    public TicketEntity getTicket(long ticketId) {
        // The id is bound as text, so 42 is compared as "42". The first match is returned, or null
        // when no row has that ticketId.
        List<TicketEntity> tickets = query("SELECT * FROM DeskTickets WHERE ticketId = ?", String.valueOf(ticketId));
        return tickets.isEmpty() ? null : tickets.get(0);
    }

    @Override
    public void updateTicket(TicketEntity ticketEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle updates the row matching the entity's primary key inside this transaction.
            this.__updateAdapterOfTicketEntity.handle(ticketEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Binds args to placeholders 1 to n, with null as NULL. release in finally hands the statement
     * back even when the delete throws.
     */
    private void execute(androidx.room.SharedSQLiteStatement statement, String... args) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = statement.acquire();
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                stmt.bindNull(i + 1);
            } else {
                stmt.bindString(i + 1, args[i]);
            }
        }
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            statement.release(stmt);
        }
    }

    private List<TicketEntity> query(String sql, String... args) {
        // Takes a pooled query sized to the argument count. The finally block releases it after
        // the cursor has been read and closed.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                statement.bindNull(i + 1);
            } else {
                statement.bindString(i + 1, args[i]);
            }
        }
        this.__db.assertNotSuspendingTransaction();
        try {
            return readAll(DBUtil.query(this.__db, statement, false, null));
        } finally {
            statement.release();
        }
    }

    private static List<TicketEntity> readAll(Cursor cursor) {
        try {
            // The list is sized from the cursor's row count before the rows are read.
            List<TicketEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
            return result;
        } finally {
            // The cursor is closed even when read throws on a missing column.
            cursor.close();
        }
    }

    private static String text(Cursor cursor, String column) {
        // Throws IllegalArgumentException when the cursor lacks the column.
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        // SQL NULL becomes a Java null rather than whatever getString would return.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static TicketEntity read(Cursor cursor) {
        TicketEntity entity = new TicketEntity();
        entity.setRowId(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "_id")));
        entity.setTicketNumber(text(cursor, "ticketnumber"));
        entity.setModifiedTime(text(cursor, "modifiedTime"));
        entity.setSubject(text(cursor, "subject"));
        entity.setDueDate(text(cursor, "dueDate"));
        entity.setDepartmentId(text(cursor, "departmentId"));
        entity.setChannel(text(cursor, "channel"));
        entity.setThreadCount(text(cursor, "threadCount"));
        entity.setPriority(text(cursor, "priority"));
        entity.setAssigneeId(text(cursor, "assigneeId"));
        entity.setClosedTime(text(cursor, "closedTime"));
        entity.setCommentCount(text(cursor, "commentCount"));
        entity.setCreatedTime(text(cursor, "createdTime"));
        // The ticketId column holds the server id, which maps to setId; _id is only the local row
        // id.
        entity.setId(text(cursor, "ticketId"));
        entity.setStatus(text(cursor, "status"));
        entity.setResponseDueDate(text(cursor, "responseDueDate"));
        entity.setPhone(text(cursor, "phone"));
        entity.setResolution(text(cursor, "resolution"));
        entity.setProductId(text(cursor, "productId"));
        entity.setContactId(text(cursor, "contactId"));
        entity.setEmail(text(cursor, "email"));
        entity.setClassification(text(cursor, "classification"));
        // The stored column is descriptionData, which maps to setDescription.
        entity.setDescription(text(cursor, "descriptionData"));
        entity.setCategory(text(cursor, "category"));
        entity.setCreatorName(text(cursor, "creatorName"));
        entity.setCreatorPhotoURL(text(cursor, "creatorPhotoURL"));
        entity.setAssigneeName(text(cursor, "assigneeName"));
        entity.setAssigneePhotoURL(text(cursor, "assigneephotoURL"));
        entity.setModifiedByUserID(text(cursor, "modifiedByUserID"));
        entity.setModifiedByUserName(text(cursor, "modifiedByUsername"));
        entity.setModifiedByUserPhotoURL(text(cursor, "modifiedByUserphotoURL"));
        // Stored as an integer: any non-zero value reads as true, and 0 reads as false.
        entity.setHasBlueprint(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "hasBluePrint")) != 0);
        entity.setLayoutId(text(cursor, "layoutId"));
        entity.setFilterStatus(text(cursor, "filterStatus"));
        entity.setFilterType(text(cursor, "filterType"));
        entity.setAttachments(text(cursor, "attachments"));
        entity.setLanguage(text(cursor, "language"));
        entity.setAccountId(text(cursor, "accountId"));
        return entity;
    }
}

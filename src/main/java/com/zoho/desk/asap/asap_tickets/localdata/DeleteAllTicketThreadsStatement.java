/*
 * Supplies a reusable statement that deletes every row of DeskTicketThread; TicketThreadDAOImpl
 * acquires it, runs it inside a transaction, and releases it afterwards.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllTicketThreadsStatement extends SharedSQLiteStatement {
    public DeleteAllTicketThreadsStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM DeskTicketThread";
    }
}

/*
 * Supplies a reusable delete for every DeskTicketThread row whose ticketId equals argument 1;
 * TicketThreadDAOImpl binds that id, executes it inside a transaction, then releases the
 * statement.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTicketThreadsByTicketIdStatement extends SharedSQLiteStatement {
    public DeleteTicketThreadsByTicketIdStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM DeskTicketThread WHERE ticketId= ?";
    }
}

/*
 * Supplies a reusable delete for DeskTickets rows that match both arguments, argument 1 being
 * filterStatus and argument 2 filterType; a NULL argument matches no row.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteDeskTicketsByFilter extends SharedSQLiteStatement {
    public DeleteDeskTicketsByFilter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM DeskTickets WHERE filterStatus = ? AND filterType =?";
    }
}

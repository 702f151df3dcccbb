/*
 * Supplies a reusable delete for DeskTickets rows whose filterStatus, filterType and departmentId
 * equal arguments 1, 2 and 3; all three must match, and a NULL argument matches nothing.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteDeskTicketsByFilterAndDepartment extends SharedSQLiteStatement {
    public DeleteDeskTicketsByFilterAndDepartment(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM DeskTickets WHERE filterStatus = ? AND filterType = ? AND departmentId = ?";
    }
}

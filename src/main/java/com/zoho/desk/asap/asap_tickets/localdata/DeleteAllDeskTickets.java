/*
 * Holds a reusable compiled statement that, when executed, removes every row of the DeskTickets
 * table; callers acquire it, execute it and release it.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllDeskTickets extends SharedSQLiteStatement {
    public DeleteAllDeskTickets(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM DeskTickets";
    }
}

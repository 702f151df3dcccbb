/*
 * Shared statement that removes every row of DeskTicketComment, used by the DAO's
 * deleteTicketComments overload that takes no arguments.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class TicketCommentDeleteAllQuery extends SharedSQLiteStatement {
    public TicketCommentDeleteAllQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM DeskTicketComment";
    }
}

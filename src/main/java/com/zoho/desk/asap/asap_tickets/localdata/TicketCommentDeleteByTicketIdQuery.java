/*
 * Shared statement that deletes all comment rows for the ticket id bound at position one; binding
 * NULL deletes nothing.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class TicketCommentDeleteByTicketIdQuery extends SharedSQLiteStatement {
    public TicketCommentDeleteByTicketIdQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM DeskTicketComment WHERE ticketId= ?";
    }
}

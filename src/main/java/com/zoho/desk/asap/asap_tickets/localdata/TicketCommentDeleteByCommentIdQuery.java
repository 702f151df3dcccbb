/*
 * Shared statement that deletes comment rows whose commentId equals its single bound argument; a
 * bound NULL matches no row.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class TicketCommentDeleteByCommentIdQuery extends SharedSQLiteStatement {
    public TicketCommentDeleteByCommentIdQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM DeskTicketComment WHERE commentId= ?";
    }
}

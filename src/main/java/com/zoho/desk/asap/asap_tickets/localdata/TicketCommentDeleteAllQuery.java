package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.x1_2;
import androidx.room.y2_2;

/**
 * Empties DeskTicketComment for all tickets. It takes no arguments.
 */
public final class TicketCommentDeleteAllQuery extends y2_2 {
    public TicketCommentDeleteAllQuery(final x1_2 database) {
        super(database);
    }

    @Override
    public String e() {
        return "DELETE FROM DeskTicketComment";
    }
}

package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.x1_2;
import androidx.room.y2_2;

/**
 * Removes every comment of one ticket. The single placeholder takes the ticket id.
 */
public final class TicketCommentDeleteByTicketIdQuery extends y2_2 {
    public TicketCommentDeleteByTicketIdQuery(final x1_2 database) {
        super(database);
    }

    @Override
    public String e() {
        return "DELETE FROM DeskTicketComment WHERE ticketId= ?";
    }
}

package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.x1_2;
import androidx.room.y2_2;

/**
 * Matches on commentId, not on the local _id row key.
 */
public final class TicketCommentDeleteByCommentIdQuery extends y2_2 {
    public TicketCommentDeleteByCommentIdQuery(final x1_2 database) {
        super(database);
    }

    @Override
    public String e() {
        return "DELETE FROM DeskTicketComment WHERE commentId= ?";
    }
}

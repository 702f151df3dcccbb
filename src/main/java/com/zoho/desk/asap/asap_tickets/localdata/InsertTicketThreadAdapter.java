/*
 * Writes one TicketThreadEntity as a row of DeskTicketThread: createQuery supplies the insert text
 * and bind fills its sixteen placeholders from the entity's getters, in the same order as the
 * column list. The base insertion adapter compiles the query and calls bind for each entity it
 * inserts, so the column list and the bind positions must be changed together when a column is
 * added or moved.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class InsertTicketThreadAdapter extends EntityInsertionAdapter {
    public InsertTicketThreadAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        // OR REPLACE means a row that clashes on a primary or unique key is deleted and the new
        // one written in its place. nullif(?, 0) stores a rowId of 0 as NULL rather than 0, e.g.
        // rowId 0 is written as NULL while rowId 7 is written as 7.
        return "INSERT OR REPLACE INTO `DeskTicketThread` (`_id`,`threadId`,`summary`,`isDraft`,`createdTime`,`direction`,`responderId`,`channel`,`content`,`ticketId`,`fromEmail`,`hasAttach`,`responderName`,`responderPhotoURL`,`type`,`attachment`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The cast throws ClassCastException if anything other than a TicketThreadEntity is passed
        // in.
        TicketThreadEntity ticketThreadEntity = (TicketThreadEntity) obj;
        // Placeholder 1 is _id; it is bound as a number even when it is 0, leaving the 0-to-NULL
        // step to nullif in the SQL.
        supportSQLiteStatement.bindLong(1, ticketThreadEntity.getRowId());
        // Each nullable text field takes the bindNull branch when absent, so a missing value is
        // stored as SQL NULL; the same pattern repeats for every text column below.
        if (ticketThreadEntity.getId() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, ticketThreadEntity.getId());
        }
        if (ticketThreadEntity.getSummary() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, ticketThreadEntity.getSummary());
        }
        // Booleans are stored as 1 or 0; the reads in TicketThreadDAOImpl turn any non-zero value
        // back into true.
        supportSQLiteStatement.bindLong(4, ticketThreadEntity.isDraft() ? 1L : 0L);
        if (ticketThreadEntity.getCreatedTime() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, ticketThreadEntity.getCreatedTime());
        }
        if (ticketThreadEntity.getDirection() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, ticketThreadEntity.getDirection());
        }
        if (ticketThreadEntity.getResponderId() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, ticketThreadEntity.getResponderId());
        }
        if (ticketThreadEntity.getChannel() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, ticketThreadEntity.getChannel());
        }
        if (ticketThreadEntity.getContent() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, ticketThreadEntity.getContent());
        }
        if (ticketThreadEntity.getTicketId() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, ticketThreadEntity.getTicketId());
        }
        if (ticketThreadEntity.getFromEmail() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, ticketThreadEntity.getFromEmail());
        }
        // hasAttach is bound straight from getHasAttachVal as a number, with no null branch.
        supportSQLiteStatement.bindLong(12, ticketThreadEntity.getHasAttachVal());
        if (ticketThreadEntity.getResponderName() == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, ticketThreadEntity.getResponderName());
        }
        if (ticketThreadEntity.getResponderURL() == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, ticketThreadEntity.getResponderURL());
        }
        if (ticketThreadEntity.getType() == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, ticketThreadEntity.getType());
        }
        // Placeholder 16 is the last one; the attachment text must stay the final column so the
        // sixteen bound values line up with the sixteen placeholders in the SQL.
        if (ticketThreadEntity.getAttachmentsString() == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, ticketThreadEntity.getAttachmentsString());
        }
    }
}

/*
 * Rewrites an existing DeskTicketThread row from a TicketThreadEntity, choosing the row by its
 * _id. createQuery sets all sixteen columns and adds a seventeenth placeholder for the WHERE
 * clause; bind fills placeholders 1 to 16 in the same order as InsertTicketThreadAdapter and then
 * 17 with the rowId again. The base adapter's handle binds and runs the statement for an entity
 * and returns the number of rows changed.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class UpdateTicketThreadAdapter extends EntityDeletionOrUpdateAdapter {
    public UpdateTicketThreadAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        // OR REPLACE lets the update go through when a new value clashes with a unique key of
        // another row, that other row being deleted instead. Since _id is set to the same rowId it
        // is matched on, the key itself does not change, e.g. rowId 12 gives SET _id = 12 ...
        // WHERE _id = 12.
        return "UPDATE OR REPLACE `DeskTicketThread` SET `_id` = ?,`threadId` = ?,`summary` = ?,`isDraft` = ?,`createdTime` = ?,`direction` = ?,`responderId` = ?,`channel` = ?,`content` = ?,`ticketId` = ?,`fromEmail` = ?,`hasAttach` = ?,`responderName` = ?,`responderPhotoURL` = ?,`type` = ?,`attachment` = ? WHERE `_id` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The cast throws ClassCastException if anything other than a TicketThreadEntity is passed
        // in.
        TicketThreadEntity ticketThreadEntity = (TicketThreadEntity) obj;
        // Placeholder 1 writes the rowId back into _id unchanged; unlike the insert there is no
        // nullif, so 0 stays 0.
        supportSQLiteStatement.bindLong(1, ticketThreadEntity.getRowId());
        // As in the insert adapter, each nullable text field is bound as SQL NULL when absent,
        // keeping the stored row in step with the entity.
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
        // Stored as 1 or 0, the same encoding the insert adapter uses and the DAO reads back.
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
        // hasAttach is bound as a plain number, with no null branch.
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
        if (ticketThreadEntity.getAttachmentsString() == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, ticketThreadEntity.getAttachmentsString());
        }
        // Placeholder 17 feeds WHERE _id = ?; it must repeat the rowId from placeholder 1,
        // otherwise the statement would target a different row or change its _id.
        supportSQLiteStatement.bindLong(17, ticketThreadEntity.getRowId());
    }
}

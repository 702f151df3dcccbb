/*
 * Turns one TicketCommentEntity into one DeskTicketComment row. Room's EntityInsertionAdapter
 * calls createQuery to compile the statement, then calls bind once for each entity it inserts.
 * bind fills the twelve placeholders in the same order as the column list in the SQL.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;

/**
 * Writes a full DeskTicketComment row; a row clashing on a primary or unique key is replaced.
 */
public final class TicketCommentInsertAdapter extends EntityInsertionAdapter {
    public TicketCommentInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // nullif turns a row id of 0 into NULL, so SQLite assigns a new _id.
        return "INSERT OR REPLACE INTO `DeskTicketComment` (`_id`,`commenterId`,`content`,`commentId`,`commentedTime`,`direction`,`modifiedTime`,`type`,`ticketId`,`commenterName`,`commenterPhotoURL`,`attachment`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Object object) {
        // Any object that is not a TicketCommentEntity makes this cast throw ClassCastException.
        final TicketCommentEntity entity = (TicketCommentEntity) object;
        // A row id of 0 becomes NULL through nullif, so a new row is added. A non-zero id such as
        // 7 targets row 7, and REPLACE overwrites it.
        statement.bindLong(1, entity.getRowId());
        // Each nullable string is bound with bindNull, because the framework's bindString does not
        // accept null.
        if (entity.getCommenterId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getCommenterId());
        }
        if (entity.getContent() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getContent());
        }
        // The comment's own id goes to the commentId column, not to _id.
        if (entity.getId() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getId());
        }
        if (entity.getCommentedTime() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getCommentedTime());
        }
        if (entity.getDirection() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getDirection());
        }
        if (entity.getModifiedTime() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getModifiedTime());
        }
        if (entity.getType() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getType());
        }
        if (entity.getTicketId() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getTicketId());
        }
        if (entity.getCommenterName() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.getCommenterName());
        }
        if (entity.getCommenterPhotoURL() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getCommenterPhotoURL());
        }
        // Attachments are stored as a single string column taken from getAttachmentsString.
        if (entity.getAttachmentsString() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.getAttachmentsString());
        }
    }
}

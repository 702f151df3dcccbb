/*
 * Builds and binds the UPDATE that rewrites a stored comment row from a TicketCommentEntity,
 * matching the row by its _id. createQuery supplies the SQL, and bind fills its thirteen
 * placeholders in the same order as the column list. The row id is used twice: as the new _id
 * value and as the WHERE key.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;

public final class TicketCommentUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public TicketCommentUpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    /**
     * OR REPLACE applies SQLite's replace conflict policy: if the new values clash with a unique
     * constraint, the conflicting rows are deleted instead of the update failing.
     */
    @Override
    public String createQuery() {
        return "UPDATE OR REPLACE `DeskTicketComment` SET `_id` = ?,`commenterId` = ?,`content` = ?,`commentId` = ?,`commentedTime` = ?,`direction` = ?,`modifiedTime` = ?,`type` = ?,`ticketId` = ?,`commenterName` = ?,`commenterPhotoURL` = ?,`attachment` = ? WHERE `_id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Object object) {
        // The cast throws ClassCastException for any object that is not a TicketCommentEntity.
        final TicketCommentEntity entity = (TicketCommentEntity) object;
        statement.bindLong(1, entity.getRowId());
        // A null field is bound with bindNull, because bindString does not accept null; the same
        // shape repeats for each text column.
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
        if (entity.getAttachmentsString() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.getAttachmentsString());
        }
        // Index 13 is the WHERE key. With row id 5, the statement sets _id = 5 and changes only
        // the row whose _id is 5, while a row id absent from the table matches nothing.
        statement.bindLong(13, entity.getRowId());
    }
}

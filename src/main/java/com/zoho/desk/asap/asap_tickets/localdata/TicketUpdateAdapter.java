/*
 * Supplies the UPDATE for DeskTickets and binds a TicketEntity into its 39 placeholders. The first
 * 38 are SET values in the same column order as TicketInsertAdapter, and the last is the row id
 * again, used as the WHERE key. The inherited handle methods take the SQL from createQuery and
 * call bind for each entity. A stored ticket is overwritten column by column, and null fields are
 * written as NULL rather than left unchanged.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;

public final class TicketUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public TicketUpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    /**
     * Every column is assigned, so there is no partial update: a field left null on the entity
     * clears the stored value. OR REPLACE means a unique-key clash deletes the other conflicting
     * row rather than aborting the update.
     */
    @Override
    public String createQuery() {
        return "UPDATE OR REPLACE `DeskTickets` SET `_id` = ?,`ticketnumber` = ?,`modifiedTime` = ?,`subject` = ?,`dueDate` = ?,`departmentId` = ?,`channel` = ?,`threadCount` = ?,`priority` = ?,`assigneeId` = ?,`closedTime` = ?,`commentCount` = ?,`createdTime` = ?,`ticketId` = ?,`status` = ?,`responseDueDate` = ?,`phone` = ?,`resolution` = ?,`productId` = ?,`contactId` = ?,`email` = ?,`classification` = ?,`descriptionData` = ?,`category` = ?,`creatorName` = ?,`creatorPhotoURL` = ?,`assigneeName` = ?,`assigneephotoURL` = ?,`modifiedByUserID` = ?,`modifiedByUsername` = ?,`modifiedByUserphotoURL` = ?,`hasBluePrint` = ?,`layoutId` = ?,`filterStatus` = ?,`filterType` = ?,`attachments` = ?,`language` = ?,`accountId` = ? WHERE `_id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Object object) {
        // The cast throws ClassCastException for any object that is not a TicketEntity.
        final TicketEntity entity = (TicketEntity) object;
        // Index 1 rewrites _id with the same value it is matched on at index 39, so the row keeps
        // its id. Unlike the insert, no nullif is applied, so a row id of 0 is written and matched
        // as 0.
        statement.bindLong(1, entity.getRowId());
        // A null field binds SQL NULL through bindNull, because bindString rejects null; every
        // text column below follows this shape.
        if (entity.getTicketNumber() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getTicketNumber());
        }
        if (entity.getModifiedTime() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getModifiedTime());
        }
        if (entity.getSubject() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getSubject());
        }
        if (entity.getDueDate() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getDueDate());
        }
        if (entity.getDepartmentId() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getDepartmentId());
        }
        if (entity.getChannel() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getChannel());
        }
        // threadCount and commentCount are bound as text, like the other String getters.
        if (entity.getThreadCount() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getThreadCount());
        }
        if (entity.getPriority() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getPriority());
        }
        if (entity.getAssigneeId() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.getAssigneeId());
        }
        if (entity.getClosedTime() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getClosedTime());
        }
        if (entity.getCommentCount() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.getCommentCount());
        }
        if (entity.getCreatedTime() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.getCreatedTime());
        }
        // getId fills the ticketId column at index 14. The WHERE clause uses _id, not this value,
        // so changing a ticket's id through this update still targets the same row.
        if (entity.getId() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.getId());
        }
        if (entity.getStatus() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, entity.getStatus());
        }
        if (entity.getResponseDueDate() == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, entity.getResponseDueDate());
        }
        if (entity.getPhone() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, entity.getPhone());
        }
        if (entity.getResolution() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, entity.getResolution());
        }
        if (entity.getProductId() == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, entity.getProductId());
        }
        if (entity.getContactId() == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, entity.getContactId());
        }
        if (entity.getEmail() == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, entity.getEmail());
        }
        if (entity.getClassification() == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, entity.getClassification());
        }
        // getDescription feeds the descriptionData column, and getAssigneePhotoURL below feeds
        // assigneephotoURL; position alone links each getter to its column.
        if (entity.getDescription() == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, entity.getDescription());
        }
        if (entity.getCategory() == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, entity.getCategory());
        }
        if (entity.getCreatorName() == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(25, entity.getCreatorName());
        }
        if (entity.getCreatorPhotoURL() == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, entity.getCreatorPhotoURL());
        }
        if (entity.getAssigneeName() == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, entity.getAssigneeName());
        }
        if (entity.getAssigneePhotoURL() == null) {
            statement.bindNull(28);
        } else {
            statement.bindString(28, entity.getAssigneePhotoURL());
        }
        if (entity.getModifiedByUserID() == null) {
            statement.bindNull(29);
        } else {
            statement.bindString(29, entity.getModifiedByUserID());
        }
        if (entity.getModifiedByUserName() == null) {
            statement.bindNull(30);
        } else {
            statement.bindString(30, entity.getModifiedByUserName());
        }
        if (entity.getModifiedByUserPhotoURL() == null) {
            statement.bindNull(31);
        } else {
            statement.bindString(31, entity.getModifiedByUserPhotoURL());
        }
        // hasBluePrint is stored as 1 or 0: for example, isHasBlueprint() returning true binds 1.
        statement.bindLong(32, entity.isHasBlueprint() ? 1L : 0L);
        if (entity.getLayoutId() == null) {
            statement.bindNull(33);
        } else {
            statement.bindString(33, entity.getLayoutId());
        }
        if (entity.getFilterStatus() == null) {
            statement.bindNull(34);
        } else {
            statement.bindString(34, entity.getFilterStatus());
        }
        if (entity.getFilterType() == null) {
            statement.bindNull(35);
        } else {
            statement.bindString(35, entity.getFilterType());
        }
        if (entity.getAttachments() == null) {
            statement.bindNull(36);
        } else {
            statement.bindString(36, entity.getAttachments());
        }
        if (entity.getLanguage() == null) {
            statement.bindNull(37);
        } else {
            statement.bindString(37, entity.getLanguage());
        }
        // Index 38 is the last SET value; any added column must go before the WHERE key, which
        // then moves from index 39 to 40.
        if (entity.getAccountId() == null) {
            statement.bindNull(38);
        } else {
            statement.bindString(38, entity.getAccountId());
        }
        // WHERE key: with row id 7, only the row whose _id is 7 is updated. If no row has that id,
        // the update affects zero rows and nothing is inserted.
        statement.bindLong(39, entity.getRowId());
    }
}

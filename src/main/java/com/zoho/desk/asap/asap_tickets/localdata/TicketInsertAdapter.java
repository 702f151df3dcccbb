package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;

/**
 * Writes a full DeskTickets row. INSERT OR REPLACE deletes a row clashing on a primary or unique
 * key and inserts this one. All 38 columns then come from the entity, with no merging of old
 * values.
 */
public final class TicketInsertAdapter extends EntityInsertionAdapter {
    public TicketInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String e() {
        // nullif(?, 0) stores NULL instead of 0 in _id. For example, rowId 0 gives NULL and rowId
        // 17 gives 17. There are 38 placeholders, paired with getters by position, not by name.
        return "INSERT OR REPLACE INTO `DeskTickets` (`_id`,`ticketnumber`,`modifiedTime`,`subject`,`dueDate`,`departmentId`,`channel`,`threadCount`,`priority`,`assigneeId`,`closedTime`,`commentCount`,`createdTime`,`ticketId`,`status`,`responseDueDate`,`phone`,`resolution`,`productId`,`contactId`,`email`,`classification`,`descriptionData`,`category`,`creatorName`,`creatorPhotoURL`,`assigneeName`,`assigneephotoURL`,`modifiedByUserID`,`modifiedByUsername`,`modifiedByUserphotoURL`,`hasBluePrint`,`layoutId`,`filterStatus`,`filterType`,`attachments`,`language`,`accountId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void j(final SupportSQLiteStatement statement, final Object object) {
        final TicketEntity entity = (TicketEntity) object;
        // Goes through nullif above, so an entity with rowId 0 never writes _id 0.
        statement.A(1, entity.getRowId());
        if (entity.getTicketNumber() == null) {
            statement.E(2);
        } else {
            statement.z(2, entity.getTicketNumber());
        }
        if (entity.getModifiedTime() == null) {
            statement.E(3);
        } else {
            statement.z(3, entity.getModifiedTime());
        }
        if (entity.getSubject() == null) {
            statement.E(4);
        } else {
            statement.z(4, entity.getSubject());
        }
        if (entity.getDueDate() == null) {
            statement.E(5);
        } else {
            statement.z(5, entity.getDueDate());
        }
        if (entity.getDepartmentId() == null) {
            statement.E(6);
        } else {
            statement.z(6, entity.getDepartmentId());
        }
        if (entity.getChannel() == null) {
            statement.E(7);
        } else {
            statement.z(7, entity.getChannel());
        }
        if (entity.getThreadCount() == null) {
            statement.E(8);
        } else {
            statement.z(8, entity.getThreadCount());
        }
        if (entity.getPriority() == null) {
            statement.E(9);
        } else {
            statement.z(9, entity.getPriority());
        }
        if (entity.getAssigneeId() == null) {
            statement.E(10);
        } else {
            statement.z(10, entity.getAssigneeId());
        }
        if (entity.getClosedTime() == null) {
            statement.E(11);
        } else {
            statement.z(11, entity.getClosedTime());
        }
        if (entity.getCommentCount() == null) {
            statement.E(12);
        } else {
            statement.z(12, entity.getCommentCount());
        }
        if (entity.getCreatedTime() == null) {
            statement.E(13);
        } else {
            statement.z(13, entity.getCreatedTime());
        }
        if (entity.getId() == null) {
            statement.E(14);
        } else {
            statement.z(14, entity.getId());
        }
        if (entity.getStatus() == null) {
            statement.E(15);
        } else {
            statement.z(15, entity.getStatus());
        }
        if (entity.getResponseDueDate() == null) {
            statement.E(16);
        } else {
            statement.z(16, entity.getResponseDueDate());
        }
        if (entity.getPhone() == null) {
            statement.E(17);
        } else {
            statement.z(17, entity.getPhone());
        }
        if (entity.getResolution() == null) {
            statement.E(18);
        } else {
            statement.z(18, entity.getResolution());
        }
        if (entity.getProductId() == null) {
            statement.E(19);
        } else {
            statement.z(19, entity.getProductId());
        }
        if (entity.getContactId() == null) {
            statement.E(20);
        } else {
            statement.z(20, entity.getContactId());
        }
        if (entity.getEmail() == null) {
            statement.E(21);
        } else {
            statement.z(21, entity.getEmail());
        }
        if (entity.getClassification() == null) {
            statement.E(22);
        } else {
            statement.z(22, entity.getClassification());
        }
        // The column is descriptionData but the getter is getDescription. Other pairs differ in
        // case too, e.g. assigneephotoURL and modifiedByUsername. Keep the positions aligned when
        // editing.
        if (entity.getDescription() == null) {
            statement.E(23);
        } else {
            statement.z(23, entity.getDescription());
        }
        if (entity.getCategory() == null) {
            statement.E(24);
        } else {
            statement.z(24, entity.getCategory());
        }
        if (entity.getCreatorName() == null) {
            statement.E(25);
        } else {
            statement.z(25, entity.getCreatorName());
        }
        if (entity.getCreatorPhotoURL() == null) {
            statement.E(26);
        } else {
            statement.z(26, entity.getCreatorPhotoURL());
        }
        if (entity.getAssigneeName() == null) {
            statement.E(27);
        } else {
            statement.z(27, entity.getAssigneeName());
        }
        if (entity.getAssigneePhotoURL() == null) {
            statement.E(28);
        } else {
            statement.z(28, entity.getAssigneePhotoURL());
        }
        if (entity.getModifiedByUserID() == null) {
            statement.E(29);
        } else {
            statement.z(29, entity.getModifiedByUserID());
        }
        if (entity.getModifiedByUserName() == null) {
            statement.E(30);
        } else {
            statement.z(30, entity.getModifiedByUserName());
        }
        if (entity.getModifiedByUserPhotoURL() == null) {
            statement.E(31);
        } else {
            statement.z(31, entity.getModifiedByUserPhotoURL());
        }
        // The flag is always written as 1 or 0, never NULL, even though every neighbouring column
        // is nullable.
        statement.A(32, entity.isHasBlueprint() ? 1L : 0L);
        if (entity.getLayoutId() == null) {
            statement.E(33);
        } else {
            statement.z(33, entity.getLayoutId());
        }
        if (entity.getFilterStatus() == null) {
            statement.E(34);
        } else {
            statement.z(34, entity.getFilterStatus());
        }
        if (entity.getFilterType() == null) {
            statement.E(35);
        } else {
            statement.z(35, entity.getFilterType());
        }
        if (entity.getAttachments() == null) {
            statement.E(36);
        } else {
            statement.z(36, entity.getAttachments());
        }
        if (entity.getLanguage() == null) {
            statement.E(37);
        } else {
            statement.z(37, entity.getLanguage());
        }
        // Last placeholder. The count must stay at 38 to match the column list.
        if (entity.getAccountId() == null) {
            statement.E(38);
        } else {
            statement.z(38, entity.getAccountId());
        }
    }
}

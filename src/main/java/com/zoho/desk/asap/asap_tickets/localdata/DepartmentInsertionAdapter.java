/*
 * Binds a DepartmentEntity onto an insert-or-replace statement for DeskDepartment. Each execution
 * writes one entity. The seven placeholders follow the column list in order, and each string
 * getter that returns null is bound as SQL NULL.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity;

public final class DepartmentInsertionAdapter extends EntityInsertionAdapter {
    public DepartmentInsertionAdapter(DeskTicketsDatabase deskTicketsDatabase) {
        super(deskTicketsDatabase);
    }

    @Override
    public final String createQuery() {
        // nullif stores an entity whose rowId is 0 as NULL rather than as key 0. For example,
        // rowId 0 becomes NULL while rowId 5 stays 5. OR REPLACE deletes any existing row that
        // clashes on a unique key and writes this one in its place.
        return "INSERT OR REPLACE INTO `DeskDepartment` (`_id`,`photoURL`,`name`,`description`,`deptId`,`layoutCount`,`nameInCustomerPortal`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // The cast throws ClassCastException if the inserted list holds any element other than a
        // DepartmentEntity, and that failure rolls back the caller's transaction.
        DepartmentEntity departmentEntity = (DepartmentEntity) obj;
        statement.bindLong(1, departmentEntity.getRowId());
        if (departmentEntity.getPhotoURL() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, departmentEntity.getPhotoURL());
        }
        if (departmentEntity.getName() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, departmentEntity.getName());
        }
        if (departmentEntity.getDescription() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, departmentEntity.getDescription());
        }
        if (departmentEntity.getId() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, departmentEntity.getId());
        }
        // layoutCount is a number and is always bound as one, with no null branch.
        statement.bindLong(6, departmentEntity.getLayoutCount());
        if (departmentEntity.getNameInCustomerPortal() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, departmentEntity.getNameInCustomerPortal());
        }
    }
}

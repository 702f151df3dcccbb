/*
 * Supplies the shared statement that removes every row from DeskDepartment, with no condition and
 * no parameters.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.SharedSQLiteStatement;

public final class DepartmentDeleteAdapter extends SharedSQLiteStatement {
    public DepartmentDeleteAdapter(DeskTicketsDatabase deskTicketsDatabase) {
        super(deskTicketsDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM DeskDepartment";
    }
}

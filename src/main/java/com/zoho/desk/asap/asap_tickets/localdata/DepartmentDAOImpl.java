/*
 * Implements the department DAO on Room. It clears the DeskDepartment table, bulk-inserts
 * department rows, looks up one department by deptId, and wraps the inherited sync in a
 * transaction. The constructor builds two write helpers on the same database: a shared delete
 * statement and an insertion adapter. Each write runs inside its own transaction, so it either
 * lands in full or is rolled back. The lookup reads columns by name and maps the first matching
 * row into a DepartmentEntity, or returns null.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity;

import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class DepartmentDAOImpl extends DepartmentDAO {
    public final RoomDatabase database;
    /**
     * This is one compiled statement reused across calls, so each acquire must be paired with a
     * release before another caller can take it.
     */
    public final DepartmentDeleteAdapter deleteAdapter;
    public final DepartmentInsertionAdapter insertionAdapter;

    public DepartmentDAOImpl(DeskTicketsDatabase deskTicketsDatabase) {
        this.database = deskTicketsDatabase;
        this.insertionAdapter = new DepartmentInsertionAdapter(deskTicketsDatabase);
        this.deleteAdapter = new DepartmentDeleteAdapter(deskTicketsDatabase);
    }

    @Override
    public final void deleteDepartments() {
        // Room's guard that rejects this blocking call when it is made from inside a
        // coroutine-based transaction.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteAdapter.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // The success mark is what makes endTransaction commit; if executeUpdateDelete throws,
            // the mark is skipped and the delete is rolled back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is released only after the transaction has ended, so it is not handed
            // to another caller while it is still in use.
            this.deleteAdapter.release(statement);
        }
    }

    // Runs the inherited sync inside a single transaction.
    @Override
    public final void departmentsSync(List list) {
        this.database.beginTransaction();
        try {
            // If the inherited sync throws, the success mark is skipped and endTransaction rolls
            // back every write the sync made through this database.
            super.departmentsSync(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final DepartmentEntity getDeptNameInCustPortal(String departmentId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DeskDepartment WHERE deptId = ?", 1);
        // Binding null produces "deptId = NULL", which matches no row in SQL, so a null id always
        // yields a null result.
        if (departmentId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, departmentId);
        }
        this.database.assertNotSuspendingTransaction();
        // Column indexes are resolved by name below, so the column order of SELECT * does not
        // matter; a missing column makes getColumnIndexOrThrow throw.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int photoURLIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoURL");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int deptIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deptId");
            int layoutCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "layoutCount");
            int nameInCustomerPortalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nameInCustomerPortal");
            DepartmentEntity departmentEntity = null;
            // Only the first row is mapped, and no match leaves the result null. The query has no
            // ORDER BY, so if several rows share a deptId, which one is returned is not fixed.
            if (cursor.moveToFirst()) {
                DepartmentEntity row = new DepartmentEntity();
                row.setRowId(cursor.getInt(idIndex));
                row.setPhotoURL(cursor.isNull(photoURLIndex) ? null : cursor.getString(photoURLIndex));
                row.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                row.setDescription(cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex));
                row.setId(cursor.isNull(deptIdIndex) ? null : cursor.getString(deptIdIndex));
                row.setLayoutCount(cursor.getInt(layoutCountIndex));
                row.setNameInCustomerPortal(cursor.isNull(nameInCustomerPortalIndex) ? null : cursor.getString(nameInCustomerPortalIndex));
                departmentEntity = row;
            }
            return departmentEntity;
        } finally {
            // On every path, including when mapping throws, the cursor is closed and the pooled
            // query is returned to Room for reuse.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void insertDepartments(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each element is bound and inserted in turn, and a failure on any one of them rolls
            // back the whole list.
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}

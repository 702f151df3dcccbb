/*
 * Stores and reads the department list in DeskDepartment, replacing the whole list on each sync.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity;

import java.util.List;

@Keep
@Dao
public abstract class DepartmentDAO {

    @Transaction
    public void departmentsSync(@Nullable List<DepartmentEntity> departmentList) {
        deleteDepartments();
        insertDepartments(departmentList);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertDepartments(@Nullable List<DepartmentEntity> departmentList);

    @Query("SELECT * FROM DeskDepartment WHERE deptId = :deptId")
    @Nullable
    public abstract DepartmentEntity getDeptNameInCustPortal(@Nullable String deptId);

    @Query("DELETE FROM DeskDepartment")
    public abstract void deleteDepartments();
}

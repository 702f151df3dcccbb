/*
 * Room DAO contract for the WorkOrders table. Inserts replace conflicting rows, and the list
 * queries return rows newest first by createdTime.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.WorkOrder;

import java.util.List;

@Dao
public interface WorkOrdersDao {

    @Insert(onConflict = 1)
    void insertAll(List<WorkOrder> workOrders);

    @Insert(onConflict = 1)
    void insert(WorkOrder workOrder);

    /**
     * pageIndex counts from zero and the query skips pageIndex × pageSize rows. For example,
     * pageIndex 2 with pageSize 20 skips 40 rows and returns the 41st to 60th newest.
     */
    @Query("SELECT * FROM WorkOrders ORDER BY createdTime DESC LIMIT :pageSize OFFSET :pageIndex * :pageSize")
    List<WorkOrder> getPage(int pageIndex, int pageSize);

    @Query("SELECT * FROM WorkOrders ORDER BY createdTime DESC")
    List<WorkOrder> getAll();

    @Query("SELECT * FROM WorkOrders WHERE id = :id")
    WorkOrder getById(String id);

    @Query("SELECT * FROM WorkOrders WHERE ParentWO_id = :id ORDER BY createdTime DESC")
    List<WorkOrder> getByParentId(String id);

    @Query("DELETE FROM WorkOrders")
    void deleteAll();
}

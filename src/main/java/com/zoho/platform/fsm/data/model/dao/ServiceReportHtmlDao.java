/*
 * Declares Room access to stored service report HTML: an insert that replaces on key conflict, a
 * lookup that returns only the html text for a report id and may give null, and a full table
 * clear.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.ServiceReportHtml;

import androidx.annotation.Nullable;

@Dao
public interface ServiceReportHtmlDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ServiceReportHtml serviceReportHtml);

    @Query("SELECT html FROM ServiceReportHtml WHERE serviceReportId = :id")
    @Nullable
    String getHtmlByServiceReportId(String id);

    @Query("DELETE FROM ServiceReportHtml")
    void deleteAll();
}

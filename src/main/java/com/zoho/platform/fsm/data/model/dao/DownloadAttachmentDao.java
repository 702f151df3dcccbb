/*
 * Declares the Room queries for DownloadAttachment rows. Its filters compare attachmentId and the
 * integer status with LIKE. insert returns the new row id, update returns the number of rows
 * changed, and deleteAll empties the table.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import androidx.room.Delete;

import com.zoho.platform.fsm.data.model.entity.DownloadAttachment;

import java.util.List;

@Dao
public interface DownloadAttachmentDao {
    @Insert(onConflict = 1)
    Long insert(DownloadAttachment downloadAttachment);

    @Delete
    void delete(DownloadAttachment downloadAttachment);

    /**
     * The int status is bound as a value that LIKE compares as text; only the first matching row
     * is returned.
     */
    @Query("SELECT * FROM DownloadAttachment where attachmentId LIKE :attachId AND status Like :status")
    DownloadAttachment getByAttachmentIdAndStatus(String attachId, int status);

    @Query("SELECT * FROM DownloadAttachment where status Like :status")
    List<DownloadAttachment> getByStatus(int status);

    @Update
    int update(DownloadAttachment downloadAttachment);

    @Query("DELETE FROM DownloadAttachment")
    void deleteAll();
}

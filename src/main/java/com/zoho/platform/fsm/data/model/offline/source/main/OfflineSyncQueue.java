package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.analytics3.ZennonixTracker;
import app.notes.DateUtils2;

import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import de0.l_2;
import de0.m_2;

import eo.c_2;

import java.util.Date;

@Entity
public class OfflineSyncQueue {

    /**
     * Null until Room inserts the row and assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    @c_2("id")
    @l_2
    public Long queueId;

    @l_2
    public int syncStatus;

    @l_2
    public String module;

    @l_2
    public String recordId;

    @c_2("Parent_Id")
    @Embedded(prefix = "ParentId_")
    @l_2
    public ParentId parentId;

    @l_2
    public String actionName;

    @m_2
    public String conflictReason;

    @m_2
    public String originalData;

    @m_2
    public String modifiedData;

    @m_2
    public String addedTime;

    public boolean isConflict;

    /**
     * syncStatus starts at 0, isConflict at false and conflictReason at null. Only the given
     * fields and addedTime are set here.
     */
    @m_2
    public static OfflineSyncQueue create(@l_2 String module, @l_2 String recordId,
                                          @l_2 ParentId parentId, @l_2 String actionName,
                                          @m_2 String originalData, @m_2 String modifiedData) {
        OfflineSyncQueue offlineSyncQueue = new OfflineSyncQueue();
        try {
            offlineSyncQueue.module = module;
            offlineSyncQueue.recordId = recordId;
            offlineSyncQueue.parentId = parentId;
            offlineSyncQueue.actionName = actionName;
            offlineSyncQueue.originalData = originalData;
            offlineSyncQueue.modifiedData = modifiedData;

            String formattedDate = DateUtils2.formatDateTimeWithOffset(new Date());
            offlineSyncQueue.addedTime = formattedDate;
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return offlineSyncQueue;
    }
}

/*
 * Room row for one pending offline change, naming the module, record, parent and action, with
 * optional before and after data and conflict details; create builds one stamped with the current
 * time.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.analytics3.ZennonixTracker;
import app.notes.DateUtils;

import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

@Entity
public class OfflineSyncQueue {

    /**
     * A boxed Long, so a null id before insert tells Room to generate the key.
     */
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    @NotNull
    public Long queueId;

    /**
     * create leaves this at 0, with isConflict false and conflictReason null.
     */
    @NotNull
    public int syncStatus;

    @NotNull
    public String module;

    @NotNull
    public String recordId;

    @SerializedName("Parent_Id")
    @Embedded(prefix = "ParentId_")
    @NotNull
    public ParentId parentId;

    @NotNull
    public String actionName;

    @Nullable
    public String conflictReason;

    @Nullable
    public String originalData;

    @Nullable
    public String modifiedData;

    @Nullable
    public String addedTime;

    public boolean isConflict;

    /**
     * Returns the new row even when a step throws, after logging, in which case addedTime may
     * still be null.
     */
    @Nullable
    public static OfflineSyncQueue create(@NotNull String module, @NotNull String recordId,
                                          @NotNull ParentId parentId, @NotNull String actionName,
                                          @Nullable String originalData, @Nullable String modifiedData) {
        OfflineSyncQueue offlineSyncQueue = new OfflineSyncQueue();
        try {
            offlineSyncQueue.module = module;
            offlineSyncQueue.recordId = recordId;
            offlineSyncQueue.parentId = parentId;
            offlineSyncQueue.actionName = actionName;
            offlineSyncQueue.originalData = originalData;
            offlineSyncQueue.modifiedData = modifiedData;

            String formattedDate = DateUtils.formatDateTimeWithOffset(new Date());
            offlineSyncQueue.addedTime = formattedDate;
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return offlineSyncQueue;
    }
}

/*
 * Room entity for the ServiceReportHtml table. It stores one HTML body per service report id,
 * along with the time and source of its last update. It has no JSON mapping, so code builds it
 * through its setters.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Entity(tableName = "ServiceReportHtml")
public class ServiceReportHtml {

    /**
     * Keyed by report id, so the table holds at most one HTML row per report. The field is
     * private, and Room sets it through setServiceReportId.
     */
    @PrimaryKey
    @NonNull
    private String serviceReportId;

    @Nullable
    private String html;

    @Nullable
    private String updatedDateTime;

    @Nullable
    private String updatedSource;

    @Nullable
    public String getHtml() {
        return this.html;
    }

    @NonNull
    public String getServiceReportId() {
        return this.serviceReportId;
    }

    @Nullable
    public String getUpdatedDateTime() {
        return this.updatedDateTime;
    }

    @Nullable
    public String getUpdatedSource() {
        return this.updatedSource;
    }

    public void setHtml(@Nullable String html) {
        this.html = html;
    }

    public void setServiceReportId(@NonNull String serviceReportId) {
        this.serviceReportId = serviceReportId;
    }

    public void setUpdatedDateTime(@Nullable String updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }

    public void setUpdatedSource(@Nullable String updatedSource) {
        this.updatedSource = updatedSource;
    }
}

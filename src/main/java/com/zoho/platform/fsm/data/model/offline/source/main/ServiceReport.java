/*
 * Room entity for the ServiceReport table, holding one report as Gson reads it. Its appointment,
 * owner, work order and creator are flattened into prefixed columns. Most persisted fields are
 * private, and each of those has a getter and a setter, which Room needs in order to read and
 * write them. createdTime and createdBy are public and have neither. The string constants hold key
 * names, several of which match the serialized names of the fields below.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "ServiceReport")
public class ServiceReport {
    public static final String REQUEST = "Request";
    /**
     * NEW_PROBLEM_STATEMENT and OLD_SUMMARY both hold Problem_Statement, while NEW_SUMMARY and
     * OLD_PROBLEM_STATEMENT both hold Summary. Each pair therefore names the same key, and editing
     * one constant in a pair does not change its twin.
     */
    public static final String NEW_PROBLEM_STATEMENT = "Problem_Statement";
    public static final String OLD_SUMMARY = "Problem_Statement";
    public static final String NEW_SUMMARY = "Summary";
    public static final String OLD_PROBLEM_STATEMENT = "Summary";
    public static final String OWNER = "Owner";
    public static final String SERVICE_REPORT_HTML = "Service_Report_Html";
    public static final String SERVICE_REPORT_PDF = "Service_Report_PDF";
    public static final String CUSTOMER_SIGNATURE = "Customer_Signature";
    public static final String TECHNICIAN_SIGNATURE = "Technician_Signature";
    public static final String TEMPLATE_ID = "Template_Id";
    public static final String PDF_GENERATION = "Pdf_generation";
    public static final String CUSTOMER_FEEDBACK = "Customer_Feedback";
    public static final String CUSTOMER_RATING = "Customer_Rating";

    /**
     * The id is the primary key. The field is private, so Room sets it through setId, and a row
     * cannot be stored without it.
     */
    @PrimaryKey
    @NonNull
    @SerializedName(value = "id")
    private String id;


    @Embedded(prefix = "Appointment_")
    @SerializedName(value = "Appointment")
    private Appointment appointment;

    /**
     * name, problemStatement, summary and status carry no nullability annotation. Gson still
     * leaves them null when their key is absent, so callers of their getters must handle null.
     */
    @SerializedName(value = "Name")
    private String name;

    @Embedded(prefix = "Owner_")
    @SerializedName(value = "Owner")
    private Owner owner;

    /**
     * Problem_Statement and Summary are read from their own keys into separate fields, and neither
     * one falls back to the other.
     */
    @SerializedName(value = "Problem_Statement")
    private String problemStatement;

    @SerializedName(value = "Summary")
    private String summary;

    @SerializedName(value = "Status")
    private String status;

    @Embedded(prefix = "WorkOrder_")
    @SerializedName(value = "Work_Order")
    private WorkOrderSf workOrder;

    @Nullable
    @SerializedName(value = "Created_Time")
    public String createdTime;

    @Embedded(prefix = "CreatedBy_")
    @Nullable
    @SerializedName(value = "Created_By")
    public CreatedBy createdBy;

    /**
     * This field has no serialized key, and neither do updatedDateTime or updatedSource. Code sets
     * these three through setRawJson, setUpdatedDateTime and setUpdatedSource.
     */
    @Nullable
    private String rawJson;

    @Nullable
    private String updatedDateTime;

    @Nullable
    private String updatedSource;

    public Appointment getAppointment() {
        return appointment;
    }

    /**
     * Marked with the JetBrains NotNull annotation while the field uses the AndroidX NonNull one;
     * both state that a stored row has an id.
     */
    @NotNull
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Owner getOwner() {
        return owner;
    }

    public String getProblemStatement() {
        return problemStatement;
    }

    @Nullable
    public String getRawJson() {
        return rawJson;
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    @Nullable
    public String getUpdatedDateTime() {
        return updatedDateTime;
    }

    @Nullable
    public String getUpdatedSource() {
        return updatedSource;
    }

    public WorkOrderSf getWorkOrder() {
        return workOrder;
    }

    public void setAppointment(Appointment appointmentSF) {
        this.appointment = appointmentSF;
    }

    public void setId(@NotNull String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setProblemStatement(String problemStatement) {
        this.problemStatement = problemStatement;
    }

    public void setRawJson(@Nullable String rawJson) {
        this.rawJson = rawJson;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUpdatedDateTime(@Nullable String updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }

    public void setUpdatedSource(@Nullable String updatedSource) {
        this.updatedSource = updatedSource;
    }

    public void setWorkOrder(WorkOrderSf workOrder) {
        this.workOrder = workOrder;
    }
}

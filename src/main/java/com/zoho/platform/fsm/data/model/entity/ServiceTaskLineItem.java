/*
 * Room entity for the ServiceTaskLineItems table whose fields also carry Gson names, so a JSON
 * payload can be read straight into a row. The nested service task, service line item and work
 * order objects are flattened into the same row by @Embedded, each with its own column prefix.
 * serviceTask and serviceLineItem share the ServiceLineItemSf type and are kept apart only by
 * those prefixes. Most fields are public and also have getters and setters, and both routes reach
 * the same state.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "ServiceTaskLineItems")
public class ServiceTaskLineItem {

    /**
     * Key name constants; none of this class's fields is bound to them.
     */
    public static final String CUSTOMER_PREFERENCE = "Customer_Preference";
    public static final String USER_PREFERENCE = "User_Preference";

    public static final String IS_OPTIONAL = "Is_Optional";

    @PrimaryKey
    @SerializedName("id")
    @NotNull
    public String id;

    @SerializedName("Status")
    @Nullable
    public String status;

    /**
     * The "Service_Task" object is stored with a ServiceTask_ prefix, so a field x lands in column
     * ServiceTask_x.
     */
    @SerializedName("Service_Task")
    @Embedded(prefix = "ServiceTask_")
    @Nullable
    public ServiceLineItemSf serviceTask;

    @SerializedName("ServiceTask_Name")
    @Nullable
    public String serviceTaskName;

    @SerializedName("Duration")
    @Nullable
    public String duration;

    @SerializedName("Tag")
    @Nullable
    public String tag;

    @SerializedName("Service_Line_Item")
    @Embedded(prefix = "ServiceLineItem_")
    @Nullable
    public ServiceLineItemSf serviceLineItem;

    /**
     * The JSON key is "WorkOrder", without the underscore that PartLineItem uses for the same
     * type.
     */
    @SerializedName("WorkOrder")
    @Embedded(prefix = "WorkOrder_")
    @Nullable
    public WorkOrderSf workOrder;

    @SerializedName("Name")
    @Nullable
    public String name;

    @SerializedName("Description")
    @Nullable
    public String description;

    /**
     * updatedSource, rawJson and updatedDateTime have no Gson name, so Gson fills them only from
     * keys equal to their field names. Of the three, only rawJson has accessors.
     */
    @Nullable
    public String updatedSource;

    @Nullable
    public String rawJson;

    @Nullable
    public String updatedDateTime;

    @Nullable
    public String getStatus() {
        return status;
    }

    @Nullable
    public ServiceLineItemSf getServiceTask() {
        return serviceTask;
    }

    @Nullable
    public String getServiceTaskName() {
        return serviceTaskName;
    }

    @Nullable
    public String getDuration() {
        return duration;
    }

    @Nullable
    public ServiceLineItemSf getServiceLineItem() {
        return serviceLineItem;
    }

    @Nullable
    public WorkOrderSf getWorkOrder() {
        return workOrder;
    }

    /**
     * id is the only field marked non-null, and it is the primary key.
     */
    @NotNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getRawJson() {
        return rawJson;
    }

    public void setStatus(@Nullable String status) {
        this.status = status;
    }

    public void setServiceTask(@Nullable ServiceLineItemSf serviceTask) {
        this.serviceTask = serviceTask;
    }

    public void setServiceTaskName(@Nullable String serviceTaskName) {
        this.serviceTaskName = serviceTaskName;
    }

    public void setDuration(@Nullable String duration) {
        this.duration = duration;
    }

    public void setServiceLineItem(@Nullable ServiceLineItemSf serviceLineItem) {
        this.serviceLineItem = serviceLineItem;
    }

    public void setWorkOrder(@Nullable WorkOrderSf workOrder) {
        this.workOrder = workOrder;
    }

    public void setId(@NotNull String id) {
        this.id = id;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    public void setRawJson(@Nullable String rawJson) {
        this.rawJson = rawJson;
    }

}

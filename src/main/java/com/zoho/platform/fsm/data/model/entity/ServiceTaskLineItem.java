package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import de0.l_2;
import de0.m_2;

import eo.c_2;

/**
 * Room table "ServiceTaskLineItems", keyed by the string id. Duration and the other values are
 * held as text.
 */
@Entity(tableName = "ServiceTaskLineItems")
public class ServiceTaskLineItem {

    /**
     * Static constants, so Room creates no columns for them.
     */
    public static final String CUSTOMER_PREFERENCE = "Customer_Preference";
    public static final String USER_PREFERENCE = "User_Preference";

    public static final String IS_OPTIONAL = "Is_Optional";

    @PrimaryKey
    @c_2("id")
    @l_2
    public String id;

    @c_2("Status")
    @m_2
    public String status;

    /**
     * serviceTask and serviceLineItem share the ServiceLineItemSf type. Only their different
     * prefixes keep their columns apart, so giving both the same prefix would clash.
     */
    @c_2("Service_Task")
    @Embedded(prefix = "ServiceTask_")
    @m_2
    public ServiceLineItemSf serviceTask;

    @c_2("ServiceTask_Name")
    @m_2
    public String serviceTaskName;

    @c_2("Duration")
    @m_2
    public String duration;

    @c_2("Tag")
    @m_2
    public String tag;

    @c_2("Service_Line_Item")
    @Embedded(prefix = "ServiceLineItem_")
    @m_2
    public ServiceLineItemSf serviceLineItem;

    @c_2("WorkOrder")
    @Embedded(prefix = "WorkOrder_")
    @m_2
    public WorkOrderSf workOrder;

    @c_2("Name")
    @m_2
    public String name;

    @c_2("Description")
    @m_2
    public String description;

    /**
     * updatedSource and updatedDateTime have no accessors. They are read and written directly as
     * public fields.
     */
    @m_2
    public String updatedSource;

    @m_2
    public String rawJson;

    @m_2
    public String updatedDateTime;

    /**
     * The accessors repeat the annotations on their fields. Keep the two in step when editing a
     * field.
     */
    @m_2
    public String getStatus() {
        return status;
    }

    @m_2
    public ServiceLineItemSf getServiceTask() {
        return serviceTask;
    }

    @m_2
    public String getServiceTaskName() {
        return serviceTaskName;
    }

    @m_2
    public String getDuration() {
        return duration;
    }

    @m_2
    public ServiceLineItemSf getServiceLineItem() {
        return serviceLineItem;
    }

    @m_2
    public WorkOrderSf getWorkOrder() {
        return workOrder;
    }

    @l_2
    public String getId() {
        return id;
    }

    @m_2
    public String getName() {
        return name;
    }

    @m_2
    public String getDescription() {
        return description;
    }

    @m_2
    public String getRawJson() {
        return rawJson;
    }

    public void setStatus(@m_2 String status) {
        this.status = status;
    }

    public void setServiceTask(@m_2 ServiceLineItemSf serviceTask) {
        this.serviceTask = serviceTask;
    }

    public void setServiceTaskName(@m_2 String serviceTaskName) {
        this.serviceTaskName = serviceTaskName;
    }

    public void setDuration(@m_2 String duration) {
        this.duration = duration;
    }

    public void setServiceLineItem(@m_2 ServiceLineItemSf serviceLineItem) {
        this.serviceLineItem = serviceLineItem;
    }

    public void setWorkOrder(@m_2 WorkOrderSf workOrder) {
        this.workOrder = workOrder;
    }

    public void setId(@l_2 String id) {
        this.id = id;
    }

    public void setName(@m_2 String name) {
        this.name = name;
    }

    public void setDescription(@m_2 String description) {
        this.description = description;
    }

    public void setRawJson(@m_2 String rawJson) {
        this.rawJson = rawJson;
    }

}

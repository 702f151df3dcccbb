/*
 * Room entity and Gson model for a record that refers to a work order, a contact, a service
 * appointment, a service line item and a service task line item. Its scalar fields are stored as
 * columns, and each reference is stored as an embedded, prefixed group of columns. rawJson,
 * updatedSource and updatedDateTime sit beside the mapped fields.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.RalriLorSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "AppointmentsXService")
public class AppointmentsXService {
    @NonNull
    @SerializedName("id")
    @PrimaryKey
    public String id;
    /**
     * Keys starting with "$" are matched by their exact text, dollar sign included.
     */
    @Nullable
    @SerializedName("$currency_symbol")
    public String currencySymbol;
    /**
     * A boxed Float, so a missing or null rate stays null instead of becoming 0.
     */
    @Nullable
    @SerializedName("Exchange_Rate")
    public Float exchangeRate;
    @Nullable
    @SerializedName("SLI_Status")
    public String sliStatus;
    @Nullable
    @SerializedName("STLI_Status")
    public String stliStatus;
    @Nullable
    @SerializedName("$editable")
    public Boolean editable;
    @Nullable
    @SerializedName("Tag")
    public String tag;
    @Nullable
    @SerializedName("Created_Time")
    public String createdTime;
    @Nullable
    @SerializedName("Modified_Time")
    public String modifiedTime;
    @Nullable
    @SerializedName("Currency")
    public String currency;
    @Nullable
    @SerializedName("Name")
    public String name;
    /**
     * The columns of each embedded group take its prefix; for example, a field x inside workOrder
     * is stored as column WorkOrder_x.
     */
    @Nullable
    @SerializedName("Work_Order")
    @Embedded(prefix = "WorkOrder_")
    public WorkOrderSf workOrder;
    @Nullable
    @SerializedName("Contact")
    @Embedded(prefix = "Contact_")
    public Appointment contact;
    @Nullable
    @SerializedName("Service_Appointment")
    @Embedded(prefix = "RalriLor_")
    public RalriLorSf ralriLor;
    /**
     * Both line item fields use ServiceLineItemSf, and their different prefixes keep their columns
     * from colliding in the one table.
     */
    @Nullable
    @SerializedName("Service_Line_Item")
    @Embedded(prefix = "ServiceLineItem_")
    public ServiceLineItemSf serviceLineItem;
    @Nullable
    @SerializedName("Service_Task_Line_Item")
    @Embedded(prefix = "ServiceTaskLineItem_")
    public ServiceLineItemSf serviceTaskLineItem;
    /**
     * The last three fields have no SerializedName, so Gson matches them by field name, and Room
     * stores them as plain columns.
     */
    @Nullable
    public String rawJson;
    @Nullable
    public String updatedSource;
    @Nullable
    public String updatedDateTime;
}

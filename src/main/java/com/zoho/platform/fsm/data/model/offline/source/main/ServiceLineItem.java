/*
 * Room entity for the ServiceLineItems table, filled by Gson from a line item JSON object. Prices,
 * quantities, discounts and amounts are kept as the strings Gson reads, so any total has to parse
 * them first. The nested contact, work order, related service line item and price book objects are
 * flattened into columns with their own prefixes. The rawJson, updatedDateTime and updatedSource
 * fields have no JSON key. All fields are public, and the getters cover only some of them.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.PriceBookSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "ServiceLineItems")
public class ServiceLineItem {
    @PrimaryKey
    @NonNull
    @SerializedName(value = "id")
    public String id;

    @Nullable
    @SerializedName("Name")
    public String name;

    @Nullable
    @SerializedName("Amount")
    public String amount;

    @Nullable
    @SerializedName("Unit")
    public String unit;

    /**
     * The Contact object is read into the Appointment type, so only the fields that Appointment
     * declares are kept. Its columns are stored with the Contact_ prefix.
     */
    @Embedded(prefix = "Contact_")
    @Nullable
    @SerializedName("Contact")
    public Appointment contact;

    @Nullable
    @SerializedName("Description")
    public String description;

    @Nullable
    @SerializedName("List_Price")
    public String listPrice;

    /**
     * Held as text: Gson turns a JSON number such as 2.50 into the string "2.50", so comparing or
     * summing quantities requires parsing them.
     */
    @Nullable
    @SerializedName("Quantity")
    public String quantity;

    @Nullable
    @SerializedName("Status")
    public String status;

    @Nullable
    @SerializedName("Sequence")
    public String sequence;

    @Nullable
    @SerializedName("Line_Item_Amount")
    public String lineItemAmount;

    @Nullable
    @SerializedName("Billing_Status")
    public String billingStatus;

    @Nullable
    @SerializedName("Discount")
    public String discount;

    @Nullable
    @SerializedName("Discount_Type")
    public String discountType;

    @Nullable
    @SerializedName("Actual_Start_Date_Time")
    public String actualStartDateTime;

    @Nullable
    @SerializedName("Actual_End_Date_Time")
    public String actualEndDateTime;

    @Embedded(prefix = "WorkOrder_")
    @Nullable
    @SerializedName("Work_Order")
    public WorkOrderSf workOrder;

    /**
     * A nested Service_Line_Item reference stored under ServiceLineItem_ columns. Its values are
     * separate from this row's own id and name columns.
     */
    @Embedded(prefix = "ServiceLineItem_")
    @Nullable
    @SerializedName("Service_Line_Item")
    public ServiceLineItemSf serviceLineItem;

    @Nullable
    @SerializedName("Tag")
    public String tag;

    @Embedded(prefix = "PriceBook_")
    @Nullable
    @SerializedName("Price_Book")
    public PriceBookSf priceBook;

    /**
     * These three columns have no serialized name, so Gson fills them only from keys named exactly
     * rawJson, updatedDateTime and updatedSource.
     */
    @Nullable
    public String rawJson;

    @Nullable
    public String updatedDateTime;

    @Nullable
    public String updatedSource;

    @Nullable
    public String getActualEndDateTime() {
        return this.actualEndDateTime;
    }

    @Nullable
    public String getActualStartDateTime() {
        return this.actualStartDateTime;
    }

    @Nullable
    public Appointment getContact() {
        return this.contact;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    @NonNull
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getRawJson() {
        return this.rawJson;
    }

    @Nullable
    public ServiceLineItemSf getServiceLineItem() {
        return this.serviceLineItem;
    }

    @Nullable
    public String getStatus() {
        return this.status;
    }

    @Nullable
    public String getTag() {
        return this.tag;
    }

    @Nullable
    public String getUpdatedDateTime() {
        return this.updatedDateTime;
    }

    @Nullable
    public String getUpdatedSource() {
        return this.updatedSource;
    }

    @Nullable
    public WorkOrderSf getWorkOrder() {
        return this.workOrder;
    }
}

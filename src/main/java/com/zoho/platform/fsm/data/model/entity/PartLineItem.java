/*
 * Room entity for the PartLineItems table whose fields also carry Gson names, so one object can be
 * read from a JSON payload and stored as a row. Nested objects are flattened into the same row by
 * @Embedded, each with its own column prefix, so fields with the same name in different nested
 * types get distinct columns. The last three fields have no SerializedName, so Gson matches them
 * only by their Java field names.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.Part;
import com.zoho.platform.fsm.data.model.offline.source.sub.PriceBookSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.Tax;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "PartLineItems")
public class PartLineItem {

    /**
     * Primary key, read from the JSON "id".
     */
    @PrimaryKey
    @SerializedName("id")
    @NotNull
    public String id;

    @SerializedName("Sequence")
    @Nullable
    public String sequence;

    /**
     * Prices, discounts, amounts and quantity are kept as strings, exactly as Gson reads them, so
     * any arithmetic must parse them first.
     */
    @SerializedName("List_Price")
    @Nullable
    public String listPrice;

    @SerializedName("Discount")
    @Nullable
    public String discount;

    @SerializedName("Amount")
    @Nullable
    public String amount;

    @SerializedName("Line_Item_Amount")
    @Nullable
    public String lineItemAmount;

    @SerializedName("Quantity")
    @Nullable
    public String quantity;

    @SerializedName("Discount_Type")
    @Nullable
    public String discountType;

    @SerializedName("Unit")
    @Nullable
    public String unit;

    @SerializedName("Description")
    @Nullable
    public String description;

    @SerializedName("Name")
    @Nullable
    public String name;

    /**
     * Embedded columns take the prefix, so a field x of Part becomes the column Part_x.
     */
    @SerializedName("Part")
    @Embedded(prefix = "Part_")
    @Nullable
    public Part part;

    /**
     * The "Contact" key is mapped onto the Appointment type, and its columns take the Contact_
     * prefix.
     */
    @SerializedName("Contact")
    @Embedded(prefix = "Contact_")
    @Nullable
    public Appointment contact;

    @SerializedName("Service_Line_Item")
    @Embedded(prefix = "ServiceLineItem_")
    @Nullable
    public ServiceLineItemSf serviceLineItem;

    /**
     * The JSON key here is "Work_Order", with an underscore; ServiceTaskLineItem reads the same
     * type from "WorkOrder".
     */
    @SerializedName("Work_Order")
    @Embedded(prefix = "WorkOrder_")
    @Nullable
    public WorkOrderSf workOrder;

    @SerializedName("Tax")
    @Embedded(prefix = "Tax_")
    @Nullable
    public Tax tax;

    @SerializedName("Price_Book")
    @Embedded(prefix = "PriceBook_")
    @Nullable
    public PriceBookSf priceBook;

    @Nullable
    public String updatedSource;

    @Nullable
    public String updatedDateTime;

    @Nullable
    public String rawJson;
}

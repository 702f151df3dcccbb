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

import de0.l_2;
import de0.m_2;

import eo.c_2;

/**
 * Room table "PartLineItems", keyed by the string id. Prices, discounts, amounts and quantities
 * are all held as text, not numbers.
 */
@Entity(tableName = "PartLineItems")
public class PartLineItem {

    @PrimaryKey
    @c_2("id")
    @l_2
    public String id;

    @c_2("Sequence")
    @m_2
    public String sequence;

    @c_2("List_Price")
    @m_2
    public String listPrice;

    @c_2("Discount")
    @m_2
    public String discount;

    @c_2("Amount")
    @m_2
    public String amount;

    @c_2("Line_Item_Amount")
    @m_2
    public String lineItemAmount;

    @c_2("Quantity")
    @m_2
    public String quantity;

    @c_2("Discount_Type")
    @m_2
    public String discountType;

    @c_2("Unit")
    @m_2
    public String unit;

    @c_2("Description")
    @m_2
    public String description;

    @c_2("Name")
    @m_2
    public String name;

    /**
     * Each embedded object is flattened into this table under its own column prefix, so fields
     * with the same name in different types don't collide. Changing a prefix renames those
     * columns.
     */
    @c_2("Part")
    @Embedded(prefix = "Part_")
    @m_2
    public Part part;

    @c_2("Contact")
    @Embedded(prefix = "Contact_")
    @m_2
    public Appointment contact;

    @c_2("Service_Line_Item")
    @Embedded(prefix = "ServiceLineItem_")
    @m_2
    public ServiceLineItemSf serviceLineItem;

    @c_2("Work_Order")
    @Embedded(prefix = "WorkOrder_")
    @m_2
    public WorkOrderSf workOrder;

    @c_2("Tax")
    @Embedded(prefix = "Tax_")
    @m_2
    public Tax tax;

    @c_2("Price_Book")
    @Embedded(prefix = "PriceBook_")
    @m_2
    public PriceBookSf priceBook;

    /**
     * These last three fields have no mapping annotation like the fields above. They are plain
     * columns set separately from the mapped fields.
     */
    @m_2
    public String updatedSource;

    @m_2
    public String updatedDateTime;

    @m_2
    public String rawJson;
}

/*
 * Room entity for the SkillLineItems table. It links a skill to a contact, a service line item and
 * a work order, and each nested JSON object is flattened into columns under its own prefix. It has
 * only public fields and no methods.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.Skill;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "SkillLineItems")
public class SkillLineItem {
    @PrimaryKey
    @NonNull
    @SerializedName(value = "id")
    public String id;

    @Nullable
    @SerializedName("Name")
    public String name;

    /**
     * The Contact object is read through the Appointment type and stored in Contact_ columns, the
     * same way ServiceLineItem does it.
     */
    @Embedded(prefix = "Contact_")
    @Nullable
    @SerializedName("Contact")
    public Appointment contact;

    @Embedded(prefix = "ServiceLineItem_")
    @Nullable
    @SerializedName("Service_Line_Item")
    public ServiceLineItemSf serviceLineItem;

    @Embedded(prefix = "WorkOrder_")
    @Nullable
    @SerializedName("Work_Order")
    public WorkOrderSf workOrder;

    @Embedded(prefix = "Skill_")
    @Nullable
    @SerializedName("Skill")
    public Skill skill;

    @Nullable
    public String rawJson;

    @Nullable
    public String updatedDateTime;

    @Nullable
    public String updatedSource;
}

/*
 * Holds the API field names for service tasks and their line items, and picks between alternative
 * key names at runtime. Two helpers switch the duration key on the DURATION_APINAME_CHANGES
 * setting, and a third chooses the tax label key from a line item's exemption id.
 */
package com.zoho.platform.fsm.data.model.entity;

import app.notes.DataFormatter;

import app.util.AppSettings;

import org.json.JSONObject;

public class ServiceTasks {

    public static final String ASSET = "Asset";
    public static final String CREATED_TIME = "Created_Time";
    public static final String END_TIME = "Actual_End_Date_Time";
    public static final String START_TIME = "Actual_Start_Date_Time";
    public static final String OWNER = "Owner";
    public static final String SERIAL_NUMBERS = "Serial_Numbers";
    public static final String SERVICE_TASK = "Service_Task";
    public static final String STATUS = "Status";
    public static final String WORK_ORDER = "Work_Order";


    public static final String NAME = "Name";

    public static final String SKU = "SKU";
    public static final String DESCRIPTION = "Description";
    public static final String UNIT = "Unit";
    /**
     * UNIT_PRICE and LIST_PRICE hold the same name "List_Price", so either constant reads the same
     * field.
     */
    public static final String UNIT_PRICE = "List_Price";
    public static final String DISCOUNT = "Discount";
    public static final String DISCOUNT_TYPE = "Discount_Type";
    public static final String TAX_ID = "Tax_Id";

    public static final String PART = "Part";
    public static final String TAX_EXEMPTION_CODE = "Tax_Exemption_Code";
    public static final String AMOUNT = "Amount";


    public static final String LINEITEM_SERVICE = "Service";

    public static final String SEQUENCE = "Sequence";
    public static final String QUANTITY = "Quantity";


    public static final String PRICE_BOOK = "Price_Book";

    public static final String COST_PRICE = "Cost_Price";

    public static final String TAX = "Tax";
    public static final String TAX_NAME = "Tax_Name";
    public static final String BILLING_STATUS = "Billing_Status";
    public static final String EXEMPTION_ID = "Tax_Exemption_Id";
    public static final String WARHOUSE_ID = "Warehouse_Id";

    public static final String LIST_PRICE = "List_Price";

    public static final String TAX_RATE = "Tax_Percentage";

    /**
     * These are mutable statics, unlike the constants around them, so reassigning one changes the
     * key for every caller.
     */
    public static String customer = "Contact";
    public static String subTotal = "Amount";
    public static String totalTax = "Line_Item_Amount";
    public static String serviceLineItem = "Service_Line_Item";
    public static String totalCostPrice = "Total_Cost_Price";

    public static final String DURATION = "Duration";

    /**
     * Returns "Service_Task_Duration" when DURATION_APINAME_CHANGES is on, and otherwise the
     * shared "Duration" key. The setting is queried on each call, not cached here.
     */
    public static String getServiceTaskDurationKey() {
        return AppSettings.getBooleanSetting("DURATION_APINAME_CHANGES") ? "Service_Task_Duration" : DURATION;
    }

    /**
     * Uses the same switch, but the alternative name is "Estimated_Working_Hours"; with the
     * setting off, both helpers return "Duration".
     */
    public static String getEstimatedDurationKey() {
        return AppSettings.getBooleanSetting("DURATION_APINAME_CHANGES") ? "Estimated_Working_Hours" : DURATION;
    }

    /**
     * A missing exemption id is read as the default "0". So {"Tax_Exemption_Id":"17"} gives
     * "Tax_Exemption_Code", while {} or an id of "0" gives "Tax_Name".
     */
    public static String getTaxExemptionKey(JSONObject lineItem) {

        String key = TAX_NAME;
        String exemptionId = DataFormatter.getStringField(lineItem, EXEMPTION_ID,"0");
        if (!exemptionId.equalsIgnoreCase("0")) {
            key = TAX_EXEMPTION_CODE;
        }
        return key;
    }
}

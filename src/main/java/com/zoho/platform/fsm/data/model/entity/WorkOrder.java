/*
 * Holds the JSON field keys of a work order record as constants, with no logic; callers use them
 * to read and write work order JSON.
 */
package com.zoho.platform.fsm.data.model.entity;

public class WorkOrder {
    public static final String NAME = "Name";
    /**
     * The description constant maps to the "Summary" key, not to "Description".
     */
    public static final String DESCRIPTION = "Summary";
    /**
     * Unlike the others, this is a mutable static field, so any assignment changes the contact key
     * for every reader in the process.
     */
    public static String customer = "Contact";
    public static final String COMPANY = "Company";
    public static final String ASSET = "Asset";
    public static final String POS = "Place_of_Supply";
    /**
     * Sub_Total through Exchange_Rate are separate keys; this class neither computes nor relates
     * their values.
     */
    public static final String SUBTOTAL = "Sub_Total";
    public static final String TAXAMOUNT = "Tax_Amount";
    public static final String ADJUSTMENT = "Adjustment";
    public static final String GRANDTOTAL = "Grand_Total";
    public static final String TYPE = "Type";
    public static final String CURRENCY = "Currency";
    public static final String EXCHANGE_RATE = "Exchange_Rate";
    public static final String FINANCE_SO = "Finance_SO";
    public static final String BILLING_ADDRESS = "Billing_Address";
    public static final String BILLING_CONTACT = "Billing_Contact";
    public static final String BILLING_COMPANY = "Billing_Company";
    public static final String BILLING_STATUS = "Billing_Status";
    public static final String SERVICE = "Service";
    public static final String PRIORITY = "Priority";
    public static final String OWNER = "Owner";
    public static final String INTEGRATION_INFO = "Integration_Info";
    public static final String SERVICE_ADDRESS = "Service_Address";
    public static final String STATUS = "Status";
    public static final String TERRITORY = "Territory";
    public static final String CREATEDTIME = "Created_Time";
    public static final String DUEDATE = "Due_Date";
    public static final String REQUEST = "Request";
    /**
     * The two preferred dates share one "Preferred_Time" key and one "Preference_Note" key.
     */
    public static final String PREFERRED_DATE1 = "Preferred_Date_1";
    public static final String PREFERRED_DATE2 = "Preferred_Date_2";
    public static final String PREFERRED_TIME = "Preferred_Time";
    public static final String PREFERRED_NOTE = "Preference_Note";
    public static final String ESTIMATE = "Estimate";
    public static final String DISCOUNT = "Discount";
    public static final String DISCOUNT_TYPE = "Discount_Type";
    public static final String PREFERENCE = "Preference";
    /**
     * The configuration constant maps to the short key "Config".
     */
    public static final String CONFIGURATION = "Config";
    public static final String PART = "Part";
}
